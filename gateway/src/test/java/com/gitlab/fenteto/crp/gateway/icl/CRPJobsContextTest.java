/*
 * Base class for tests that run the gateway's jobs end to end. The gateway listens on a real port
 * so CRPStandIn can push to it, with the scheduler and local-sftp profiles and one GreenMail SMTP
 * server for the whole class. Static setup creates the SFTP root and the error e-mail template
 * before the Spring context starts, and the property source points the gateway at both. Each test
 * begins by giving CRPStandIn the gateway's port, dropping cached certificates and expiring queued
 * uploads. Helpers then upload files as a portal user, trigger a scheduler target through the API,
 * wait for the upload's status to change, and read what CRPStandIn received or answered.
 */
package com.gitlab.fenteto.crp.gateway.icl;

import static org.awaitility.Awaitility.await;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.authentication;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gitlab.fenteto.crp.gateway.CreditReferencePlatformGatewayApplication;
import com.gitlab.fenteto.crp.gateway.http.security.token.ApiKeyAuthenticationToken;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPFileUploadRequestDAO;
import com.gitlab.fenteto.crp.gateway.icl.dao.ParticipantCertificateDAO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayGrantedAuthorities;
import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;
import com.gitlab.fenteto.crp.stubs.crp.CRPStandIn;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.data.domain.Sort;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * The gateway on a real port, so the stand-in can push to it, with the scheduler and local-sftp profiles (the SFTP
 * folders on a temp folder) and a GreenMail SMTP server for the error e-mails.
 */
@SpringBootTest(classes = CreditReferencePlatformGatewayApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles({"local-sftp", "scheduler"})
public abstract class CRPJobsContextTest extends CRPStandInContextTest {

    // Temp folder used as the SFTP remote directory; each JVM gets a new one.
    protected static final Path SFTP_ROOT;
    // Authenticates a request as an API-key client holding the API authority; schedule uses it for
    // the scheduler call.
    protected static final RequestPostProcessor API = authentication(new ApiKeyAuthenticationToken("api-key",
            List.of(CRPGatewayGrantedAuthorities.API)));

    // withPerMethodLifecycle(false) keeps one SMTP server running for all of the class's tests, so
    // the port handed to the gateway stays valid.
    @RegisterExtension
    protected static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
            .withPerMethodLifecycle(false);

    static {
        try {
            SFTP_ROOT = Files.createTempDirectory("crp-jobs-sftp");
            // the gateway loads its e-mail templates when it starts
            Path templates = Files.createDirectories(BASE_DIR.resolve("email-templates"));
            Files.writeString(templates.resolve("submission.error.noti.etpl"), "Submission failed\n<p>{uploadId}: {errorMessage}</p>\n");
        } catch (Exception e) {
            // The static final field must be assigned or the class cannot load, so any IO error is
            // rethrown as ExceptionInInitializerError.
            throw new ExceptionInInitializerError(e);
        }
    }

    @DynamicPropertySource
    static void jobSettings(DynamicPropertyRegistry registry) {
        registry.add("crp.gateway.sftp.conn.remote-directory", SFTP_ROOT::toString);
        registry.add("crp.gateway.smtp.conn.host", () -> "localhost");
        // The GreenMail port is dynamic, so it is passed as a supplier and read only when the
        // context resolves the property.
        registry.add("crp.gateway.smtp.conn.port", () -> MAIL.getSmtp().getPort());
        registry.add("crp.gateway.smtp.mail.sender", () -> "gateway@lender.test");
        // A six-field cron that fires once a year, at midnight on 1 January, so the crp.rply job
        // does not run on its own during a test; tests start jobs through schedule instead.
        registry.add("crp.gateway.scheduler.crp.rply", () -> "0 0 0 1 1 *");
    }

    @LocalServerPort
    private int port;

    @Autowired
    protected CRPFileUploadRequestDAO uploadDAO;

    @Autowired
    private ParticipantCertificateDAO participantCertificateDAO;

    /**
     * The stand-in makes new CRA keys at each run: certificates cached by an earlier run are dropped. Uploads left
     * queued by earlier tests are set aside, so that each test's jobs send only its own.
     */
    @BeforeEach
    void gatewayUrl() {
        // The port is known only once the context has started, so it is set here on the same
        // Properties object that was handed to CRPStandIn's constructor.
        STAND_IN_SETTINGS.setProperty("gateway-url", "https://localhost:" + port);
        participantCertificateDAO.deleteAll();
        // Every QUEUED upload of any action type is marked EXPIRED, so a scheduler run sends only
        // the uploads made by the current test.
        uploadDAO.findAllByStatusAndActionTypeIn(MessageStatus.QUEUED, Arrays.asList(UploadActionType.values())).forEach(upload -> {
            upload.setStatus(MessageStatus.EXPIRED);
            uploadDAO.save(upload);
        });
    }

    /** A signed-in portal user of a department holding the given roles. */
    protected static RequestPostProcessor user(String username, String department, Integer... roleIds) {
        // Builds the same user as ConfigurationApiTest.as, with a department code set as well.
        UserDTO userDTO = new UserDTO();
        userDTO.setUsername(username);
        userDTO.setStatus(UserStatus.ACTIVE);
        userDTO.setDepartmentCode(department);
        UserGroupDTO group = new UserGroupDTO();
        group.setRoles(Arrays.stream(roleIds).map(id -> { RoleDTO role = new RoleDTO(); role.setId(id); return role; }).toList());
        userDTO.setGroups(List.of(group));
        // The qualified name is needed because a plain user(...) here would resolve to this
        // method.
        return org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user(new PortalUserDetails(userDTO));
    }

    protected static byte[] resource(String name) throws Exception {
        // The path is relative to the working directory, so the tests must run from the gateway
        // module to reach the sibling module's test resources.
        return Files.readAllBytes(Path.of("../transunion/src/test/resources", name));
    }

    /** Uploads a test file (name, format, then request parameters in pairs) as who. */
    protected ResultActions upload(String path, RequestPostProcessor who, String file, String format, String... params) throws Exception {
        // The file goes in the dataFile part with type text/plain.
        return upload(path, who, new MockMultipartFile("dataFile", file, "text/plain", resource(file)), format, params);
    }

    protected ResultActions upload(String path, RequestPostProcessor who, MockMultipartFile file, String format, String... params) throws Exception {
        // fileFormat is always sent; the rest of params alternate name and value, so ("a", "1",
        // "b", "2") adds a=1 and b=2, and an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        var request = multipart("/api/v1/crp-service/" + path).file(file).param("fileFormat", format);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mockMvc.perform(request.with(who).with(csrf()));
    }

    /** The newest upload request. */
    protected CRPFileUploadRequest latestUpload() {
        // A Specification returning null adds no condition, so all uploads come back sorted by id
        // descending and the first is the newest; with no uploads stored, get(0) throws.
        return uploadDAO.findAll((root, query, cb) -> null, Sort.by(Sort.Direction.DESC, "id")).get(0);
    }

    /** Runs a scheduler target through the API and waits until the upload leaves the given status. */
    protected CRPFileUploadRequest schedule(String target, long uploadId, MessageStatus from) throws Exception {
        // The scheduler call must answer 0000; the job then runs on its own, hence the wait below.
        mockMvc.perform(post("/api/v1/crp-service/scheduler").with(API).with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"target\":\"" + target + "\"}")).andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0000"));
        // Polls the row for up to 20 seconds until its status differs from from, and Awaitility
        // throws ConditionTimeoutException if it never does; a status that has already changed
        // returns at once.
        await().atMost(Duration.ofSeconds(20)).until(() -> uploadDAO.findById(uploadId).orElseThrow().getStatus() != from);
        return uploadDAO.findById(uploadId).orElseThrow();
    }

    /** The upload message the stand-in received for this upload request. */
    protected static CRPStandIn.Exchange sent(CRPFileUploadRequest upload) {
        // Matches the upload's CRP message id against msg_id in each exchange's app header,
        // skipping exchanges that CRPStandIn pushed itself; without a match,
        // NoSuchElementException is thrown.
        String messageId = upload.getCrpMessage().getMessageId();
        return STAND_IN.getExchanges().stream().filter(e -> !e.pushed() && messageId.equals(e.appHeader().path("msg_id").asText()))
                .findFirst().orElseThrow();
    }

    /** Pushes a message from a source; returns the return code of the gateway's answer. */
    protected String push(String path, String msgType, String source, ObjectNode body) throws Exception {
        return push(path, msgType, source, body, null);
    }

    protected String push(String path, String msgType, String source, ObjectNode body, ObjectNode symKey) throws Exception {
        // A given symKey is sent as a one-element list, otherwise null.
        JsonNode answer = STAND_IN.push(path, msgType, source, body, symKey == null ? null : List.of(symKey));
        // Follows crp_message, payload, app_body to return_code; when that node is missing, the
        // whole answer is returned as text, so a failed assertion shows what came back.
        return answer.path("crp_message").path("payload").path("app_body").path("return_code").asText(answer.toString());
    }

    protected static ObjectNode json() {
        // An empty ObjectNode from CRPProtocol's shared mapper, for building push bodies.
        return CRPProtocol.MAPPER.createObjectNode();
    }
}
