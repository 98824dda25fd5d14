/*
 * MapStruct mapper contract for configuration categories. Entities become DTOs, and DTOs become
 * API model records or a ConfigurationCategoryData collection. Mappers.getMapper resolves the
 * implementation once and holds it in MAPPER.
 */
package com.gitlab.fenteto.crp.gateway.configuration.mapstruct;

import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationCategoryDTO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.ConfigurationCategory;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategoryData;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ConfigurationCategoryMapper {
    ConfigurationCategoryMapper MAPPER = Mappers.getMapper(ConfigurationCategoryMapper.class);

    ConfigurationCategoryDTO toDTO(ConfigurationCategory category);

    List<ConfigurationCategoryDTO> toDTOs(Iterable<ConfigurationCategory> categories);

    /**
     * The DTO's displayName is exposed as categoryName in the model, while category keeps its
     * name.
     */
    @Mapping(source = "displayName", target = "categoryName")
    com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategory toResponseRecord(ConfigurationCategoryDTO dto);

    ConfigurationCategoryData toConfigurationCategoryData(Iterable<ConfigurationCategoryDTO> dtos);
}
