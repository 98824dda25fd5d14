/*
 * Declares the Spring MVC contract for the PMDS endpoints under /api/v1/crp-service, in two
 * parallel families: data submissions and credit report enquiries. For each family, a file is
 * uploaded as a multipart POST, its history is listed with optional filters and paging, and one
 * record is fetched, downloaded or given a resolving status through an {idType}/{id} path. The
 * interface holds only mappings, validation constraints and Swagger documentation, so an
 * implementing bean supplies every handler body. The default methods expose an optional JSON
 * mapper and the current request, and derive the Accept header from that request, so all three are
 * empty unless an implementation overrides the first two.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveCreditReportEnquiryRecordRequest;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveDataSubmissionRecordRequest;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Validated
@Api(value = "pmds", description = "the pmds API")
@RequestMapping("/api/v1/crp-service")
public interface PmdsApi {

    /**
     * Interface fields are implicitly public static final, so this one logger is shared by every
     * implementation and logs under the PmdsApi name, not the implementing class.
     */
    Logger log = LoggerFactory.getLogger(PmdsApi.class);

    /**
     * Returns empty unless an implementation overrides it, so callers must handle the empty case
     * rather than assume a mapper is configured.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Returns empty unless overridden; getAcceptHeader reads its value from here, so overriding
     * this method alone is enough to make that header visible.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Optional.map turns a null from getHeader into an empty Optional, so the result is empty both
     * when there is no request and when the request has no Accept header; it holds a value only
     * when both are present.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }


    /**
     * Streams the archive for one credit report as application/octet-stream, with reportMessageId
     * limited to 35 characters. The literal "messageId" and "report" segments keep this path apart
     * from the generic {idType}/{id} detail paths. The method at 84 extends the same path by one
     * more segment, so the number of segments decides which of the two handles a request.
     */
    @ApiOperation(value = "Download the PMDS credit report archive responsed from CRA", nickname = "downloadPMDSCreditReportArchive", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class) })
    @RequestMapping(value = "/pmds/enquiry/detail/messageId/{reportMessageId}/report",
        produces = { "application/octet-stream" }, 
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadPMDSCreditReportArchive(@Size(max=35)@ApiParam(value = "Message ID of the credit report to be queried",required=true) @PathVariable("reportMessageId") String reportMessageId);


    /**
     * idType is a free string here, and "messageId" and "uploadId" appear only in the Swagger
     * documentation, so the implementation must reject other values itself. A request such as
     * .../detail/messageId/X/file lands here with idType "messageId", because its last segment is
     * "file", not "report".
     */
    @ApiOperation(value = "Download the submitted PMDS credit report enquiry file", nickname = "downloadPMDSCreditReportEnquiryFile", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class) })
    @RequestMapping(value = "/pmds/enquiry/detail/{idType}/{id}/file",
        produces = { "application/octet-stream" }, 
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadPMDSCreditReportEnquiryFile(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the submission record to be queried",required=true) @PathVariable("id") String id);


    /**
     * Both reportMessageId and innerFileName are capped at 35 characters. A path variable matches
     * a single segment, so an inner file name containing "/" cannot reach this mapping.
     */
    @ApiOperation(value = "Download the PMDS credit report file responsed from CRA", nickname = "downloadPMDSCreditReportInnerFile", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class) })
    @RequestMapping(value = "/pmds/enquiry/detail/messageId/{reportMessageId}/report/{innerFileName}",
        produces = { "application/octet-stream" }, 
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadPMDSCreditReportInnerFile(@Size(max=35)@ApiParam(value = "Message ID of the credit report to be queried",required=true) @PathVariable("reportMessageId") String reportMessageId,@Size(max=35)@ApiParam(value = "File name of the credit report in the archive",required=true) @PathVariable("innerFileName") String innerFileName);


    /**
     * Mirrors the enquiry file download at 73 for the submission family: the same idType/id pair
     * with id capped at 35 characters, and the same implementation-side duty to check idType.
     */
    @ApiOperation(value = "Download the submitted PMDS data file", nickname = "downloadPMDSDataSubmissionFile", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class) })
    @RequestMapping(value = "/pmds/submission/detail/{idType}/{id}/file",
        produces = { "application/octet-stream" }, 
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadPMDSDataSubmissionFile(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the submission record to be queried",required=true) @PathVariable("id") String id);


    /**
     * Returns a single enquiry record as JSON, not a list. It shares its path with the PUT at 150,
     * and the HTTP method alone decides which handler runs.
     */
    @ApiOperation(value = "List the PMDS credit report enquiry history", nickname = "getPMDSCreditReportEnquiryRecordDetail", notes = "", response = CreditReportEnquiryRecordDetailResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = CreditReportEnquiryRecordDetailResponse.class) })
    @RequestMapping(value = "/pmds/enquiry/detail/{idType}/{id}",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<CreditReportEnquiryRecordDetailResponse> getPMDSCreditReportEnquiryRecordDetail(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the enquiry record to be queried",required=true) @PathVariable("id") String id);


    /**
     * Returns one submission record as JSON and shares its path with the PUT at 161, which updates
     * that same record.
     */
    @ApiOperation(value = "List the PMDS submission history", nickname = "getPMDSDataSubmissionRecordDetail", notes = "", response = DataSubmissionRecordDetailResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = DataSubmissionRecordDetailResponse.class) })
    @RequestMapping(value = "/pmds/submission/detail/{idType}/{id}",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<DataSubmissionRecordDetailResponse> getPMDSDataSubmissionRecordDetail(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the submission record to be queried",required=true) @PathVariable("id") String id);


    /**
     * All fourteen query parameters are optional, so a bare GET lists every enquiry, subject to
     * paging. page defaults to 0 through defaultValue, so it is never null when absent, while size
     * has no default and arrives as null. status binds to a list from repeated parameters or a
     * comma-separated value, so status=QUEUED,ERROR gives two entries. The channel and status
     * values are only documented, not enforced. The two dates must be ISO date-time strings.
     * targetedCRA is the one filter unique to enquiries and is capped at 5 characters.
     */
    @ApiOperation(value = "List the PMDS credit report enquiry history", nickname = "listPMDSCreditReportEnquiryHistory", notes = "", response = CreditReportEnquiryHistoryResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = CreditReportEnquiryHistoryResponse.class) })
    @RequestMapping(value = "/pmds/enquiry/history",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<CreditReportEnquiryHistoryResponse> listPMDSCreditReportEnquiryHistory(@Size(max=35)@ApiParam(value = "Message ID of the enquiry record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,@Size(max=140)@ApiParam(value = "Original file name of the submission record to be queried") @Valid @RequestParam(value = "originalFilename", required = false) String originalFilename,@Size(max=35)@ApiParam(value = "File name of the enquiry record to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName,@Size(max=5)@ApiParam(value = "CRA of the enquiry record targeted to be queried") @Valid @RequestParam(value = "targetedCRA", required = false) String targetedCRA,@ApiParam(value = "Submitting channel of the submission record to be queried", allowableValues = "API, PORTAL, FILE_SYSTEM") @Valid @RequestParam(value = "channel", required = false) String channel,@ApiParam(value = "Status of the submission record to be queried", allowableValues = "ACTION_REQUIRED, CREATED, PENDING_APPROVAL, QUEUED, SUBMITTED, COMPLETED, ERROR, APPROVAL_REJECTED, PENDING, EXPIRED") @Valid @RequestParam(value = "status", required = false) List<String> status,@Size(max=35)@ApiParam(value = "Username of the submission record whom submitted by to be queried") @Valid @RequestParam(value = "username", required = false) String username,@ApiParam(value = "Created after date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,@ApiParam(value = "Created before date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,@Size(max=140)@ApiParam(value = "Message remark of the submission record to be queried") @Valid @RequestParam(value = "messageRemark", required = false) String messageRemark,@ApiParam(value = "Exclude the resolved submission record on the query") @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,@Size(max=10)@ApiParam(value = "Department code of the records to be filtered") @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,@ApiParam(value = "Page number of the submission record page to be queried, default to be 0"  , defaultValue="0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page,@ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size);


    @ApiOperation(value = "List the PMDS submission history", nickname = "listPMDSDataSubmissionHistory", notes = "", response = DataSubmissionHistoryResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = DataSubmissionHistoryResponse.class) })
    @RequestMapping(value = "/pmds/submission/history",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<DataSubmissionHistoryResponse> listPMDSDataSubmissionHistory(@Size(max=35)@ApiParam(value = "Message ID of the submission record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,@Size(max=140)@ApiParam(value = "Original file name of the submission record to be queried") @Valid @RequestParam(value = "originalFilename", required = false) String originalFilename,@Size(max=35)@ApiParam(value = "File name of the submission record to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName,@Size(max=35)@ApiParam(value = "DCR reference ID of the submission record to be queried") @Valid @RequestParam(value = "dcrReferenceId", required = false) String dcrReferenceId,@ApiParam(value = "Submitting channel of the submission record to be queried", allowableValues = "API, PORTAL, FILE_SYSTEM") @Valid @RequestParam(value = "channel", required = false) String channel,@ApiParam(value = "Status of the submission record to be queried", allowableValues = "ACTION_REQUIRED, CREATED, PENDING_APPROVAL, QUEUED, SUBMITTED, COMPLETED, ERROR, APPROVAL_REJECTED, PENDING, EXPIRED") @Valid @RequestParam(value = "status", required = false) List<String> status,@Size(max=35)@ApiParam(value = "Username of the submission record whom submitted by to be queried") @Valid @RequestParam(value = "username", required = false) String username,@ApiParam(value = "Created after date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,@ApiParam(value = "Created before date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,@Size(max=140)@ApiParam(value = "Message remark of the submission record to be queried") @Valid @RequestParam(value = "messageRemark", required = false) String messageRemark,@ApiParam(value = "Exclude the resolved submission record on the query") @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,@Size(max=10)@ApiParam(value = "Department code of the records to be filtered") @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,@ApiParam(value = "Page number of the submission record page to be queried, default to be 0"  , defaultValue="0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page,@ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size);


    @ApiOperation(value = "Update the credit report enquiry history resolving status and message", nickname = "updatePMDSCreditReportEnquiryRecordStatus", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/pmds/enquiry/detail/{idType}/{id}",
        produces = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updatePMDSCreditReportEnquiryRecordStatus(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the enquiry record to be queried",required=true) @PathVariable("id") String id, @ApiParam(value = "" ) @Valid @RequestBody ResolveCreditReportEnquiryRecordRequest resolveCreditReportEnquiryRecordRequest);


    @ApiOperation(value = "Update the submission history resolving status and message", nickname = "updatePMDSDataSubmissionRecordStatus", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/pmds/submission/detail/{idType}/{id}",
        produces = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updatePMDSDataSubmissionRecordStatus(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the submission record to be queried",required=true) @PathVariable("id") String id, @ApiParam(value = "" ) @Valid @RequestBody ResolveDataSubmissionRecordRequest resolveDataSubmissionRecordRequest);


    @ApiOperation(value = "Upload the enquiry file to submit to CRP for PMDS Credit Report Enquiry", nickname = "uploadPMDSCreditReportEnquiryFile", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/pmds/enquiry/upload",
        produces = { "application/json" }, 
        consumes = { "multipart/form-data" }, 
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> uploadPMDSCreditReportEnquiryFile(@ApiParam(value = "Data file to be uploaded and submitted to CRP"  )  @Valid @RequestPart(value="dataFile", required=true)  MultipartFile dataFile,@ApiParam(value = "Format of the data file to be uploaded",required=true, allowableValues = "TUEF, CDEF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat,@ApiParam(value = "Destinations of the credit report enquiry to be sent to",required=true) @RequestParam(value = "targetedCRAs", required = true) List<String> targetedCRAs,@ApiParam(value = "Number of records in the data file"  ) @RequestParam(value = "recordCount", required = false) Integer recordCount,@ApiParam(value = "Message remark for reference only"  ) @RequestParam(value = "messageRemark", required = false) String messageRemark,@ApiParam(value = "Department code for API upload only"  ) @RequestParam(value = "departmentCode", required = false) String departmentCode);


    /**
     * Takes the same multipart shape as the enquiry upload at 172, but without targets. The
     * documented formats are TUDF, CDSF and CSV. The optional attachments are declared as a
     * request parameter list rather than as a file part like dataFile. Only dataFile and
     * fileFormat are required; recordCount, messageRemark and departmentCode may all be absent and
     * have no length limits here.
     */
    @ApiOperation(value = "Upload the Data File to submit to CRP for PMDS Data Contribution", nickname = "uploadPMDSDataSubmissionFile", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "PMDS", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/pmds/submission/upload",
        produces = { "application/json" }, 
        consumes = { "multipart/form-data" }, 
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> uploadPMDSDataSubmissionFile(@ApiParam(value = "Data file to be uploaded and submitted to CRP"  )  @Valid @RequestPart(value="dataFile", required=true)  MultipartFile dataFile,@ApiParam(value = "Format of the data file to be uploaded",required=true, allowableValues = "TUDF, CDSF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat,@ApiParam(value = "Number of records in the data file"  ) @RequestParam(value = "recordCount", required = false) Integer recordCount,@ApiParam(value = "Message remark for reference only"  ) @RequestParam(value = "messageRemark", required = false) String messageRemark,@ApiParam(value = "Department code for API upload only"  ) @RequestParam(value = "departmentCode", required = false) String departmentCode,@ApiParam(value = "Attachments for this data submission"  ) @RequestParam(value = "attachments", required = false) List<byte[]> attachments);

}
