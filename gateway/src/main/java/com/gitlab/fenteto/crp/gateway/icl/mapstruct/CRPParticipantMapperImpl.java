/*
 * Copies every CRPParticipant field, including the id and the last-updated time, into a new
 * CRPParticipantDTO. The Iterable method converts a collection by calling that single-item method
 * for each element.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPParticipantDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPParticipant;

import java.util.ArrayList;
import java.util.List;

public class CRPParticipantMapperImpl implements CRPParticipantMapper {

    @Override
    public CRPParticipantDTO toDTO(CRPParticipant crpParticipant) {
        // A null participant maps to null, and toDTOs then stores it as a null list entry.
        if ( crpParticipant == null ) {
            return null;
        }

        CRPParticipantDTO cRPParticipantDTO = new CRPParticipantDTO();

        cRPParticipantDTO.setId( crpParticipant.getId() );
        cRPParticipantDTO.setParticipantCode( crpParticipant.getParticipantCode() );
        cRPParticipantDTO.setParticipantType( crpParticipant.getParticipantType() );
        cRPParticipantDTO.setStatus( crpParticipant.getStatus() );
        cRPParticipantDTO.setEffectiveTime( crpParticipant.getEffectiveTime() );
        cRPParticipantDTO.setFullNameEn( crpParticipant.getFullNameEn() );
        cRPParticipantDTO.setShortName( crpParticipant.getShortName() );
        cRPParticipantDTO.setMaintenance( crpParticipant.getMaintenance() );
        cRPParticipantDTO.setMergedParticipantCode( crpParticipant.getMergedParticipantCode() );
        cRPParticipantDTO.setLastUpdatedTime( crpParticipant.getLastUpdatedTime() );

        return cRPParticipantDTO;
    }

    @Override
    public List<CRPParticipantDTO> toDTOs(Iterable<CRPParticipant> crpParticipants) {
        if ( crpParticipants == null ) {
            return null;
        }

        // The input is only an Iterable with no known size, so the list starts at default capacity
        // and grows. An empty input gives an empty list and a null input gives null.
        List<CRPParticipantDTO> list = new ArrayList<CRPParticipantDTO>();
        for ( CRPParticipant crpParticipant : crpParticipants ) {
            list.add( toDTO( crpParticipant ) );
        }

        return list;
    }
}
