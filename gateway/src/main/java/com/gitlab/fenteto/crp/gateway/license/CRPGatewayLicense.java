/*
 * Holds the process-wide licence state: a CA certificate loaded once from the classpath, and the
 * LicenseInfo taken from the longest-lasting license file signed by that CA.
 * loadApplicationLicense walks the license directory and parses each .license file as an X.509
 * certificate. It checks each one with validateCertificateLicense and passes the accepted ones to
 * storeLatestCertificate. That method keeps at most one result in licenseInfo.
 */
package com.gitlab.fenteto.crp.gateway.license;

import com.gitlab.lormetec.commons.security.certificate.reader.CertificateDetail;
import com.gitlab.lormetec.commons.security.util.CertificateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.env.StandardEnvironment;

/**
 * Load all Credit Reference Platform License Information
 *
 */
@Slf4j
public class CRPGatewayLicense {

    /**
     * Stays null until a valid license has been stored, so readers must handle null.
     */
    public static LicenseInfo licenseInfo;

    public static final Certificate CA_CERT;

    public static final String CRP_GATEWAY_LICENSE_DIRECTORY = "${baseDir}/license";

    public static final String LICENSE_EXTENSION = ".license";

    static {
        // If loading fails, CA_CERT ends up null and every later validation returns false, instead
        // of class initialisation failing.
        Certificate caCert = null;
        try {
            InputStream is = CRPGatewayLicense.class.getClassLoader().getResourceAsStream("license-ca.crt");
            caCert = CertificateUtils.loadCertificate(is, "X509");
        } catch (CertificateException ce) {
            log.error("Failed to load CA certificate for CRP Gateway License", ce);
        }
        CA_CERT = caCert;
    }

    private CRPGatewayLicense() {
        //Private constructor to hide the implicit public one
    }

    public static void loadApplicationLicense() throws Exception {
        // The baseDir placeholder is resolved from JVM system properties and environment
        // variables; an unresolvable placeholder is left in the path as written.
        String licenseDirName = new StandardEnvironment().resolvePlaceholders(CRP_GATEWAY_LICENSE_DIRECTORY);

        File dir = new File(licenseDirName);
        // A missing directory is skipped without any log, leaving licenseInfo unchanged.
        if (dir.exists()) {
            if (dir.isDirectory()) {
                List<File> files = List.of();
                // Files.walk descends into subdirectories too, so .license files at any depth are
                // read.
                try (Stream<Path> filesInPath = Files.walk(dir.toPath())) {
                    files = filesInPath // Only take the regular file, not directory
                            .filter(Files::isRegularFile)
                            .filter(filePath -> filePath.getFileName().toString().endsWith(LICENSE_EXTENSION))
                            .map(Path::toFile)
                            .toList();
                } catch (Exception e) {
                    log.error("Failed to list files in directory: {}", licenseDirName, e);
                }

                for (File file : files) {
                    try (FileInputStream fis = new FileInputStream(file)) {
                        Certificate cert = CertificateUtils.loadCertificate(fis, "X509");
                        if (validateCertificateLicense(cert)) {
                            CertificateDetail detail = new CertificateDetail(cert.getEncoded());
                            storeLatestCertificate(detail);
                        }
                    } catch (Exception e) {
                        // A single unreadable or invalid file is logged and skipped, and the
                        // remaining files are still processed.
                        log.error("Failed to load or validate license certificate from file: {}", file.getAbsolutePath(), e);
                    }
                }
            } else {
                log.error("The path {} cannot be a file, it should be a directory for storing the licenses", licenseDirName);
            }
        }
    }

    public static boolean validateCertificateLicense(final Certificate cert) {
        if (CA_CERT == null) {
            log.error("CA certificate is not loaded, cannot validate the license certificate");
            return false;
        }

        // The CA certificate itself is refused, since a self-signed CA would otherwise pass the
        // signature check against its own key.
        if (cert == null || cert.equals(CA_CERT)) {
            log.warn("Certificate is null or equals to CA certificate, not valid for license");
            return false;
        }

        try {
            // Only the signature against the CA's public key is checked here; the certificate's
            // validity dates are not.
            cert.verify(CA_CERT.getPublicKey());
            return true;
        } catch (Exception e) {
            log.error("Failed to verify the license certificate with CA certificate", e);
            return false;
        }
    }

    public static void storeLatestCertificate(final CertificateDetail detail) {
        // A license ending earlier than the stored one is ignored; one with an equal or later end
        // replaces it, so file order only matters for ties.
        if (licenseInfo != null &&
                detail.getValidUntil().toInstant().isBefore(licenseInfo.getLicensedUntil())) {
            return;
        }

        licenseInfo = new LicenseInfo(
                detail.getOrgName(),
                detail.getCommonName(),
                detail.getValidUntil().toInstant());
    }
}
