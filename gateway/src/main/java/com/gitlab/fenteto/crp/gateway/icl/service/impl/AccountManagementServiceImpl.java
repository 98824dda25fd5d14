/*
 * Turns account-management actions into CRP request messages and sends each one through the file
 * management service, which returns the CRP reply wrapped in a CRPMessageRoot. Most operations put
 * the participant code from configuration into the request. The two OAuth2 and certificate secret
 * services supply local data before sending and, for some operations, record the outcome
 * afterwards. Client secret amendment and certificate revocation change local storage only after
 * the reply's app body reports success. Certificate upload and revocation throw on a rejected
 * reply, while the other three operations return the reply unchanged for the caller to inspect.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.OAuth2CredentialDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IOAuth2SecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CertificateType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CertificateRevokeRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CertificateUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ClientSecretAmendmentRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.EncryptionCertificateEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.MessageSigningKeyRegenerateRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.service.IAccountManagementService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPConfigurationService;
import com.gitlab.fenteto.crp.gateway.icl.service.IFileManagementService;

import java.time.Duration;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class AccountManagementServiceImpl implements IAccountManagementService {

    @Autowired
    private ICRPConfigurationService crpConfigurationService;
    @Autowired
    private IFileManagementService fileManagementService;
    @Autowired
    private IOAuth2SecretService oAuth2SecretService;
    @Autowired
    private ICertificateSecretService certificateSecretService;

    @Override
    public CRPMessageRoot<? extends CommonResponseMessage> amendOAuth2ClientSecret(String newClientSecret) throws ServiceException {
        if (!StringUtils.hasText(newClientSecret)) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                    "The newClientSecret cannot be blank");
        }

        // If there is no active credential, or its client ID or secret is blank, the method fails
        // with a configuration error before anything is sent to CRP.
        OAuth2CredentialDTO activeCredential = oAuth2SecretService.getActiveOAuth2Credential();
        if (activeCredential == null || !StringUtils.hasText(activeCredential.getClientId())
                || !StringUtils.hasText(activeCredential.getClientSecret())) {
            throw new ServiceException(ApiResponseCode.SYSTEM_CONFIGURATION_NOT_WELL_DEFINED,
                    "No active OAuth2 credential found");
        }

        String participantCode = crpConfigurationService.getParticipantCode();

        ClientSecretAmendmentRequest amendmentRequest = new ClientSecretAmendmentRequest();
        amendmentRequest.setParticipantCode(participantCode);
        amendmentRequest.setClientId(activeCredential.getClientId());
        amendmentRequest.setOriginalClientSecret(activeCredential.getClientSecret());
        amendmentRequest.setNewClientSecret(newClientSecret);

        // The reply is read through getCrpMessage().getPayload().getAppBody() with no null checks,
        // so the returned envelope is expected to always hold an app body.
        CRPMessageRoot<? extends CommonResponseMessage> result = fileManagementService.sendJsonMessage(amendmentRequest);

        CommonResponseMessage payload = result.getCrpMessage().getPayload().getAppBody();
        // On a rejected reply, nothing changes locally and the result is still returned, so the
        // caller must check success itself; the stored secret then still matches what CRP holds.
        if (payload.isSuccessResponse()) {
            // Store a new local credential (same clientId, new clientSecret)
            OAuth2CredentialDTO updatedCredential = new OAuth2CredentialDTO();
            updatedCredential.setClientId(activeCredential.getClientId());
            updatedCredential.setClientSecret(newClientSecret);
            // The scope is copied from the old credential so that only the secret differs in the
            // new record.
            updatedCredential.setScope(activeCredential.getScope());
            // The new secret is stored by creating a new credential record, not by editing the
            // existing one.
            oAuth2SecretService.createOAuth2Credential(updatedCredential);
            log.info("Local OAuth2 credential updated after successful CRP amendment");
        }

        return result;
    }

    @Override
    public CRPMessageRoot<? extends CommonResponseMessage> regenerateMessageSigningKey() throws ServiceException {
        // Asks CRP to regenerate the signing key and changes no local state; the reply is returned
        // without a success check.
        String participantCode = crpConfigurationService.getParticipantCode();

        MessageSigningKeyRegenerateRequest request = new MessageSigningKeyRegenerateRequest();
        request.setParticipantCode(participantCode);

        CRPMessageRoot<? extends CommonResponseMessage> result = fileManagementService.sendJsonMessage(request);
        log.info("Message signing key regeneration request sent to CRP for participant: {}", participantCode);
        return result;
    }

    @Override
    public CRPMessageRoot<? extends CommonResponseMessage> syncEncryptionCertificates() throws ServiceException {
        String participantCode = crpConfigurationService.getParticipantCode();

        EncryptionCertificateEnquiryRequest request = new EncryptionCertificateEnquiryRequest();
        // The enquiry accepts a list of participant codes, but here it holds only this gateway's
        // own code.
        request.setParticipantCodes(List.of(participantCode));

        CRPMessageRoot<? extends CommonResponseMessage> result = fileManagementService.sendJsonMessage(request);
        log.info("Encryption certificate sync request sent to CRP for participant: {}", participantCode);
        return result;
    }

    @Override
    public CRPMessageRoot<? extends CommonResponseMessage> uploadCertificateToCRP(long certificateId) throws ServiceException {
        CertificateDTO certificate = certificateSecretService.getCertificateById(certificateId);
        if (certificate == null) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                    "Certificate not found with ID: " + certificateId);
        }

        // Any other certificate sub type is refused, since the request is always sent as a
        // SYMMETRIC_KEY_ENCRYPTION certificate.
        if (!SecretSubType.ENCRYPTION_CERTIFICATE.equals(certificate.getCertType())) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                    "Certificate ID " + certificateId + " is not an encryption certificate");
        }

        if (certificate.getValidFrom() == null || certificate.getValidUntil() == null) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                    "Certificate validity dates are missing");
        }

        String encodedCertificate = certificate.getEncodedCertificate();
        if (!StringUtils.hasText(encodedCertificate)) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                    "Certificate encoded content not found for ID: " + certificateId);
        }

        CertificateUploadRequest request = new CertificateUploadRequest();
        request.setCertType(CertificateType.SYMMETRIC_KEY_ENCRYPTION);
        request.setCert(encodedCertificate);
        // The advertised window is narrower than the certificate's own validity: it starts one day
        // later and ends one second earlier. For example, a certificate valid from day 0 00:00 to
        // day 365 00:00 is sent as effective from day 1 00:00 to day 364 23:59:59.
        request.setEffectiveStartDateTime(certificate.getValidFrom().plus(Duration.ofDays(1)));
        request.setEffectiveEndDateTime(certificate.getValidUntil().minus(Duration.ofSeconds(1)));

        CRPMessageRoot<? extends CommonResponseMessage> result = fileManagementService.sendJsonMessage(request);

        CommonResponseMessage payload = result.getCrpMessage().getPayload().getAppBody();
        // Unlike the amendment flow, a rejection here becomes a SYSTEM_ERROR that carries CRP's
        // return description, so the caller never receives a rejected reply.
        if (!payload.isSuccessResponse()) {
            String desc = payload.getReturnDesc();
            log.error("CRP rejected certificate upload for ID {}: {}", certificateId, desc);
            throw new ServiceException(ApiResponseCode.SYSTEM_ERROR,
                    "CRP rejected certificate upload: " + desc);
        }

        log.info("Certificate upload request accepted by CRP for certificate ID: {}", certificateId);
        return result;
    }

    @Override
    public CRPMessageRoot<? extends CommonResponseMessage> revokeCertificateInCRP(long certificateId) throws ServiceException {
        CertificateDTO certificate = certificateSecretService.getCertificateById(certificateId);
        if (certificate == null) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                    "Certificate not found with ID: " + certificateId);
        }

        String encodedCertificate = certificate.getEncodedCertificate();
        if (!StringUtils.hasText(encodedCertificate)) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                    "Certificate encoded content not found for ID: " + certificateId);
        }

        String participantCode = crpConfigurationService.getParticipantCode();

        CertificateRevokeRequest request = new CertificateRevokeRequest();
        request.setParticipantCode(participantCode);
        request.setCertType(CertificateType.SYMMETRIC_KEY_ENCRYPTION);
        request.setCert(encodedCertificate);

        CRPMessageRoot<? extends CommonResponseMessage> result = fileManagementService.sendJsonMessage(request);

        CommonResponseMessage payload = result.getCrpMessage().getPayload().getAppBody();
        // A rejection throws before the local update, so the local status stays unchanged when CRP
        // does not revoke.
        if (!payload.isSuccessResponse()) {
            String desc = payload.getReturnDesc();
            log.error("CRP rejected certificate revocation for ID {}: {}", certificateId, desc);
            throw new ServiceException(ApiResponseCode.SYSTEM_ERROR,
                    "CRP rejected certificate revocation: " + desc);
        }

        // The update DTO sets only the status to REVOKED and is applied by certificate ID. This
        // happens only after CRP has accepted the revocation.
        CertificateDTO update = new CertificateDTO();
        update.setStatus(SecretStatus.REVOKED);
        certificateSecretService.updateCertificateById(certificateId, update);

        log.info("Certificate ID {} revoked in CRP and marked REVOKED locally, participant: {}", certificateId, participantCode);
        return result;
    }

}
