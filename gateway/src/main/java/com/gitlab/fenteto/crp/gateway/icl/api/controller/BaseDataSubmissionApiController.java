/*
 * Provides two shared helpers for data-submission endpoints in subclasses. One turns an uploaded
 * multipart file plus form values into a FileUploadRequestDTO for the file-upload service. The
 * other loads a stored upload request by upload id or message id and maps it into a detail
 * response. For message-id lookups it also attaches related CRP messages. Both helpers use the
 * crpFileUploadService, crpMessageService and handleServiceException members inherited from
 * CRPGenericApiController, and answer with ResponseEntity values carrying success or error bodies
 * built by GenericApiResponseUtils.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPDataSubmissionMapper;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPMessageMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;
import com.gitlab.fenteto.crp.gateway.icl.model.CRAResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetailResponse;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * The class is abstract and both helpers are protected, so only subclasses can reach them, by
 * wiring them to their own endpoints.
 */
@HttpRequestLog
public abstract class BaseDataSubmissionApiController extends CRPGenericApiController {

    /**
     * Checks run in order: null file, then reading bytes, then format, each returning 400 on
     * failure. A bad format is therefore detected only after the whole file has been read. A
     * ServiceException from the service is turned into a response by handleServiceException; any
     * other outcome gives 200 with an empty success body.
     */
    protected ResponseEntity<GenericApiResponse> uploadDataFile(UploadActionType uploadActionType,
                                                                MultipartFile dataFile,
                                                                String fileFormat,
                                                                Integer recordCount,
                                                                String messageRemark,
                                                                String dcrReferenceId,
                                                                String departmentCode,
                                                                List<byte[]> attachments) {
        // make sure the dataFile is not null
        if (dataFile == null) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The dataFile cannot be null"
                    )
            );
        }
        FileUploadRequestDTO request = new FileUploadRequestDTO();
        try {
            // The whole file is read into memory here and stored on the DTO as a byte array.
            request.setFileRawBytes(
                    dataFile.getBytes()
            );
        } catch (IOException e) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.CANNOT_OPEN_INPUT_STREAM,
                            "Failed to get bytes of dataFile"
                    )
            );
        }
        // fileFormat must exactly match a FileFormat constant name, case included. Any other
        // value, or null, gives 400.
        try {
            request.setFileFormat(
                    FileFormat.valueOf(fileFormat)
            );
        } catch (IllegalArgumentException | NullPointerException e) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The fileFormat is not supported"
                    )
            );
        }
        // The original file name comes from the client's multipart part and can be null.
        request.setUploadedFileName(
                dataFile.getOriginalFilename()
        );
        request.setRecordCount(recordCount);
        request.setType(uploadActionType);
        // This helper always creates a request; the action type alone comes from the caller.
        request.setFileAction(FileAction.CREATE);
        // An empty or whitespace-only reference, such as "  ", leaves the DTO field unset instead
        // of storing the blank text.
        if (StringUtils.hasText(dcrReferenceId)) {
            request.setDcrReferenceId(dcrReferenceId);
        }
        // Unlike dcrReferenceId, attachments, remark and department code are copied as given, null
        // included.
        request.setAttachments(attachments);
        request.setRemark(messageRemark);
        request.setDepartmentCode(departmentCode);

        try {
            // Any value the service returns is ignored, so the success response carries no data
            // about the created request.
            crpFileUploadService.createFileUploadRequest(
                    request
            );
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        }
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * idType must be exactly "uploadId" or "messageId", case included. A blank id or any other
     * idType gives 400, no matching request gives 404, and a match gives 200 with the mapped
     * detail. uploadActionTypes is passed through to the service lookup.
     */
    protected ResponseEntity<DataSubmissionRecordDetailResponse> getDataSubmissionRecordDetail(List<UploadActionType> uploadActionTypes,
                                                                                               String idType,
                                                                                               String id) {
        // make sure the id is not empty
        if (!StringUtils.hasText(id)) {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            DataSubmissionRecordDetailResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The id cannot be null"
                    )
            );
        }

        CRPFileUploadRequestDTO dto;
        String messageId = null;
        if ("uploadId".equals(idType)) {
            try {
                dto = crpFileUploadService.findCRPFileUploadRequestByUploadId(
                        uploadActionTypes, id
                );
            } catch (ServiceException se) {
                return handleServiceException(se, DataSubmissionRecordDetailResponse.class);
            }
        } else if ("messageId".equals(idType)) {
            dto = crpFileUploadService.findCRPFileUploadRequestByMessageId(
                    uploadActionTypes, id
            );
            // messageId stays null for upload-id lookups, so only message-id lookups reach the
            // related-message step below.
            messageId = id;
        } else {
            return ResponseEntity.badRequest().body(
                    GenericApiResponseUtils.errorResponse(
                            DataSubmissionRecordDetailResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The idType is not supported"
                    )
            );
        }
        // no upload request found, return the NOT FOUND response
        if (dto == null) {
            // The same not-found code is used whichever idType was searched.
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(
                    GenericApiResponseUtils.errorResponse(
                            DataSubmissionRecordDetailResponse.class,
                            CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_MESSAGE_ID,
                            "Record not found"
                    )
            );
        }
        DataSubmissionRecordDetailResponse response = GenericApiResponseUtils.successResponse(DataSubmissionRecordDetailResponse.class);
        DataSubmissionRecordDetail data = CRPDataSubmissionMapper.MAPPER.toDataSubmissionRecordDetail(dto);
        if (StringUtils.hasText(messageId)) {
            // The loop sorts related messages by type. For example, two processing-result
            // notifications and one upload response give a two-entry CRA list plus a CRP response.
            List<CRPMessageDTO> messages = crpMessageService.getRelatedCRPMessage(messageId);
            List<CRAResponseMessage> craResponses = new ArrayList<>();
            for (CRPMessageDTO message : messages) {
                MessageType messageType = message.getMessageType();
                // A switch on a null enum value throws NullPointerException, so messages without a
                // type are skipped first.
                if (messageType == null) {
                    continue;
                }
                switch (messageType) {
                    case COMMON_RESPONSE:
                        // Only the common response that answers this very message id becomes the
                        // upload response. If several match, the last one in list order wins.
                        if (message.getOriginalMessageId().equals(messageId)) {
                            data.setUploadResponse(
                                    CRPMessageMapper.MAPPER.toCRPResponseMessage(
                                            message
                                    )
                            );
                        }
                        break;
                    case DATA_FILE_PROCESSING_RESULT_NOTIFICATION:
                        // Every processing-result notification is kept, in the order the service
                        // returned them.
                        craResponses.add(
                                CRPMessageMapper.MAPPER.toCRAResponseMessage(
                                        message
                                )
                        );
                        break;
                    case DATA_FILE_UPLOAD_RESPONSE:
                        // If more than one upload response is present, the last one overwrites the
                        // others. Message types with no case here are ignored.
                        data.setCrpResponse(
                                CRPMessageMapper.MAPPER.toCRPResponseMessage(
                                        message
                                )
                        );
                }
            }
            // For message-id lookups the list is set even when empty. Upload-id lookups keep
            // whatever the mapper put there.
            data.setCraResponses(craResponses);
        }
        response.setData(data);
        return ResponseEntity.ok(response);
    }
}
