package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPFileUploadRequestCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;

import java.util.List;

/**
 * findCRPFileUploadRequestByUploadId is overloaded on the upload id. The String form declares
 * ServiceException and the long form declares no checked exception, so callers holding a raw
 * string must handle the checked failure. The find methods narrow results by a list of expected
 * action types, while the get methods take only an id or messageId. The mark methods report their
 * outcome as a boolean rather than by throwing, so callers must check the return value to know
 * whether the change took effect. Besides the String lookup, only createFileUploadRequest and
 * resolveCRPFileUploadRequest declare ServiceException. resolveCRPFileUploadRequest sends
 * notifications before it marks the status.
 */
public interface ICRPFileUploadService {

    /**
     * Create a pending file upload request
     *
     * @param fileUploadMessage file upload request
     */
    void createFileUploadRequest(FileUploadRequestDTO fileUploadMessage) throws ServiceException;

    /**
     * Get file upload request from the specific uploadId
     *
     * @param actionTypes expected action types
     * @param uploadId     the specific uploadId
     * @return file upload request
     */
    CRPFileUploadRequestDTO findCRPFileUploadRequestByUploadId(List<UploadActionType> actionTypes, String uploadId) throws ServiceException;

    /**
     * Find file upload request from the specific uploadId
     *
     * @param actionTypes expected action types
     * @param uploadId     the specific uploadId
     * @return file upload request
     */
    CRPFileUploadRequestDTO findCRPFileUploadRequestByUploadId(List<UploadActionType> actionTypes, long uploadId);

    /**
     * Find a CRP file upload request from the messageId
     *
     * @param actionTypes expected action types
     * @param messageId    the messageId used during file upload request
     * @return file upload request
     */
    CRPFileUploadRequestDTO findCRPFileUploadRequestByMessageId(List<UploadActionType> actionTypes, String messageId);

    /**
     * Get dropped file related message object by its id
     *
     * @param id message id
     * @return file related message object
     */
    CRPFileUploadRequestDTO getCRPFileUploadRequestById(long id);

    /**
     * Get dropped file related message record by its messageId
     *
     * @param messageId message id
     * @return file related message object
     */
    CRPFileUploadRequestDTO getCRPFileUploadRequestByMessageId(String messageId);

    /**
     * List CRP file upload history based on the criteria specified
     *
     * @param criteria criteria describing search range
     * @return CRP file upload history based on the criteria specified
     */
    PageDTO<CRPFileUploadRequestDTO> listCRPFileUploadRequestHistory(ListCRPFileUploadRequestCriteria criteria);

    /**
     * Send notifications and then mark file upload request message status
     * @param actionTypes expected action types
     * @param messageId the specific messageId
     * @param processorUserName user who marks this message processed
     */
    void resolveCRPFileUploadRequest(List<UploadActionType> actionTypes, String messageId, String processorUserName) throws ServiceException;

    /**
     * Mark message status of a file upload request
     * @param messageId    the messageId used during file upload
     * @param messageStatus the expected message status
     * @return <b>true</b> if mark success
     */
    boolean markRecordStatusByMessageId(String messageId, MessageStatus messageStatus);

    /**
     * Mark message status of a file upload request
     * @param id messageId
     * @param messageStatus the expected message status
     * @return <b>true</b> if mark success
     */
    boolean markRecordStatusById(long id, MessageStatus messageStatus);

    /**
     * Update user who uploads the file
     * @param id message id
     * @param uploaderUserName user who mark request approved
     * @return <b>true</b> if mark success
     */
    boolean markRecordApprovedUserNameById(long id, String uploaderUserName);
}
