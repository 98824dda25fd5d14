/*
 * MapStruct contract for configuration entries, converting between the stored entity, the DTO and
 * the API ConfigurationRecord. The entity-to-DTO path decrypts values flagged as encrypted. The
 * DTO-to-record path replaces values flagged as masked with the output of
 * SHA1HashDataMaskSerializer. Status is a ConfigurationStatus enum in the DTO and an Integer code
 * in the record: a default method converts it one way, and the status.code path converts it back.
 */
package com.gitlab.fenteto.crp.gateway.configuration.mapstruct;

import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationDTO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.Configuration;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationData;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationRecord;
import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.masker.serializer.SHA1HashDataMaskSerializer;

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

@Mapper(imports = SystemEncryptionUtils.class)
public interface ConfigurationMapper {

    ConfigurationMapper MAPPER = Mappers.getMapper(ConfigurationMapper.class);

    /**
     * The encConf qualifier limits the after-mapping step of this conversion to
     * decryptValueIfEncrypted.
     */
    @BeanMapping(qualifiedByName = "encConf")
    ConfigurationDTO toDTO(Configuration configuration);

    @Named("encConf")
    @AfterMapping
    default void decryptValueIfEncrypted(
            @MappingTarget ConfigurationDTO configuration
    ) {
        // This runs after every field has been copied, so the encrypted flag and val are already
        // set on the DTO.
        if (!configuration.isEncrypted()) {
            return;
        }

        String encrypted = configuration.getVal();

        // Null, empty or whitespace-only values are left unchanged instead of being decoded.
        if (!StringUtils.hasText(encrypted)) {
            return;
        }

        // The stored val is treated as Base64 text. The resulting bytes become a String using the
        // platform default charset.
        byte[] decrypted = SystemEncryptionUtils.base64DecodeAndDecrypt(encrypted);

        configuration.setVal(new String(decrypted));
    }

    List<ConfigurationDTO> toDTOs(Iterable<Configuration> configurations);

    @Mappings({
            @Mapping(source = "key", target = "propKey"),
            @Mapping(source = "value", target = "val")
    })
    ConfigurationDTO toDTO(ConfigurationRecord record);

    /**
     * MapStruct uses this for the Integer-to-ConfigurationStatus conversion in
     * toDTO(ConfigurationRecord).
     */
    default ConfigurationStatus toConfigurationStatus(Integer code) {
        return ConfigurationStatus.fromCode(code);
    }

    List<ConfigurationDTO> recordsToDTOs(Iterable<ConfigurationRecord> records);

    /**
     * The maskConf qualifier binds maskValueIfMasked as the only after-mapping step, and
     * status.code copies the enum's integer code into the record.
     */
    @Mappings({
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "propKey", target = "key"),
            @Mapping(source = "val", target = "value"),
            @Mapping(source = "displayName", target = "displayName"),
            @Mapping(source = "category", target = "category"),
            @Mapping(source = "status.code", target = "status"),
            @Mapping(source = "validUntil", target = "validUntil"),
            @Mapping(source = "format", target = "format"),
            @Mapping(source = "pattern", target = "pattern"),
            @Mapping(source = "hint", target = "hint"),
    })
    @BeanMapping(qualifiedByName = "maskConf")
    ConfigurationRecord toResponseRecord(ConfigurationDTO dto);

    @Named("maskConf")
    @AfterMapping
    default void maskValueIfMasked(
            ConfigurationDTO dto,
            @MappingTarget ConfigurationRecord record
    ) {
        // The DTO's masked flag decides masking, and the record's value is overwritten only after
        // the plain value has been copied.
        if (!dto.isMasked()) {
            return;
        }

        String plain = dto.getVal();

        if (!StringUtils.hasText(plain)) {
            return;
        }

        SHA1HashDataMaskSerializer serializer = new SHA1HashDataMaskSerializer();

        record.setValue(serializer.serialize(plain));
    }

    ConfigurationData toConfigurationData(Iterable<ConfigurationDTO> dtos);
}
