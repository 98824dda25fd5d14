/*
 * Holds where one file sits on the SFTP server as a department code, an upload type and a file
 * name, either set directly or parsed from a four-segment path. The getters rebuild directory and
 * full paths with Paths.get, taking the type's folders from the enum, so the output uses the
 * platform separator.
 */
package com.gitlab.fenteto.crp.gateway.sftp.dto;

import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;

/**
 * Used to send a file to SFTP server
 */
@Data
@AllArgsConstructor
public class CRPSftpFileInfo implements SftpFileInfo {
    protected final String departmentCode;
    protected final CRPSftpUploadType uploadType;
    protected final String fileName;

    public CRPSftpFileInfo(String filePath) {
        // Splits on forward or back slashes, so "D1/x/new/a.csv" gives D1, x, new and a.csv; a
        // leading slash adds an empty first segment, which makes five and fails the check.
        String[] folders = filePath.split("[/\\\\]");
        if (folders.length != 4) {
            throw new IllegalArgumentException(MessageFormat.format("The filePath [{0}] is not valid for CRP file uploads", filePath));
        }

        this.departmentCode = folders[0];

        // Only the third segment, lowercased, decides the type; the second segment is never read.
        CRPSftpUploadType type = CRPSftpUploadType.fromType(folders[2].toLowerCase());
        if (type == null) {
            throw new IllegalArgumentException(MessageFormat.format("The type in filePath [{0}] is not valid for CRP file uploads", filePath));
        }
        this.uploadType = type;

        this.fileName = folders[3];
    }

    @Override
    public String getSubDirectory() {
        if (this.uploadType == null) {
            throw new IllegalStateException("uploadType cannot be null");
        }

        // For department D1 and NEW this yields D1/submit/new on a Unix-style file system.
        Path path = Paths.get(
                this.departmentCode,
                this.uploadType.getPath());

        return path.toString();
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public String getFilePath() {
        return constructPath(this.departmentCode, this.uploadType, this.fileName);
    }

    protected String constructPath(String departmentCode, CRPSftpUploadType uploadType, String fileName) {
        if (uploadType == null) {
            throw new IllegalStateException("uploadType cannot be null");
        }

        Path path = Paths.get(
                departmentCode,
                uploadType.getPath(),
                fileName);

        return path.toString();
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public CRPSftpUploadType getUploadType() {
        return uploadType;
    }
}
