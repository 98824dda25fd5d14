/*
 * Provides the shared frame for CRP reply handlers: process runs the subclass's processReply and,
 * on any exception, logs it and marks the message as error by its id instead of rethrowing.
 * Subclasses use the helpers to turn the JSON message body into a CRPMessageRoot typed by the
 * document class that the message's type names. Other helpers pull the business document out of
 * that root and recover the file symmetric key from its encrypted keys. Shape and key failures
 * surface as IllegalStateException, which process handles like any other failure.
 */
package com.gitlab.fenteto.crp.gateway.icl.reply.handler.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.reply.handler.ICRPReplyMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.icl.sftp.handler.CRPSftpHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractCRPReplyMessageHandler<T extends BusinessDocument> extends CRPSftpHandler
        implements ICRPReplyMessageHandler<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractCRPReplyMessageHandler.class);

    @Autowired
    protected ICRPMessageService crpMessageService;
    @Autowired
    protected ICRPFileService crpFileService;
    @Autowired
    protected ObjectMapper objectMapper;

    @Override
    public void process(CRPMessageDTO message) {
        // ServiceException and every other Exception take the same path and differ only in the log
        // line; nothing is rethrown, so a failure in processReply does not leave this method.
        try {
            processReply(message);
        } catch (ServiceException se) {
            log.error("Error during replying the CRP message", se);
            crpMessageService.markCRPMessageError(message.getMessageId());
        } catch (Exception e) {
            log.error("Failed to reply the message [{}], caused by: ", message.getMessageId(), e);
            crpMessageService.markCRPMessageError(message.getMessageId());
        }
    }

    protected abstract void processReply(CRPMessageDTO message) throws ServiceException;

    protected final MessageType getMessageType(CRPMessageDTO message) {
        return message.getMessageType();
    }

    /**
     * The cast is unchecked: it holds only when the message's type maps to the same document class
     * T this handler is declared for.
     */
    @SuppressWarnings("unchecked")
    protected final Class<T> getDocumentClass(CRPMessageDTO message) {
        var messageType = this.getMessageType(message);
        return (Class<T>) messageType.getDocumentClass();
    }

    protected final CRPMessageRoot<T> getCRPMessageRoot(CRPMessageDTO message) {
        var documentClass = this.getDocumentClass(message);
        // Builds CRPMessageRoot<documentClass> at run time so Jackson binds the payload's app body
        // to the concrete document class rather than a generic map.
        var javaType = objectMapper.getTypeFactory().constructParametricType(CRPMessageRoot.class, documentClass);
        try {
            return objectMapper.readValue(message.getMessageBody(), javaType);
        } catch (JsonProcessingException e) {
            log.error("Failed to deserialize the message [{}]", message.getMessageBody());
            // This is unchecked; process logs it and marks the message as error.
            throw new IllegalStateException("Invalid CRP message body record", e);
        }
    }

    protected T extractCRPBusinessDocument(CRPMessageRoot<T> root) {
        // A null root, message or payload throws; the app body itself is not checked and may still
        // come back null.
        if (root == null || root.getCrpMessage() == null || root.getCrpMessage().getPayload() == null) {
            throw new IllegalStateException("Invalid CRP message root");
        }
        return root.getCrpMessage().getPayload().getAppBody();
    }

    protected FileSymmetricKeyDTO extractSymmetricKey(CRPMessageRoot<T> root) {
        if (root == null || root.getCrpMessage() == null || root.getCrpMessage().getPayload() == null) {
            throw new IllegalStateException("Invalid CRP message root");
        }
        try {
            return crpFileService.extractSymmetricKey(root.getCrpMessage().getPayload().getEncryptedSymmetricKeys());
        } catch (ServiceException se) {
            throw new IllegalStateException("Encryption private key is not configured", se);
        }
    }
}
