package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.configuration.dao.ConfigurationDAO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.Configuration;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.icl.CRPJobsContextTest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.service.IParticipantService;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.test.web.servlet.ResultActions;

class SchedulerApiControllerTest extends CRPJobsContextTest {

    /**
     * Holds the tasks registered with the scheduler, read to check which cron jobs exist.
     */
    @Autowired
    private ScheduledTaskHolder scheduledTasks;

    @Autowired
    private ConfigurationDAO configurationDAO;

    /**
     * Used only to fetch participant certificates ahead of the refused send.
     */
    @Autowired
    private IParticipantService participantService;

    /**
     * Posts to the scheduler endpoint with the API credential and a CSRF token, so only the body
     * varies between calls.
     */
    private ResultActions run(String body) throws Exception {
        return mockMvc.perform(post("/api/v1/crp-service/scheduler").with(API).with(csrf()).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** Under the scheduler profile only the jobs whose cron is set are registered (the targets run in the job tests). */
    @Test
    void cronJobsAndAccess() throws Exception {
        // Keeps the cron tasks whose expression-plus-runnable text mentions
        // CRPSchedulerServiceImpl and requires exactly one: the reply job, on midnight of the
        // first of January. Any further job of that class with a cron set would fail
        // singleElement.
        assertThat(scheduledTasks.getScheduledTasks()).map(t -> t.getTask()).filteredOn(t -> t instanceof CronTask)
                .map(t -> ((CronTask) t).getExpression() + " " + t.getRunnable())
                .filteredOn(t -> t.contains("CRPSchedulerServiceImpl"))
                .singleElement().asString().startsWith("0 0 0 1 1 * ").endsWith("CRPSchedulerServiceImpl.replyPendingCRPMessage");

        // An empty body names no target, so the endpoint answers 400 with code G001.
        run("{}").andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("G001"));
        // A portal user holding only role 111 gets 403 even with a valid target.
        mockMvc.perform(post("/api/v1/crp-service/scheduler").with(user("portal", "D01", 111)).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"target\":\"UPLOAD_DATA_SUBMISSION\"}")).andExpect(status().isForbidden());
    }

    /** A refused or failed send marks the upload ERROR and sends one error e-mail per upload. */
    @Test
    void failedSendsAreMailed() throws Exception {
        // Reuses the recipients row when the test database already has one, since that database
        // persists between runs, and creates it otherwise; either way it is saved active with the
        // test address.
        Configuration recipients = configurationDAO.findByPropKey("crp.gateway.smtp.mail.addr.submission.error");
        if (recipients == null) {
            recipients = new Configuration();
            recipients.setPropKey("crp.gateway.smtp.mail.addr.submission.error");
            recipients.setCategory(0);
        }
        recipients.setVal("ops@lender.test");
        recipients.setStatus(ConfigurationStatus.ACTIVATED);
        configurationDAO.save(recipients);
        // Clears earlier mail so that the count and bodies checked at the end come only from this
        // test.
        MAIL.purgeEmailFromAllMailboxes();

        upload("data-submission/submission/upload", user("mailer", "D01", 114), "tudf.txt", "TUDF").andExpect(jsonPath("$.respCode").value("0000"));
        CRPFileUploadRequest refused = latestUpload();
        for (String target : List.of("CRA01", "CRA02", "CRAUG")) {
            participantService.getParticipantEncryptionCertificate(target); // fetched now, so the refusal meets the upload
        }
        // The next send gets a refusal with that code, so the scheduled job must leave the upload
        // in ERROR.
        STAND_IN.failNext("FIL00005");
        assertThat(schedule("UPLOAD_DATA_SUBMISSION", refused.getId(), MessageStatus.QUEUED).getStatus()).isEqualTo(MessageStatus.ERROR);

        // the second initial load of one file name fails before it is sent: the gateway already holds a file of that name
        String zipName = "INLDL" + System.currentTimeMillis() + ".zip";
        // The timestamp makes the name new to the persistent test database, so the first of the
        // two uploads is accepted and only the second clashes.
        MockMultipartFile zip = new MockMultipartFile("dataFile", zipName, "application/zip", CRPProtocol.zip(zipName, resource("tudf.txt")));
        // Both uploads pass the API with 0000; the duplicate name only fails when the job handles
        // the second.
        for (int i = 0; i < 2; i++) {
            upload("data-submission/initial/upload", user("mailer", "D01", 118), zip, "TUDF", "recordCount", "2")
                    .andExpect(jsonPath("$.respCode").value("0000"));
        }
        CRPFileUploadRequest second = latestUpload();
        CRPFileUploadRequest failed = schedule("UPLOAD_INITIAL_DATA_LOAD", second.getId(), MessageStatus.QUEUED);
        assertThat(failed.getStatus()).isEqualTo(MessageStatus.ERROR);
        // The stored error message must reappear in the second mail's body.
        assertThat(failed.getErrorMessage()).isNotBlank();

        // Waits up to five seconds for the two expected mails; the extra second gives a stray
        // third mail time to arrive, so the exact match below would catch it.
        assertThat(MAIL.waitForIncomingEmail(5000, 2)).isTrue();
        Thread.sleep(1000);
        MimeMessage[] mails = MAIL.getReceivedMessages();
        // Each body is the upload id followed by its error: the refusal shows as the fixed
        // non-success text, the pre-send failure as the upload's stored message.
        assertThat(Arrays.stream(mails).map(GreenMailUtil::getBody)).containsExactlyInAnyOrder(
                "<p>" + refused.getId() + ": The CrpResponse is not a success response</p>",
                "<p>" + second.getId() + ": " + failed.getErrorMessage() + "</p>");
        assertThat(mails[0].getSubject()).isEqualTo("Submission failed");
    }
}
