/*
 * Declares a Feign client that sends a credit report enquiry to the CRAOC host as a two-part
 * multipart form and maps the reply to CRAOCCreditReportEnquiryResult. Its
 * CRAOCOAuth2ClientConfiguration supplies an interceptor that adds a bearer token to every call.
 * The crpPropertiesService bean is created before this client.
 */
package com.gitlab.fenteto.crp.gateway.icl.client;

import com.gitlab.fenteto.crp.gateway.icl.client.configuration.CRAOCOAuth2ClientConfiguration;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.craoc.CRAOCCreditReportEnquiryResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.DependsOn;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@DependsOn("crpPropertiesService")
@FeignClient(name = "craocRealtimeChannel",
        url = "${crp.gateway.icl.conn.crp.realtime.craoc.host:localhost}",
        configuration = CRAOCOAuth2ClientConfiguration.class)
public interface CRAOCRealtimeChannelClient {

    /**
     * Both multipart and JSON replies are accepted, so the response decoder must handle either
     * form.
     */
    @PostMapping(path = "/credit-report/enquiry",
            consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
            produces = {MediaType.MULTIPART_FORM_DATA_VALUE, MediaType.APPLICATION_JSON_VALUE})
    CRAOCCreditReportEnquiryResult creditReportEnquiryRequest(@RequestPart(name = "occra-message") MultipartFile message,
                                                              @RequestPart(name = "occra-file") MultipartFile file);

}
