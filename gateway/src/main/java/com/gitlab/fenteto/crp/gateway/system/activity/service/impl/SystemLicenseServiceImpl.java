/*
 * Keeps the gateway's shared license value, CRPGatewayLicense.licenseInfo, in step with a
 * system-license certificate stored through the certificate secret service. At startup, init reads
 * the first active stored certificate and publishes its organisation, common name and expiry,
 * logging instead of throwing when the lookup or read fails. An upload goes through
 * validateLicense (parse as X.509, check with CRPGatewayLicense, extract details). It then
 * replaces the stored licenses with the new one marked active, and only then publishes it, all
 * inside one transaction that rolls back on any exception.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.service.impl;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;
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

@Service
@Slf4j
public class SystemLicenseServiceImpl implements ISystemLicenseService {

	@Autowired
	private ICertificateSecretService certificateSecretService;

	/**
	 * Runs once after the secret service is injected; when nothing is stored or reading fails,
	 * licenseInfo keeps whatever value it already had.
	 */
	@PostConstruct
	public void init() {
		loadLicenseFromDatabase();
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public LicenseInfo validateAndUploadLicense(byte[] licenseBytes) throws ServiceException {
		LicenseInfo license = validateLicense(licenseBytes);
		// This check is separate from the certificate check inside validateLicense. A rejected
		// upload throws before anything is stored, so the database and licenseInfo stay unchanged.
		if (!license.isValid()) {
			log.error("Invalid license: {}", license);
			throw new ServiceException(ApiResponseCode.INVALID_LICENSE, "The uploaded license is expired");
		}
		// Storing comes before publishing, so a storage failure throws and rolls back without
		// changing the in-memory license.
		storeLicenseToDatabase(licenseBytes);
		CRPGatewayLicense.licenseInfo = license;
		log.info("License uploaded successfully: {}", license);
		return license;
	}

	private void loadLicenseFromDatabase() {
		List<X509Certificate> certificates = null;
		try {
			certificates = certificateSecretService.getActiveCertificates(SecretSubType.SYSTEM_LICENSE);
		} catch (ServiceException e) {
			log.error("Failed to load licenses from database", e);
			return;
		}
		if (certificates == null || certificates.isEmpty()) {
			log.info("No active license found in the database");
			return;
		}
		// Only the first active certificate is used; an upload deletes earlier licenses, so
		// normally only one exists.
		final X509Certificate certificate = certificates.get(0);
		CertificateDetail detail;
		try {
			detail = new CertificateDetail(certificate.getEncoded());
		} catch (CertificateReaderException | CertificateEncodingException e) {
			log.error("Failed to read certificate details from the license", e);
			return;
		}
		LicenseInfo license = new LicenseInfo(
			detail.getOrgName(),
			detail.getCommonName(),
			detail.getValidUntil().toInstant());
		// Unlike an upload, an expired stored license is still published, with only a warning, so
		// the in-memory state matches what is stored.
		CRPGatewayLicense.licenseInfo = license;
		if (!license.isValid()) {
			log.warn("Loaded license is expired: {}", license);
		} else {
			log.info("Loaded license from database: {}", license);
		}
	}

	private void storeLicenseToDatabase(byte[] licenseBytes) throws ServiceException {
		// remove the existing license
		final List<CertificateDTO> certificates = certificateSecretService.listCertificates(SecretSubType.SYSTEM_LICENSE);
		// Deletions run inside the caller's transaction, so if creating the new license fails they
		// are rolled back.
		certificates.forEach(cert -> certificateSecretService.deleteCertificateById(cert.getId()));
		// create a new license
		CertificateDTO dto = certificateSecretService.createCertificate(SecretSubType.SYSTEM_LICENSE, licenseBytes, null);
		// The new record is marked ACTIVE in a separate update; without it, getActiveCertificates
		// would not return it at the next startup.
		dto.setStatus(SecretStatus.ACTIVE);
		certificateSecretService.updateCertificateById(dto.getId(), dto);
	}

	private LicenseInfo validateLicense(byte[] licenseBytes) throws ServiceException {
		Certificate cert;
		// Try-with-resources closes the stream. Read errors map to CANNOT_OPEN_INPUT_STREAM and
		// parse errors to INVALID_LICENSE_FILE.
		try (ByteArrayInputStream bais = new ByteArrayInputStream(licenseBytes)) {
			cert = CertificateUtils.loadCertificate(bais, "X509");
		} catch (IOException e) {
			throw new ServiceException(ApiResponseCode.CANNOT_OPEN_INPUT_STREAM, "Failed to read license bytes", e);
		} catch (CertificateException e) {
			throw new ServiceException(ApiResponseCode.INVALID_LICENSE_FILE, "Invalid license certificate file", e);
		}
		// The license check runs before details are extracted, so a rejected certificate never
		// yields a LicenseInfo.
		final boolean valid = CRPGatewayLicense.validateCertificateLicense(cert);
		if (!valid) {
			throw new ServiceException(ApiResponseCode.INVALID_LICENSE, "The license certificate is not valid");
		}
		try {
			CertificateDetail detail = new CertificateDetail(cert.getEncoded());
			return new LicenseInfo(
				detail.getOrgName(),
				detail.getCommonName(),
				detail.getValidUntil().toInstant());
		} catch (CertificateReaderException | CertificateEncodingException e) {
			throw new ServiceException(ApiResponseCode.INVALID_LICENSE_FILE, "Failed to read certificate details from license", e);
		}
	}
}
