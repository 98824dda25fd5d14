/*
 * Declares the HTTP contract for a notification centre under /api/v1/notification-centre; an
 * implementing Spring controller supplies every method body, and the mapping, validation and
 * Swagger annotations here apply to it. Each notification kind (DCR, data file, PMDS prescribed
 * consent list, PMDS withdrawal list) has its own path prefix carrying a messageId. Under that
 * prefix, GET and PUT on the same path read or update the notification, "/file" streams its
 * attachment, and "/reply" posts a multipart answer. The data-file kind has no reply endpoint. A
 * separate "/business/history" GET filters and pages across all kinds.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDCRDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDataFileDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationPMDSPrescribedConsentListDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.ResolveNotificationRecordRequest;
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
@Api(value = "business", description = "the business API")
@RequestMapping(value = "/api/v1/notification-centre")
public interface BusinessNotificationApi {

    /**
     * Interface fields are implicitly public static final, so every implementation shares this
     * single logger, named after the interface rather than the implementing class.
     */
    Logger log = LoggerFactory.getLogger(BusinessNotificationApi.class);

    /**
     * Returns empty by default; an implementation that needs JSON handling overrides it to expose
     * its mapper.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Returns empty by default, which makes getAcceptHeader empty as well; an implementation must
     * override this to expose the current request.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Maps the optional request to its Accept header. The result is empty when getRequest is
     * empty, and also when the request carries no Accept header, because getHeader then yields
     * null and Optional.map turns null into empty.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * Streams the DCR attachment as raw bytes. Because produces is application/octet-stream,
     * Spring does not match a request whose Accept header excludes that type and answers 406
     * instead. This path shares its "/business/dcr-download-noti/{messageId}" prefix with the
     * detail, update and reply endpoints.
     */
    @ApiOperation(value = "Download the data correction request of the DCR download notification", nickname = "downloadDCRFile", notes = "", response = Resource.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - DCR Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = Resource.class)
    })
    @RequestMapping(value = "/business/dcr-download-noti/{messageId}/file",
            produces = { "application/octet-stream" },
            method = RequestMethod.GET)
    ResponseEntity<Resource> downloadDCRFile(@Size(max=35) @ApiParam(value = "Message ID of the DCR download notification to be queried",required=true ) @PathVariable("messageId") String messageId);


    @ApiOperation(value = "Download the data file of the data file download notification", nickname = "downloadDataSubmissionFile", notes = "", response = Resource.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - Data File Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = Resource.class)
    })
    @RequestMapping(value = "/business/data-file-download-noti/{messageId}/file",
            produces = { "application/octet-stream" },
            method = RequestMethod.GET)
    ResponseEntity<Resource> downloadDataSubmissionFile(@Size(max=35) @ApiParam(value = "Message ID of the data file download notification to be queried",required=true ) @PathVariable("messageId") String messageId);


    /**
     * Same octet-stream contract as the other "/file" endpoints, under the PMDS prescribed consent
     * list prefix.
     */
    @ApiOperation(value = "Download the PMDS prescribed consent list of the PMDS prescribed consent list download notification", nickname = "downloadPMDSPrescribedConsentListFile", notes = "", response = Resource.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - PMDS Prescribed Consent List Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = Resource.class)
    })
    @RequestMapping(value = "/business/pmds-prescribed-consent-list-download-noti/{messageId}/file",
            produces = { "application/octet-stream" },
            method = RequestMethod.GET)
    ResponseEntity<Resource> downloadPMDSPrescribedConsentListFile(@Size(max=35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification to be queried",required=true ) @PathVariable("messageId") String messageId);


    /**
     * Same octet-stream contract under the withdrawal prefix. Its path differs from the prescribed
     * consent list path only by the "withdrawal-" segment, so the two are routed to separate
     * methods.
     */
    @ApiOperation(value = "Download the PMDS withdrawal of prescribed consent list of the PMDS withdrawal of prescribed consent list download notification", nickname = "downloadPMDSWithdrawalPrescribedConsentListFile", notes = "", response = Resource.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - PMDS Withdrawal of Prescribed Consent List Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = Resource.class)
    })
    @RequestMapping(value = "/business/pmds-withdrawal-prescribed-consent-list-download-noti/{messageId}/file",
            produces = { "application/octet-stream" },
            method = RequestMethod.GET)
    ResponseEntity<Resource> downloadPMDSWithdrawalPrescribedConsentListFile(@Size(max=35) @ApiParam(value = "Message ID of the PMDS withdrawal of prescribed consent list download notification to be queried",required=true ) @PathVariable("messageId") String messageId);


    /**
     * Returns the DCR notification detail as JSON. This shares its exact path with
     * updateDCRDownloadNotificationStatus; Spring tells the two apart only by HTTP method, GET
     * here versus PUT there.
     */
    @ApiOperation(value = "Get the business notification of the DCR Download Notification", nickname = "getDCRDownloadNotificationDetail", notes = "", response = BusinessNotificationDCRDetailResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - DCR Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = BusinessNotificationDCRDetailResponse.class)
    })
    @RequestMapping(value = "/business/dcr-download-noti/{messageId}",
            produces = { "application/json" },
            method = RequestMethod.GET)
    ResponseEntity<BusinessNotificationDCRDetailResponse> getDCRDownloadNotificationDetail(@Size(max=35) @ApiParam(value = "Message ID of the DCR download notification to be queried",required=true ) @PathVariable("messageId") String messageId);


    /**
     * Returns the data-file notification detail as JSON. It shares its path with
     * updateDataFileDownloadNotificationStatus, and GET versus PUT selects between them.
     */
    @ApiOperation(value = "Get the business notification of the Data File Download Notification", nickname = "getDataFileDownloadNotificationDetail", notes = "", response = BusinessNotificationDataFileDetailResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - Data File Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = BusinessNotificationDataFileDetailResponse.class)
    })
    @RequestMapping(value = "/business/data-file-download-noti/{messageId}",
            produces = { "application/json" },
            method = RequestMethod.GET)
    ResponseEntity<BusinessNotificationDataFileDetailResponse> getDataFileDownloadNotificationDetail(@Size(max=35) @ApiParam(value = "Message ID of the data file download notification to be queried",required=true ) @PathVariable("messageId") String messageId);


    /**
     * Returns JSON for the PMDS prescribed consent list notification. The response type is also
     * reused by the withdrawal detail endpoint, so a change to that model affects both routes.
     */
    @ApiOperation(value = "Get the business Notification of the PMDS Prescribed Consent List Download Notification", nickname = "getPMDSPrescribedConsentListDownloadNotificationDetail", notes = "", response = BusinessNotificationPMDSPrescribedConsentListDetailResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - PMDS Prescribed Consent List Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = BusinessNotificationPMDSPrescribedConsentListDetailResponse.class)
    })
    @RequestMapping(value = "/business/pmds-prescribed-consent-list-download-noti/{messageId}",
            produces = { "application/json" },
            method = RequestMethod.GET)
    ResponseEntity<BusinessNotificationPMDSPrescribedConsentListDetailResponse> getPMDSPrescribedConsentListDownloadNotificationDetail(@Size(max=35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification to be queried",required=true ) @PathVariable("messageId") String messageId);


    /**
     * Returns the withdrawal notification detail using the same response model as the prescribed
     * consent list detail. It shares its path with the withdrawal status update, and GET versus
     * PUT selects between them.
     */
    @ApiOperation(value = "Get the business Notification of the PMDS Withdrawal of Prescribed Consent List Download Notification", nickname = "getPMDSWithdrawalPrescribedConsentListDownloadNotificationDetail", notes = "", response = BusinessNotificationPMDSPrescribedConsentListDetailResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - PMDS Withdrawal of Prescribed Consent List Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = BusinessNotificationPMDSPrescribedConsentListDetailResponse.class)
    })
    @RequestMapping(value = "/business/pmds-withdrawal-prescribed-consent-list-download-noti/{messageId}",
            produces = { "application/json" },
            method = RequestMethod.GET)
    ResponseEntity<BusinessNotificationPMDSPrescribedConsentListDetailResponse> getPMDSWithdrawalPrescribedConsentListDownloadNotificationDetail(@Size(max=35) @ApiParam(value = "Message ID of the PMDS withdrawal of prescribed consent list download notification to be queried",required=true ) @PathVariable("messageId") String messageId);


    /**
     * Every filter is optional, and an absent one arrives as null. The exception is page, which
     * Spring fills with 0 when it is missing. Size has no default, so it reaches the
     * implementation as null unless the caller sends it. The messageType and status lists accept
     * repeated parameters or a comma-separated value, for example status=ERROR,RECEIVED becomes a
     * two-element list. allowableValues only documents the status list; Spring passes any string
     * through. The date bounds must be ISO-8601 date-times, or binding fails before the method
     * runs.
     */
    @ApiOperation(value = "List the business notifications", nickname = "listBusinessNotificationHistory", notes = "", response = BusinessNotificationHistoryResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = BusinessNotificationHistoryResponse.class)
    })
    @RequestMapping(value = "/business/history",
            produces = { "application/json" },
            method = RequestMethod.GET)
    ResponseEntity<BusinessNotificationHistoryResponse> listBusinessNotificationHistory(@Size(max=35) @ApiParam(value = "Message ID of the business notification record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,
                                                                                        @ApiParam(value = "Message Type of the business notification record to be queried") @Valid @RequestParam(value = "messageType", required = false) List<String> messageType,
                                                                                        @Size(max=35) @ApiParam(value = "Related file name of the business notification to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName,
                                                                                        @Size(max=35) @ApiParam(value = "Related DCR reference ID of the business notification to be queried") @Valid @RequestParam(value = "dcrReferenceId", required = false) String dcrReferenceId,
                                                                                        @ApiParam(value = "Message Status of the business notification record to be queried", allowableValues = "SUCCESS, ERROR, RECEIVED, ACTION_PENDING, REPLIED") @Valid @RequestParam(value = "status", required = false) List<String> status,
                                                                                        @ApiParam(value = "Created after date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false)@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,
                                                                                        @ApiParam(value = "Created before date-time of the submission record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false)@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,
                                                                                        @ApiParam(value = "Exclude the resolved submission record on the query") @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,
                                                                                        @ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page,
                                                                                        @ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size);


    /**
     * Accepts a multipart form answering a DCR notification. The result parameter is required, so
     * a request without it fails binding before the method is called. The ACCEPT and REJECT values
     * listed in allowableValues are only Swagger documentation and are not checked by Spring.
     * replyData, replyDataFileFormat and replyDataFile are all optional here. The rule that
     * replyData overrides the file, and the pairing of format with file, are stated only in the
     * parameter descriptions and are not enforced by this interface. The consumes clause means
     * only multipart/form-data requests match this mapping.
     */
    @ApiOperation(value = "Reply the data correction request to CRA", nickname = "replyDCR", notes = "", response = GenericApiResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - DCR Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/business/dcr-download-noti/{messageId}/reply",
            produces = { "application/json" },
            consumes = { "multipart/form-data" },
            method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> replyDCR(@Size(max=35) @ApiParam(value = "Message ID of the DCR download notification going to reply",required=true ) @PathVariable("messageId") String messageId,
                                                @ApiParam(value = "The result of the data correction request", required = true, allowableValues = "ACCEPT, REJECT") @RequestParam(value = "result", required = true) String result,
                                                @ApiParam(value = "The content of the field <env_data> when submitting to CRP. If provided, dataFileFormat and dataFile will be ignored") @RequestParam(value = "replyData", required = false) String replyData,
                                                @ApiParam(value = "The file format of the data submitting to CRP. Required if replyDataFile is presented.") @RequestParam(value = "replyDataFileFormat", required = false) String replyDataFileFormat,
                                                @ApiParam(value = "The file of the data submitting to CRP") @Valid @RequestPart(value = "replyDataFile", required = false) MultipartFile replyDataFile);


    /**
     * Same multipart reply shape as replyDCR, but without a result parameter, so every reply field
     * here is optional. A request carrying none of them still binds and reaches the
     * implementation, which alone decides whether that is acceptable.
     */
    @ApiOperation(value = "Reply the PMDS prescribed consent list processing result notification to CRA", nickname = "replyPMDSPrescribedConsentList", notes = "", response = GenericApiResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - PMDS Prescribed Consent List Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/business/pmds-prescribed-consent-list-download-noti/{messageId}/reply",
            produces = { "application/json" },
            consumes = { "multipart/form-data" },
            method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> replyPMDSPrescribedConsentList(@Size(max=35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification going to reply",required=true ) @PathVariable("messageId") String messageId,
                                                                      @ApiParam(value = "The content of the field <enc_data> when submitting to CRP. If provided, dataFileFormat and dataFile will be ignored") @RequestParam(value = "replyData", required = false) String replyData,
                                                                      @ApiParam(value = "The file format of the data submitting to CRP. Required if replyDataFile is presented.") @RequestParam(value = "replyDataFileFormat", required = false) String replyDataFileFormat,
                                                                      @ApiParam(value = "The file of the data submitting to CRP") @Valid @RequestPart(value = "replyDataFile", required = false) MultipartFile replyDataFile);


    /**
     * Mirrors replyPMDSPrescribedConsentList under the withdrawal prefix, with the same three
     * optional reply fields and the same multipart/form-data restriction.
     */
    @ApiOperation(value = "Reply the PMDS withdrawal of prescribed consent list processing result notification to CRA", nickname = "replyPMDSWithdrawalPrescribedConsentList", notes = "", response = GenericApiResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - PMDS Withdrawal of Prescribed Consent List Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/business/pmds-withdrawal-prescribed-consent-list-download-noti/{messageId}/reply",
            produces = { "application/json" },
            consumes = { "multipart/form-data" },
            method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> replyPMDSWithdrawalPrescribedConsentList(@Size(max=35) @ApiParam(value = "Message ID of the PMDS withdrawal of prescribed consent list download notification going to reply",required=true ) @PathVariable("messageId") String messageId,
                                                                                @ApiParam(value = "The content of the field <enc_data> when submitting to CRP. If provided, dataFileFormat and dataFile will be ignored") @RequestParam(value = "replyData", required = false) String replyData,
                                                                                @ApiParam(value = "The file format of the data submitting to CRP. Required if replyDataFile is presented.") @RequestParam(value = "replyDataFileFormat", required = false) String replyDataFileFormat,
                                                                                @ApiParam(value = "The file of the data submitting to CRP") @Valid @RequestPart(value = "replyDataFile", required = false) MultipartFile replyDataFile);


    @ApiOperation(value = "Update the business notification on resolving status and message", nickname = "updateDCRDownloadNotificationStatus", notes = "", response = GenericApiResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - DCR Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/business/dcr-download-noti/{messageId}",
            produces = { "application/json" },
            consumes = { "application/json" },
            method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateDCRDownloadNotificationStatus(@Size(max=35) @ApiParam(value = "Message ID of the DCR download notification to be updated",required=true ) @PathVariable("messageId") String messageId,
                                                                           @ApiParam(value = "") @Valid @RequestBody ResolveNotificationRecordRequest request);


    /**
     * Same update contract as the DCR version, with the same request model, under the data-file
     * prefix. This is the only state-changing endpoint for data-file notifications, since that
     * kind has no reply route.
     */
    @ApiOperation(value = "Update the business notification on resolving status and message", nickname = "updateDataFileDownloadNotificationStatus", notes = "", response = GenericApiResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - Data File Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/business/data-file-download-noti/{messageId}",
            produces = { "application/json" },
            consumes = { "application/json" },
            method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateDataFileDownloadNotificationStatus(@Size(max=35) @ApiParam(value = "Message ID of the data file download notification to be updated",required=true ) @PathVariable("messageId") String messageId,
                                                                                @ApiParam(value = "") @Valid @RequestBody ResolveNotificationRecordRequest request);


    /**
     * Same JSON update contract, under the PMDS prescribed consent list prefix. It pairs with the
     * GET detail on the same path.
     */
    @ApiOperation(value = "Update the business Notification on resolving status and message", nickname = "updatePMDSPrescribedConsentListDownloadNotificationStatus", notes = "", response = GenericApiResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - PMDS Prescribed Consent List Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/business/pmds-prescribed-consent-list-download-noti/{messageId}",
            produces = { "application/json" },
            consumes = { "application/json" },
            method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updatePMDSPrescribedConsentListDownloadNotificationStatus(@Size(max=35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification to be updated",required=true ) @PathVariable("messageId") String messageId,
                                                                                                 @ApiParam(value = "") @Valid @RequestBody ResolveNotificationRecordRequest request);


    /**
     * Same JSON update contract, under the withdrawal prefix. All four update endpoints take
     * ResolveNotificationRecordRequest, so a change to its validation rules affects every
     * notification kind at once.
     */
    @ApiOperation(value = "Update the business Notification on resolving status and message", nickname = "updatePMDSWithdrawalPrescribedConsentListDownloadNotificationStatus", notes = "", response = GenericApiResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"Business Notification", "Business - PMDS Withdrawal of Prescribed Consent List Download Notification",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class)
    })
    @RequestMapping(value = "/business/pmds-withdrawal-prescribed-consent-list-download-noti/{messageId}",
            produces = { "application/json" },
            consumes = { "application/json" },
            method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updatePMDSWithdrawalPrescribedConsentListDownloadNotificationStatus(@Size(max=35) @ApiParam(value = "Message ID of the PMDS prescribed consent list download notification to be updated",required=true ) @PathVariable("messageId") String messageId,
                                                                                                           @ApiParam(value = "") @Valid @RequestBody ResolveNotificationRecordRequest request);

}
