/*
 * Serves the notification-centre endpoints for system notifications stored as CRP messages: a
 * filtered, paged history listing, a download of the file attached to one message, and a view of
 * one message body parsed into a structured object. Request parameters are copied or converted
 * into listing criteria or a lookup key and handed to ICRPMessageService, and the returned DTOs
 * are mapped into the API response models. Both single-message endpoints check inputs in the same
 * order: a blank messageId gives 400, an unknown one gives 404, and later failures give 500. The
 * injected ObjectMapper is used only to parse stored message bodies.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.SystemNotificationApi;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPMessageCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPSystemNotificationMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.model.SystemNotificationHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.SystemNotificationRawMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.SystemNotificationRawMessageResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.SystemNotificationRecordPage;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import io.swagger.annotations.ApiParam;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * The PreAuthorize expression sits on the class, so every endpoint here needs either the API
 * authority or role 221, and it is checked before any method body runs.
 */
@HttpRequestLog
@Controller
@PreAuthorize("hasAuthority('API') || hasRole('221')")
public class SystemNotificationApiController implements SystemNotificationApi {

  /**
   * Source of all message data; the paged listing and both single-message lookups go through it.
   */
  protected @Autowired ICRPMessageService crpMessageService;

  /**
   * Parses stored message bodies in the raw-message endpoint and supplies the type factory that
   * builds its generic target type.
   */
  protected @Autowired ObjectMapper objectMapper;

  /**
   * Message types used as the listing filter whenever the caller sends no messageType values.
   * Arrays.asList gives a fixed-size list, and this same instance is handed to the criteria rather
   * than a copy.
   */
  public static final List<MessageType> SUPPORTED_MESSAGE_TYPE = Arrays.asList(
      MessageType.ACCOUNT_STATUS_CHANGE_NOTIFICATION,
      MessageType.ACCOUNT_OPERATION_STATE_CHANGE_NOTIFICATION,
      MessageType.CERTIFICATE_EXPIRY_NOTIFICATION,
      MessageType.CLIENT_SECRET_RENEWAL_NOTIFICATION,
      MessageType.MESSAGE_SIGNING_KEY_EXPIRY_NOTIFICATION,
      MessageType.CRP_SYSTEM_NOTIFICATION);

  @Override
  @ActivityLog(category = ActivityCategory.NOTIFICATION_CENTRE, type = ActivityType.SYSTEM_NOTIFICATION, actionType = ActivityActionType.VIEW, messageExpression = "'List system notification records'")
  public ResponseEntity<SystemNotificationHistoryResponse> listSystemNotificationHistory(
      @Size(max = 35) @ApiParam("Message ID of the system notification record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,
      @ApiParam("Message Type of the system notification record to be queried") @Valid @RequestParam(value = "messageType", required = false) List<String> messageType,
      @Size(max = 35) @ApiParam(value = "Related file name of the system notification to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName,
      @ApiParam(value = "Message Status of the system notification record to be queried", allowableValues = "SUCCESS, ERROR, RECEIVED, ACTION_PENDING, REPLIED") @Valid @RequestParam(value = "status", required = false) List<String> status,
      @ApiParam("Created after date-time of the system notification record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant createDatetimeFrom,
      @ApiParam(value = "Created before date-time of the system notification record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant createDatetimeTo,
      @ApiParam(value = "Exclude the resolved submission record on the query") @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,
      @ApiParam(value = "Page number of the system notification record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue = "0") Integer page,
      @ApiParam(value = "Size of the system notification record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size) {

    // Scalar filters are copied as given, null included; only the list filters and paging below
    // need conversion or defaults.
    ListCRPMessageCriteria criteria = new ListCRPMessageCriteria();
    criteria.setMessageId(messageId);
    criteria.setFileName(fileName);
    criteria.setCreateDatetimeFrom(createDatetimeFrom);
    criteria.setCreateDatetimeTo(createDatetimeTo);
    criteria.setExcludeResolved(excludeResolved);

    // Codes that fromCode does not resolve are dropped silently. If every code is unrecognized,
    // the criteria gets an empty list rather than SUPPORTED_MESSAGE_TYPE, because the fallback
    // applies only when the parameter is absent or empty.
    if (messageType != null && !messageType.isEmpty()) {
      List<MessageType> messageTypes = new ArrayList<>();
      for (String m : messageType) {
        MessageType type = MessageType.fromCode(m);
        if (type != null) {
          messageTypes.add(type);
        }
      }
      criteria.setMessageTypes(messageTypes);
    } else {

      criteria.setMessageTypes(SUPPORTED_MESSAGE_TYPE);
    }

    // With no status values, statuses stays unset on the criteria.
    if (status != null && !status.isEmpty()) {
      List<CRPMessageStatus> statuses = new ArrayList<>();
      for (String s : status) {
        // valueOf needs the exact constant name, so "ERROR" matches but "error" throws
        // IllegalArgumentException out of the method instead of being skipped.
        CRPMessageStatus st = CRPMessageStatus.valueOf(s);
        if (st != null) {
          statuses.add(st);
        }
      }
      criteria.setStatuses(statuses);
    }

    // Spring fills page with 0 when the parameter is missing, but size has no default, so an
    // omitted size leaves the criteria's own size value in place.
    if (page != null) {
      criteria.setPage(page);
    }
    if (size != null) {
      criteria.setSize(size);
    }
    PageDTO<CRPMessageDTO> records = crpMessageService.listCRPMessages(criteria);
    SystemNotificationRecordPage data = new SystemNotificationRecordPage();
    // A null page result still yields a success response: page and size echo the criteria, totals
    // are zero, and the record list is left unset.
    if (records == null) {
      data.setPage(criteria.getPage());
      data.setSize(criteria.getSize());
      data.setTotalPages(0);
      data.setTotal(0L);
    } else {
      // Paging fields come from the service result rather than the request, so they show the page
      // and size the service actually applied.
      data.setPage(records.getPageNumber());
      data.setSize(records.getPageSize());
      data.setTotalPages(records.getTotalPages());
      data.setTotal(records.getTotalRecords());
      data.setRecord(CRPSystemNotificationMapper.MAPPER.toSystemNotificationRecords(records.getData()));
    }

    // successResponse builds an instance of the given response class, and the page data is
    // attached to it afterwards.
    SystemNotificationHistoryResponse response = GenericApiResponseUtils.successResponse(SystemNotificationHistoryResponse.class);
    response.setData(data);
    return ResponseEntity.ok(response);
  }

  @Override
  @ActivityLog(category = ActivityCategory.NOTIFICATION_CENTRE, type = ActivityType.SYSTEM_NOTIFICATION, actionType = ActivityActionType.VIEW, messageExpression = "'Download file of system notification with messageId: ' + params[0]")
  public ResponseEntity<Resource> downloadFile(
      @Size(max = 35) @ApiParam(value = "Message ID of the system notification to be queried", required = true) @PathVariable("messageId") String messageId) {
    // hasText rejects null, empty and whitespace-only IDs, so an ID of "  " returns 400 without a
    // lookup.
    if (!StringUtils.hasText(messageId)) {
      return ResponseEntity.badRequest().body(null);
    }
    CRPMessageDTO message = crpMessageService.findByMessageId(messageId);
    if (message == null) {
      return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
    }

    // A message with no attached file gives a 500 rather than a 404, because the message itself
    // was found.
    FileRecordDTO fileRecord = message.getFileRecord();
    if (fileRecord == null) {
      return ResponseEntity.internalServerError().body(null);
    }
    // Decrypts the stored file into a MultipartFile, and a null result also maps to 500. The
    // response body is the file's Resource, and no headers are set here.
    MultipartFile file = fileRecord.toDecryptedMultipartFile(false);
    if (file == null) {
      return ResponseEntity.internalServerError().body(null);
    }
    return ResponseEntity.ok(file.getResource());
  }

  @Override
  @ActivityLog(category = ActivityCategory.NOTIFICATION_CENTRE, type = ActivityType.SYSTEM_NOTIFICATION, actionType = ActivityActionType.VIEW, messageExpression = "'View data file download notification details with messageId: ' + params[0]")
  public ResponseEntity<SystemNotificationRawMessageResponse> getSystemNotificationRawMessage(
      @Size(max = 35) @ApiParam(value = "Message ID of the system notification to be queried", required = true) @PathVariable("messageId") String messageId) {
    if (!StringUtils.hasText(messageId)) {
      return ResponseEntity.badRequest().body(null);
    }
    CRPMessageDTO message = crpMessageService.findByMessageId(messageId);
    if (message == null) {
      return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
    }
    // The message type picks the concrete BusinessDocument class, and the parametric JavaType
    // makes Jackson read the body as CRPMessageRoot of that class; for example, a type whose
    // document class is X is parsed as CRPMessageRoot<X>.
    Class<? extends BusinessDocument> messageType = message.getMessageType().getDocumentClass();
    JavaType javaType = objectMapper.getTypeFactory().constructParametricType(CRPMessageRoot.class, messageType);

    // The wrapper and its data object are built before parsing, so both parse paths below fill and
    // return the same response.
    SystemNotificationRawMessageResponse response = GenericApiResponseUtils.successResponse(SystemNotificationRawMessageResponse.class);
    SystemNotificationRawMessage rawMessage = new SystemNotificationRawMessage();
    response.setData(rawMessage);
    try {
      Object obj = objectMapper.readValue(message.getMessageBody(), javaType);
      rawMessage.setRawMessage(obj);
      return ResponseEntity.ok(response);
    } catch (JsonProcessingException e) {
      // When the body does not fit the typed structure, it is parsed again as a plain string-keyed
      // map so the caller still sees its content; only a body that cannot be read as a JSON object
      // ends in 500.
      log.error("Failed to deserialize the message [{}] to type [{}]", message.getMessageBody(), javaType);
      try {
        TypeReference<HashMap<String, Object>> type = new TypeReference<HashMap<String, Object>>() {
        };
        HashMap<String, Object> obj = objectMapper.readValue(message.getMessageBody(), type);
        rawMessage.setRawMessage(obj);
        return ResponseEntity.ok(response);
      } catch (JsonProcessingException e1) {
        log.error("Failed to deserialize the message [{}] to HashMap", message.getMessageBody());
        return ResponseEntity.internalServerError().body(null);
      }
    }
  }

}
