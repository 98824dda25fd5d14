/*
 * Carries one approval request: the action type, the required role, department, status, requesting
 * and approving users and timestamps. Lombok builds the accessors, equals, hashCode and toString
 * from all fields. getReferenceData turns whichever reference is set into an argument list.
 */
package com.gitlab.fenteto.crp.gateway.approval.dto;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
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
public class ApprovalRequestDTO {
    @Getter
    @Setter
    private Long id;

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
        // The upload id wins: if both references are set, approvalRequestReference is ignored. For
        // example, uploadReferenceId 42 gives a one-element list holding the map
        // {uploadReferenceId=42}.
        if (uploadReferenceId != null) {
            Map<String, Long> data = new HashMap<>();
            data.put("uploadReferenceId", uploadReferenceId);
            // Arrays.asList returns a fixed-size list, so callers can't add or remove elements.
            return Arrays.asList(data);
        } else if (approvalRequestReference != null) {
            return approvalRequestReference.getArgs();
        } else {
            // With neither reference set the result is null, not an empty list, so callers must
            // check for it.
            return null;
        }
    }
}
