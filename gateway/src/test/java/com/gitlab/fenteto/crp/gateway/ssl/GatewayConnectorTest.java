/*
 * Checks end to end that a gateway started as a separate JVM presents, on its TLS port, a
 * certificate stored and switched on through the secret API of this test's own Spring context. The
 * test empties the secret table, uploads a freshly generated key pair, changes the upload's
 * status, and only then launches the application's main class with the same base dir and class
 * path. The test then keeps attempting a TLS handshake until one completes, and compares the
 * certificate it receives with the uploaded one. The database and BASE_DIR from GatewayContextTest
 * are the state both processes share, and the table is emptied again in the finally block.
 */
package com.gitlab.fenteto.crp.gateway.ssl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.CreditReferencePlatformGatewayApplication;
import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.GatewayTestSupport;
import com.gitlab.fenteto.crp.gateway.acctmgmt.SecretApiTest;

import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The started gateway serves TLS on server.port with the active gateway-server certificate stored through the API.
 */
class GatewayConnectorTest extends GatewayContextTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void serverPresentsTheActiveGatewayServerCertificate() throws Exception {
        // Empties the table so that, when the child starts, it holds only the certificate uploaded
        // below.
        jdbcTemplate.update("DELETE FROM crp_secret_tbl");
        PrivateKeyEntry gateway = SecretApiTest.newKeyPair("CN=gateway.connector.test");
        String created = mockMvc.perform(SecretApiTest.upload("GATEWAY_SERVER_CERTIFICATE", gateway, gateway))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The id of the stored secret is read from $.data.id of the upload response and addresses
        // the status change that follows.
        int id = JsonPath.read(created, "$.data.id");
        // Sets status 1 as a user with the USER and ROLE_401 authorities and a CSRF token; this
        // has to happen before the child starts, because the child reads the table at startup and
        // the final assertion expects this certificate.
        mockMvc.perform(put("/api/v1/secret/certificate/" + id).contentType(MediaType.APPLICATION_JSON).content("{\"status\":1}")
                .with(user("admin").authorities(() -> "USER", () -> "ROLE_401")).with(csrf())).andExpect(status().isOk());

        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed at the end of the
        // block so that the child can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path log = BASE_DIR.resolve("connector.log");
        // The child uses the test's own java executable and class path; stdout and stderr are
        // merged into connector.log, which becomes the message of the assertion.
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-DbaseDir=" + BASE_DIR, "-Dserver.port=" + port, "-cp", System.getProperty("java.class.path"),
                CreditReferencePlatformGatewayApplication.class.getName()).redirectErrorStream(true).redirectOutput(log.toFile());
        builder.environment().put("CRP_MASTER_KEYSTORE_PASSWORD", GatewayTestSupport.KEYSTORE_PASSWORD);
        Process server = builder.start();
        try {
            Certificate served = null;
            // At most 120 attempts with 500 ms after each refused one, so roughly a minute; the
            // loop stops early once a certificate arrives or the child has exited.
            for (int i = 0; i < 120 && served == null && server.isAlive(); i++) {
                try {
                    served = peerCertificate(port);
                } catch (IOException notYet) {
                    Thread.sleep(500);
                }
            }
            // If the child died or never completed a handshake, served is still null and the
            // comparison fails with the child's log attached.
            assertEquals(gateway.getCertificate(), served, Files.readString(log));
        } finally {
            server.destroy();
            server.waitFor(30, TimeUnit.SECONDS);
            jdbcTemplate.update("DELETE FROM crp_secret_tbl");
        }
    }

    /**
     * Connects with TLSv1.2 and a trust manager whose checks do nothing, so the handshake
     * completes with a self-signed certificate; element 0 of the peer chain is the server's own
     * certificate. A connect failure while the child is still starting surfaces as the IOException
     * that the caller retries.
     */
    private static Certificate peerCertificate(int port) throws Exception {
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(null, new TrustManager[] { new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        } }, null);
        try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket("localhost", port)) {
            socket.startHandshake();
            return socket.getSession().getPeerCertificates()[0];
        }
    }
}
