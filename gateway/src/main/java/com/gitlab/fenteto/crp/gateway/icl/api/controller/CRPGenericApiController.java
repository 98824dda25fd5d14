/*
 * Gives CRP controllers shared helpers: returning the file content held by a stored CRP message or
 * by a file upload request, marking an upload request resolved, and turning query strings into
 * enum lists and search criteria. The download helpers map each problem to an HTTP status with an
 * empty body: 400 for bad or mismatched input, 404 when nothing matches, and 500 when a found
 * record has no file. Subclasses supply the actual endpoints and use the two autowired services
 * through these helpers.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPTempFileDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPFileUploadRequestCriteria;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Generic base controller for CRP
 *
 */
@HttpRequestLog
public abstract class CRPGenericApiController extends BaseApiController {
    @Autowired
    protected ICRPFileUploadService crpFileUploadService;
    @Autowired
    protected ICRPMessageService crpMessageService;

    /**
     * Accepted idType values. The download helper takes both, but resolveUploadFileRequest takes
     * only ID_TYPE_MESSAGE_ID.
     */
    protected static final String ID_TYPE_UPLOAD_ID = "uploadId";
    protected static final String ID_TYPE_MESSAGE_ID = "messageId";

    /**
     * Download file from CRP message
     *
     * @param messageId message Id
     * @param messageType message type
     * @param requiredDecompress require for decompress the file or not
     * @return file resource
     */
    protected ResponseEntity<Resource> downloadFileFromCRPMessage(String messageId,
        MessageType messageType, boolean requiredDecompress) {

        // A null or blank id is rejected with 400 before any lookup.
        if (!StringUtils.hasText(messageId)) {
            return ResponseEntity.badRequest().body(null);
        }

        CRPMessageDTO message = this.crpMessageService.findByMessageId(messageId);
        if (message == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
        }

        // The stored message's type must equal the requested one. A null messageType also gives
        // 400, so a helper bound to one type cannot return files of another.
        if (messageType == null || !messageType.equals(message.getMessageType())) {
            return ResponseEntity.badRequest().body(null);
        }

        // A message that exists but has no file record is treated as a server-side problem (500),
        // not a client error.
        FileRecordDTO fileRecord = message.getFileRecord();
        if (fileRecord == null) {
            return ResponseEntity.internalServerError().body(null);
        }

        // The caller chooses whether the decrypted content is also decompressed; a null result
        // from the conversion gives 500.
        MultipartFile file = fileRecord.toDecryptedMultipartFile(requiredDecompress);
        if (file == null) {
            return ResponseEntity.internalServerError().body(null);
        }

        return ResponseEntity.ok(file.getResource());
    }

    /**
     * Download uploaded file
     *
     * @param uploadActionTypes upload action types
     * @param idType id type (uploadId or messageId)
     * @param id Id in the field of idType
     * @return uploaded file resource
     */
    protected ResponseEntity<Resource> downloadUploadedFile(List<UploadActionType> uploadActionTypes,
        String idType, String id) {

        if (!StringUtils.hasText(id)) {
            return ResponseEntity.badRequest().body(null);
        }

        CRPFileUploadRequestDTO dto;
        // Only the uploadId lookup declares ServiceException, which becomes a 400. An unknown
        // idType value also gives 400.
        if (ID_TYPE_UPLOAD_ID.equals(idType)) {
            try {
                dto = this.crpFileUploadService.findCRPFileUploadRequestByUploadId(uploadActionTypes, id);
            } catch (ServiceException se) {
                return ResponseEntity.badRequest().body(null);
            }
        } else if (ID_TYPE_MESSAGE_ID.equals(idType)) {
            dto = this.crpFileUploadService.findCRPFileUploadRequestByMessageId(uploadActionTypes, id);
        } else {
            return ResponseEntity.badRequest().body(null);
        }

        if (dto == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
        }

        MultipartFile file = null;
        CRPMessageDTO crpMessage = dto.getCrpMessage();
        // An upload request linked to a CRP message serves the file from that message's record.
        // Otherwise it falls back to its temp file, and a missing temp file gives 500.
        if (crpMessage != null) {
            FileRecordDTO fileRecord = crpMessage.getFileRecord();
            if (fileRecord == null) {
                return ResponseEntity.internalServerError().body(null);
            }
            // Decompression is requested for every action type except INITIAL_DATA_LOAD. For
            // example, DATA_AMENDMENT yields true and INITIAL_DATA_LOAD yields false.
            file = fileRecord.toDecryptedMultipartFile(
                !UploadActionType.INITIAL_DATA_LOAD.equals(dto.getActionType()));
        } else {
            CRPTempFileDTO tempFile = dto.getTempFile();
            if (tempFile == null) {
                return ResponseEntity.internalServerError().body(null);
            }
            file = tempFile.toMultipartFile();
        }

        if (file == null) {
            return ResponseEntity.internalServerError().body(null);
        }

        return ResponseEntity.ok(file.getResource());
    }

    /**
     * Resolve the uploaded file request
     *
     * @param uploadActionTypes upload action types
     * @param idType id type (only messageId is supported)
     * @param id Id in the field of idType
     * @param resolvedMessage resolvedMessage
     * @return Generic API response
     */
    protected ResponseEntity<GenericApiResponse> resolveUploadFileRequest(List<UploadActionType> uploadActionTypes,
        String idType, String id, String resolvedMessage) {

        // Any idType other than messageId, including uploadId, is answered with 400 and
        // PARAMETER_IMPERFECT before the id is checked.
        if (!ID_TYPE_MESSAGE_ID.equals(idType)) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                ApiResponseCode.PARAMETER_IMPERFECT, "The idType is not supported"));
        }

        if (!StringUtils.hasText(id)) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                ApiResponseCode.PARAMETER_IMPERFECT, "The id cannot be null"));
        }

        // Service failures are turned into a response by the inherited handleServiceException
        // rather than by a fixed status.
        try {
            this.crpFileUploadService.resolveCRPFileUploadRequest(uploadActionTypes, id, resolvedMessage);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        }

        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Convert list of CRPUploadActionTypes (String) to list of Enum UploadActionType
     *
     * @param uploadActionTypes upload action type names; DATA_SUBMISSION is read as DATA_CONTRIBUTION
     * @return list of UploadActionType
     */
    protected List<UploadActionType> ConvertListStringActionTypesToListEnum(List<String> uploadActionTypes) {
        // A null list means the three default types. An empty list instead yields an empty result,
        // so callers can tell the two apart. The default comes from Arrays.asList and is
        // fixed-size.
        if (uploadActionTypes == null) {
            return Arrays.asList(UploadActionType.DATA_CONTRIBUTION, UploadActionType.DATA_AMENDMENT,
                UploadActionType.INITIAL_DATA_LOAD);
        }
        List<UploadActionType> uploadActionTypesWithEnum = new ArrayList<>();

        if (uploadActionTypes != null && !uploadActionTypes.isEmpty()) {
            for (String s : uploadActionTypes) {
                // DATA_SUBMISSION is accepted as an alias. For example,
                // ["DATA_SUBMISSION","INITIAL_DATA_LOAD"] becomes [DATA_CONTRIBUTION,
                // INITIAL_DATA_LOAD].
                if (s.equals("DATA_SUBMISSION")) {
                    s = "DATA_CONTRIBUTION";
                }
                // The name must match a constant exactly, case included; any other text makes
                // valueOf throw IllegalArgumentException.
                UploadActionType actionType = UploadActionType.valueOf(s);
                if (actionType != null) {
                    uploadActionTypesWithEnum.add(actionType);
                }
            }
        }
        return uploadActionTypesWithEnum;
    }

    /**
     * Copies the filter arguments into a new criteria object. Only channel, status, page and size
     * are set conditionally; all other arguments, nulls included, are passed through as given.
     */
    protected ListCRPFileUploadRequestCriteria constructSearchCriteria(String originalFileName,
        List<UploadActionType> uploadActionTypes, String messageId, String fileName, String channel,
        List<String> status, String username, Date createDatetimeFrom, Date createDatetimeTo,
        String messageRemark, Boolean excludeResolved, String departmentCode, String dcrReferenceId,
        String targetedCRA, Integer page, Integer size) {
        ListCRPFileUploadRequestCriteria criteria = new ListCRPFileUploadRequestCriteria();
        criteria.setOriginalFileName(originalFileName);
        criteria.setUploadActionTypes(uploadActionTypes);
        criteria.setMessageId(messageId);
        criteria.setFileName(fileName);
        // A null or blank channel leaves the criteria's channel unset. Otherwise the text is
        // converted with ActionChannel.valueOf.
        if (StringUtils.hasText(channel)) {
            criteria.setChannel(ActionChannel.valueOf(channel));
        }
        criteria.setUsername(username);
        criteria.setCreateDatetimeFrom(createDatetimeFrom);
        criteria.setCreateDatetimeTo(createDatetimeTo);
        criteria.setMessageRemark(messageRemark);
        criteria.setExcludeResolved(excludeResolved);
        criteria.setDepartmentCode(departmentCode);

        // A null or empty status list leaves statuses unset rather than setting an empty list.
        // Each entry is converted with MessageStatus.valueOf.
        if (status != null && !status.isEmpty()) {
            List<MessageStatus> statuses = new ArrayList<>();
            for (String s : status) {
                MessageStatus messageStatus = MessageStatus.valueOf(s);
                if (messageStatus != null) {
                    statuses.add(messageStatus);
                }
            }
            criteria.setStatuses(statuses);
        }
        // Page and size are set only when supplied, so whatever values the criteria object already
        // holds remain otherwise.
        if (page != null) {
            criteria.setPage(page);
        }
        if (size != null) {
            criteria.setSize(size);
        }
        criteria.setDcrReferenceId(dcrReferenceId);
        criteria.setTargetedCRA(targetedCRA);
        return criteria;
    }
}
