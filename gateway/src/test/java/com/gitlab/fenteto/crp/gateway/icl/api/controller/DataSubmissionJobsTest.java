/*
 * Drives data-submission uploads from the upload call to the resolved record, through the shared
 * context of CRPJobsContextTest. A file posted over MockMvc is stored as a CRPFileUploadRequest, a
 * named scheduler job sends it, and CRPStandIn keeps the outgoing exchange so its key addressing,
 * body and file can be checked. Pushed CRP and CRA messages then move the row to COMPLETED.
 * Because each test reads its row back with latestUpload, every lookup must follow the upload it
 * means. approvalOfUploads switches a configuration flag on and turns it off again in a finally
 * block, whatever its assertions do.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static com.gitlab.fenteto.crp.gateway.configuration.ConfigurationApiTest.change;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.approval.dao.ApprovalRequestDAO;
import com.gitlab.fenteto.crp.gateway.configuration.dao.ConfigurationDAO;
import com.gitlab.fenteto.crp.gateway.icl.CRPJobsContextTest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;
import com.gitlab.fenteto.crp.stubs.crp.CRPStandIn;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

class DataSubmissionJobsTest extends CRPJobsContextTest {

    @Autowired
    private ConfigurationDAO configurationDAO;

    @Autowired
    private ApprovalRequestDAO approvalRequestDAO;

    /**
     * Configuration key that approvalOfUploads looks up in ConfigurationDAO to get its row id, and
     * then switches on and off through the configuration API.
     */
    private static final String APPROVAL = "crp.gateway.approval.crp.data_submission.upload";
    /**
     * Portal user in department D01, shared by all tests; the department checks in
     * departmentsAndResolve compare other callers against D01.
     */
    private static final RequestPostProcessor SUBMITTER = user("ds-maker", "D01", 111, 114, 116, 118);

    /** Upload, send by the scheduler's job, results pushed by the CRP, then history, detail, file and resolve. */
    @Test
    void dataSubmissionIsQueuedSentAndCompleted() throws Exception {
        // The trailing arguments are name/value pairs sent with the file, here a message remark.
        upload("data-submission/submission/upload", SUBMITTER, "tudf.txt", "TUDF", "messageRemark", "first")
                .andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0000"));
        CRPFileUploadRequest queued = latestUpload();
        assertThat(queued.getStatus()).isEqualTo(MessageStatus.QUEUED);
        // No recordCount is sent, so the count of 2 is taken from the content of tudf.txt. The
        // initial-load case in uploadFormats differs because it needs the count supplied.
        assertThat(queued.getRecordCount()).isEqualTo(2);
        assertThat(queued.getDepartmentCode()).isEqualTo("D01");

        // Runs UPLOAD_DATA_SUBMISSION for this row, passing the status it holds beforehand. The
        // job moves QUEUED to SUBMITTED and creates the CRP message whose id later pushes and
        // lookups key on.
        CRPFileUploadRequest submitted = schedule("UPLOAD_DATA_SUBMISSION", queued.getId(), MessageStatus.QUEUED);
        assertThat(submitted.getStatus()).isEqualTo(MessageStatus.SUBMITTED);
        CRPStandIn.Exchange upload = sent(submitted);
        assertThat(upload.returnCode()).isEqualTo("CRP00000");
        // The sent file equals the resource byte for byte, so a TUDF upload goes out unconverted.
        assertThat(upload.file()).isEqualTo(resource("tudf.txt"));
        // With no target named, symmetric keys are addressed to CRA01, CRA02 and CRAUG, in any
        // order.
        assertThat(upload.message().findPath("sym_keys").findValuesAsText("to")).containsExactlyInAnyOrder("CRA01", "CRA02", "CRAUG");
        String messageId = submitted.getCrpMessage().getMessageId();
        String fileName = upload.appBody().path("file_name").asText();

        // org_msg_id ties the CRP upload response to the submitted message, and file_name repeats
        // the name the gateway sent. push returns the return code the gateway answers with.
        assertThat(push("/data-submission/upload/response", "dtsb.upl.rsp.01", "CRP", json().put("org_msg_id", messageId)
                .put("return_code", "CRP00000").put("return_desc", "Success").put("file_name", fileName).put("file_version", "1")))
                .isEqualTo("CRP00000");
        // sealForGateway encrypts the bytes for the gateway and returns the ciphertext and its
        // symmetric key. The key is passed to push separately, because the notification carries
        // only the base64 ciphertext in enc_data.
        var result = STAND_IN.sealForGateway("accepted".getBytes(StandardCharsets.UTF_8));
        var fileResult = json().put("file_name", fileName).put("file_version", "1").put("data_file_name", "result.txt")
                .put("data_mime_type", "text/plain").put("enc_data", java.util.Base64.getEncoder().encodeToString(result.encrypted()));
        var notification = json();
        notification.putArray("file_results").add(fileResult);
        // A CRA01 process-result notification carrying one file result is what moves the row to
        // COMPLETED, as the read-back through uploadDAO shows.
        assertThat(push("/data-submission/process-result/notification", "dtsb.rlt.nti.01", "CRA01", notification, result.symKey()))
                .isEqualTo("CRP00000");
        assertThat(uploadDAO.findById(queued.getId()).orElseThrow().getStatus()).isEqualTo(MessageStatus.COMPLETED);

        // Filtering history by messageId must match exactly one row. That row reports PORTAL
        // because it was uploaded by a portal user.
        mockMvc.perform(get("/api/v1/crp-service/data-submission/history").param("messageId", messageId).with(SUBMITTER))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.record[0].status").value("COMPLETED"))
                .andExpect(jsonPath("$.data.record[0].channel").value("PORTAL"))
                .andExpect(jsonPath("$.data.record[0].actionType").value("DATA_SUBMISSION"));
        String detail = "/api/v1/crp-service/data-submission/detail/messageId/" + messageId;
        // The CRA01 message is returned as base64 of the decrypted bytes, which shows the gateway
        // opened enc_data with the key given to push.
        mockMvc.perform(get(detail).with(SUBMITTER)).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.filename").value(fileName))
                .andExpect(jsonPath("$.data.fileVersion").value("1"))
                .andExpect(jsonPath("$.data.crpResponse.returnCode").value("CRP00000"))
                .andExpect(jsonPath("$.data.craResponses[0].source").value("CRA01"))
                .andExpect(jsonPath("$.data.craResponses[0].message").value("YWNjZXB0ZWQ=")); // base64 of "accepted"
        // Downloading the file returns the bytes that were uploaded.
        mockMvc.perform(get(detail + "/file").with(SUBMITTER)).andExpect(content().bytes(resource("tudf.txt")));
        // Resolving works once: the first PUT sets resolved, and a second PUT on the same record
        // answers CS11.
        mockMvc.perform(put(detail).with(SUBMITTER).with(csrf()).contentType(MediaType.APPLICATION_JSON).content("{\"resolvedMessage\":\"done\"}"))
                .andExpect(jsonPath("$.respCode").value("0000"));
        assertThat(uploadDAO.findById(queued.getId()).orElseThrow().getResolved()).isTrue();
        mockMvc.perform(put(detail).with(SUBMITTER).with(csrf()).contentType(MediaType.APPLICATION_JSON).content("{\"resolvedMessage\":\"again\"}"))
                .andExpect(jsonPath("$.respCode").value("CS11"));
    }

    /** A CSV is converted to TUDF, an amendment names a known DCR, an initial load is sent as uploaded with its given count. */
    @Test
    void uploadFormats() throws Exception {
        // A CSV upload to the amendment endpoint is counted as 2 records and stored as a file
        // starting with "TUDF", so the conversion happens at upload time, not when the file is
        // sent.
        upload("data-submission/amendment/upload", SUBMITTER, "tudf.csv", "CSV").andExpect(jsonPath("$.respCode").value("0000"));
        CRPFileUploadRequest amendment = latestUpload();
        assertThat(amendment.getRecordCount()).isEqualTo(2);
        mockMvc.perform(get("/api/v1/crp-service/data-submission/detail/uploadId/" + amendment.getId() + "/file").with(SUBMITTER))
                .andExpect(content().string(org.hamcrest.Matchers.startsWith("TUDF")));
        // The amendment job marks the sent body with submission_type AMEND.
        CRPStandIn.Exchange amended = sent(schedule("UPLOAD_DATA_AMENDMENT", amendment.getId(), MessageStatus.QUEUED));
        assertThat(amended.appBody().path("submission_type").asText()).isEqualTo("AMEND");
        assertThat(amended.returnCode()).isEqualTo("CRP00000");
        // A dcrReferenceId that names no known DCR gives a 400 with CS13.
        upload("data-submission/amendment/upload", SUBMITTER, "tudf.csv", "CSV", "dcrReferenceId", "DCR-NONE")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("CS13"));
        // A file whose content does not match the declared TUDF format answers TU02.
        upload("data-submission/submission/upload", SUBMITTER, "tuef.txt", "TUDF").andExpect(jsonPath("$.respCode").value("TU02"));
        // The format is matched case-sensitively, so lowercase "tudf" is a bad request with G001.
        upload("data-submission/submission/upload", SUBMITTER, "tudf.txt", "tudf")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("G001"));

        // The current time in milliseconds gives each run a new file name after the INLDL prefix.
        // The name is checked unchanged in the sent body.
        String zipName = "INLDL" + System.currentTimeMillis() + ".zip";
        MockMultipartFile zip = new MockMultipartFile("dataFile", zipName, "application/zip", CRPProtocol.zip(zipName, resource("tudf.txt")));
        // An initial load needs recordCount. Without it the call answers G001; with it the given
        // count of 7 is accepted as it stands.
        upload("data-submission/initial/upload", SUBMITTER, zip, "TUDF").andExpect(jsonPath("$.respCode").value("G001"));
        upload("data-submission/initial/upload", SUBMITTER, zip, "TUDF", "recordCount", "7").andExpect(jsonPath("$.respCode").value("0000"));
        CRPFileUploadRequest initial = latestUpload();
        CRPFileUploadRequest submitted = schedule("UPLOAD_INITIAL_DATA_LOAD", initial.getId(), MessageStatus.QUEUED);
        assertThat(submitted.getStatus()).isEqualTo(MessageStatus.SUBMITTED);
        assertThat(sent(submitted).appBody().path("file_name").asText()).isEqualTo(zipName);
        assertThat(sent(submitted).appBody().path("submission_type").asText()).isEqualTo("INLDL");
        // The exchange's file equals tudf.txt, which is the single entry packed into the zip.
        assertThat(sent(submitted).file()).isEqualTo(resource("tudf.txt"));
    }

    /** Portal users see, download and resolve only their department's records; API callers name the department. */
    @Test
    void departmentsAndResolve() throws Exception {
        upload("data-submission/submission/upload", SUBMITTER, "tudf.txt", "TUDF").andExpect(jsonPath("$.respCode").value("0000"));
        CRPFileUploadRequest own = latestUpload();
        // User in another department, D09, used to check the refusals.
        RequestPostProcessor other = user("ds-other", "D09", 111, 114);
        String detail = "/api/v1/crp-service/data-submission/detail/uploadId/" + own.getId();
        mockMvc.perform(get(detail).with(SUBMITTER)).andExpect(jsonPath("$.data.status").value("QUEUED"));
        // Detail and file download of a D01 record are both forbidden to a D09 portal user.
        mockMvc.perform(get(detail).with(other)).andExpect(status().isForbidden());
        mockMvc.perform(get(detail + "/file").with(other)).andExpect(status().isForbidden());
        // Naming D01 as departmentCode does not widen a portal user's history; the D01 record
        // still does not appear.
        mockMvc.perform(get("/api/v1/crp-service/data-submission/history").param("departmentCode", "D01").with(other))
                .andExpect(jsonPath("$.data.record[?(@.id == " + own.getId() + ")]").isEmpty());
        // A page size of 200 keeps this record on the page even if earlier tests have added rows.
        // No returned record belongs to another department.
        mockMvc.perform(get("/api/v1/crp-service/data-submission/history").param("size", "200").with(SUBMITTER))
                .andExpect(jsonPath("$.data.record[?(@.id == " + own.getId() + ")]").isNotEmpty())
                .andExpect(jsonPath("$.data.record[?(@.departmentCode != 'D01')]").isEmpty());
        // Resolving through the uploadId path while the row is QUEUED answers G001.
        mockMvc.perform(put(detail).with(SUBMITTER).with(csrf()).contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.respCode").value("G001"));

        CRPFileUploadRequest sent = schedule("UPLOAD_DATA_SUBMISSION", own.getId(), MessageStatus.QUEUED);
        String resolve = "/api/v1/crp-service/data-submission/detail/messageId/" + sent.getCrpMessage().getMessageId();
        // A SUBMITTED record cannot be resolved and answers CS12.
        mockMvc.perform(put(resolve).with(SUBMITTER).with(csrf()).contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.respCode").value("CS12"));
        // The row is forced to ERROR directly through uploadDAO, so no failing exchange is needed
        // to reach a resolvable status.
        sent.setStatus(MessageStatus.ERROR);
        uploadDAO.save(sent);
        // Once the row is in ERROR, the other department is refused with CS04 and the owner's
        // department succeeds.
        mockMvc.perform(put(resolve).with(other).with(csrf()).contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.respCode").value("CS04"));
        mockMvc.perform(put(resolve).with(SUBMITTER).with(csrf()).contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.respCode").value("0000"));

        // An API caller has no department of its own. Without departmentCode the upload is refused
        // with G001; with one it is stored under that code, marked channel API.
        upload("data-submission/submission/upload", API, "tudf.txt", "TUDF").andExpect(jsonPath("$.respCode").value("G001"));
        upload("data-submission/submission/upload", API, "tudf.txt", "TUDF", "departmentCode", "D05").andExpect(jsonPath("$.respCode").value("0000"));
        mockMvc.perform(get("/api/v1/crp-service/data-submission/detail/uploadId/" + latestUpload().getId()).with(API))
                .andExpect(jsonPath("$.data.departmentCode").value("D05")).andExpect(jsonPath("$.data.channel").value("API"));
    }

    /** With the approval setting on, an upload waits; a checker of another department may not approve; approved, it is queued. */
    @Test
    void approvalOfUploads() throws Exception {
        // The flag's row id is needed because the configuration change body must name the row it
        // updates.
        Long flag = configurationDAO.findByPropKey(APPROVAL).getId();
        // Template for the change body: id, value and status are filled in by String.format, while
        // key and category 7 stay fixed.
        String setting = "{\"id\":%d,\"key\":\"" + APPROVAL + "\",\"value\":\"%s\",\"category\":7,\"status\":%d}";
        // Turns approval on, with value true and status 1.
        change(mockMvc, 7, String.format(setting, flag, true, 1)).andExpect(jsonPath("$.respCode").value("0000"));
        try {
            upload("data-submission/submission/upload", SUBMITTER, "tudf.txt", "TUDF").andExpect(jsonPath("$.respCode").value("0000"));
            CRPFileUploadRequest pending = latestUpload();
            // While approval is on, the upload waits in PENDING_APPROVAL instead of being queued.
            assertThat(pending.getStatus()).isEqualTo(MessageStatus.PENDING_APPROVAL);
            // Finds the approval request whose uploadReferenceId is this upload through a JPA
            // Specification. get(0) expects the upload to have created one.
            long id = approvalRequestDAO.findAll((root, query, cb) -> cb.equal(root.get("uploadReferenceId"), pending.getId())).get(0).getId();
            String approve = "/api/v1/approval/" + id + "/approve";
            // The servlet path is set to the same URL as the request. A checker from D09 is
            // refused with AP08. A D01 checker with a different second role answers AP07, and only
            // the third user approves.
            mockMvc.perform(post(approve).servletPath(approve).with(user("checker-d09", "D09", 301, 114)).with(csrf()))
                    .andExpect(jsonPath("$.respCode").value("AP08"));
            mockMvc.perform(post(approve).servletPath(approve).with(user("checker-d01", "D01", 301, 111)).with(csrf()))
                    .andExpect(jsonPath("$.respCode").value("AP07"));
            mockMvc.perform(post(approve).servletPath(approve).with(user("checker-d01", "D01", 301, 114)).with(csrf()))
                    .andExpect(jsonPath("$.respCode").value("0000"));
            // Approval moves the row to QUEUED and records the approving user's name.
            CRPFileUploadRequest approved = uploadDAO.findById(pending.getId()).orElseThrow();
            assertThat(approved.getStatus()).isEqualTo(MessageStatus.QUEUED);
            assertThat(approved.getApprovedUserName()).isEqualTo("checker-d01");
        } finally {
            // Sets value false and status 0 so the flag is off for the tests that follow, even
            // when an assertion above fails.
            change(mockMvc, 7, String.format(setting, flag, false, 0)).andExpect(jsonPath("$.respCode").value("0000"));
        }
    }
}
