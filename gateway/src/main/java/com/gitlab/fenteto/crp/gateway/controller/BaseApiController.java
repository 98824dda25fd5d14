package com.gitlab.fenteto.crp.gateway.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;

/**
 * Base API Controller
 *
 */
@HttpRequestLog
public abstract class BaseApiController {

	/**
	 * Base response for Exceptions
	 *
	 * @param se service exception
	 * @return response entity
	 */
	public static final <T extends GenericApiResponse> ResponseEntity<T> handleServiceException(ServiceException se,
			Class<T> responseClass) {
		T response;
		if (se != null) {
			// REQUIRED_APPROVAL is not treated as a failure: it is answered with 200 and a
			// "Success" body that carries the exception's code and message.
			if (ApiResponseCode.REQUIRED_APPROVAL.getCode()
				.equals(se.getErrorCode())) {
				T successResponse = GenericApiResponseUtils.createResponse(responseClass, "Success", se.getErrorCode(),
					se.getErrorMsg());
				return ResponseEntity.ok()
					.body(successResponse);
			} else {
				response = GenericApiResponseUtils.errorResponse(responseClass, se.getErrorCode(), se.getErrorMsg());
			}
		} else {
			// A null exception still gives 400, with the generic system error body.
			response = GenericApiResponseUtils.systemErrorResponse(responseClass);
		}
		return ResponseEntity.badRequest()
			.body(response);
	}

	/**
	 * Transform requester data in the request body into internal data
	 * @param source list of source data
	 * @param mapper mapping function
	 * @return mapped data list
	 */
	public static final <T, S> List<T> convertParameterList(List<S> source, Function<S, T> mapper) {
		// Null input yields null, not an empty list.
		if (source == null) {
			return null;
		}

		// Elements the mapper turns into null are dropped, so the result can be shorter than the
		// source.
		return source.stream().map(mapper).filter(Objects::nonNull).collect(Collectors.toList());
	}
}
