/*
 * Holds the approval request list query as plain mutable fields; Lombok generates getters,
 * setters, equals, hashCode and toString over every field, so two criteria holding the same values
 * compare equal.
 */
package com.gitlab.fenteto.crp.gateway.approval.dto.criteria;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;

import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Filters and paging of the approval request list. Unset filters apply no condition.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ListApprovalRequestCriteria {
    public static final int DEFAULT_PAGE = 0;
    public static final int DEFAULT_SIZE = 10;

    private Long id;

    private Long originalId;

    private String approvalRequestId;

    private List<ApprovalActionType> requestTypes;

    private String requestUser;

    private Date createDatetimeFrom;

    private Date createDatetimeTo;

    private List<String> roles;

    private String department;

    /**
     * A new criteria starts at DEFAULT_PAGE and DEFAULT_SIZE, so one built without setters asks
     * for page 0 with 10 records; calling a setter with null replaces the default with null.
     */
    private Integer page = DEFAULT_PAGE;

    private Integer size = DEFAULT_SIZE;
}
