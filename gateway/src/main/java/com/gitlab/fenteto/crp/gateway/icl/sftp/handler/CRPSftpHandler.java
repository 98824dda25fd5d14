/*
 * Gives subclasses two SFTP steps, and both do nothing when the SFTP service reports it is not
 * configured. One moves a submitted file out of the SUBMITTED area into another area, and the
 * other uploads received bytes into the RECEIVED_FILE area. Both build the remote location from a
 * department code and a file name.
 */
package com.gitlab.fenteto.crp.gateway.icl.sftp.handler;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.sftp.dto.CRPSftpFileInfo;
import com.gitlab.fenteto.crp.gateway.sftp.dto.CRPSftpMoveFileRequest;
import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;
import com.gitlab.fenteto.crp.gateway.sftp.service.ISFTPService;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class CRPSftpHandler {

	@Autowired
	private ISFTPService sftpService;
	
	protected final void moveSftpSubmittedFile(CRPFileUploadRequestDTO uploadRequest, CRPSftpUploadType toType) {
		// SFTP not configured
		if (!sftpService.isConfigured()) {
			return;
		}
		
		// file-system channel upload only
		if (uploadRequest == null || uploadRequest.getCrpMessage() == null || uploadRequest.getCrpMessage().getFileRecord() == null) {
			// Without a file record there is no original file name to locate the remote file, so
			// nothing is moved.
			return;
		}
		if (uploadRequest.getChannel() == ActionChannel.FILE_SYSTEM) {
			// The source area is always SUBMITTED and toType is the destination; the remote file
			// is found by its original uploaded name.
			CRPSftpMoveFileRequest moveRequest = new CRPSftpMoveFileRequest(uploadRequest.getDepartmentCode(), CRPSftpUploadType.SUBMITTED, uploadRequest.getCrpMessage().getFileRecord().getOriginalFileName(), toType);
			sftpService.moveRemoteFile(moveRequest);
		}
	}
	
	protected final void putSftpReceivedFile(String departmentCode, String fileName, byte[] fileBytes) {
		// SFTP not configured
		if (!sftpService.isConfigured()) {
			return;
		}
		
		// Received files always go to the RECEIVED_FILE area.
		CRPSftpFileInfo fileInfo = new CRPSftpFileInfo(departmentCode, CRPSftpUploadType.RECEIVED_FILE, fileName);
		sftpService.putRemoteFile(fileBytes, fileInfo);
	}
}
