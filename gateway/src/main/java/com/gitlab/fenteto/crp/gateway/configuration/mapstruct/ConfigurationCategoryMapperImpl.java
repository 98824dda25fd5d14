/*
 * Implements the category mapper with plain setter copies, covering entity to DTO, DTO to model
 * record, and iterables of each. The collection methods hand each element to the matching
 * single-item method, so each direction's field mapping lives in one place.
 */
package com.gitlab.fenteto.crp.gateway.configuration.mapstruct;

import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationCategoryDTO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.ConfigurationCategory;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategoryData;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationCategoryMapperImpl
        implements ConfigurationCategoryMapper {

    @Override
    public ConfigurationCategoryDTO toDTO(ConfigurationCategory category) {
        // A null input yields null rather than an empty DTO, so callers must check the result.
        if (category == null) {
            return null;
        }

        ConfigurationCategoryDTO configurationCategoryDTO = new ConfigurationCategoryDTO();
        configurationCategoryDTO.setCategory(category.getCategory());
        configurationCategoryDTO.setDisplayName(category.getDisplayName());

        return configurationCategoryDTO;
    }

    @Override
    public List<ConfigurationCategoryDTO> toDTOs(Iterable<ConfigurationCategory> categories) {
        if (categories == null) {
            return null;
        }

        List<ConfigurationCategoryDTO> list = new ArrayList<ConfigurationCategoryDTO>();
        // The list keeps iteration order, and a null element becomes a null entry because toDTO
        // returns null for it.
        for (ConfigurationCategory configurationCategory : categories) {
            list.add(toDTO(configurationCategory));
        }

        return list;
    }

    @Override
    public com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategory toResponseRecord(ConfigurationCategoryDTO dto) {
        if (dto == null) {
            return null;
        }

        com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategory configurationCategory = new com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategory();
        // displayName moves to categoryName here, matching the @Mapping on the interface.
        configurationCategory.setCategoryName(dto.getDisplayName());
        configurationCategory.setCategory(dto.getCategory());

        return configurationCategory;
    }

    @Override
    public ConfigurationCategoryData toConfigurationCategoryData(Iterable<ConfigurationCategoryDTO> dtos) {
        // A null iterable gives null, while an empty one gives an empty ConfigurationCategoryData.
        if (dtos == null) {
            return null;
        }

        ConfigurationCategoryData configurationCategoryData = new ConfigurationCategoryData();
        for (ConfigurationCategoryDTO configurationCategoryDTO : dtos) {
            // For a null DTO, toResponseRecord returns null, and that null is passed to add.
            configurationCategoryData.add(toResponseRecord(configurationCategoryDTO));
        }

        return configurationCategoryData;
    }
}
