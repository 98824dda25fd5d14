package com.gitlab.fenteto.crp.gateway.icl.service;

/**
 * Abstraction layer for tasks related to CRP session lifecycle which should be Scheduled in the configured context.
 */
public interface ICRPSchedulerService {
}
