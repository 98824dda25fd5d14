/*
 * Exposes this gateway's own participant code, read from configuration, and refuses to return it
 * while the configured value is blank.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPConfigurationService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@DependsOn("crpPropertiesService")
public class CRPConfigurationServiceImpl implements ICRPConfigurationService {

    /**
     * Defaults to an empty string when the property is absent, so the field is never null and
     * isConfigured reports false.
     */
    @Value("${crp.gateway.icl.conn.crp.participant_code:}")
    private String participantCode;

    /*
     * =============================================
     * Service
     * ==============================================
     */

    public boolean isConfigured() {
        // hasText is false for null, empty and whitespace-only values, so a value of spaces counts
        // as unconfigured.
        return StringUtils.hasText(participantCode);
    }

    @Override
    public String getParticipantCode() throws ServiceException {
        // Callers such as file naming and key extraction depend on this check to fail with a
        // configuration error instead of using a blank code.
        if (!isConfigured()) {
            throw new ServiceException(ApiResponseCode.SYSTEM_CONFIGURATION_NOT_WELL_DEFINED,
                                       "Gateway Configuration not well-defined for ICRPConfigurationService");
        }
        return participantCode;
    }
}
