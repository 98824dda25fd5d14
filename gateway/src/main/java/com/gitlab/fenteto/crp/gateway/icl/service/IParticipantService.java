package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPParticipantDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.ParticipantCertificateDTO;

import java.util.List;

/**
 * Methods to retrieve certain participants' information
 */
public interface IParticipantService {
    /**
     * Get all certificates' information of the receiver participant
     * @param receiverParticipantCode receiver id(receivers of a file should be able to decrypt the symmetric key)
     * @return available certificates
     */
    ParticipantCertificateDTO getParticipantEncryptionCertificate(String receiverParticipantCode) throws ServiceException;

    /**
     * Get all CRA participants who can be reported to in data submission
     * @return participants which are not currently CRP
     */
    List<CRPParticipantDTO> listAllAvailableCRAParticipant() throws ServiceException;

    /**
     * All participants who require data submission
     * @return a list of participant codes
     */
    List<String> getAllParticipantCodeForDataSubmission() throws ServiceException;
}
