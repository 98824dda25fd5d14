package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.util.List;

/**
 * High level service has many requirements related to CRP participants
 */
public interface ICRPParticipantService {

    /**
     * Update other CRA participant information of current CRA
     */
    void retrieveCRAParticipantList() throws ServiceException;

    /**
     * Update encryption certificate of CRP participants
     * @param participantCodes participants' encryption certificate expected
     */
    void retrieveCRPParticipantEncryptionCertificates(List<String> participantCodes) throws ServiceException;
}
