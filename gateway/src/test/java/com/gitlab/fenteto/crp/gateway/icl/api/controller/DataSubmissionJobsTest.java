package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.icl.CRPJobsContextTest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.stubs.crp.CRPStandIn;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

class DataSubmissionJobsTest extends CRPJobsContextTest {

    private static final RequestPostProcessor SUBMITTER = user("ds-maker", "D01", 111, 114, 116, 118);

    /** Upload, send by the scheduler's job, results pushed by the CRP, then history, detail, file and resolve. */
    @Test
    void dataSubmissionIsQueuedSentAndCompleted() throws Exception {
        upload("data-submission/submission/upload", SUBMITTER, "tudf.txt", "TUDF", "messageRemark", "first")
                .andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0000"));
        CRPFileUploadRequest queued = latestUpload();
        assertThat(queued.getStatus()).isEqualTo(MessageStatus.QUEUED);
        assertThat(queued.getRecordCount()).isEqualTo(2);
        assertThat(queued.getDepartmentCode()).isEqualTo("D01");

        CRPFileUploadRequest sent = schedule("UPLOAD_DATA_SUBMISSION", queued.getId(), MessageStatus.QUEUED);
        assertThat(sent.getStatus()).isEqualTo(MessageStatus.SUBMITTED);
        CRPStandIn.Exchange upload = STAND_IN.lastReceived("dtsb.upl.req.01");
        assertThat(upload.returnCode()).isEqualTo("CRP00000");
        assertThat(upload.file()).isEqualTo(resource("tudf.txt"));
        assertThat(upload.message().findPath("sym_keys").findValuesAsText("to")).containsExactlyInAnyOrder("CRA01", "CRA02", "CRAUG");
        String messageId = sent.getCrpMessage().getMessageId();
        String fileName = upload.appBody().path("file_name").asText();

        assertThat(push("/data-submission/upload/response", "dtsb.upl.rsp.01", "CRP", json().put("org_msg_id", messageId)
                .put("return_code", "CRP00000").put("return_desc", "Success").put("file_name", fileName).put("file_version", "1")))
                .isEqualTo("CRP00000");
        var result = STAND_IN.sealForGateway("accepted".getBytes(StandardCharsets.UTF_8));
        var fileResult = json().put("file_name", fileName).put("file_version", "1").put("data_file_name", "result.txt")
                .put("data_mime_type", "text/plain").put("enc_data", java.util.Base64.getEncoder().encodeToString(result.encrypted()));
        var notification = json();
        notification.putArray("file_results").add(fileResult);
        assertThat(push("/data-submission/process-result/notification", "dtsb.rlt.nti.01", "CRA01", notification, result.symKey()))
                .isEqualTo("CRP00000");
        assertThat(uploadDAO.findById(queued.getId()).orElseThrow().getStatus()).isEqualTo(MessageStatus.COMPLETED);

        mockMvc.perform(get("/api/v1/crp-service/data-submission/history").param("messageId", messageId).with(SUBMITTER))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.record[0].status").value("COMPLETED"))
                .andExpect(jsonPath("$.data.record[0].channel").value("PORTAL"))
                .andExpect(jsonPath("$.data.record[0].actionType").value("DATA_SUBMISSION"));
        String detail = "/api/v1/crp-service/data-submission/detail/messageId/" + messageId;
        mockMvc.perform(get(detail).with(SUBMITTER)).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.filename").value(fileName))
                .andExpect(jsonPath("$.data.craResponses[0].source").value("CRA01"))
                .andExpect(jsonPath("$.data.craResponses[0].message").value("YWNjZXB0ZWQ=")); // base64 of "accepted"
        mockMvc.perform(get(detail + "/file").with(SUBMITTER)).andExpect(content().bytes(resource("tudf.txt")));
        mockMvc.perform(put(detail).with(SUBMITTER).with(csrf()).contentType(MediaType.APPLICATION_JSON).content("{\"resolvedMessage\":\"done\"}"))
                .andExpect(jsonPath("$.respCode").value("0000"));
        assertThat(uploadDAO.findById(queued.getId()).orElseThrow().getResolved()).isTrue();
    }
}
