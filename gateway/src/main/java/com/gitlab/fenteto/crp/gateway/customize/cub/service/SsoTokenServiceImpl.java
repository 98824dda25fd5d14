package com.gitlab.fenteto.crp.gateway.customize.cub.service;

import com.gitlab.fenteto.crp.gateway.customize.cub.client.SsoClient;
import com.gitlab.fenteto.crp.gateway.customize.cub.model.SsoTokenVerificationRequest;
import com.gitlab.fenteto.crp.gateway.customize.cub.model.SsoTokenVerificationResponse;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service implementation for SSO (Single Sign-On) token operations.
 * Handles verification of SSO tokens provided by external systems.
 */
@Service
@Slf4j
public class SsoTokenServiceImpl implements ISsoTokenService {

    @Autowired
    private final SsoClient ssoClient;

    /**
     * Constructs a new SsoTokenServiceImpl with the required dependencies.
     *
     * @param ssoClient The client for interacting with the SSO service
     */
    public SsoTokenServiceImpl(final SsoClient ssoClient) {
        this.ssoClient = ssoClient;
    }

    /**
     * Verifies an SSO token with the external SSO service.
     * If the call to the SSO service fails, the error is logged and false is returned.
     *
     * @param employeeId The ID of the employee (user identifier)
     * @param appName    The application name associated with the request
     * @param token      The SSO token to verify
     * @param ip         The IP address of the client making the request
     * @return true if the token is valid, false otherwise
     * @throws ServiceException If an error occurs during verification
     */
    @Override
    public boolean verifyToken(final String employeeId, final String appName, final String token, final String ip)
            throws ServiceException {
        // The four caller values go into the request unchanged and are not checked here.
        SsoTokenVerificationRequest req = SsoTokenVerificationRequest.builder()
                .employeeId(employeeId)
                .appName(appName)
                .token(token)
                .ip(ip)
                .build();

        SsoTokenVerificationResponse response;
        // Every exception from the client, checked or unchecked, becomes false, so a failing SSO
        // service reads as an invalid token rather than an error for the caller.
        try {
            response = ssoClient.verifyToken(req);
        } catch (Exception e) {
            log.debug("SSO token service error: " + e.getMessage());
            return false;
        }

        // Only a return code of exactly "0" counts as valid. A null code or any other value, such
        // as "1", gives false.
        return Objects.equals(response.getReturnCode(), "0");
    }
}
