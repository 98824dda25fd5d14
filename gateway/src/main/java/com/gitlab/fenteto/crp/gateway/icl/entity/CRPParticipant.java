/*
 * Maps one row of CRP_PARTICIPANT_TBL to a JPA entity. Lombok generates its accessors, equals,
 * hashCode and toString over every field. Only the code and type columns are declared non-null;
 * every other column may be null.
 */
package com.gitlab.fenteto.crp.gateway.icl.entity;

import com.gitlab.fenteto.crp.gateway.icl.enum_type.ParticipantType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CRPParticipantStatus;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A CRP participant (CRA or credit provider) as last listed by CRP.
 */
@Entity
@Table(name = "CRP_PARTICIPANT_TBL")
@Data
public class CRPParticipant {

    /**
     * The database assigns this through an identity column on insert, so it stays null until the
     * entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "PARTICIPANT_CODE", nullable = false)
    private String participantCode;

    /**
     * Stored as the enum constant's name, so renaming a constant stops existing rows from mapping
     * back to it.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "PARTICIPANT_TYPE", nullable = false)
    private ParticipantType participantType;

    @Enumerated(EnumType.STRING)
    @Column(name = "STATUS")
    private CRPParticipantStatus status;

    @Column(name = "EFFECTIVE_TIME")
    private Date effectiveTime;

    @Column(name = "FULL_NAME_EN")
    private String fullNameEn;

    @Column(name = "SHORT_NAME")
    private String shortName;

    /**
     * A Boolean wrapper, so it can be null as well as true or false, and unboxing a null into
     * boolean throws NullPointerException.
     */
    @Column(name = "MAINTENANCE")
    private Boolean maintenance;

    @Column(name = "MERGED_PARTICIPANT_CODE")
    private String mergedParticipantCode;

    @Column(name = "LAST_UPDATED_TIME")
    private Date lastUpdatedTime;

}
