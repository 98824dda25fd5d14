/*
 * Serves the data-submission endpoints: uploading contribution, amendment and initial-load files,
 * listing submission history, fetching one record's detail, downloading its file, and marking a
 * record resolved. Most endpoints are thin adapters over helpers inherited from
 * BaseDataSubmissionApiController, each passing either one fixed upload action type or the
 * UPLOAD_ACTION_TYPES list along with the request values. Only the listing builds its own
 * criteria; it queries the inherited crpFileUploadService and maps the page into a response
 * envelope. Class-level access needs the API authority or role 111, while the three upload methods
 * declare their own rules.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.DataSubmissionApi;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPFileUploadRequestCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPDataSubmissionMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordPage;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveDataSubmissionRecordRequest;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('111')")
public class DataSubmissionApiController extends BaseDataSubmissionApiController implements DataSubmissionApi {

	/**
	 * Shared by the download, detail and resolve endpoints. Arrays.asList gives a fixed-size list,
	 * so entries cannot be added or removed at runtime.
	 */
	private static final List<UploadActionType> UPLOAD_ACTION_TYPES = Arrays.asList(
			UploadActionType.DATA_CONTRIBUTION, 
			UploadActionType.DATA_AMENDMENT,
			UploadActionType.INITIAL_DATA_LOAD
			);

	@Override
	@ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.DATA_SUBMISSION, actionType = ActivityActionType.VIEW, messageExpression = "'Download data submission file with ' + params[0] + ': ' + params[1]")
	public ResponseEntity<Resource> downloadDataSubmissionFile(@ApiParam(value = "ID type to be enquiried", required = true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType,
			@Size(max = 35) @ApiParam(value = "ID (with ID type) of the submission record to be queried", required = true) @PathVariable("id") String id) {
		// Both path values go to the helper unchanged; idType is documented as messageId or
		// uploadId, and how it picks the lookup is left to the helper. Only id carries a size
		// limit, of 35.
		return downloadUploadedFile(UPLOAD_ACTION_TYPES, idType, id);
	}

	@Override
	@ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.DATA_SUBMISSION, actionType = ActivityActionType.VIEW, messageExpression = "'View data submission record details with ' + params[0] + ': ' + params[1]")
	public ResponseEntity<DataSubmissionRecordDetailResponse> getDataSubmissionRecordDetail(@ApiParam(value = "ID type to be enquiried", required = true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType,
			@Size(max = 35) @ApiParam(value = "ID (with ID type) of the submission record to be queried", required = true) @PathVariable("id") String id) {
		// Calls the inherited overload of the same name. The extra UPLOAD_ACTION_TYPES argument
		// selects that overload, so this does not recurse.
		return getDataSubmissionRecordDetail(UPLOAD_ACTION_TYPES, idType, id);
	}

	@Override
	@ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.DATA_SUBMISSION, actionType = ActivityActionType.VIEW, messageExpression = "'List data submission records'")
	public ResponseEntity<DataSubmissionHistoryResponse> listDataSubmissionHistory(@Size(max = 35) @ApiParam("Message ID of the submission record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,
			@Size(max = 140) @ApiParam("Original file name of the submission record to be queried") @Valid @RequestParam(value = "originalFilename", required = false) String originalFilename,
			@Size(max = 35) @ApiParam("File name of the submission record to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName,
			@Size(max = 35) @ApiParam("DCR reference ID of the submission record to be queried") @Valid @RequestParam(value = "dcrReferenceId", required = false) String dcrReferenceId,
			@ApiParam(value = "Submitting channel of the submission record to be queried", allowableValues = "API, PORTAL, FILE_SYSTEM") @Valid @RequestParam(value = "channel", required = false) String channel,
			@ApiParam(value = "Status of the submission record to be queried", allowableValues = "ACTION_REQUIRED, CREATED, PENDING_APPROVAL, QUEUED, SUBMITTED, COMPLETED, ERROR, APPROVAL_REJECTED, PENDING, EXPIRED") @Valid @RequestParam(value = "status", required = false) List<String> status,
			@Size(max = 35) @ApiParam("Username of the submission record whom submitted by to be queried") @Valid @RequestParam(value = "username", required = false) String username,
			@ApiParam("Created after date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,
			@ApiParam("Created before date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,
			@Size(max = 140) @ApiParam("Message remark of the submission record to be queried") @Valid @RequestParam(value = "messageRemark", required = false) String messageRemark,
			@ApiParam("Exclude the resolved submission record on the query") @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,
			@Size(max = 10) @ApiParam("Department code of the records to be filtered") @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,
			@ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue = "0") Integer page,
			@ApiParam("Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size,
			@ApiParam(value = "Action Type of the submission record to be queried", allowableValues = "DATA_SUBMISSION, DATA_AMENDMENT, INITIAL_DATA_LOAD") @Valid @RequestParam(value = "actionType", required = false) List<String> actionType) {
		
		// The type filter comes from the caller's actionType strings, converted by an inherited
		// helper, not from UPLOAD_ACTION_TYPES. This is the one endpoint here whose action-type
		// scope the client chooses.
		final List<UploadActionType> uploadActionTypes = ConvertListStringActionTypesToListEnum(actionType);
		
		// Arguments follow the helper's positional order, which differs from the parameter order
		// above: originalFilename and the action types come first, and dcrReferenceId comes near
		// the end. The null fills the one slot that this endpoint has no query parameter for.
		// Swapping any two String arguments would still compile, so keep the order exact when
		// editing.
		ListCRPFileUploadRequestCriteria criteria = constructSearchCriteria(originalFilename, uploadActionTypes, messageId, fileName, channel, status, username,
				createDatetimeFrom, createDatetimeTo, messageRemark, excludeResolved, departmentCode, dcrReferenceId, null, page, size);

		PageDTO<CRPFileUploadRequestDTO> records = this.crpFileUploadService.listCRPFileUploadRequestHistory(criteria);

		DataSubmissionRecordPage data = new DataSubmissionRecordPage();

		// With no page from the service, the requested paging is echoed with zero totals and no
		// records. For example, page=1 and size=50 give page 1, size 50, totalPages 0 and total 0.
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
			// Submission records are mapped only here, so the null branch leaves record unset.
			data.setRecord(CRPDataSubmissionMapper.MAPPER.toDataSubmissionRecords(records.getData()));
		}

		// The generic success envelope is created by class, and then the page is attached as its
		// data.
		DataSubmissionHistoryResponse response = GenericApiResponseUtils.successResponse(DataSubmissionHistoryResponse.class);
		response.setData(data);
		return ResponseEntity.ok(response);
	}

	@Override
	@ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.DATA_SUBMISSION, actionType = ActivityActionType.EDIT, messageExpression = "'Resolve data submission record with ' + params[0] + ': ' + params[1]")
	public ResponseEntity<GenericApiResponse> updateDataSubmissionRecordStatus(@ApiParam(value = "ID type to be enquiried", required = true, allowableValues = "\"messageId\"") @PathVariable("idType") String idType,
			@Size(max = 35) @ApiParam(value = "ID (with ID type) of the submission record to be queried", required = true) @PathVariable("id") String id,
			@ApiParam("") @Valid @RequestBody ResolveDataSubmissionRecordRequest update) {
		// idType is documented only as messageId. The body is required by the @RequestBody
		// default, so Spring rejects a request without one before this line runs. Only its
		// resolved message text is passed on, with the fixed type list.
		return resolveUploadFileRequest(UPLOAD_ACTION_TYPES, idType, id, update.getResolvedMessage());
	}

	/**
	 * The method-level PreAuthorize takes precedence over the class-level rule for this endpoint,
	 * so role 116 is needed here instead of role 111, unless the caller has the API authority.
	 */
	@Override
    @PreAuthorize("hasAuthority('API') || hasRole('116')")
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.DATA_SUBMISSION, actionType = ActivityActionType.EDIT, messageExpression = "'Upload data amendment file with filename: ' + params[0].getOriginalFilename()")
	public ResponseEntity<GenericApiResponse> uploadDataAmendmentFile(@ApiParam("Data file to be uploaded and submitted to CRP") @Valid @RequestPart(value = "dataFile", required = true) MultipartFile dataFile,
			@ApiParam(value = "Format of the data file to be uploaded", required = true, allowableValues = "TUDF, CDSF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat,
			@ApiParam("Number of records in the data file") @RequestParam(value = "recordCount", required = false) Integer recordCount,
			@ApiParam("DCR reference ID of the data amendment request") @RequestParam(value = "dcrReferenceId", required = false) String dcrReferenceId,
			@ApiParam("Message remark for reference only") @RequestParam(value = "messageRemark", required = false) String messageRemark,
			@ApiParam("Department code for API upload only") @RequestParam(value = "departmentCode", required = false) String departmentCode,
			@ApiParam("Attachments for this data submission") @RequestParam(value = "attachments", required = false) List<byte[]> attachments
	) {
		// Unlike the other two uploads, this one passes dcrReferenceId through. The helper takes
		// messageRemark before dcrReferenceId, the reverse of this method's parameter order.
		return uploadDataFile(UploadActionType.DATA_AMENDMENT, dataFile, fileFormat, recordCount, messageRemark, dcrReferenceId,
				departmentCode, attachments);
	}

	/**
	 * Role 114 here takes precedence over the class-level role for this endpoint.
	 */
	@Override
	@PreAuthorize("hasAuthority('API') || hasRole('114')")
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.DATA_SUBMISSION, actionType = ActivityActionType.EDIT, messageExpression = "'Upload data submission file with filename: ' + params[0].getOriginalFilename()")
	public ResponseEntity<GenericApiResponse> uploadDataSubmissionFile(@ApiParam("Data file to be uploaded and submitted to CRP") @Valid @RequestPart(value = "dataFile", required = true) MultipartFile dataFile,
			@ApiParam(value = "Format of the data file to be uploaded", required = true, allowableValues = "TUDF, CDSF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat,
			@ApiParam("Number of records in the data file") @RequestParam(value = "recordCount", required = false) Integer recordCount,
			@ApiParam("Message remark for reference only") @RequestParam(value = "messageRemark", required = false) String messageRemark,
			@ApiParam("Department code for API upload only") @RequestParam(value = "departmentCode", required = false) String departmentCode,
			@ApiParam("Attachments for this data submission") @RequestParam(value = "attachments", required = false) List<byte[]> attachments
	) {
		// null fills the dcrReferenceId slot, so contributions uploaded through this endpoint
		// never carry a DCR reference.
		return uploadDataFile(UploadActionType.DATA_CONTRIBUTION, dataFile, fileFormat, recordCount, messageRemark, null,
				departmentCode, attachments);
	}
	
	/**
	 * Role 118 takes precedence over the class-level rule here. Unlike the other endpoints in this
	 * class, this one has no ActivityLog annotation, and its documented fileFormat list is wider
	 * than that of the other two uploads.
	 */
	@Override
	@PreAuthorize("hasAuthority('API') || hasRole('118')")
	public ResponseEntity<GenericApiResponse> uploadInitialDataFile(@ApiParam("Zipped Data file to be uploaded and submitted to CRP") @Valid @RequestPart(value = "dataFile", required = true) MultipartFile dataFile,
			@ApiParam(value = "Format of the data file to be uploaded", required = true, allowableValues = "TUDF, TUDX, CDSF, CDAF, PDF, RTF, HPCL, TUEF, CDEF, CSV, OTHER") @RequestParam(value = "fileFormat", required = true) String fileFormat,
			@ApiParam("Number of records in the data file") @RequestParam(value = "recordCount", required = false) Integer recordCount,
			@ApiParam("Message remark for reference only") @RequestParam(value = "messageRemark", required = false) String messageRemark,
			@ApiParam("Department code for API upload only") @RequestParam(value = "departmentCode", required = false) String departmentCode,
			@ApiParam("Attachments for this data submission") @RequestParam(value = "attachments", required = false) List<byte[]> attachments
	) {
		// Same call shape as uploadDataSubmissionFile, differing only in the INITIAL_DATA_LOAD
		// action type.
		return uploadDataFile(UploadActionType.INITIAL_DATA_LOAD, dataFile, fileFormat, recordCount, messageRemark, null,
				departmentCode, attachments);
	}

}
