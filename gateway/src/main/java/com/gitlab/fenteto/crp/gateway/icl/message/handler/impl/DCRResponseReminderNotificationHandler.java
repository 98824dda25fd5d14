/*
 * Handles a DCR response reminder by recording its DCR initiator and reference on the message
 * entity and linking the entity to the earlier DCR message found by that reference. A missing
 * parent message fails the handling with FIL00009. No further action is requested.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRResponseReminderNotification;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DCRResponseReminderNotificationHandler extends DefaultCRPMessageHandler<DCRResponseReminderNotification> implements
        ICRPMessageHandler<DCRResponseReminderNotification> {
    @Autowired
    private ICRPMessageService crpMessageService;

    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<DCRResponseReminderNotification> root) throws CRPServiceException {
        DCRResponseReminderNotification noti = extractCRPBusinessDocument(root);
        if (noti == null) {
            return;
        }
        // These fields are set before the parent lookup, so they are already on the entity if the
        // lookup below throws.
        entity.setDcrInitiator(noti.getDcrInitiator());
        entity.setDcrReferenceId(noti.getDcrRefId());

        // The earlier DCR message is found by reference id; its message id becomes this entity's
        // parent.
        CRPMessageDTO parentMessage = crpMessageService.getDCRMessage(noti.getDcrRefId());
        if (parentMessage == null) {
            throw new CRPServiceException(ReturnCode.FIL00009);
        }

        String parentMessageId = parentMessage.getMessageId();
        entity.setParentMessageId(parentMessageId);
    }

    @Override
    protected boolean isRequiredFurtherAction() {
        return false;
    }
}
