/*
 * Sends any business document to CRP as a message addressed only to the CRP participant.
 * sendJsonMessage builds the outward envelope with the fixed destination list and no encrypted
 * symmetric keys, then sends it with no file record. It returns the response envelope unchanged,
 * and ServiceException from either step reaches the caller.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;
import com.gitlab.fenteto.crp.gateway.icl.service.IFileManagementService;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileManagementServiceImpl implements IFileManagementService {
    
    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    /**
     * A one-element, fixed-size list built once and shared by every call as the destination list.
     */
    private static final List<String> CRP_DESTINATIONS =
            Arrays.asList(ParticipantCode.CRP.getCode());

    @Override
    public <T extends BusinessDocument> CRPMessageRoot<? extends CommonResponseMessage> sendJsonMessage(
            T request) throws ServiceException {

        // null is passed for the symmetric keys, since no file is sent.
        CRPMessageRoot<T> message = crpOutwardMessageService
                .constructOutwardCRPMessage(request, CRP_DESTINATIONS, null);

        return crpOutwardMessageService.sendMessageToCRP(message, null, null);
    }

}
