/*
 * Converts OAuth2 secrets between the persisted entity, a DTO and the API models through a
 * MapStruct-generated implementation reached via MAPPER. Entities and request models are first
 * turned into DTOs, and DTOs are then turned into outgoing credentials. For the outgoing
 * credential, the client secret is masked after mapping. Status travels as SecretStatus inside
 * DTOs and as its code in the outgoing credential.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.OAuth2CredentialDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.NewOAuth2Credential;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2Credential;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2CredentialRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateOAuth2CredentialDetail;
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
public interface OAuth2SecretMapper {

    OAuth2SecretMapper MAPPER = Mappers.getMapper(OAuth2SecretMapper.class);

    /**
     * The entity nests client data under secret.oauth2Secret, and these paths flatten it onto the
     * DTO's top-level fields.
     */
    @Mappings(value = {
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "status", target = "status"),
            @Mapping(source = "secret.oauth2Secret.clientId", target = "clientId"),
            @Mapping(source = "secret.oauth2Secret.clientSecret", target = "clientSecret"),
            @Mapping(source = "secret.oauth2Secret.scope", target = "scope")
    })
    OAuth2CredentialDTO toDTO(CRPSecret entity);

    /**
     * The generated code loops over the list and calls toDTO(CRPSecret) for each element.
     */
    List<OAuth2CredentialDTO> toDTOs(List<CRPSecret> entities);

    @Mappings(value = {
            @Mapping(source = "clientId", target = "clientId"),
            @Mapping(source = "clientSecret", target = "clientSecret"),
            @Mapping(source = "scope", target = "scope")
    })
    OAuth2CredentialDTO toDTO(NewOAuth2Credential credential);

    /**
     * Only status is named here. MapStruct still copies any other properties whose names match.
     */
    @Mapping(source = "status", target = "status")
    OAuth2CredentialDTO toDTO(UpdateOAuth2CredentialDetail updateDetail);


    /**
     * MapStruct uses this wherever an Integer source must fill a SecretStatus target. The lookup
     * is delegated to SecretStatus.fromCode.
     */
    default SecretStatus toSecretStatus(Integer code) {
        return SecretStatus.fromCode(code);
    }

    /**
     * Reading status.code turns the DTO's enum into its plain code on the model.
     */
    @Mappings(value = {
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "status.code", target = "status"),
            @Mapping(source = "clientId", target = "clientId"),
            @Mapping(source = "clientSecret", target = "clientSecret"),
            @Mapping(source = "scope", target = "scope")
    })
    @BeanMapping(qualifiedByName = "maskCredential")
    OAuth2Credential toOAuth2Credential(OAuth2CredentialDTO dto);

    @Named("maskCredential")
    @AfterMapping
    default void maskValueIfMasked(@MappingTarget OAuth2Credential record) {
        final String plain = record.getClientSecret();

        // hasText is false for null, empty or whitespace-only secrets such as " ". Those secrets
        // are left unchanged instead of being masked.
        if (!StringUtils.hasText(plain)) {
            return;
        }

        // The serializer's output overwrites the plain secret, so the returned model never exposes
        // it.
        final PartialDataMaskSerializer serializer = new PartialDataMaskSerializer();
        record.setClientSecret(serializer.serialize(plain));
    }

    OAuth2CredentialRecord toOAuth2CredentialRecord(List<OAuth2CredentialDTO> dtos);
}
