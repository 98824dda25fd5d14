/*
 * Response body holding the original message id, return code and description under snake_case JSON
 * keys, plus a success check.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import lombok.Data;

@Data
public class CommonResponseMessage implements BusinessDocument {

  @JsonProperty("org_msg_id")
  private String originalMsgId;
  @JsonProperty("return_code")
  private ReturnCode returnCode;
  @JsonProperty("return_desc")
  private String returnDesc;

  /**
   * Kept out of JSON; a null return code gives false, since equals is called on the constant.
   */
  @JsonIgnore
  public boolean isSuccessResponse() {
    return ReturnCode.CRP00000.equals(returnCode);
  }
}
