/*
 * Declares MapStruct conversions for message signing keys. Stored CRPSecret entities, create
 * requests, status-update requests and API SigningSecret objects all meet at MessageSigningKeyDTO.
 * The API conversion is qualified with maskSigningSecret, so the after-mapping hook rewrites the
 * signing secret once all fields are copied. Conversions into the DTO keep the value as given.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.NewSigningSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.SigningSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.SigningSecretRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateSigningSecretDetail;
import com.gitlab.fenteto.crp.gateway.masker.serializer.PartialDataMaskSerializer;

import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.factory.Mappers;
import org.springframework.util.StringUtils;

@Mapper
public interface SigningSecretMapper {
    SigningSecretMapper MAPPER = Mappers.getMapper(SigningSecretMapper.class);

    /**
     * Reads signingSecret and expirationDateTime through entity.secret.messageSigningKey, so a
     * missing step yields null for those fields.
     */
    @Mappings({
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "status", target = "status"),
            @Mapping(source = "secret.messageSigningKey.signingSecret", target = "signingSecret"),
            @Mapping(source = "secret.messageSigningKey.expirationDateTime", target = "expirationDateTime")
    })
    MessageSigningKeyDTO toDTO(CRPSecret entity);

    List<MessageSigningKeyDTO> toDTOs(List<CRPSecret> entities);

    @Mappings({
            @Mapping(source = "signingSecret", target = "signingSecret"),
            @Mapping(source = "expirationDateTime", target = "expirationDateTime")
    })
    MessageSigningKeyDTO toDTO(NewSigningSecret newSecret);

    /**
     * Only status is mapped, converted from its Integer code by toSecretStatus.
     */
    @Mapping(source = "status", target = "status")
    MessageSigningKeyDTO toDTO(UpdateSigningSecretDetail updateDetails);

    default SecretStatus toSecretStatus(Integer code) {
        return SecretStatus.fromCode(code);
    }

    @Mappings({
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "status.code", target = "status"),
            @Mapping(source = "signingSecret", target = "signingSecret"),
            @Mapping(source = "expirationDateTime", target = "expirationDateTime")
    })
    @BeanMapping(qualifiedByName = "maskSigningSecret")
    SigningSecret toSigningSecret(MessageSigningKeyDTO dto);

    @Named("maskSigningSecret")
    @AfterMapping
    default void maskValueIfMasked(@MappingTarget SigningSecret record) {
        // A null, empty or whitespace-only secret is left as it is; any value with text is
        // replaced by what PartialDataMaskSerializer.serialize returns for it.
        String plain = record.getSigningSecret();
        if (!StringUtils.hasText(plain)) {
            return;
        }
        PartialDataMaskSerializer serializer = new PartialDataMaskSerializer();
        record.setSigningSecret(serializer.serialize(plain));
    }

    /**
     * Collects the DTOs into a SigningSecretRecord, with one entry per list element.
     */
    SigningSecretRecord toSigningSecretRecord(List<MessageSigningKeyDTO> dtos);
}
