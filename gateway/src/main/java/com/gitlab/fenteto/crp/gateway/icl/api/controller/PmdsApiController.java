/*
 * Serves the PMDS HTTP endpoints for two kinds of uploaded files, data submissions and credit
 * report enquiries, plus downloads of credit report archives and single files inside them. Each
 * kind passes its own fixed upload-action list, or its own UploadActionType, into the inherited
 * helpers and the upload service, so the same shared code serves both kinds. The list endpoints
 * build search criteria, query the upload service and wrap the result page. The enquiry detail,
 * the enquiry upload and the inner-file download do their own validation and turn each failure
 * into a status code. Every handler carries a PreAuthorize gate and an ActivityLog entry whose
 * message expression reads arguments by position, so reordering parameters changes what gets
 * logged.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.compression.file.FileDetails;
import com.gitlab.fenteto.crp.gateway.compression.file.FileDetailsList;
import com.gitlab.fenteto.crp.gateway.compression.utils.CRPCompressionUtils;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.file.CRPMultipartFile;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.PmdsApi;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPFileUploadRequestCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPCreditReportEnquiryMapper;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPDataSubmissionMapper;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPMessageMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;
import com.gitlab.fenteto.crp.gateway.icl.model.CRAResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordPage;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordPage;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveCreditReportEnquiryRecordRequest;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveDataSubmissionRecordRequest;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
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

/**
 * Handler methods carry no mapping annotations of their own here; they override PmdsApi, and the
 * two injected services are the only per-instance state.
 */
@Controller
@HttpRequestLog
public class PmdsApiController extends BaseDataSubmissionApiController implements PmdsApi {

    /**
     * Used for every lookup, listing and creation of upload requests in this class; the inherited
     * helpers receive only the action lists, not this field.
     */
    @Autowired
    private ICRPFileUploadService crpFileUploadService;

    /**
     * Used only to load CRP messages by message ID: the archive inner-file download and the
     * related-message lookup in the enquiry detail.
     */
    @Autowired
    private ICRPMessageService crpMessageService;

    /**
     * Single-element Arrays.asList view, fixed-size, passed to every data-submission lookup,
     * listing and resolve call so that those calls carry only the data-contribution action type.
     */
    private static final List<UploadActionType> UPLOAD_ACTION_TYPES_D = Arrays.asList(UploadActionType.PMDS_DATA_CONTRIBUTION);

    /**
     * Counterpart of the data-submission list, for credit report enquiries; the enquiry endpoints
     * pass it in the same argument positions.
     */
    private static final List<UploadActionType> UPLOAD_ACTION_TYPES_C = Arrays.asList(UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY);

    /**
     * The ActivityLog expression concatenates params[0] and params[1], that is idType and id in
     * that order; swapping the parameters would swap them in the log text.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('139')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Download PMDS data submission file with ' + params[0] + ': ' + params[1]"
    )
    public ResponseEntity<Resource> downloadPMDSDataSubmissionFile(
            @ApiParam(value = "ID type to be enquiried", required = true,
                    allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType,
            @Size(max = 35) @ApiParam(value = "ID (with ID type) of the submission record to be queried", required = true)
            @PathVariable("id") String id
    ) {
        // All work, including idType checks, happens in the inherited helper; this method only
        // fixes the action list to data contribution.
        return this.downloadUploadedFile(UPLOAD_ACTION_TYPES_D, idType, id);
    }

    /**
     * Same guard and log pattern as the download endpoint, but returns the record detail body
     * instead of the file.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('139')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'View PMDS data submission record details with ' + params[0] + ': ' + params[1]"
    )
    public ResponseEntity<DataSubmissionRecordDetailResponse> getPMDSDataSubmissionRecordDetail(
            @ApiParam(value = "ID type to be enquiried", required = true,
                    allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType,
            @Size(max = 35) @ApiParam(value = "ID (with ID type) of the submission record to be queried", required = true)
            @PathVariable("id") String id
    ) {
        // Unlike the enquiry detail further down, the data-submission detail adds no related CRP
        // messages here; any such merging would be inside the inherited helper.
        return this.getDataSubmissionRecordDetail(UPLOAD_ACTION_TYPES_D, idType, id);
    }

    /**
     * Every filter is optional; unset filters arrive as null, page defaults to 0 through
     * defaultValue, and size stays null unless given.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('139')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Listing PMDS data submission records'"
    )
    public ResponseEntity<DataSubmissionHistoryResponse> listPMDSDataSubmissionHistory(
            @Size(max = 35) @ApiParam("Message ID of the submission record to be queried")
            @Valid @RequestParam(value = "messageId", required = false) String messageId,
            @Size(max = 140) @ApiParam("Original file name of the submission record to be queried")
            @Valid @RequestParam(value = "originalFilename", required = false) String originalFilename,
            @Size(max = 35) @ApiParam("File name of the submission record to be queried")
            @Valid @RequestParam(value = "fileName", required = false) String fileName,
            @Size(max = 35) @ApiParam("DCR reference ID of the submission record to be queried")
            @Valid @RequestParam(value = "dcrReferenceId", required = false) String dcrReferenceId,
            @ApiParam(value = "Submitting channel of the submission record to be queried",
                    allowableValues = "API, PORTAL, FILE_SYSTEM")
            @Valid @RequestParam(value = "channel", required = false) String channel,
            @ApiParam(value = "Status of the submission record to be queried",
                    allowableValues = "ACTION_REQUIRED, CREATED, PENDING_APPROVAL, QUEUED, SUBMITTED, COMPLETED, ERROR, APPROVAL_REJECTED, PENDING, EXPIRED")
            @Valid @RequestParam(value = "status", required = false) List<String> status,
            @Size(max = 35) @ApiParam("Username of the submission record whom submitted by to be queried")
            @Valid @RequestParam(value = "username", required = false) String username,
            @ApiParam("Created after date-time of the submission record to be queried")
            @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,
            @ApiParam("Created before date-time of the submission record to be queried")
            @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,
            @Size(max = 140) @ApiParam("Message remark of the submission record to be queried")
            @Valid @RequestParam(value = "messageRemark", required = false) String messageRemark,
            @ApiParam("Exclude the resolved submission record on the query")
            @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,
            @Size(max = 10) @ApiParam("Department code of the records to be filtered")
            @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,
            @ApiParam(value = "Page number of the submission record page to be queried, default to be 0",
                    defaultValue = "0")
            @Valid @RequestParam(value = "page", required = false, defaultValue = "0") Integer page,
            @ApiParam("Size of the submission record page to be queried, default to be null")
            @Valid @RequestParam(value = "size", required = false) Integer size
    ) {
        // Argument order is positional and long: this call passes dcrReferenceId and a null in the
        // targeted-CRA slot, while the enquiry listing passes null for dcrReferenceId and
        // targetedCRA instead. Keep the two calls aligned when changing the criteria builder.
        ListCRPFileUploadRequestCriteria criteria = this.constructSearchCriteria(
                originalFilename, UPLOAD_ACTION_TYPES_D, messageId, fileName, channel,
                status, username, createDatetimeFrom, createDatetimeTo, messageRemark,
                excludeResolved, departmentCode, dcrReferenceId, null, page, size
        );

        // A null page is handled below as an empty result instead of a failure, so the endpoint
        // still answers 200.
        PageDTO<CRPFileUploadRequestDTO> records = crpFileUploadService.listCRPFileUploadRequestHistory(criteria);
        DataSubmissionRecordPage data = new DataSubmissionRecordPage();

        // On a null result the paging echoes the requested criteria; for example ?page=3 with no
        // size reports page as set in the criteria, size as set there, totalPages 0 and total 0,
        // with no record list set at all.
        if (records == null) {
            data.setPage(criteria.getPage());
            data.setSize(criteria.getSize());
            data.setTotalPages(0);
            data.setTotal(0L);
        } else {
            // On a real result the service's own paging values win over the requested ones, so a
            // size the service adjusted is reported as it used it.
            data.setPage(records.getPageNumber());
            data.setSize(records.getPageSize());
            data.setTotalPages(records.getTotalPages());
            data.setTotal(records.getTotalRecords());
            // Only this branch sets the record list, so clients must allow it to be absent when
            // the service returned null.
            data.setRecord(CRPDataSubmissionMapper.MAPPER.toDataSubmissionRecords(records.getData()));
        }

        // The success envelope is built first and the page attached after, so the response code
        // always marks success whenever this point is reached.
        DataSubmissionHistoryResponse response = GenericApiResponseUtils.successResponse(DataSubmissionHistoryResponse.class);
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    /**
     * Only "messageId" is advertised as an idType here; the resolve helper is given the raw idType
     * and decides what it accepts.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('139')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Resolve PMDS data submission record with ' + params[0] + ': ' + params[1]"
    )
    public ResponseEntity<GenericApiResponse> updatePMDSDataSubmissionRecordStatus(
            @ApiParam(value = "ID type to be enquiried", required = true,
                    allowableValues = "\"messageId\"") @PathVariable("idType") String idType,
            @Size(max = 35) @ApiParam(value = "ID (with ID type) of the submission record to be queried", required = true)
            @PathVariable("id") String id,
            @ApiParam("")
            @Valid @RequestBody ResolveDataSubmissionRecordRequest update
    ) {
        // update is dereferenced directly; the request body is required by @RequestBody's default,
        // so Spring rejects a missing body before this runs.
        return resolveUploadFileRequest(UPLOAD_ACTION_TYPES_D, idType, id, update.getResolvedMessage());
    }

    /**
     * The upload uses a different role from the view endpoints, and the log expression calls
     * getOriginalFilename on params[0], so dataFile must stay the first parameter.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('137')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Upload PMDS data submission file with filename: ' + params[0].getOriginalFilename()"
    )
    public ResponseEntity<GenericApiResponse> uploadPMDSDataSubmissionFile(
            @ApiParam("Data file to be uploaded and submitted to CRP") @Valid @RequestPart(value = "dataFile", required = true) MultipartFile dataFile,
            @ApiParam(value = "Format of the data file to be uploaded", required = true,
                    allowableValues = "TUDF, CDSF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat,
            @ApiParam(value = "Number of records in the data file",
                    required = false) @RequestParam(value = "recordCount", required = false) Integer recordCount,
            @ApiParam(value = "Message remark for reference only",
                    required = false) @RequestParam(value = "messageRemark", required = false) String messageRemark,
            @ApiParam(value = "Department code for API upload only",
                    required = false) @RequestParam(value = "departmentCode", required = false) String departmentCode,
            @ApiParam(value = "Attachments for this data submission",
                    required = false) @RequestParam(value = "attachments", required = false) List<byte[]> attachments
    ) {
        // Passes null in the sixth slot, which the enquiry upload fills with targeted CRAs in its
        // own code; a data submission sends to no chosen CRA list here.
        return this.uploadDataFile(
                UploadActionType.PMDS_DATA_CONTRIBUTION, dataFile, fileFormat, recordCount,
                messageRemark, null, departmentCode, attachments
        );
    }

    /**
     * Gated and logged like the other views; the log names only reportMessageId, the single
     * parameter.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('139')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Download PMDS credit report archive with reportMessageId: ' + params[0]"
    )
    public ResponseEntity<Resource> downloadPMDSCreditReportArchive(
            @Size(max = 35) @ApiParam(value = "Message ID of the credit report to be queried", required = true)
            @PathVariable("reportMessageId") String reportMessageId
    ) {
        // The false flag is handed to the inherited helper unchanged; the inner-file download
        // below passes the same false to getDecryptedFile when it unpacks the archive itself.
        return this.downloadFileFromCRPMessage(reportMessageId, MessageType.PMDS_CREDIT_REPORT_DOWNLOAD_NOTIFICATION, false);
    }

    /**
     * Returns one entry of the zipped report archive instead of the whole archive; the checks
     * below run in order and each returns an empty body with its own status.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('139')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Download PMDS credit report file [' + params[1] + '] of reportMessageId: ' + params[0]"
    )
    public ResponseEntity<Resource> downloadPMDSCreditReportInnerFile(
            @Size(max = 35) @ApiParam(value = "Message ID of the credit report to be queried", required = true)
            @PathVariable("reportMessageId") String reportMessageId,
            @Size(max = 35) @ApiParam(value = "File name of the credit report in the archive", required = true)
            @PathVariable("innerFileName") String innerFileName
    ) {
        // hasText is false for null, empty or whitespace-only IDs, so "  " is rejected with 400
        // before any database lookup.
        if (!StringUtils.hasText(reportMessageId)) {
            return ResponseEntity.badRequest().body(null);
        }
        // A missing message gives 404, while a message of the wrong kind gives 400 just below; the
        // two cases are kept distinct for the caller.
        CRPMessageDTO message = crpMessageService.findByMessageId(reportMessageId);
        if (message == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
        }
        // Only download-notification messages carry a report archive, so any other message type,
        // for example an acceptance notification, is refused even when the ID exists.
        if (!MessageType.PMDS_CREDIT_REPORT_DOWNLOAD_NOTIFICATION.equals(message.getMessageType())) {
            return ResponseEntity.badRequest().body(null);
        }
        // A download notification without a file record is treated as a server-side inconsistency,
        // hence 500 and not 404.
        FileRecordDTO fileRecord = message.getFileRecord();
        if (fileRecord == null) {
            return ResponseEntity.internalServerError().body(null);
        }
        // The whole archive is decrypted into memory before unzipping; the false flag matches the
        // one the archive download passes to its helper.
        byte[] decryptedFile = fileRecord.getDecryptedFile(false);
        FileDetailsList unzippedFiles;
        try {
            // Unzips the full archive even though one file is wanted; a CompressionException is
            // logged with the record ID and becomes 500.
            unzippedFiles = CRPCompressionUtils.unzip(decryptedFile);
        } catch (CompressionException e) {
            // Logs the file record ID and not the message ID, so tracing a failure needs the
            // record found above.
            log.error("Failed to decompress the file record with ID [{}]", fileRecord.getId());
            return ResponseEntity.internalServerError().body(null);
        }
        // Lookup is by the exact innerFileName from the path; a name absent from the archive gives
        // 404, the same status as a missing message.
        FileDetails unzippedFile = unzippedFiles.getFileByFilename(innerFileName);
        if (unzippedFile == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
        }
        // Wraps the entry bytes as a multipart file only to reuse its Resource view; the entry's
        // filename fills both name arguments and the content type is fixed to octet-stream.
        MultipartFile file = new CRPMultipartFile(
                unzippedFile.getFilename(), unzippedFile.getFilename(),
                "application/octet-stream", unzippedFile.getContent()
        );
        // No headers are set on the ResponseEntity itself, so any filename or content type the
        // client sees comes from the Resource and the framework, not from this method.
        return ResponseEntity.ok(file.getResource());
    }

    /**
     * Enquiry views use a different role from data-submission views, though the log text follows
     * the same idType-then-id pattern.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('131')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Download PMDS credit report enquiry file with ' + params[0] + ': ' + params[1]"
    )
    public ResponseEntity<Resource> downloadPMDSCreditReportEnquiryFile(
            @ApiParam(value = "ID type to be enquiried", required = true,
                    allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType,
            @Size(max = 35) @ApiParam(value = "ID (with ID type) of the submission record to be queried", required = true)
            @PathVariable("id") String id
    ) {
        // Identical to the data-submission download except for the enquiry action list, so both
        // share the inherited helper's behaviour.
        return this.downloadUploadedFile(UPLOAD_ACTION_TYPES_C, idType, id);
    }

    /**
     * Builds the enquiry detail in this class instead of a helper, because related CRP messages
     * are merged in when the lookup is by message ID.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('131')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'View PMDS credit report enquiry detail with ' + params[0] + ': ' + params[1]"
    )
    public ResponseEntity<CreditReportEnquiryRecordDetailResponse> getPMDSCreditReportEnquiryRecordDetail(
            @ApiParam(value = "ID type to be enquiried", required = true,
                    allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType,
            @Size(max = 35) @ApiParam(value = "ID (with ID type) of the enquiry record to be queried", required = true)
            @PathVariable("id") String id
    ) {
        // Blank IDs get a 400 with PARAMETER_IMPERFECT in the body, unlike the inner-file
        // download, which answers blank IDs with an empty body.
        if (!StringUtils.hasText(id)) {
            return ResponseEntity
                    .badRequest()
                    .body(GenericApiResponseUtils.errorResponse(
                            CreditReportEnquiryRecordDetailResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The id cannot be null")
                    );
        }
        // Stays null for uploadId lookups; that makes the related-message merge below run only for
        // messageId lookups.
        String messageId = null;
        CRPFileUploadRequestDTO dto;
        // Only the uploadId lookup is wrapped for ServiceException; handleServiceException picks
        // the status and builds the typed error body.
        if ("uploadId".equals(idType)) {
            try {
                dto = crpFileUploadService.findCRPFileUploadRequestByUploadId(UPLOAD_ACTION_TYPES_C, id);
            } catch (ServiceException se) {
                return handleServiceException(se, CreditReportEnquiryRecordDetailResponse.class);
            }
        } else if ("messageId".equals(idType)) {
            // The messageId lookup is not wrapped, so a ServiceException from it is not caught by
            // this method and propagates.
            dto = crpFileUploadService.findCRPFileUploadRequestByMessageId(UPLOAD_ACTION_TYPES_C, id);
            // Remembering the ID here is what lets the later block fetch related messages; the
            // uploadId branch does not supply one.
            messageId = id;
        } else {
            // Any other idType, including null or a different letter case such as "MessageId", is
            // refused because both checks use exact equals.
            return ResponseEntity
                    .badRequest()
                    .body(GenericApiResponseUtils.errorResponse(
                            CreditReportEnquiryRecordDetailResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The idType is not supported")
                    );
        }
        // A null record gives 404 with RECORD_NOT_FOUND_ON_MESSAGE_ID whichever idType was used.
        if (dto == null) {
            return ResponseEntity
                    .status(HttpStatus.NOT_FOUND)
                    .body(GenericApiResponseUtils.errorResponse(
                            CreditReportEnquiryRecordDetailResponse.class, CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_MESSAGE_ID, "Record not found")
                    );
        }
        CreditReportEnquiryRecordDetailResponse response = GenericApiResponseUtils.successResponse(CreditReportEnquiryRecordDetailResponse.class);
        // The mapper fills the base detail from the upload record; the response-message fields are
        // added on top only in the branch below.
        CreditReportEnquiryRecordDetail data = CRPCreditReportEnquiryMapper.MAPPER.toCreditReportEnquiryRecordDetail(dto);
        // By uploadId, crpResponse, craResponses and creditReports are left as the mapper set
        // them, since messageId is still null here.
        if (StringUtils.hasText(messageId)) {
            List<CRPMessageDTO> messages = crpMessageService.getRelatedCRPMessage(messageId);
            List<CRAResponseMessage> craResponses = new ArrayList<>();
            List<CreditReportMessage> reports = new ArrayList<>();
            // Each related message is sorted by type into one of three targets; for example one
            // upload response, two acceptance notifications and one download notification give
            // crpResponse set, two CRA responses and one report.
            for (CRPMessageDTO message:messages) {
                MessageType messageType = message.getMessageType();
                // Skipping null types is required because a switch on a null enum throws
                // NullPointerException.
                if (messageType == null) {
                    continue;
                }
                // Types other than the three cases are ignored through default, so unrelated
                // messages returned by the lookup do not affect the result.
                switch (messageType) {
                    case PMDS_CREDIT_REPORT_ENQUIRY_UPLOAD_RESPONSE:
                        // crpResponse is a single value, so if several upload responses exist the
                        // last one in iteration order wins.
                        data.setCrpResponse(CRPMessageMapper.MAPPER.toCRPResponseMessage(message));
                        break;
                    case PMDS_CREDIT_REPORT_ENQUIRY_ACCEPTANCE_NOTIFICATION:
                        // Acceptance notifications are collected, not replaced, so every one in
                        // the related list appears in order.
                        craResponses.add(CRPMessageMapper.MAPPER.toCRAResponseMessage(message));
                        break;
                    case PMDS_CREDIT_REPORT_DOWNLOAD_NOTIFICATION:
                        // Download notifications become credit report entries; these are the
                        // messages the archive and inner-file endpoints accept.
                        reports.add(CRPMessageMapper.MAPPER.toCreditReportMessage(message));
                        break;
                    default:
                        break;
                }
            }
            // Both lists are set even when empty, so a messageId lookup with no matching messages
            // returns empty lists rather than leaving them absent.
            data.setCraResponses(craResponses);
            data.setCreditReports(reports);
        }
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    /**
     * Same flow as the data-submission listing, with the enquiry action list and the targeted-CRA
     * filter in place of the DCR reference.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('131')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'List PMDS credit report enquiry records'"
    )
    public ResponseEntity<CreditReportEnquiryHistoryResponse> listPMDSCreditReportEnquiryHistory(
            @Size(max = 35) @ApiParam("Message ID of the enquiry record to be queried")
            @Valid @RequestParam(value = "messageId", required = false) String messageId,
            @Size(max = 140) @ApiParam("Original file name of the submission record to be queried")
            @Valid @RequestParam(value = "originalFilename", required = false) String originalFilename,
            @Size(max = 35) @ApiParam("File name of the enquiry record to be queried")
            @Valid @RequestParam(value = "fileName", required = false) String fileName,
            @Size(max = 5) @ApiParam("CRA of the enquiry record targeted to be queried")
            @Valid @RequestParam(value = "targetedCRA", required = false) String targetedCRA,
            @ApiParam(value = "Submitting channel of the submission record to be queried", allowableValues = "API, PORTAL, FILE_SYSTEM")
            @Valid @RequestParam(value = "channel", required = false) String channel,
            @ApiParam(value = "Status of the submission record to be queried", allowableValues = "ACTION_REQUIRED, CREATED, PENDING_APPROVAL, QUEUED, SUBMITTED, COMPLETED, ERROR, APPROVAL_REJECTED, PENDING, EXPIRED")
            @Valid @RequestParam(value = "status", required = false) List<String> status,
            @Size(max = 35) @ApiParam("Username of the submission record whom submitted by to be queried")
            @Valid @RequestParam(value = "username", required = false) String username,
            @ApiParam("Created after date-time of the submission record to be queried")
            @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,
            @ApiParam("Created before date-time of the submission record to be queried")
            @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,
            @Size(max = 140) @ApiParam("Message remark of the submission record to be queried")
            @Valid @RequestParam(value = "messageRemark", required = false) String messageRemark,
            @ApiParam("Exclude the resolved submission record on the query")
            @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,
            @Size(max = 10) @ApiParam("Department code of the records to be filtered")
            @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,
            @ApiParam(value = "Page number of the submission record page to be queried, default to be 0",
                    defaultValue = "0")
            @Valid @RequestParam(value = "page", required = false, defaultValue = "0") Integer page,
            @ApiParam("Size of the submission record page to be queried, default to be null")
            @Valid @RequestParam(value = "size", required = false) Integer size
    ) {
        // Compared with the data-submission call, the dcrReferenceId slot holds null and the next
        // slot carries targetedCRA; the rest keep the same positions.
        ListCRPFileUploadRequestCriteria criteria = this.constructSearchCriteria(
                originalFilename, UPLOAD_ACTION_TYPES_C, messageId, fileName, channel,
                status, username, createDatetimeFrom, createDatetimeTo, messageRemark,
                excludeResolved, departmentCode, null, targetedCRA, page, size
        );

        // A null result is handled exactly as in the data-submission listing, with paging echoed
        // from the criteria.
        PageDTO<CRPFileUploadRequestDTO> records = crpFileUploadService.listCRPFileUploadRequestHistory(criteria);
        CreditReportEnquiryRecordPage data = new CreditReportEnquiryRecordPage();

        // For example a service returning null for page 0 reports page and size from the criteria,
        // totalPages 0, total 0 and no record list.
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
            // Uses the enquiry mapper, so the record shape differs from data-submission listing
            // records even though both come from the same service call.
            data.setRecord(CRPCreditReportEnquiryMapper.MAPPER.toCreditReportEnquiryRecords(records.getData()));
        }

        CreditReportEnquiryHistoryResponse response = GenericApiResponseUtils.successResponse(CreditReportEnquiryHistoryResponse.class);
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    /**
     * Mirrors the data-submission resolve, differing only in role, log text, request body type and
     * action list.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('131')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Resolve PMDS credit report enquiry record with ' + params[0] + ': ' + params[1]"
    )
    public ResponseEntity<GenericApiResponse> updatePMDSCreditReportEnquiryRecordStatus(
            @ApiParam(value = "ID type to be enquiried", required = true,
                    allowableValues = "\"messageId\"") @PathVariable("idType") String idType,
            @Size(max = 35) @ApiParam(value = "ID (with ID type) of the enquiry record to be queried", required = true)
            @PathVariable("id") String id,
            @ApiParam("")
            @Valid @RequestBody ResolveCreditReportEnquiryRecordRequest update
    ) {
        // As with the data-submission resolve, the body is required, so update is non-null when
        // this runs.
        return resolveUploadFileRequest(UPLOAD_ACTION_TYPES_C, idType, id, update.getResolvedMessage());
    }

    /**
     * The enquiry upload is built in this class instead of through uploadDataFile, so it sets
     * targeted CRAs on the request itself; the log reads params[0], so dataFile must stay first.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('135')")
    @ActivityLog(
            category = ActivityCategory.CRP_SERVICE,
            type = ActivityType.POSITIVE_MORTGAGE_DATA_SHARING,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Upload PMDS credit report enquiry file with filename: ' + params[0].getOriginalFilename()"
    )
    public ResponseEntity<GenericApiResponse> uploadPMDSCreditReportEnquiryFile(
            @ApiParam("Data file to be uploaded and submitted to CRP") @Valid @RequestPart(value = "dataFile", required = true) MultipartFile dataFile,
            @ApiParam(value = "Format of the data file to be uploaded", required = true,
                    allowableValues = "TUEF, CDEF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat,
            @ApiParam(value = "Destinations of the credit report enquiry to be sent to",
                    required = true) @RequestParam(value = "targetedCRAs", required = true) List<String> targetedCRAs,
            @ApiParam(value = "Number of records in the data file",
                    required = false) @RequestParam(value = "recordCount", required = false) Integer recordCount,
            @ApiParam(value = "Message remark for reference only",
                    required = false) @RequestParam(value = "messageRemark", required = false) String messageRemark,
            @ApiParam(value = "Department code for API upload only",
                    required = false) @RequestParam(value = "departmentCode", required = false) String departmentCode
    ) {
        // Answers a null file with a 400 and PARAMETER_IMPERFECT before any reading.
        if (dataFile == null) {
            return ResponseEntity
                    .badRequest()
                    .body(GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT, "The dataFile cannot be null")
                    );
        }
        // Fields are filled one by one, and each conversion that can fail returns its own 400
        // before the service is called.
        FileUploadRequestDTO request = new FileUploadRequestDTO();
        try {
            // Reads the whole upload into memory; an IOException becomes 400 with
            // CANNOT_OPEN_INPUT_STREAM and no request is created.
            request.setFileRawBytes(dataFile.getBytes());
        } catch (IOException e) {
            return ResponseEntity
                    .badRequest()
                    .body(GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.CANNOT_OPEN_INPUT_STREAM, "Failed to get bytes of dataFile")
                    );
        }
        try {
            // Enum.valueOf matches the exact constant name, so a value differing only in letter
            // case fails like an unknown one and returns 400.
            request.setFileFormat(FileFormat.valueOf(fileFormat));
        } catch (IllegalArgumentException e) {
            return ResponseEntity
                    .badRequest()
                    .body(GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT, "The fileFormat is not supported")
                    );
        }
        // The client-side original filename is stored as given; the log expression reads the same
        // value.
        request.setUploadedFileName(dataFile.getOriginalFilename());
        request.setRecordCount(recordCount);
        // The type is fixed here rather than taken from the client, so this endpoint only creates
        // credit report enquiry requests.
        request.setType(UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY);
        // The required targetedCRAs list is passed as given, with no check here on its contents or
        // duplicates.
        request.setTargetedCRAs(targetedCRAs);
        request.setRemark(messageRemark);
        request.setDepartmentCode(departmentCode);

        try {
            // Only ServiceException is turned into an error response; the helper chooses the
            // status code and message.
            crpFileUploadService.createFileUploadRequest(request);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        }
        // The success body carries no data such as an ID for the created request, only the success
        // envelope.
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

}
