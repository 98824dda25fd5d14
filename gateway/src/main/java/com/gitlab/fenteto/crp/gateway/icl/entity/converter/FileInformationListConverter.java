/*
 * Stores a list of FileInformation objects as one JSON text column through Jackson and maps null
 * in both directions. Any Jackson failure is logged and then rethrown wrapped in an unchecked
 * RuntimeException.
 */
package com.gitlab.fenteto.crp.gateway.icl.entity.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;

import java.io.IOException;
import java.util.List;

import jakarta.persistence.AttributeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class FileInformationListConverter implements AttributeConverter<List<FileInformation>, String> {

    private static final Logger log = LoggerFactory.getLogger(FileInformationListConverter.class);
    /**
     * Default-configured Jackson mapper, held per converter instance and used for both directions.
     */
    ObjectMapper mapper = new ObjectMapper();

    @Override
    public String convertToDatabaseColumn(List<FileInformation> content) {
        if(content == null) {
            return null;
        }

        try {
            return mapper.writeValueAsString(content);
        } catch (JsonProcessingException e) {
            log.error("Failed to serialize FileInformationList [{}]", content);
            throw new RuntimeException("Failed to serialize FileInformationList", e);
        }
    }

    @Override
    public List<FileInformation> convertToEntityAttribute(String dbData) {
        // Null, empty or whitespace-only column text reads back as null. An empty list is written
        // as [] and so reads back as an empty list, not null.
        if(!StringUtils.hasText(dbData)) {
            return null;
        }

        // The element type is spelled out because List.class alone would leave each element as a
        // generic map rather than a FileInformation.
        JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, FileInformation.class);
        try {
            return mapper.readValue(dbData, type);
        } catch (IOException e) {
            log.error("Failed to deserialize dbData to FileInformationList");
            throw new RuntimeException("Failed to deserialize dbData to FileInformationList", e);
        }
    }

}
