package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * The type Dcr reference information.
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DCRReferenceInformation {
  /**
   * Reference number of the original inquiry/amendment request in the
   * consumer-initiated request message.
   * It shall start with a 2-letter participant code to identify the institution
   * who initiates the consumer-initiated request.
   */
  @NonNull
  @JsonProperty("dcr_ref_id")
  private String dcrRefId;

  /**
   * Name of the participant that initiates the consumer-initiated request.
   */
  @NonNull
  @JsonProperty("dcr_initiator")
  private String dcrInitiator;
}
