/*
 * Implements ConfigurationMapper by copying fields through setters and then calling the
 * interface's default hooks. Decryption runs at the end of entity-to-DTO, and masking at the end
 * of DTO-to-record. Collection methods pass each element, in iteration order, to the single-item
 * methods. Status travels as an enum in the DTO and as its integer code in the record.
 */
package com.gitlab.fenteto.crp.gateway.configuration.mapstruct;

import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationDTO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.Configuration;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationData;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationRecord;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationMapperImpl implements ConfigurationMapper {

    @Override
    public ConfigurationDTO toDTO(Configuration configuration) {
        if (configuration == null) {
            return null;
        }

        ConfigurationDTO configurationDTO = new ConfigurationDTO();
        configurationDTO.setId(configuration.getId());
        configurationDTO.setPropKey(configuration.getPropKey());
        configurationDTO.setVal(configuration.getVal());
        configurationDTO.setDisplayName(configuration.getDisplayName());
        configurationDTO.setCategory(configuration.getCategory());
        configurationDTO.setStatus(configuration.getStatus());
        configurationDTO.setValidUntil(configuration.getValidUntil());
        // The encrypted flag must be set before the hook below, because decryptValueIfEncrypted
        // returns early when the flag is false.
        configurationDTO.setEncrypted(configuration.isEncrypted());
        configurationDTO.setFormat(configuration.getFormat());
        configurationDTO.setPattern(configuration.getPattern());
        configurationDTO.setMasked(configuration.isMasked());
        configurationDTO.setHint(configuration.getHint());
        // This is called last, so the DTO's val is replaced by plaintext only after all copying is
        // done, and the entity itself is not touched.
        decryptValueIfEncrypted(configurationDTO);

        return configurationDTO;
    }

    @Override
    public List<ConfigurationDTO> toDTOs(Iterable<Configuration> configurations) {
        if (configurations == null) {
            return null;
        }

        List<ConfigurationDTO> list = new ArrayList<ConfigurationDTO>();
        // A null entity maps to a null list entry.
        for (Configuration configuration : configurations) {
            list.add(toDTO(configuration));
        }

        return list;
    }

    @Override
    public ConfigurationDTO toDTO(ConfigurationRecord record) {
        if (record == null) {
            return null;
        }

        ConfigurationDTO configurationDTO = new ConfigurationDTO();
        // key and value map to propKey and val. On this path, encrypted and masked are not set and
        // no decryption hook runs.
        configurationDTO.setPropKey(record.getKey());
        configurationDTO.setVal(record.getValue());
        configurationDTO.setId(record.getId());
        configurationDTO.setDisplayName(record.getDisplayName());
        configurationDTO.setCategory(record.getCategory());
        // The raw Integer goes through ConfigurationStatus.fromCode by way of the default method,
        // so fromCode decides what null or unknown codes produce.
        configurationDTO.setStatus(toConfigurationStatus(record.getStatus()));
        configurationDTO.setValidUntil(record.getValidUntil());
        configurationDTO.setFormat(record.getFormat());
        configurationDTO.setPattern(record.getPattern());
        configurationDTO.setHint(record.getHint());

        return configurationDTO;
    }

    @Override
    public List<ConfigurationDTO> recordsToDTOs(Iterable<ConfigurationRecord> records) {
        if (records == null) {
            return null;
        }

        List<ConfigurationDTO> list = new ArrayList<ConfigurationDTO>();
        // Records are converted in order, and a null record becomes a null entry.
        for (ConfigurationRecord configurationRecord : records) {
            list.add(toDTO(configurationRecord));
        }

        return list;
    }

    @Override
    public ConfigurationRecord toResponseRecord(ConfigurationDTO dto) {
        if (dto == null) {
            return null;
        }

        ConfigurationRecord configurationRecord = new ConfigurationRecord();
        configurationRecord.setId(dto.getId());
        configurationRecord.setKey(dto.getPropKey());
        configurationRecord.setValue(dto.getVal());
        configurationRecord.setDisplayName(dto.getDisplayName());
        configurationRecord.setCategory(dto.getCategory());
        // A null status gives a null code instead of a NullPointerException.
        configurationRecord.setStatus(dtoStatusCode(dto));
        configurationRecord.setValidUntil(dto.getValidUntil());
        configurationRecord.setFormat(dto.getFormat());
        configurationRecord.setPattern(dto.getPattern());
        configurationRecord.setHint(dto.getHint());
        // Called after value is set so masking can overwrite the plain copy. It only reads the
        // DTO, which stays unchanged.
        maskValueIfMasked(dto, configurationRecord);

        return configurationRecord;
    }

    @Override
    public ConfigurationData toConfigurationData(Iterable<ConfigurationDTO> dtos) {
        // A null iterable gives null, while an empty one gives an empty ConfigurationData.
        if (dtos == null) {
            return null;
        }

        ConfigurationData configurationData = new ConfigurationData();
        for (ConfigurationDTO configurationDTO : dtos) {
            configurationData.add(toResponseRecord(configurationDTO));
        }

        return configurationData;
    }

    /**
     * Walks dto.status.code and returns null at the first null link. For example, a DTO whose
     * status is null gives the record a null status.
     */
    private Integer dtoStatusCode(ConfigurationDTO configurationDTO) {
        if (configurationDTO == null) {
            return null;
        }
        ConfigurationStatus status = configurationDTO.getStatus();
        if (status == null) {
            return null;
        }
        Integer code = status.getCode();
        return code == null ? null : code;
    }
}
