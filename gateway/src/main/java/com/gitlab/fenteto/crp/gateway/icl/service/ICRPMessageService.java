package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPMessageCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;

import java.util.List;

/**
 * Methods for managing CRP messages(businessDocuments with headers from CRP)
 */
public interface ICRPMessageService {

    /**
     * Get CRP message from its messageId
     *
     * @param messageId the specific messageId
     * @return a message from CRP
     */
    CRPMessageDTO findByMessageId(String messageId);

    /**
     * Get messages related to the specific CRP message
     *
     * @param message the specific messageId
     * @return pending messages related to the specific message
     */
    List<CRPMessageDTO> getRelatedCRPMessage(String message);

    /**
     * Get {@link DCR} replied corresponding to the specific non-DCR messageId
     * @return DCR returned from CRP
     */
    CRPMessageDTO getDCRMessage(String messageId);

    /**
     * Get download result messages with result files' name specified
     *
     * @param fileName file name to be searched
     * @return corresponding result message
     */
    CRPMessageDTO findByFileName(String fileName);

    /**
     * Get CRP messages of the specific status
     *
     * @param status message status expected
     * @return CRP messages of the specific status
     */
    List<CRPMessageDTO> listCRPMessagesByStatus(CRPMessageStatus status);

    /**
     * Get CRP messages based on the specific criteria
     *
     * @param criteria the specific criteria
     * @return CRP messages with pagination info
     */
    PageDTO<CRPMessageDTO> listCRPMessages(ListCRPMessageCriteria criteria);

    /**
     * Receive CRP message from CRP and process it
     *
     * @param message              the received CRP message
     * @param newFileRecord        the file record to bind to the message, or null
     * @param respondedMessageId   id of the message that this one responds to, or null
     * @param parentMessageId      id of the parent message, or null
     */
    <T extends BusinessDocument> void processAndSaveCRPMessage(CRPMessageRoot<T> message, FileRecordDTO newFileRecord, String respondedMessageId, String parentMessageId) throws CRPServiceException;

    /**
     * Mark sending of this CRP message failed
     *
     * @param messageId the specific messageId
     */
    void markCRPMessageError(String messageId);

    /**
     * Mark message replied
     * @param messageId the specific messageId
     */
    void markCRPMessageReplied(String messageId);

    /**
     * Bind downloaded file to CRP message related to download request.
     * @param messageId messageId
     * @param downloadFile downloaded file record
     */
    void bindDownloadFileToCRPMessage(String messageId, FileRecordDTO downloadFile);
}
