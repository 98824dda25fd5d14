/*
 * Holds a history entry for an approval request. It has the same fields as the live request DTO
 * plus originalId, execStatus and execErrorMessage. Lombok builds the accessors, equals, hashCode
 * and toString from every field. getReferenceData picks the argument list the same way as the live
 * DTO.
 */
package com.gitlab.fenteto.crp.gateway.approval.dto;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ExecutionStatus;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EqualsAndHashCode
@ToString
public class ApprovalRequestHistoryDTO {
    @Getter
    @Setter
    private Long id;

    @Getter
    @Setter
    private Long originalId;

    @Getter
    @Setter
    private String requestId;

    @Getter
    @Setter
    private ApprovalActionType approvalActionType;

    @Getter
    @Setter
    private Long uploadReferenceId;

    @Getter
    @Setter
    private ApprovalRequestReferenceDTO approvalRequestReference;

    @Getter
    @Setter
    private String requiredRole;

    @Getter
    @Setter
    private String department;

    @Getter
    @Setter
    private ApprovalStatus status;

    @Getter
    @Setter
    private ExecutionStatus execStatus;

    @Getter
    @Setter
    private String execErrorMessage;

    @Getter
    @Setter
    private String requestUser;

    @Getter
    @Setter
    private String approveUser;

    @Getter
    @Setter
    private Date createdTime;

    @Getter
    @Setter
    private Date updatedTime;

    /**
     * Get the reference data of the request as an arg list
     * @return arg list
     */
    public List<Object> getReferenceData() {
        // The upload id takes precedence over approvalRequestReference when both are set. For
        // example, uploadReferenceId 7 yields a single map {uploadReferenceId=7} wrapped in a
        // list.
        if (uploadReferenceId != null) {
            Map<String, Long> data = new HashMap<>();
            data.put("uploadReferenceId", uploadReferenceId);
            // The list is fixed-size because it comes from Arrays.asList, so adding an element
            // throws.
            return Arrays.asList(data);
        } else if (approvalRequestReference != null) {
            return approvalRequestReference.getArgs();
        } else {
            // Null rather than an empty list when no reference is stored, so callers must guard
            // against it.
            return null;
        }
    }
}
