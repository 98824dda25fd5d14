/*
 * Lets a service report through one boolean query whether it is configured.
 */
package com.gitlab.fenteto.crp.gateway.service;

public interface IConfigurableService {
    boolean isConfigured();
}
