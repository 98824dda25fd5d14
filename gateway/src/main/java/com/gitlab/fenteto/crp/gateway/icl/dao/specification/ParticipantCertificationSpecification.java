/*
 * Selects participant certificates in effect at the moment the predicate is built, optionally for
 * a single participant code; a blank or null code leaves every participant in.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao.specification;

import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.fenteto.crp.gateway.icl.entity.ParticipantCertificate;

import java.util.Date;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.util.StringUtils;

public class ParticipantCertificationSpecification extends BaseJpaSpecification<ParticipantCertificate, String> {
    private static final long serialVersionUID = 2642062903839854569L;

    public ParticipantCertificationSpecification(String participantCode) {
        super(participantCode);
    }
    
    @Override
    public Predicate toPredicate(Root<ParticipantCertificate> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        this.predicate = null;
        // One timestamp serves both bounds, so both test the same instant.
        Date now = new Date();

        if (StringUtils.hasText(super.criteria)) {
            super.and(cb,
                    cb.equal(root.get("participantCode"), criteria)
            );
        }

        // Start is inclusive and end exclusive, so a certificate whose end time equals now is
        // already left out.
        super.and(cb, cb.lessThanOrEqualTo(root.get("effectiveStartTime"), now)
        );
        super.and(cb, cb.greaterThan(root.get("effectiveEndTime"), now)
        );
        return super.predicate;
    }
}
