/*
 * Maps one row of CRP_TEMP_FILE_TBL, holding an uploaded file's metadata next to its raw bytes.
 * The bytes pass through BinaryEncryptionConverter on every write and read. The field therefore
 * holds the unconverted bytes in memory while the column holds the converted form.
 */
package com.gitlab.fenteto.crp.gateway.icl.entity;

import com.gitlab.fenteto.crp.gateway.icl.entity.converter.BinaryEncryptionConverter;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import org.hibernate.Length;

import lombok.Data;
import lombok.ToString;

/**
 * A file uploaded to Gateway and not yet sent to CRP. The raw bytes are kept encrypted by the
 * system key.
 */
@Entity
@Table(name = "CRP_TEMP_FILE_TBL")
@Data
public class CRPTempFile {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "ORIGINAL_FILE_NAME")
    private String originalFileName;

    /**
     * Format and action are stored as enum constant names, so renaming a constant stops saved rows
     * from mapping back.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FILE_FORMAT")
    private FileFormat fileFormat;

    @Enumerated(EnumType.STRING)
    @Column(name = "FILE_ACTION")
    private FileAction fileAction;

    @Column(name = "CREATION_TIME")
    private Date creationTime;

    /**
     * True when the stored bytes were converted from the uploaded CSV.
     */
    @Column(name = "CONVERTED")
    private Boolean converted;

    @Column(name = "FILE_CHECKSUM")
    private String fileChecksum;

    /**
     * Left out of the Lombok toString, so printing the entity never prints the bytes; the LONG32
     * length lets the column take large files.
     */
    @ToString.Exclude
    @Convert(converter = BinaryEncryptionConverter.class)
    @Column(name = "FILE_RAW_BYTES", length = Length.LONG32)
    private byte[] fileRawBytes;

}
