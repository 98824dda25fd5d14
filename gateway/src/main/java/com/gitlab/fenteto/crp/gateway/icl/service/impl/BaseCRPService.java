/*
 * Holds helpers shared by the concrete CRP services: one tells whether the current request came
 * through the portal channel, one gives the user's department code, and one loads a stored
 * message. Outgoing files are prepared in two steps. createFileRecord names the file through the
 * file service and wraps the mapped temp file with ZIP compression. encryptSymmetricKeys then
 * takes that record's symmetric key and wraps its passphrase once for each recipient. Public
 * methods run in a read-only transaction by default.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPMessageDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPTempFile;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.FileCategory;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPFileUploadRequestMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileService;
import com.gitlab.fenteto.crp.gateway.security.user.service.IUserAuthoritiesService;
import com.gitlab.fenteto.crp.gateway.utils.CRPGatewayRequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public abstract class BaseCRPService {

    @Autowired
    private CRPMessageDAO crpMessageDAO;

    @Autowired
    private ICRPFileService crpFileService;

    @Autowired
    private IUserAuthoritiesService userAuthoritiesService;

    /*
     * =============================================
     * Common Method
     * ==============================================
     */

    public boolean isPortalActionChannel() {
        // The constant is on the left of equals, so a null channel in the request context gives
        // false rather than an exception.
        return ActionChannel.PORTAL.equals(CRPGatewayRequestUtils.getActionChannel());
    }

    public String getUserDepartmentCode() {
        return userAuthoritiesService.getUserDepartmentCode();
    }

    /*
     * =============================================
     * File Processing
     * ==============================================
     */

    protected CRPMessage getCRPMessage(String messageId) {
        Optional<CRPMessage> message = crpMessageDAO.findById(messageId);
        // Unwraps the Optional to null when no message has this id, so callers must check for
        // null.
        return message.isPresent() ? message.get() : null;
    }

    protected FileRecordDTO createFileRecord(final FileCategory fileCategory, final CRPTempFile tempFile) throws ServiceException {
        // Each call builds a fresh name with the current time and a random remark, so two records
        // created in the same second still differ.
        final String fileName = crpFileService.getFileName(fileCategory);
        return FileRecordDTO.create(fileName, CRPFileUploadRequestMapper.MAPPER.toDTO(tempFile), CompressAlgorithm.ZIP);
    }

    protected List<EncryptedSymmetricKey> encryptSymmetricKeys(final FileRecordDTO fileRecord,
                                                               final List<String> targetedCRAs,
                                                               final boolean isMCRAUGRequired) throws ServiceException {
        final FileSymmetricKeyDTO symmetricKey = fileRecord.getSymmetricKey();
        // Fails before any certificate lookup when the record carries no key.
        if (symmetricKey == null) {
            throw new ServiceException(CRPServiceApiResponseCode.SYMMETRIC_KEY_NOT_FOUND,
                                       "Symmetric Key for fileRecord cannot be null");
        }

        // Copies the targets into a new list so that appending MCRAUG never changes the caller's
        // list. A null targetedCRAs makes addAll throw.
        final List<String> encryptionTargets = new ArrayList<>();
        encryptionTargets.addAll(targetedCRAs);
        if (isMCRAUGRequired) {
            // Duplicates are not removed: if targetedCRAs already holds the MCRAUG code, the key
            // is encrypted for it twice. For example, ["A","B"] with the flag set becomes
            // ["A","B", MCRAUG code].
            encryptionTargets.add(ParticipantCode.MCRAUG.getCode());
        }
        // Only the passphrase is passed on, and one encrypted entry per target comes back in
        // target order.
        return crpFileService.encryptSymmetricKeys(symmetricKey.getPassphrase(), encryptionTargets);
    }
}
