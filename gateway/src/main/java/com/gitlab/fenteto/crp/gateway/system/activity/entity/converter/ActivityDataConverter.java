/*
 * Stores an ActivityData value in a single text column as JSON and reads it back, using an
 * ObjectMapper from ObjectMapperConfiguration. A null value is written as null, and a blank column
 * reads back as null. Serialization errors are logged and rethrown unchecked, so the surrounding
 * persistence operation fails.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.entity.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.mapper.ObjectMapperConfiguration;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityData;

import jakarta.persistence.AttributeConverter;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.util.StringUtils;

@Slf4j
public class ActivityDataConverter implements AttributeConverter<ActivityData, String>{
	
	/**
	 * Each converter instance creates and keeps its own mapper.
	 */
	private ObjectMapper mapper = ObjectMapperConfiguration.createObjectMapper();
	
	@Override
	public String convertToDatabaseColumn(ActivityData content) {
		if(content == null) {
			return null;
		}
		try {
			return mapper.writeValueAsString(content);
		} catch (JsonProcessingException e) {
			log.error("Failed to serialize ActivityData [{}]", content);
			// The AttributeConverter methods cannot throw checked exceptions, so the Jackson error
			// is wrapped.
			throw new RuntimeException("Failed to serialize ActivityData", e);
		}
	}

	@Override
	public ActivityData convertToEntityAttribute(String dbData) {
		// Blank or whitespace-only text is treated as absent instead of being parsed, which would
		// fail.
		if(!StringUtils.hasText(dbData)) {
			return null;
		}
		try {
			return mapper.readValue(dbData, ActivityData.class);
		} catch (IOException e) {
			// Only a fixed message is logged here, without the column text; the cause is attached
			// to the thrown exception.
			log.error("Failed to deserialize dbData to ActivityData");
			throw new RuntimeException("Failed to deserialize dbData to ActivityData", e);
		}
	}

}
