package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.DCRReplyDetails;
import com.gitlab.fenteto.crp.gateway.icl.dto.PMDSPrescribedConsentListReplyDetails;
import com.gitlab.fenteto.crp.gateway.icl.dto.PMDSWithdrawalPrescribedConsentListReplyDetails;

/**
 * Methods to reply to received CRP message and others
 */
public interface ICRPMessageReplyService {
    /**
     * Reply CRP messages in {@link com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageReadStatus#PENDING_READ} and {@link com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageProcessStatus#PENDING_REPLY} status
     */
    void replyPendingCRPMessage();

    /**
     * Reply to {@link DCR} for adding corresponding {@link AddClientToConsentListRequest} and {@link AddClientToDCRConsentListRequest}
     * @param replyDetails reply details
     * @throws ServiceException thrown when sending reply failed or configured message type is injected inappropriately
     */
    void replyDCRMessage(DCRReplyDetails replyDetails) throws ServiceException;

    /**
     * Reply to {@link PMDSPrescribedConsentListDownloadRequest} based on {@link PMDSPrescribedConsentListReplyDetails}
     * @param pmdsPrescribedConsentListReplyDetails reply details related to {@link PMDSPrescribedConsentListDownloadRequest}
     * @throws ServiceException thrown when sending reply failed
     */
    void replyPMDSPrescribedConsentListMessage(PMDSPrescribedConsentListReplyDetails pmdsPrescribedConsentListReplyDetails) throws ServiceException;

    /**
     * Reply to {@link PMDSWithdrawnPrescribedConsentListDownloadRequest} based on {@link PMDSWithdrawalPrescribedConsentListReplyDetails}
     * @param pmdsWithdrawalPrescribedConsentListReplyDetails reply details related to {@link PMDSWithdrawnPrescribedConsentListDownloadRequest}
     * @throws ServiceException thrown when sending reply failed
     */
    void replyPMDSWithdrawalPrescribedConsentListMessage(PMDSWithdrawalPrescribedConsentListReplyDetails pmdsWithdrawalPrescribedConsentListReplyDetails) throws ServiceException;
}
