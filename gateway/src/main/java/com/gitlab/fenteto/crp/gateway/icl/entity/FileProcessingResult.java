package com.gitlab.fenteto.crp.gateway.icl.entity;

import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ResultCode;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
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
 * A processing result (or notification content) carried by a CRP message. messageId is a plain
 * column: a reply's result is saved before its CRP message is.
 */
@Entity
@Table(name = "CRP_FILE_PROCESSING_RESULT_TBL")
@Data
public class FileProcessingResult {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "MESSAGE_ID")
    private String messageId;

    @Column(name = "FILE_NAME")
    private String fileName;

    @Column(name = "FILE_VERSION")
    private Integer fileVersion;

    @Column(name = "DATA_FILE_NAME")
    private String dataFileName;

    @Column(name = "DATA_FORMAT")
    private String dataFormat;

    @Enumerated(EnumType.STRING)
    @Column(name = "COMPRESS_ALGORITHM")
    private CompressAlgorithm compressAlgorithm;

    /**
     * Base64 of the encrypted data, or of the plain content when there is no key.
     */
    @ToString.Exclude
    @Column(name = "ENCODED_ENCRYPTED_DATA", length = Length.LONG32)
    private String encodedEncryptedData;

    @Column(name = "ORIGINAL_MESSAGE_ID")
    private String originalMessageId;

    @Enumerated(EnumType.STRING)
    @Column(name = "DCR_RETURN_CODE")
    private ResultCode dcrReturnCode;

    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "SYMMETRIC_KEY_ID")
    private FileSymmetricKey symmetricKey;

}
