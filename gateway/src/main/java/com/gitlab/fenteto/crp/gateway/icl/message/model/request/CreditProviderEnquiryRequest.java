package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CRPParticipantStatus;

import java.util.List;

import lombok.Data;

/**
 * <h2>Credit Provider Enquiry Request</h2>
 */
@Data
public class CreditProviderEnquiryRequest implements BusinessDocument {

  /**
   * Participant Code
   */
  @JsonProperty("pt_code")
  private List<String> participantCodes;

  /**
   * Status
   */
  @JsonProperty("status")
  private List<CRPParticipantStatus> statuses;

  /**
   * Return Effective Date and Time
   */
  @JsonProperty("effect_date_time")
  private Boolean returnEffectiveDateTime;

  /**
   * Return Full Name
   */
  @JsonProperty("full_name")
  private Boolean returnFullName;

  /**
   * Return Short Name
   */
  @JsonProperty("short_name")
  private Boolean returnShortName;

  /**
   * Return Maintenance
   */
  @JsonProperty("maintenance")
  private Boolean returnMaintenance;

}
