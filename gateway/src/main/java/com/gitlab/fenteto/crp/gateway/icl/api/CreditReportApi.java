/*
 * Maps the credit report enquiry routes under /api/v1/crp-service, and each GET, PUT or POST
 * method declares its own path, media types and parameter bindings. @Validated on the type turns
 * on method validation, so the @Size caps reject longer values before the implementation's method
 * body runs. The caps are 35 characters for ids and file names, 140 for remarks and original file
 * names in the history filter, 10 for department codes and 5 for targetedCRA. The detail routes
 * share the /credit-report/enquiry/detail prefix: {idType}/{id} for record detail, resolve and the
 * enquiry file, and a literal messageId segment for report archives and the files inside them.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveCreditReportEnquiryRecordRequest;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Date;
import java.util.List;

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

/**
 * Credit report enquiry: upload, history, detail, resolve, the enquiry file and the reports the
 * CRAs return, served by CreditReportApiController.
 */
@Validated
@Api(value = "credit-report", description = "the credit-report API")
@RequestMapping("/api/v1/crp-service")
public interface CreditReportApi {

    /**
     * As an interface field it is implicitly public static final, so every implementation shares
     * this one logger, and its lines are named after CreditReportApi, not the implementing class.
     * Nothing in the interface itself logs.
     */
    Logger log = LoggerFactory.getLogger(CreditReportApi.class);

    /**
     * The path fixes the literal messageId where the other detail routes have {idType}, so a
     * report archive can only be addressed by message ID. For example, GET
     * .../detail/messageId/ABC/report reaches this method with reportMessageId ABC. The
     * octet-stream body is a Resource, so the archive is written from what the implementation
     * returns rather than serialised as JSON.
     */
    @ApiOperation(value = "Download the credit report archive responsed from CRA", nickname = "downloadCreditReportArchive", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Credit Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class) })
    @RequestMapping(value = "/credit-report/enquiry/detail/messageId/{reportMessageId}/report",
        produces = { "application/octet-stream" }, 
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadCreditReportArchive(@Size(max=35)@ApiParam(value = "Message ID of the credit report to be queried",required=true) @PathVariable("reportMessageId") String reportMessageId);


    /**
     * idType is documented as messageId or uploadId, but allowableValues only feeds the API
     * description, so any string reaches the implementation. Only id carries the 35-character cap.
     * The trailing /file segment separates this route from the detail GET, since a path variable
     * never matches across a slash.
     */
    @ApiOperation(value = "Download the submitted credit report enquiry file", nickname = "downloadCreditReportEnquiryFile", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Credit Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class) })
    @RequestMapping(value = "/credit-report/enquiry/detail/{idType}/{id}/file",
        produces = { "application/octet-stream" }, 
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadCreditReportEnquiryFile(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the submission record to be queried",required=true) @PathVariable("id") String id);


    /**
     * Both variables are capped at 35 characters, so an inner file name of 36 or more characters
     * is refused even if the archive holds it. A path variable stops at a slash, so a name that
     * includes a slash cannot be addressed through this route.
     */
    @ApiOperation(value = "Download the credit report file responsed from CRA", nickname = "downloadCreditReportInnerFile", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Credit Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class) })
    @RequestMapping(value = "/credit-report/enquiry/detail/messageId/{reportMessageId}/report/{innerFileName}",
        produces = { "application/octet-stream" }, 
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadCreditReportInnerFile(@Size(max=35)@ApiParam(value = "Message ID of the credit report to be queried",required=true) @PathVariable("reportMessageId") String reportMessageId,@Size(max=35)@ApiParam(value = "File name of the credit report in the archive",required=true) @PathVariable("innerFileName") String innerFileName);


    /**
     * This route has the same path as the PUT resolve route below, and the HTTP method alone picks
     * the handler. Unlike the PUT, idType is documented with both messageId and uploadId, though
     * neither route checks it here.
     */
    @ApiOperation(value = "List the credit report enquiry history", nickname = "getCreditReportEnquiryRecordDetail", notes = "", response = CreditReportEnquiryRecordDetailResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Credit Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = CreditReportEnquiryRecordDetailResponse.class) })
    @RequestMapping(value = "/credit-report/enquiry/detail/{idType}/{id}",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<CreditReportEnquiryRecordDetailResponse> getCreditReportEnquiryRecordDetail(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\", \"uploadId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the enquiry record to be queried",required=true) @PathVariable("id") String id);


    /**
     * All fourteen filters are optional. targetedCRA is a single value capped at 5 characters,
     * while the upload takes a list of CRAs, and there is no actionType or dcrReferenceId filter
     * as on data submission history. channel and status list their allowed values only in the API
     * description, so an unknown value is passed through. An absent page becomes 0, while size and
     * excludeResolved stay null.
     */
    @ApiOperation(value = "List the credit report enquiry history", nickname = "listCreditReportEnquiryHistory", notes = "", response = CreditReportEnquiryHistoryResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Credit Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = CreditReportEnquiryHistoryResponse.class) })
    @RequestMapping(value = "/credit-report/enquiry/history",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<CreditReportEnquiryHistoryResponse> listCreditReportEnquiryHistory(@Size(max=35)@ApiParam(value = "Message ID of the enquiry record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,@Size(max=140)@ApiParam(value = "Original file name of the submission record to be queried") @Valid @RequestParam(value = "originalFilename", required = false) String originalFilename,@Size(max=35)@ApiParam(value = "File name of the enquiry record to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName,@Size(max=5)@ApiParam(value = "CRA of the enquiry record targeted to be queried") @Valid @RequestParam(value = "targetedCRA", required = false) String targetedCRA,@ApiParam(value = "Submitting channel of the submission record to be queried", allowableValues = "API, PORTAL, FILE_SYSTEM") @Valid @RequestParam(value = "channel", required = false) String channel,@ApiParam(value = "Status of the submission record to be queried", allowableValues = "ACTION_REQUIRED, CREATED, PENDING_APPROVAL, QUEUED, SUBMITTED, COMPLETED, ERROR, APPROVAL_REJECTED, PENDING, EXPIRED") @Valid @RequestParam(value = "status", required = false) List<String> status,@Size(max=35)@ApiParam(value = "Username of the submission record whom submitted by to be queried") @Valid @RequestParam(value = "username", required = false) String username,@ApiParam(value = "Created after date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,@ApiParam(value = "Created before date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,@Size(max=140)@ApiParam(value = "Message remark of the submission record to be queried") @Valid @RequestParam(value = "messageRemark", required = false) String messageRemark,@ApiParam(value = "Exclude the resolved submission record on the query") @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,@Size(max=10)@ApiParam(value = "Department code of the records to be filtered") @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,@ApiParam(value = "Page number of the submission record page to be queried, default to be 0"  , defaultValue="0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page,@ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size);


    @ApiOperation(value = "Update the credit report enquiry history resolving status and message", nickname = "updateCreditReportEnquiryRecordStatus", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Credit Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/credit-report/enquiry/detail/{idType}/{id}",
        produces = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateCreditReportEnquiryRecordStatus(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues = "\"messageId\"") @PathVariable("idType") String idType, @Size(max=35)@ApiParam(value = "ID (with ID type) of the enquiry record to be queried",required=true) @PathVariable("id") String id, @ApiParam(value = "" ) @Valid @RequestBody ResolveCreditReportEnquiryRecordRequest resolveCreditReportEnquiryRecordRequest);


    @ApiOperation(value = "Upload the enquiry file to submit to CRP for Credit Report Enquiry", nickname = "uploadCreditReportEnquiryFile", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Credit Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/credit-report/enquiry/upload",
        produces = { "application/json" }, 
        consumes = { "multipart/form-data" }, 
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> uploadCreditReportEnquiryFile(@ApiParam(value = "Data file to be uploaded and submitted to CRP"  )  @Valid @RequestPart(value="dataFile", required=true)  MultipartFile dataFile,@ApiParam(value = "Format of the data file to be uploaded",required=true, allowableValues = "TUEF, CDEF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat,@ApiParam(value = "Destinations of the credit report enquiry to be sent to",required=true) @RequestParam(value = "targetedCRAs", required = true) List<String> targetedCRAs,@ApiParam(value = "Number of records in the data file"  ) @RequestParam(value = "recordCount", required = false) Integer recordCount,@ApiParam(value = "Message remark for reference only"  ) @RequestParam(value = "messageRemark", required = false) String messageRemark,@ApiParam(value = "Department code for API upload only"  ) @RequestParam(value = "departmentCode", required = false) String departmentCode);

}
