/*
 * Maps one row of CRP_PARTICIPANT_CERTIFICATE_TBL, keyed by a database-assigned id, with the
 * participant code as its only required column.
 */
package com.gitlab.fenteto.crp.gateway.icl.entity;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import org.hibernate.Length;

import lombok.Data;

/**
 * A participant's encryption certificate as last given by CRP.
 */
@Entity
@Table(name = "CRP_PARTICIPANT_CERTIFICATE_TBL")
@Data
public class ParticipantCertificate {

    /**
     * The database identity column fills this on insert; it is null before the entity is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "PARTICIPANT_CODE", nullable = false)
    private String participantCode;

    @Column(name = "CERT_TYPE")
    private String certType;

    /**
     * Base64 DER.
     */
    @Column(name = "ENCODED_CERTIFICATE", length = Length.LONG32)
    private String encodedCertificate;

    /**
     * The start and end times bound the certificate's effective period; either may be null, since
     * neither column is declared non-null.
     */
    @Column(name = "EFFECTIVE_START_TIME")
    private Date effectiveStartTime;

    @Column(name = "EFFECTIVE_END_TIME")
    private Date effectiveEndTime;

    @Column(name = "LAST_UPDATED_TIME")
    private Date lastUpdatedTime;

}
