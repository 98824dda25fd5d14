package com.gitlab.fenteto.crp.gateway.acctmgmt.entity;

import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.converter.SecretContentConverter;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.SecretContent;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.converter.SecretStatusConverter;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.converter.SecretTypeConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import java.time.Instant;

import org.hibernate.Length;

import lombok.Data;
import lombok.ToString;

/**
 * A stored secret: an OAuth2 credential, a message signing key or a certificate (with its private
 * key). The secret content is kept as JSON, encrypted with the master key by SecretContentConverter.
 * The field names secretType, subType and status are fixed by the CRPSecretDAO finders.
 */
@Entity
@Table(name = "CRP_SECRET_TBL")
@Data
public class CRPSecret {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Convert(converter = SecretTypeConverter.class)
    @Column(name = "SECRET_TYPE", nullable = false)
    private SecretType secretType;

    /**
     * Only certificates have a sub type; it is stored by constant name.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "SUB_TYPE")
    private SecretSubType subType;

    @Convert(converter = SecretStatusConverter.class)
    @Column(name = "STATUS", nullable = false)
    private SecretStatus status;

    @ToString.Exclude
    @Lob
    @Convert(converter = SecretContentConverter.class)
    @Column(name = "SECRET", length = Length.LONG32)
    private SecretContent secret;

    @Column(name = "CREATED_BY")
    private String createdBy;

    @Column(name = "CREATED_TIME")
    private Instant createdTime;
}
