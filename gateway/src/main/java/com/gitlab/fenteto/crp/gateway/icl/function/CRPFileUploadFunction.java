/*
 * Names a function from two uploaded multipart files to a CRPMessageRoot carrying some
 * CommonResponseMessage subtype; it adds no methods.
 */
package com.gitlab.fenteto.crp.gateway.icl.function;

import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.function.BiFunction;

import org.springframework.web.multipart.MultipartFile;

public interface CRPFileUploadFunction extends BiFunction<MultipartFile, MultipartFile, CRPMessageRoot<? extends CommonResponseMessage>> {
}
