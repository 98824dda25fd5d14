/*
 * Posts form fields to the /access-token path on the same host property as CRPClient, as a
 * separate Feign client named crpOAuth2 that is configured by CRPProxiedClientConfiguration.
 */
package com.gitlab.fenteto.crp.gateway.icl.client;

import com.gitlab.fenteto.crp.gateway.icl.client.configuration.CRPProxiedClientConfiguration;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "crpOAuth2", url = "${crp.gateway.icl.conn.crp.host:localhost}", configuration = CRPProxiedClientConfiguration.class)
public interface CRPOAuth2Client {

  /**
   * The map entries are sent form-encoded as the request body, and the JSON reply is decoded into
   * AuthenticationResponse.
   */
  @PostMapping(
          path = "/access-token",
          consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE,
          produces = MediaType.APPLICATION_JSON_VALUE
  )
  AuthenticationResponse obtainOAuth2Token(@RequestBody Map<String, ?> body);
}
