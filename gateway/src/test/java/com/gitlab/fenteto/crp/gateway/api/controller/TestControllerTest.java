/*
 * Checks the two connection-test endpoints against the CRP stub context; for the CRP check it
 * verifies the one exchange the stub records.
 */
package com.gitlab.fenteto.crp.gateway.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.icl.CRPStandInContextTest;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;

import org.junit.jupiter.api.Test;

class TestControllerTest extends CRPStandInContextTest {

    /**
     * Notes how many exchanges exist before the call, so only the ones this request caused are
     * checked. It expects exactly one: acc.cralst.req.01 answered with CRP00000.
     */
    @Test
    void crpConnection() throws Exception {
        int sent = STAND_IN.getExchanges().size();
        mockMvc.perform(post("/api/test/crp-connection").with(user("admin").authorities(() -> "USER")).with(csrf()))
                .andExpect(status().isOk()).andExpect(content().string("Success"));
        assertThat(STAND_IN.getExchanges().subList(sent, STAND_IN.getExchanges().size()))
                .extracting(e -> e.msgType() + " " + e.returnCode()).containsExactly("acc.cralst.req.01 CRP00000");
    }

    /** A token of the gateway's own /access-token, as the CRP takes one before it pushes. */
    @Test
    void oauthConnection() throws Exception {
        // Requests a token with a form-encoded client_credentials grant using the gateway's own
        // client id and secret. It reads access_token from the JSON reply, then passes it to the
        // oauth-connection check.
        String token = CRPProtocol.MAPPER.readTree(mockMvc.perform(post("/access-token")
                .contentType("application/x-www-form-urlencoded").param("grant_type", "client_credentials")
                .param("client_id", GATEWAY_CLIENT_ID).param("client_secret", GATEWAY_CLIENT_SECRET))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString()).path("access_token").asText();
        mockMvc.perform(post("/api/test/oauth-connection").param("token", token)
                        .with(user("admin").authorities(() -> "USER")).with(csrf()))
                .andExpect(status().isOk()).andExpect(content().string("Success"));
    }
}
