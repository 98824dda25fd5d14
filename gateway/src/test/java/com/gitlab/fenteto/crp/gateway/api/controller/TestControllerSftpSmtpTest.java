package com.gitlab.fenteto.crp.gateway.api.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.configuration.dao.ConfigurationDAO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.Configuration;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.icl.notification.service.CRPNotificationService;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.smtp.auth.UsernameAuthentication;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The SFTP and SMTP jobs of /api/test/* against an Apache SSHD SFTP server on a temp folder and a GreenMail SMTP
 * server (with SMTP AUTH), both in-process; and a templated notification e-mail from ${baseDir}/email-templates.
 */
class TestControllerSftpSmtpTest extends GatewayContextTest {

    /**
     * The folder served as the SFTP root; the gateway's remote directory /crp maps to its crp
     * subfolder.
     */
    private static final Path SFTP_ROOT;
    /**
     * Holds the server's host key, so the gateway can check the server it connects to.
     */
    private static final Path KNOWN_HOSTS;
    private static final SshServer SSHD = SshServer.setUpDefaultServer();

    /**
     * One server for the whole class keeps the SMTP port stable for the context and lets messages
     * pile up across tests. The single user "mailer" with password "mail-pass" owns the sender
     * address.
     */
    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort()).withPerMethodLifecycle(false)
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("gateway@lender.test", "mailer", "mail-pass"));
    /**
     * Usernames that authenticated for each delivered message. Delivery runs on GreenMail's
     * threads, so the list must be safe to add to concurrently.
     */
    private static final List<String> SMTP_LOGINS = new CopyOnWriteArrayList<>();

    static {
        try {
            SFTP_ROOT = Files.createTempDirectory("crp-sftp");
            Files.createDirectories(SFTP_ROOT.resolve("crp"));
            SSHD.setHost("localhost");
            // Port 0 lets SSHD pick a free port, which getPort reports after start.
            SSHD.setPort(0);
            SSHD.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
            SSHD.setPasswordAuthenticator((user, password, session) -> "crp".equals(user) && "crp-pass".equals(password));
            SSHD.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
            SSHD.setFileSystemFactory(new VirtualFileSystemFactory(SFTP_ROOT));
            SSHD.start();
            // Reads back the generated host key so it can be written as a trusted known_hosts
            // entry.
            PublicKey hostKey = SSHD.getKeyPairProvider().loadKeys(null).iterator().next().getPublic();
            // Uses the bracketed [host]:port form that known_hosts needs for a non-default port.
            // The file sits next to the root, outside the served tree.
            KNOWN_HOSTS = Files.writeString(SFTP_ROOT.resolveSibling(SFTP_ROOT.getFileName() + "-known_hosts"),
                    "[localhost]:" + SSHD.getPort() + " " + PublicKeyEntry.toString(hostKey) + "\n");
            // Uses the baseDir property if set, otherwise BASE_DIR, so the template lands where
            // the gateway looks for ${baseDir}/email-templates.
            Path templates = Files.createDirectories(Path.of(System.getProperty("baseDir", BASE_DIR.toString()), "email-templates"));
            // The test expects the first line to become the subject. The remaining lines, with
            // {uploadId} and {errorMessage} filled in, should become the HTML body without their
            // line breaks.
            Files.writeString(templates.resolve("submission.error.noti.etpl"),
                    "CRP submission failed\n<p>Upload {uploadId} failed:</p>\n<p>{errorMessage}</p>\n");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @DynamicPropertySource
    static void hosts(DynamicPropertyRegistry registry) {
        registry.add("crp.gateway.sftp.conn.host", () -> "localhost");
        // Suppliers are read when the context starts, after the static block has already started
        // SSHD.
        registry.add("crp.gateway.sftp.conn.port", SSHD::getPort);
        registry.add("crp.gateway.sftp.conn.user", () -> "crp");
        registry.add("crp.gateway.sftp.conn.password", () -> "crp-pass");
        registry.add("crp.gateway.sftp.conn.remote-directory", () -> "/crp");
        registry.add("crp.gateway.sftp.conn.known-hosts", KNOWN_HOSTS::toString);
        registry.add("crp.gateway.smtp.conn.host", () -> "localhost");
        registry.add("crp.gateway.smtp.conn.port", () -> MAIL.getSmtp().getPort());
        registry.add("crp.gateway.smtp.conn.username", () -> "mailer");
        registry.add("crp.gateway.smtp.conn.password", () -> "mail-pass");
        registry.add("crp.gateway.smtp.mail.sender", () -> "gateway@lender.test");
    }

    @BeforeAll
    static void recordSmtpLogins() {
        UserManager users = MAIL.getUserManager();
        MessageDeliveryHandler deliver = users.getMessageDeliveryHandler();
        // Wraps the existing handler and records the SMTP AUTH user, or "none" without one. It
        // then delegates so the message is still delivered.
        users.setMessageDeliveryHandler((message, to) -> {
            SMTP_LOGINS.add(message.getAuthenticationState() instanceof UsernameAuthentication login ? login.getUsername() : "none");
            return deliver.handle(message, to);
        });
    }

    @AfterAll
    static void stopSftp() throws Exception {
        SSHD.stop();
    }

    @Autowired
    private CRPNotificationService notificationService;

    @Autowired
    private ConfigurationDAO configurationDAO;

    private ResultActions call(String path, String... params) throws Exception {
        var request = post("/api/test/" + path).with(user("u").authorities(() -> "USER")).with(csrf());
        // Parameters come as name, value pairs; an odd count fails on the missing value.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mockMvc.perform(request);
    }

    @Test
    void sftpJobs() throws Exception {
        Path dept = SFTP_ROOT.resolve("crp/D01");
        Files.createDirectories(dept.resolve("submit/new"));
        Files.writeString(dept.resolve("submit/new/a.csv"), "a-content");
        Files.createDirectories(dept.resolve("submit/error"));
        Files.writeString(dept.resolve("submit/error/b.csv"), "b");

        // Only files under submit/new are listed, with paths relative to the remote directory;
        // b.csv in submit/error is left out.
        call("sftp/list").andExpect(status().isOk()).andExpect(content().json("[\"D01/submit/new/a.csv\"]"));
        call("sftp/exist", "path", "D01/submit/new/a.csv").andExpect(content().string("true"));
        call("sftp/exist", "path", "D01/submit/new/none.csv").andExpect(content().string("false"));
        call("sftp/stream", "path", "D01/submit/new/a.csv").andExpect(content().string("a-content"));

        // Moves D01/submit/new/a.csv to D01/submit/submitted/a.csv and reports true on success.
        call("sftp/move/crp", "department", "D01", "fromType", "new", "toType", "submitted", "filename", "a.csv")
                .andExpect(content().string("true"));
        assertTrue(Files.exists(dept.resolve("submit/submitted/a.csv")));
        call("sftp/list").andExpect(content().json("[]"));
        // no source, or a target already there: nothing moves
        call("sftp/move/crp", "department", "D01", "fromType", "new", "toType", "submitted", "filename", "a.csv")
                .andExpect(content().string("false"));
        // The target b.csv already exists, so the move is refused and a.csv stays where it is.
        call("sftp/move", "source", "D01/submit/submitted/a.csv", "target", "D01/submit/error/b.csv")
                .andExpect(content().string("false"));
        call("sftp/move", "source", "D01/submit/submitted/a.csv", "target", "D01/submit/completed/a.csv")
                .andExpect(content().string("true"));
        call("sftp/get", "path", "D01/submit/completed/a.csv").andExpect(content().string("a-content"));

        // Writes into D01/receive and returns the full remote path.
        call("sftp/upload/crp", "department", "D01", "filename", "r.txt", "fileBytes", "reply")
                .andExpect(content().string("/crp/D01/receive/r.txt"));
        assertEquals("reply", Files.readString(dept.resolve("receive/r.txt")));
        // an existing file is not overwritten
        assertThrows(Exception.class, () -> call("sftp/upload/crp", "department", "D01", "filename", "r.txt", "fileBytes", "again"));
        assertEquals("reply", Files.readString(dept.resolve("receive/r.txt")));
    }

    @Test
    void smtpSendAndTemplatedNotification() throws Exception {
        call("smtp/send", "to", "ops@lender.test", "subject", "Hello", "content", "<b>test</b>")
                .andExpect(status().isOk()).andExpect(content().string("Sent"));
        assertTrue(MAIL.waitForIncomingEmail(5000, 1));
        MimeMessage sent = MAIL.getReceivedMessages()[0];
        assertEquals("Hello", sent.getSubject());
        assertEquals("gateway@lender.test", sent.getFrom()[0].toString());
        assertEquals("<b>test</b>", GreenMailUtil.getBody(sent));
        assertTrue(sent.getContentType().startsWith("text/html"));
        // Exactly one message was delivered so far, and it logged in as "mailer", so the gateway
        // used SMTP AUTH.
        assertEquals(List.of("mailer"), SMTP_LOGINS);

        // Adds or updates the recipient list setting as an activated row, so the notification has
        // two addresses to send to.
        Configuration recipients = configurationDAO.findByPropKey("crp.gateway.smtp.mail.addr.submission.error");
        if (recipients == null) {
            recipients = new Configuration();
            recipients.setPropKey("crp.gateway.smtp.mail.addr.submission.error");
            recipients.setCategory(0);
        }
        recipients.setVal("a@lender.test,b@lender.test");
        recipients.setStatus(ConfigurationStatus.ACTIVATED);
        configurationDAO.save(recipients);

        // Empties the mailboxes so index 0 is the notification and not the earlier test mail.
        MAIL.purgeEmailFromAllMailboxes();
        notificationService.sendSubmissionErrorNotification("U-7", "bad header");
        assertTrue(MAIL.waitForIncomingEmail(5000, 1));
        MimeMessage notice = MAIL.getReceivedMessages()[0];
        // The comma-separated setting becomes two To addresses.
        assertEquals("a@lender.test, b@lender.test", notice.getHeader("To", ", "));
        assertEquals("CRP submission failed", notice.getSubject());
        assertEquals("<p>Upload U-7 failed:</p><p>bad header</p>", GreenMailUtil.getBody(notice));
    }
}
