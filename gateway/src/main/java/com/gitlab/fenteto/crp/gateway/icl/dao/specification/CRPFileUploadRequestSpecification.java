/*
 * Turns an upload request search form into a JPA criteria predicate, where each filled-in field
 * adds one condition joined through the inherited and helper. Text fields mostly match as
 * substrings and codes as exact values. The date range covers whole days, and the message id field
 * accepts either a CRP message id or an upload id written as U plus the request number.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao.specification;

import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPFileUploadRequestCriteria;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.lormetec.common.date.util.DateUtils;

import java.util.List;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.util.StringUtils;

public class CRPFileUploadRequestSpecification extends BaseJpaSpecification<CRPFileUploadRequest, ListCRPFileUploadRequestCriteria> {
    private static final long serialVersionUID = 6341565177324702059L;

    public CRPFileUploadRequestSpecification(ListCRPFileUploadRequestCriteria criteria) {
        super(criteria);
    }

    @Override
    public Predicate toPredicate(Root<CRPFileUploadRequest> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // Cleared first because the result is built up in the inherited predicate field, and the
        // same instance may be asked for a predicate more than once.
        this.predicate = null;
        if (super.criteria == null) {
            return null;
        }
        
        // Left joins let a request match through its message's file record or through its
        // temporary file, even when the other one is absent.
        if (StringUtils.hasText(criteria.getOriginalFileName())) {
            super.and(cb, cb.or(
                    cb.like(root.join("crpMessage", JoinType.LEFT).join("fileRecord", JoinType.LEFT).get("originalFileName"), "%" + criteria.getOriginalFileName() + "%"),
                    cb.like(root.join("tempFile", JoinType.LEFT).get("originalFileName"), "%" + criteria.getOriginalFileName() + "%")
            ));
        }
        
        List<UploadActionType> uploadActionTypes = criteria.getUploadActionTypes();
        if (uploadActionTypes != null && !uploadActionTypes.isEmpty()) {
            super.and(cb, root.get("actionType").in(uploadActionTypes));
        }

        Long uploadId = extractUploadId(criteria.getMessageId());
        
        // An id such as U42 becomes an exact match on request id 42; anything else, including U4x,
        // is compared with the joined message's messageId.
        if (StringUtils.hasText(criteria.getMessageId())) {
            if (uploadId != null) {
                super.and(cb, cb.equal(root.get("id"), uploadId));
            } else {
                super.and(cb, cb.equal(root.join("crpMessage", JoinType.INNER).get("messageId"), criteria.getMessageId()));
            }
        }

        if (StringUtils.hasText(criteria.getDcrReferenceId())) {
            // Matches the DCR reference against the linked DCR message's reference. Requests
            // without one are excluded.
            super.and(cb, cb.equal(root.join("dcrMessage", JoinType.INNER).get("dcrReferenceId"), criteria.getDcrReferenceId()));
        }
        if (StringUtils.hasText(criteria.getTargetedCRA())) {
            super.and(cb, cb.like(root.get("targetedCRA"), "%" + criteria.getTargetedCRA() + "%"));
        }
        // Inner joins here drop requests with no message or no file record, unlike the left joins
        // used for the original file name.
        if (StringUtils.hasText(criteria.getFileName())) {
            super.and(cb, cb.equal(root.join("crpMessage", JoinType.INNER).join("fileRecord", JoinType.INNER).get("fileName"), criteria.getFileName()));
        }
        
        if (criteria.getChannel() != null) {
            super.and(cb, cb.equal(root.get("channel"), criteria.getChannel()));
        }
        if (StringUtils.hasText(criteria.getUsername())) {
            super.and(cb, cb.like(root.get("createdUserName"), "%" + criteria.getUsername() + "%"));
        }
        List<MessageStatus> statuses = criteria.getStatuses();
        if (statuses != null && !statuses.isEmpty()) {
            super.and(cb, root.get("status").in(statuses));
        }
        
        if (StringUtils.hasText(criteria.getDepartmentCode())) {
            super.and(cb, cb.equal(root.get("departmentCode"), criteria.getDepartmentCode()));
        }
        
        // The from date is truncated to the start of its day and included.
        if (criteria.getCreateDatetimeFrom() != null) {
            super.and(cb, cb.greaterThanOrEqualTo(root.get("creationTime"), DateUtils.truncateToDate(criteria.getCreateDatetimeFrom())));
        }
        if (criteria.getCreateDatetimeTo() != null) {
            // Truncating and adding one day with a strict bound keeps all of the to day, so 14:30
            // on that day passes and the midnight after it does not.
            super.and(cb, cb.lessThan(root.get("creationTime"), DateUtils.addDays(DateUtils.truncateToDate(criteria.getCreateDatetimeTo()), 1)));
        }
        if (StringUtils.hasText(criteria.getMessageRemark())) {
            super.and(cb, cb.like(root.get("messageRemark"), "%" + criteria.getMessageRemark() + "%"));
        }
        // Only an explicit TRUE applies this filter; null or FALSE leaves resolved requests in.
        if (criteria.getExcludeResolved() == Boolean.TRUE) {
            super.and(cb, cb.notEqual(root.get("resolved"), Boolean.TRUE));
        }
        
        return super.predicate;
    }
    
    /**
     * Returns the number after a leading U, or null when the id is blank, lacks the U, or the rest
     * is not a valid long; U007 gives 7.
     */
    private Long extractUploadId(String messageId) {
        if (StringUtils.hasText(messageId) && messageId.startsWith("U")) {
            String uploadId = messageId.substring(1);
            try {
                return Long.parseLong(uploadId);
            } catch(NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
