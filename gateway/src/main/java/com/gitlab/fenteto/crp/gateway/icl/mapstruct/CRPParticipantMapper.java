/*
 * Declares the MapStruct mapping from CRPParticipant entities to CRPParticipantDTOs, one at a time
 * or over any Iterable, with a shared instance held in MAPPER.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPParticipantDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPParticipant;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CRPParticipantMapper {

    CRPParticipantMapper MAPPER = Mappers.getMapper(CRPParticipantMapper.class);

    CRPParticipantDTO toDTO(CRPParticipant crpParticipant);

    List<CRPParticipantDTO> toDTOs(Iterable<CRPParticipant> crpParticipants);

}
