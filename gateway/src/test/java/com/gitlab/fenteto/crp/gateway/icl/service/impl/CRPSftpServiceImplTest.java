package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.icl.CRPJobsContextTest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.stubs.crp.CRPStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/** Files dropped in {dept}/submit/new become upload requests by the code's name patterns, then complete or fail. */
class CRPSftpServiceImplTest extends CRPJobsContextTest {

    private final String stamp = String.format("%014d", System.currentTimeMillis());
    private final Path dept = SFTP_ROOT.resolve("D03");

    private void drop(String name, byte[] content) throws Exception {
        Files.createDirectories(dept.resolve("submit/new"));
        Files.write(dept.resolve("submit/new/" + name), content);
    }

    /** Runs an SFTP target and waits until each named file has become an upload request or gone to submit/error. */
    private void pickUp(String target, String... names) throws Exception {
        mockMvc.perform(post("/api/v1/crp-service/scheduler").with(API).with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"target\":\"" + target + "\"}")).andExpect(status().isOk());
        await().atMost(Duration.ofSeconds(20)).until(() -> List.of(names).stream()
                .allMatch(n -> Files.exists(dept.resolve("submit/error/" + n)) || !uploadsOf(n).isEmpty()));
    }

    private List<CRPFileUploadRequest> uploadsOf(String originalName) {
        return uploadDAO.findAll((root, query, cb) -> cb.equal(root.get("tempFile").get("originalFileName"), originalName));
    }

    private CRPFileUploadRequest uploadOf(String originalName) {
        return uploadsOf(originalName).get(0);
    }

    @Test
    void namePatternsDecideTheUploadType() throws Exception {
        String contribution = stamp + "CONTRRmonthly.tudf";
        String unstructured = "plain" + stamp + ".tudf";
        String amendment = stamp + "AMENDRfix.csv";
        String enquiry = stamp + "ENQIR_CRA02-q.tuef";
        String pmdsEnquiry = stamp + "PMDSE_CRA01.csv";
        String broken = stamp + "PMDSC.tudf";
        String other = "notes" + stamp + ".txt";
        drop(contribution, resource("tudf.txt"));
        drop(unstructured, resource("tudf.txt"));
        drop(amendment, resource("tudf.csv"));
        drop(enquiry, resource("tuef.txt"));
        drop(pmdsEnquiry, resource("tuef.csv"));
        drop(broken, "not a TUDF".getBytes(StandardCharsets.US_ASCII));
        drop(other, new byte[] {1});

        pickUp("SFTP_DATA_SUBMISSION", contribution, unstructured);
        assertThat(Files.exists(dept.resolve("submit/new/" + amendment))).isTrue();
        CRPFileUploadRequest structured = uploadOf(contribution);
        assertThat(structured.getActionType()).isEqualTo(UploadActionType.DATA_CONTRIBUTION);
        assertThat(structured.getChannel()).isEqualTo(ActionChannel.FILE_SYSTEM);
        assertThat(structured.getDepartmentCode()).isEqualTo("D03");
        assertThat(structured.getMessageRemark()).isEqualTo("monthly");
        assertThat(uploadOf(unstructured).getMessageRemark()).isNull();
        assertThat(Files.exists(dept.resolve("submit/submitted/" + contribution))).isTrue();

        pickUp("SFTP_DATA_AMENDMENT", amendment);
        assertThat(uploadOf(amendment).getActionType()).isEqualTo(UploadActionType.DATA_AMENDMENT);
        assertThat(uploadOf(amendment).getRecordCount()).isEqualTo(2);
        String noDefaultCra = "plain" + stamp + ".tuef";
        drop(noDefaultCra, resource("tuef.txt"));
        pickUp("SFTP_CREDIT_REPORT_ENQUIRY", enquiry, noDefaultCra);
        assertThat(uploadOf(enquiry).getTargetedCRAs()).containsExactly("CRA02");
        assertThat(Files.exists(dept.resolve("submit/error/" + noDefaultCra))).isTrue();
        assertThat(uploadOf(enquiry).getMessageRemark()).isEqualTo("q");
        pickUp("SFTP_PMDS_CREDIT_REPORT_ENQUIRY", pmdsEnquiry);
        assertThat(uploadOf(pmdsEnquiry).getActionType()).isEqualTo(UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY);
        assertThat(uploadOf(pmdsEnquiry).getTargetedCRAs()).containsExactly("CRA01");
        pickUp("SFTP_PMDS_DATA_SUBMISSION", broken);
        assertThat(Files.exists(dept.resolve("submit/error/" + broken))).isTrue();
        assertThat(Files.exists(dept.resolve("submit/new/" + other))).isTrue();

        // sent, then the CRA's result completes it: the file moves to completed and the result is put in receive
        String fileName = sent(schedule("UPLOAD_DATA_SUBMISSION", structured.getId(), MessageStatus.QUEUED)).appBody().path("file_name").asText();
        CRPStandIn.Sealed result = STAND_IN.sealForGateway("ok".getBytes(StandardCharsets.UTF_8));
        var notification = json();
        notification.putArray("file_results").addObject().put("file_name", fileName).put("file_version", "1")
                .put("data_mime_type", "text/plain").put("enc_data", Base64.getEncoder().encodeToString(result.encrypted()));
        assertThat(push("/data-submission/process-result/notification", "dtsb.rlt.nti.01", "CRA01", notification, result.symKey()))
                .isEqualTo("CRP00000");
        assertThat(Files.exists(dept.resolve("submit/completed/" + contribution))).isTrue();
        assertThat(Files.readString(dept.resolve("receive/" + fileName))).isEqualTo("ok");
        assertThat(uploadDAO.findById(structured.getId()).orElseThrow().getStatus()).isEqualTo(MessageStatus.COMPLETED);
    }
}
