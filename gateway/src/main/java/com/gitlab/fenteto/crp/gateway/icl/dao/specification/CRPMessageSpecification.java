/*
 * Builds the JPA criteria filter for listing CRP messages: each filter set in the criteria adds
 * one condition, ANDed through the base class, while blank strings, null values and empty lists
 * add nothing. With null criteria the result is null, which Spring Data treats as no restriction.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao.specification;

import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPMessageCriteria;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.lormetec.common.date.util.DateUtils;

import java.util.Date;
import java.util.List;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.util.StringUtils;

public class CRPMessageSpecification extends BaseJpaSpecification<CRPMessage, ListCRPMessageCriteria> {
    private static final long serialVersionUID = 6341565177324702059L;

    public CRPMessageSpecification(ListCRPMessageCriteria criteria) {
        super(criteria);
    }

    @Override
    public Predicate toPredicate(Root<CRPMessage> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // Reset so a second call on the same instance, such as for a count query, starts empty
        // instead of ANDing onto the conditions of the first call.
        this.predicate = null;
        if (super.criteria == null) {
            return null;
        }
        List<MessageType> messageTypes = criteria.getMessageTypes();
        if (messageTypes != null && !messageTypes.isEmpty()) {
            super.and(cb, root.get("messageType").in(messageTypes));
        }
        
        if (StringUtils.hasText(criteria.getMessageId())) {
            super.and(cb, cb.equal(root.get("messageId"), criteria.getMessageId()));
        }

        if (StringUtils.hasText(criteria.getSource())) {
            super.and(cb, cb.equal(root.get("source"), criteria.getSource()));
        }

        if (StringUtils.hasText(criteria.getDestination())) {
            // Destinations are stored comma-joined, so one code is matched as a substring.
            super.and(cb, cb.like(root.get("destination"), "%" + criteria.getDestination() + "%"));
        }

        if (StringUtils.hasText(criteria.getDcrReferenceId())) {
            super.and(cb, cb.equal(root.get("dcrReferenceId"), criteria.getDcrReferenceId()));
        }

        if (StringUtils.hasText(criteria.getFileName())) {
            // The inner join is added only for this filter, so messages without a file record drop
            // out only when a file name is given.
            super.and(cb, cb.equal(root.join("fileRecord", JoinType.INNER).get("fileName"), criteria.getFileName()));
        }
        
        List<CRPMessageStatus> statuses = criteria.getStatuses();
        if (statuses != null && !statuses.isEmpty()) {
            super.and(cb, root.get("messageStatus").in(statuses));
        }
        
        // Both bounds are whole days: a from at 15:20 on day D and a to at 09:00 on day D+2 match
        // creation times from the start of day D up to, but not including, the start of day D+3.
        if (criteria.getCreateDatetimeFrom() != null) {
            super.and(cb, cb.greaterThanOrEqualTo(root.get("creationTime"), DateUtils.truncateToDate(Date.from(criteria.getCreateDatetimeFrom()))));
        }
        if (criteria.getCreateDatetimeTo() != null) {
            super.and(cb, cb.lessThan(root.get("creationTime"), DateUtils.addDays(DateUtils.truncateToDate(Date.from(criteria.getCreateDatetimeTo())), 1)));
        }
        // Rows whose resolved is null are dropped too, since a SQL comparison with null is never
        // true.
        if (criteria.getExcludeResolved() == Boolean.TRUE) {
            super.and(cb, cb.notEqual(root.get("resolved"), Boolean.TRUE));
        }
        return super.predicate;
    }

}
