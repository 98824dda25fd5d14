package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.List;

import org.springframework.lang.NonNull;

/**
 * Interface of methods dealing with message returned from third party
 */
public interface ICRPOutwardMessageService {

    /**
     * Transform json string into corresponding message object
     * @param processedBody json string to be transformed into corresponding object
     * @param expectedType expected CRP message object type
     * @return corresponding CRP message object
     */
    <T extends CommonResponseMessage> T extractCRPResponse(CRPMessageRoot<? extends BusinessDocument> processedBody, Class<T> expectedType) throws ServiceException;

    /**
     * Download a file from CRP with the specific {@link CRPMessageRoot}
     * @param requestBody body to be sent, the body.toString will be sent
     * @param fileName file name to be downloaded
     * @return downloaded file content
     * @throws ServiceException thrown when downloading failed
     */
    byte[] downloadFileFromCRP(@NonNull CRPMessageRoot<? extends BusinessDocument> requestBody, String fileName) throws ServiceException, CRPServiceException;

    /**
     * Send {@link CRPMessageRoot} out of CRP
     * @param requestBody body to be sent, the body.toString will be sent
     * @return return status
     * @throws ServiceException thrown when due to CRP service
     */
    CRPMessageRoot<? extends CommonResponseMessage> sendMessageToCRP(@NonNull CRPMessageRoot<? extends BusinessDocument> requestBody, FileRecordDTO fileRecordDTO, String fileName) throws ServiceException;

    /**
     * Construct CRP message object directly from non-encrypted {@link BusinessDocument}
     *
     * @param businessDocument     CRP request body
     * @param receiverParticipants receivers of the specific file, all receivers shall be able to decrypt symmetric keys later on
     * @param encryptedKeys        encrypted keys of original symmetric key, can be empty
     * @param <T>                  expected type of input businessDocument
     * @return corresponding CRP request object
     */
    <T extends BusinessDocument> CRPMessageRoot<T> constructOutwardCRPMessage(T businessDocument, List<String> receiverParticipants, List<EncryptedSymmetricKey> encryptedKeys) throws ServiceException;
}
