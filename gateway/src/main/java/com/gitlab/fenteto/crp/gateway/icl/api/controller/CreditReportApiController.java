/*
 * Serves the credit report enquiry endpoints: uploading an enquiry data file, listing and viewing
 * enquiry records, marking a record resolved, and downloading the uploaded file, a received credit
 * report archive, or one entry inside that archive. Each handler checks its path or query input,
 * calls the upload and message services inherited from CRPGenericApiController, maps the returned
 * DTOs to API models with the MapStruct mappers, and wraps the result in a GenericApiResponse
 * envelope or a raw Resource body. Every record lookup is limited to UPLOAD_ACTION_TYPES, so only
 * credit report enquiry uploads can match. The upload method has its own PreAuthorize expression,
 * which Spring applies in place of the class-level one. Each ActivityLog messageExpression reads
 * the call's arguments by position through params.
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
import com.gitlab.fenteto.crp.gateway.icl.api.CreditReportApi;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPFileUploadRequestCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPCreditReportEnquiryMapper;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPMessageMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;
import com.gitlab.fenteto.crp.gateway.icl.model.CRAResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordPage;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveCreditReportEnquiryRecordRequest;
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
 * Holds no fields of its own beyond the constant below; the services, the logger and the shared
 * download, resolve and error helpers all come from the superclass.
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('121')")
public class CreditReportApiController extends CRPGenericApiController implements CreditReportApi {

    /**
     * A single-element list that is passed to every service query and shared helper in this class,
     * so adding a type here widens which upload records every endpoint can see. Arrays.asList
     * returns a fixed-size list, and add or remove on it throws UnsupportedOperationException.
     */
    private static final List<UploadActionType> UPLOAD_ACTION_TYPES = Arrays.asList(UploadActionType.CREDIT_REPORT_ENQUIRY);

    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CREDIT_REPORT_ENQUIRY, actionType = ActivityActionType.VIEW, messageExpression = "'Download credit report archive with reportMessageId: ' + params[0]")
    public ResponseEntity<Resource> downloadCreditReportArchive(@Size(max = 35)@ApiParam(value = "Message ID of the credit report to be queried",required=true)  @PathVariable("reportMessageId") String reportMessageId
) {
        // The inherited helper performs the whole lookup and builds the response; passing
        // CREDIT_REPORT_DOWNLOAD_NOTIFICATION restricts it to messages of that type.
        return downloadFileFromCRPMessage(reportMessageId, MessageType.CREDIT_REPORT_DOWNLOAD_NOTIFICATION, false);
    }

    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CREDIT_REPORT_ENQUIRY, actionType = ActivityActionType.VIEW, messageExpression = "'Download credit report file [' + params[1] + '] of reportMessageId: ' + params[0]")
    public ResponseEntity<Resource> downloadCreditReportInnerFile(
            @Size(max = 35)@ApiParam(value = "Message ID of the credit report to be queried",required=true)  @PathVariable("reportMessageId") String reportMessageId,
            @Size(max = 35)@ApiParam(value = "File name of the credit report in the archive",required=true)  @PathVariable("innerFileName") String innerFileName

    ) {
        // hasText is false for null, "" and whitespace such as "  ", so a blank id gets a 400 with
        // an empty body before any service call.
        if (!StringUtils.hasText(reportMessageId)) return ResponseEntity.badRequest().body(null);

        CRPMessageDTO message = this.crpMessageService.findByMessageId(reportMessageId);

        // An unknown message id gets a 404 with no body, unlike the JSON endpoints below, which
        // return an error envelope.
        if (message == null) return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);

        // A message that exists but has another type, for example an acceptance notification, gets
        // a 400; only report download notifications are unpacked here.
        if (!MessageType.CREDIT_REPORT_DOWNLOAD_NOTIFICATION.equals(message.getMessageType()))
            return ResponseEntity.badRequest().body(null);

        FileRecordDTO fileRecord = message.getFileRecord();

        // A download notification without an attached file record is answered with a 500 instead
        // of a 404, because the message itself was found.
        if (fileRecord == null) return ResponseEntity.internalServerError().body(null);
        // The decrypted bytes must form a zip archive, because the next step unzips them as they
        // are.
        byte[] decryptedFile = fileRecord.getDecryptedFile(false);

        FileDetailsList unzippedFiles;

        try {
            // Every entry of the archive is inflated into memory, even though only one entry is
            // returned.
            unzippedFiles = CRPCompressionUtils.unzip(decryptedFile);
        } catch (CompressionException e) {
            // Only the file record id is logged; the CompressionException is not passed to the
            // logger, so its stack trace does not appear.
            log.error("Failed to decompress the file record with ID [{}]", fileRecord.getId());
            return ResponseEntity.internalServerError().body(null);
        }

        // Looks up the archive entry named by the path variable, which @Size limits to 35
        // characters.
        FileDetails unzippedFile = unzippedFiles.getFileByFilename(innerFileName);

        // no such file in the archive
        if (unzippedFile == null) return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);

        // The archive entry name fills both the part name and the original file name, and the
        // content type is always generic binary, whatever the entry contains.
        MultipartFile file = new CRPMultipartFile(unzippedFile.getFilename(), unzippedFile.getFilename(), "application/octet-stream", unzippedFile.getContent());

        // Returns 200 with the entry bytes as the body; this method sets no Content-Disposition or
        // content-type header.
        return ResponseEntity.ok(file.getResource());
    }

    /**
     * File download
     */

    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CREDIT_REPORT_ENQUIRY, actionType = ActivityActionType.VIEW, messageExpression = "'Download credit report enquiry file with ' + params[0] + ': ' + params[1]")
    public ResponseEntity<Resource> downloadCreditReportEnquiryFile(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType, @Size(max = 35)@ApiParam(value = "ID (with ID type) of the enquiry record to be queried",required=true)  @PathVariable("id") String id) {
        // The inherited helper reads idType ("messageId" or "uploadId" in the API docs) and
        // applies the same action-type filter as the other endpoints.
        return this.downloadUploadedFile(UPLOAD_ACTION_TYPES, idType, id);
    }

    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CREDIT_REPORT_ENQUIRY, actionType = ActivityActionType.VIEW, messageExpression = "'View credit report enquiry detail with ' + params[0] + ': ' + params[1]")
    public ResponseEntity<CreditReportEnquiryRecordDetailResponse> getCreditReportEnquiryRecordDetail(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType, @Size(max = 35)@ApiParam(value = "ID (with ID type) of the enquiry record to be queried",required=true)  @PathVariable("id") String id) {
        // A blank id is rejected with PARAMETER_IMPERFECT before idType is checked, so a blank id
        // with a bad idType reports the id problem.
        if(!StringUtils.hasText(id)) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            CreditReportEnquiryRecordDetailResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The id cannot be null"
                            )
            );
        }

        // Stays null on the uploadId path, so related CRP messages are attached only when the
        // caller queries by messageId.
        String messageId = null;
        CRPFileUploadRequestDTO dto;

        if ("uploadId".equals(idType)) {
            try {
                // Only this lookup is wrapped; a ServiceException from it is turned into an error
                // response by the inherited handleServiceException.
                dto = this.crpFileUploadService.findCRPFileUploadRequestByUploadId(UPLOAD_ACTION_TYPES, id);
            } catch (ServiceException se) {
                return this.handleServiceException(se, CreditReportEnquiryRecordDetailResponse.class);
            }
        } else if ("messageId".equals(idType)) {
            // The messageId lookup has no try block, so any exception it throws leaves this method
            // unhandled.
            dto = this.crpFileUploadService.findCRPFileUploadRequestByMessageId(UPLOAD_ACTION_TYPES, id);
            // Recording the id here is what enables the related-message block below.
            messageId = id;
        } else {
            // The comparison is exact and case-sensitive, so "MessageId" or "uploadid" falls
            // through to this 400.
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            CreditReportEnquiryRecordDetailResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The idType is not supported"
                    )
            );
        }

        // Both id types answer a missing record with RECORD_NOT_FOUND_ON_MESSAGE_ID and a 404,
        // even when the caller searched by upload id.
        if (dto == null) return ResponseEntity.status(HttpStatus.NOT_FOUND).body(
                GenericApiResponseUtils.errorResponse(
                        CreditReportEnquiryRecordDetailResponse.class,
                        CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_MESSAGE_ID,
                        "Record not found"
                )
        );

        // The success envelope is created before mapping; the data payload is attached only at the
        // end.
        CreditReportEnquiryRecordDetailResponse response = GenericApiResponseUtils.successResponse(CreditReportEnquiryRecordDetailResponse.class);
        CreditReportEnquiryRecordDetail data = CRPCreditReportEnquiryMapper.MAPPER.toCreditReportEnquiryRecordDetail(dto);

        if (StringUtils.hasText(messageId)) {
            // Groups the messages linked to this message id by type into the three parts of the
            // detail.
            List<CRPMessageDTO> messages = crpMessageService.getRelatedCRPMessage(messageId);
            List<CRAResponseMessage> craResponses = new ArrayList<>();
            List<CreditReportMessage> reports = new ArrayList<>();
            for (CRPMessageDTO message : messages) {
                MessageType messageType = message.getMessageType();

                // Skipped because a switch on a null enum throws NullPointerException.
                if (messageType == null) continue;

                switch (messageType) {
                    case CREDIT_REPORT_ENQUIRY_UPLOAD_RESPONSE:
                        // If several upload responses exist, each one overwrites the previous, so
                        // the last in list order is the one kept.
                        data.setCrpResponse(CRPMessageMapper.MAPPER.toCRPResponseMessage(message));
                        break;

                    case CREDIT_REPORT_ENQUIRY_ACCEPTANCE_NOTIFICATION:
                        // Acceptance notifications accumulate, one entry per related message, in
                        // the order the service returns them.
                        craResponses.add(CRPMessageMapper.MAPPER.toCRAResponseMessage(message));
                        break;

                    case CREDIT_REPORT_DOWNLOAD_NOTIFICATION:
                        // Each download notification adds one credit report entry; its archive can
                        // then be fetched with the download endpoints above.
                        reports.add(CRPMessageMapper.MAPPER.toCreditReportMessage(message));
                        break;

                    // Message types other than the three above are ignored in the detail.
                    default:
                        break;
                }
            }

            // Both lists are set even when empty, so a messageId query returns empty lists, while
            // an uploadId query leaves these fields as the mapper set them.
            data.setCraResponses(craResponses);
            data.setCreditReports(reports);
        }
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CREDIT_REPORT_ENQUIRY, actionType = ActivityActionType.VIEW, messageExpression = "'List credit report enquiry records'")
    public ResponseEntity<CreditReportEnquiryHistoryResponse> listCreditReportEnquiryHistory(@Size(max = 35)@ApiParam(value = "Message ID of the enquiry record to be queried")  @Valid @RequestParam(value = "messageId", required = false) String messageId, @Size(max = 140)@ApiParam(value = "Original file name of the submission record to be queried")  @Valid @RequestParam(value = "originalFilename", required = false) String originalFilename, @Size(max = 35)@ApiParam(value = "File name of the enquiry record to be queried")  @Valid @RequestParam(value = "fileName", required = false) String fileName, @Size(max = 5)@ApiParam(value = "CRA of the enquiry record targeted to be queried")  @Valid @RequestParam(value = "targetedCRA", required = false) String targetedCRA, @ApiParam(value = "Submitting channel of the submission record to be queried", allowableValues = "API, PORTAL, FILE_SYSTEM") @Valid @RequestParam(value = "channel", required = false) String channel, @ApiParam(value = "Status of the submission record to be queried", allowableValues = "ACTION_REQUIRED, CREATED, PENDING_APPROVAL, QUEUED, SUBMITTED, COMPLETED, ERROR, APPROVAL_REJECTED, PENDING, EXPIRED") @Valid @RequestParam(value = "status", required = false) List<String> status, @Size(max = 35)@ApiParam(value = "Username of the submission record whom submitted by to be queried")  @Valid @RequestParam(value = "username", required = false) String username, @ApiParam(value = "Created after date-time of the submission record to be queried")  @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom, @ApiParam(value = "Created before date-time of the submission record to be queried")  @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo, @Size(max = 140)@ApiParam(value = "Message remark of the submission record to be queried")  @Valid @RequestParam(value = "messageRemark", required = false) String messageRemark, @ApiParam(value = "Exclude the resolved submission record on the query")  @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved, @Size(max = 10)@ApiParam(value = "Department code of the records to be filtered")  @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode, @ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page, @ApiParam(value = "Size of the submission record page to be queried, default to be null")  @Valid @RequestParam(value = "size", required = false) Integer size) {
        // Arguments are positional, so their order must match constructSearchCriteria; the null
        // fills the parameter between departmentCode and targetedCRA, and the enquiry action types
        // are always applied.
        ListCRPFileUploadRequestCriteria criteria = constructSearchCriteria(originalFilename, UPLOAD_ACTION_TYPES, messageId, fileName, channel, status, username, createDatetimeFrom, createDatetimeTo, messageRemark, excludeResolved, departmentCode, null, targetedCRA, page, size);

        // The service may return null, which the branch below treats as an empty result.
        PageDTO<CRPFileUploadRequestDTO> records = crpFileUploadService.listCRPFileUploadRequestHistory(criteria);

        CreditReportEnquiryRecordPage data = new CreditReportEnquiryRecordPage();
        // With no page from the service, the requested page and size are echoed back, totals are
        // zero, and the record list is left unset; size may be null because it has no default.
        if (records == null) {
            data.setPage(criteria.getPage());
            data.setSize(criteria.getSize());
            data.setTotalPages(0);
            data.setTotal(0L);
        } else {
            // Paging values come from the service result, which can differ from the requested page
            // and size.
            data.setPage(records.getPageNumber());
            data.setSize(records.getPageSize());
            data.setTotalPages(records.getTotalPages());
            data.setTotal(records.getTotalRecords());

            // convert to API's output model
            data.setRecord(CRPCreditReportEnquiryMapper.MAPPER.toCreditReportEnquiryRecords(records.getData()));
        }

        // The success envelope is returned with status 200 even when no records match.
        CreditReportEnquiryHistoryResponse response = GenericApiResponseUtils.successResponse(CreditReportEnquiryHistoryResponse.class);
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    @Override
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CREDIT_REPORT_ENQUIRY, actionType = ActivityActionType.EDIT, messageExpression = "'Resolve credit report enquiry record with ' + params[0] + ': ' + params[1]")
    public ResponseEntity<GenericApiResponse> updateCreditReportEnquiryRecordStatus(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\"") @PathVariable("idType") String idType, @Size(max = 35)@ApiParam(value = "ID (with ID type) of the enquiry record to be queried",required=true)  @PathVariable("id") String id, @ApiParam(value = ""  )  @Valid @RequestBody ResolveCreditReportEnquiryRecordRequest update) {
        // The inherited helper checks idType, finds the record within the enquiry action types and
        // stores the resolved message; only the message text from the validated body is passed on.
        return this.resolveUploadFileRequest(UPLOAD_ACTION_TYPES, idType, id, update.getResolvedMessage());
    }

    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('125')")
    @ActivityLog(category = ActivityCategory.CRP_SERVICE, type = ActivityType.CREDIT_REPORT_ENQUIRY, actionType = ActivityActionType.EDIT, messageExpression = "'Upload credit report enquiry file with filename: ' + params[0].getOriginalFilename()")
    public ResponseEntity<GenericApiResponse> uploadCreditReportEnquiryFile(@ApiParam(value = "Data file to be uploaded and submitted to CRP")  @Valid @RequestPart(value="dataFile", required=true) MultipartFile dataFile, @ApiParam(value = "Format of the data file to be uploaded" ,required=true , allowableValues="TUEF, CDEF, CSV")  @RequestParam(value = "fileFormat", required = true) String fileFormat, @ApiParam(value = "Destinations of the credit report enquiry to be sent to" ,required=true )  @RequestParam(value = "targetedCRAs", required = true) List<String>targetedCRAs, @ApiParam(value = "Number of records in the data file")  @RequestParam(value = "recordCount", required = false) Integer recordCount, @ApiParam(value = "Message remark for reference only")  @RequestParam(value = "messageRemark", required = false) String messageRemark, @ApiParam(value = "Department code for API upload only")  @RequestParam(value = "departmentCode", required = false) String departmentCode) {
        // Rejects a missing part with PARAMETER_IMPERFECT before any bytes are read.
        if (dataFile == null) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The dataFile cannot be null"
                            )
            );
        }

        FileUploadRequestDTO request = new FileUploadRequestDTO();

        try {
            // The whole file is read into memory; an IOException here is reported to the caller as
            // a 400 with CANNOT_OPEN_INPUT_STREAM.
            request.setFileRawBytes(dataFile.getBytes());
        } catch (IOException e) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.CANNOT_OPEN_INPUT_STREAM,
                            "Failed to get bytes of dataFile"
                    )
            );
        }

        // valueOf needs an exact, case-sensitive constant name, for example "CSV" but not "csv".
        // Otherwise it throws an IllegalArgumentException, which is answered as a bad request.
        try {
            request.setFileFormat(FileFormat.valueOf(fileFormat));
        } catch (IllegalArgumentException e) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The fileFormat is not supported"
                    )
            );
        }
        // The remaining fields are copied from the request as given; recordCount, messageRemark
        // and departmentCode may be null because they are optional.
        request.setUploadedFileName(dataFile.getOriginalFilename());
        request.setRecordCount(recordCount);
        // The type is always set to credit report enquiry, matching UPLOAD_ACTION_TYPES, so later
        // lookups in this class can find the upload.
        request.setType(UploadActionType.CREDIT_REPORT_ENQUIRY);
        // The targeted CRA list is not checked here; any check happens in the service.
        request.setTargetedCRAs(targetedCRAs);
        request.setRemark(messageRemark);
        request.setDepartmentCode(departmentCode);

        try {
            // The service creates the upload request; a ServiceException it throws is turned into
            // an error response by the shared handler.
            this.crpFileUploadService.createFileUploadRequest(request);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        }

        // The success body is the bare envelope and carries no id for the created request, so a
        // caller must find it through the list endpoint.
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);

        return ResponseEntity.ok(response);
    }

}
