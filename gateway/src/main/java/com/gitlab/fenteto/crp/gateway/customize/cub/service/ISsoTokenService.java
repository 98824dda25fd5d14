package com.gitlab.fenteto.crp.gateway.customize.cub.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

/**
 * Interface for SSO (Single Sign-On) token operations.
 * Handles verification of SSO tokens provided by the system.
 */
public interface ISsoTokenService {
    /**
     * Verifies an SSO token with the external SSO service.
     *
     * @param employeeId The ID of the employee (user identifier)
     * @param appName    The application name associated with the request
     * @param token      The SSO token to verify
     * @param ip         The IP address of the client making the request
     * @return true if the token is valid, false otherwise
     * @throws ServiceException If an error occurs during verification
     */
    boolean verifyToken(String employeeId, String appName, String token, String ip) throws ServiceException;
}
