/*
 * Describes one file for CRP SFTP uploads as a department code, an upload type and a file name. It
 * is built either from those three parts directly or by parsing a slash-separated path. The
 * sub-directory and full path are rebuilt from the parts with the platform's path separator.
 */
package com.gitlab.fenteto.crp.gateway.sftp.dto;

import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CRPSftpFileInfo implements SftpFileInfo {

    protected final String departmentCode;
    protected final CRPSftpUploadType uploadType;
    protected final String fileName;

    /**
     * Splits on forward or back slashes and ignores the second segment; "HR/x/T/a.csv" gives
     * departmentCode "HR" and fileName "a.csv", provided "t" names a type. A leading slash adds an
     * empty first segment, making five segments, so it is rejected.
     */
    public CRPSftpFileInfo(String filePath) {
        var folders = filePath.split("[/\\\\]");
        if (folders.length != 4) {
            throw new IllegalArgumentException(MessageFormat.format("The filePath [{0}] is not valid for CRP file uploads", filePath));
        }

        departmentCode = folders[0];

        // Lowercasing means any casing of the type segment reaches fromType as lowercase; an
        // unknown type returns null and is rejected below.
        var type = CRPSftpUploadType.fromType(folders[2].toLowerCase());
        if (type == null) {
            throw new IllegalArgumentException(MessageFormat.format("The type in filePath [{0}] is not valid for CRP file uploads", filePath));
        }

        uploadType = type;
        fileName = folders[3];
    }

    @Override
    public String getSubDirectory() {
        if (uploadType == null) throw new IllegalStateException("uploadType cannot be null");

        Path path = Paths.get(departmentCode, uploadType.getPath());
        return path.toString();
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFilePath() {
        return constructPath(departmentCode, uploadType, fileName);
    }

    /**
     * The move request also calls this with its target type; a null type throws instead of
     * building a path.
     */
    protected String constructPath(String departmentCode, CRPSftpUploadType uploadType, String fileName) {
        if (uploadType == null) throw new IllegalStateException("uploadType cannot be null");

        Path path = Paths.get(departmentCode, uploadType.getPath(), fileName);
        return path.toString();
    }
}
