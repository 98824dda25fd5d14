package com.gitlab.fenteto.crp.gateway;

import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;
import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;
import com.gitlab.fenteto.crp.gateway.startup.CRPStartupConfiguration;

import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Starts the gateway's own context as its main does (licence, startup properties, master key, datasource) on the
 * test database, and puts the tests behind the licence check by setting the licence in test code.
 */
@SpringBootTest(classes = CreditReferencePlatformGatewayApplication.class)
@AutoConfigureMockMvc
public abstract class GatewayContextTest {

    protected static final Path BASE_DIR;

    static {
        try {
            BASE_DIR = GatewayTestSupport.createBaseDir();
            GatewayTestSupport.writeStartupProperties(BASE_DIR);
            CRPStartupConfiguration.loadApplicationLicense();
            CRPStartupConfiguration.loadStartupProperties();
            CRPStartupConfiguration.processConfigurations();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Autowired
    protected MockMvc mockMvc;

    @BeforeEach
    void licensed() {
        CRPGatewayLicense.licenseInfo = new LicenseInfo("Test Lender", "TEST01", Instant.now().plus(1, ChronoUnit.DAYS));
    }
}
