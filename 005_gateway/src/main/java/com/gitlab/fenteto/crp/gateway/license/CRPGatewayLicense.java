package com.gitlab.fenteto.crp.gateway.license;

import com.gitlab.lormetec.commons.security.certificate.reader.CertificateDetail;
import com.gitlab.lormetec.commons.security.util.CertificateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.core.env.StandardEnvironment;

/**
 * To load and store the CRP issued licenses for the CRP Gateway applications, invoke
 * {@link CRPGatewayLicense#loadApplicationLicense()} to load them
 */
public class CRPGatewayLicense {

    /**
     * Stays null when no file passes verification. A later call keeps the stored value unless it
     * finds a license valid at least as long.
     */
    public static LicenseInfo licenseInfo;
    /**
     * Spring's StandardEnvironment resolves ${baseDir} from JVM system properties or environment
     * variables. If neither defines it, the placeholder is left as is and the path will most
     * likely not exist.
     */
    public static final String CRP_GATEWAY_LICENSE_DIRECTORY = "${baseDir}/license";
    public static final String LICENSE_EXTENSION = ".license";

    private CRPGatewayLicense() {}

    /**
     * Load the certificate files (extension: {@value #LICENSE_EXTENSION}) from {@link #CRP_GATEWAY_LICENSE_DIRECTORY} and keep the one valid the longest
     * @throws Exception
     *      if failed to load the CA certificate or to walk the license directory
     */
    public static void loadApplicationLicense() throws Exception {
        Certificate caCert = CertificateUtils.loadCertificate(CRPGatewayLicense.class.getClassLoader().getResourceAsStream("license-ca.crt"), "X509");

        String licenseDirName = new StandardEnvironment().resolvePlaceholders(CRP_GATEWAY_LICENSE_DIRECTORY);
        File dir = new File(licenseDirName);

        if (dir.exists()) {
            if (dir.isDirectory()) {
                // get all the certificate files from the specified directory
                List<File> files;
                // Files.walk also descends into subdirectories. The try-with-resources closes the
                // directory stream.
                try (Stream<Path> filesInPath = Files.walk(dir.toPath())) {
                    files = filesInPath.filter(Files::isRegularFile)
                            .filter(candidate -> candidate.getFileName().toString().endsWith(LICENSE_EXTENSION))
                            .map(Path::toFile)
                            .collect(Collectors.toList());
                } catch (Exception e) {
                    throw e;
                }

                for (File file : files) {
                    Certificate cert;
                    try (FileInputStream fis = new FileInputStream(file)) {
                        // load certificate from input stream, and check the certificate is signed by the CA certificate by using its public key
                        cert = CertificateUtils.loadCertificate(fis, "X509");
                        cert.verify(caCert.getPublicKey());
                    } catch (Exception e) {
                        // Unreadable files, and files not signed by the CA key, are skipped
                        // without any message.
                        continue;
                    }
                    // when the verified certificate is not the CA certificate itself then store it for future use elsewhere
                    if (!cert.equals(caCert)) {
                        CertificateDetail detail = new CertificateDetail(cert.getEncoded());
                        storeLatestCertificate(detail);
                    }
                }
            } else {
                System.out.println(String.format("The path %s cannot be a file, it should be a directory for storing the licenses", licenseDirName));
            }
        }
    }

    /**
     * Store the latest certificate detail from all the found
     * @param detail
     * certificate detail
     */
    private static void storeLatestCertificate(CertificateDetail detail) {
        // keep the saved license if it is valid longer than this one
        if (licenseInfo == null || !detail.getValidUntil().toInstant().isBefore(licenseInfo.getLicensedUntil())) {
            // On equal expiry the later file replaces the stored one, and the walk order is
            // unspecified.
            licenseInfo = new LicenseInfo(detail.getOrgName(), detail.getCommonName(), detail.getValidUntil().toInstant());
        }
    }
}
