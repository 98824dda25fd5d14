/*
 * Links an incoming credit report enquiry response to the earlier message that carried the
 * referenced request file, then stores the response's symmetric key on the entity's file record.
 * processMessage sets the parent message id from a lookup by file name, and then calls
 * extractAndProcessCreditReportSymmetricKey. Both steps run only when the response and the file
 * record are present.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.FileSymmetricKeyMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.craoc.CRAOCCreditReportEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The Handler is responsible for handling CRAOCCreditReportEnquiryResponse message
 */

@Slf4j
@Component
public class CRAOCCreditReportEnquiryResponseHandler
    extends DefaultCRPMessageHandler<CRAOCCreditReportEnquiryResponse>
    implements ICRPMessageHandler<CRAOCCreditReportEnquiryResponse> {

  /**
   * Looks up the earlier message by the referenced request file name to find its message id.
   */
  @Autowired
  private ICRPMessageService crpMessageService;

  @Override
  protected void processMessage(CRPMessage entity,
      CRPMessageRoot<CRAOCCreditReportEnquiryResponse> root) throws CRPServiceException {
    CRAOCCreditReportEnquiryResponse response = extractCRPBusinessDocument(root);
    // If either the parsed response or the file record is missing, the entity is left unchanged
    // and no exception is raised.
    if (response != null && entity.getFileRecord() != null) {
      String originalFileName = response.getRefCreditReportReqFileName();
      // A blank reference skips parent linking, but key processing below still runs.
      if (StringUtils.isNotBlank(originalFileName)) {
        CRPMessageDTO crpMessage = crpMessageService.findByFileName(originalFileName);
        if (crpMessage == null) {
          // An unknown referenced file name aborts here with FIL00009, before any key handling, so
          // the entity gets neither a parent id nor a key.
          throw new CRPServiceException(ReturnCode.FIL00009);
        }
        entity.setParentMessageId(crpMessage.getMessageId());
      }
      extractAndProcessCreditReportSymmetricKey(entity.getFileRecord(), root);
    }
  }

  /**
   * Extract crp file metadata from CRP message and process symmetric key.
   * 
   * @param fileRecord CRP file record
   * @param root message root
   */
  protected void extractAndProcessCreditReportSymmetricKey(FileRecord fileRecord,
      CRPMessageRoot<CRAOCCreditReportEnquiryResponse> root) throws CRPServiceException {
    // The key comes from the message root rather than from the file record.
    FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);
    // Set the decrypted symmetric key
    fileRecord.setSymmetricKey(FileSymmetricKeyMapper.MAPPER.toEntity(symmetricKey));
    // The DTO built here carries only the extracted key.
    FileRecordDTO file = new FileRecordDTO();
    file.setSymmetricKey(symmetricKey);
    try {
      file.toDecryptedMultipartFile(false);
    } catch (EncryptionException ee) {
      log.error("Failed to decryption the file [{}]", file.getFileName(), ee);
    } catch (CompressionException ce) {
      log.error("Failed to decompress the file [{}]", file.getFileName(), ce);
    }
  }

}
