/*
 * Builds GenericApiResponse objects, or subtypes of it, that carry a result label, a response code
 * and a message. The overloads that take a class create the object reflectively and pass it to the
 * instance overload, which sets the three fields. Code objects are first reduced to their string
 * codes, and default messages come from the ApiResponseMessage map. If the object cannot be
 * created, systemErrorResponse supplies the SYSTEM_ERROR response instead.
 */
package com.gitlab.fenteto.crp.gateway.utils;

import static com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode.NORMAL;
import static com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode.SYSTEM_ERROR;
import static com.gitlab.fenteto.crp.gateway.constant.ApiResponseResult.ERROR;
import static com.gitlab.fenteto.crp.gateway.constant.ApiResponseResult.SUCCESS;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseMessage;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to create common API responses
 */
public class GenericApiResponseUtils {
  private static final Logger log = LoggerFactory.getLogger(GenericApiResponseUtils.class);

  /**
   * The result is SUCCESS with code NORMAL, "0000", passed through the IApiResponseCode overload
   * and its null check.
   */
  public static <T extends GenericApiResponse>  T successResponse(Class<T> responseClass) {
    return createResponse(responseClass, SUCCESS, NORMAL, ApiResponseMessage.getMessage(NORMAL));
  }

  /**
   * Fills the given instance in place and returns that same object rather than a new one.
   */
  public static <T extends GenericApiResponse>  T successResponse(T response) {
    return createResponse(response, SUCCESS, NORMAL.getCode(), ApiResponseMessage.getMessage(NORMAL));
  }

  /**
   * The message is whatever the map holds for this code, so a code without an entry yields a null
   * message.
   */
  public static <T extends GenericApiResponse> T errorResponse(Class<T> responseClass, IApiResponseCode code) {
    return errorResponse(responseClass, code, ApiResponseMessage.getMessage(code));
  }

  public static <T extends GenericApiResponse> T errorResponse(Class<T> responseClass, IApiResponseCode code, String message) {
    return createResponse(responseClass, ERROR, code, message);
  }

  public static <T extends GenericApiResponse> T errorResponse(Class<T> responseClass, String code, String message) {
    return createResponse(responseClass, ERROR, code, message);
  }

  /**
   * A null code becomes SYSTEM_ERROR, so the stored respCode is "9999" while the message stays as
   * the caller passed it.
   */
  public static <T extends GenericApiResponse> T createResponse(Class<T> responseClass, String result, IApiResponseCode code, String message) {
    if (code == null) {
      code = ApiResponseCode.SYSTEM_ERROR;
    }
    return createResponse(responseClass, result, code.getCode(), message);
  }

  public static <T extends GenericApiResponse> T createResponse(Class<T> responseClass, String result, String code, String message) {
    T response;
    try {
      // Class.newInstance needs an accessible no-argument constructor; otherwise one of the
      // exceptions below is caught.
      response = responseClass.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      log.error("Failed to create new instance of class {}", responseClass.getSimpleName());
      // Only the class name is logged; the caught exception is not passed on.
      return systemErrorResponse(responseClass);
    }

    return createResponse(response, result, code, message);
  }

  public static <T extends GenericApiResponse> T createResponse(@NotNull T response, String result, String code, String message) {
    response.setResult(result);
    response.setRespCode(code);
    response.setRespMsg(message);
    return response;
  }

  @SuppressWarnings("unchecked")
  public static <T extends GenericApiResponse>  T systemErrorResponse(Class<T> responseClass) {
    var response=new GenericApiResponse();
    response.setResult(ERROR);
    response.setRespCode(SYSTEM_ERROR.getCode());
    response.setRespMsg(ApiResponseMessage.getMessage(SYSTEM_ERROR));
    return (T) response;
  }

}
