/*
 * Copies certificate secret data between stored CRPSecret entities, internal CertificateDTOs and
 * the API CertificateDetail and CertificateRecord objects. Entity reads go through private helpers
 * that step through secret and then certificate, returning null at any missing link. The
 * DTO-to-API direction turns SecretStatus into its Integer code and SecretSubType into the
 * matching CertificateType. List methods delegate to the single-item methods, so each element gets
 * the same null handling. No state is held between calls.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.CertificateSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.SecretContent;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateDetail;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateCertificateDetail;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class CertificateSecretMapperImpl implements CertificateSecretMapper {

    @Override
    public CertificateDTO toDTO(CRPSecret entity) {
        // Every public method returns null for a null argument, so a null inside a list reaches
        // the output as a null element rather than an exception.
        if ( entity == null ) {
            return null;
        }

        CertificateDTO certificateDTO = new CertificateDTO();

        // id, status and subType are copied directly. The remaining fields come from the nested
        // certificate, and each helper repeats its own null checks.
        certificateDTO.setId( entity.getId() );
        certificateDTO.setStatus( entity.getStatus() );
        certificateDTO.setCertType( entity.getSubType() );
        certificateDTO.setCommonName( entitySecretCertificateCommonName( entity ) );
        certificateDTO.setOrgName( entitySecretCertificateOrgName( entity ) );
        certificateDTO.setIssuer( entitySecretCertificateIssuer( entity ) );
        certificateDTO.setSerialNumber( entitySecretCertificateSerialNumber( entity ) );
        certificateDTO.setValidFrom( entitySecretCertificateValidFrom( entity ) );
        certificateDTO.setValidUntil( entitySecretCertificateValidUntil( entity ) );
        certificateDTO.setEncodedCertificate( entitySecretCertificateEncodedCertificate( entity ) );

        return certificateDTO;
    }

    @Override
    public List<CertificateDTO> toDTOs(List<CRPSecret> entities) {
        if ( entities == null ) {
            return null;
        }

        // Presized to the input length, with order kept one-to-one; for example, three entities
        // with the second null give [dto, null, dto].
        List<CertificateDTO> list = new ArrayList<CertificateDTO>( entities.size() );
        for ( CRPSecret cRPSecret : entities ) {
            list.add( toDTO( cRPSecret ) );
        }

        return list;
    }

    @Override
    public CertificateDTO toDTO(UpdateCertificateDetail updateDetails) {
        if ( updateDetails == null ) {
            return null;
        }

        CertificateDTO certificateDTO = new CertificateDTO();

        // Only status is set, while id, certType and the certificate fields stay as the
        // CertificateDTO constructor leaves them, so this DTO carries nothing but the status.
        certificateDTO.setStatus( toSecretStatus( updateDetails.getStatus() ) );

        return certificateDTO;
    }

    @Override
    public CertificateDetail toCertificateDetail(CertificateDTO certificate) {
        if ( certificate == null ) {
            return null;
        }

        CertificateDetail certificateDetail = new CertificateDetail();

        certificateDetail.setId( certificate.getId() );
        // Status leaves as the enum's Integer code via certificateStatusCode, so a DTO without a
        // status gives a detail with a null status.
        certificateDetail.setStatus( certificateStatusCode( certificate ) );
        certificateDetail.setCommonName( certificate.getCommonName() );
        certificateDetail.setOrgName( certificate.getOrgName() );
        certificateDetail.setIssuer( certificate.getIssuer() );
        certificateDetail.setSerialNumber( certificate.getSerialNumber() );
        certificateDetail.setValidFrom( certificate.getValidFrom() );
        certificateDetail.setValidUntil( certificate.getValidUntil() );
        // Can throw IllegalArgumentException for a subtype outside the four constants handled in
        // secretSubTypeToCertificateType.
        certificateDetail.setCertType( secretSubTypeToCertificateType( certificate.getCertType() ) );
        certificateDetail.setEncodedCertificate( certificate.getEncodedCertificate() );

        return certificateDetail;
    }

    @Override
    public CertificateRecord toCertificateRecord(List<CertificateDTO> certificates) {
        if ( certificates == null ) {
            return null;
        }

        CertificateRecord certificateRecord = new CertificateRecord();

        // Each DTO is added in list order, and a null DTO becomes a null detail in the record.
        for ( CertificateDTO certificateDTO : certificates ) {
            certificateRecord.add( toCertificateDetail( certificateDTO ) );
        }

        return certificateRecord;
    }

    /**
     * Null-safe read of the common name: a null secret or a null certificate yields null, so an
     * entity whose content has no certificate part maps with null certificate fields. The six
     * helpers that follow use the same two-step checks for their own field.
     */
    private String entitySecretCertificateCommonName(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        CertificateSecret certificate = secret.getCertificate();
        if ( certificate == null ) {
            return null;
        }
        return certificate.getCommonName();
    }

    private String entitySecretCertificateOrgName(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        CertificateSecret certificate = secret.getCertificate();
        if ( certificate == null ) {
            return null;
        }
        return certificate.getOrgName();
    }

    private String entitySecretCertificateIssuer(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        CertificateSecret certificate = secret.getCertificate();
        if ( certificate == null ) {
            return null;
        }
        return certificate.getIssuer();
    }

    private String entitySecretCertificateSerialNumber(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        CertificateSecret certificate = secret.getCertificate();
        if ( certificate == null ) {
            return null;
        }
        return certificate.getSerialNumber();
    }

    private Instant entitySecretCertificateValidFrom(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        CertificateSecret certificate = secret.getCertificate();
        if ( certificate == null ) {
            return null;
        }
        return certificate.getValidFrom();
    }

    private Instant entitySecretCertificateValidUntil(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        CertificateSecret certificate = secret.getCertificate();
        if ( certificate == null ) {
            return null;
        }
        return certificate.getValidUntil();
    }

    private String entitySecretCertificateEncodedCertificate(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        CertificateSecret certificate = secret.getCertificate();
        if ( certificate == null ) {
            return null;
        }
        return certificate.getEncodedCertificate();
    }

    private Integer certificateStatusCode(CertificateDTO certificateDTO) {
        // A null status stays null rather than being dereferenced; otherwise getCode gives the
        // Integer that is sent out.
        SecretStatus status = certificateDTO.getStatus();
        if ( status == null ) {
            return null;
        }
        return status.getCode();
    }

    /**
     * Maps each handled SecretSubType to the CertificateType constant of the same name, for
     * example SYSTEM_LICENSE to CertificateType.SYSTEM_LICENSE, and null gives null.
     */
    protected CertificateType secretSubTypeToCertificateType(SecretSubType secretSubType) {
        if ( secretSubType == null ) {
            return null;
        }

        CertificateType certificateType;

        switch ( secretSubType ) {
            case CRP_SERVER_CERTIFICATE: certificateType = CertificateType.CRP_SERVER_CERTIFICATE;
            break;
            case GATEWAY_SERVER_CERTIFICATE: certificateType = CertificateType.GATEWAY_SERVER_CERTIFICATE;
            break;
            case ENCRYPTION_CERTIFICATE: certificateType = CertificateType.ENCRYPTION_CERTIFICATE;
            break;
            case SYSTEM_LICENSE: certificateType = CertificateType.SYSTEM_LICENSE;
            break;
            // Any constant not listed above lands here and aborts the whole mapping with
            // IllegalArgumentException, including a toCertificateRecord call over a whole list.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + secretSubType );
        }

        return certificateType;
    }
}
