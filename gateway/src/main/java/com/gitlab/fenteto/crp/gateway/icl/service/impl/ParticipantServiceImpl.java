/*
 * Serves participant data from the local store, refreshing it through the CRP participant service
 * when the stored data was not updated since the start of the current UTC day. Both lookups follow
 * the same path: read from the DAO, judge staleness from last-updated times, call the remote
 * retrieval, read the DAO again, and throw a ServiceException only if nothing is left. A failed
 * refresh is logged and swallowed, so the older stored data is still used.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPParticipantDAO;
import com.gitlab.fenteto.crp.gateway.icl.dao.ParticipantCertificateDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPParticipantDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.ParticipantCertificateDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPParticipant;
import com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.ParticipantType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPParticipantMapper;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.ParticipantCertificateMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CRPParticipantStatus;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPParticipantService;
import com.gitlab.fenteto.crp.gateway.icl.service.IParticipantService;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParticipantServiceImpl implements IParticipantService{
	private static final Logger log = LoggerFactory.getLogger(ParticipantServiceImpl.class);
	
	@Autowired
	private ParticipantCertificateDAO participantCertificateDAO;
	@Autowired
	private CRPParticipantDAO crpParticipantDAO;
	@Autowired
	private ICRPParticipantService crpParticipantService;
	
    /**
     * Codes that stand for groups of participants rather than one participant; Arrays.asList gives
     * a fixed-size list, and only isIndividualParticipantCode reads it.
     */
    private List<String> groupedParticipantCodes = Arrays.asList(ParticipantCode.ALL_PARTICIPANT.getCode(),
						    			ParticipantCode.ALL_CRA_PARTICIPANT.getCode(),
						    			ParticipantCode.ALL_CP_PARTICIPANT.getCode());
    
    @Override
	public ParticipantCertificateDTO getParticipantEncryptionCertificate(String participantCode) throws ServiceException {
    	// The check is true for the three grouped codes, so those are rejected here before any DAO
    	// lookup.
    	if (isIndividualParticipantCode(participantCode)) {
    		throw new ServiceException(CRPServiceApiResponseCode.NOT_SUPPORTED_GROUPED_PARTICIPANT_CODE, "Grouped participant code not supported on getting encryption certificate");
    	}
		ParticipantCertificate cert = participantCertificateDAO.findLatestActiveCertificateByParticipantCode(participantCode);
		boolean updateCert = true;
		if (cert != null) {
			Instant lastUpdatedTime = cert.getLastUpdatedTime().toInstant();
			// Instant truncation works in UTC: at 15:30 UTC the cutoff is 00:00 UTC that day, so a
			// certificate updated at 09:00 today is kept, while one updated at 23:00 yesterday
			// triggers a refresh; a time exactly at midnight also refreshes because isAfter is
			// strict.
			if (lastUpdatedTime.isAfter(Instant.now().truncatedTo(ChronoUnit.DAYS))) {
				updateCert = false;
			}
		}
		
		if (updateCert) {
			try {
				crpParticipantService.retrieveCRPParticipantEncryptionCertificates(Arrays.asList(participantCode));
				log.info("Successfully updated CRP participant encryption certificates for [{}]", participantCode);
				// The retrieval's return value is not used; the store is read again, and this
				// replaces any stale certificate, so a successful call that stored nothing leaves
				// cert null.
				cert = participantCertificateDAO.findLatestActiveCertificateByParticipantCode(participantCode);
			} catch (ServiceException se) {
				// On failure cert keeps the value read earlier, stale or null; null leads to the
				// not-found exception below.
				log.error("Failed to retrive CRP participant encryption certificates for [{}]", participantCode);
			}
		}
		
		if (cert == null) {
			throw new ServiceException(CRPServiceApiResponseCode.PARTICIPANT_CERT_NOT_FOUND, "Encryption certificate not found for participant: " + participantCode);
		}
		return ParticipantCertificateMapper.MAPPER.toDTO(cert);
	}

	public List<CRPParticipantDTO> listAllAvailableCRAParticipant() throws ServiceException {
		List<CRPParticipant> participants = crpParticipantDAO.findAllByParticipantTypeAndStatusIn(ParticipantType.CRA, Arrays.asList(CRPParticipantStatus.ACTIVE, CRPParticipantStatus.NEW));
		
		boolean updateParticipant = true;
		if (participants != null && !participants.isEmpty()) {
			// The oldest last-updated time decides, so one stale participant is enough to refresh
			// the whole list.
			Optional<Date> minDate = participants.stream().map(p -> p.getLastUpdatedTime()).min(Date::compareTo);
			if (minDate.isPresent() && minDate.get().toInstant().isAfter(Instant.now().truncatedTo(ChronoUnit.DAYS))) {
				updateParticipant = false;
			}
		}
		
		if (updateParticipant) {
			try {
				crpParticipantService.retrieveCRAParticipantList();
				log.info("Successfully updated CRA participant list");
				// As with certificates, the list is read again from the store after a successful
				// retrieval and replaces the earlier one.
				participants = crpParticipantDAO.findAllByParticipantTypeAndStatusIn(ParticipantType.CRA, Arrays.asList(CRPParticipantStatus.ACTIVE, CRPParticipantStatus.NEW));
			} catch (ServiceException se) {
				log.error("Failed to update CRA participant list");
			}
		}
		
		// Callers never receive an empty list: no records after the refresh, or after a failed
		// refresh, ends in this exception.
		if (participants == null || participants.isEmpty()) {
			throw new ServiceException(CRPServiceApiResponseCode.CRA_PARTICIPANT_LIST_EMPTY, "CRA participants list record not found");
		}
		
		return CRPParticipantMapper.MAPPER.toDTOs(participants);
	}

	@Override
	public List<String> getAllParticipantCodeForDataSubmission() throws ServiceException {
		List<String> participantCodes = new ArrayList<>();
		// Codes keep the order the DAO returned, and an exception from the lookup passes straight
		// to the caller.
		List<CRPParticipantDTO> allParticipant = this.listAllAvailableCRAParticipant();
		for (CRPParticipantDTO participant : allParticipant) {
			participantCodes.add(participant.getParticipantCode());
		}
		return participantCodes;
	}
	

	/**
	 * True only when the code equals one of the grouped codes; List.contains compares with equals,
	 * so a null code gives false.
	 */
	public boolean isIndividualParticipantCode(String participantCode) {
		return this.groupedParticipantCodes.contains(participantCode);
	}
	
}
