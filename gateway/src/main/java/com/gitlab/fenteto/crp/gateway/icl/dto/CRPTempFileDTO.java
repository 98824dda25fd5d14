/*
 * Holds an uploaded file's metadata and raw bytes as a Lombok data holder, and can rewrap those
 * bytes as a Spring MultipartFile for code that takes uploads.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.file.CRPMultipartFile;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import java.util.Date;

import lombok.Data;

import org.springframework.http.MediaType;
import org.springframework.web.multipart.MultipartFile;

/**
 * A file uploaded to Gateway.
 */
@Data
public class CRPTempFileDTO {
    private Long id;
    private String originalFileName;

    private FileFormat fileFormat;
    private FileAction fileAction;
    private Date creationTime;
    private Boolean converted = false;
    private String fileChecksum;
    private byte[] fileRawBytes;

    public MultipartFile toMultipartFile() {
        // The original name serves as both part name and file name; the content type is always
        // generic binary.
        return new CRPMultipartFile(originalFileName,
                originalFileName,
                MediaType.APPLICATION_OCTET_STREAM_VALUE,
                fileRawBytes);
    }
}
