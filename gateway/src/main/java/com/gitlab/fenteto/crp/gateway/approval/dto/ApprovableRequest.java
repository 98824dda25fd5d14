/*
 * Exposes a request's approval request id; @JsonIgnore keeps this getter's property out of
 * Jackson's JSON.
 */
package com.gitlab.fenteto.crp.gateway.approval.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface ApprovableRequest {
    @JsonIgnore
    String getApprovalRequestId();
}
