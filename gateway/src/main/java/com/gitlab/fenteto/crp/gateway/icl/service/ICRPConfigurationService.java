package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;

/**
 * Extends IConfigurableService, so implementations must also meet whatever that interface
 * requires.
 */
public interface ICRPConfigurationService extends IConfigurableService {

    /**
     * Retrieve CRP participant code of current CRA
     * @return CRP participant code of current CRA
     */
    String getParticipantCode() throws ServiceException;
}
