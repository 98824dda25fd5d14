/*
 * Refreshes two locally stored reference sets from the CRP: the list of CRA participants and the
 * encryption certificates of given participants. Each method builds an enquiry document, has
 * ICRPOutwardMessageService construct a signed message addressed only to the CRP, sends it and
 * extracts the typed response. On success with a non-empty result it saves the new rows before
 * deleting the previously stored ones. Each runs in its own new transaction that rolls back on any
 * Throwable, so a failed refresh leaves the stored data as it was and does not touch the caller's
 * transaction.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPParticipantDAO;
import com.gitlab.fenteto.crp.gateway.icl.dao.ParticipantCertificateDAO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPParticipant;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.ParticipantType;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.ParticipantCertificate;
import com.gitlab.fenteto.crp.gateway.icl.message.model.ParticipantDetail;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReferenceAgencyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.EncryptionCertificateEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.EncryptionCertificateEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.ParticipantListingResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPParticipantService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class CRPParticipantServiceImpl implements ICRPParticipantService {

  private static final Logger log = LoggerFactory.getLogger(CRPParticipantServiceImpl.class);

  @Autowired
  private ICRPOutwardMessageService crpOutwardMessageService;

  @Autowired
  private CRPParticipantDAO crpParticipantDAO;

  @Autowired
  private ParticipantCertificateDAO participantCertificateDAO;

  /**
   * Single-element list holding the CRP code, used as the business destination for every enquiry
   * sent from here.
   */
  private static final List<String> CRP_DESTINATIONS = Arrays.asList(ParticipantCode.CRP.getCode());

  @Override
  @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Throwable.class)
  public void retrieveCRAParticipantList() throws ServiceException {
    CreditReferenceAgencyEnquiryRequest request = new CreditReferenceAgencyEnquiryRequest();

    CRPMessageRoot<CreditReferenceAgencyEnquiryRequest> message = crpOutwardMessageService.constructOutwardCRPMessage(request,
        CRP_DESTINATIONS, null);

    // No file and no parent ID are passed, so the enquiry starts its own message chain.
    CRPMessageRoot<? extends CommonResponseMessage> responseRoot = crpOutwardMessageService.sendMessageToCRP(message, null, null);
    ParticipantListingResponse response = crpOutwardMessageService.extractCRPResponse(responseRoot, ParticipantListingResponse.class);

    // A failed reply leaves the stored list untouched; extractCRPResponse has already logged the
    // return code.
    if (!response.isSuccessResponse()) {
      log.warn("Skip updating the CRA participant list from CRP since error occurred");
      return;
    }

    List<ParticipantDetail> participants = response.getResults();

    // An empty listing returns before any delete, so an empty answer never wipes the stored CRA
    // rows.
    if (participants == null || participants.isEmpty()) {
      return;
    }

    // Old rows are read before the new ones are saved, so the later delete removes only the
    // previous set and not the rows just written.
    List<CRPParticipant> oldEntities = crpParticipantDAO.findAllByParticipantType(ParticipantType.CRA);
    
    // One timestamp is shared by every row written in a single refresh.
    Date now = new Date();

    List<CRPParticipant> entities = participants.stream().map(participant -> {
      CRPParticipant entity = new CRPParticipant();
      entity.setParticipantCode(participant.getParticipantCode());
      entity.setParticipantType(ParticipantType.CRA);
      // A participant without a status makes this line throw, which rolls the whole refresh back.
      entity.setStatus(participant.getStatus().getStatus());
      entity.setEffectiveTime(participant.getEffectiveDateTime());
      entity.setFullNameEn(participant.getFullName());
      entity.setShortName(participant.getShortName());
      entity.setMaintenance(participant.getMaintenance());
      entity.setMergedParticipantCode(participant.getMergedParticipantCode());
      entity.setLastUpdatedTime(now);
      return entity;
    }).collect(Collectors.toList());

    // Saving before deleting inside the one transaction replaces the stored set as a whole when it
    // commits, or leaves it unchanged if anything fails.
    crpParticipantDAO.saveAll(entities);
    crpParticipantDAO.deleteAll(oldEntities);
  }

  @Override
  @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Throwable.class)
  public void retrieveCRPParticipantEncryptionCertificates(List<String> participantCodes) throws ServiceException {
    EncryptionCertificateEnquiryRequest request = new EncryptionCertificateEnquiryRequest();
    // The codes go into the request as given and also select which stored certificates are
    // replaced; certificates of other participants are left alone.
    request.setParticipantCodes(participantCodes);

    CRPMessageRoot<EncryptionCertificateEnquiryRequest> message = crpOutwardMessageService.constructOutwardCRPMessage(request,
        CRP_DESTINATIONS, null);

    CRPMessageRoot<? extends CommonResponseMessage> responseRoot = crpOutwardMessageService.sendMessageToCRP(message, null, null);
    EncryptionCertificateEnquiryResponse response = crpOutwardMessageService.extractCRPResponse(responseRoot,
        EncryptionCertificateEnquiryResponse.class);

    if (!response.isSuccessResponse()) {
      log.warn("Skip updating the encryption certificate of [{}] from CRP since error occurred", participantCodes);
      return;
    }

    List<ParticipantCertificate> certificateList = response.getCertificateList();

    // Loaded before the empty check, unlike in the CRA refresh, but only deleted once new
    // certificates exist; an empty list returns with the old certificates kept.
    List<com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate> oldEntities = participantCertificateDAO
        .findAllByParticipantCodeIn(participantCodes);

    if (certificateList == null || certificateList.isEmpty()) {
      return;
    }

    Date now = new Date();

    List<com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate> entities = certificateList.stream()
        .map(cert -> {
          // The entity class is fully qualified because the message-model ParticipantCertificate
          // is imported under the same simple name.
          com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate entity = new com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate();
          entity.setParticipantCode(cert.getParticipantCode());
          // The certificate type is stored as its code rather than as the type object.
          entity.setCertType(cert.getCertType().getCode());
          entity.setEncodedCertificate(cert.getCert());
          entity.setEffectiveStartTime(cert.getEffectiveStartDateTime());
          entity.setEffectiveEndTime(cert.getEffectiveEndDateTime());
          entity.setLastUpdatedTime(now);
          return entity;
        }).collect(Collectors.toList());

    participantCertificateDAO.saveAll(entities);
    participantCertificateDAO.deleteAll(oldEntities);
  }
}
