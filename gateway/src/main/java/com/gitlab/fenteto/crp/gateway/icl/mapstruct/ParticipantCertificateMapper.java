/*
 * Declares a one-way conversion from the participant certificate entity to its DTO, plus a shared
 * MAPPER instance loaded through the MapStruct factory.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.ParticipantCertificateDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ParticipantCertificateMapper {

    ParticipantCertificateMapper MAPPER = Mappers.getMapper(ParticipantCertificateMapper.class);

    ParticipantCertificateDTO toDTO(ParticipantCertificate participantCertificate);

}
