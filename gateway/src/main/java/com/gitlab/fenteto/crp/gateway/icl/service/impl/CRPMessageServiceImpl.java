/*
 * Stores, looks up and updates CRP messages, turning the persisted entities into DTOs through the
 * mapper singletons. processAndSaveCRPMessage checks an incoming message tree and builds an entity
 * from its headers. It rejects a file name that is already recorded, stores the whole root as JSON
 * and passes the entity to a handler bean chosen by the body's runtime class. It then saves the
 * entity in its own transaction. The status and file-binding updates each load by id, change one
 * field and save, and only log when the id is unknown. The class default is a read-only
 * transaction, which the write methods override.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPMessageDAO;
import com.gitlab.fenteto.crp.gateway.icl.dao.FileRecordDAO;
import com.gitlab.fenteto.crp.gateway.icl.dao.specification.CRPMessageSpecification;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPMessageCriteria;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPMessageMapper;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.FileRecordMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.impl.DefaultCRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessApplicationHeader;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageEnvelope;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageHeader;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessagePayload;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.header.BusinessInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.header.TransportInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * <p>
 * The service class for manipulating & handling CRP messages
 *
 */
@Service
@Transactional(readOnly = true)
public class CRPMessageServiceImpl implements ICRPMessageService {

    private static final Logger log = LoggerFactory.getLogger(CRPMessageServiceImpl.class);

    @Autowired
    private CRPMessageDAO crpMessageDAO;
    @Autowired
    private FileRecordDAO fileRecordDAO;
    /**
     * Used only to look up the handler bean that matches the runtime class of the message body.
     */
    @Autowired
    private ApplicationContext ctx;
    /**
     * Turns the entire message root, not only the body, into the JSON kept in messageBody.
     */
    @Resource
    private ObjectMapper objectMapper;

    @Override
    public CRPMessageDTO findByMessageId(String messageId) {
        // An absent id gives null rather than an empty Optional or an exception, so callers must
        // check for null.
        Optional<CRPMessage> message = crpMessageDAO.findById(messageId);
        if (!message.isPresent()) {
            return null;
        }

        return CRPMessageMapper.MAPPER.toDTO(message.get());
    }

    @Override
    public CRPMessageDTO findByFileName(String fileName) {
        // Unlike findByMessageId, there is no presence check here: whatever the DAO returns goes
        // straight to the mapper.
        CRPMessage message = crpMessageDAO.findByFileRecordFileName(fileName);
        return CRPMessageMapper.MAPPER.toDTO(message);
    }

    @Override
    public List<CRPMessageDTO> getRelatedCRPMessage(String parentMessageId) {
        List<CRPMessage> messages = crpMessageDAO.findAllByParentMessageId(parentMessageId);
        return CRPMessageMapper.MAPPER.toDTOs(messages);
    }

    @Override
    public CRPMessageDTO getDCRMessage(String dcrReferenceId) {
        // Only a message of type DCR_FILE_DOWNLOAD_NOTIFICATION can match, even if other message
        // types share the same DCR reference id.
        CRPMessage message = crpMessageDAO.findByDcrReferenceIdAndMessageType(dcrReferenceId,
                MessageType.DCR_FILE_DOWNLOAD_NOTIFICATION);
        return CRPMessageMapper.MAPPER.toDTO(message);
    }

    @Override
    public List<CRPMessageDTO> listCRPMessagesByStatus(CRPMessageStatus status) {
        List<CRPMessage> messages = crpMessageDAO.findAllByMessageStatus(status);
        return CRPMessageMapper.MAPPER.toDTOs(messages);
    }

    @Override
    public PageDTO<CRPMessageDTO> listCRPMessages(ListCRPMessageCriteria criteria) {
        CRPMessageSpecification specification = new CRPMessageSpecification(criteria);
        Sort sort = Sort.by(Sort.Direction.DESC, "creationTime");
        // Pages start at zero and are sorted newest first by creationTime. PageRequest.of throws
        // IllegalArgumentException for a negative page or a size below one.
        Pageable pageable = PageRequest.of(criteria.getPage(), criteria.getSize(), sort);
        Page<CRPMessage> page = crpMessageDAO.findAll(specification, pageable);
        // Each entity is mapped with toDTOWithoutFile, so list results differ from the
        // single-message lookups, which use toDTO.
        return PageDTO.fromPageWithMapper(page, CRPMessageMapper.MAPPER::toDTOWithoutFile);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction, so the save in the finally block commits on
     * its own. noRollbackFor keeps that commit when a CRPServiceException leaves the method.
     * Because every other Throwable from the processing block is wrapped in one, an ERROR-status
     * entity still persists.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, noRollbackFor = CRPServiceException.class)
    public <T extends BusinessDocument> void processAndSaveCRPMessage(CRPMessageRoot<T> messageRoot, FileRecordDTO newFileRecord, String respondedMessageId,
            String parentMessageId) throws CRPServiceException {
        // Each missing level of the tree (root, envelope, header, payload, app header, transport,
        // business information, body) fails with the same MSG00001 code, so the code alone does
        // not tell which part was absent.
        if (messageRoot == null) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }
        CRPMessageEnvelope<? extends BusinessDocument> message = messageRoot.getCrpMessage();
        if (message == null) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }

        CRPMessageHeader header = message.getHeader();
        if (header == null) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }

        CRPMessagePayload<? extends BusinessDocument> payload = message.getPayload();
        if (payload == null) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }

        BusinessApplicationHeader appHeader = payload.getAppHeader();
        if (appHeader == null) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }

        TransportInformation transportInformation = appHeader.getTrans();
        if (transportInformation == null) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }

        BusinessInformation businessInformation = appHeader.getBnes();
        if (businessInformation == null) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }

        BusinessDocument appBody = payload.getAppBody();
        if (appBody == null) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }

        // The version is checked only after the structure is known to be complete, and an
        // unaccepted version gives MSG00006.
        if (!CRPMessageHeader.getAcceptedVersions().contains(header.getVersion())) {
            throw new CRPServiceException(ReturnCode.MSG00006);
        }

        MessageType messageType = MessageType.fromCode(appHeader.getMsgType());
        // A null from fromCode means the type code matched no MessageType, which is reported as
        // MSG00003 rather than as a missing field.
        if (messageType == null) {
            throw new CRPServiceException(ReturnCode.MSG00003);
        }

        String messageId = appHeader.getMsgId();
        // A null, empty or whitespace-only id counts as missing.
        if (!StringUtils.hasText(messageId)) {
            throw new CRPServiceException(ReturnCode.MSG00001);
        }

        CRPMessage entity = new CRPMessage();
        entity.setMessageId(messageId);
        entity.setMessageType(messageType);
        entity.setSender(transportInformation.getFrom());
        entity.setReceiver(transportInformation.getTo());
        entity.setSource(businessInformation.getSrc());
        entity.setDestinations(businessInformation.getDest());
        // Blank reply and parent ids are left unset instead of storing empty strings, so queries
        // by parent id never match on "".
        if (StringUtils.hasText(respondedMessageId)) {
            entity.setRespondedMessageId(respondedMessageId);
        }
        if (StringUtils.hasText(parentMessageId)) {
            entity.setParentMessageId(parentMessageId);
        }
        entity.setCreationTime(appHeader.getCreationDateTime());

        // The duplicate check runs before the try block, so a FIL00001 rejection saves nothing for
        // this message and leaves its status untouched.
        if (newFileRecord != null) {
            entity.setFileRecord(FileRecordMapper.MAPPER.toEntity(newFileRecord));
            FileRecord pastFile = fileRecordDAO.findByFileName(entity.getFileRecord().getFileName());
            if (pastFile != null) {
                throw new CRPServiceException(ReturnCode.FIL00001);
            }
        }

        try {
            try {
                // Serialisation happens before the handler runs, so the raw message is kept even
                // when the handler later fails.
                entity.setMessageBody(objectMapper.writeValueAsString(messageRoot));
            } catch (JsonProcessingException e) {
                log.error("Failed to serialize inward message", e);
                throw new CRPServiceException(ReturnCode.SYS00001);
            }

            // The handler can change the entity, for example its status, before the finally block
            // saves it.
            ICRPMessageHandler<T> messageHandler = getCRPMessageHandler(messageRoot);
            if (messageHandler != null) {
                messageHandler.process(entity, messageRoot);
            }
        } catch (CRPServiceException cse) {
            // Only the status is changed here, and the original exception is rethrown unchanged so
            // its return code reaches the caller.
            entity.setMessageStatus(CRPMessageStatus.ERROR);
            throw cse;
        } catch (Throwable t) {
            // Any other failure, including an unchecked one from the handler or the
            // IllegalStateException from the handler lookup, becomes SYS00001 with the cause
            // attached.
            entity.setMessageStatus(CRPMessageStatus.ERROR);
            log.error("Failed to process the CRP message", t);
            throw new CRPServiceException(ReturnCode.SYS00001, t);
        } finally {
            // Runs for success and for both catch paths, so every message that passes the checks
            // before the try block is stored exactly once.
            crpMessageDAO.save(entity);
        }
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, noRollbackFor = CRPServiceException.class)
    public void markCRPMessageError(String messageId) {
        // This runs in a new transaction, so the ERROR mark commits even if the caller's
        // transaction is later rolled back.
        Optional<CRPMessage> message = crpMessageDAO.findById(messageId);
        if (message.isPresent()) {
            CRPMessage entity = message.get();
            entity.setMessageStatus(CRPMessageStatus.ERROR);
            crpMessageDAO.save(entity);
        } else {
            log.error("Message ID [{}] not found in database", messageId);
        }
    }

    /**
     * SUPPORTS joins the caller's transaction when there is one, so the REPLIED status commits or
     * rolls back with the caller's work.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, noRollbackFor = CRPServiceException.class)
    public void markCRPMessageReplied(String messageId) {
        Optional<CRPMessage> message = crpMessageDAO.findById(messageId);
        if (message.isPresent()) {
            CRPMessage entity = message.get();
            entity.setMessageStatus(CRPMessageStatus.REPLIED);
            crpMessageDAO.save(entity);
        } else {
            log.error("Message ID [{}] not found in database", messageId);
        }
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, noRollbackFor = CRPServiceException.class)
    public void bindDownloadFileToCRPMessage(String messageId, FileRecordDTO newFileRecord) {
        Optional<CRPMessage> message = crpMessageDAO.findById(messageId);
        if (message.isPresent()) {
            CRPMessage entity = message.get();
            // Any existing file record is replaced, and no duplicate-name check is made, unlike in
            // processAndSaveCRPMessage.
            entity.setFileRecord(FileRecordMapper.MAPPER.toEntity(newFileRecord));
            crpMessageDAO.save(entity);
        } else {
            log.error("Message ID [{}] not found in database", messageId);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T extends BusinessDocument> ICRPMessageHandler<T> getCRPMessageHandler(CRPMessageRoot<T> root) {
        // These null checks repeat what processAndSaveCRPMessage already enforces, so a null
        // result only happens for a direct call with an incomplete tree.
        if (root.getCrpMessage() == null || root.getCrpMessage().getPayload() == null) {
            return null;
        }
        if (root.getCrpMessage().getPayload().getAppBody() == null) {
            return null;
        }

        // The body's runtime class, not the declared T, decides the handler. For a body of class
        // X, the lookup asks the context for beans whose generic type resolves to
        // ICRPMessageHandler<X>.
        Class<? extends BusinessDocument> docClass = root.getCrpMessage().getPayload().getAppBody().getClass();
        ResolvableType type = ResolvableType.forClassWithGenerics(ICRPMessageHandler.class, new Class<?>[] {docClass});
        String[] beanNamesForType = ctx.getBeanNamesForType(type);
        if (beanNamesForType != null && beanNamesForType.length > 0) {
            if (log.isTraceEnabled()) {
                log.trace("Found beans [{}] for type [{}]", Arrays.asList(beanNamesForType), type);
            }
            // Two matching beans are treated as a configuration error rather than picking one. An
            // empty match falls through to the bean named defaultCRPMessageHandler.
            if (beanNamesForType.length != 1) {
                throw new IllegalStateException(MessageFormat.format("There are multiple beans for type [{0}]", type.toString()));
            }
            return (ICRPMessageHandler<T>) ctx.getBean(beanNamesForType[0]);
        }

        // no dedicated handler for this document type
        return (ICRPMessageHandler) ctx.getBean("defaultCRPMessageHandler", DefaultCRPMessageHandler.class);
    }
}
