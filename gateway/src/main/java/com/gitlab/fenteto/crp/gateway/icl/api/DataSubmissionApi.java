/*
 * Declares the data submission routes under /api/v1/crp-service: three multipart uploads
 * (submission, amendment and initial load), a filtered history list, a record detail read, a
 * resolve update and a file download. Besides these handler signatures, it carries three default
 * accessors. getObjectMapper and getRequest return empty unless an implementation overrides them,
 * and getAcceptHeader reads the Accept header from whatever getRequest supplies. None of the
 * handler signatures uses these accessors, and an implementation can call them from its handlers.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetailResponse;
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
@Api(value = "data-submission", description = "the data-submission API")
@RequestMapping(value = "/api/v1/crp-service")
public interface DataSubmissionApi {

    /**
     * One logger, shared by all implementations, because interface fields are static.
     */
    Logger log = LoggerFactory.getLogger(DataSubmissionApi.class);

    /**
     * Empty by default. An implementation supplies a real value by overriding this.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        // This returns Optional.empty(), never null. No method in this interface reads the mapper,
        // so the default only matters to implementation code that calls it, and that code has to
        // handle the empty case. Calling get() on this default throws NoSuchElementException,
        // while orElse or ifPresent handle the empty value.
        return Optional.empty();
    }

    /**
     * The default gives no request, which leaves getAcceptHeader empty as well. Overriding this
     * with the current request is what makes getAcceptHeader return the client's header, while
     * overriding getAcceptHeader alone bypasses this method entirely.
     */
    default Optional<HttpServletRequest> getRequest() {
        // Returning empty instead of null matters, because getAcceptHeader calls map on this
        // result directly and a null here would throw NullPointerException there.
        return Optional.empty();
    }

    /**
     * Empty when no request is supplied or when the Accept header is absent.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * The trailing /file segment keeps this route apart from the detail lookup on the same
     * {idType}/{id} prefix. The id is capped at 35 characters whichever idType is given.
     */
    @ApiOperation(value = "Download the submitted data file", nickname = "downloadDataSubmissionFile", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Data Submission", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class)
    })
    @RequestMapping(value = "/data-submission/detail/{idType}/{id}/file",
        produces = "application/octet-stream",
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadDataSubmissionFile(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues="\"messageId\", \"uploadId\"") @PathVariable("idType") String idType
,@Size(max = 35)@ApiParam(value = "ID (with ID type) of the submission record to be queried",required=true) @PathVariable("id") String id)
;


    /**
     * This route shares its path with the PUT status update below, and only the HTTP method tells
     * the two apart. Changing either path or method affects which handler a request reaches.
     */
    @ApiOperation(value = "List the submission history", nickname = "getDataSubmissionRecordDetail", notes = "", response = DataSubmissionRecordDetailResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Data Submission", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = DataSubmissionRecordDetailResponse.class)
    })
    @RequestMapping(value = "/data-submission/detail/{idType}/{id}",
        produces = "application/json",
        method = RequestMethod.GET)
    ResponseEntity<DataSubmissionRecordDetailResponse> getDataSubmissionRecordDetail(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues="\"messageId\", \"uploadId\"") @PathVariable("idType") String idType
,@Size(max = 35)@ApiParam(value = "ID (with ID type) of the submission record to be queried",required=true) @PathVariable("id") String id)
;


    /**
     * All fifteen filters are optional. status and actionType bind repeated parameters, or one
     * comma-separated value, to a list, and they are null when absent. excludeResolved is a
     * Boolean, so an absent value is null, which is distinct from false. A missing page becomes 0,
     * while a missing size stays null. The two date bounds use ISO-8601 date-time, and nothing
     * here checks their order.
     */
    @ApiOperation(value = "List the submission history", nickname = "listDataSubmissionHistory", notes = "", response = DataSubmissionHistoryResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Data Submission", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = DataSubmissionHistoryResponse.class)
    })
    @RequestMapping(value = "/data-submission/history",
        produces = "application/json",
        method = RequestMethod.GET)
    ResponseEntity<DataSubmissionHistoryResponse> listDataSubmissionHistory(@Size(max = 35)@ApiParam(value = "Message ID of the submission record to be queried"  ) @Valid @RequestParam(value = "messageId", required = false) String messageId
,@Size(max = 140)@ApiParam(value = "Original file name of the submission record to be queried"  ) @Valid @RequestParam(value = "originalFilename", required = false) String originalFilename
,@Size(max = 35)@ApiParam(value = "File name of the submission record to be queried"  ) @Valid @RequestParam(value = "fileName", required = false) String fileName
,@Size(max = 35)@ApiParam(value = "DCR reference ID of the submission record to be queried"  ) @Valid @RequestParam(value = "dcrReferenceId", required = false) String dcrReferenceId
,@ApiParam(value = "Submitting channel of the submission record to be queried", allowableValues="API, PORTAL, FILE_SYSTEM") @Valid @RequestParam(value = "channel", required = false) String channel
,@ApiParam(value = "Status of the submission record to be queried", allowableValues="ACTION_REQUIRED, CREATED, PENDING_APPROVAL, QUEUED, SUBMITTED, COMPLETED, ERROR, APPROVAL_REJECTED, PENDING, EXPIRED") @Valid @RequestParam(value = "status", required = false) List<String> status
,@Size(max = 35)@ApiParam(value = "Username of the submission record whom submitted by to be queried"  ) @Valid @RequestParam(value = "username", required = false) String username
,@ApiParam(value = "Created after date-time of the submission record to be queried"  ) @Valid @RequestParam(value = "createDatetimeFrom", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)  Date createDatetimeFrom
,@ApiParam(value = "Created before date-time of the submission record to be queried"  ) @Valid @RequestParam(value = "createDatetimeTo", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)  Date createDatetimeTo
,@Size(max = 140)@ApiParam(value = "Message remark of the submission record to be queried"  ) @Valid @RequestParam(value = "messageRemark", required = false) String messageRemark
,@ApiParam(value = "Exclude the resolved submission record on the query"  ) @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved
,@Size(max = 10)@ApiParam(value = "Department code of the records to be filtered"  ) @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode
,@ApiParam(value = "Page number of the submission record page to be queried, default to be 0" , defaultValue="0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page
,@ApiParam(value = "Size of the submission record page to be queried, default to be null"  ) @Valid @RequestParam(value = "size", required = false) Integer size
,@ApiParam(value = "Action Type of the submission record to be queried", allowableValues="DATA_SUBMISSION, DATA_AMENDMENT, INITIAL_DATA_LOAD") @Valid @RequestParam(value = "actionType", required = false) List<String> actionType
);


    @ApiOperation(value = "Update the submission history resolving status and message", nickname = "updateDataSubmissionRecordStatus", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Data Submission", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/data-submission/detail/{idType}/{id}",
        produces = "application/json",
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateDataSubmissionRecordStatus(@ApiParam(value = "ID type to be enquiried",required=true, allowableValues="\"messageId\"") @PathVariable("idType") String idType
,@Size(max = 35)@ApiParam(value = "ID (with ID type) of the submission record to be queried",required=true) @PathVariable("id") String id
,@ApiParam(value = ""  ) @Valid @RequestBody ResolveDataSubmissionRecordRequest resolveDataSubmissionRecordRequest
);


    /**
     * This is a multipart upload. A missing dataFile part or fileFormat parameter is refused by
     * Spring before the implementation runs. Unlike the submission upload, it also accepts
     * dcrReferenceId. recordCount is an Integer, so a non-numeric value fails binding and an
     * absent one stays null.
     */
    @ApiOperation(value = "Upload the Data File to submit to CRP for Data Contribution", nickname = "uploadDataAmendmentFile", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Data Submission", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/data-submission/amendment/upload",
        produces = "application/json",
        consumes = "multipart/form-data",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> uploadDataAmendmentFile(@ApiParam(value = "Data file to be uploaded and submitted to CRP"  ) @Valid @RequestPart(value = "dataFile", required = true) MultipartFile dataFile
,@ApiParam(value = "Format of the data file to be uploaded",required=true, allowableValues="TUDF, CDSF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat
,@ApiParam(value = "Number of records in the data file"  ) @RequestParam(value = "recordCount", required = false) Integer recordCount
,@ApiParam(value = "DCR reference ID of the data amendment request"  ) @RequestParam(value = "dcrReferenceId", required = false) String dcrReferenceId
,@ApiParam(value = "Message remark for reference only"  ) @RequestParam(value = "messageRemark", required = false) String messageRemark
,@ApiParam(value = "Department code for API upload only"  ) @RequestParam(value = "departmentCode", required = false) String departmentCode
,@ApiParam(value = "Attachments for this data submission"  ) @RequestParam(value = "attachments", required = false) List<byte[]> attachments
);


    /**
     * Takes the same inputs as the amendment upload except dcrReferenceId. Only dataFile and
     * fileFormat are required, and the documented formats are TUDF, CDSF and CSV.
     */
    @ApiOperation(value = "Upload the Data File to submit to CRP for Data Contribution", nickname = "uploadDataSubmissionFile", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Data Submission", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/data-submission/submission/upload",
        produces = "application/json",
        consumes = "multipart/form-data",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> uploadDataSubmissionFile(@ApiParam(value = "Data file to be uploaded and submitted to CRP"  ) @Valid @RequestPart(value = "dataFile", required = true) MultipartFile dataFile
,@ApiParam(value = "Format of the data file to be uploaded",required=true, allowableValues="TUDF, CDSF, CSV") @RequestParam(value = "fileFormat", required = true) String fileFormat
,@ApiParam(value = "Number of records in the data file"  ) @RequestParam(value = "recordCount", required = false) Integer recordCount
,@ApiParam(value = "Message remark for reference only"  ) @RequestParam(value = "messageRemark", required = false) String messageRemark
,@ApiParam(value = "Department code for API upload only"  ) @RequestParam(value = "departmentCode", required = false) String departmentCode
,@ApiParam(value = "Attachments for this data submission"  ) @RequestParam(value = "attachments", required = false) List<byte[]> attachments
);


    /**
     * The data file is documented as zipped. The documented fileFormat list is wider than for the
     * other two uploads. Only dataFile and fileFormat are required.
     */
    @ApiOperation(value = "Upload the Data File to submit to CRP for Initial Data Load", nickname = "uploadInitialDataFile", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Data Submission", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/data-submission/initial/upload",
        produces = "application/json",
        consumes = "multipart/form-data",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> uploadInitialDataFile(@ApiParam(value = "Zipped Data file to be uploaded and submitted to CRP"  ) @Valid @RequestPart(value = "dataFile", required = true) MultipartFile dataFile
,@ApiParam(value = "Format of the data file to be uploaded",required=true, allowableValues="TUDF, TUDX, CDSF, CDAF, PDF, RTF, HPCL, TUEF, CDEF, CSV, OTHER") @RequestParam(value = "fileFormat", required = true) String fileFormat
,@ApiParam(value = "Number of records in the data file"  ) @RequestParam(value = "recordCount", required = false) Integer recordCount
,@ApiParam(value = "Message remark for reference only"  ) @RequestParam(value = "messageRemark", required = false) String messageRemark
,@ApiParam(value = "Department code for API upload only"  ) @RequestParam(value = "departmentCode", required = false) String departmentCode
,@ApiParam(value = "Attachments for this data submission"  ) @RequestParam(value = "attachments", required = false) List<byte[]> attachments
);

}
