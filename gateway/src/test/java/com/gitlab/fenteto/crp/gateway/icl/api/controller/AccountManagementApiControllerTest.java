/*
 * Drives the account-management endpoints through MockMvc and checks two things: the gateway's
 * JSON answer, and what STAND_IN received or now holds. Every request posts JSON as a mock user
 * with a CSRF token. A call counts as accepted only with HTTP 200, respCode 0000 and a CRP return
 * code of CRP00000. Both tests change state that other tests share, the active client secret and
 * the participant's certificate, and put it back in finally blocks.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.icl.CRPJobsContextTest;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;

import java.security.KeyPair;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Uses the mockMvc, STAND_IN, services and constants such as CLIENT_SECRET and PARTICIPANT_CODE
 * from CRPJobsContextTest.
 */
class AccountManagementApiControllerTest extends CRPJobsContextTest {

    /**
     * The body may be an empty string for endpoints that take no input.
     */
    private ResultActions call(String path, String body) throws Exception {
        return mockMvc.perform(post("/api/v1/account-management/" + path).with(user("account-admin", "D01", 401)).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private ResultActions accepted(String path, String body) throws Exception {
        return call(path, body).andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0000"))
                .andExpect(jsonPath("$.data.crp_message.payload.app_body.return_code").value("CRP00000"));
    }

    /** The new secret is stored only when the CRP accepts it. */
    @Test
    void clientSecretAmendment() throws Exception {
        // Arms STAND_IN to answer with PTP00006, which the first amendment below must echo back as
        // its return code.
        STAND_IN.failNext("PTP00006");
        call("oauth2-secret-amendment", "{\"newClientSecret\":\"refused\"}")
                .andExpect(jsonPath("$.data.crp_message.payload.app_body.return_code").value("PTP00006"));
        // A refused amendment leaves the active credential unchanged: it still holds
        // CLIENT_SECRET.
        assertThat(oAuth2SecretService.getActiveOAuth2Credential().getClientSecret()).isEqualTo(CLIENT_SECRET);
        try {
            accepted("oauth2-secret-amendment", "{\"newClientSecret\":\"bnk01-secret-2\"}");
            // After acceptance both sides agree, STAND_IN and the gateway's active credential.
            assertThat(STAND_IN.getClientSecret()).isEqualTo("bnk01-secret-2");
            assertThat(oAuth2SecretService.getActiveOAuth2Credential().getClientSecret()).isEqualTo("bnk01-secret-2");
        } finally {
            // Runs even when an assertion fails, so later tests sharing this context see
            // CLIENT_SECRET again.
            accepted("oauth2-secret-amendment", "{\"newClientSecret\":\"" + CLIENT_SECRET + "\"}");
        }
    }

    @Test
    void signingKeyAndCertificates() throws Exception {
        accepted("message-signing-key-regeneration", "");
        assertThat(STAND_IN.lastReceived("sigk.rgn.req.01").appBody().path("pt_code").asText()).isEqualTo(PARTICIPANT_CODE);
        accepted("encryption-certificate-sync", "").andExpect(jsonPath("$.data.crp_message.payload.app_body.cert_list[0].pt_code")
                .value(PARTICIPANT_CODE));

        // Kept so the finally block can give STAND_IN back its earlier certificate.
        X509Certificate current = STAND_IN.getCertificate(PARTICIPANT_CODE);
        KeyPair keys = CRPProtocol.newKeyPair();
        X509Certificate certificate = CRPProtocol.selfSignedCertificate(PARTICIPANT_CODE, keys, 30);
        // The stored id is what the upload and revoke endpoints take.
        CertificateDTO stored = certificateSecretService.createCertificate(SecretSubType.ENCRYPTION_CERTIFICATE,
                certificate.getEncoded(), keys.getPrivate().getEncoded());
        try {
            String body = "{\"certificateId\":" + stored.getId() + "}";
            accepted("certificate-upload-to-crp", body);
            assertThat(STAND_IN.getCertificate(PARTICIPANT_CODE)).isEqualTo(certificate);
            // The effective start is one day (86400 seconds) after the certificate's notBefore,
            // formatted with DATE_TIME in ZONE.
            assertThat(STAND_IN.lastReceived("cert.upl.req.01").appBody().path("eff_start_date_time").asText())
                    .isEqualTo(CRPProtocol.DATE_TIME.format(certificate.getNotBefore().toInstant().plusSeconds(86400).atZone(CRPProtocol.ZONE)));
            accepted("certificate-revoke-in-crp", body);
            assertThat(STAND_IN.getCertificate(PARTICIPANT_CODE)).isNull();
            assertThat(certificateSecretService.getCertificateById(stored.getId()).getStatus()).isEqualTo(SecretStatus.REVOKED);
            // A second revoke of the same certificate is rejected with HTTP 400.
            call("certificate-revoke-in-crp", body).andExpect(status().isBadRequest());
        } finally {
            certificateSecretService.deleteCertificateById(stored.getId());
            STAND_IN.setGatewayCertificate(current);
        }
    }
}
