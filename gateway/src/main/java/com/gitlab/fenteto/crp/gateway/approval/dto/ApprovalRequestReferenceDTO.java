package com.gitlab.fenteto.crp.gateway.approval.dto;

import java.util.List;

import lombok.Data;

/**
 * The call an approval request stands for, with its arguments as objects.
 */
@Data
public class ApprovalRequestReferenceDTO {
    private Long id;

    private String requestId;

    private String bean;

    private String method;

    private List<Object> args;
}
