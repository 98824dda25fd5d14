/*
 * Declares MapStruct conversions for certificate secrets, which callers reach through MAPPER. A
 * stored CRPSecret becomes a CertificateDTO by reading nested certificate fields. A status-only
 * update body also becomes a CertificateDTO. A CertificateDTO becomes the API CertificateDetail,
 * and a list of them becomes a CertificateRecord. The default methods supply the
 * Integer-to-SecretStatus and String-to-SecretSubType conversions for the generated code.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateDetail;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateCertificateDetail;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;
import org.springframework.util.StringUtils;

@Mapper
public interface CertificateSecretMapper {
    /**
     * Shared stateless instance, loaded by Mappers.getMapper from the generated implementation
     * class.
     */
    CertificateSecretMapper MAPPER = Mappers.getMapper(CertificateSecretMapper.class);

    /**
     * Dotted sources walk entity.secret.certificate, and a null at either step leaves the
     * certificate fields null instead of failing. subType is renamed to certType.
     */
    @Mappings({
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "status", target = "status"),
            @Mapping(source = "subType", target = "certType"),
            @Mapping(source = "secret.certificate.commonName", target = "commonName"),
            @Mapping(source = "secret.certificate.orgName", target = "orgName"),
            @Mapping(source = "secret.certificate.issuer", target = "issuer"),
            @Mapping(source = "secret.certificate.serialNumber", target = "serialNumber"),
            @Mapping(source = "secret.certificate.validFrom", target = "validFrom"),
            @Mapping(source = "secret.certificate.validUntil", target = "validUntil"),
            @Mapping(source = "secret.certificate.encodedCertificate", target = "encodedCertificate")
    })
    CertificateDTO toDTO(CRPSecret entity);

    List<CertificateDTO> toDTOs(List<CRPSecret> entities);

    /**
     * Only status is mapped, from the Integer code via toSecretStatus, so the returned DTO carries
     * no id or certificate data.
     */
    @Mapping(source = "status", target = "status")
    CertificateDTO toDTO(UpdateCertificateDetail updateDetails);

    default SecretStatus toSecretStatus(Integer code) {
        return SecretStatus.fromCode(code);
    }

    default SecretSubType toSecretSubType(String subType) {
        // Null, blank or unknown text gives null; the controllers answer an unknown certType with 400.
        if (!StringUtils.hasText(subType)) {
            return null;
        }
        // valueOf needs the exact constant name, so "system_license" or a padded " SYSTEM_LICENSE"
        // falls into the catch and yields null.
        try {
            return SecretSubType.valueOf(subType);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * status.code flattens the SecretStatus enum to its Integer code, and gives null when the DTO
     * has no status.
     */
    @Mappings({
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "status.code", target = "status"),
            @Mapping(source = "commonName", target = "commonName"),
            @Mapping(source = "orgName", target = "orgName"),
            @Mapping(source = "issuer", target = "issuer"),
            @Mapping(source = "serialNumber", target = "serialNumber"),
            @Mapping(source = "validFrom", target = "validFrom"),
            @Mapping(source = "validUntil", target = "validUntil"),
            @Mapping(source = "certType", target = "certType"),
            @Mapping(source = "encodedCertificate", target = "encodedCertificate")
    })
    CertificateDetail toCertificateDetail(CertificateDTO certificate);

    /**
     * Builds the record by adding one CertificateDetail per list element, in list order.
     */
    CertificateRecord toCertificateRecord(List<CertificateDTO> certificates);
}
