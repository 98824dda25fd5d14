/*
 * Manages message-signing-key secrets, stored as CRPSecret rows of one fixed type through
 * CRPSecretDAO and mapped to DTOs by SigningSecretMapper. Creating a key deletes every existing
 * row of the type first. A status update marks every ACTIVE row INACTIVE before applying the new
 * status, so afterwards the only row that can be ACTIVE is the one just updated.
 * getActiveMessageSigningKey reads the first ACTIVE row, and the expiry warning compares that
 * row's expiration against the current time and a configurable window. The class defaults to
 * read-only transactions, and each write method overrides this.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.service.impl;

import com.gitlab.fenteto.crp.gateway.acctmgmt.constant.AccountManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dao.CRPSecretDAO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyExpiryInfo;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.MessageSigningKey;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.SecretContent;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct.SigningSecretMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IMessageSigningSecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
@Transactional(readOnly = true)
public class MessageSigningSecretServiceImpl implements IMessageSigningSecretService {

    @Autowired
    private CRPSecretDAO crpSecretDAO;
    private static final SecretType SECRET_TYPE = SecretType.MESSAGE_SIGNING_KEY;
    /**
     * The pattern has no zone marker and uses the JVM default zone, so the same instant prints
     * differently on servers with different zone settings.
     */
    private static final DateTimeFormatter EXPIRY_DATE_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    .withZone(ZoneId.systemDefault());

    /**
     * Width in days of the expiring-soon window used by getMessageSigningKeyExpiryWarning; it
     * defaults to 30 when the property is not set.
     */
    @Value("${crp.message-signing-key.expiry-warning-days:30}")
    private int expiryWarningDays;

    @Override
    public List<MessageSigningKeyDTO> listMessageSigningKeys() {
        // Returns every row of the type whatever its status, so inactive keys appear in the list
        // too.
        List<CRPSecret> secrets = crpSecretDAO.findBySecretType(SECRET_TYPE);
        return SigningSecretMapper.MAPPER.toDTOs(secrets);
    }

    /**
     * Writable; with SUPPORTS it joins a caller's transaction if one exists and otherwise runs
     * without one, and rollbackFor Throwable makes checked exceptions roll back as well.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public MessageSigningKeyDTO createMessageSigningKey(MessageSigningKeyDTO newCredential) throws ServiceException {
        // hasText rejects null, empty and whitespace-only secrets alike, though the message
        // mentions only null.
        if (!StringUtils.hasText(newCredential.getSigningSecret())) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "signingSecret cannot be null");
        }
        // Delete existing secrets of the same type (single active rule)
        List<CRPSecret> existing = crpSecretDAO.findBySecretType(SECRET_TYPE);
        if (existing != null && !existing.isEmpty()) {
            // The deletion precedes the save, so the new row ends up the only one of this type;
            // inside a surrounding transaction, a failed save rolls the deletion back with it.
            crpSecretDAO.deleteAll(existing);
        }
        // Create new secret
        CRPSecret secret = new CRPSecret();
        secret.setSecretType(SECRET_TYPE);
        secret.setStatus(SecretStatus.ACTIVE);
        secret.setCreatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
        secret.setCreatedTime(Instant.now());

        SecretContent secretContent = new SecretContent();
        MessageSigningKey messageSigningKey = new MessageSigningKey();
        messageSigningKey.setSigningSecret(newCredential.getSigningSecret());
        // The expiration may be null, in which case the expiry warning reports nothing for this
        // key.
        messageSigningKey.setExpirationDateTime(newCredential.getExpirationDateTime());
        secretContent.setMessageSigningKey(messageSigningKey);
        secret.setSecret(secretContent);

        // Reassigned so the DTO is built from the entity the repository returns after saving, not
        // from the unsaved instance.
        secret = crpSecretDAO.save(secret);
        return SigningSecretMapper.MAPPER.toDTO(secret);
    }

    @Override
    public MessageSigningKeyDTO getMessageSigningKeyById(long id) {
        Optional<CRPSecret> result = crpSecretDAO.findById(id);
        // A row of another secret type is treated as absent, so an id cannot read a different kind
        // of secret through this method.
        if (result.isPresent() && SECRET_TYPE.equals(result.get().getSecretType())) {
            return SigningSecretMapper.MAPPER.toDTO(result.get());
        }
        return null;
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public boolean updateMessageSigningKeyById(long id, MessageSigningKeyDTO update) throws ServiceException {
        Optional<CRPSecret> result = crpSecretDAO.findById(id);
        if (!result.isPresent() || !SECRET_TYPE.equals(result.get().getSecretType())) {
            throw new ServiceException(AccountManagementApiResponseCode.MESSAGE_SIGNING_KEY_NOT_FOUND);
        }

        CRPSecret secret = result.get();
        boolean hasChanges = false;

        // An id in the body is optional; null passes, but a differing id is rejected before
        // anything is written.
        if (update.getId() != null && !update.getId().equals(id)) {
            throw new ServiceException(AccountManagementApiResponseCode.ID_MISMATCH_ON_UPDATE_MESSAGE_SIGNING_KEY);
        }

        // Only status is applied from the update; a null or unchanged status returns false with
        // nothing saved. Example: row 1 ACTIVE, row 2 INACTIVE; setting row 2 ACTIVE turns row 1
        // INACTIVE and row 2 ACTIVE, while setting row 1 INACTIVE leaves no ACTIVE key at all.
        if (update.getStatus() != null && !update.getStatus().equals(secret.getStatus())) {
            List<CRPSecret> actives = crpSecretDAO.findBySecretTypeAndStatus(SECRET_TYPE, SecretStatus.ACTIVE);
            if (actives != null && !actives.isEmpty()) {
                for (CRPSecret active : actives) {
                    active.setStatus(SecretStatus.INACTIVE);
                    crpSecretDAO.save(active);
                }
            }
            // If the target was itself ACTIVE, the loop has already saved it as INACTIVE; this
            // line then applies the requested status.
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
    public boolean deleteMessageSigningKeyById(long id) {
        // A missing id and a wrong-type row both give false rather than an exception, unlike the
        // update method.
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
     * Get the active message signing key
     *
     * @return MessageSigningKeyDTO or null if not found
     */
    public MessageSigningKeyDTO getActiveMessageSigningKey() {
        // Only one message signing key can be active at a time, so the first ACTIVE row is the one
        List<CRPSecret> secrets = crpSecretDAO.findBySecretTypeAndStatus(SECRET_TYPE, SecretStatus.ACTIVE);
        if (secrets != null && !secrets.isEmpty()) {
            return SigningSecretMapper.MAPPER.toDTO(secrets.get(0));
        }
        return null;
    }

    /**
     * Update the expiration date of the message signing keys
     * Only updates expirationDateTime, status remains as is
     *
     * @param expiryDateTime the new expiration date
     */
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public void updateMessageSigningKeyExpiry(Instant expiryDateTime) throws ServiceException {
        // Touches every row of this type, active or not, and skips rows whose stored content or
        // signing key is null.
        List<CRPSecret> secrets = crpSecretDAO.findBySecretType(SECRET_TYPE);
        if (secrets != null && !secrets.isEmpty()) {
            for (CRPSecret secret : secrets) {
                if (secret.getSecret() != null && secret.getSecret().getMessageSigningKey() != null) {
                    // Only update expirationDateTime, status remains as is
                    secret.getSecret().getMessageSigningKey().setExpirationDateTime(expiryDateTime);
                    crpSecretDAO.save(secret);
                }
            }
        }
    }

    /**
     * Get expiry warning for active message signing key
     *
     * @return MessageSigningKeyExpiryInfo if warning needed, null otherwise
     */
    public MessageSigningKeyExpiryInfo getMessageSigningKeyExpiryWarning() {
        MessageSigningKeyDTO signingKey = getActiveMessageSigningKey();
        // No active key, or an active key with no expiration, yields no warning.
        if (signingKey == null || signingKey.getExpirationDateTime() == null) {
            return null;
        }

        Instant expiry = signingKey.getExpirationDateTime();
        Instant now = Instant.now();
        String formattedExpiry = EXPIRY_DATE_FORMATTER.format(expiry);

        // Example with the default 30 days: an expiry yesterday gives expired, one 10 days ahead
        // gives expiring, and one 40 days ahead gives null; an expiry exactly at now plus 30 days
        // is not before the bound and also gives null.
        if (expiry.isBefore(now)) {
            // Already expired
            return MessageSigningKeyExpiryInfo.expired(formattedExpiry);
        } else if (expiry.isBefore(now.plus(expiryWarningDays, ChronoUnit.DAYS))) {
            // Expiring soon
            return MessageSigningKeyExpiryInfo.expiring(formattedExpiry);
        }

        return null;
    }
}
