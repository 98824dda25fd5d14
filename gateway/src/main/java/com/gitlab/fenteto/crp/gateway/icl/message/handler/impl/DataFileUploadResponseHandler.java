/*
 * Handles CRP's response to a data file upload by parsing the assigned file version and recording
 * it against the file name through crpFileService. A non-numeric version fails with FIL00019, and
 * a service failure while updating fails with FIL00009. Both hooks other than processMessage are
 * inherited from the default handler.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.DataFileUploadResponse;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataFileUploadResponseHandler extends DefaultCRPMessageHandler<DataFileUploadResponse> implements
        ICRPMessageHandler<DataFileUploadResponse> {
    @Autowired
    private ICRPFileService crpFileService;

    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<DataFileUploadResponse> root) throws CRPServiceException {
        DataFileUploadResponse response = extractCRPBusinessDocument(root);
        if (response == null) {
            return;
        }

        String fileVersion = response.getFileVersion();
        int version = 0;
        try {
            // For example, "3" becomes 3; a null value or "v3" throws NumberFormatException and is
            // rethrown as FIL00019.
            version = Integer.parseInt(fileVersion);
        } catch (NumberFormatException e) {
            throw new CRPServiceException(ReturnCode.FIL00019, e);
        }

        try {
            // Any ServiceException from the update is wrapped as FIL00009, keeping the original as
            // the cause.
            crpFileService.updateFileVersion(response.getFileName(), version);
        } catch (ServiceException se) {
            throw new CRPServiceException(ReturnCode.FIL00009, se);
        }
    }
}
