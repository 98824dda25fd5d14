/*
 * Holds one participant's registration data: code, type, status, names, maintenance flag, merged
 * code and timestamps. Lombok generates accessors, equals, hashCode and toString for all of its
 * fields.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.icl.enum_type.ParticipantType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CRPParticipantStatus;

import java.util.Date;

import lombok.Data;

@Data
public class CRPParticipantDTO {
    private Long id;
    private String participantCode;
    private ParticipantType participantType;
    private CRPParticipantStatus status;
    private Date effectiveTime;
    private String fullNameEn;
    private String shortName;
    private Boolean maintenance;
    private String mergedParticipantCode;
    private Date lastUpdatedTime;
}
