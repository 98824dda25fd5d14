/*
 * Gives manual POST endpoints under /api/test that each call a single gateway integration once and
 * echo the outcome. These integrations are the participant-list client, OAuth2 token checks, SFTP
 * file operations and SMTP email. Every handler forwards request parameters straight to an
 * injected service and returns its result with status 200. A ServiceException from the participant
 * or OAuth2 service escapes the handler unchanged.
 */
package com.gitlab.fenteto.crp.gateway.api.controller;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPParticipantService;
import com.gitlab.fenteto.crp.gateway.oauth2.service.IOAuth2Service;
import com.gitlab.fenteto.crp.gateway.sftp.dto.CRPSftpFileInfo;
import com.gitlab.fenteto.crp.gateway.sftp.dto.CRPSftpMoveFileRequest;
import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;
import com.gitlab.fenteto.crp.gateway.sftp.service.ISFTPService;
import com.gitlab.fenteto.crp.gateway.smtp.dto.SMTPEmailContent;
import com.gitlab.fenteto.crp.gateway.smtp.service.ISMTPService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/api/test")
public class TestController {

    @Autowired
    private ICRPParticipantService crpParticipantService;

    @Autowired
    private IOAuth2Service oAuth2Service;

    @Autowired
    private ISFTPService sftpService;

    @Autowired
    private ISMTPService smtpService;

    @PostMapping("/crp-connection")
    public ResponseEntity<?> testCRPClient() throws ServiceException {
        this.crpParticipantService.retrieveCRAParticipantList();
        return ResponseEntity.ok("Success");
    }

    @PostMapping("/oauth-connection")
    public ResponseEntity<?> testOAuthConnection(@RequestParam(name = "token", required = false) final String token) throws ServiceException {
        this.oAuth2Service.verifyToken(token);
        return ResponseEntity.ok("Success");
    }

    @PostMapping("/sftp/list")
    public ResponseEntity<?> testSFTPListFiles(@RequestParam(name = "directory", required = false) final String directory) {
        final List<String> files = this.sftpService.listRemoteFileNames(directory);
        return ResponseEntity.ok(files);
    }

    @PostMapping("/sftp/stream")
    public ResponseEntity<?> testSFTPStreamFile(@RequestParam(name = "path", required = true) final String path) {
        final byte[] fileBytes = this.sftpService.getRemoteFileStream(path);
        return ResponseEntity.ok(new String(fileBytes));
    }

    @PostMapping("/sftp/exist")
    public ResponseEntity<?> testSFTPFileExist(@RequestParam(name = "path", required = true) final String path) {
        final boolean exists = this.sftpService.isRemoteFileExists(path);
        return ResponseEntity.ok(exists);
    }

    @PostMapping("/sftp/move")
    public ResponseEntity<?> testSFTPMoveFile(@RequestParam(name = "source", required = true) final String source,
                                              @RequestParam(name = "target", required = true) final String target) {
        final boolean result = this.sftpService.moveRemoteFile(source, target);
        return ResponseEntity.ok(result);
    }

    /**
     * This overloads the generic move handler and is told apart only by its path. It builds a move
     * request from a department, a source upload type, a target upload type and a file name. Both
     * type strings are turned into CRPSftpUploadType values by fromType.
     */
    @PostMapping("/sftp/move/crp")
    public ResponseEntity<?> testSFTPMoveFile(@RequestParam(name = "department", required = true) final String department,
                                              @RequestParam(name = "fromType", required = true) final String fromType,
                                              @RequestParam(name = "toType", required = true) final String toType,
                                              @RequestParam(name = "filename", required = true) final String filename) {
        final CRPSftpUploadType fromUploadType = CRPSftpUploadType.fromType(fromType);
        final CRPSftpUploadType toUploadType = CRPSftpUploadType.fromType(toType);
        final CRPSftpMoveFileRequest moveRequest = new CRPSftpMoveFileRequest(department, fromUploadType, filename, toUploadType);
        final boolean result = this.sftpService.moveRemoteFile(moveRequest);
        return ResponseEntity.ok(result);
    }

    /**
     * Unlike /sftp/stream, this returns the raw byte array as the response body without decoding
     * it.
     */
    @PostMapping("/sftp/get")
    public ResponseEntity<?> testSFTPListFile(@RequestParam(name = "path", required = true) final String path) {
        final byte[] result = this.sftpService.getRemoteFileStream(path);
        return ResponseEntity.ok(result);
    }

    /**
     * The upload type is always RECEIVED_FILE, so only department and filename affect the target.
     * The remote path returned by putRemoteFile becomes the response body.
     */
    @PostMapping("/sftp/upload/crp")
    public ResponseEntity<?> testSFTPUploadCRPFile(@RequestParam(name = "department", required = true) final String department,
                                                   @RequestParam(name = "filename", required = true) final String filename,
                                                   @RequestParam(name = "fileBytes", required = true) final byte[] fileBytes) {
        // Put file
        final CRPSftpFileInfo fileInfo = new CRPSftpFileInfo(department, CRPSftpUploadType.RECEIVED_FILE, filename);
        final String path = this.sftpService.putRemoteFile(fileBytes, fileInfo);
        return ResponseEntity.ok(path);
    }

    /**
     * Spring binds "to" either from repeated parameters or from one comma-separated value. For
     * example, to=first,second yields a two-entry recipient list.
     */
    @PostMapping("/smtp/send")
    public ResponseEntity<?> testSMTPSendEmail(@RequestParam(name = "to", required = true) final List<String> to,
                                               @RequestParam(name = "subject", required = true) final String subject,
                                               @RequestParam(name = "content", required = true) final String content) {
        final SMTPEmailContent email = new SMTPEmailContent();
        email.setToAddrs(to);
        email.setSubject(subject);
        email.setContent(content);
        this.smtpService.sendEmail(email);
        return ResponseEntity.ok("Sent");
    }

}
