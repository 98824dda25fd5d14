package com.gitlab.fenteto.crp.gateway.icl.model;

import lombok.Data;

/**
 * Body of the request that resolves a data submission record.
 */
@Data
public class ResolveDataSubmissionRecordRequest {
    private String resolvedMessage;
}
