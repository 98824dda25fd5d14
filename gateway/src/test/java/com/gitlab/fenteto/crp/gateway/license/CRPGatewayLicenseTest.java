package com.gitlab.fenteto.crp.gateway.license;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CRPGatewayLicenseTest {

    @Test
    void licenceNotSignedByTheCaIsSkipped() throws Exception {
        Path baseDir = Files.createTempDirectory("crp-license");
        Files.createDirectories(baseDir.resolve("license/sub"));
        try (InputStream is = getClass().getResourceAsStream("/self-signed.license")) {
            Files.copy(is, baseDir.resolve("license/sub/self-signed.license"));
        }
        System.setProperty("baseDir", baseDir.toString());
        CRPGatewayLicense.licenseInfo = null;

        CRPGatewayLicense.loadApplicationLicense();

        assertNull(CRPGatewayLicense.licenseInfo);
        assertFalse(CRPGatewayLicense.validateCertificateLicense(CRPGatewayLicense.CA_CERT));
    }
}
