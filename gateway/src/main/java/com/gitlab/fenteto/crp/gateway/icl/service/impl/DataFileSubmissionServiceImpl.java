/*
 * Picks up queued file upload requests and submits each one to CRP as an outward data file upload
 * message. There are four public entry points, one per upload action type: data contribution, PMDS
 * data contribution, data amendment and initial data load. Each one loads the QUEUED records of
 * its type and works through them one at a time. For each record it builds a file record from the
 * linked temp file, encrypts symmetric keys for the targeted CRAs and builds the request with
 * constructDataFileUploadRequest. It then wraps the request in an envelope, sends it and stores
 * SUBMITTED or ERROR on the record. A failure on one record is caught, saved and notified, and the
 * loop moves on to the next record.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPFileUploadRequestDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPTempFile;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.FileCategory;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPFileUploadRequestMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.DCRReferenceInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.DataSubmissionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DataFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.notification.service.CRPNotificationService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;
import com.gitlab.fenteto.crp.gateway.icl.service.IDataFileSubmissionService;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Read-only transactions are the class default. Every submit method overrides this with a writable
 * SUPPORTS setting, so it joins the caller's transaction when there is one and otherwise runs
 * without one. createFileRecord, encryptSymmetricKeys and getCRPMessage are not declared here, so
 * they come from BaseCRPService.
 */
@Service
@Transactional(readOnly = true)
public class DataFileSubmissionServiceImpl extends BaseCRPService
        implements IDataFileSubmissionService {

    private static final Logger log = LoggerFactory.getLogger(DataFileSubmissionServiceImpl.class);

    /**
     * Used both to find the QUEUED records and to save each record's new status, error text and
     * linked CRP message.
     */
    @Autowired
    private CRPFileUploadRequestDAO crpFileUploadRequestDAO;

    /**
     * Builds the outward envelope, sends it and unwraps the response. The submit methods call
     * these three steps in that order.
     */
    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    /**
     * Sends one submission error notification per failed record, keyed by the upload request id as
     * a string.
     */
    @Autowired
    private CRPNotificationService crpNotificationService;

    /**
     * rollbackFor = Throwable only matters if an exception leaves the method. Exceptions from a
     * single record are caught inside the loop, so they do not undo the ERROR saves of earlier
     * records.
     */
    @Override
    @Transactional(readOnly = false,
                   propagation = Propagation.SUPPORTS,
                   rollbackFor = Throwable.class)
    public void submitQueuedDataSubmission() {

        // The action type list has exactly one element, so only DATA_CONTRIBUTION records are
        // picked up. PMDS records are left to submitQueuedPMDSDataSubmission.
        List<CRPFileUploadRequest> entities =
                crpFileUploadRequestDAO.findAllByStatusAndActionTypeIn(MessageStatus.QUEUED,
                        Arrays.asList(UploadActionType.DATA_CONTRIBUTION));

        // A null or empty result returns at once, without logging anything.
        if (entities == null || entities.isEmpty()) {
            return;
        }

        log.info("Found {} queued data submission records", entities.size());

        for (CRPFileUploadRequest entity : entities) {

            log.info("Upload Request ID [{}] - Working on data submission record", entity.getId());

            // Becomes true only after the record is saved on the normal path, and the finally
            // block reads it. A record that CRP rejected still ends with true here, because the
            // flag means no exception was thrown, not that CRP accepted the file.
            boolean success = false;

            // Stays null until the envelope is built. The catch block only tries to link a
            // CRPMessage when this is set.
            String messageId = null;

            // Captured before the try block so the catch block can still build the notification
            // key.
            Long uploadId = entity.getId();

            try {

                CRPTempFile tempFile = entity.getTempFile();

                // A missing temp file is turned into an exception so the shared catch block marks
                // the record ERROR. Nothing is sent in that case.
                if (tempFile == null) {
                    throw new ServiceException(
                            CRPServiceApiResponseCode.SUBMISSION_FILE_RECORD_NOT_FOUND,
                            "Failed to retrieve tempFile from file upload request record");
                }

                FileRecordDTO fileRecord = createFileRecord(FileCategory.DATA_CONTRIBUTION,
                        tempFile);

                List<String> targetedCRAs = entity.getTargetedCRAs();

                List<EncryptedSymmetricKey> symmetricKeys =
                        encryptSymmetricKeys(fileRecord, targetedCRAs, true);

                // A contribution carries no DCR reference, so null is passed and the request is
                // left without DCR info.
                DataFileUploadRequest request = constructDataFileUploadRequest(
                        DataSubmissionType.DATA_CONTRIBUTION, fileRecord, entity.getRecordCount(),
                        null);

                CRPMessageRoot<DataFileUploadRequest> root =
                        crpOutwardMessageService.constructOutwardCRPMessage(request, targetedCRAs,
                                symmetricKeys);

                // Read before the send so that if sendMessageToCRP throws, the catch block can
                // still look up the message by this id and link it to the record.
                messageId = root.getMessageId();

                CRPMessageRoot<? extends CommonResponseMessage> responseRoot =
                        crpOutwardMessageService.sendMessageToCRP(root, fileRecord, null);

                CommonResponseMessage response = crpOutwardMessageService.extractCRPResponse(
                        responseRoot, CommonResponseMessage.class);

                // The stored CRPMessage is looked up by id only after the response has been
                // handled. If it is missing, the record becomes ERROR through the catch block,
                // which looks it up by the same id once more.
                CRPMessage crpMessage = getCRPMessage(messageId);

                if (crpMessage == null) {
                    throw new ServiceException(
                            CRPServiceApiResponseCode.SUBMISSION_CRP_MESSAGE_NOT_FOUND,
                            "Failed to retrieve crpMessage from file upload request record");
                }

                entity.setCrpMessage(crpMessage);

                // A non-success response sets ERROR and sends a notification but leaves
                // errorMessage unset. Only the catch block records exception text.
                if (response.isSuccessResponse()) {
                    entity.setStatus(MessageStatus.SUBMITTED);
                } else {
                    entity.setStatus(MessageStatus.ERROR);
                    crpNotificationService.sendSubmissionErrorNotification(uploadId.toString(),
                            "The CrpResponse is not a success response");
                }

                crpFileUploadRequestDAO.save(entity);

                success = true;

            } catch (Exception e) {

                // hasText is false for null, empty or whitespace-only ids, so a failure before the
                // envelope was built leaves the CRP message link unchanged.
                if (StringUtils.hasText(messageId)) {
                    entity.setCrpMessage(getCRPMessage(messageId));
                }

                // The record is marked ERROR, the exception message is stored, the notification
                // goes out and then the record is saved. In this method the notification is sent
                // before the save.
                entity.setStatus(MessageStatus.ERROR);
                entity.setErrorMessage(e.getMessage());
                crpNotificationService.sendSubmissionErrorNotification(uploadId.toString(),
                        e.getMessage());
                crpFileUploadRequestDAO.save(entity);

                log.error(
                        "Upload Request ID [{}] - Failed to submit the data submission message to CRP due to [{}]",
                        entity.getId(), e.getMessage(), e);

            } finally {

                // Runs for every record, success or failure, and logs the success flag.
                log.info("Upload Request ID [{}] - Processed data submission record with successful result = {}",
                        entity.getId(), success);
            }
        }
    }

    /**
     * Follows the same path as submitQueuedDataSubmission but only selects PMDS_DATA_CONTRIBUTION
     * records. The file category and the submission type sent to CRP are still DATA_CONTRIBUTION.
     */
    @Override
    @Transactional(readOnly = false,
                   propagation = Propagation.SUPPORTS,
                   rollbackFor = Throwable.class)
    public void submitQueuedPMDSDataSubmission() {

        List<CRPFileUploadRequest> entities =
                crpFileUploadRequestDAO.findAllByStatusAndActionTypeIn(MessageStatus.QUEUED,
                        Arrays.asList(UploadActionType.PMDS_DATA_CONTRIBUTION));

        if (entities == null || entities.isEmpty()) {
            return;
        }

        log.info("Found {} queued PMDS data submission records", entities.size());

        for (CRPFileUploadRequest entity : entities) {

            log.info("Upload Request ID [{}] - Working on PMDS data submission record",
                    entity.getId());

            boolean success = false;

            String messageId = null;

            Long uploadId = entity.getId();

            try {

                CRPTempFile tempFile = entity.getTempFile();

                if (tempFile == null) {
                    throw new ServiceException(
                            CRPServiceApiResponseCode.SUBMISSION_FILE_RECORD_NOT_FOUND,
                            "Failed to retrieve tempFile from file upload request record");
                }

                // The category is DATA_CONTRIBUTION, the same as for ordinary contributions. The
                // PMDS distinction exists only in the record's action type.
                FileRecordDTO fileRecord = createFileRecord(FileCategory.DATA_CONTRIBUTION,
                        tempFile);

                List<String> targetedCRAs = entity.getTargetedCRAs();

                List<EncryptedSymmetricKey> symmetricKeys =
                        encryptSymmetricKeys(fileRecord, targetedCRAs, true);

                DataFileUploadRequest request = constructDataFileUploadRequest(
                        DataSubmissionType.DATA_CONTRIBUTION, fileRecord, entity.getRecordCount(),
                        null);

                CRPMessageRoot<DataFileUploadRequest> root =
                        crpOutwardMessageService.constructOutwardCRPMessage(request, targetedCRAs,
                                symmetricKeys);

                // As in the other methods, the id is captured before the send so the catch block
                // can link the message if the send fails.
                messageId = root.getMessageId();

                CRPMessageRoot<? extends CommonResponseMessage> responseRoot =
                        crpOutwardMessageService.sendMessageToCRP(root, fileRecord, null);

                CommonResponseMessage response = crpOutwardMessageService.extractCRPResponse(
                        responseRoot, CommonResponseMessage.class);

                CRPMessage crpMessage = getCRPMessage(messageId);

                if (crpMessage == null) {
                    throw new ServiceException(
                            CRPServiceApiResponseCode.SUBMISSION_CRP_MESSAGE_NOT_FOUND,
                            "Failed to retrieve crpMessage from file upload request record");
                }

                entity.setCrpMessage(crpMessage);

                if (response.isSuccessResponse()) {
                    entity.setStatus(MessageStatus.SUBMITTED);
                } else {
                    entity.setStatus(MessageStatus.ERROR);
                    crpNotificationService.sendSubmissionErrorNotification(uploadId.toString(),
                            "The CrpResponse is not a success response");
                }

                crpFileUploadRequestDAO.save(entity);

                // true only after the save. A non-success response from CRP still reaches this
                // line.
                success = true;

            } catch (Exception e) {

                if (StringUtils.hasText(messageId)) {
                    entity.setCrpMessage(getCRPMessage(messageId));
                }

                entity.setStatus(MessageStatus.ERROR);
                entity.setErrorMessage(e.getMessage());
                crpNotificationService.sendSubmissionErrorNotification(uploadId.toString(),
                        e.getMessage());
                crpFileUploadRequestDAO.save(entity);

                log.error(
                        "Upload Request ID [{}] - Failed to submit the PMDS data submission message to CRP due to [{}]",
                        entity.getId(), e.getMessage(), e);

            } finally {

                // The text says "data submission" rather than PMDS. The PMDS label appears only in
                // the start and error log lines.
                log.info("Upload Request ID [{}] - Processed data submission record with successful result = {}",
                        entity.getId(), success);
            }
        }
    }

    /**
     * Differs from a plain contribution in three ways: it uses the DATA_AMENDMENT file category
     * and submission type, it can attach a DCR reference, and its catch block saves the record
     * before sending the notification.
     */
    @Override
    @Transactional(readOnly = false,
                   propagation = Propagation.SUPPORTS,
                   rollbackFor = Throwable.class)
    public void submitQueuedDataAmendment() {

        List<CRPFileUploadRequest> entities =
                crpFileUploadRequestDAO.findAllByStatusAndActionTypeIn(MessageStatus.QUEUED,
                        Arrays.asList(UploadActionType.DATA_AMENDMENT));

        if (entities == null || entities.isEmpty()) {
            return;
        }

        log.info("Found {} queued data amendment records", entities.size());

        for (CRPFileUploadRequest entity : entities) {

            log.info("Upload Request ID [{}] - Working on data amendment record", entity.getId());

            boolean success = false;

            String messageId = null;

            Long uploadId = entity.getId();

            try {

                CRPTempFile tempFile = entity.getTempFile();

                if (tempFile == null) {
                    throw new ServiceException(
                            CRPServiceApiResponseCode.SUBMISSION_FILE_RECORD_NOT_FOUND,
                            "Failed to retrieve tempFile from file upload request record");
                }

                // The amendment category is passed here, whereas both contribution methods use
                // DATA_CONTRIBUTION.
                FileRecordDTO fileRecord = createFileRecord(FileCategory.DATA_AMENDMENT, tempFile);

                List<String> targetedCRAs = entity.getTargetedCRAs();

                List<EncryptedSymmetricKey> symmetricKeys =
                        encryptSymmetricKeys(fileRecord, targetedCRAs, true);

                // Remains null when the record has no linked DCR message, so the request then has
                // no DCR info.
                DCRReferenceInformation dcrRefInfo = null;

                // The DCR reference id and initiator come from the linked DCR message's reference
                // id and source fields.
                if (entity.getDcrMessage() != null) {

                    CRPMessage dcrMessage = entity.getDcrMessage();

                    dcrRefInfo = new DCRReferenceInformation();
                    dcrRefInfo.setDcrRefId(dcrMessage.getDcrReferenceId());
                    dcrRefInfo.setDcrInitiator(dcrMessage.getSource());
                }

                DataFileUploadRequest request = constructDataFileUploadRequest(
                        DataSubmissionType.DATA_AMENDMENT, fileRecord, entity.getRecordCount(),
                        dcrRefInfo);

                CRPMessageRoot<DataFileUploadRequest> root =
                        crpOutwardMessageService.constructOutwardCRPMessage(request, targetedCRAs,
                                symmetricKeys);

                messageId = root.getMessageId();

                CRPMessageRoot<? extends CommonResponseMessage> responseRoot =
                        crpOutwardMessageService.sendMessageToCRP(root, fileRecord, null);

                CommonResponseMessage response = crpOutwardMessageService.extractCRPResponse(
                        responseRoot, CommonResponseMessage.class);

                // Looked up by the new outward message id, not the DCR message, because this
                // becomes the record's crpMessage link.
                CRPMessage crpMessage = getCRPMessage(messageId);

                if (crpMessage == null) {
                    throw new ServiceException(
                            CRPServiceApiResponseCode.SUBMISSION_CRP_MESSAGE_NOT_FOUND,
                            "Failed to retrieve crpMessage from file upload request record");
                }

                entity.setCrpMessage(crpMessage);

                if (response.isSuccessResponse()) {
                    entity.setStatus(MessageStatus.SUBMITTED);
                } else {
                    entity.setStatus(MessageStatus.ERROR);
                    crpNotificationService.sendSubmissionErrorNotification(uploadId.toString(),
                            "The CrpResponse is not a success response");
                }

                crpFileUploadRequestDAO.save(entity);

                success = true;

            } catch (Exception e) {

                if (StringUtils.hasText(messageId)) {
                    entity.setCrpMessage(getCRPMessage(messageId));
                }

                entity.setStatus(MessageStatus.ERROR);
                entity.setErrorMessage(e.getMessage());
                // Here the ERROR state is saved before the notification is attempted. The other
                // three methods notify first and save afterwards.
                crpFileUploadRequestDAO.save(entity);

                crpNotificationService.sendSubmissionErrorNotification(uploadId.toString(),
                        e.getMessage());

                log.error(
                        "Upload Request ID [{}] - Failed to submit the data amendment message to CRP due to [{}]",
                        entity.getId(), e.getMessage(), e);
            } finally {

                // Logs the success flag for every record, including those whose submission failed.
                log.info("Upload Request ID [{}] - Processed data amendment record with successful result = {}",
                        entity.getId(), success);
            }
        }
    }

    /**
     * Differs from the other methods in two ways: it builds the file record through
     * FileRecordDTO.createForInitialDataLoad, and it wraps the send in an inner catch that saves
     * the ServiceException text before rethrowing.
     */
    @Override
    @Transactional(readOnly = false,
                   propagation = Propagation.SUPPORTS,
                   rollbackFor = Throwable.class)
    public void submitQueuedInitialDataLoad() {

        List<CRPFileUploadRequest> entities =
                crpFileUploadRequestDAO.findAllByStatusAndActionTypeIn(MessageStatus.QUEUED,
                        Arrays.asList(UploadActionType.INITIAL_DATA_LOAD));

        if (entities == null || entities.isEmpty()) {
            return;
        }

        log.info("Found {} queued initial data load records", entities.size());

        for (CRPFileUploadRequest entity : entities) {

            log.info("Upload Request ID [{}] - Working on initial data load record", entity.getId());

            boolean success = false;

            String messageId = null;

            Long uploadId = entity.getId();

            try {

                CRPTempFile tempFile = entity.getTempFile();

                if (tempFile == null) {
                    throw new ServiceException(
                            CRPServiceApiResponseCode.SUBMISSION_FILE_RECORD_NOT_FOUND,
                            "Failed to retrieve tempFile from file upload request record");
                }

                // The temp file is mapped to a DTO first and then passed to the initial-data-load
                // factory, instead of going through createFileRecord with a file category.
                FileRecordDTO fileRecord = FileRecordDTO.createForInitialDataLoad(
                        CRPFileUploadRequestMapper.MAPPER.toDTO(tempFile));

                // For initial data load, use the targeted CRAs provided in the request
                List<String> targetedCRAs = entity.getTargetedCRAs();

                // Encrypt symmetric keys for the targeted CRAs
                List<EncryptedSymmetricKey> symmetricKeys =
                        encryptSymmetricKeys(fileRecord, targetedCRAs, true);

                DataFileUploadRequest request = constructDataFileUploadRequest(
                        DataSubmissionType.INITIAL_DATA_LOAD, fileRecord, entity.getRecordCount(),
                        null);

                CRPMessageRoot<DataFileUploadRequest> root =
                        crpOutwardMessageService.constructOutwardCRPMessage(request, targetedCRAs,
                                symmetricKeys);

                messageId = root.getMessageId();

                // Declared outside the inner try so that the response can be used after it. On
                // every path that reaches the extraction step it is definitely assigned.
                CRPMessageRoot<? extends CommonResponseMessage> responseRoot;

                // A ServiceException from the send stores its getErrorMsg text and saves first. It
                // is then rethrown, so the outer catch still sets status ERROR, links the message
                // and sends the one error notification. Other exception types skip this block.
                try {
                    responseRoot = crpOutwardMessageService.sendMessageToCRP(root, fileRecord, null);
                } catch (ServiceException se) {
                    entity.setErrorMessage(se.getErrorMsg());
                    crpFileUploadRequestDAO.save(entity);
                    throw se;
                }

                CommonResponseMessage response = crpOutwardMessageService.extractCRPResponse(
                        responseRoot, CommonResponseMessage.class);

                CRPMessage crpMessage = getCRPMessage(messageId);

                if (crpMessage == null) {
                    throw new ServiceException(
                            CRPServiceApiResponseCode.SUBMISSION_CRP_MESSAGE_NOT_FOUND,
                            "Failed to retrieve crpMessage from file upload request record");
                }

                entity.setCrpMessage(crpMessage);

                if (response.isSuccessResponse()) {
                    entity.setStatus(MessageStatus.SUBMITTED);
                } else {
                    entity.setStatus(MessageStatus.ERROR);
                    crpNotificationService.sendSubmissionErrorNotification(uploadId.toString(),
                            "The CrpResponse is not a success response");
                }

                crpFileUploadRequestDAO.save(entity);

                success = true;

            } catch (Exception e) {

                if (StringUtils.hasText(messageId)) {
                    entity.setCrpMessage(getCRPMessage(messageId));
                }

                entity.setStatus(MessageStatus.ERROR);
                // For a ServiceException rethrown by the inner catch, this replaces the stored
                // getErrorMsg text with getMessage() before the second save.
                entity.setErrorMessage(e.getMessage());
                crpNotificationService.sendSubmissionErrorNotification(uploadId.toString(),
                        e.getMessage());
                crpFileUploadRequestDAO.save(entity);

                log.error(
                        "Upload Request ID [{}] - Failed to submit the initial data load message to CRP due to [{}]",
                        entity.getId(), e.getMessage(), e);

            } finally {

                // Logs the success flag for every record; a rejected response still shows true.
                log.info("Upload Request ID [{}] - Processed initial data load record with successful result = {}",
                        entity.getId(), success);
            }
        }
    }

    /**
     * Copies the file metadata into a new request. File name, size, checksum, format and
     * compression come from fileRecord, and recordCount is passed through even when it is null.
     * Nothing in the body throws ServiceException itself.
     */
    private DataFileUploadRequest constructDataFileUploadRequest(DataSubmissionType submissionType,
                                                                 FileRecordDTO fileRecord,
                                                                 Integer recordCount,
                                                                 DCRReferenceInformation dcrRefInfo)
            throws ServiceException {

        DataFileUploadRequest document = new DataFileUploadRequest();

        // The DCR reference is attached only when given, which only the amendment path does.
        if (dcrRefInfo != null) {
            document.setDcrRefInfo(dcrRefInfo);
        }

        document.setSubmissionType(submissionType);
        document.setFileName(fileRecord.getFileName());
        document.setFileSize(fileRecord.getFileSize());
        // CREATE is set for every submission type, including amendments.
        document.setFileAction(FileAction.CREATE);
        document.setFileChecksum(fileRecord.getFileChecksum());
        document.setDataFormat(fileRecord.getFileFormat());
        document.setDataCompression(fileRecord.getCompressAlgorithm());
        document.setRecordNumber(recordCount);

        return document;
    }

}
