/*
 * Names a function from one CRPMessageRoot to another carrying some CommonResponseMessage subtype;
 * it adds no methods to Function.
 */
package com.gitlab.fenteto.crp.gateway.icl.function;

import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.function.Function;

public interface CRPMessageFunction extends Function<CRPMessageRoot, CRPMessageRoot<? extends CommonResponseMessage>> {
}
