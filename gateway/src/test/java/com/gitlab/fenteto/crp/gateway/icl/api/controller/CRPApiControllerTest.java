/*
 * Starts the whole gateway on a random port and has STAND_IN push CRP messages to it. push then
 * checks the signed common answer. The test then inspects files written under a temporary SFTP
 * folder, mail caught by GreenMail and replies STAND_IN received, and reads results back through
 * the APIs with call and json. Some flows begin on the gateway side: a file copied into a
 * department's submit/new folder is picked up by the SFTP upload job and sent by a queue job.
 * STAND_IN's recorded request then supplies the file name and message id the later pushes refer
 * to. The static setup must finish before the context starts, because the temp folder and mail
 * port feed the dynamic properties.
 */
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
import org.springframework.mock.web.MockMultipartFile;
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

    // One mail server serves the whole class rather than each method, so tests that count mail
    // purge all mailboxes first; hosts reads its dynamic port.
    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort()).withPerMethodLifecycle(false);
    // Temporary root registered as the SFTP remote directory; tests write and read department
    // folders such as D01/submit/new and D01/receive beneath it.
    private static final Path SFTP;
    // Sample files from the transunion module, resolved against the working directory: TUDF for
    // data submissions, TUEF for enquiries.
    private static final Path TUDF = Path.of("../transunion/src/test/resources/tudf.txt");
    private static final Path TUEF = Path.of("../transunion/src/test/resources/tuef.txt");
    private static final String BUSINESS = "/api/v1/notification-centre/business/";

    static {
        // Runs at class load, before the Spring context exists, so the folder is there when hosts
        // registers it and the templates are there before any mail is sent.
        try {
            SFTP = Files.createTempDirectory("crp-local-sftp");
            Path templates = Files.createDirectories(BASE_DIR.resolve("email-templates"));
            // The first template line becomes the mail subject and the rest the body with its
            // placeholders filled, as the DCR test asserts: subject DCR received, body <p>ref from
            // CRA01</p>.
            Files.writeString(templates.resolve("dcr.receive.noti.etpl"), "DCR received\n<p>{dcrRefId} from {dcrInitiator}</p>\n");
            Files.writeString(templates.resolve("pmds-pcl.receive.noti.etpl"), "Consent list received\n<p>{fileName}</p>\n");
        } catch (Exception e) {
            // Any I/O failure stops the class from loading instead of leaving SFTP unset.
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
        // The suppliers are evaluated when the context starts, after MAIL is running, so getPort
        // yields the live dynamic port.
        registry.add("crp.gateway.sftp.conn.remote-directory", SFTP::toString);
        // The same key call sends in the apiKey header for the API role.
        registry.add("crp.gateway.integration.api_key", () -> "test-api-key");
        registry.add("crp.gateway.smtp.conn.host", () -> "localhost");
        registry.add("crp.gateway.smtp.conn.port", () -> MAIL.getSmtp().getPort());
        registry.add("crp.gateway.smtp.mail.sender", () -> "gateway@lender.test");
    }

    /** The stand-in's CRA keys are new in every run: certificates cached by an earlier run are dropped. */
    @BeforeEach
    void gatewayAndRecipients() {
        // The random port changes on every run, so STAND_IN must be told where to push before each
        // test.
        STAND_IN_SETTINGS.setProperty("gateway-url", "https://localhost:" + port);
        participantCertificateDAO.deleteAll();
        for (String key : List.of("dcr.receive", "pmds-pcl.receive")) {
            Configuration recipients = configurationDAO.findByPropKey("crp.gateway.smtp.mail.addr." + key);
            recipients.setVal("ops@lender.test");
            recipients.setStatus(ConfigurationStatus.ACTIVATED);
            configurationDAO.save(recipients);
        }
    }

    // Treats its arguments as key/value pairs: body("a", "1", "b", "2") gives {"a":"1","b":"2"}.
    // An odd count throws on fields[i + 1], and a repeated key keeps its last value.
    private static ObjectNode body(String... fields) {
        ObjectNode node = CRPProtocol.MAPPER.createObjectNode();
        for (int i = 0; i < fields.length; i += 2) {
            node.put(fields[i], fields[i + 1]);
        }
        return node;
    }

    // Only the ciphertext is placed in enc_data; the wrapped symmetric key travels separately
    // through push.
    private static String enc(CRPStandIn.Sealed sealed) {
        return Base64.getEncoder().encodeToString(sealed.encrypted());
    }

    /** Pushes, checks the signed answer (return code, org_msg_id) and returns the pushed message's id. */
    private static String push(String path, String type, String source, ObjectNode body, CRPStandIn.Sealed sealed, String code)
            throws Exception {
        // With a sealed value its symmetric key rides along so the gateway can open enc_data or
        // the staged download; without one no key is sent, which is how the KEY00002 cases are
        // provoked.
        JsonNode answer = STAND_IN.push(path, type, source, body, sealed == null ? null : List.of(sealed.symKey()));
        // Relies on STAND_IN recording this push as its newest exchange.
        CRPStandIn.Exchange pushed = STAND_IN.getExchanges().get(STAND_IN.getExchanges().size() - 1);
        assertEquals(code, pushed.returnCode(), answer.toString());
        assertEquals("crp.cmn.rsp.01", answer.at("/crp_message/payload/app_header/msg_type").asText());
        // Recomputes the signature over the re-serialized payload node with SIGNING_SECRET, so the
        // serialized bytes must match what the gateway signed.
        assertEquals(CRPProtocol.sign(CRPProtocol.MAPPER.writeValueAsBytes(answer.at("/crp_message/payload")), SIGNING_SECRET),
                answer.at("/crp_message/signature").asText());
        String id = pushed.appHeader().path("msg_id").asText();
        // org_msg_id ties the answer to the pushed message, whose id is returned for later
        // lookups.
        assertEquals(id, answer.at("/crp_message/payload/app_body/org_msg_id").asText());
        return id;
    }

    private MockHttpServletResponse call(MockHttpServletRequestBuilder request, String role) throws Exception {
        // The API role authenticates only with the key registered in hosts. Any other role becomes
        // a mock user holding USER and ROLE_ plus the given role.
        request = role.equals("API") ? request.header("apiKey", "test-api-key") : request.with(user("ops").authorities(() -> "USER", () -> "ROLE_" + role));
        return mockMvc.perform(request.with(csrf())).andReturn().getResponse();
    }

    private JsonNode json(MockHttpServletRequestBuilder request, String role) throws Exception {
        // Returns only the data member; path gives a missing node, never null, so absent fields
        // read as empty text or 0 in the assertions.
        return CRPProtocol.MAPPER.readTree(call(request, role).getContentAsString()).path("data");
    }

    /** The enc_data (of the first file result) of the last such message the stand-in received, signed, opened with its CRA key. */
    private static String received(String msgType) throws Exception {
        CRPStandIn.Exchange exchange = STAND_IN.lastReceived(msgType);
        assertTrue(exchange.signatureValid());
        // The first symmetric key names its recipient in to; STAND_IN holds that recipient's
        // private key, which unwraps the key that decrypts enc_data.
        JsonNode key = exchange.message().at("/crp_message/payload/sym_keys/0");
        // Result messages carry enc_data inside file_results[0]; other messages carry it directly
        // in the app body.
        JsonNode body = exchange.appBody().has("file_results") ? exchange.appBody().at("/file_results/0") : exchange.appBody();
        return new String(CRPProtocol.decrypt(CRPProtocol.unwrapKey(STAND_IN.getKeyPair(key.path("to").asText()).getPrivate(),
                key.path("enc_key").asText()), Base64.getDecoder().decode(body.path("enc_data").asText())));
    }

    @Test
    void dataSubmissionResults() throws Exception {
        // The upload job picks this file up, and the queue job then sends dtsb.upl.req.01, whose
        // file name and message id the later pushes refer to.
        Files.copy(TUDF, Files.createDirectories(SFTP.resolve("D01/submit/new")).resolve("20240101000000CONTR.tudf"));
        sftpService.uploadDataSubmissionFiles();
        submissionService.submitQueuedDataSubmission();
        CRPStandIn.Exchange upload = STAND_IN.lastReceived("dtsb.upl.req.01");
        String fileName = upload.appBody().path("file_name").asText();
        String uploadId = upload.appHeader().path("msg_id").asText();

        push("/data-submission/upload/response", "dtsb.upl.rsp.01", "CRP",
                body("org_msg_id", uploadId, "return_code", "CRP00000", "file_name", fileName, "file_version", "1"), null, "CRP00000");
        // The result text is sealed for the gateway: the ciphertext goes in enc_data and its key
        // goes through push.
        CRPStandIn.Sealed result = STAND_IN.sealForGateway("2 records accepted".getBytes());
        ObjectNode notification = CRPProtocol.MAPPER.createObjectNode();
        ObjectNode fileResult = notification.putArray("file_results").addObject().put("file_name", fileName).put("file_version", "1")
                .put("data_mime_type", "text/plain").put("data_file_name", "result.txt").put("enc_data", enc(result));
        push("/data-submission/process-result/notification", "dtsb.rlt.nti.01", "CRA01", notification, result, "CRP00000");
        // The decrypted result lands in D01/receive under the submitted file's name, and the
        // source file moves to submit/completed.
        assertEquals("2 records accepted", Files.readString(SFTP.resolve("D01/receive/" + fileName)));
        assertTrue(Files.exists(SFTP.resolve("D01/submit/completed/20240101000000CONTR.tudf")));
        assertEquals("COMPLETED", uploadService.getCRPFileUploadRequestByMessageId(uploadId).getStatus().name());

        // a result for a file the gateway never sent: FIL00009, recorded ERROR with the answer beside it
        fileResult.put("file_name", "FUNKNOWN");
        // fileResult is the object inside notification, so the put above changes the pushed body
        // in place.
        String unknown = push("/data-submission/process-result/notification", "dtsb.rlt.nti.01", "CRA01", notification, result, "FIL00009");
        assertEquals(9, json(get("/api/v1/crp-message/" + unknown), "801").path("messageStatus").asInt());
        // The gateway's answer is logged as a child of the pushed message, and that child is what
        // is read here.
        JsonNode answer = json(get("/api/v1/crp-message/" + unknown + "/related"), "801").at("/children/0/logRecord");
        assertEquals("FIL00009", answer.path("returnCode").asText());
        assertEquals(unknown, answer.path("respondedMessageId").asText());

        String name = "FDTSB" + System.nanoTime();
        // STAND_IN keeps the encrypted file for the gateway to download; the size and checksum in
        // the notification come from that sealed copy.
        CRPStandIn.Sealed file = STAND_IN.stageDownload(name, "contributed data".getBytes());
        String download = push("/data-submission/download/notification", "dtsb.dnl.nti.01", "CRA01", body("submission_type", "CONTR",
                "file_name", name, "file_size", String.valueOf(file.encrypted().length), "file_checksum", file.checksum(), "file_version", "1",
                "file_action", "CRT", "data_format", "TUDF", "file_upload_date_time", "2024-01-01T10:00:00"), file, "CRP00000");
        JsonNode record = json(get(BUSINESS + "history").param("messageId", download), "211").at("/record/0");
        assertEquals("dtsb.dnl.nti.01 CRA01 RECEIVED", record.path("messageType").asText() + " " + record.path("source").asText()
                + " " + record.path("status").asText());
        JsonNode detail = json(get(BUSINESS + "data-file-download-noti/" + download), "211");
        // The pushed upload time of 10:00 comes back as 02:00 at +00:00, so the gateway reads that
        // field as local time eight hours ahead of UTC.
        assertEquals(name + " CREATE 2024-01-01T02:00:00.000+00:00", detail.path("filename").asText() + " "
                + detail.path("fileAction").asText() + " " + detail.path("createDatetime").asText());
        // The file endpoint serves the decrypted content, not the ciphertext STAND_IN staged.
        assertEquals("contributed data", call(get(BUSINESS + "data-file-download-noti/" + download + "/file"), "211").getContentAsString());
    }

    @Test
    void dcrDownloadReminderReplyAndCompletion() throws Exception {
        // The mail server is shared across tests, so earlier mail would break the count of one
        // below.
        MAIL.purgeEmailFromAllMailboxes();
        String ref = "DCR" + System.nanoTime();
        CRPStandIn.Sealed file = STAND_IN.stageDownload("F" + ref, "corrected data".getBytes());
        // a replace DCR (action type R)
        String dcr = push("/data-correction/download/notification", "dtcr.dnl.nti.01", "CRA01", body("dcr_ref_id", ref, "dcr_initiator", "CRA01",
                "dcr_creation_date_time", "2024-01-01T10:00:00", "file_name", "F" + ref, "file_checksum", file.checksum(), "file_version", "1",
                "file_size", String.valueOf(file.encrypted().length), "action_type", "R", "data_mime_type", "text/plain"), file, "CRP00000");
        // DCR files are filed under dcr_/receive, not under a department folder.
        assertEquals("corrected data", Files.readString(SFTP.resolve("dcr_/receive/F" + ref)));
        assertTrue(MAIL.waitForIncomingEmail(5000, 1));
        MimeMessage mail = MAIL.getReceivedMessages()[0];
        assertEquals("DCR received ops@lender.test", mail.getSubject() + " " + mail.getHeader("To", ","));
        assertEquals("<p>" + ref + " from CRA01</p>", GreenMailUtil.getBody(mail));
        String url = BUSINESS + "dcr-download-noti/" + dcr;
        // The DCR stays ACTION_PENDING until the reply below.
        assertEquals("ACTION_PENDING", json(get(url), "211").path("status").asText());

        push("/data-correction/reminder/notification", "dtcr.rsprmd.nti.01", "CRA01", body("dcr_ref_id", ref, "dcr_initiator", "CRA01",
                "dcr_sent_date_time", "2024-01-01T10:00:00", "rsp_before_date_time", "2024-01-08T10:00:00"), null, "CRP00000");
        // The reply reaches STAND_IN as dtcr.rlt.nti.01; ACCEPT is sent as result_code A, and
        // replyData is its decrypted content.
        assertEquals(200, call(multipart(url + "/reply").param("result", "ACCEPT").param("replyData", "accepted"), "211").getStatus());
        assertEquals("accepted", received("dtcr.rlt.nti.01"));
        assertEquals("A", STAND_IN.lastReceived("dtcr.rlt.nti.01").appBody().path("result_code").asText());
        // replied once only
        assertTrue(call(multipart(url + "/reply").param("result", "ACCEPT").param("replyData", "again"), "211").getContentAsString()
                .contains("\"respCode\":\"CS16\""));
        // an amendment answering the DCR is found by the DCR's reference in the data-submission history
        call(multipart("/api/v1/crp-service/data-submission/amendment/upload").file(new MockMultipartFile("dataFile", "a.tudf", null,
                Files.readAllBytes(TUDF))).param("fileFormat", "TUDF").param("dcrReferenceId", ref).param("departmentCode", "D01"), "API");
        // ref is unique to this run, so exactly the one amendment uploaded above matches.
        assertEquals(1, json(get("/api/v1/crp-service/data-submission/history").param("dcrReferenceId", ref)
                .param("actionType", "DATA_AMENDMENT"), "API").path("total").asInt());
        CRPStandIn.Sealed done = STAND_IN.sealForGateway("completed".getBytes());
        // The completion notice's content is kept and later shown base64-encoded in the DCR
        // detail.
        push("/data-correction/completion/notification", "dtcr.cmp.nti.01", "CRA01", body("dcr_ref_id", ref, "dcr_initiator", "CRA01",
                "enc_data", enc(done), "data_mime_type", "text/plain", "data_file_name", "done.txt"), done, "CRP00000");

        JsonNode detail = json(get(url), "211");
        // Checks everything at once: action type R shows as REPLACE, the status is REPLIED, there
        // is one reminder, and the reply's result is A.
        assertEquals("REPLACE REPLIED 1 A", detail.path("fileAction").asText() + " " + detail.path("status").asText() + " "
                + detail.path("reminderMessages").size() + " " + detail.at("/repliedMessages/0/dcrResult").asText());
        assertEquals("completed", new String(Base64.getDecoder().decode(detail.at("/dcrCompletionNotification/message").asText())));
        assertEquals("corrected data", call(get(url + "/file"), "211").getContentAsString());

        // A further download notification pushed without a symmetric key draws KEY00002.
        push("/data-correction/download/notification", "dtcr.dnl.nti.01", "CRA01", body("dcr_ref_id", ref + "X", "file_name", "F" + ref), null, "KEY00002");
        // A reminder for a reference the gateway never received draws FIL00009.
        push("/data-correction/reminder/notification", "dtcr.rsprmd.nti.01", "CRA01", body("dcr_ref_id", "NONE"), null, "FIL00009");
    }

    // ref_credit_rpt_req_file_name links the report to the enquiry file it answers, and
    // sup_file_infos is sent empty.
    private static ObjectNode reportNotice(String enquiry, String report, CRPStandIn.Sealed file) {
        ObjectNode notice = body("ref_credit_rpt_req_file_name", enquiry, "file_name", report, "file_checksum", file.checksum(),
                "file_size", String.valueOf(file.encrypted().length), "rpt_generator", "CRA01", "last_updated_time", "2024-01-01T10:00:00");
        notice.putArray("sup_file_infos");
        return notice;
    }

    @Test
    void creditReportAndPmdsEnquiries() throws Exception {
        // Runs the same flow for both kinds: kind chooses the URL prefix, and type chooses the
        // message-type prefix and the gateway jobs.
        for (String kind : List.of("credit-report", "pmds")) {
            boolean pmds = kind.equals("pmds");
            String type = pmds ? "pmds" : "cdrp";
            // Both kinds are dropped into D02/submit/new; only the name part PMDSE or ENQIR
            // differs.
            Files.copy(TUEF, Files.createDirectories(SFTP.resolve("D02/submit/new")).resolve("20240101000000" + (pmds ? "PMDSE" : "ENQIR") + "_CRA01.tuef"));
            if (pmds) {
                sftpService.uploadPMDSCreditReportEnquiryFiles();
                enquiryService.submitQueuedPMDSCreditReportEnquiry();
            } else {
                sftpService.uploadCreditReportEnquiryFiles();
                enquiryService.submitQueuedCreditReportEnquiry();
            }
            CRPStandIn.Exchange upload = STAND_IN.lastReceived(type + ".enqupl.req.01");
            String fileName = upload.appBody().path("file_name").asText();
            String uploadId = upload.appHeader().path("msg_id").asText();

            push("/" + kind + "/enquiry/upload/response", type + ".enqupl.rsp.01", "CRP", body("org_msg_id", uploadId, "return_code", "CRP00000"), null, "CRP00000");
            CRPStandIn.Sealed accepted = STAND_IN.sealForGateway("enquiry accepted".getBytes());
            // Result code A with encrypted text; the decrypted text is then filed in D02/receive
            // under the enquiry's file name.
            push("/" + kind + "/enquiry/process-result/notification", type + ".enqrlt.nti.01", "CRA01", body("file_name", fileName, "result_code", "A",
                    "reply_date_time", "2024-01-01T10:00:00", "enc_data", enc(accepted), "data_mime_type", "text/plain", "reply_pt_code", "CRA01"), accepted, "CRP00000");
            assertEquals("enquiry accepted", Files.readString(SFTP.resolve("D02/receive/" + fileName)));

            String report = "FCRPT" + System.nanoTime();
            CRPStandIn.Sealed file = STAND_IN.stageDownload(report, "credit report".getBytes());
            String notice = push(pmds ? "/pmds/report/download/notification" : "/credit-report/download/notification", pmds ? "pmds.rptdnl.nti.01" : "cdrp.dnl.nti.01",
                    "CRA01", reportNotice(fileName, report, file), file, "CRP00000");
            String detail = "/api/v1/crp-service/" + kind + "/enquiry/detail/messageId/" + uploadId;
            // the enquiry's detail as an API caller (a portal user needs a department)
            String role = "API";
            JsonNode enquiry = json(get(detail), role);
            // One CRA response and one credit report per kind, because each iteration works with
            // its own uploadId.
            assertEquals("CRP00000 1 1", enquiry.at("/crpResponse/returnCode").asText() + " " + enquiry.path("craResponses").size() + " "
                    + enquiry.path("creditReports").size());
            // The report is served under the notice's message id: the detail path with uploadId
            // swapped for notice, plus /report.
            assertEquals("credit report", call(get(detail.replace(uploadId, notice) + "/report"), role).getContentAsString());

            // the pending-reply job: the processing result to the CRA, the report to the department's folder
            replyService.replyPendingCRPMessage();
            // The job builds the acceptance text from the report's file name, with PMDS inserted
            // for the PMDS kind.
            assertEquals("The " + (pmds ? "PMDS " : "") + "credit report " + report + " is accepted", received(pmds ? "pmds.rptrlt.nti.01" : "cdrp.rlt.nti.01"));
            assertEquals("credit report", Files.readString(SFTP.resolve("D02/receive/" + report)));
            assertEquals("COMPLETED", uploadService.getCRPFileUploadRequestByMessageId(uploadId).getStatus().name());
            assertEquals(3, json(get("/api/v1/crp-message/" + notice), "801").path("messageStatus").asInt());
        }
        CRPStandIn.Sealed file = STAND_IN.stageDownload("FCRPT", "credit report".getBytes());
        // A report notice naming an enquiry file the gateway never sent, FNONE, draws FIL00009.
        push("/credit-report/download/notification", "cdrp.dnl.nti.01", "CRA01", reportNotice("FNONE", "FCRPT", file), file, "FIL00009");
    }

    @Test
    void consentAndWithdrawalLists() throws Exception {
        // Clears mail left by other tests on the shared server before waiting for exactly one.
        MAIL.purgeEmailFromAllMailboxes();
        String consent = "FPCST" + System.nanoTime();
        CRPStandIn.Sealed file = STAND_IN.stageDownload(consent, "A123456(7)".getBytes());
        String id = push("/pmds/consent/download/notification", "pmds.cstdnl.nti.01", "CRA02", body("file_name", consent,
                "file_checksum", file.checksum(), "file_size", String.valueOf(file.encrypted().length), "data_format", "CSV"), file, "CRP00000");
        assertEquals("A123456(7)", Files.readString(SFTP.resolve("pmds/receive/" + consent)));
        assertTrue(MAIL.waitForIncomingEmail(5000, 1));
        assertEquals("<p>" + consent + "</p>", GreenMailUtil.getBody(MAIL.getReceivedMessages()[0]));
        String url = BUSINESS + "pmds-prescribed-consent-list-download-noti/" + id;
        JsonNode detail = json(get(url), "211");
        assertEquals(consent + " CSV ACTION_PENDING", detail.path("fileName").asText() + " " + detail.path("fileFormat").asText() + " "
                + detail.path("status").asText());
        assertEquals("A123456(7)", call(get(url + "/file"), "211").getContentAsString());
        assertEquals(200, call(multipart(url + "/reply").param("replyData", "list received"), "211").getStatus());
        assertEquals("list received", received("pmds.cstrlt.nti.01"));
        // The reply is addressed back to CRA02, the participant that pushed the list.
        assertEquals("CRA02", STAND_IN.lastReceived("pmds.cstrlt.nti.01").appHeader().at("/bnes/dest/0").asText());
        assertEquals("REPLIED", json(get(url), "211").path("status").asText());

        String withdrawal = "FPWDL" + System.nanoTime();
        file = STAND_IN.stageDownload(withdrawal, "B765432(1)".getBytes());
        id = push("/pmds/withdrawal/download/notification", "pmds.wdldnl.nti.01", "CRA02", body("file_name", withdrawal,
                "file_checksum", file.checksum(), "file_size", String.valueOf(file.encrypted().length), "data_format", "CSV"), file, "CRP00000");
        assertEquals("B765432(1)", Files.readString(SFTP.resolve("pmds/receive/" + withdrawal)));
        // The withdrawal list gets no manual reply; the pending-reply job answers it and marks it
        // REPLIED.
        replyService.replyPendingCRPMessage();
        assertEquals("The PMDS withdrawal prescribed consent list " + withdrawal + " is accepted", received("pmds.wdlrlt.nti.01"));
        assertEquals("REPLIED", json(get(BUSINESS + "pmds-withdrawal-prescribed-consent-list-download-noti/" + id), "211").path("status").asText());
    }

    @Test
    void keysAccountSystemNotificationsAndReports() throws Exception {
        // Shared body fragments: file fields for the symmetric-key messages and a timestamp reused
        // as several date-time values.
        String files = "\"file_type\":\"C\",\"file_names\":[\"F1\"],\"file_results\":[]";
        String at = "\"2024-01-01T10:00:00\"";
        // Each row holds a push path, a message type and the JSON fields that follow pt_code in
        // the body.
        String[][] pushes = {
            {"/file/sym-key/request", "symk.enq.req.01", files}, {"/file/sym-key/response", "symk.enq.rsp.01", files},
            {"/file/lost-sym-key/response", "symk.losenq.rsp.01", files},
            {"/acc/client-secret/renew/notification", "clsr.rnw.nti.01", "\"client_id\":\"bnk01-client\",\"expiry_date_time\":" + at},
            {"/acc/client-secret/amend/request", "clsr.amd.req.01", "\"client_id\":\"c\",\"org_secret\":\"o\",\"new_secret\":\"n\""},
            {"/acc/cert/expiry/notification", "cert.exp.nti.01", "\"cert_list\":[]"},
            {"/acc/sign-key/expiry/notification", "sigk.exp.nti.01", "\"exp_date_time\":" + at},
            {"/acc/status/notification", "acc.sta.nti.01", "\"to_status\":\"Suspended\",\"effect_date_time\":" + at},
            {"/acc/operation-state/notification", "acc.opa.nti.01", "\"to_state\":\"Maintenance\",\"start_date_time\":" + at + ",\"end_date_time\":" + at},
            {"/noti/business", "misc.biz.nti.01", "\"category\":\"WATCH_LIST\",\"message_content\":\"watch\""}};
        for (String[] message : pushes) {
            // Prepends pt_code BNK01 to each row's fields to build a complete JSON object.
            ObjectNode body = (ObjectNode) CRPProtocol.MAPPER.readTree("{\"pt_code\":\"BNK01\"," + message[2] + "}");
            String id = push(message[0], message[1], "CRA02", body, null, "CRP00000");
            // Finds the pushed message by its id together with the source CRA02 and destination
            // BNK01, and expects one record per type with messageStatus 1.
            JsonNode logged = json(get("/api/v1/crp-message").param("messageId", id).param("source", "CRA02").param("destination", "BNK01"), "801");
            assertEquals(message[1] + " 1", logged.at("/logRecord/0/messageType").asText() + " " + logged.at("/logRecord/0/messageStatus").asInt());
        }
        // Limits the negative searches below to messages created in the last 60 seconds.
        String since = java.time.Instant.now().minusSeconds(60).toString();
        for (String[] filter : new String[][] {{"source", "CRA01"}, {"destination", "CRP"}}) {
            // asInt(-1) makes a missing total fail as -1 rather than pass as 0; the
            // misc.biz.nti.01 pushes came from CRA02 to BNK01, so both filters must find none.
            assertEquals(0, json(get("/api/v1/crp-message").param(filter[0], filter[1]).param("messageType", "misc.biz.nti.01")
                    .param("createDatetimeFrom", since), "801").path("total").asInt(-1));
        }

        // The notice's encrypted attachment uses a symmetric key that push passes along.
        CRPStandIn.Sealed notice = STAND_IN.sealForGateway("maintenance on Sunday".getBytes());
        String system = push("/noti/system", "crp.sys.nti.01", "CRP", body("category", "CUSTOM", "message_content", "Maintenance",
                "enc_data", enc(notice), "data_mime_type", "text/plain", "data_file_name", "notice.txt"), notice, "CRP00000");
        JsonNode history = json(get("/api/v1/notification-centre/system/history").param("messageId", system), "221");
        assertEquals("crp.sys.nti.01 RECEIVED", history.at("/record/0/messageType").asText() + " " + history.at("/record/0/status").asText());
        assertEquals("Maintenance", json(get("/api/v1/notification-centre/system/notification/" + system), "221")
                .at("/rawMessage/crp_message/payload/app_body/message_content").asText());
        // a system notification's enc_data needs its key (KEY00002), and a type the gateway does not know is refused
        push("/noti/system", "crp.sys.nti.01", "CRP", body("category", "CUSTOM", "enc_data", enc(notice)), null, "KEY00002");
        // An unknown message type draws MSG00003.
        push("/noti/system", "crp.none.nti.01", "CRP", body("category", "CUSTOM"), null, "MSG00003");

        String name = "RPT" + System.nanoTime() + ".csv";
        // The report content "report,1" is 8 bytes, matching the file_size of 8 pushed below.
        STAND_IN.addReport("BNK01", "R01", name, LocalDate.of(2024, 1, 1), "report,1".getBytes());
        String report = push("/report/download/notification", "rpt.dnl.nti.01", "CRP", body("pt_code", "BNK01", "rpt_id", "R01",
                "rpt_name", name, "file_size", "8", "rpt_date", "2024-01-01"), null, "CRP00000");
        // The report history finds the file by the notification's message id, and the file
        // endpoint returns the content STAND_IN added.
        assertEquals(name, json(get("/api/v1/crp-service/crp-system-report/history").param("messageId", report), "141").at("/record/0/filename").asText());
        assertEquals("report,1", call(get("/api/v1/crp-service/crp-system-report/" + report + "/file"), "141").getContentAsString());
    }
}
