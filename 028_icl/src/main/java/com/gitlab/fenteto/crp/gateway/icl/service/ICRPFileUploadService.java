/*
 * Declares the contract for storing file upload requests and reading them back by upload id,
 * message id or record id, with the upload-id and message-id lookups narrowed to a list of upload
 * action types. It also pages request history and updates a record's message status or approver
 * user name, each update returning a boolean.
 */
package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.InitialDataLoadCsvUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPFileUploadRequestCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;

import java.util.List;

public interface ICRPFileUploadService {

    void createFileUploadRequest(FileUploadRequestDTO fileUploadRequestDTO) throws ServiceException;

    void createInitialDataLoadCsvFileUploadRequest(InitialDataLoadCsvUploadRequestDTO csvUploadRequestDTO) throws ServiceException;

    /**
     * String form of the upload-id lookup; unlike the long overload below, it declares the checked
     * ServiceException, so callers must handle that failure.
     */
    CRPFileUploadRequestDTO findCRPFileUploadRequestByUploadId(List<UploadActionType> actionTypes, String uploadId) throws ServiceException;

    CRPFileUploadRequestDTO findCRPFileUploadRequestByUploadId(List<UploadActionType> actionTypes, long uploadId);

    CRPFileUploadRequestDTO findCRPFileUploadRequestByMessageId(List<UploadActionType> actionTypes, String messageId);

    CRPFileUploadRequestDTO getCRPFileUploadRequestById(long id);

    CRPFileUploadRequestDTO getCRPFileUploadRequestByMessageId(String messageId);

    PageDTO<CRPFileUploadRequestDTO> listCRPFileUploadRequestHistory(ListCRPFileUploadRequestCriteria criteria);

    /**
     * Takes the action types, upload id and file id together, and declares ServiceException for
     * failure.
     */
    void resolveCRPFileUploadRequest(List<UploadActionType> actionTypes, String uploadId, String fileId) throws ServiceException;

    /**
     * Declares no checked exception; the outcome of the status change comes back only as the
     * returned boolean.
     */
    boolean markRecordStatusByMessageId(String messageId, MessageStatus status);

    boolean markRecordStatusById(long id, MessageStatus status);

    boolean markRecordApprovedUserNameById(long id, String approverUserName);

}
