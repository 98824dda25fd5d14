/*
 * Manages OAuth2 client credentials stored as CRPSecret rows of one fixed type through
 * CRPSecretDAO and mapped to DTOs by OAuth2SecretMapper. Creation deletes every existing row of
 * the type before saving the new ACTIVE one. A status update first marks every ACTIVE row INACTIVE
 * and then applies the requested status, so the updated row is the only one that can remain
 * ACTIVE. getActiveOAuth2Credential returns the first ACTIVE row. Reads use the class-level
 * read-only transaction, and each write method overrides it.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.service.impl;

import com.gitlab.fenteto.crp.gateway.acctmgmt.constant.AccountManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dao.CRPSecretDAO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.OAuth2CredentialDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.OAuth2Secret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.SecretContent;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct.OAuth2SecretMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IOAuth2SecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;

import java.time.Instant;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
@Transactional(readOnly = true)
public class OAuth2SecretServiceImpl implements IOAuth2SecretService {

    @Autowired
    private CRPSecretDAO crpSecretDAO;
    private static final SecretType SECRET_TYPE = SecretType.OAUTH_CREDENTIAL;

    @Override
    public List<OAuth2CredentialDTO> listOAuth2Credentials() {
        // Returns all rows of the type, including inactive ones.
        List<CRPSecret> secrets = crpSecretDAO.findBySecretType(SECRET_TYPE);
        return OAuth2SecretMapper.MAPPER.toDTOs(secrets);
    }

    /**
     * Writable; SUPPORTS joins a caller's transaction when present and otherwise runs without one,
     * and rollbackFor Throwable covers checked exceptions too.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public OAuth2CredentialDTO createOAuth2Credential(OAuth2CredentialDTO newCredential) throws ServiceException {
        // Client id and secret must each contain non-whitespace text; scope is not checked and may
        // be null.
        if (!StringUtils.hasText(newCredential.getClientId())) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "clientId cannot be null");
        }
        if (!StringUtils.hasText(newCredential.getClientSecret())) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "clientSecret cannot be null");
        }

        // Delete existing secrets of the same type (single active rule)
        List<CRPSecret> existing = crpSecretDAO.findBySecretType(SECRET_TYPE);
        if (existing != null && !existing.isEmpty()) {
            // Deleting before saving leaves the new credential as the only row of this type;
            // within a surrounding transaction, a failed save undoes the deletion too.
            crpSecretDAO.deleteAll(existing);
        }

        // Create new secret
        CRPSecret secret = new CRPSecret();
        secret.setSecretType(SECRET_TYPE);
        secret.setStatus(SecretStatus.ACTIVE);
        secret.setCreatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
        secret.setCreatedTime(Instant.now());

        SecretContent secretContent = new SecretContent();
        OAuth2Secret oauth2Secret = new OAuth2Secret();
        oauth2Secret.setClientId(newCredential.getClientId());
        oauth2Secret.setClientSecret(newCredential.getClientSecret());
        oauth2Secret.setScope(newCredential.getScope());
        secretContent.setOauth2Secret(oauth2Secret);
        secret.setSecret(secretContent);

        secret = crpSecretDAO.save(secret);
        return OAuth2SecretMapper.MAPPER.toDTO(secret);
    }

    @Override
    public OAuth2CredentialDTO getOAuth2CredentialById(long id) {
        Optional<CRPSecret> result = crpSecretDAO.findById(id);
        // Rows of any other secret type come back as null, the same as a missing id.
        if (result.isPresent() && SECRET_TYPE.equals(result.get().getSecretType())) {
            return OAuth2SecretMapper.MAPPER.toDTO(result.get());
        }
        return null;
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public boolean updateOAuth2CredentialById(long id, OAuth2CredentialDTO update) throws ServiceException {
        Optional<CRPSecret> result = crpSecretDAO.findById(id);
        if (!result.isPresent() || !SECRET_TYPE.equals(result.get().getSecretType())) {
            throw new ServiceException(AccountManagementApiResponseCode.OAUTH2_CREDENTIAL_NOT_FOUND);
        }

        CRPSecret secret = result.get();
        boolean hasChanges = false;

        // A null id in the body is accepted; a differing id is rejected before any write.
        if (update.getId() != null && !update.getId().equals(id)) {
            throw new ServiceException(AccountManagementApiResponseCode.ID_MISMATCH_ON_UPDATE_OAUTH2_CREDENTIAL);
        }

        // Only the status field is applied; other credential fields in the update are ignored.
        // Example: row 5 ACTIVE, row 6 INACTIVE; setting row 6 ACTIVE saves row 5 as INACTIVE and
        // row 6 as ACTIVE, and a null or equal status returns false without saving.
        if (update.getStatus() != null && !update.getStatus().equals(secret.getStatus())) {
            List<CRPSecret> actives = crpSecretDAO.findBySecretTypeAndStatus(SECRET_TYPE, SecretStatus.ACTIVE);
            if (actives != null && !actives.isEmpty()) {
                for (CRPSecret active : actives) {
                    active.setStatus(SecretStatus.INACTIVE);
                    crpSecretDAO.save(active);
                }
            }
            // When the target was among the active rows, the loop has already saved it as
            // INACTIVE; this assignment then applies the requested status.
            secret.setStatus(update.getStatus());
            hasChanges = true;
        }

        if (hasChanges) {
            crpSecretDAO.save(secret);
        }

        return hasChanges;
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public boolean deleteOAuth2CredentialById(long id) {
        // Missing ids and wrong-type rows both return false instead of throwing.
        Optional<CRPSecret> result = crpSecretDAO.findById(id);
        if (!result.isPresent()) {
            return false;
        }
        CRPSecret secret = result.get();
        if (!SECRET_TYPE.equals(result.get().getSecretType())) {
            return false;
        }
        crpSecretDAO.delete(secret);
        return true;
    }

    /**
     * Get the active OAuth2 credential
     *
     * @return OAuth2CredentialDTO or null if not found
     */
    public OAuth2CredentialDTO getActiveOAuth2Credential() {
        // Only one OAuth2 credential can be active at a time, so the first ACTIVE row is the one
        List<CRPSecret> secrets = crpSecretDAO.findBySecretTypeAndStatus(SECRET_TYPE, SecretStatus.ACTIVE);
        // Taking the first row relies on the single-active rule above; with no ACTIVE row the
        // method returns null.
        if (secrets != null && !secrets.isEmpty()) {
            return OAuth2SecretMapper.MAPPER.toDTO(secrets.get(0));
        }
        return null;
    }
}
