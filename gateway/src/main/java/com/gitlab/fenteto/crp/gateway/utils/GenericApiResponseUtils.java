/*
 * Builds GenericApiResponse objects filled with a result ("Success" or "Error"), a response code
 * and a message. Each success and error helper funnels into the createResponse overloads: the
 * class-based overload instantiates the class reflectively, then the instance-based overload sets
 * the three fields and returns the same object. IApiResponseCode inputs become their code strings,
 * a null code becomes SYSTEM_ERROR, and a missing message defaults to the ApiResponseMessage text
 * for the code. If instantiation throws InstantiationException or IllegalAccessException,
 * systemErrorResponse is returned instead of the requested result.
 */
package com.gitlab.fenteto.crp.gateway.utils;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseMessage;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import jakarta.validation.constraints.NotNull;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class GenericApiResponseUtils
{
  public static <T extends GenericApiResponse> T successResponse(Class<T> responseClass)
  {
    return createResponse(responseClass, "Success", ApiResponseCode.NORMAL,
        ApiResponseMessage.getMessage(ApiResponseCode.NORMAL));
  }

  /**
   * Fills in and returns the caller's own instance rather than a new one; only the result, code
   * and message are overwritten.
   */
  public static <T extends GenericApiResponse> T successResponse(T response)
  {
    return createResponse(response, "Success", ApiResponseCode.NORMAL.getCode(),
        ApiResponseMessage.getMessage(ApiResponseCode.NORMAL));
  }

  public static <T extends GenericApiResponse> T errorResponse(Class<T> responseClass,
      IApiResponseCode code)
  {
    // The message defaults to the ApiResponseMessage text for the given code.
    return errorResponse(responseClass, code, ApiResponseMessage.getMessage(code));
  }

  public static <T extends GenericApiResponse> T errorResponse(Class<T> responseClass,
      IApiResponseCode code, String message)
  {
    return createResponse(responseClass, "Error", code, message);
  }

  public static <T extends GenericApiResponse> T errorResponse(Class<T> responseClass,
      String code, String message)
  {
    return createResponse(responseClass, "Error", code, message);
  }

  public static <T extends GenericApiResponse> T createResponse(Class<T> responseClass,
      String result, IApiResponseCode code, String message)
  {
    // Mapping null to SYSTEM_ERROR keeps code.getCode() below from throwing; for example
    // errorResponse(X.class, (IApiResponseCode) null, "msg") gives respCode "9999" with respMsg
    // "msg".
    if (code == null)
    {
      code = ApiResponseCode.SYSTEM_ERROR;
    }

    return createResponse(responseClass, result, code.getCode(), message);
  }

  public static <T extends GenericApiResponse> T createResponse(Class<T> responseClass,
      String result, String code, String message)
  {
    T response;
    try
    {
      // The class needs an accessible no-arg constructor for this to succeed.
      response = responseClass.newInstance();
    }
    catch (InstantiationException | IllegalAccessException e)
    {
      log.error("Failed to create new instance of class {}", responseClass.getSimpleName());
      // The requested result, code and message are dropped, and the caller gets a "9999" error
      // response instead.
      return systemErrorResponse(responseClass);
    }

    return createResponse(response, result, code, message);
  }

  /**
   * The three fields are set on the passed object itself; a null response throws
   * NullPointerException at the first setter call.
   */
  public static <T extends GenericApiResponse> T createResponse(@NotNull T response, String result,
      String code, String message)
  {
    response.setResult(result);
    response.setRespCode(code);
    response.setRespMsg(message);
    return response;
  }

  /**
   * Builds the response class when it can be instantiated, else a base GenericApiResponse, so it
   * does not depend on responseClass being instantiable. Result is "Error" and code is "9999".
   */
  @SuppressWarnings("unchecked")
  public static <T extends GenericApiResponse> T systemErrorResponse(Class<T> responseClass)
  {
    GenericApiResponse response;
    try
    {
      response = responseClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      response = new GenericApiResponse();
    }

    response.setResult("Error");
    response.setRespCode(ApiResponseCode.SYSTEM_ERROR.getCode());
    response.setRespMsg(ApiResponseMessage.getMessage(ApiResponseCode.SYSTEM_ERROR));

    // The cast is unchecked; when the base GenericApiResponse fallback was used and T is a
    // subclass, the ClassCastException is thrown where the caller stores the result as T.
    return (T) response;
  }

}
