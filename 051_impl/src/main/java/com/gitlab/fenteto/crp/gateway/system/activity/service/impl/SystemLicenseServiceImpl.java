/*
 * Keeps the process-wide license in CRPGatewayLicense.licenseInfo in step with the license
 * certificate stored as a SYSTEM_LICENSE secret. At startup, init reads the first active stored
 * certificate, builds a LicenseInfo from its organisation, common name, expiry and extension
 * limitations, and publishes it even when it is not valid. On upload, validateAndUploadLicense
 * parses the bytes as X.509, checks them with CRPGatewayLicense and builds the same LicenseInfo.
 * It rejects licenses that are not valid, replaces the stored certificates, and only then
 * publishes the new license.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.service.impl;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;
import com.gitlab.fenteto.crp.gateway.license.LicenseExtensionReader;
import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;
import com.gitlab.fenteto.crp.gateway.system.activity.service.ISystemLicenseService;
import com.gitlab.lormetec.commons.security.certificate.reader.CertificateDetail;
import com.gitlab.lormetec.commons.security.certificate.reader.CertificateReaderException;
import com.gitlab.lormetec.commons.security.util.CertificateUtils;

import jakarta.annotation.PostConstruct;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class SystemLicenseServiceImpl implements ISystemLicenseService
{
    /**
     * Every license read and write goes through this store, always under the SYSTEM_LICENSE sub
     * type.
     */
    @Autowired
    private ICertificateSecretService certificateSecretService;

    /**
     * Runs once after injection. Every failure inside the load is logged and returned rather than
     * thrown, so startup continues with licenseInfo left unset.
     */
    @PostConstruct
    public void init()
    {
        loadLicenseFromDatabase();
    }

    /**
     * Storing comes before the static assignment, so a failed store leaves the previous in-memory
     * license in place. rollbackFor = Exception.class also rolls back the delete, create and
     * update on checked exceptions.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public LicenseInfo validateAndUploadLicense(byte[] licenseBytes) throws ServiceException
    {
        LicenseInfo license = validateLicense(licenseBytes);
        // A certificate can pass validateLicense and still fail isValid here, which the load path
        // logs as expired. In that case nothing is stored.
        if (!license.isValid())
        {
            log.error("Invalid license: {}", license);
            throw new ServiceException(ApiResponseCode.INVALID_LICENSE, "The uploaded license is expired");
        }
        storeLicenseToDatabase(licenseBytes);
        CRPGatewayLicense.licenseInfo = license;
        log.info("License uploaded successfully: {}", license);
        return license;
    }

    private void loadLicenseFromDatabase()
    {
        // If the query throws, the method returns and licenseInfo keeps whatever it held.
        List<X509Certificate> certificates = null;
        try
        {
            certificates = certificateSecretService.getActiveCertificates(SecretSubType.SYSTEM_LICENSE);
        }
        catch (ServiceException e)
        {
            log.error("Failed to load licenses from database", e);
            return;
        }

        if (certificates == null || certificates.isEmpty())
        {
            log.info("No active license found in the database");
            return;
        }

        // Only the first active certificate is used. The store path deletes all listed licenses
        // before creating one, so normally only one exists.
        X509Certificate certificate = certificates.getFirst();
        CertificateDetail detail;
        try
        {
            detail = new CertificateDetail(certificate.getEncoded());
        }
        catch (CertificateReaderException | CertificateEncodingException e)
        {
            log.error("Failed to read certificate details from the license", e);
            return;
        }

        // Built from the same fields, and in the same way, as in validateLicense.
        LicenseExtensionReader.LicenseLimitations limitations = LicenseExtensionReader.extractLimitations(certificate);
        LicenseInfo license = new LicenseInfo(detail.getOrgName(), detail.getCommonName(),
            detail.getValidUntil().toInstant(),
            limitations.isRealtimeChannelEnabled(),
            limitations.getEnvironmentType());

        // Published even when not valid, so readers of licenseInfo see the expired license instead
        // of none.
        CRPGatewayLicense.licenseInfo = license;
        if (!license.isValid())
        {
            log.warn("Loaded license is expired: {}", license);
        }
        else
        {
            log.info("Loaded license from database: {}", license);
        }
    }

    /**
     * The status is set to ACTIVE after creation and written back with an update. Without that
     * update, loadLicenseFromDatabase, which reads only active certificates, would not find the
     * license on the next start.
     */
    private void storeLicenseToDatabase(byte[] licenseBytes) throws ServiceException
    {
        // Replace any previously stored license with the new one
        certificateSecretService.listCertificates(SecretSubType.SYSTEM_LICENSE)
            .forEach(cert -> certificateSecretService.deleteCertificateById(cert.getId()));

        CertificateDTO dto = certificateSecretService.createCertificate(SecretSubType.SYSTEM_LICENSE, licenseBytes, null);
        dto.setStatus(SecretStatus.ACTIVE);

        certificateSecretService.updateCertificateById(dto.getId(), dto);
    }

    /**
     * Maps each failure to a code: unreadable bytes give CANNOT_OPEN_INPUT_STREAM, bytes that do
     * not parse or whose details cannot be read give INVALID_LICENSE_FILE, and a failed license
     * check gives INVALID_LICENSE. It does not call isValid; the caller does.
     */
    private LicenseInfo validateLicense(byte[] licenseBytes) throws ServiceException
    {
        Certificate cert;
        try (ByteArrayInputStream bais = new ByteArrayInputStream(licenseBytes))
        {
            cert = CertificateUtils.loadCertificate(bais, "X509");
        }
        catch (IOException e)
        {
            throw new ServiceException(ApiResponseCode.CANNOT_OPEN_INPUT_STREAM, "Failed to read license bytes", e);
        }
        catch (CertificateException e)
        {
            throw new ServiceException(ApiResponseCode.INVALID_LICENSE_FILE, "Invalid license certificate file", e);
        }

        boolean valid = CRPGatewayLicense.validateCertificateLicense(cert);
        if (!valid)
        {
            throw new ServiceException(ApiResponseCode.INVALID_LICENSE, "The license certificate is not valid");
        }

        try
        {
            CertificateDetail detail = new CertificateDetail(cert.getEncoded());
            // The certificate was loaded with type "X509", which this cast relies on to reach the
            // extension reader.
            X509Certificate x509Cert = (X509Certificate) cert;
            LicenseExtensionReader.LicenseLimitations limitations = LicenseExtensionReader.extractLimitations(x509Cert);

            return new LicenseInfo(detail.getOrgName(), detail.getCommonName(),
                detail.getValidUntil().toInstant(),
                limitations.isRealtimeChannelEnabled(),
                limitations.getEnvironmentType());
        }
        catch (CertificateReaderException | CertificateEncodingException e)
        {
            throw new ServiceException(ApiResponseCode.INVALID_LICENSE_FILE, "Failed to read certificate details from license", e);
        }
    }
}
