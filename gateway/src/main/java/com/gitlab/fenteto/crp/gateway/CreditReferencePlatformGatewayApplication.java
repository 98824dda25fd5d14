/*
 * Prepares process-wide system properties and then boots the Spring gateway. main first fills in
 * "baseDir" and "appVer", then either runs the interactive configurer and exits when a "configure"
 * argument is present, or loads the license and startup properties before starting Spring. The two
 * configure methods are public and static, so they can be called before any Spring context exists.
 * Both store their results in System properties, which later startup code can read.
 */
package com.gitlab.fenteto.crp.gateway;

import com.gitlab.fenteto.crp.gateway.startup.CRPApplicationConfigurer;
import com.gitlab.fenteto.crp.gateway.startup.CRPStartupConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.util.StringUtils;

/**
 * Component scanning covers this module and the shared HTTP library package, while JPA
 * repositories and entities are picked up from any dao or entity subpackage at any depth.
 * Extending SpringBootServletInitializer lets the same class start the app when it is deployed as
 * a WAR.
 */
@Slf4j
@SpringBootApplication(scanBasePackages = {
        "com.gitlab.fenteto.crp.gateway",             // Module
        "com.gitlab.lormetec.spring.microservices.http"              // Libraries
})
@EnableJpaRepositories(basePackages = "com.gitlab.fenteto.crp.gateway.**.dao")
@EnableFeignClients
@EnableScheduling
@EnableConfigurationProperties
@EnableAsync
@EntityScan("com.gitlab.fenteto.crp.gateway.**.entity")
public class CreditReferencePlatformGatewayApplication extends SpringBootServletInitializer {

    private static final String ARGS_KEY_CONFIGURE = "configure";

    // The base directory and version are set before the arguments are checked, so even a
    // "configure" run sees them. A "configure" argument stops startup right after the configurer
    // finishes, and Spring is never started. Otherwise the license and startup properties are
    // loaded before SpringApplication.run.
    public static void main(final String[] args) throws Exception {

        // Configure the Application
        configureBaseDirectory();
        configureApplicationVersion();

        // Configure
        if (args.length > 0) {
            for (final String arg : args) {
                // The match ignores case, so "CONFIGURE" or "Configure" also selects configuration
                // mode, in any argument position.
                if (ARGS_KEY_CONFIGURE.equalsIgnoreCase(arg)) {
                    CRPApplicationConfigurer.configureStartupProperties();
                    return;
                }
            }
        }

        // Pre-configuration
        CRPStartupConfiguration.loadApplicationLicense();
        CRPStartupConfiguration.loadStartupProperties();
        CRPStartupConfiguration.processConfigurations();

        // Start up the Application
        SpringApplication.run(CreditReferencePlatformGatewayApplication.class, args);
    }

    // Reads "app.version" from the classpath resource version.properties and publishes it as the
    // "appVer" system property. An IOException is logged and then rethrown, which aborts main.
    public static void configureApplicationVersion() throws IOException {
        final Properties versionProperties = new Properties();

        try (final InputStream versionStream = CreditReferencePlatformGatewayApplication.class.getClassLoader().getResourceAsStream("version.properties")) {
            versionProperties.load(versionStream);
        } catch (final IOException e) {
            log.error("Failed to configure appVersion");
            throw e;
        }

        System.getProperties().put("appVer", versionProperties.get("app.version"));
    }

    // A "baseDir" given with -D is kept as it is. Otherwise the directory is derived from where
    // this class was loaded.
    public static void configureBaseDirectory() throws Exception {
        String baseDir = System.getProperty("baseDir");
        if (!StringUtils.hasText(baseDir)) {
            final URL location = CreditReferencePlatformGatewayApplication.class.getProtectionDomain().getCodeSource()
                                                                                .getLocation();

            // Load Base Directory
            final String protocol = location.getProtocol();
            // Inside a packaged jar, ApplicationHome resolves the directory that holds the
            // archive. For an exploded layout, the parent of the code source is used: classes
            // loaded from /app/target/classes give /app/target.
            if ("jar".equalsIgnoreCase(protocol)) {
                final ApplicationHome home = new ApplicationHome(CreditReferencePlatformGatewayApplication.class);
                baseDir = home.getDir().getPath();
            } else {
                baseDir = new File(location.toURI()).getParent();
            }

            // Configure Base Directory
            System.getProperties().put("baseDir", baseDir);
        }
        log.info("Configured baseDir = [{}]", baseDir);
    }

}
