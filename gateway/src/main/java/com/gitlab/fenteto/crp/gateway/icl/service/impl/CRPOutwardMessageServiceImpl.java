/*
 * Builds, signs, sends and unpacks messages exchanged with the CRP. constructOutwardCRPMessage
 * wraps a business document in a root, an envelope, a payload and a header. It then signs the
 * serialized payload with a shared secret, which is fetched from account management and cached in
 * this bean. sendMessageToCRP and downloadFileFromCRP record the outgoing message through
 * ICRPMessageService, pick a client function for its message type from CRPClientHelper and call
 * it; sendMessageToCRP also records the reply. extractCRPResponse checks the reply's structure and
 * returns its body as the expected response type, so callers such as the participant service
 * construct, send and extract in that order.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IMessageSigningSecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPMessageSigningUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.client.helper.CRPClientHelper;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.function.CRPFileDownloadFunction;
import com.gitlab.fenteto.crp.gateway.icl.function.CRPFileUploadFunction;
import com.gitlab.fenteto.crp.gateway.icl.function.CRPMessageFunction;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessApplicationHeader;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageEnvelope;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessagePayload;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.header.BusinessInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.header.TransportInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalMessageResendResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPConfigurationService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;
import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Methods run in read-only transactions by default. The send and download methods override this
 * with SUPPORTS: they join a caller's transaction when one exists, otherwise run without one, and
 * roll back on any Throwable.
 */
@Service
@Transactional(readOnly = true)
public class CRPOutwardMessageServiceImpl implements ICRPOutwardMessageService {

  private static final Logger log = LoggerFactory.getLogger(CRPOutwardMessageServiceImpl.class);

  @Autowired
  private ICRPConfigurationService crpConfigurationService;

  @Autowired
  private IMessageSigningSecretService messageSigningSecretService;

  @Autowired
  private ICRPMessageService crpMessageService;

  @Autowired
  private CRPClientHelper crpClientHelper;

  @Resource
  private ObjectMapper objectMapper;

  /**
   * Signing secret cached after the first successful lookup in getSigningSecret. The service is a
   * singleton, so this value is shared by all calls and this class never reloads it once it is
   * set.
   */
  private String sharedSecret;

  /**
   * Walks root, envelope, payload and body in turn and fails with INVALID_CRP_RESPONSE at the
   * first missing level, so callers get a non-null body of the requested type or an exception. A
   * response whose return code marks a failure is still returned with only a log entry, so the
   * caller must check isSuccessResponse itself.
   */
  @Override
  @SuppressWarnings("unchecked")
  public <T extends CommonResponseMessage> T extractCRPResponse(CRPMessageRoot<? extends BusinessDocument> responseRoot,
      Class<T> documentClass) throws ServiceException {

    if (responseRoot == null) {
      throw new ServiceException(CRPServiceApiResponseCode.INVALID_CRP_RESPONSE,
          "Found null response root from CRP");
    }

    CRPMessageEnvelope<? extends BusinessDocument> responseEnvelope = responseRoot.getCrpMessage();

    if (responseEnvelope == null) {
      throw new ServiceException(CRPServiceApiResponseCode.INVALID_CRP_RESPONSE,
          "Found null response envelope from CRP");

    }

    CRPMessagePayload<? extends BusinessDocument> responsePayload = responseEnvelope.getPayload();

    if (responsePayload == null) {
      throw new ServiceException(CRPServiceApiResponseCode.INVALID_CRP_RESPONSE,
          "Found null response payload from CRP");
    }

    // isInstance is false for a null body as well as for a body of another type, so both cases
    // stop here.
    if (!documentClass.isInstance(responsePayload.getAppBody())) {
      throw new ServiceException(CRPServiceApiResponseCode.INVALID_CRP_RESPONSE,
          "Found null response appBody from CRP");
    }

    BusinessDocument appBody = responsePayload.getAppBody();

    if (appBody == null) {
      throw new ServiceException(CRPServiceApiResponseCode.INVALID_CRP_RESPONSE,
          "Found null response appBody from CRP");
    }

    T response;

    try {
      response = documentClass.cast(appBody);
    } catch (Exception e) {
      throw new ServiceException(CRPServiceApiResponseCode.INVALID_CRP_RESPONSE,
          MessageFormat.format("Unexpected type [{1}] of response appBody from CRP, expected: [{0}]",
              documentClass.getSimpleName(), appBody.getClass().getSimpleName()));
    }

    // A HistoricalMessageResendResponse that is not successful is returned without this error log.
    if (!response.isSuccessResponse() && !(response instanceof HistoricalMessageResendResponse)) {
      log.error("CRP responsed returnCode [{}] with description [{}] of response type [{}]", response.getReturnCode(),
          response.getReturnDesc(), response.getClass().getSimpleName());
    }

    return response;
  }

  /**
   * Records the request, then fetches the file bytes through the download function registered for
   * the message type. The bytes are treated as an error reply only if they parse as a
   * CommonResponseMessage that carries a return code or description.
   */
  @Override
  @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
  public byte[] downloadFileFromCRP(@NonNull CRPMessageRoot<? extends BusinessDocument> messageRoot,
      String parentMessageId) throws ServiceException, CRPServiceException {

    try {
      // The request is saved before the download is attempted. The third argument, which
      // sendMessageToCRP fills with the request ID when it saves a reply, is null here for a
      // request.
      crpMessageService.processAndSaveCRPMessage(messageRoot, null, null, parentMessageId);
    } catch (CRPServiceException e) {
      throw new ServiceException(CRPServiceApiResponseCode.MESSAGE_REQUEST_EXCEPTION,
          MessageFormat.format("Exception found in message request [({0}) {1}]", e.getErrorCode(), e.getErrorMsg()));
    }

    MessageType messageType = messageRoot.getMessageType();

    CRPFileDownloadFunction downloadFunction = crpClientHelper.getFileDownloadFunction(messageType);

    if (downloadFunction == null) {
      throw new ServiceException(CRPServiceApiResponseCode.MESSAGE_TYPE_NOT_SUPPORT_OUTBOUND,
          MessageFormat.format("messageType [{0}] not supported to download file from CRP", messageType));
    }

    byte[] response = downloadFunction.apply(messageRoot);

    try {
      // Example: the bytes of a JSON object with a returnCode field become a CRPServiceException
      // carrying that code. A binary file fails to parse, lands in the IOException branch and is
      // returned unchanged, and JSON that parses with neither field set is also returned as file
      // content.
      CommonResponseMessage resp = objectMapper.readValue(response, CommonResponseMessage.class);
      if (resp.getReturnCode() != null || StringUtils.hasText(resp.getReturnDesc())) {
        throw new CRPServiceException(resp.getReturnCode(), resp.getReturnDesc());
      }
    } catch (IOException e) {
      // Not an error response message, so the content is the downloaded file
    }

    return response;
  }

  /**
   * Saves the request and sends it through the file-upload or the plain-message client function
   * for its message type, then saves the reply linked to the request. Save failures are wrapped as
   * MESSAGE_REQUEST_EXCEPTION before sending and as MESSAGE_RESPONSE_EXCEPTION after it. The reply
   * is returned whatever its return code; extractCRPResponse checks it.
   */
  @Override
  @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
  public CRPMessageRoot<? extends CommonResponseMessage> sendMessageToCRP(
      @NonNull CRPMessageRoot<? extends BusinessDocument> messageRoot, FileRecordDTO fileToUpload,
      String parentMessageId) throws ServiceException {

    try {
      crpMessageService.processAndSaveCRPMessage(messageRoot, fileToUpload, null, parentMessageId);
    } catch (CRPServiceException e) {
      throw new ServiceException(CRPServiceApiResponseCode.MESSAGE_REQUEST_EXCEPTION,
          MessageFormat.format("Exception found in message request [({0}) {1}]", e.getErrorCode(), e.getErrorMsg()));
    }

    String messageId = messageRoot.getMessageId();
    MessageType messageType = messageRoot.getMessageType();

    CRPMessageRoot<? extends CommonResponseMessage> resultRoot;

    // With a file, the serialized message and the file go to the upload function as two multipart
    // parts; without one, the message root is passed to the message function directly.
    if (fileToUpload != null) {
      MultipartFile crpMessage;

      try {
        crpMessage = messageRoot.toMultipartFile(objectMapper);
      } catch (JsonProcessingException e) {
        throw new ServiceException(CRPServiceApiResponseCode.FAILED_TO_SERIALIZE_MESSAGE_PAYLOAD, e);
      }

      CRPFileUploadFunction uploadFunction = crpClientHelper.getFileUploadFunction(messageType);

      if (uploadFunction == null) {
        throw new ServiceException(CRPServiceApiResponseCode.MESSAGE_TYPE_NOT_SUPPORT_OUTBOUND,
            MessageFormat.format("messageType [{0}] not supported to upload file to CRP", messageType));
      }

      resultRoot = uploadFunction.apply(crpMessage, fileToUpload.toMultipartFile());
    } else {
      CRPMessageFunction messageFunction = crpClientHelper.getMessageFunction(messageType);

      if (messageFunction == null) {
        throw new ServiceException(CRPServiceApiResponseCode.MESSAGE_TYPE_NOT_SUPPORT_OUTBOUND,
            MessageFormat.format("messageType [{0}] not supported to send message to CRP", messageType));
      }

      resultRoot = messageFunction.apply(messageRoot);
    }

    if (log.isTraceEnabled()) {
      log.trace("Response from CRP: [{}]", resultRoot);
    }

    // A message that starts a chain has no parent, so its own ID becomes the parent of its reply.
    // For example, a request with ID X and no parent stores its reply with both the request ID and
    // the parent ID set to X.
    if (!StringUtils.hasText(parentMessageId)) {
      parentMessageId = messageId;
    }

    try {
      crpMessageService.processAndSaveCRPMessage(resultRoot, null, messageId, parentMessageId);
    } catch (CRPServiceException e) {
      throw new ServiceException(CRPServiceApiResponseCode.MESSAGE_RESPONSE_EXCEPTION,
          MessageFormat.format("Exception found in message response [({0}) {1}]", e.getErrorCode(), e.getErrorMsg()));
    }

    return resultRoot;
  }

  /**
   * Fills a header with a fresh message ID, the message type derived from the document class, this
   * gateway's participant code as sender and source, the CRP as transport receiver and the given
   * destinations as business destinations, then signs the message. The document class must map to
   * a MessageType; otherwise MESSAGE_TYPE_NOT_SUPPORTED_FOR_DOCUMENT is thrown.
   */
  @Override
  public <T extends BusinessDocument> CRPMessageRoot<T> constructOutwardCRPMessage(T document,
      List<String> destinations, List<EncryptedSymmetricKey> symmetricKeys) throws ServiceException {

    MessageType messageType = MessageType.fromDocumentClass(document.getClass());

    if (messageType == null) {
      throw new ServiceException(CRPServiceApiResponseCode.MESSAGE_TYPE_NOT_SUPPORTED_FOR_DOCUMENT,
          MessageFormat.format("No supported message type for document class [{0}]", document.getClass().getSimpleName()));
    }

    String myParticipantCode = crpConfigurationService.getParticipantCode();

    CRPMessageRoot<T> requestRoot = new CRPMessageRoot<>();
    CRPMessageEnvelope<T> requestEnvelope = new CRPMessageEnvelope<>();
    CRPMessagePayload<T> requestPayload = new CRPMessagePayload<>();

    BusinessApplicationHeader header = new BusinessApplicationHeader();
    header.setMsgId(generateMessageId());
    header.setMsgType(messageType.getCode());

    TransportInformation trans = new TransportInformation();
    trans.setFrom(myParticipantCode);
    trans.setTo(ParticipantCode.CRP.getCode());

    header.setTrans(trans);

    BusinessInformation bnes = new BusinessInformation();
    bnes.setSrc(myParticipantCode);
    bnes.setDest(destinations);

    header.setBnes(bnes);
    header.setCreationDateTime(new Date());

    requestPayload.setAppHeader(header);
    requestPayload.setAppBody(document);
    requestPayload.setEncryptedSymmetricKeys(symmetricKeys);

    requestEnvelope.setPayload(requestPayload);
    requestRoot.setCrpMessage(requestEnvelope);

    // Signing has to come last because signMessage serializes the whole payload, so any later
    // change to the header, body or keys would no longer match the signature. The signature itself
    // sits on the envelope, outside the signed payload.
    String signature = signMessage(requestRoot);
    requestEnvelope.setSignature(signature);

    return requestRoot;
  }

  protected String getParticipantCode() throws ServiceException {
    return crpConfigurationService.getParticipantCode();
  }

  /**
   * Accepts 0 to 21 characters drawn from ASCII letters, digits, space and the listed punctuation;
   * the pattern is compiled again on each call.
   */
  protected boolean validateMessageReference(String messageReference) {
    String messageReferencePattern = "^[a-zA-Z0-9 !@#\\$%\\^&\\*\\(\\)_\\+~\\{\\}\\|:\"<>\\?\\`\\-=\\\\;',\\./]{0,21}$";

    return Pattern.matches(messageReferencePattern, messageReference);
  }

  protected String generateMessageId() throws ServiceException {
    return generateMessageId(new Date(), null);
  }

  /**
   * Builds "M" followed by the participant code, the creation date as yyyyMMdd and the reference.
   * A null date means now, and a blank reference is replaced by a generated one. Example: a
   * three-character participant code and a generated 18-character reference give an ID of 1 + 3 +
   * 8 + 18 = 30 characters.
   */
  protected String generateMessageId(Date creationDate, String reference) throws ServiceException {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    if (creationDate == null) {
      creationDate = new Date();
    }

    String fileNameFormat = "M{participantCode}{creationDate}{others}";

    if (!StringUtils.hasText(reference)) {
      reference = generateMessageReference();
    }

    // A reference longer than 21 characters, or one holding a character outside the allowed set,
    // is rejected with INVALID_MESSAGE_REFERENCE.
    if (reference.length() > 21 || !validateMessageReference(reference)) {
      throw new ServiceException(CRPServiceApiResponseCode.INVALID_MESSAGE_REFERENCE,
          MessageFormat.format("Invalid message reference [{0}]", reference));
    }

    Map<String, Object> argsMap = new HashMap<>();
    argsMap.put("participantCode", getParticipantCode());
    argsMap.put("creationDate", sdf.format(creationDate));
    argsMap.put("others", reference);

    return NamedMessageFormat.format(fileNameFormat, argsMap);
  }

  /**
   * Joins six digits of the current time as HHmmss with the last 12 characters of a random UUID
   * string, which is 36 characters long and cut from index 24. That gives 18 digits and lowercase
   * hex letters, within the 21-character reference limit and the allowed character set.
   */
  protected String generateMessageReference() {
    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
    String time = sdf.format(new Date());
    return time + UUID.randomUUID().toString().substring(24);
  }

  /**
   * Asks account management only while no secret is cached. A null key or a blank secret leaves
   * the cache empty and throws MESSAGE_SIGNING_SECRET_NOT_SET, and the lookup is retried on the
   * next call.
   */
  protected String getSigningSecret() throws ServiceException {
    if (!StringUtils.hasText(sharedSecret)) {
      MessageSigningKeyDTO signingKey = messageSigningSecretService.getActiveMessageSigningKey();

      if (signingKey != null) {
        sharedSecret = signingKey.getSigningSecret();
      }
    }

    if (!StringUtils.hasText(sharedSecret)) {
      throw new ServiceException(ApiResponseCode.MESSAGE_SIGNING_SECRET_NOT_SET,
          "No active message signing secret have been set in account management");
    }

    return sharedSecret;
  }

  /**
   * The Assert checks throw IllegalArgumentException for a missing root, envelope or payload. Only
   * the payload is serialized and signed, with its bytes taken in the platform default charset, so
   * the envelope's signature field plays no part in the signature.
   */
  protected String signMessage(CRPMessageRoot<? extends BusinessDocument> message) throws ServiceException {
    Assert.notNull(message, "Root message cannot be null when signMessage");
    Assert.notNull(message.getCrpMessage(), "Message content cannot be null when signMessage");
    Assert.notNull(message.getCrpMessage().getPayload(), "Message payload cannot be null when signMessage");

    String payload;

    try {
      payload = objectMapper.writeValueAsString(message.getCrpMessage().getPayload());
    } catch (JsonProcessingException e) {
      throw new ServiceException(CRPServiceApiResponseCode.FAILED_TO_SERIALIZE_MESSAGE_PAYLOAD, e);
    }

    String sharedSecret = getSigningSecret();

    return CRPMessageSigningUtils.sign(payload.getBytes(), sharedSecret);
  }

  /**
   * Returns false when the root, envelope or signature is missing. Otherwise it recomputes the
   * signature over the payload with the cached secret and compares the strings, so it matches only
   * if the payload serializes to the same JSON as when it was signed and the same secret is in
   * use.
   */
  protected boolean verifyMessage(CRPMessageRoot<? extends BusinessDocument> message) throws ServiceException {
    if (message == null || message.getCrpMessage() == null || !StringUtils.hasText(message.getCrpMessage().getSignature())) {
      return false;
    }

    String signature = signMessage(message);

    return message.getCrpMessage().getSignature().equals(signature);
  }

}
