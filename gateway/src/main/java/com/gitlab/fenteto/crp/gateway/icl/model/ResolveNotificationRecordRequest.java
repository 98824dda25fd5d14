package com.gitlab.fenteto.crp.gateway.icl.model;

/**
 * Body of the requests that resolve a business notification; those endpoints answer 501 and read
 * nothing from it.
 */
public class ResolveNotificationRecordRequest {
}
