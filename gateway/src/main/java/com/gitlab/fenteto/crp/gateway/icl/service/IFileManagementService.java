package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

/**
 * Service for sending messages to CRP
 *
 */
public interface IFileManagementService {
    /**
     * Sending corresponding message to CRP
     *
     * @param processedBody be sent to CRP
     * @return if the CRP message success
     * @throws ServiceException thrown when CRP message failed
     */
    <T extends BusinessDocument> CRPMessageRoot<?extends CommonResponseMessage> sendJsonMessage(T processedBody) throws ServiceException;


}
