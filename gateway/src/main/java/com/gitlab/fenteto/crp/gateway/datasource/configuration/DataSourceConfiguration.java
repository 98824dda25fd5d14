package com.gitlab.fenteto.crp.gateway.datasource.configuration;

import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;
import com.microsoft.sqlserver.jdbc.SQLServerDriver;

import java.sql.Driver;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.ToString;

import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.SQLServerDialect;
import org.springframework.util.StringUtils;

/**
 * Represents a configuration of the Spring Datasource.
 * The instance of this class should be used to generate the required Spring properties.
 */
@ToString(onlyExplicitlyIncluded = true)
public class DataSourceConfiguration {
    public static final String SPRING_DATASOURCE_URL_PROP_KEY = "spring.datasource.url";
    public static final String SPRING_DATASOURCE_USERNAME_PROP_KEY = "spring.datasource.username";
    public static final String SPRING_DATASOURCE_PASSWORD_PROP_KEY = "spring.datasource.password";
    public static final String SPRING_DATASOURCE_DRIVER_PROP_KEY = "spring.datasource.driver-class-name";
    public static final String HIBERNATE_DIALECT_PROP_KEY = "spring.jpa.properties.hibernate.dialect";
    public static final String HIBERNATE_PREFERRED_INSTANT_JDBC_TYPE_PROP_KEY = "spring.jpa.properties.hibernate.type.preferred_instant_jdbc_type";
    private static final String SQL_SERVER = "sqlserver";
    private static final String MYSQL = "mysql";
    /**
     * The supported types, DIALECT_MAP and DRIVER_MAP must list the same keys. A new database type
     * needs an entry in all three so the getters return non-null names.
     */
    private static final List<String> SUPPORTED_DB_TYPE = Arrays.asList(SQL_SERVER, MYSQL);
    private static final Map<String, Class<? extends Dialect>> DIALECT_MAP;
    private static final Map<String, Class<? extends Driver>> DRIVER_MAP;
    // The URL may carry an optional aws-wrapper prefix, e.g.:
    //  - jdbc:aws-wrapper:sqlserver://
    //  - jdbc:aws-wrapper:mysql://
    private static final Pattern JDBC_URL_PATTERN = Pattern.compile("^jdbc(:aws-wrapper)?:(?<databaseType>[a-zA-Z0-9]+)://.*$");

    static {
        Map<String, Class<? extends Dialect>> dialectMap = new HashMap<>();
        dialectMap.put(SQL_SERVER, SQLServerDialect.class);
        dialectMap.put(MYSQL, MySQLDialect.class);
        DIALECT_MAP = dialectMap;

        Map<String, Class<? extends Driver>> driverMap = new HashMap<>();
        driverMap.put(SQL_SERVER, SQLServerDriver.class);
        driverMap.put(MYSQL, com.mysql.cj.jdbc.Driver.class);
        DRIVER_MAP = driverMap;
    }

    /**
     * Only dbType and jdbcUrl appear in toString, so username and password stay out of any logged
     * form of this object.
     */
    @ToString.Include
    // databaseType will be used to determine the DB provider
    private final String dbType;
    @ToString.Include
    private final String jdbcUrl;
    private final String username;
    private final String password;

    /**
     * Constructor of DatasourceConfiguration.
     * @param jdbcUrl The jdbc url.
     * @param username The username of datasource connection
     * @param password the password of datasource connection
     */
    public DataSourceConfiguration(String jdbcUrl, String username, String password) {
        this.jdbcUrl = jdbcUrl;
        // Credentials are decrypted once here and held in plain form. toEncryptedProperties
        // encrypts them again on output.
        this.username = SystemEncryptionUtils.getDecryptedString(username);
        this.password = SystemEncryptionUtils.getDecryptedString(password);

        String databaseType = null;
        // A null URL fails here with a NullPointerException before any type check. A URL without
        // the jdbc:<type>:// shape leaves databaseType null and is rejected below.
        Matcher matcher = JDBC_URL_PATTERN.matcher(jdbcUrl);
        if (matcher.matches()) {
            databaseType = matcher.group("databaseType");
        }
        // The group needs at least one character, so this fails only when the URL did not match at
        // all.
        if (!StringUtils.hasText(databaseType)) {
            throw new IllegalArgumentException("Database type cannot be regonized from JDBC URL");
        }

        // A well-formed but unsupported type raises IllegalStateException, while an unparseable
        // URL raises IllegalArgumentException.
        validDatabaseType(databaseType);
        // Because dbType is validated first, both class-name getters always find a map entry for a
        // constructed instance.
        this.dbType = databaseType;
    }

    /**
     * Create an instance of this class from given properties.
     * @param properties the properties object
     * @return an instance of this class
     */
    public static DataSourceConfiguration fromProperties(Properties properties) {
         // A missing property is passed on as null. A missing URL makes the constructor throw.
         String jdbcUrl = properties.getProperty(SPRING_DATASOURCE_URL_PROP_KEY);
         String username = properties.getProperty(SPRING_DATASOURCE_USERNAME_PROP_KEY);
         String password = properties.getProperty(SPRING_DATASOURCE_PASSWORD_PROP_KEY);

         return new DataSourceConfiguration(jdbcUrl, username, password);
    }

    /**
     * Return new property object with datasource related properties, the username and password are encrypted.
     * @return a property object
     */
    public Properties toEncryptedProperties() {
        Properties properties = new Properties();
        properties.put(SPRING_DATASOURCE_URL_PROP_KEY, jdbcUrl);
        properties.put(SPRING_DATASOURCE_USERNAME_PROP_KEY, SystemEncryptionUtils.getEncryptedString(username));
        properties.put(SPRING_DATASOURCE_PASSWORD_PROP_KEY, SystemEncryptionUtils.getEncryptedString(password));
        properties.put(SPRING_DATASOURCE_DRIVER_PROP_KEY, getDriverClassName());
        properties.put(HIBERNATE_DIALECT_PROP_KEY, getDialectClassName());
        applyDialectSpecificHibernateProperties(properties);
        return properties;
    }

    /**
     * Return new property object with datasource related properties, the username and password are decrypted.
     * @return a property object
     */
    public Properties toDecryptedProperties() {
        Properties properties = new Properties();
        // Return empty properties unless url, username and password all have text
        if (!StringUtils.hasText(jdbcUrl) || !StringUtils.hasText(username) || !StringUtils.hasText(password)) {
            return properties;
        }

        properties.put(SPRING_DATASOURCE_URL_PROP_KEY, jdbcUrl);
        properties.put(SPRING_DATASOURCE_USERNAME_PROP_KEY, username);
        properties.put(SPRING_DATASOURCE_PASSWORD_PROP_KEY, password);
        properties.put(SPRING_DATASOURCE_DRIVER_PROP_KEY, getDriverClassName());
        properties.put(HIBERNATE_DIALECT_PROP_KEY, getDialectClassName());
        applyDialectSpecificHibernateProperties(properties);

        return properties;
    }

    /**
     * Both property exports call this, so the encrypted and decrypted forms carry the same
     * Hibernate settings. MySQL gets no extra entry.
     */
    private void applyDialectSpecificHibernateProperties(Properties properties) {
        // Apply dialect-specific Hibernate properties
         if (SQL_SERVER.equals(dbType)) {
             // Map Instant values to TIMESTAMP for SQL Server
             properties.put(HIBERNATE_PREFERRED_INSTANT_JDBC_TYPE_PROP_KEY, "TIMESTAMP");
         }
    }

    /**
     * Return the dialect class name.
     *
     * @return the dialect class name.
     */
    public String getDialectClassName() {
        Class<? extends Dialect> dialect = DIALECT_MAP.get(dbType);
        return dialect != null ? dialect.getName() : null;
    }

    /**
     * Return the driver class name.
     *
     * @return the driver class name.
     */
    public String getDriverClassName() {
        Class<? extends Driver> driver = DRIVER_MAP.get(dbType);
        return driver != null ? driver.getName() : null;
    }

    /**
     * Check if the database type is supported or not. Throw an IllegalStateException if not.
     * @param dbType database type.
     */
    public static void validDatabaseType(String dbType) {
        // The match is exact and case-sensitive, and a null type is also rejected.
        if (!SUPPORTED_DB_TYPE.contains(dbType)) {
            throw new IllegalStateException(String.format("The database type [%s] is not supported, support types are: %s", dbType, SUPPORTED_DB_TYPE));
        }
    }
}
