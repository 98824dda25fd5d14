/*
 * Serves the system-report endpoints: a download that passes a message ID to the inherited
 * downloadFileFromCRPMessage with the report-notification message type, and a paged history
 * listing. The listing builds a ListCRPMessageCriteria from optional query filters, queries the
 * inherited crpMessageService, and wraps the returned page in a success response. The listing
 * takes its message-type filter from SUPPORTED_MESSAGE_TYPE, and the download passes the same type
 * directly. Access needs the API authority or role 141, and both endpoints are annotated for
 * request and activity logging.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.CrpSystemReportApi;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPMessageCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPSystemReportMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPSystemReportHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPSystemReportRecordPage;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import org.springframework.core.io.Resource;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('141')")
public class CrpSystemReportApiController extends CRPGenericApiController implements CrpSystemReportApi {

	/**
	 * Fixed-size list from Arrays.asList, so adding or removing entries throws
	 * UnsupportedOperationException. It goes into the criteria as is, so the listing filters on
	 * exactly these message types.
	 */
	public static final List<MessageType> SUPPORTED_MESSAGE_TYPE = 
			Arrays.asList(MessageType.SYSTEM_REPORT_DOWNLOAD_NOTIFICATION);
	
	@Override
	@ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CRP_SYSTEM_REPORT, actionType = ActivityActionType.VIEW, messageExpression = "'Download CRP system report with messageId: ' + params[0]")
	public ResponseEntity<Resource> downloadCRPSystemReport(@Size(max = 35) @ApiParam(value = "Message ID of the report download notification to be queried", required = true) @PathVariable("messageId") String messageId) {
		// Passes the ID together with the fixed report-notification type and false to the
		// inherited helper, which builds the file response returned here.
		return downloadFileFromCRPMessage(messageId, MessageType.SYSTEM_REPORT_DOWNLOAD_NOTIFICATION, false);
	}
	
	@Override
	@ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CRP_SYSTEM_REPORT, actionType = ActivityActionType.VIEW, messageExpression = "'Listing CRP system reports'")
	public ResponseEntity<CRPSystemReportHistoryResponse> listCRPSystemReportHistory(@Size(max = 35) @ApiParam("Message ID of the enquiry record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,
    		@Size(max = 35) @ApiParam("File name of the enquiry record to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName, 
    		@ApiParam("Created after date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom, 
    		@ApiParam("Created before date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo, 
    		@ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page, 
    		@ApiParam("Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size) {
        ListCRPMessageCriteria criteria = new ListCRPMessageCriteria();
        criteria.setMessageId(messageId);
        criteria.setFileName(fileName);
        // Each Date bound becomes an Instant. A missing bound stays null instead of failing on
        // toInstant, leaving that end of the range open.
        criteria.setCreateDatetimeFrom(createDatetimeFrom == null ? null : createDatetimeFrom.toInstant());
        criteria.setCreateDatetimeTo(createDatetimeTo == null ? null : createDatetimeTo.toInstant());
        criteria.setMessageTypes(SUPPORTED_MESSAGE_TYPE);
        // A plain request always has a page, because Spring applies the defaultValue 0. The check
        // still keeps a direct call with null from overwriting the criteria's own page, and a
        // missing size likewise leaves the criteria's starting size in place.
        if (page != null) {
            criteria.setPage(page);
        }
        if (size != null) {
            criteria.setSize(size);
        }
        
        PageDTO<CRPMessageDTO> records = this.crpMessageService.listCRPMessages(criteria);
        
        CRPSystemReportRecordPage data = new CRPSystemReportRecordPage();
        
        // With no page from the service, the response echoes the requested paging with zero totals
        // and no records. For example, page=2 and size=20 give page 2, size 20, totalPages 0 and
        // total 0.
        if (records == null) {
            data.setPage(criteria.getPage());
            data.setSize(criteria.getSize());
            data.setTotalPages(0);
            data.setTotal(0L);
        } else {
            data.setPage(records.getPageNumber());
            data.setSize(records.getPageSize());
            data.setTotalPages(records.getTotalPages());
            data.setTotal(records.getTotalRecords());
            // Records are mapped only in this branch, so the null branch leaves record unset.
            data.setRecord(CRPSystemReportMapper.MAPPER.toCRPSystemReportRecords(records.getData()));
        }
        
        // The success envelope is built first and the page attached afterwards, so data is the
        // only part of the response filled in here.
        CRPSystemReportHistoryResponse response = GenericApiResponseUtils.successResponse(CRPSystemReportHistoryResponse.class);
        response.setData(data);
        return ResponseEntity.ok(response);
    }
}
