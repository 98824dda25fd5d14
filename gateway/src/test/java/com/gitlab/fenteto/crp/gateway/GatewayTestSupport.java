package com.gitlab.fenteto.crp.gateway;

import com.gitlab.fenteto.crp.gateway.datasource.configuration.DataSourceConfiguration;
import com.gitlab.fenteto.crp.gateway.startup.CRPStartupConfiguration;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Properties;

import javax.crypto.spec.SecretKeySpec;

/**
 * Lays out a base directory as the `configure` command leaves it: a master keystore and conf/crp-gateway.properties
 * pointing at the test database that .ci/run creates.
 */
public final class GatewayTestSupport {

    public static final String DB_URL = "jdbc:mysql://localhost:3306/" + System.getProperty("crp.test.database", "crpgw_test");
    public static final String DB_USER = "crpgw";
    public static final String DB_PASSWORD = "crpgw-pass";
    public static final String KEYSTORE_PASSWORD = "master-pass";

    private GatewayTestSupport() {
    }

    /** One master key for every test run, so that what one run stores encrypted in the test database another can read. */
    private static final SecretKeySpec MASTER_KEY = new SecretKeySpec("crp-gateway-test-master-key-0001".getBytes(), "AES");

    /** Makes the master keystore (PKCS12 holding an AES key under alias "master") and sets baseDir to its folder. */
    public static Path createBaseDir() throws Exception {
        Path baseDir = Files.createTempDirectory("crp-gateway");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setEntry("master", new KeyStore.SecretKeyEntry(MASTER_KEY),
                new KeyStore.PasswordProtection(KEYSTORE_PASSWORD.toCharArray()));
        try (OutputStream os = Files.newOutputStream(baseDir.resolve("master.p12"))) {
            keyStore.store(os, KEYSTORE_PASSWORD.toCharArray());
        }
        System.setProperty("baseDir", baseDir.toString());
        System.setProperty("crp.system.keystore.master.password", KEYSTORE_PASSWORD);
        return baseDir;
    }

    /** Writes conf/crp-gateway.properties with the database credentials encrypted by the master key. */
    public static void writeStartupProperties(Path baseDir) throws Exception {
        Properties properties = new Properties();
        properties.put("crp.system.keystore.master.filename", "${baseDir}/master.p12");
        properties.put("crp.system.keystore.master.type", "pkcs12");
        properties.put("crp.system.keystore.master.key.alias", "master");
        CRPStartupConfiguration.processMasterKeyStoreConfiguration(properties);
        properties.putAll(new DataSourceConfiguration(DB_URL, DB_USER, DB_PASSWORD).toEncryptedProperties());
        Files.createDirectories(baseDir.resolve("conf"));
        try (OutputStream os = Files.newOutputStream(baseDir.resolve("conf/crp-gateway.properties"))) {
            properties.store(os, null);
        }
    }
}
