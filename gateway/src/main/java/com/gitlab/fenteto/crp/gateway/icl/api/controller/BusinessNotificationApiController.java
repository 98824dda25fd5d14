/*
 * Serves the business notification part of the gateway API: file downloads, detail views, a
 * filtered and paged history list, replies, and status updates. Each detail view looks up the
 * primary message by its id. It then fetches the related messages and sorts them by type, and
 * sometimes by status, into the lists of the response. The history list turns optional request
 * parameters into a ListCRPMessageCriteria and maps the page it gets back. Reply endpoints pack
 * text or a Base64-encoded file into a reply-details object for the injected reply service. The
 * message lookup service and the download and exception helpers are inherited from
 * CRPGenericApiController.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.BusinessNotificationApi;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.DCRReplyDetails;
import com.gitlab.fenteto.crp.gateway.icl.dto.PMDSPrescribedConsentListReplyDetails;
import com.gitlab.fenteto.crp.gateway.icl.dto.PMDSWithdrawalPrescribedConsentListReplyDetails;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPMessageCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPBusinessNotificationMapper;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPMessageMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ResultCode;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDCRDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDCRDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDataFileDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDataFileDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationPMDSPrescribedConsentListDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationPMDSPrescribedConsentListDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationRecordPage;
import com.gitlab.fenteto.crp.gateway.icl.model.CRAResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.DCRReminderMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.DCRReplyMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveNotificationRecordRequest;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageReplyService;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('211')")
public class BusinessNotificationApiController extends CRPGenericApiController implements BusinessNotificationApi {

    /**
     * Used only by the three reply endpoints; the detail and list endpoints read through the
     * inherited crpMessageService instead.
     */
    @Autowired
    private ICRPMessageReplyService crpMessageReplyService;

    /**
     * Default message-type filter for the history list when the caller sends no messageType. The
     * same list instance is handed to each criteria object, and Arrays.asList is fixed-size, so
     * code that receives it must not add to or remove from it.
     */
    public static final List<MessageType> SUPPORTED_MESSAGE_TYPE = Arrays.asList(
            MessageType.DATA_FILE_DOWNLOAD_NOTIFICATION,
            MessageType.DCR_FILE_DOWNLOAD_NOTIFICATION,
            MessageType.PRESCRIBED_CONSENT_LIST_DOWNLOAD_NOTIFICATION,
            MessageType.WITHDRAWAL_PRESCRIBED_CONSENT_LIST_DOWNLOAD_NOTIFICATION
    );

    /**
     * The four download endpoints differ only in the MessageType they pass to the inherited
     * downloadFileFromCRPMessage helper, which builds the file response. The activity log records
     * the message id taken from params[0].
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Download DCR file with messageId: ' + params[0]"
    )
    public ResponseEntity<Resource> downloadDCRFile(
            @Size(max = 35) @ApiParam(value = "Message ID of the DCR download notification to be queried", required = true) @PathVariable("messageId") String messageId) {
        // download DCR file.
        return downloadFileFromCRPMessage(messageId, MessageType.DCR_FILE_DOWNLOAD_NOTIFICATION, true);
    }

    /**
     * Same as the DCR download, but the message is looked up as a data file download notification.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Download Data submission file with messageId: ' + params[0]"
    )
    public ResponseEntity<Resource> downloadDataSubmissionFile(
            @Size(max = 35) @ApiParam(value = "Message ID of the data file download notification to be queried", required = true) @PathVariable("messageId") String messageId) {
        return downloadFileFromCRPMessage(messageId, MessageType.DATA_FILE_DOWNLOAD_NOTIFICATION, true);
    }

    /**
     * Same download flow, with the message treated as a prescribed consent list download
     * notification.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Download PMDS prescribed consent list file with messageId: ' + params[0]"
    )
    public ResponseEntity<Resource> downloadPMDSPrescribedConsentListFile(
            @Size(max = 35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification to be queried", required = true) @PathVariable("messageId") String messageId) {
        return downloadFileFromCRPMessage(messageId, MessageType.PRESCRIBED_CONSENT_LIST_DOWNLOAD_NOTIFICATION, true);
    }

    /**
     * Same download flow, with the message treated as a withdrawal of prescribed consent list
     * download notification.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Download PMDS withdrawal of prescribed consent list file with messageId: ' + params[0]"
    )
    public ResponseEntity<Resource> downloadPMDSWithdrawalPrescribedConsentListFile(
            @Size(max = 35) @ApiParam(value = "Message ID of the PMDS withdrawal of prescribed consent list download notification to be queried", required = true) @PathVariable("messageId") String messageId) {
        return downloadFileFromCRPMessage(messageId, MessageType.WITHDRAWAL_PRESCRIBED_CONSENT_LIST_DOWNLOAD_NOTIFICATION, true);
    }

    /**
     * Builds the DCR detail view from one primary message and its related messages. Reminders and
     * non-error acceptance replies are collected into lists, and a completion notice is set
     * directly on the detail. The last-update time is the latest creation time among the primary
     * message and the related messages that were used.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'View DCR download notification details with messageId: ' + params[0]"
    )
    public ResponseEntity<BusinessNotificationDCRDetailResponse> getDCRDownloadNotificationDetail(
            @Size(max = 35) @ApiParam(value = "Message ID of the DCR download notification to be queried", required = true) @PathVariable("messageId") String messageId) {

        // hasText rejects null, empty and whitespace-only ids. For example, " " returns 400 with
        // PARAMETER_IMPERFECT before any lookup is made.
        if (!StringUtils.hasText(messageId)) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            BusinessNotificationDCRDetailResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The messageId cannot be null"
                    )
            );
        }

        // A missing record gives 404 with RECORD_NOT_FOUND_ON_MESSAGE_ID rather than an empty
        // success body.
        final CRPMessageDTO dto = crpMessageService.findByMessageId(messageId);
        if (dto == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(
                    GenericApiResponseUtils.errorResponse(
                            BusinessNotificationDCRDetailResponse.class,
                            CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_MESSAGE_ID,
                            "Record not found"
                    )
            );
        }

        BusinessNotificationDCRDetailResponse response = GenericApiResponseUtils.successResponse(BusinessNotificationDCRDetailResponse.class);

        // The mapper fills the fields that come from the primary message; the loop below adds the
        // parts drawn from related messages.
        BusinessNotificationDCRDetail data = CRPBusinessNotificationMapper.MAPPER.toDCRDetail(dto);

        // The loop iterates this list directly, so it must not be null.
        List<CRPMessageDTO> relatedMessages = crpMessageService.getRelatedCRPMessage(messageId);
        List<DCRReminderMessage> dcrReminders = new ArrayList<>();
        List<DCRReplyMessage> dcrReplyMessages = new ArrayList<>();
        // The last-update time starts from the primary message's own creation time and can only
        // move later from here.
        Date lastUpdatedTime = dto.getCreationTime();

        for (CRPMessageDTO message : relatedMessages) {
            MessageType messageType = message.getMessageType();
            // Messages with no type cannot be classified, so they are skipped and do not affect
            // the last-update time.
            if (messageType == null) {
                continue;
            }

            switch (messageType) {
                case DCR_RESPONSE_REMINDER_NOTIFICATION:
                    // add reminders.
                    dcrReminders.add(CRPMessageMapper.MAPPER.toDCRReminderMessage(message));
                    break;
                // An acceptance notification in ERROR status is left out of the replies. Its
                // continue also skips the time update below, so a failed reply never moves the
                // last-update time.
                case DCR_FILE_ACCEPTANCE_NOTIFICATION:
                    // add DCR reply messages, skipping failed ones.
                    if (CRPMessageStatus.ERROR.equals(message.getMessageStatus())) {
                        continue;
                    }
                    dcrReplyMessages.add(CRPMessageMapper.MAPPER.toDCRReplyMessage(message));
                    break;
                // If several completion notifications exist, each one overwrites the previous, so
                // the last one in list order wins.
                case DCR_COMPLETION_NOTIFICATION:
                    // set completion notification.
                    data.setDcrCompletionNotification(CRPMessageMapper.MAPPER.toCRAResponseMessage(message));
                    break;
                // Inside a switch within a for loop, continue moves to the next message. Unrelated
                // types therefore skip the time update below, which runs only for the three
                // handled cases.
                default:
                    // do nothing.
                    continue;
            }

            // set up the lastUpdatedTime field.
            Date messageTime = message.getCreationTime();
            // If the primary message had no creation time, the first handled message's time is
            // taken as is. That time may itself be null, in which case the next handled message is
            // tried the same way.
            if (lastUpdatedTime == null) {
                lastUpdatedTime = messageTime;
                continue;
            }
            // Keeps the later of the two times. Example: primary created 10:00, reminder 11:00,
            // ERROR acceptance 12:00, completion 11:30. The ERROR message is skipped, so the
            // result is 11:30.
            if (messageTime != null && lastUpdatedTime.before(messageTime)) {
                lastUpdatedTime = messageTime;
            }
        }

        // The lists are always set, even when empty, so the response carries empty arrays rather
        // than nulls.
        data.setReminderMessages(dcrReminders);
        data.setRepliedMessages(dcrReplyMessages);
        data.setLastUpdateDatetime(lastUpdatedTime);

        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * Builds the data file detail view: the primary message plus every related processing-result
     * notification as a CRA response. No status filter and no last-update calculation apply here.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'View data file download notification details with messageId: ' + params[0]"
    )
    public ResponseEntity<BusinessNotificationDataFileDetailResponse> getDataFileDownloadNotificationDetail(
            @Size(max = 35) @ApiParam(value = "Message ID of the data file download notification to be queried", required = true) @PathVariable("messageId") String messageId) {

        // Blank or null ids return 400 before the service is called, matching the other detail
        // endpoints.
        if (!StringUtils.hasText(messageId)) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            BusinessNotificationDataFileDetailResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The messageId cannot be null"
                    )
            );
        }

        // Unknown ids give 404 with the same code and text as the DCR detail endpoint.
        final CRPMessageDTO message = crpMessageService.findByMessageId(messageId);
        if (message == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(
                    GenericApiResponseUtils.errorResponse(
                            BusinessNotificationDataFileDetailResponse.class,
                            CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_MESSAGE_ID,
                            "Record not found"
                    )
            );
        }

        BusinessNotificationDataFileDetailResponse response = GenericApiResponseUtils.successResponse(BusinessNotificationDataFileDetailResponse.class);

        BusinessNotificationDataFileDetail data = CRPBusinessNotificationMapper.MAPPER.toDataFileDetail(message);

        // Related messages are fetched by the same message id that located the primary record.
        List<CRPMessageDTO> messages = crpMessageService.getRelatedCRPMessage(messageId);
        List<CRAResponseMessage> craResponses = new ArrayList<>();

        // Messages with a null type are skipped before the switch, since switching on a null enum
        // would throw NullPointerException.
        for (CRPMessageDTO msg : messages) {
            MessageType messageType = msg.getMessageType();
            if (messageType == null) {
                continue;
            }

            switch (messageType) {
                // Processing-result notifications are kept whatever their status, including ERROR,
                // unlike the reply lists in the other detail views.
                case DATA_FILE_PROCESSING_RESULT_NOTIFICATION:
                    craResponses.add(CRPMessageMapper.MAPPER.toCRAResponseMessage(msg));
                    break;
                // All other related types are ignored.
                default:
                    continue;
            }
        }

        // An empty list is set when no result notifications exist, never null.
        data.setCraResponses(craResponses);

        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * Builds the prescribed consent list detail view. Only non-error processing-result
     * notifications are kept as replies, and only those kept replies can push the last-update time
     * past the primary message's creation time.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'View PMDS prescribed consent list download notification details with messageId: ' + params[0]"
    )
    public ResponseEntity<BusinessNotificationPMDSPrescribedConsentListDetailResponse> getPMDSPrescribedConsentListDownloadNotificationDetail(
            @Size(max = 35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification to be queried", required = true) @PathVariable("messageId") String messageId) {

        if (!StringUtils.hasText(messageId)) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            BusinessNotificationPMDSPrescribedConsentListDetailResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The messageId cannot be null"
                    )
            );
        }

        final CRPMessageDTO dto = crpMessageService.findByMessageId(messageId);
        if (dto == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(
                    GenericApiResponseUtils.errorResponse(
                            BusinessNotificationPMDSPrescribedConsentListDetailResponse.class,
                            CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_MESSAGE_ID,
                            "Record not found"
                    )
            );
        }

        BusinessNotificationPMDSPrescribedConsentListDetailResponse response = GenericApiResponseUtils.successResponse(BusinessNotificationPMDSPrescribedConsentListDetailResponse.class);

        BusinessNotificationPMDSPrescribedConsentListDetail data = CRPBusinessNotificationMapper.MAPPER.toPMDSPrescribedConsentListDetail(dto);

        List<CRPMessageDTO> relatedMessages = crpMessageService.getRelatedCRPMessage(messageId);
        List<CRAResponseMessage> replyMessages = new ArrayList<>();
        // The last-update time starts from the primary record and is raised by accepted replies
        // only.
        Date lastUpdatedTime = dto.getCreationTime();

        for (CRPMessageDTO message : relatedMessages) {
            MessageType messageType = message.getMessageType();
            if (messageType == null) {
                continue;
            }

            // Only one related type matters here; every other type, and any ERROR reply, falls to
            // a continue and is neither listed nor timed.
            switch (messageType) {
                case PRESCRIBED_CONSENT_LIST_PROCESSING_RESULT_NOTIFICATION:
                    // add reply messages.
                    if (CRPMessageStatus.ERROR.equals(message.getMessageStatus())) {
                        // Failed processing results are excluded from both the reply list and the
                        // last-update time.
                        continue;
                    }
                    replyMessages.add(CRPMessageMapper.MAPPER.toCRAResponseMessage(message));

                    // set up the lastUpdatedTime field.
                    Date messageTime = message.getCreationTime();
                    // With no earlier time known, this reply's time is taken even if null. The
                    // continue here only moves on to the next message, so it acts like the break
                    // below.
                    if (lastUpdatedTime == null) {
                        lastUpdatedTime = messageTime;
                        continue;
                    }
                    // Example: primary at 09:00, replies at 09:30 and 09:10 in that order. The
                    // result is 09:30, because 09:10 is not after 09:30.
                    if (messageTime != null && lastUpdatedTime.before(messageTime)) {
                        lastUpdatedTime = messageTime;
                    }
                    // Ends the only handled case; the loop then moves to the next related message.
                    break;
                default:
                    // do nothing.
                    continue;
            }
        }

        // Set even when empty, so clients always receive a list.
        data.setRepliedMessages(replyMessages);

        // This is the primary message's creation time when no non-error reply was found.
        data.setLastUpdateDatetime(lastUpdatedTime);

        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * Mirrors the prescribed consent list detail, but keeps withdrawal processing-result
     * notifications. It returns the same response and detail types as the non-withdrawal endpoint.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'View PMDS withdrawal of prescribed consent list download notification details with messageId: ' + params[0]"
    )
    public ResponseEntity<BusinessNotificationPMDSPrescribedConsentListDetailResponse> getPMDSWithdrawalPrescribedConsentListDownloadNotificationDetail(
            @Size(max = 35) @ApiParam(value = "Message ID of the PMDS withdrawal of prescribed consent list download notification to be queried", required = true) @PathVariable("messageId") String messageId) {

        // Blank ids are rejected with 400 before any lookup.
        if (!StringUtils.hasText(messageId)) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            BusinessNotificationPMDSPrescribedConsentListDetailResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The messageId cannot be null"
                    )
            );
        }

        // Unknown ids return 404 with RECORD_NOT_FOUND_ON_MESSAGE_ID.
        final CRPMessageDTO dto = crpMessageService.findByMessageId(messageId);
        if (dto == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(
                    GenericApiResponseUtils.errorResponse(
                            BusinessNotificationPMDSPrescribedConsentListDetailResponse.class,
                            CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_MESSAGE_ID,
                            "Record not found"
                    )
            );
        }

        BusinessNotificationPMDSPrescribedConsentListDetailResponse response = GenericApiResponseUtils.successResponse(BusinessNotificationPMDSPrescribedConsentListDetailResponse.class);

        BusinessNotificationPMDSPrescribedConsentListDetail data = CRPBusinessNotificationMapper.MAPPER.toPMDSPrescribedConsentListDetail(dto);

        List<CRPMessageDTO> relatedMessages = crpMessageService.getRelatedCRPMessage(messageId);
        List<CRAResponseMessage> replyMessages = new ArrayList<>();
        // Starts from the primary record's creation time; only kept withdrawal replies can raise
        // it.
        Date lastUpdatedTime = dto.getCreationTime();

        for (CRPMessageDTO message : relatedMessages) {
            MessageType messageType = message.getMessageType();
            if (messageType == null) {
                continue;
            }

            switch (messageType) {
                // Same rules as the non-withdrawal view: ERROR replies are skipped entirely, and
                // the latest non-null creation time among kept replies wins.
                case WITHDRAWAL_PRESCRIBED_CONSENT_LIST_PROCESSING_RESULT_NOTIFICATION:
                    // add reply messages.
                    if (CRPMessageStatus.ERROR.equals(message.getMessageStatus())) {
                        continue;
                    }
                    replyMessages.add(CRPMessageMapper.MAPPER.toCRAResponseMessage(message));

                    // set up the lastUpdatedTime field.
                    Date messageTime = message.getCreationTime();
                    // A null starting time is replaced by this reply's time, which may itself be
                    // null.
                    if (lastUpdatedTime == null) {
                        lastUpdatedTime = messageTime;
                        continue;
                    }
                    if (messageTime != null && lastUpdatedTime.before(messageTime)) {
                        lastUpdatedTime = messageTime;
                    }
                    // Ends the single handled case; other types fall to the default continue.
                    break;
                default:
                    // do nothing.
                    continue;
            }
        }

        // Always a list, possibly empty, never null.
        data.setRepliedMessages(replyMessages);

        data.setLastUpdateDatetime(lastUpdatedTime);

        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * Lists business notification records by optional filters and returns one page. Every
     * parameter is optional. Absent filters are left null on the criteria, except message types,
     * which default to the supported list.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'List business notification records'"
    )
    public ResponseEntity<BusinessNotificationHistoryResponse> listBusinessNotificationHistory(
            @Size(max = 35) @ApiParam(value = "Message ID of the business notification record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,
            @ApiParam(value = "Message Type of the business notification record to be queried") @Valid @RequestParam(value = "messageType", required = false) List<String> messageType,
            @Size(max = 35) @ApiParam(value = "Related file name of the business notification to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName,
            @Size(max = 35) @ApiParam(value = "Related DCR reference ID of the business notification to be queried") @Valid @RequestParam(value = "dcrReferenceId", required = false) String dcrReferenceId,
            @ApiParam(value = "Message Status of the business notification record to be queried", allowableValues = "SUCCESS, ERROR, RECEIVED, ACTION_PENDING, REPLIED") @Valid @RequestParam(value = "status", required = false) List<String> status,
            @ApiParam(value = "Created after date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,
            @ApiParam(value = "Created before date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,
            @ApiParam(value = "Exclude the resolved submission record on the query") @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,
            @ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page,
            @ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size) {

        // Each filter is copied onto the criteria as received; whether a null field means "no
        // filter" is decided by the service reading the criteria.
        ListCRPMessageCriteria criteria = new ListCRPMessageCriteria();
        criteria.setMessageId(messageId);
        criteria.setFileName(fileName);
        criteria.setDcrReferenceId(dcrReferenceId);
        // Request dates are bound as java.util.Date from ISO date-time strings and converted to
        // Instant for the criteria. Absent dates stay null.
        criteria.setCreateDatetimeFrom(createDatetimeFrom == null ? null : createDatetimeFrom.toInstant());
        criteria.setCreateDatetimeTo(createDatetimeTo == null ? null : createDatetimeTo.toInstant());
        criteria.setExcludeResolved(excludeResolved);

        // Codes are translated with MessageType.fromCode, and any code it maps to null is dropped
        // without error. If every supplied code is unknown, an empty list is set, not the
        // supported defaults.
        if (messageType != null && !messageType.isEmpty()) {
            List<MessageType> messageTypes = new ArrayList<>();
            for (String m : messageType) {
                MessageType type = MessageType.fromCode(m);
                if (type != null) {
                    messageTypes.add(type);
                }
            }
            criteria.setMessageTypes(messageTypes);
        }else {
            criteria.setMessageTypes(SUPPORTED_MESSAGE_TYPE);
        }

        // With no status parameter, the criteria's status list is left untouched.
        if (status != null && !status.isEmpty()) {
            List<CRPMessageStatus> statuses = new ArrayList<>();
            for (String s : status) {
                CRPMessageStatus messageStatus;
                try {
                    // Enum.valueOf needs the exact constant name, so "SUCCESS" matches but
                    // "success" throws and is skipped. As with message types, an all-unknown input
                    // sets an empty list.
                    messageStatus = CRPMessageStatus.valueOf(s);
                } catch (IllegalArgumentException e) {
                    // skip unknown statuses.
                    continue;
                }
                if (messageStatus != null) {
                    statuses.add(messageStatus);
                }
            }
            criteria.setStatuses(statuses);
        }

        // Spring supplies 0 when the page parameter is absent, so this guard only matters when the
        // method is called directly with null.
        if (page != null) {
            criteria.setPage(page);
        }
        // With no size given, the criteria keeps whatever size it was built with.
        if (size != null) {
            criteria.setSize(size);
        }

        // A null result is handled below instead of being treated as an error.
        PageDTO<CRPMessageDTO> records = crpMessageService.listCRPMessages(criteria);

        BusinessNotificationRecordPage data = new BusinessNotificationRecordPage();
        // A null page is reported as an empty result that echoes the criteria's page and size with
        // zero totals, and no record list is set.
        if (records == null) {
            data.setPage(criteria.getPage());
            data.setSize(criteria.getSize());
            data.setTotalPages(0);
            data.setTotal(0L);
        }else {
            // The page metadata comes from the service's result, so it reflects what the query
            // actually used, not the raw request values.
            data.setPage(records.getPageNumber());
            data.setSize(records.getPageSize());
            data.setTotalPages(records.getTotalPages());
            data.setTotal(records.getTotalRecords());
            data.setRecord(CRPBusinessNotificationMapper.MAPPER.toBusinessNotificationRecords(records.getData()));
        }

        // The history endpoint always succeeds with 200 once the query returns; an empty result
        // still yields a success response.
        BusinessNotificationHistoryResponse response = GenericApiResponseUtils.successResponse(BusinessNotificationHistoryResponse.class);
        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * Replies to a DCR download notification with ACCEPT or REJECT plus reply data, given either
     * as inline text or as an uploaded file with a format. Invalid input is answered with 400
     * before the reply service is called.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Reply DCR download notification with messageId: ' + params[0] + 'of result: ' + params[1]"
    )
    public ResponseEntity<GenericApiResponse> replyDCR(
            @Size(max = 35) @ApiParam(value = "Message ID of the DCR download notification going to reply", required = true) @PathVariable("messageId") String messageId,
            @ApiParam(value = "The result of the data correction request", required = true, allowableValues = "ACCEPT, REJECT") @RequestParam(value = "result", required = true)  String result,
            @ApiParam(value = "The content of the field <env_data> when submitting to CRP. If provided, dataFileFormat and dataFile will be ignored") @RequestParam(value = "replyData", required = false) String replyData,
            @ApiParam(value = "The file format of the data submitting to CRP.", required = true) @RequestParam(value = "replyDataFileFormat", required = false) String replyDataFileFormat,
            @ApiParam(value = "The file of the data submitting to CRP") @Valid @RequestPart(value = "replyDataFile", required = false) MultipartFile replyDataFile) {

        // The message id is copied as given; its existence is not checked here, so that is left to
        // the reply service.
        DCRReplyDetails replyDetails = new DCRReplyDetails();
        replyDetails.setMessageId(messageId);
        ResultCode resultCode;
        // ResultCode.valueOf throws IllegalArgumentException for names that do not match exactly.
        // That case is turned into null, so a single check below handles it.
        try {
            resultCode = ResultCode.valueOf(result);
        } catch (IllegalArgumentException e) {
            resultCode = null;
        }
        // An unrecognised result such as "accept" in lower case returns 400 with
        // PARAMETER_IMPERFECT.
        if (resultCode == null) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The resultCode is invalid"));
        }
        replyDetails.setResultCode(resultCode);

        // set replied data to replyDetails.
        if (StringUtils.hasText(replyData)) {
            // if the replyData is presented, dataFileFormat and dataFile are optional to the request, and will be ignored to handle.
            replyDetails.setReplyText(replyData);
            // Text replies always carry a text/plain type. If replyData has text, any uploaded
            // file and format are ignored.
            replyDetails.setReplyFileMimeType("text/plain");
        } else if (replyDataFile != null && StringUtils.hasText(replyDataFileFormat)) {
            // set the reply data in file format.
            try {
                // The whole upload is read into memory and Base64-encoded. Output grows to four
                // characters per three bytes, rounded up: a 10-byte file becomes 16 characters.
                replyDetails.setReplyEncodedFileBytes(Base64.getEncoder().encodeToString(replyDataFile.getBytes()));
            } catch (IOException e) {
                // A read failure becomes 400 with CANNOT_OPEN_INPUT_STREAM instead of an exception
                // escaping the controller.
                return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.CANNOT_OPEN_INPUT_STREAM, "Failed to read for replyDataFile"));
            }
            // The file path needs both the file and a non-blank format. A file sent without a
            // format falls through to the "No reply data set available" error.
            replyDetails.setReplyFileName(replyDataFile.getOriginalFilename());
            replyDetails.setReplyFileMimeType(replyDataFileFormat);
        } else {
            // no reply data set available.
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "No reply data set available"));
        }

        // reply DCR message.
        try {
            // A ServiceException from the reply service is mapped to a response by the inherited
            // handler. Any other exception is not caught here.
            crpMessageReplyService.replyDCRMessage(replyDetails);
        } catch (ServiceException se) {
            // The inherited handler builds the error body typed as GenericApiResponse, like the
            // other replies.
            return handleServiceException(se, GenericApiResponse.class);
        }

        // Success is a plain 200 body without data; only the reply service's side effects record
        // the reply.
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Replies to a prescribed consent list download notification. It takes the same text-or-file
     * rules as the DCR reply but has no result code, so reply data is the only required input.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Reply PMDS prescribed consent list download notification with messageId: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> replyPMDSPrescribedConsentList(
            @Size(max = 35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification going to reply", required = true) @PathVariable("messageId") String messageId,
            @ApiParam(value = "The content of the field <enc_data> when submitting to CRP. If provided, dataFileFormat and dataFile will be ignored") @RequestParam(value = "replyData", required = false) String replyData,
            @ApiParam(value = "The file format of the data submitting to CRP. Required if replyDataFile is presented.") @RequestParam(value = "replyDataFileFormat", required = false) String replyDataFileFormat,
            @ApiParam(value = "The file of the data submitting to CRP") @Valid @RequestPart(value = "replyDataFile", required = false) MultipartFile replyDataFile) {

        // Only the message id and reply data are set; there is no result code on this reply type.
        PMDSPrescribedConsentListReplyDetails replyDetails = new PMDSPrescribedConsentListReplyDetails();
        replyDetails.setMessageId(messageId);

        // set replied data to replyDetails.
        if (StringUtils.hasText(replyData)) {
            // if the replyData is presented, dataFileFormat and dataFile are optional to the request, and will be ignored to handle.
            replyDetails.setReplyText(replyData);
            // Inline text takes precedence and is typed text/plain; an uploaded file is then
            // ignored.
            replyDetails.setReplyFileMimeType("text/plain");
        } else if (replyDataFile != null && StringUtils.hasText(replyDataFileFormat)) {
            // set the reply data in file format.
            try {
                // The upload is held in memory and Base64-encoded into a string before sending.
                replyDetails.setReplyEncodedFileBytes(Base64.getEncoder().encodeToString(replyDataFile.getBytes()));
            } catch (IOException e) {
                // An unreadable upload returns 400 with CANNOT_OPEN_INPUT_STREAM.
                return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.CANNOT_OPEN_INPUT_STREAM, "Failed to read for replyDataFile"));
            }
            // The client's original file name and the given format travel with the encoded bytes.
            replyDetails.setReplyFileName(replyDataFile.getOriginalFilename());
            replyDetails.setReplyFileMimeType(replyDataFileFormat);
        } else {
            // no reply data set available.
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "No reply data set available"));
        }

        // reply prescribed consent list message.
        try {
            // A ServiceException is passed to the inherited handler; success falls through to a
            // 200 response.
            crpMessageReplyService.replyPMDSPrescribedConsentListMessage(replyDetails);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        }

        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Same flow as the prescribed consent list reply, but it builds withdrawal reply details and
     * calls the withdrawal reply method.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.NOTIFICATION_CENTRE,
            type = ActivityType.BUSINESS_NOTIFICATION,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Reply PMDS withdrawal of prescribed consent list download notification with messageId: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> replyPMDSWithdrawalPrescribedConsentList(
            @Size(max = 35) @ApiParam(value = "Message ID of the PMDS withdrawal of prescribed consent list download notification going to reply", required = true) @PathVariable("messageId") String messageId,
            @ApiParam(value = "The content of the field <enc_data> when submitting to CRP. If provided, dataFileFormat and dataFile will be ignored") @RequestParam(value = "replyData", required = false) String replyData,
            @ApiParam(value = "The file format of the data submitting to CRP. Required if replyDataFile is presented.") @RequestParam(value = "replyDataFileFormat", required = false) String replyDataFileFormat,
            @ApiParam(value = "The file of the data submitting to CRP") @Valid @RequestPart(value = "replyDataFile", required = false) MultipartFile replyDataFile) {

        // A separate details type is used so the reply service can route the withdrawal reply on
        // its own path.
        PMDSWithdrawalPrescribedConsentListReplyDetails replyDetails = new PMDSWithdrawalPrescribedConsentListReplyDetails();
        replyDetails.setMessageId(messageId);

        // set replied data to replyDetails.
        if (StringUtils.hasText(replyData)) {
            // if the replyData is presented, dataFileFormat and dataFile are optional to the request, and will be ignored to handle.
            replyDetails.setReplyText(replyData);
            // As in the other replies, non-blank text wins and is sent as text/plain.
            replyDetails.setReplyFileMimeType("text/plain");
        } else if (replyDataFile != null && StringUtils.hasText(replyDataFileFormat)) {
            // set the reply data in file format.
            try {
                // Base64 encoding of the full upload; a 3-byte file becomes 4 characters.
                replyDetails.setReplyEncodedFileBytes(Base64.getEncoder().encodeToString(replyDataFile.getBytes()));
            } catch (IOException e) {
                return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.CANNOT_OPEN_INPUT_STREAM, "Failed to read for replyDataFile"));
            }
            replyDetails.setReplyFileName(replyDataFile.getOriginalFilename());
            replyDetails.setReplyFileMimeType(replyDataFileFormat);
        } else {
            // no reply data set available.
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "No reply data set available"));
        }

        // reply withdrawal of prescribed consent list message.
        try {
            // Service failures of type ServiceException go to the inherited handler; other
            // exceptions propagate.
            crpMessageReplyService.replyPMDSWithdrawalPrescribedConsentListMessage(replyDetails);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        }

        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Answers every call with HTTP 501 and ACTION_NOT_AVAILABLE without reading messageId or the
     * request body.
     */
    @Override
    public ResponseEntity<GenericApiResponse> updateDCRDownloadNotificationStatus(
            @Size(max = 35) @ApiParam(value = "Message ID of the DCR download notification to be updated", required = true) @PathVariable("messageId") String messageId,
            @ApiParam(value = "") @Valid @RequestBody ResolveNotificationRecordRequest update) {
        GenericApiResponse response = GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.ACTION_NOT_AVAILABLE);
        return ResponseEntity.status(HttpStatus.NOT_IMPLEMENTED).body(response);
    }

    /**
     * Returns HTTP 501 with ACTION_NOT_AVAILABLE whatever the input.
     */
    @Override
    public ResponseEntity<GenericApiResponse> updateDataFileDownloadNotificationStatus(
            @Size(max = 35) @ApiParam(value = "Message ID of the data file download notification to be updated", required = true) @PathVariable("messageId") String messageId,
            @ApiParam(value = "") @Valid @RequestBody ResolveNotificationRecordRequest update) {
        GenericApiResponse response = GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.ACTION_NOT_AVAILABLE);
        return ResponseEntity.status(HttpStatus.NOT_IMPLEMENTED).body(response);
    }

    /**
     * Returns HTTP 501 with ACTION_NOT_AVAILABLE for any message id and body.
     */
    @Override
    public ResponseEntity<GenericApiResponse> updatePMDSPrescribedConsentListDownloadNotificationStatus(
            @Size(max = 35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification to be updated", required = true) @PathVariable("messageId") String messageId,
            @ApiParam(value = "") @Valid @RequestBody ResolveNotificationRecordRequest update) {
        GenericApiResponse response = GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.ACTION_NOT_AVAILABLE);
        return ResponseEntity.status(HttpStatus.NOT_IMPLEMENTED).body(response);
    }

    /**
     * Returns HTTP 501 with ACTION_NOT_AVAILABLE; its arguments are not used.
     */
    @Override
    public ResponseEntity<GenericApiResponse> updatePMDSWithdrawalPrescribedConsentListDownloadNotificationStatus(
            @Size(max = 35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification to be updated", required = true) @PathVariable("messageId") String messageId,
            @ApiParam(value = "") @Valid @RequestBody ResolveNotificationRecordRequest update) {
        GenericApiResponse response = GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.ACTION_NOT_AVAILABLE);
        return ResponseEntity.status(HttpStatus.NOT_IMPLEMENTED).body(response);
    }
}
