/*
 * Converts SecretContent to and from a single string database column. Writing serializes the
 * content to JSON, encrypts the bytes and Base64-encodes the result. Reading reverses those steps
 * and parses the JSON back. Null content is stored as null, and a null or blank column reads back
 * as null.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.entity.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.SecretContent;
import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.mapper.ObjectMapperConfiguration;

import jakarta.persistence.AttributeConverter;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.util.StringUtils;

/**
 * Secret content converter.
 */
@Slf4j
public class SecretContentConverter implements AttributeConverter<SecretContent, String> {

  /**
   * One mapper per converter instance, built by the shared configuration so that writes and reads
   * use the same JSON settings.
   */
  ObjectMapper mapper = ObjectMapperConfiguration.createObjectMapper();

  @Override
  public String convertToDatabaseColumn(SecretContent secretContent) {
    if (secretContent == null) {
      return null;
    }
    final String serializedData;
    try {
      serializedData = mapper.writeValueAsString(secretContent);
    } catch (JsonProcessingException e) {
      log.error("Failed to serialize SecretContent [{}]", secretContent);
      // Wrapped in an unchecked exception because AttributeConverter methods cannot declare
      // checked exceptions.
      throw new RuntimeException("Failed to serialize SecretContent", e);
    }
    // The stored value is the Base64 text of the encrypted JSON, so the column never holds
    // readable JSON.
    return SystemEncryptionUtils.encryptAndBase64Encode(serializedData.getBytes());
  }

  @Override
  public SecretContent convertToEntityAttribute(String dbData) {
    if (!StringUtils.hasText(dbData)) {
      return null;
    }
    byte[] decryptedSerializedBytes = SystemEncryptionUtils.base64DecodeAndDecrypt(dbData);
    try {
      return mapper.readValue(decryptedSerializedBytes, SecretContent.class);
    } catch (IOException e) {
      log.error("Failed to deserialize dbData to SecretContent");
      throw new RuntimeException("Failed to deserialize dbData to SecretContent", e);
    }
  }

}
