package com.gitlab.fenteto.crp.gateway.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Code list of API service.
 */
public enum ApiResponseCode implements IApiResponseCode
{

  /**
   * Normal response code (0000)
   */
  NORMAL("0000"),

  /**
   * Response code indicate that the request does not go through the approval
   * process (0001)
   */
  REQUIRED_APPROVAL("0001"),

  /**
   * Response code indicate the no or invalid API key supplied in the API request
   * header(G999)
   */
  INVALID_API_KEY("G999"),
  
  
  /**
   * Response code indicate the no or invalid Basic Authorization token supplied
   * in the API request header(G998)
   */
  INVALID_AUTHORIZATION("G998"),

  /**
   * Response code indicate the request does not carry necessary parameter for the
   * action (G001)
   */
  PARAMETER_IMPERFECT("G001"),

  /**
   * Response code indicate the Sever Configuration is not set or set improperly
   * (G002)
   */
  SYSTEM_CONFIGURATION_NOT_WELL_DEFINED("G002"),

  /**
   * Response code indicate the certificate used by CRP Server not properly set
   * (G003)
   */
  CRP_SERVER_CERTIFICATE_NOT_SET("G003"),

  /**
   * Response code indicate the secret used by CRP Server for message signing not
   * properly set (G004)
   */
  MESSAGE_SIGNING_SECRET_NOT_SET("G004"),
  
  /**
   * Response code indicate the certificate used by CRP Server Gateway for 
   * message encryption not properly set (G005)
   */
  ENCRPYTION_CERTIFICATE_NOT_SET("G005"),
  
  /**
   * Response code indicate the the input stream cannot be open successfully
   * (I001)
   */
  CANNOT_OPEN_INPUT_STREAM("I001"),

  /**
   * Response code indicate the the provided SSO token is invalid, expired, or not
   * found (SA01)
   */
  SSO_TOKEN_INVALID("SA01"),

  /**
   * Response code indicate the error occurs when CRP Server or Gateway trying to
   * contact SSO Server (SA02)
   */
  SSO_SERVER_ERROR("SA02"),

  /**
   * Response code indicate the content of the license file is corrupted (L001)
   */
  INVALID_LICENSE_FILE("L001"),

  /**
   * Response code indicate the content of the license file does not match the
   * digest stored in the file (L002)
   */
  INVALID_LICENSE("L002"),

  /**
   * Response code indicate the uploaded is saved successfully, but there is no
   * valid license found. (L003)
   */
  NO_VALID_LICENSE("L003"),

  /**
   * Response code indicate the request is unauthorized or not by current
   * registered License (9998)
   */
  ACTION_NOT_AVAILABLE("9998"),

  /**
   * Response code indicate the system is not normal (9999)
   */
  SYSTEM_ERROR("9999"),
  ;

  /**
   * Lookup from wire code to constant, filled once when the enum class loads. Codes must stay
   * unique. With a duplicate, the constant declared later replaces the earlier one here.
   */
  private static Map<String, ApiResponseCode> codeMap = new HashMap<>();

  static
  {
    for (ApiResponseCode v : ApiResponseCode.values())
    {
      codeMap.put(v.code, v);
    }
  }

  /**
   * Code sent to clients, e.g. "G001". JSON writes only this value, not the constant name.
   */
  private String code;

  private ApiResponseCode(String code)
  {
    this.code = code;
  }

  /* (非 Javadoc)
   * @see com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode#getCode()
   */
  @Override
	@JsonValue
  public String getCode()
  {
    return code;
  }

  /**
   * Jackson uses this to read a code string back into a constant, so "G001" becomes
   * PARAMETER_IMPERFECT. An unknown or null code gives null rather than an exception.
   */
  @JsonCreator
	public static ApiResponseCode fromCode(String code)
	{
		return codeMap.get(code);
	}

  /**
   * Gives text like "SYSTEM_ERROR [9999]". JSON output uses getCode instead.
   */
  @Override
	public String toString()
  {
    return name() + " [" + code + "]";
  }

}
