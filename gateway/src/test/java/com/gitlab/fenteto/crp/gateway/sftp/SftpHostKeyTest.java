/*
 * Starts an embedded SFTP server whose password check accepts every attempt and counts it, and
 * points the gateway at it with an empty known hosts file. A call to the list endpoint must then
 * fail, and the counter must still read zero.
 */
package com.gitlab.fenteto.crp.gateway.sftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * An SFTP server whose host key the known hosts file does not list is refused before the password is sent.
 */
class SftpHostKeyTest extends GatewayContextTest {

    private static final SshServer SSHD = SshServer.setUpDefaultServer();
    private static final AtomicInteger LOGINS = new AtomicInteger();

    /**
     * The server starts here, before the context, because its port is chosen at start and must be
     * registered as a property.
     */
    @DynamicPropertySource
    static void hosts(DynamicPropertyRegistry registry) throws Exception {
        SSHD.setHost("localhost");
        SSHD.setPort(0);
        SSHD.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Returns true for every attempt, so any count above zero would mean a password reached
        // the server.
        SSHD.setPasswordAuthenticator((user, password, session) -> LOGINS.incrementAndGet() > 0);
        SSHD.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        SSHD.start();
        // An empty file lists no host, so the server's generated key is unknown to the gateway.
        Path knownHosts = Files.createTempFile("crp-known_hosts", "");
        registry.add("crp.gateway.sftp.conn.host", () -> "localhost");
        registry.add("crp.gateway.sftp.conn.port", SSHD::getPort);
        registry.add("crp.gateway.sftp.conn.user", () -> "crp");
        registry.add("crp.gateway.sftp.conn.password", () -> "crp-pass");
        registry.add("crp.gateway.sftp.conn.remote-directory", () -> "/");
        registry.add("crp.gateway.sftp.conn.known-hosts", knownHosts::toString);
    }

    @AfterAll
    static void stopSftp() throws Exception {
        SSHD.stop();
    }

    @Test
    void anUnknownHostKeyIsRefused() {
        // The connection failure reaches the test as an exception thrown from perform.
        assertThrows(Exception.class, () -> mockMvc.perform(post("/api/test/sftp/list").with(user("u").authorities(() -> "USER")).with(csrf())));
        assertEquals(0, LOGINS.get());
    }
}
