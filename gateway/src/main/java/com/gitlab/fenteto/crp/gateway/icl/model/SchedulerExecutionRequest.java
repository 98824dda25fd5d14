package com.gitlab.fenteto.crp.gateway.icl.model;

import lombok.Data;

/**
 * Body of POST /api/v1/crp-service/scheduler: the job to start.
 */
@Data
public class SchedulerExecutionRequest {
    private SchedulerExecutionTarget target;
}
