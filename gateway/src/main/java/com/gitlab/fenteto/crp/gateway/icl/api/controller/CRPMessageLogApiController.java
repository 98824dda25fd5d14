/*
 * Serves read-only views of the CRP message log: a filtered, paged list, the detail of one
 * message, and a tree of messages related to one message. Each endpoint turns its request
 * parameters into calls on ICRPMessageService, maps the returned CRPMessageDTO values through
 * CRPMessageLogMapper.MAPPER into response models, and wraps them with
 * GenericApiResponseUtils.successResponse. Callers need the API authority or role 801, and each
 * endpoint records a VIEW activity. The two single-message endpoints answer 400 for a blank id and
 * 404 for an unknown id, both with an empty body instead of an error wrapper. The injected service
 * is the only state the endpoints share.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.CRPMessageLogApi;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPMessageCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPMessageLogMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogRecordPage;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogRelatedMessageNode;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogRelatedMessages;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogRelatedMessagesResponse;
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
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * CRP Message Log API Controller Implementation
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('801')")
public class CRPMessageLogApiController implements CRPMessageLogApi {

    /**
     * Every lookup and the paged query go through this service; the controller keeps nothing else
     * between requests.
     */
    @Autowired
    private ICRPMessageService crpMessageService;

    /**
     * Copies the query parameters into one ListCRPMessageCriteria, calls the service once, then
     * shapes the page. messageId and source are limited to 35 characters and destination to 100.
     */
    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CRP_MESSAGE_LOG, actionType = ActivityActionType.VIEW, messageExpression = "'List CRP message log records'")
    public ResponseEntity<CRPMessageLogHistoryResponse> listCRPMessageLog(
            @Size(max = 35) @ApiParam(value = "Message ID") @Valid @RequestParam(value = "messageId", required = false) String messageId,
            @ApiParam(value = "Message Type codes") @Valid @RequestParam(value = "messageType", required = false) List<String> messageType,
            @ApiParam(value = "Message Status") @Valid @RequestParam(value = "status", required = false) List<String> status,
            @Size(max = 35) @ApiParam(value = "Source participant") @Valid @RequestParam(value = "source", required = false) String source,
            @Size(max = 100) @ApiParam(value = "Destination participant") @Valid @RequestParam(value = "destination", required = false) String destination,
            @ApiParam(value = "Creation time from") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant createDatetimeFrom,
            @ApiParam(value = "Creation time to") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant createDatetimeTo,
            @ApiParam(value = "Page number", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue = "0") Integer page,
            @ApiParam(value = "Page size") @Valid @RequestParam(value = "size", required = false) Integer size) {

        // Build criteria
        ListCRPMessageCriteria criteria = new ListCRPMessageCriteria();
        // Absent filters are passed as null; the service decides what null means.
        criteria.setMessageId(messageId);
        criteria.setSource(source);
        criteria.setDestination(destination);
        // Spring parses both creation-time bounds as ISO date-times into Instants, and they are
        // forwarded unchanged.
        criteria.setCreateDatetimeFrom(createDatetimeFrom);
        criteria.setCreateDatetimeTo(createDatetimeTo);

        // Convert message types
        if (messageType != null && !messageType.isEmpty()) {
            // A code for which fromCode returns null is dropped. For example, with two codes of
            // which one is unknown, only the known one's type is kept.
            List<MessageType> messageTypes = new java.util.ArrayList<>();
            for (String m : messageType) {
                MessageType type = MessageType.fromCode(m);
                if (type != null) {
                    messageTypes.add(type);
                }
            }
            // This runs even when every code was dropped, so a request with only unknown codes
            // sets an empty list, while omitting the parameter leaves messageTypes null.
            criteria.setMessageTypes(messageTypes);
        }

        // Convert statuses
        if (status != null && !status.isEmpty()) {
            // Statuses follow the same rule as types: unmatched names are skipped and the rest are
            // kept in request order.
            List<CRPMessageStatus> statuses = new java.util.ArrayList<>();
            for (String s : status) {
                try {
                    // valueOf needs the exact constant name and is case-sensitive. A value that
                    // matches no constant is skipped, like an unknown type code.
                    CRPMessageStatus messageStatus = CRPMessageStatus.valueOf(s);
                    statuses.add(messageStatus);
                } catch (IllegalArgumentException e) {
                    // Ignore invalid status
                }
            }
            // As with types, a request such as status=foo sets an empty list here rather than
            // leaving statuses null.
            criteria.setStatuses(statuses);
        }

        // Set pagination
        if (page != null) {
            // Because of defaultValue "0", Spring supplies 0 when page is missing, so this
            // normally runs. The null check only matters for direct calls.
            criteria.setPage(page);
        }
        if (size != null) {
            // size has no default, so an omitted size leaves whatever size the criteria already
            // holds.
            criteria.setSize(size);
        }

        // Call service
        PageDTO<CRPMessageDTO> records = crpMessageService.listCRPMessages(criteria);

        // Build response
        CRPMessageLogRecordPage data = new CRPMessageLogRecordPage();
        // With no result, the requested page and size are echoed with zero totals. The log record
        // list is left unset.
        if (records == null) {
            // getSize() here may be the criteria's own value when the request gave no size.
            data.setPage(criteria.getPage());
            data.setSize(criteria.getSize());
            data.setTotalPages(0);
            data.setTotal(0L);
        } else {
            // Page figures come from the service result rather than from the request, so they show
            // what the service actually applied.
            data.setPage(records.getPageNumber());
            data.setSize(records.getPageSize());
            data.setTotalPages(records.getTotalPages());
            data.setTotal(records.getTotalRecords());
            // Only this branch fills the log record list.
            data.setLogRecord(CRPMessageLogMapper.MAPPER.toLogRecords(records.getData()));
        }

        // successResponse creates a fresh success response of the given class, and the page is
        // attached afterwards.
        CRPMessageLogHistoryResponse response = GenericApiResponseUtils.successResponse(CRPMessageLogHistoryResponse.class);
        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * params[0] in the activity message is the messageId path variable.
     */
    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CRP_MESSAGE_LOG, actionType = ActivityActionType.VIEW, messageExpression = "'View CRP message detail with messageId: ' + params[0]")
    public ResponseEntity<CRPMessageLogDetailResponse> getCRPMessageDetail(
            @Size(max = 35) @ApiParam(value = "Message ID", required = true) @PathVariable("messageId") String messageId) {

        // A blank or whitespace-only id gets a 400 with no body, and the service is not called.
        if (!org.springframework.util.StringUtils.hasText(messageId)) {
            // body(null) sends the status with no payload, not a GenericApiResponse error object.
            return ResponseEntity.badRequest().body(null);
        }

        // Get CRP message by messageId
        CRPMessageDTO message = crpMessageService.findByMessageId(messageId);

        // An unknown id gets a 404 with an empty body rather than an error response object.
        if (message == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
        }

        // Convert to detail model
        CRPMessageLogDetail detail = CRPMessageLogMapper.MAPPER.toDetail(message);

        // Build response
        CRPMessageLogDetailResponse response = GenericApiResponseUtils.successResponse(CRPMessageLogDetailResponse.class);
        // The response carries the single mapped detail record.
        response.setData(detail);
        return ResponseEntity.ok(response);
    }

    /**
     * Builds the current message, its parent and up to two levels of children.
     */
    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CRP_MESSAGE_LOG, actionType = ActivityActionType.VIEW, messageExpression = "'View related CRP messages for messageId: ' + params[0]")
    public ResponseEntity<CRPMessageLogRelatedMessagesResponse> getCRPRelatedMessages(
            @Size(max = 35) @ApiParam(value = "Message ID", required = true) @PathVariable("messageId") String messageId) {

        // This uses the same blank-id guard as the detail endpoint, before any service call is
        // made.
        if (!org.springframework.util.StringUtils.hasText(messageId)) {
            return ResponseEntity.badRequest().body(null);
        }

        // Get current CRP message by messageId
        CRPMessageDTO current = crpMessageService.findByMessageId(messageId);

        // Without the current message there is nothing to build a tree from, so the request ends
        // here with a 404.
        if (current == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
        }

        // Build related messages structure
        CRPMessageLogRelatedMessages relatedMessages = new CRPMessageLogRelatedMessages();

        // Set current message
        relatedMessages.setCurrent(CRPMessageLogMapper.MAPPER.toLogRecord(current));

        // Get parent message (correlated)
        if (org.springframework.util.StringUtils.hasText(current.getParentMessageId())) {
            // If the parent id points to a message that no longer resolves, the parent is left
            // unset without an error.
            CRPMessageDTO parent = crpMessageService.findByMessageId(current.getParentMessageId());
            // A parent id that does not resolve leaves the parent field unset.
            if (parent != null) {
                relatedMessages.setParent(CRPMessageLogMapper.MAPPER.toLogRecord(parent));
            }
        }

        // Get children messages (messages where this is the parent)
        List<CRPMessageDTO> children = crpMessageService.getRelatedCRPMessage(messageId);
        // When there are no children, the children field stays unset rather than being an empty
        // list.
        if (children != null && !children.isEmpty()) {
            // Each child becomes a node that holds its own log record and, when it has any, its
            // own child nodes.
            List<CRPMessageLogRelatedMessageNode> childNodes = new java.util.ArrayList<>();
            // Each child costs one more service call for its grandchildren. A message with a
            // parent and three children makes 1 + 1 + 1 + 3 = 6 service calls in all.
            for (CRPMessageDTO child : children) {
                CRPMessageLogRelatedMessageNode node = new CRPMessageLogRelatedMessageNode();
                node.setLogRecord(CRPMessageLogMapper.MAPPER.toLogRecord(child));

                // Get grandchildren messages (one level only)
                List<CRPMessageDTO> grandchildren = crpMessageService.getRelatedCRPMessage(child.getMessageId());
                if (grandchildren != null && !grandchildren.isEmpty()) {
                    List<CRPMessageLogRelatedMessageNode> gcNodes = new java.util.ArrayList<>();
                    for (CRPMessageDTO gc : grandchildren) {
                        CRPMessageLogRelatedMessageNode gcNode = new CRPMessageLogRelatedMessageNode();
                        gcNode.setLogRecord(CRPMessageLogMapper.MAPPER.toLogRecord(gc));
                        gcNodes.add(gcNode);
                    }
                    // Grandchild nodes get no children set, so the leaves of the tree always have
                    // a null children field.
                    node.setChildren(gcNodes);
                }

                childNodes.add(node);
            }
            // Children keep the order in which getRelatedCRPMessage returned them.
            relatedMessages.setChildren(childNodes);
        }

        // Build response
        CRPMessageLogRelatedMessagesResponse response = GenericApiResponseUtils.successResponse(CRPMessageLogRelatedMessagesResponse.class);
        // The response holds the current message, its parent when one was found, and the children
        // only when there are any.
        response.setData(relatedMessages);
        return ResponseEntity.ok(response);
    }
}
