/*
 * Converts a participant certificate entity into its DTO by copying the id, participant code,
 * certificate type, encoded certificate, effective start and end times and last update time; there
 * is no reverse direction.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.ParticipantCertificateDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate;

public class ParticipantCertificateMapperImpl implements ParticipantCertificateMapper {

    public ParticipantCertificateMapperImpl() {
    }

    @Override
    public ParticipantCertificateDTO toDTO(ParticipantCertificate participantCertificate) {
        // A null entity returns null. The other values are handed over exactly as the getters
        // return them, with no copying or checks, so an end time earlier than the start time
        // passes through unchanged.
        if ( participantCertificate == null ) {
            return null;
        }

        ParticipantCertificateDTO participantCertificateDTO = new ParticipantCertificateDTO();

        participantCertificateDTO.setId( participantCertificate.getId() );
        participantCertificateDTO.setParticipantCode( participantCertificate.getParticipantCode() );
        participantCertificateDTO.setCertType( participantCertificate.getCertType() );
        participantCertificateDTO.setEncodedCertificate( participantCertificate.getEncodedCertificate() );
        participantCertificateDTO.setEffectiveStartTime( participantCertificate.getEffectiveStartTime() );
        participantCertificateDTO.setEffectiveEndTime( participantCertificate.getEffectiveEndTime() );
        participantCertificateDTO.setLastUpdatedTime( participantCertificate.getLastUpdatedTime() );

        return participantCertificateDTO;
    }
}
