package com.gitlab.fenteto.crp.gateway.icl.entity;

import com.gitlab.fenteto.crp.gateway.icl.entity.converter.BinaryEncryptionConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.ToString;

/**
 * The symmetric key a stored file or processing result is encrypted with. The passphrase is kept
 * encrypted by the system key.
 */
@Entity
@Table(name = "CRP_FILE_SYMMETRIC_KEY_TBL")
@Data
public class FileSymmetricKey {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @ToString.Exclude
    @Convert(converter = BinaryEncryptionConverter.class)
    @Column(name = "PASSPHRASE", nullable = false)
    private byte[] passphrase;

    @Column(name = "TYPE")
    private String type;

}
