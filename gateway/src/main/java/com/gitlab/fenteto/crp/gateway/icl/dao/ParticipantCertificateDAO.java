/*
 * Repository for participant certificates that adds a default method picking the certificate
 * currently in effect for a participant, plus a bulk lookup by codes.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao;

import com.gitlab.fenteto.crp.gateway.icl.dao.specification.ParticipantCertificationSpecification;
import com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ParticipantCertificateDAO extends CrudRepository<ParticipantCertificate, Long>, JpaSpecificationExecutor<ParticipantCertificate> {
    default ParticipantCertificate findLatestActiveCertificateByParticipantCode(String participantCode) {
        // The specification keeps only certificates whose effective window contains the current
        // time, narrowed to this participant code when it has text.
        ParticipantCertificationSpecification specification = new ParticipantCertificationSpecification(participantCode);
        Sort sort = Sort.by(Sort.Direction.DESC, "effectiveEndTime");
        // Page zero of size one, sorted by end time descending, so the certificate valid furthest
        // ahead is returned, or null when none is in effect.
        Pageable page = PageRequest.of(0, 1, sort);
        Page<ParticipantCertificate> result = findAll(specification, page);
        return result.getTotalElements() > 0 ? result.get().findFirst().orElse(null) : null;
    }
    
    List<ParticipantCertificate> findAllByParticipantCodeIn(List<String> participantCodes);
}
