package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gitlab.fenteto.crp.gateway.CreditReferencePlatformGatewayApplication;
import com.gitlab.fenteto.crp.gateway.configuration.dao.ConfigurationDAO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.Configuration;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.icl.CRPStandInContextTest;
import com.gitlab.fenteto.crp.gateway.icl.dao.ParticipantCertificateDAO;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageReplyService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPSftpService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICreditReportEnquiryService;
import com.gitlab.fenteto.crp.gateway.icl.service.IDataFileSubmissionService;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;
import com.gitlab.fenteto.crp.stubs.crp.CRPStandIn;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Messages the CRP pushes (the stand-in, to the gateway's real HTTPS port) and what the handlers do with them:
 * download, decrypt, file to SFTP (local-sftp on a temp folder), mail (GreenMail), reply; and the APIs that show them.
 */
@SpringBootTest(classes = CreditReferencePlatformGatewayApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles({"local-sftp", "scheduler"})
class CRPApiControllerTest extends CRPStandInContextTest {

    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort()).withPerMethodLifecycle(false);
    private static final Path SFTP;
    private static final Path TUDF = Path.of("../transunion/src/test/resources/tudf.txt");
    private static final Path TUEF = Path.of("../transunion/src/test/resources/tuef.txt");
    private static final String BUSINESS = "/api/v1/notification-centre/business/";

    static {
        try {
            SFTP = Files.createTempDirectory("crp-local-sftp");
            Path templates = Files.createDirectories(BASE_DIR.resolve("email-templates"));
            Files.writeString(templates.resolve("dcr.receive.noti.etpl"), "DCR received\n<p>{dcrRefId} from {dcrInitiator}</p>\n");
            Files.writeString(templates.resolve("pmds-pcl.receive.noti.etpl"), "Consent list received\n<p>{fileName}</p>\n");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @LocalServerPort
    private int port;
    @Autowired
    private ICRPSftpService sftpService;
    @Autowired
    private IDataFileSubmissionService submissionService;
    @Autowired
    private ICreditReportEnquiryService enquiryService;
    @Autowired
    private ICRPFileUploadService uploadService;
    @Autowired
    private ICRPMessageReplyService replyService;
    @Autowired
    private ConfigurationDAO configurationDAO;
    @Autowired
    private ParticipantCertificateDAO participantCertificateDAO;

    @DynamicPropertySource
    static void hosts(DynamicPropertyRegistry registry) {
        registry.add("crp.gateway.sftp.conn.remote-directory", SFTP::toString);
        registry.add("crp.gateway.smtp.conn.host", () -> "localhost");
        registry.add("crp.gateway.smtp.conn.port", () -> MAIL.getSmtp().getPort());
        registry.add("crp.gateway.smtp.mail.sender", () -> "gateway@lender.test");
    }

    /** The stand-in's CRA keys are new in every run: certificates cached by an earlier run are dropped. */
    @BeforeEach
    void gatewayAndRecipients() {
        STAND_IN_SETTINGS.setProperty("gateway-url", "https://localhost:" + port);
        participantCertificateDAO.deleteAll();
        for (String key : List.of("dcr.receive", "pmds-pcl.receive")) {
            Configuration recipients = configurationDAO.findByPropKey("crp.gateway.smtp.mail.addr." + key);
            recipients.setVal("ops@lender.test");
            recipients.setStatus(ConfigurationStatus.ACTIVATED);
            configurationDAO.save(recipients);
        }
    }

    private static ObjectNode body(String... fields) {
        ObjectNode node = CRPProtocol.MAPPER.createObjectNode();
        for (int i = 0; i < fields.length; i += 2) {
            node.put(fields[i], fields[i + 1]);
        }
        return node;
    }

    private static String enc(CRPStandIn.Sealed sealed) {
        return Base64.getEncoder().encodeToString(sealed.encrypted());
    }

    /** Pushes, checks the signed answer (return code, org_msg_id) and returns the pushed message's id. */
    private static String push(String path, String type, String source, ObjectNode body, CRPStandIn.Sealed sealed, String code)
            throws Exception {
        JsonNode answer = STAND_IN.push(path, type, source, body, sealed == null ? null : List.of(sealed.symKey()));
        CRPStandIn.Exchange pushed = STAND_IN.getExchanges().get(STAND_IN.getExchanges().size() - 1);
        assertEquals(code, pushed.returnCode(), answer.toString());
        assertEquals("crp.cmn.rsp.01", answer.at("/crp_message/payload/app_header/msg_type").asText());
        assertTrue(answer.at("/crp_message/signature").asText().startsWith("eyJhbGciOiJIUzI1NiJ9."));
        String id = pushed.appHeader().path("msg_id").asText();
        assertEquals(id, answer.at("/crp_message/payload/app_body/org_msg_id").asText());
        return id;
    }

    private MockHttpServletResponse call(MockHttpServletRequestBuilder request, String role) throws Exception {
        return mockMvc.perform(request.with(user("ops").authorities(() -> "USER", () -> "ROLE_" + role)).with(csrf())).andReturn().getResponse();
    }

    private JsonNode json(MockHttpServletRequestBuilder request, String role) throws Exception {
        return CRPProtocol.MAPPER.readTree(call(request, role).getContentAsString()).path("data");
    }

    /** The decrypted enc_data of the last message of this type the stand-in received, checked signed. */
    private static String received(String msgType) {
        CRPStandIn.Exchange exchange = STAND_IN.lastReceived(msgType);
        assertTrue(exchange.signatureValid());
        return new String(exchange.file());
    }

    @Test
    void dataSubmissionResults() throws Exception {
        Files.copy(TUDF, Files.createDirectories(SFTP.resolve("D01/submit/new")).resolve("20240101000000CONTR.tudf"));
        sftpService.uploadDataSubmissionFiles();
        submissionService.submitQueuedDataSubmission();
        CRPStandIn.Exchange upload = STAND_IN.lastReceived("dtsb.upl.req.01");
        String fileName = upload.appBody().path("file_name").asText();
        String uploadId = upload.appHeader().path("msg_id").asText();

        push("/data-submission/upload/response", "dtsb.upl.rsp.01", "CRP",
                body("org_msg_id", uploadId, "return_code", "CRP00000", "file_name", fileName, "file_version", "1"), null, "CRP00000");
        CRPStandIn.Sealed result = STAND_IN.sealForGateway("2 records accepted".getBytes());
        ObjectNode notification = CRPProtocol.MAPPER.createObjectNode();
        ObjectNode fileResult = notification.putArray("file_results").addObject().put("file_name", fileName).put("file_version", "1")
                .put("data_mime_type", "text/plain").put("data_file_name", "result.txt").put("enc_data", enc(result));
        push("/data-submission/process-result/notification", "dtsb.rlt.nti.01", "CRA01", notification, result, "CRP00000");
        assertEquals("2 records accepted", Files.readString(SFTP.resolve("D01/receive/" + fileName)));
        assertTrue(Files.exists(SFTP.resolve("D01/submit/completed/20240101000000CONTR.tudf")));
        assertEquals("COMPLETED", uploadService.getCRPFileUploadRequestByMessageId(uploadId).getStatus().name());

        // a result for a file the gateway never sent: FIL00009, recorded ERROR with the answer beside it
        fileResult.put("file_name", "FUNKNOWN");
        String unknown = push("/data-submission/process-result/notification", "dtsb.rlt.nti.01", "CRA01", notification, result, "FIL00009");
        assertEquals(9, json(get("/api/v1/crp-message/" + unknown), "801").path("messageStatus").asInt());
        JsonNode answer = json(get("/api/v1/crp-message/" + unknown + "/related"), "801").at("/children/0/logRecord");
        assertEquals("FIL00009", answer.path("returnCode").asText());
        assertEquals(unknown, answer.path("respondedMessageId").asText());

        String name = "FDTSB" + System.nanoTime();
        CRPStandIn.Sealed file = STAND_IN.stageDownload(name, "contributed data".getBytes());
        String download = push("/data-submission/download/notification", "dtsb.dnl.nti.01", "CRA01", body("submission_type", "CONTR",
                "file_name", name, "file_size", String.valueOf(file.encrypted().length), "file_checksum", file.checksum(), "file_version", "1",
                "file_action", "CRT", "data_format", "TUDF", "file_upload_date_time", "2024-01-01T10:00:00"), file, "CRP00000");
        JsonNode record = json(get(BUSINESS + "history").param("messageId", download), "211").at("/record/0");
        assertEquals("dtsb.dnl.nti.01 CRA01 RECEIVED", record.path("messageType").asText() + " " + record.path("source").asText()
                + " " + record.path("status").asText());
        JsonNode detail = json(get(BUSINESS + "data-file-download-noti/" + download), "211");
        assertEquals(name + " CREATE 2024-01-01T02:00:00.000+00:00", detail.path("filename").asText() + " "
                + detail.path("fileAction").asText() + " " + detail.path("createDatetime").asText());
        assertEquals("contributed data", call(get(BUSINESS + "data-file-download-noti/" + download + "/file"), "211").getContentAsString());
    }

    @Test
    void dcrDownloadReminderReplyAndCompletion() throws Exception {
        MAIL.purgeEmailFromAllMailboxes();
        String ref = "DCR" + System.nanoTime();
        CRPStandIn.Sealed file = STAND_IN.stageDownload("F" + ref, "corrected data".getBytes());
        // a replace DCR (action type R)
        String dcr = push("/data-correction/download/notification", "dtcr.dnl.nti.01", "CRA01", body("dcr_ref_id", ref, "dcr_initiator", "CRA01",
                "dcr_creation_date_time", "2024-01-01T10:00:00", "file_name", "F" + ref, "file_checksum", file.checksum(), "file_version", "1",
                "file_size", String.valueOf(file.encrypted().length), "action_type", "R", "data_mime_type", "text/plain"), file, "CRP00000");
        assertEquals("corrected data", Files.readString(SFTP.resolve("dcr_/receive/F" + ref)));
        assertTrue(MAIL.waitForIncomingEmail(5000, 1));
        MimeMessage mail = MAIL.getReceivedMessages()[0];
        assertEquals("DCR received ops@lender.test", mail.getSubject() + " " + mail.getHeader("To", ","));
        assertEquals("<p>" + ref + " from CRA01</p>", GreenMailUtil.getBody(mail));
        String url = BUSINESS + "dcr-download-noti/" + dcr;
        assertEquals("ACTION_PENDING", json(get(url), "211").path("status").asText());

        push("/data-correction/reminder/notification", "dtcr.rsprmd.nti.01", "CRA01", body("dcr_ref_id", ref, "dcr_initiator", "CRA01",
                "dcr_sent_date_time", "2024-01-01T10:00:00", "rsp_before_date_time", "2024-01-08T10:00:00"), null, "CRP00000");
        assertEquals(200, call(multipart(url + "/reply").param("result", "ACCEPT").param("replyData", "accepted"), "211").getStatus());
        assertEquals("accepted", received("dtcr.rlt.nti.01"));
        assertEquals("A", STAND_IN.lastReceived("dtcr.rlt.nti.01").appBody().path("result_code").asText());
        // replied once only
        assertTrue(call(multipart(url + "/reply").param("result", "ACCEPT").param("replyData", "again"), "211").getContentAsString()
                .contains("\"respCode\":\"CS16\""));
        CRPStandIn.Sealed done = STAND_IN.sealForGateway("completed".getBytes());
        push("/data-correction/completion/notification", "dtcr.cmp.nti.01", "CRA01", body("dcr_ref_id", ref, "dcr_initiator", "CRA01",
                "enc_data", enc(done), "data_mime_type", "text/plain", "data_file_name", "done.txt"), done, "CRP00000");

        JsonNode detail = json(get(url), "211");
        assertEquals("REPLACE REPLIED 1 A", detail.path("fileAction").asText() + " " + detail.path("status").asText() + " "
                + detail.path("reminderMessages").size() + " " + detail.at("/repliedMessages/0/dcrResult").asText());
        assertEquals("completed", new String(Base64.getDecoder().decode(detail.at("/dcrCompletionNotification/message").asText())));
        assertEquals("corrected data", call(get(url + "/file"), "211").getContentAsString());

        push("/data-correction/download/notification", "dtcr.dnl.nti.01", "CRA01", body("dcr_ref_id", ref + "X", "file_name", "F" + ref), null, "KEY00002");
        push("/data-correction/reminder/notification", "dtcr.rsprmd.nti.01", "CRA01", body("dcr_ref_id", "NONE"), null, "FIL00009");
    }
}
