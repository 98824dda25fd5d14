/*
 * Checks what DataSourceConfiguration derives from a JDBC URL, without starting a Spring context.
 * For SQL Server it sets the driver class and TIMESTAMP as Hibernate's preferred instant type; for
 * MySQL, including a URL that goes through the aws-wrapper prefix, it sets the dialect and no
 * instant type. The tests also check which exception refuses any other URL.
 */
package com.gitlab.fenteto.crp.gateway.datasource.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class DataSourceConfigurationTest {

    @Test
    void acceptsSqlServerAndMySqlUrlsAndRefusesOthers() {
        Properties sqlServer = new DataSourceConfiguration("jdbc:sqlserver://db:1433;databaseName=crp", "u", "p").toDecryptedProperties();
        assertEquals("com.microsoft.sqlserver.jdbc.SQLServerDriver", sqlServer.get(DataSourceConfiguration.SPRING_DATASOURCE_DRIVER_PROP_KEY));
        assertEquals("TIMESTAMP", sqlServer.get(DataSourceConfiguration.HIBERNATE_PREFERRED_INSTANT_JDBC_TYPE_PROP_KEY));

        Properties mysql = new DataSourceConfiguration("jdbc:aws-wrapper:mysql://db:3306/crp", "u", "p").toDecryptedProperties();
        assertEquals("org.hibernate.dialect.MySQLDialect", mysql.get(DataSourceConfiguration.HIBERNATE_DIALECT_PROP_KEY));
        assertNull(mysql.get(DataSourceConfiguration.HIBERNATE_PREFERRED_INSTANT_JDBC_TYPE_PROP_KEY));

        // The JDBC URL of another database gives IllegalStateException, while a string without the
        // jdbc: scheme gives IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> new DataSourceConfiguration("jdbc:postgresql://db/crp", "u", "p"));
        assertThrows(IllegalArgumentException.class, () -> new DataSourceConfiguration("mysql://db/crp", "u", "p"));
    }

    @Test
    void missingCredentialsGiveNoDecryptedProperties() {
        // A null username yields an empty Properties instead of an exception.
        assertEquals(0, new DataSourceConfiguration("jdbc:mysql://db/crp", null, "p").toDecryptedProperties().size());
    }
}
