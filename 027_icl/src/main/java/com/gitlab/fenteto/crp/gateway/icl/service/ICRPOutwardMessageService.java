/*
 * Declares the outward messaging operations for the CRP and the other CRA. Generic builders wrap a
 * business document and its encrypted symmetric keys into a CRP or CRAOC message root, keeping the
 * document's type. A CRP root goes to sendMessageToCRP, and a CRAOC root carrying a real-time
 * enquiry goes to sendCreditReportRequestToOCCRA. Separate methods read a typed response or
 * download a file from a received response message.
 */
package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRAOCMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.craoc.CRAOCCreditReportEnquiryRealtimeRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.craoc.CRAOCCreditReportEnquiryResult;

import java.util.List;

import org.springframework.lang.NonNull;

public interface ICRPOutwardMessageService {

  <T extends CommonResponseMessage> T extractCRPResponse(CRPMessageRoot<? extends BusinessDocument> responseMessage,
      Class<T> responseClass) throws ServiceException;

  /**
   * The file comes back as raw bytes, and callers must handle CRPServiceException as well as
   * ServiceException.
   */
  byte[] downloadFileFromCRP(@NonNull CRPMessageRoot<? extends BusinessDocument> responseMessage,
      String certificateThumbprint) throws ServiceException, CRPServiceException;

  /**
   * The file record and certificate thumbprint are passed alongside the message, so the message
   * root holds only the request document.
   */
  CRPMessageRoot<? extends CommonResponseMessage> sendMessageToCRP(
      @NonNull CRPMessageRoot<? extends BusinessDocument> requestMessage,
      FileRecordDTO fileRecord, String certificateThumbprint) throws ServiceException;

  <T extends BusinessDocument> CRPMessageRoot<T> constructOutwardCRPMessage(
      T document, List<String> decodedCerts, List<EncryptedSymmetricKey> encryptedSymmetricKeyList) throws ServiceException;

  <T extends BusinessDocument> CRAOCMessageRoot<T> constructOutwardCRAOCMessage(T document,
      List<EncryptedSymmetricKey> encryptedSymmetricKeyList)
      throws ServiceException;

  /**
   * The parameter type only accepts a root built by constructOutwardCRAOCMessage with a
   * CRAOCCreditReportEnquiryRealtimeRequest document, and neither argument should be null.
   */
  CRAOCCreditReportEnquiryResult sendCreditReportRequestToOCCRA(
      @NonNull CRAOCMessageRoot<CRAOCCreditReportEnquiryRealtimeRequest> creditReportEnquiryCRAOCMessage,
      @NonNull FileRecordDTO fileRecord) throws ServiceException;

}
