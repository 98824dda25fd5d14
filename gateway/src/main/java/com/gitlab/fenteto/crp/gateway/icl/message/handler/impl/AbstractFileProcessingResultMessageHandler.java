/*
 * Gives handlers a shared check that a file processing result can actually be decrypted and
 * decompressed. Failures become CRP return codes, so callers see only CRPServiceException.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileProcessingResultDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.FileProcessingResultMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;

public abstract class AbstractFileProcessingResultMessageHandler<T extends BusinessDocument> extends DefaultCRPMessageHandler<T>
    implements ICRPMessageHandler<T> {

  protected byte[] testFileProcessingResult(FileProcessingResult result) throws CRPServiceException {
    // The entity is mapped to a DTO and checked through the DTO overload, so both overloads report
    // errors the same way.
    return testFileProcessingResult(FileProcessingResultMapper.MAPPER.toDTO(result));
  }


  /**
   * Test file processing result.
   *
   * @param dto the dto
   * @return the byte[]
   * @throws CRPServiceException the CRP service exception
   */
  protected byte[] testFileProcessingResult(FileProcessingResultDTO dto) throws CRPServiceException {
    try {
      // Returns the plain bytes; an encryption failure becomes KEY00005 and a compression failure
      // becomes FIL00006.
      return dto.getDecryptedData();
    } catch (EncryptionException ee) {
      throw new CRPServiceException(ReturnCode.KEY00005);
    } catch (CompressionException ce) {
      throw new CRPServiceException(ReturnCode.FIL00006);
    }
  }

}
