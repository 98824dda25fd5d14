/*
 * Starts the gateway as a separate JVM on a free port with a freshly laid-out base directory, and
 * waits until its log reports a start. It then calls the restart endpoint with the integration API
 * key and waits for a second start in the same log. Finally it checks that the health endpoint
 * answers. The child process is always destroyed at the end, even when an assertion fails.
 */
package com.gitlab.fenteto.crp.gateway.api.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gitlab.fenteto.crp.gateway.CreditReferencePlatformGatewayApplication;
import com.gitlab.fenteto.crp.gateway.GatewayTestSupport;
import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;
import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;

import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.jupiter.api.Test;

/** POST /api/system-restart on a started gateway: it answers, closes its context and starts it again. */
class RestartApiTest {

    /** Starts the gateway as its main does, behind the licence check that test code sets. */
    public static class LicensedGateway {
        public static void main(String[] args) throws Exception {
            // Sets a licence for "Test Lender" valid for one more day before handing over to the
            // real main.
            CRPGatewayLicense.licenseInfo = new LicenseInfo("Test Lender", "TEST01", Instant.now().plus(1, ChronoUnit.DAYS));
            CreditReferencePlatformGatewayApplication.main(args);
        }
    }

    @Test
    void restartStartsTheGatewayAgain() throws Exception {
        Path baseDir = GatewayTestSupport.createBaseDir();
        GatewayTestSupport.writeStartupProperties(baseDir);
        int port;
        // Binding port 0 gets a free port from the OS. The socket is closed again so the child can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path log = baseDir.resolve("server.log");
        // The child runs on this test's class path and java binary. Its output and errors go to
        // server.log, which both wait loops read.
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-DbaseDir=" + baseDir, "-Dserver.port=" + port, "-Dcrp.gateway.integration.api_key=restart-key",
                "-cp", System.getProperty("java.class.path"), LicensedGateway.class.getName())
                .redirectErrorStream(true).redirectOutput(log.toFile());
        // createBaseDir set the password as a system property of this JVM only, so the child gets
        // it through the environment instead.
        builder.environment().put("CRP_MASTER_KEYSTORE_PASSWORD", GatewayTestSupport.KEYSTORE_PASSWORD);
        Process server = builder.start();
        try {
            SSLContext trustAll = SSLContext.getInstance("TLS");
            trustAll.init(null, new TrustManager[] {new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            // These defaults accept any server certificate and any host name. This lets the HTTPS
            // calls below reach the gateway's own certificate on localhost.
            HttpsURLConnection.setDefaultSSLSocketFactory(trustAll.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
            // Waits at most 120 × 500 ms, about 60 s. It stops early if the process exits or the
            // log shows "Started ".
            for (int i = 0; i < 120 && server.isAlive() && !Files.readString(log).contains("Started "); i++) {
                Thread.sleep(500);
            }
            HttpsURLConnection restart = (HttpsURLConnection) new URL("https://localhost:" + port + "/api/system-restart").openConnection();
            restart.setRequestMethod("POST");
            restart.setRequestProperty("apiKey", "restart-key");
            // The log is the failure message, so a failed start shows why.
            assertEquals(200, restart.getResponseCode(), Files.readString(log));
            assertTrue(new String(restart.getInputStream().readAllBytes()).contains("Restarting"));

            // Three pieces after splitting on "Started " means the marker appears twice: the first
            // start and the restart.
            for (int i = 0; i < 120 && Files.readString(log).split("Started ").length < 3; i++) {
                Thread.sleep(500);
            }
            HttpsURLConnection health = (HttpsURLConnection) new URL("https://localhost:" + port + "/actuator/health").openConnection();
            assertEquals(200, health.getResponseCode(), Files.readString(log));
        } finally {
            // Stops the child and waits up to 30 s, so the port and log are released before the
            // JVM moves on.
            server.destroy();
            server.waitFor(30, TimeUnit.SECONDS);
        }
    }
}
