/*
 * Runs credit-report and PMDS enquiries through one shared helper, enquiry, which takes the
 * endpoint, the job name and each message type and path. For each, a lowercase format is refused,
 * a valid upload is queued, and the job sends it to CRA01 only. The CRP and CRA01 answers are then
 * pushed, a zipped report is staged in STAND_IN and announced, and REPLY_PENDING_CRP_MESSAGE
 * completes the row. Last come the acknowledgement STAND_IN receives, and the detail, history,
 * file and report downloads. pmdsEnquiryAndSubmission also sends a PMDS data submission built from
 * a CSV.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gitlab.fenteto.crp.gateway.icl.CRPJobsContextTest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;
import com.gitlab.fenteto.crp.stubs.crp.CRPStandIn;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/** Credit report and PMDS enquiries, and PMDS submissions, from the upload to the report downloaded through the stand-in. */
class EnquiryJobsTest extends CRPJobsContextTest {

    /**
     * Portal user in department D02, carrying the roles the enquiry and PMDS endpoints are called
     * with.
     */
    private static final RequestPostProcessor ENQUIRER = user("enquirer", "D02", 121, 125, 131, 135, 137, 139);

    @Test
    void creditReportEnquiry() throws Exception {
        // Arguments in order: API path, resource, format, job name, upload message type, then path
        // and type for each pushed message: CRP response, CRA acceptance and report notification.
        // The last is the type of the result message STAND_IN receives.
        enquiry("credit-report/enquiry", "tuef.txt", "TUEF", "UPLOAD_CREDIT_REPORT_ENQUIRY", "cdrp.enqupl.req.01", "/credit-report/enquiry/upload/response",
                "cdrp.enqupl.rsp.01", "/credit-report/enquiry/process-result/notification", "cdrp.enqrlt.nti.01",
                "/credit-report/download/notification", "cdrp.dnl.nti.01", "cdrp.rlt.nti.01");
    }

    @Test
    void pmdsEnquiryAndSubmission() throws Exception {
        // The PMDS enquiry starts from a CSV, which still has to reach CRA01 as a file beginning
        // with TUEF.
        enquiry("pmds/enquiry", "tuef.csv", "CSV", "UPLOAD_PMDS_CREDIT_REPORT_ENQUIRY", "pmds.enqupl.req.01", "/pmds/enquiry/upload/response",
                "pmds.enqupl.rsp.01", "/pmds/enquiry/process-result/notification", "pmds.enqrlt.nti.01",
                "/pmds/report/download/notification", "pmds.rptdnl.nti.01", "pmds.rptrlt.nti.01");

        upload("pmds/submission/upload", ENQUIRER, "tudf.csv", "CSV").andExpect(jsonPath("$.respCode").value("0000"));
        CRPFileUploadRequest queued = latestUpload();
        CRPFileUploadRequest submitted = schedule("UPLOAD_PMDS_DATA_SUBMISSION", queued.getId(), MessageStatus.QUEUED);
        assertThat(submitted.getStatus()).isEqualTo(MessageStatus.SUBMITTED);
        CRPStandIn.Exchange upload = sent(submitted);
        // The PMDS submission CSV is sent as a TUDF file.
        assertThat(new String(upload.file(), StandardCharsets.US_ASCII)).startsWith("TUDF");
        String detail = "/api/v1/crp-service/pmds/submission/detail/uploadId/" + queued.getId();
        // History filtered by the sent file_name finds this upload first.
        mockMvc.perform(get("/api/v1/crp-service/pmds/submission/history").param("fileName", upload.appBody().path("file_name").asText())
                .with(ENQUIRER)).andExpect(jsonPath("$.data.record[0].id").value(queued.getId()));
        mockMvc.perform(get(detail).with(ENQUIRER)).andExpect(jsonPath("$.data.status").value("SUBMITTED"));
        // The stored file matches the bytes that were sent, so what is kept is the converted file,
        // not the CSV.
        mockMvc.perform(get(detail + "/file").with(ENQUIRER)).andExpect(content().bytes(upload.file()));
    }

    /** Upload a TUEF (or a CSV made TUEF) to CRA01, send it, CRP answers, CRA01 accepts and its report is downloaded and acknowledged. */
    private void enquiry(String api, String file, String format, String target, String uploadType, String responsePath, String responseType, String acceptPath,
                         String acceptType, String reportPath, String reportType, String resultType) throws Exception {
        String base = "/api/v1/crp-service/" + api;
        // A lowercase format fails with 400 and G001 before any row is stored, so the next
        // latestUpload returns the valid upload.
        upload(api + "/upload", ENQUIRER, file, format.toLowerCase(), "targetedCRAs", "CRA01")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("G001"));
        upload(api + "/upload", ENQUIRER, file, format, "targetedCRAs", "CRA01", "messageRemark", "enquiry")
                .andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0000"));
        CRPFileUploadRequest queued = latestUpload();
        assertThat(queued.getRecordCount()).isEqualTo(2);
        CRPFileUploadRequest submitted = schedule(target, queued.getId(), MessageStatus.QUEUED);
        assertThat(submitted.getStatus()).isEqualTo(MessageStatus.SUBMITTED);
        CRPStandIn.Exchange upload = sent(submitted);
        assertThat(upload.msgType()).isEqualTo(uploadType);
        // Whether the input was TUEF text or a converted CSV, the sent file starts with the same
        // TUEF header.
        assertThat(new String(upload.file(), StandardCharsets.US_ASCII)).startsWith("TUEF12APP0000001");
        // targetedCRAs limits the symmetric keys to exactly CRA01.
        assertThat(upload.message().findPath("sym_keys").findValuesAsText("to")).containsExactly("CRA01");
        String messageId = submitted.getCrpMessage().getMessageId();
        String fileName = upload.appBody().path("file_name").asText();

        assertThat(push(responsePath, responseType, "CRP", json().put("org_msg_id", messageId).put("return_code", "CRP00000")))
                .isEqualTo("CRP00000");
        // The acceptance body is encrypted for the gateway, and its key travels as the separate
        // push argument.
        CRPStandIn.Sealed accepted = STAND_IN.sealForGateway("accepted".getBytes(StandardCharsets.UTF_8));
        assertThat(push(acceptPath, acceptType, "CRA01", json().put("file_name", fileName).put("result_code", "A")
                .put("reply_date_time", CRPProtocol.now()).put("enc_data", Base64.getEncoder().encodeToString(accepted.encrypted()))
                .put("data_mime_type", "text/plain").put("reply_pt_code", "CRA01"), accepted.symKey())).isEqualTo("CRP00000");

        // The report name drops the first five characters of the sent file name and puts FCRPT in
        // front: for a name "ABCDE123", the report is "FCRPT123".
        String reportName = "FCRPT" + fileName.substring(5);
        byte[] report = CRPProtocol.zip("report.txt", "credit report".getBytes(StandardCharsets.UTF_8));
        // stageDownload makes the report downloadable and returns its checksum, ciphertext and
        // key. file_size is the ciphertext length, written as a string.
        CRPStandIn.Sealed staged = STAND_IN.stageDownload(reportName, report);
        ObjectNode notification = json().put("ref_credit_rpt_req_file_name", fileName).put("file_name", reportName)
                .put("file_checksum", staged.checksum()).put("file_size", String.valueOf(staged.encrypted().length))
                .put("data_compression", "ZIP").put("rpt_generator", "CRA01").put("last_updated_time", CRPProtocol.now());
        // Describes the one zip entry: 13 is the length of "credit report".
        notification.putArray("sup_file_infos").addObject().put("file_name", "report.txt").put("file_checksum", "-")
                .put("data_format", "OTH").put("file_size", "13").put("no_of_records", "1");
        assertThat(push(reportPath, reportType, "CRA01", notification, staged.symKey())).isEqualTo("CRP00000");
        // After the report notification, the REPLY_PENDING_CRP_MESSAGE job leaves the SUBMITTED
        // row COMPLETED.
        assertThat(schedule("REPLY_PENDING_CRP_MESSAGE", queued.getId(), MessageStatus.SUBMITTED).getStatus())
                .isEqualTo(MessageStatus.COMPLETED);
        // The result message sent out is read back: the first sym_keys entry is unwrapped with
        // CRA01's private key, and that key decrypts enc_data to a text ending with the acceptance
        // of this report.
        JsonNode result = STAND_IN.lastReceived(resultType).message().path("crp_message").path("payload");
        byte[] key = CRPProtocol.unwrapKey(STAND_IN.getKeyPair("CRA01").getPrivate(), result.path("sym_keys").get(0).path("enc_key").asText());
        assertThat(CRPProtocol.decrypt(key, Base64.getDecoder().decode(result.findPath("enc_data").asText())))
                .asString().endsWith("credit report " + reportName + " is accepted");

        String detail = base + "/detail/messageId/" + messageId;
        String body = mockMvc.perform(get(detail).with(ENQUIRER)).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.status").value("COMPLETED"))
                .andExpect(jsonPath("$.data.targetedCRAs[0]").value("CRA01"))
                .andExpect(jsonPath("$.data.crpResponse.returnCode").value("CRP00000"))
                .andExpect(jsonPath("$.data.craResponses[0].source").value("CRA01"))
                .andReturn().getResponse().getContentAsString();
        // The detail's first creditReports entry holds the message id under which the report can
        // be downloaded.
        String reportMessageId = CRPProtocol.MAPPER.readTree(body).findPath("creditReports").get(0).path("messageId").asText();
        mockMvc.perform(get(base + "/history").param("messageId", messageId).with(ENQUIRER))
                .andExpect(jsonPath("$.data.record[0].status").value("COMPLETED"));
        mockMvc.perform(get(detail + "/file").with(ENQUIRER)).andExpect(content().bytes(upload.file()));
        // The report URL returns the zip as staged. Adding an entry name returns that entry's
        // content, and an unknown entry gives 404.
        String reportUrl = base + "/detail/messageId/" + reportMessageId + "/report";
        mockMvc.perform(get(reportUrl).with(ENQUIRER)).andExpect(content().bytes(report));
        mockMvc.perform(get(reportUrl + "/report.txt").with(ENQUIRER)).andExpect(content().string("credit report"));
        mockMvc.perform(get(reportUrl + "/none.txt").with(ENQUIRER)).andExpect(status().isNotFound());
    }
}
