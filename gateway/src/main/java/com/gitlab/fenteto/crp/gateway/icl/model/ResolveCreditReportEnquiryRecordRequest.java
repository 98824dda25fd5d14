package com.gitlab.fenteto.crp.gateway.icl.model;

import lombok.Data;

/**
 * Body of the request that resolves a credit report enquiry record.
 */
@Data
public class ResolveCreditReportEnquiryRecordRequest {
    private String resolvedMessage;
}
