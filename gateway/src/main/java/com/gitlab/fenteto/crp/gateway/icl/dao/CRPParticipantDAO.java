/*
 * Spring Data repository for participants keyed by a Long id, listing them by participant type,
 * either for every status or only for statuses in the given list.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao;

import com.gitlab.fenteto.crp.gateway.icl.entity.CRPParticipant;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.ParticipantType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CRPParticipantStatus;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CRPParticipantDAO extends CrudRepository<CRPParticipant, Long> {
    List<CRPParticipant> findAllByParticipantType(ParticipantType type);
    
    List<CRPParticipant> findAllByParticipantTypeAndStatusIn(ParticipantType type, List<CRPParticipantStatus> statusList);
}
