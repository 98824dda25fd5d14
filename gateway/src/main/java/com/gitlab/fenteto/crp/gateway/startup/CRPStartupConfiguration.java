package com.gitlab.fenteto.crp.gateway.startup;

import com.gitlab.fenteto.crp.gateway.datasource.configuration.DataSourceConfiguration;
import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;
import com.gitlab.lormetec.commons.security.keystore.factory.KeyStoreFactory;

import java.io.Console;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Properties;

import javax.crypto.SecretKey;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.env.StandardEnvironment;
import org.springframework.util.StringUtils;

/**
 * The class "CRPStartupConfiguration" is used to manage the major startup configurations
 */
@Slf4j
public class CRPStartupConfiguration {

    /**
     * The property filename for CRP gateway startup configurations
     */
    public static final String CRP_STARTUP_PROP_FILENAME = "${baseDir}/conf/crp-gateway.properties";

    /**
     * The exception for CRP Gateway configurations are not configured properly
     */
    private static final Exception CRP_CONFIGURATION_EXCEPTION = new Exception("The basic configurations for CRP Gateway to start are not configured properly, " +
            "please execute app-configure.sh to follow the instruction to configure OR configure it manually in file conf/crp-gateway.properties.");

    /**
     * Load the application license
     *
     * @throws Exception Arises when the license is not configured properly
     */
    public static void loadApplicationLicense() throws Exception {
        // This step has no checks of its own; any failure comes from CRPGatewayLicense.
        CRPGatewayLicense.loadApplicationLicense();
    }

    /*
     * Load Startup Properties from Properties File
     */

    /**
     * Load data from the startup properties file
     * <p>
     * The startup properties file is named `crp-gateway.properties`, which is located at the path ${baseDir}/conf/.
     *
     * @throws Exception Arises when the crp-gateway.properties does not exist
     */
    public static void loadStartupProperties() throws Exception {
        // ${baseDir} is resolved against system properties and environment variables when the file
        // is loaded.
        loadPropertiesFile(CRP_STARTUP_PROP_FILENAME);
    }

    /**
     * Load data from a properties file
     *
     * @param propFilePath The path to the properties file
     * @throws Exception Arises when the properties file does not exist
     */
    private static void loadPropertiesFile(String propFilePath) throws Exception {
        // Resolve the actual filename of the startup properties file
        String propFilename = new StandardEnvironment().resolvePlaceholders(propFilePath);

        File file = new File(propFilename);
        // isFile is false both for a missing path and for a directory. Either case raises the
        // shared configuration exception.
        if (!file.isFile()) {
            log.error(String.format("The startup properties file [%s] does not exist", Paths.get(propFilename).normalize().toAbsolutePath()));
            throw CRP_CONFIGURATION_EXCEPTION;
        }

        // Load the properties file
        Properties properties = new Properties();
        try (FileInputStream fis = new FileInputStream(file)) {
            properties.load(fis);
        }
        // Existing system properties take precedence over the file
        properties.putAll(System.getProperties());
        // Keys found only in the file are added to system properties, and keys that were already
        // set keep their existing values.
        System.getProperties().putAll(properties);

        log.info(String.format("Startup properties [%s] were loaded", Paths.get(propFilename).normalize().toAbsolutePath()));
    }

    /*
     * Process Configurations from the Loaded Properties
     */

    /**
     * Process the loaded configurations
     *
     * @throws Exception Arises when one or more configurations are not configured properly
     */
    public static void processConfigurations() throws Exception {
        // Master KeyStore Configuration
        processMasterKeyStoreConfiguration(null);

        // DataSource Configuration
        processDataSourceProperties(null);
    }

    /**
     * Process the properties of data source
     *
     * @param dataSourceProperties Properties of data source
     */
    public static void processDataSourceProperties(Properties dataSourceProperties) {
        // A null argument means only values already in system properties are used, as
        // processConfigurations does after loadStartupProperties.
        if (dataSourceProperties != null) {
            System.getProperties().putAll(dataSourceProperties);
        }

        // Read and decrypt the credential values
        DataSourceConfiguration dataSource;
        try {
            // A failure here only logs a warning and returns, leaving the data source properties
            // unprocessed; startup is not stopped.
            dataSource = DataSourceConfiguration.fromProperties(System.getProperties());
        } catch (Exception e) {
            log.warn("Failed to read DataSoruceProperties from system properties");
            return;
        }

        Properties decryptedProperties = dataSource.toDecryptedProperties();
        if (decryptedProperties != null) {
            // The decrypted values are written into system properties; a null result leaves them
            // untouched.
            System.getProperties().putAll(decryptedProperties);
            log.info("Processed data source properties");
        }
    }

    /**
     * Get the Master Secret Key
     *
     * @param keyStoreFile The keystore file for master key
     * @param keyStoreType The type of the keystore
     * @param keyStorePass The password of the keystore
     * @param keyAlias     The alias of the master key
     * @param keyPass      The password for the master key (Put blank string to set that is the same with keyStorePass)
     * @return Master secret key in keystore
     * @throws Exception Arises when there are exception(s) for retrieving the master secret key
     */
    public static SecretKey getMasterSecretKey(File keyStoreFile, String keyStoreType, char[] keyStorePass, String keyAlias, String keyPass) throws Exception {
        // Load the KeyStore
        KeyStoreFactory keyStoreFactory = KeyStoreFactory.init(keyStoreFile.toURI().toURL(), keyStorePass, keyStoreType);
        // A null or blank key password falls back to the keystore password.
        KeyStore.SecretKeyEntry entry = keyStoreFactory.getSecretKeyEntry(keyAlias, StringUtils.hasText(keyPass) ? keyPass.toCharArray() : keyStorePass);

        return entry.getSecretKey();
    }

    /**
     * Process the master keystore configuration
     *
     * @param keyStoreProperties The properties of master keystore
     * @throws Exception Arises when there are exception(s) for processing the keystore properties
     */
    public static void processMasterKeyStoreConfiguration(Properties keyStoreProperties) throws Exception {
        if (keyStoreProperties != null) {
            // The supplied values override system properties with the same keys. They remain set
            // even if a later check in this method throws.
            System.getProperties().putAll(keyStoreProperties);
        }

        // Master KeyStore Filename
        String masterKeyStoreFilename = System.getProperty("crp.system.keystore.master.filename");
        if (!StringUtils.hasText(masterKeyStoreFilename)) {
            log.error("The master keystore filename does not be configured");
            throw CRP_CONFIGURATION_EXCEPTION;
        }
        // Resolution happens only after the blank check. An unresolvable placeholder is left as
        // literal text, which then fails the file check below.
        masterKeyStoreFilename = new StandardEnvironment().resolvePlaceholders(masterKeyStoreFilename);

        // KeyStore Type
        String masterKeyStoreType = System.getProperty("crp.system.keystore.master.type");
        if (!StringUtils.hasText(masterKeyStoreType)) {
            log.error("The master keystore type does not be configured");
            throw CRP_CONFIGURATION_EXCEPTION;
        }

        // Master Key Alias and Password
        String masterKeyAlias = System.getProperty("crp.system.keystore.master.key.alias");
        // The key password is optional; when it is unset, getMasterSecretKey uses the keystore
        // password instead.
        String masterKeyPassword = System.getProperty("crp.system.keystore.master.key.password");
        if (!StringUtils.hasText(masterKeyAlias)) {
            log.error("The alias of master key does not be configured");
            throw CRP_CONFIGURATION_EXCEPTION;
        }

        // Check the availability of the master keystore file
        File masterKeyStoreFile = new File(masterKeyStoreFilename);
        if (!masterKeyStoreFile.isFile()) {
            log.error(String.format("The Master KeyStore file configured [%s] does not exist", Paths.get(masterKeyStoreFilename).normalize().toAbsolutePath()));
            throw CRP_CONFIGURATION_EXCEPTION;
        }

        char[] password;
        // The password is looked up in this order, and the first non-blank value wins: the dotted
        // environment variable, then CRP_MASTER_KEYSTORE_PASSWORD, then the system property.
        String envPwd = System.getenv("crp.system.keystore.master.password");
        if (!StringUtils.hasText(envPwd)) {
            envPwd = System.getenv("CRP_MASTER_KEYSTORE_PASSWORD");
        }
        if (!StringUtils.hasText(envPwd)) {
            envPwd = System.getProperty("crp.system.keystore.master.password");
        }

        // The user is prompted interactively only when none of the three sources is set.
        if (!StringUtils.hasText(envPwd)) {
            // Prompt the user for input the password of the keystore
            Console console = System.console();
            if (console == null) {
                log.error("The master keystore password is not configured and no console is available to prompt for it");
                throw CRP_CONFIGURATION_EXCEPTION;
            }
            password = console.readPassword("Master KeyStore [%s] Password: ", Paths.get(masterKeyStoreFilename).normalize().toAbsolutePath());
        } else {
            password = envPwd.toCharArray();
        }

        // The loaded key is stored in a static field, replacing any key set by an earlier call.
        SystemEncryptionUtils.secretKey = getMasterSecretKey(masterKeyStoreFile, masterKeyStoreType, password, masterKeyAlias, masterKeyPassword);
        log.info("Master secret key configured");
    }

}
