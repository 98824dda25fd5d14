/*
 * Maps one row of CRP_FILE_RECORD_TBL: a file's metadata, its content as a Base64 string and a
 * link to the key it is encrypted with. The key row shares the record's lifecycle through an
 * all-cascading one-to-one. FileInformationListConverter packs the supplementary file list into a
 * single column.
 */
package com.gitlab.fenteto.crp.gateway.icl.entity;

import com.gitlab.fenteto.crp.gateway.icl.entity.converter.FileInformationListConverter;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import java.util.Date;
import java.util.List;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.hibernate.Length;

import lombok.Data;
import lombok.ToString;

/**
 * A file sent to or received from CRP, stored encrypted with its symmetric key.
 */
@Entity
@Table(name = "CRP_FILE_RECORD_TBL")
@Data
public class FileRecord {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    /**
     * Unique and required, so the database rejects a second record with the same name, and a
     * lookup by name finds at most one row.
     */
    @Column(name = "FILE_NAME", unique = true, nullable = false)
    private String fileName;

    /**
     * Hex SHA-256 of the encrypted file.
     */
    @Column(name = "FILE_CHECKSUM")
    private String fileChecksum;

    @Column(name = "FILE_VERSION")
    private Integer fileVersion;

    /**
     * An Integer, so the largest size it can hold is 2,147,483,647 bytes.
     */
    @Column(name = "FILE_SIZE")
    private Integer fileSize;

    @Column(name = "FILE_UPLOAD_TIME")
    private Date fileUploadTime;

    /**
     * This and the other enum columns keep the constant name as text, so renaming a constant
     * breaks existing rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FILE_FORMAT")
    private FileFormat fileFormat;

    @Column(name = "DATA_FORMAT")
    private String dataFormat;

    @Enumerated(EnumType.STRING)
    @Column(name = "COMPRESS_ALGORITHM")
    private CompressAlgorithm compressAlgorithm;

    @Enumerated(EnumType.STRING)
    @Column(name = "FILE_ACTION")
    private FileAction fileAction;

    @Column(name = "ORIGINAL_FILE_NAME")
    private String originalFileName;

    @Column(name = "CREATION_TIME")
    private Date creationTime;

    /**
     * Base64 of the encrypted, possibly zipped, file.
     */
    @ToString.Exclude
    @Column(name = "ENCODED_ENCRYPTED_FILE", length = Length.LONG32)
    private String encodedEncryptedFile;

    /**
     * Cascade ALL means persisting, merging or removing this record does the same to its key; the
     * foreign key SYMMETRIC_KEY_ID lives in this table.
     */
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "SYMMETRIC_KEY_ID")
    private FileSymmetricKey symmetricKey;

    /**
     * The converter turns the whole list into one long column value and back, so SQL cannot filter
     * on single list elements.
     */
    @Convert(converter = FileInformationListConverter.class)
    @Column(name = "SUPP_FILE_INFORMATION", length = Length.LONG32)
    private List<FileInformation> suppFileInformation;

}
