/*
 * Spring Integration turns each method into a request-reply message on one SFTP channel, and each
 * call blocks until the matching handler in SFTPConfiguration replies.
 */
package com.gitlab.fenteto.crp.gateway.sftp.configuration;

import com.gitlab.fenteto.crp.gateway.sftp.dto.SftpFileInfo;

import java.io.InputStream;
import java.util.List;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.MessagingGateway;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.messaging.handler.annotation.Payload;

@MessagingGateway
public interface SFTPGateway {
    /**
     * The fileInfo header supplies the upload directory and file name; the reply is the remote
     * file path.
     */
    @Gateway(requestChannel = "putSftpChannel")
    String uploadFile(
            @Payload byte[] fileBytes,
            @Header("fileInfo") SftpFileInfo fileInfo
    );

    @Gateway(requestChannel = "listNameSftpChannel")
    List<String> listFilenames(@Payload String subDirectory);

    @Gateway(requestChannel = "getStreamSftpChannel")
    InputStream getFileStream(@Payload String filePath);
}
