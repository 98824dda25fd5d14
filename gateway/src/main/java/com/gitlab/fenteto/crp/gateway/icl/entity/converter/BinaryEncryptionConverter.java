/*
 * Converts byte array entity fields to a String column and back by delegating each direction to
 * SystemEncryptionUtils. The two helper calls must undo each other so that a read returns the
 * bytes that were written.
 */
package com.gitlab.fenteto.crp.gateway.icl.entity.converter;

import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;

import jakarta.persistence.AttributeConverter;

public class BinaryEncryptionConverter implements AttributeConverter<byte[], String> {

    @Override
    public String convertToDatabaseColumn(byte[] content) {
        return SystemEncryptionUtils.encryptAndBase64Encode(content);
    }

    @Override
    public byte[] convertToEntityAttribute(String dbData) {
        return SystemEncryptionUtils.base64DecodeAndDecrypt(dbData);
    }

}
