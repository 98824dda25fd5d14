package com.gitlab.fenteto.crp.gateway.startup;

import com.gitlab.fenteto.crp.gateway.datasource.configuration.DataSourceConfiguration;

import java.io.Console;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Properties;

import org.springframework.core.env.StandardEnvironment;
import org.springframework.util.StringUtils;

/**
 * The class "CRPApplicationConfigurer" is used as the utility to configure the startup properties
 */
public class CRPApplicationConfigurer {

    /**
     * Configuration the start-up properties of the CRPapplication server
     *
     * @throws Exception Arises when failed to configure the properties
     */
    public static void configureStartupProperties() throws Exception {
        // Initialization
        Properties properties = new Properties();

        // Resolve the actual filename of the startup properties file
        String propFilename = new StandardEnvironment().resolvePlaceholders(CRPStartupConfiguration.CRP_STARTUP_PROP_FILENAME);

        // Prepare the output file
        File file = new File(propFilename);
        // Only an existing directory stops the run; a missing path or an existing regular file is
        // accepted and written below.
        if (file.exists() && file.isDirectory()) {
            System.out.println(String.format("The path %s cannot be a directory, please remove it and configure again", propFilename));
            return;
        }

        // Configure and load data into properties object
        Properties keyStoreProperties = configureKeyStoreProperties();
        try {
            // This checks the entered values before anything is saved: they are copied into system
            // properties and the master key is loaded from the keystore. A wrong path, type, alias
            // or password therefore fails here, and SystemEncryptionUtils.secretKey is already set
            // before the data source prompts run.
            CRPStartupConfiguration.processMasterKeyStoreConfiguration(keyStoreProperties);
        } catch (Exception e) {
            // Any failure is rethrown as IllegalArgumentException with the original kept as its
            // cause.
            throw new IllegalArgumentException("The input properties for master keystore is incorrect", e);
        }
        // The keystore values are saved exactly as entered. A ${baseDir} placeholder stays literal
        // in the file and is resolved again on every startup.
        properties.putAll(keyStoreProperties);

        Properties dataSourceProperties = configureDataSourceProperties();
        // The data source keys are added last, so if a key appears in both sets, the data source
        // value is kept.
        properties.putAll(dataSourceProperties);

        // Save the properties
        file.getParentFile().mkdirs();
        // The stream truncates an existing file, so a rerun replaces every earlier setting rather
        // than merging with them.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            saveStartupProperties(properties, fos);
        }

    }

    /**
     * Input and configure the keystore properties
     *
     * @return Properties of the keystore
     */
    private static Properties configureKeyStoreProperties() {
        Properties properties = new Properties();
        Console console = System.console();

        // Keystore filename
        String defaultPath = "${baseDir}/master.p12";
        String masterKeyStorePath = console.readLine("Please input the master keystore location [%s] (Enter): ", defaultPath);
        // An empty or blank answer falls back to the bracketed default. The keystore type and key
        // alias prompts below follow the same rule.
        properties.put("crp.system.keystore.master.filename", StringUtils.hasText(masterKeyStorePath) ? masterKeyStorePath : defaultPath);

        // Keystore type
        String defaultType = "pkcs12";
        String masterKeyStoreType = console.readLine("Please input the master keystore type [%s] (Enter): ", defaultType);
        properties.put("crp.system.keystore.master.type", StringUtils.hasText(masterKeyStoreType) ? masterKeyStoreType : defaultType);

        // Master key alias
        String defaultAlias = "master";
        String masterKeyAlias = console.readLine("Please input the alias of the master key [%s] (Enter): ", defaultAlias);
        properties.put("crp.system.keystore.master.key.alias", StringUtils.hasText(masterKeyAlias) ? masterKeyAlias : defaultAlias);

        return properties;
    }

    /**
     * Configure data source properties
     *
     * @return Properties of the data source
     */
    private static Properties configureDataSourceProperties() {
        // Read the connection details from the console
        Console console = System.console();
        String jdbcUrl = console.readLine("Please input the JDBC URL for database connection: ");
        String username = console.readLine("Please input the database username for CRP Gateway: ");
        // readPassword does not echo the typed input.
        char[] password = console.readPassword("Please input the database password for CRP Gateway: ");

        DataSourceConfiguration dataSource = new DataSourceConfiguration(jdbcUrl, username, new String(password));
        // Only the encrypted form of the credentials is returned, and only that form is saved to
        // the file.
        return dataSource.toEncryptedProperties();
    }

    /**
     * Save the startup properties to prop file
     *
     * @param properties Properties object
     * @param fos        The output stream
     * @throws IOException Arises when failed to write into the stream
     */
    private static void saveStartupProperties(Properties properties, FileOutputStream fos) throws IOException {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
        // Properties.store writes this text as a '#' comment line and then its own timestamp
        // comment line.
        properties.store(fos, String.format("CRP Gateway Startup Configuration, configured at %s", formatter.format(Instant.now())));

        System.out.println("===================== Configurations Saved =====================");
    }

}
