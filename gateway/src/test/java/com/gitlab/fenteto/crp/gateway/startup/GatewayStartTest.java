/*
 * Runs the gateway's configure command and a server start in child JVMs, and checks that the
 * startup properties file is reported by name when it is absent. configure needs System.console(),
 * so runConfigure starts it under the script utility, which supplies a pseudo-terminal and feeds
 * it the piped answers. The configure test also calls CRPStartupConfiguration in-process, which
 * changes JVM-wide system properties. The static fields therefore capture the system properties
 * and SystemEncryptionUtils.secretKey when the class is initialized, and restoreStartup puts them
 * back after all tests of the class. The last test calls loadStartupProperties right after
 * createBaseDir, before any properties file exists there.
 */
package com.gitlab.fenteto.crp.gateway.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gitlab.fenteto.crp.gateway.CreditReferencePlatformGatewayApplication;
import com.gitlab.fenteto.crp.gateway.GatewayTestSupport;
import com.gitlab.fenteto.crp.gateway.datasource.configuration.DataSourceConfiguration;
import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The two commands a user runs: `configure` on a terminal, then the server start.
 */
class GatewayStartTest {

    /**
     * The java launcher of the JVM running the tests, so the child processes run on the same
     * runtime.
     */
    private static final String JAVA = Path.of(System.getProperty("java.home"), "bin", "java").toString();
    /**
     * A copy taken at class initialization, so later changes to System.getProperties() do not
     * reach it.
     */
    private static final Properties SYSTEM_PROPERTIES = (Properties) System.getProperties().clone();
    private static final SecretKey MASTER_KEY = SystemEncryptionUtils.secretKey;

    /** Gives back the base dir, datasource and master key that the context tests of this JVM started with. */
    @AfterAll
    static void restoreStartup() {
        // retainAll drops every key added since the snapshot, and putAll then restores the
        // snapshot's values, including any that were overwritten; together they leave exactly the
        // snapshot.
        System.getProperties().keySet().retainAll(SYSTEM_PROPERTIES.keySet());
        System.getProperties().putAll(SYSTEM_PROPERTIES);
        SystemEncryptionUtils.secretKey = MASTER_KEY;
    }

    @Test
    void configureWritesEncryptedStartupProperties() throws Exception {
        Path baseDir = GatewayTestSupport.createBaseDir();

        // The run's whole output is the assertion message, so a failure shows what configure
        // printed.
        String wrongPassword = runConfigure(baseDir, "wrong-pass", "\n\n\n");
        assertTrue(wrongPassword.contains("The input properties for master keystore is incorrect"), wrongPassword);

        // Answers go in the order configure asks for them: three empty lines, then the database
        // URL, user and password, each ended by a newline.
        runConfigure(baseDir, GatewayTestSupport.KEYSTORE_PASSWORD,
                "\n\n\n" + GatewayTestSupport.DB_URL + "\n" + GatewayTestSupport.DB_USER + "\n" + GatewayTestSupport.DB_PASSWORD + "\n");
        Properties saved = new Properties();
        try (InputStream is = Files.newInputStream(baseDir.resolve("conf/crp-gateway.properties"))) {
            saved.load(is);
        }
        // The keystore file name is kept with the literal ${baseDir} placeholder, not resolved to
        // this test's directory.
        assertEquals("${baseDir}/master.p12", saved.getProperty("crp.system.keystore.master.filename"));
        assertTrue(saved.getProperty("spring.datasource.password").startsWith("<ENCRYPTED>"));

        // Sets up the master keystore from the saved properties before the datasource values are
        // decrypted below.
        CRPStartupConfiguration.processMasterKeyStoreConfiguration(saved);
        Properties decrypted = DataSourceConfiguration.fromProperties(saved).toDecryptedProperties();
        assertEquals(GatewayTestSupport.DB_USER, decrypted.getProperty("spring.datasource.username"));
        assertEquals(GatewayTestSupport.DB_PASSWORD, decrypted.getProperty("spring.datasource.password"));
        // The driver class was not among the answers, so configure or fromProperties has to supply
        // it.
        assertEquals("com.mysql.cj.jdbc.Driver", decrypted.getProperty("spring.datasource.driver-class-name"));
        // processMasterKeyStoreConfiguration put every saved property into the system properties: take them out again,
        // or a context started later in this JVM would read this base dir's encrypted credentials
        saved.keySet().forEach(System.getProperties()::remove);
    }

    @Test
    void serverStartsOnTheConfiguredDatabase() throws Exception {
        Path baseDir = GatewayTestSupport.createBaseDir();
        // Writes the startup properties directly, so the server can start without a configure run.
        GatewayTestSupport.writeStartupProperties(baseDir);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The child's merged output goes to server.log, which both assertions below use as their
        // message.
        ProcessBuilder builder = new ProcessBuilder(JAVA, "-DbaseDir=" + baseDir, "-Dserver.port=" + port,
                "-cp", System.getProperty("java.class.path"), CreditReferencePlatformGatewayApplication.class.getName())
                .redirectErrorStream(true).redirectOutput(baseDir.resolve("server.log").toFile());
        builder.environment().put("CRP_MASTER_KEYSTORE_PASSWORD", GatewayTestSupport.KEYSTORE_PASSWORD);
        Process server = builder.start();
        try {
            int status = -1;
            // Any HTTP status counts as up, error codes included, because getResponseCode returns
            // them without throwing; only an IOException means nothing is listening yet. Waits are
            // 500 ms, for at most 120 tries.
            for (int i = 0; i < 120 && status < 0 && server.isAlive(); i++) {
                try {
                    status = ((HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection()).getResponseCode();
                } catch (IOException notYet) {
                    Thread.sleep(500);
                }
            }
            String log = Files.readString(baseDir.resolve("server.log"));
            // status stays -1 when no answer came before the loop ended or the child exited.
            assertTrue(status > 0, log);
            assertTrue(log.contains("Master secret key configured") && log.contains("Processed data source properties"), log);
        } finally {
            server.destroy();
            server.waitFor(30, TimeUnit.SECONDS);
        }
    }

    @Test
    void missingStartupPropertiesNamesTheFileToConfigure() throws Exception {
        GatewayTestSupport.createBaseDir();
        // With no conf file in the base dir, loading must fail with a message that names the path
        // to be created.
        Exception e = assertThrows(Exception.class, CRPStartupConfiguration::loadStartupProperties);
        assertTrue(e.getMessage().contains("conf/crp-gateway.properties"), e.getMessage());
    }

    /** Runs `configure` under `script`, which gives it the terminal that System.console() needs. */
    private static String runConfigure(Path baseDir, String keyStorePassword, String input) throws Exception {
        // script -c takes one command line, so the arguments are joined with spaces into a single
        // string.
        String command = String.join(" ", List.of(JAVA, "-DbaseDir=" + baseDir, "-cp", System.getProperty("java.class.path"),
                CreditReferencePlatformGatewayApplication.class.getName(), "configure"));
        // -q suppresses script's own messages, -e returns the child's exit status, and /dev/null
        // as the typescript file means no session record is kept.
        ProcessBuilder builder = new ProcessBuilder("script", "-qec", command, "/dev/null").redirectErrorStream(true);
        builder.environment().put("CRP_MASTER_KEYSTORE_PASSWORD", keyStorePassword);
        Process process = builder.start();
        // Closing stdin after the answers gives configure end of input if it asks for more.
        try (OutputStream os = process.getOutputStream()) {
            os.write(input.getBytes(StandardCharsets.UTF_8));
        }
        // Reads until the process closes its output, then waits at most 60 seconds for it to exit.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor(60, TimeUnit.SECONDS);
        return output;
    }
}
