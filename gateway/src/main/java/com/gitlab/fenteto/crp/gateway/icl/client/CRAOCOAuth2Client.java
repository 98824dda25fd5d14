/*
 * Declares a Feign client that posts client credentials as a form-encoded body to the access-token
 * endpoint of the CRAOC host and reads the JSON reply into an AuthenticationResponse.
 * CRAOCOAuth2ClientConfiguration calls it to fetch bearer tokens, but this client is itself
 * configured with CRPProxiedClientConfiguration rather than with that OAuth2 configuration.
 */
package com.gitlab.fenteto.crp.gateway.icl.client;

import com.gitlab.fenteto.crp.gateway.icl.client.configuration.CRPProxiedClientConfiguration;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.DependsOn;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@DependsOn("crpPropertiesService")
@FeignClient(name = "craocOAuth2",
        url = "${crp.gateway.icl.conn.crp.realtime.craoc.host:localhost}",
        configuration = CRPProxiedClientConfiguration.class)
public interface CRAOCOAuth2Client {

    @PostMapping(path = "/access-token",
            consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    AuthenticationResponse obtainOAuth2Token(@RequestBody Map<String, ?> formData);
}
