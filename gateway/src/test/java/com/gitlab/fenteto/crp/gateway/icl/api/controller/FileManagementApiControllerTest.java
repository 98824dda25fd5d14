/*
 * Checks the file-management endpoints that each send one CRP message and return its reply. All
 * calls go through send, which posts as FILE_MANAGER and asserts three things: STAND_IN received
 * the message with a valid signature, the request was recorded with its message type, and the
 * reply was recorded pointing back to it. The certificate test changes the gateway certificate
 * held by STAND_IN and puts the previous one back in finally. The refusal test makes STAND_IN fail
 * the next reply, then shows that without role 151 no message leaves at all.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.gitlab.fenteto.crp.gateway.icl.CRPStandInContextTest;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPMessageDAO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;
import com.gitlab.fenteto.crp.stubs.crp.CRPStandIn;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

class FileManagementApiControllerTest extends CRPStandInContextTest {

    /**
     * Holds ROLE_151; refusalsAndAccess shows a user with only USER is forbidden.
     */
    private static final RequestPostProcessor FILE_MANAGER = user("filemanager").authorities(
            () -> "USER", () -> "ROLE_151");

    @Autowired
    private CRPMessageDAO crpMessageDAO;

    @Test
    void eachRequestIsSignedSentRecordedAndAnswered() throws Exception {
        // Stages a download under the name used in the key enquiries, and registers one report,
        // R001, for report-enquiry to list.
        STAND_IN.stageDownload("FCRPTBNK0120250101000000ABCDEFGHIJK", "report".getBytes(StandardCharsets.UTF_8));
        STAND_IN.addReport(PARTICIPANT_CODE, "R001", "RPT_BNK01_20250101.csv", LocalDate.of(2025, 1, 1), new byte[] {1});
        String keyEnquiry = "{\"file_type\":\"R\",\"file_names\":[\"FCRPTBNK0120250101000000ABCDEFGHIJK\"]}";
        // Each row gives the endpoint suffix, the message type STAND_IN should receive and the
        // JSON body to post.
        String[][] requests = {
            {"symmetric-key-enquiry", "symk.enq.req.01", keyEnquiry},
            {"lost-symmetric-key-enquiry", "symk.losenq.req.01", keyEnquiry},
            {"cp-listing-request", "acc.cplst.req.01", "{}"},
            {"cra-listing-request", "acc.cralst.req.01", "{\"status\":[\"A\"]}"},
            {"encryption-certificate-enquiry", "cert.encenq.req.01", "{\"pt_code\":[\"CRA01\"]}"},
            {"client-secret-renewal-notification", "clsr.rnw.nti.01",
                "{\"pt_code\":\"BNK01\",\"client_id\":\"" + CLIENT_ID + "\",\"expiry_date_time\":\"2030-01-01T00:00:00\"}"},
            {"client-secret-amendment-request", "clsr.amd.req.01", "{\"pt_code\":\"BNK01\",\"client_id\":\"" + CLIENT_ID
                + "\",\"org_secret\":\"" + CLIENT_SECRET + "\",\"new_secret\":\"" + CLIENT_SECRET + "\"}"},
            {"message-signing-key-request", "sigk.rgn.req.01", "{\"pt_code\":\"BNK01\"}"},
            {"historical-message-enquiry", "msg.enq.req.01", "{\"pt_code\":\"BNK01\",\"msg_type\":[\"acc.cralst.req.01\"]}"},
            {"historical-message-resend-request", "msg.rsd.req.01", "{\"msg_ids\":[\"MCRP20250101000000000000000000\"]}"},
            {"report-enquiry", "rpt.enq.req.01", "{\"pt_code\":\"BNK01\",\"rpt_date\":\"2025-01-01\"}"},
        };
        for (String[] request : requests) {
            JsonNode body = send(post("/api/v1/crp-service/file-management/" + request[0])
                    .contentType(MediaType.APPLICATION_JSON).content(request[2]), request[1]);
            // as(request[0]) names the failing endpoint if a return code differs.
            assertThat(body.path("return_code").asText()).as(request[0]).isEqualTo("CRP00000");
        }
        // The replies recorded by STAND_IN are then checked: CRA listing, CRA01's certificate,
        // message enquiry and report enquiry content.
        assertThat(STAND_IN.lastReceived("acc.cralst.req.01").reply().findValuesAsText("pt_code")).contains("CRA01", "CRA02");
        JsonNode certificate = STAND_IN.lastReceived("cert.encenq.req.01").reply().findValue("cert_list").get(0);
        assertThat(certificate.path("cert").asText()).isEqualTo(CRPProtocol.base64(STAND_IN.getCertificate("CRA01")));
        assertThat(STAND_IN.lastReceived("msg.enq.req.01").reply().findValuesAsText("msg_type")).contains("acc.cralst.req.01");
        // The resend reply carries a per-message result of CRP00001 inside an overall CRP00000
        // answer.
        assertThat(STAND_IN.lastReceived("msg.rsd.req.01").reply().findValue("results").get(0).path("return_code").asText())
                .isEqualTo("CRP00001");
        assertThat(STAND_IN.lastReceived("rpt.enq.req.01").reply().findValuesAsText("rpt_id")).containsExactly("R001");
    }

    @Test
    void certificateUploadAndRevoke() throws Exception {
        // The current gateway certificate is kept so the finally block can restore it for other
        // tests.
        X509Certificate uploaded = STAND_IN.getCertificate(PARTICIPANT_CODE);
        KeyPair keys = CRPProtocol.newKeyPair();
        X509Certificate certificate = CRPProtocol.selfSignedCertificate(PARTICIPANT_CODE, keys, 30);
        // PEM form: MIME base64 of the DER encoding between BEGIN and END certificate lines.
        MockMultipartFile pem = new MockMultipartFile("cert", "bnk01.crt", "application/x-pem-file",
                ("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(certificate.getEncoded())
                        + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
        try {
            send(multipart("/api/v1/crp-service/file-management/certificate-upload-request").file(pem)
                    .param("cert_type", "encrypt").param("eff_start_date_time", "2025-01-01T08:00:00")
                    .param("eff_end_date_time", "2026-01-01T08:00:00"), "cert.upl.req.01");
            JsonNode body = STAND_IN.lastReceived("cert.upl.req.01").appBody();
            assertThat(body.path("eff_start_date_time").asText()).isEqualTo("2025-01-01T08:00:00");
            // After the upload request, STAND_IN holds the new certificate for the participant;
            // after the revoke it holds none.
            assertThat(STAND_IN.getCertificate(PARTICIPANT_CODE)).isEqualTo(certificate);

            send(multipart("/api/v1/crp-service/file-management/certificate-revoke-request").file(pem)
                    .param("pt_code", PARTICIPANT_CODE).param("cert_type", "encrypt"), "cert.rvk.req.01");
            assertThat(STAND_IN.getCertificate(PARTICIPANT_CODE)).isNull();
        } finally {
            STAND_IN.setGatewayCertificate(uploaded);
        }
    }

    /** The CRP's refusal comes back as its return code, recorded on the reply; no role 151, no request. */
    @Test
    void refusalsAndAccess() throws Exception {
        // failNext makes the next reply carry PTP00005. The endpoint still answers 200, with that
        // code in return_code, and the stored reply message keeps it as ReturnCode.PTP00005.
        STAND_IN.failNext("PTP00005");
        JsonNode body = send(post("/api/v1/crp-service/file-management/cp-listing-request")
                .contentType(MediaType.APPLICATION_JSON).content("{}"), "acc.cplst.req.01");
        assertThat(body.path("return_code").asText()).isEqualTo("PTP00005");
        CRPMessage reply = crpMessageDAO.findById(STAND_IN.lastReceived("acc.cplst.req.01").reply()
                .findValue("msg_id").asText()).orElseThrow();
        assertThat(reply.getReturnCode()).isEqualTo(ReturnCode.PTP00005);

        // The exchange count taken beforehand shows the forbidden call sent nothing to STAND_IN.
        int exchanges = STAND_IN.getExchanges().size();
        mockMvc.perform(post("/api/v1/crp-service/file-management/cp-listing-request").with(user("viewer").authorities(() -> "USER")).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{}")).andExpect(status().isForbidden());
        assertThat(STAND_IN.getExchanges()).hasSize(exchanges);
    }

    /** Posts as a file manager; checks the stand-in got the message signed and both sides were recorded. */
    private JsonNode send(MockHttpServletRequestBuilder request, String msgType) throws Exception {
        // Adds FILE_MANAGER and CSRF to the request and expects 200. The reply is read from
        // data.crp_message.payload.
        String json = mockMvc.perform(request.with(FILE_MANAGER).with(csrf())).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
        JsonNode reply = CRPProtocol.MAPPER.readTree(json).path("data").path("crp_message").path("payload");
        CRPStandIn.Exchange exchange = STAND_IN.lastReceived(msgType);
        assertThat(exchange.signatureValid()).as(msgType).isTrue();
        String requestId = exchange.appHeader().path("msg_id").asText();
        // The request is found by the msg_id in the app header of the exchange STAND_IN received,
        // and its stored type must match msgType.
        CRPMessage recorded = crpMessageDAO.findById(requestId).orElseThrow();
        assertThat(recorded.getMessageType()).isEqualTo(MessageType.fromCode(msgType));
        // The reply is stored under its own msg_id, and its respondedMessageId links it to the
        // request.
        CRPMessage answer = crpMessageDAO.findById(reply.path("app_header").path("msg_id").asText()).orElseThrow();
        assertThat(answer.getRespondedMessageId()).isEqualTo(requestId);
        return reply.path("app_body");
    }
}
