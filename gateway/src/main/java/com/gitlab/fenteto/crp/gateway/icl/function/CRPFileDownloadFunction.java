/*
 * Names a function from a CRPMessageRoot to raw bytes, adding nothing to Function.
 */
package com.gitlab.fenteto.crp.gateway.icl.function;

import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;

import java.util.function.Function;

public interface CRPFileDownloadFunction extends Function<CRPMessageRoot, byte[]> {
}
