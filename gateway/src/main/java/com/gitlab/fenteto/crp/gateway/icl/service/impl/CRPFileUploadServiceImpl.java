/*
 * Spring service that validates file upload requests for data submission and credit report
 * enquiry, stores them with their file bytes and a checksum, and then looks up, lists, resolves
 * and updates the stored records. createFileUploadRequest checks the required fields and branches
 * on the file category. It parses the payload, converting a CSV payload to TUDF or TUEF where
 * needed, and derives a record count and the target codes. It then saves the record either as
 * pending approval, creating an approval request linked to it, or as queued. The lookup methods
 * map entities to DTOs, and @PostAuthorize limits callers without the API authority to records of
 * their own department. Write methods override the class-level read-only transaction.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.service.IApprovalService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPMessageSigningUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPFileUploadRequestDAO;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPMessageDAO;
import com.gitlab.fenteto.crp.gateway.icl.dao.specification.CRPFileUploadRequestSpecification;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.criteria.ListCRPFileUploadRequestCriteria;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPTempFile;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.FileCategory;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.CRPFileUploadRequestMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.icl.service.IParticipantService;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayRoles;
import com.gitlab.fenteto.crp.gateway.utils.CRPGatewayRequestUtils;
import com.gitlab.fenteto.crp.transunion.converter.TUConverter;
import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.security.access.prepost.PostAuthorize;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
@Transactional(readOnly = true)
public class CRPFileUploadServiceImpl extends BaseCRPService implements ICRPFileUploadService {

    @Autowired
    private IApprovalService approvalService;
    @Autowired
    private CRPFileUploadRequestDAO crpFileUploadRequestDAO;
    @Autowired
    private CRPMessageDAO crpMessageDAO;
    @Autowired
    private IParticipantService participantService;

    /**
     * Upload types whose file category is in this list take the TUDF branch of
     * createFileUploadRequest and are sent to every data submission participant.
     */
    private static final List<FileCategory> DATA_SUBMISSION_CATEGORIES = Arrays.asList(
        FileCategory.DATA_CONTRIBUTION, FileCategory.DATA_AMENDMENT
    );

    /**
     * Upload types whose file category is in this list take the TUEF branch, and their targets
     * come from the request.
     */
    private static final List<FileCategory> CREDIT_ENQUIRY_CATEGORIES = Arrays.asList(
        FileCategory.CREDIT_REPORT_ENQUIRY_REQUEST
    );

    /**
     * rollbackFor = Throwable makes checked exceptions such as ServiceException roll back too, so
     * a failure after the save, for example from the approval service, also undoes the saved
     * upload record.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public void createFileUploadRequest(FileUploadRequestDTO request) throws ServiceException {
        // The three required fields are checked in this order, so only the first missing one is
        // reported.
        byte[] fileRawBytes = request.getFileRawBytes();
        if (fileRawBytes == null) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                "fileRawBytes cannot be null for fileUploadRequest");
        }
        FileFormat fileFormat = request.getFileFormat();
        if (fileFormat == null) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                "fileFormat cannot be null for fileUploadRequest");
        }
        UploadActionType type = request.getType();
        if (type == null) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                "uploadActionType cannot be null for fileUploadRequest");
        }
        // Conversion is needed only for a CSV payload that is not an initial data load. For
        // example, CSV with DATA_AMENDMENT gives true, CSV with INITIAL_DATA_LOAD gives false, and
        // any TUDF upload gives false.
        boolean requiredConversion = FileFormat.CSV.equals(fileFormat) && !UploadActionType.INITIAL_DATA_LOAD.equals(type);
        // A count given by the caller is kept when positive; otherwise the parsed file's size
        // replaces it below.
        Integer recordCount = request.getRecordCount();
        List<String> targetedCRAs;
        // An initial data load skips parsing entirely, so its record count must come from the
        // request or the positive-count check further down rejects it.
        if (DATA_SUBMISSION_CATEGORIES.contains(type.getFileCategory())) {
            if (!UploadActionType.INITIAL_DATA_LOAD.equals(type)) {
                TUFile tudfs;
                if (requiredConversion) {
                    try {
                        // The CSV is parsed and exported as TUDF text. The bytes and the format
                        // are then replaced, so the later format check, the checksum and the
                        // stored file all use the converted content. getBytes() encodes with the
                        // platform default charset.
                        tudfs = TUConverter.readTUDF(fileRawBytes);
                        String tudfString = tudfs.export();
                        if (!StringUtils.hasText(tudfString)) {
                            throw new ServiceException(CRPServiceApiResponseCode.READ_TUDF_CSV_ERROR,
                                "Converted the CSV file to EMPTY TUDF file");
                        }
                        fileRawBytes = tudfString.getBytes();
                        fileFormat = FileFormat.TUDF;
                    } catch (CSVReaderException | ConvertException e) {
                        String throwMessage = "Fail to convert the CSV file to TUDF file";
                        // When the cause has a message it is appended, giving for example "Fail to
                        // convert the CSV file to TUDF file. Reason: " followed by that message.
                        if (e != null && e.getMessage() != null) {
                            throwMessage += ". Reason: " + e.getMessage();
                        }
                        throw new ServiceException(CRPServiceApiResponseCode.READ_TUDF_CSV_ERROR, throwMessage, e);
                    }
                } else {
                    try {
                        // A non-CSV payload is only parsed to validate it and count its records;
                        // its bytes and format stay as uploaded.
                        tudfs = TUConverter.loadTUDFs(fileRawBytes);
                    } catch (ConvertException e) {
                        String throwMessage = "Fail to read the TUDF file";
                        if (e != null && e.getMessage() != null) {
                            throwMessage += ". Reason: " + e.getMessage();
                        }
                        throw new ServiceException(CRPServiceApiResponseCode.READ_TUDF_RECORD_ERROR, throwMessage, e);
                    }
                }
                // The fallback applies only to a missing or non-positive count. A request count of
                // 0 on a file with 25 records becomes 25, while a request count of 10 is kept even
                // if the file has 25.
                if (recordCount == null || recordCount <= 0) {
                    recordCount = tudfs.size();
                }
            }
            // Data submissions ignore any targets in the request and go to all participant codes
            // returned by the participant service.
            targetedCRAs = participantService.getAllParticipantCodeForDataSubmission();
        } else if (CREDIT_ENQUIRY_CATEGORIES.contains(type.getFileCategory())) {
            // Same parse, convert and count sequence as the TUDF branch, using TUEF readers and
            // the TUEF error codes.
            TUFile tuefs;
            if (requiredConversion) {
                try {
                    tuefs = TUConverter.readTUEF(fileRawBytes);
                    String tuefString = tuefs.export();
                    if (!StringUtils.hasText(tuefString)) {
                        throw new ServiceException(CRPServiceApiResponseCode.READ_TUEF_CSV_ERROR,
                            "Converted the CSV file to EMPTY TUEF file");
                    }
                    fileRawBytes = tuefString.getBytes();
                    fileFormat = FileFormat.TUEF;
                } catch (CSVReaderException | ConvertException e) {
                    String throwMessage = "Fail to convert the CSV file to TUEF file";
                    if (e != null && e.getMessage() != null) {
                        throwMessage += ". Reason: " + e.getMessage();
                    }
                    throw new ServiceException(CRPServiceApiResponseCode.READ_TUEF_CSV_ERROR, throwMessage, e);
                }
            } else {
                try {
                    tuefs = TUConverter.loadTUEFs(fileRawBytes);
                } catch (ConvertException e) {
                    String throwMessage = "Fail to read the TUEF file";
                    if (e != null && e.getMessage() != null) {
                        throwMessage += ". Reason: " + e.getMessage();
                    }
                    throw new ServiceException(CRPServiceApiResponseCode.READ_TUEF_RECORD_ERROR, throwMessage, e);
                }
            }
            if (recordCount == null || recordCount <= 0) {
                recordCount = tuefs.size();
            }
            // For enquiries the caller chooses the targets; an empty or missing list is rejected
            // below.
            targetedCRAs = request.getTargetedCRAs();
        } else {
            // Any file category outside the two lists is rejected before anything is stored.
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                "fileCategory of the uploadActionType does not supported for fileUploadRequest");
        }
        // The check runs after conversion, so a converted CSV enquiry is checked as TUEF and must
        // have TUEF among the category's accepted formats. Initial data loads skip the check.
        List<FileFormat> acceptedFileFormats = type.getFileCategory().getAcceptedFileFormats();
        if (!UploadActionType.INITIAL_DATA_LOAD.equals(type) && !acceptedFileFormats.contains(fileFormat)) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                MessageFormat.format("Unsupported fileFormat, available values [{0}] for fileUploadRequest",
                    acceptedFileFormats));
        }
        // Runs after the fallback from the parsed size, so it mainly catches initial data loads
        // sent without a positive count.
        if (recordCount == null || recordCount <= 0) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                "recordCount must be greater than 0 for fileUploadRequest");
        }
        // For data submission this fails when the participant service returns no codes.
        if (targetedCRAs == null || targetedCRAs.isEmpty()) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                "targetedCRAs cannot be empty");
        }
        // The DCR reference is used only for DATA_AMENDMENT with a non-blank ID. Other types
        // ignore it, and an ID that matches no download notification message is rejected.
        CRPMessage dcrMessage = null;
        String dcrRefId = request.getDcrReferenceId();
        if (UploadActionType.DATA_AMENDMENT.equals(type) && StringUtils.hasText(dcrRefId)) {
            dcrMessage = crpMessageDAO.findByDcrReferenceIdAndMessageType(
                dcrRefId, MessageType.DCR_FILE_DOWNLOAD_NOTIFICATION);
            if (dcrMessage == null) {
                throw new ServiceException(CRPServiceApiResponseCode.SUBMISSION_DCR_RECORD_NOT_FOUND,
                    "Corresponding CRP message record of the provided DCR reference ID not found");
            }
        }
        // On the portal channel the department comes from getUserDepartmentCode() and the request
        // value is ignored; on other channels the request value is used.
        String departmentCode = null;
        if (isPortalActionChannel()) {
            departmentCode = getUserDepartmentCode();
        } else {
            departmentCode = request.getDepartmentCode();
        }
        if (!StringUtils.hasText(departmentCode)) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT,
                "departmentCode not assigned for fileUploadRequest");
        }

        // One timestamp is shared by the temp file, the upload record and any approval request so
        // that they match.
        Date now = new Date();
        CRPTempFile tempFile = new CRPTempFile();
        tempFile.setOriginalFileName(request.getUploadedFileName());
        tempFile.setFileFormat(fileFormat);
        tempFile.setFileAction(request.getFileAction());
        tempFile.setCreationTime(now);
        // Records whether the stored bytes are a converted form of the uploaded CSV rather than
        // the original file.
        tempFile.setConverted(requiredConversion);
        // Set the checksum and uploaded bytes
        tempFile.setFileChecksum(CRPMessageSigningUtils.hashToHex(fileRawBytes));
        tempFile.setFileRawBytes(fileRawBytes);

        CRPFileUploadRequest fileUploadRequest = new CRPFileUploadRequest();
        // Only amendments with a matched DCR message carry this link; all other records leave it
        // unset.
        if (dcrMessage != null) {
            fileUploadRequest.setDcrMessage(dcrMessage);
        }
        fileUploadRequest.setActionType(type);
        fileUploadRequest.setChannel(CRPGatewayRequestUtils.getActionChannel());
        fileUploadRequest.setRecordCount(recordCount);
        fileUploadRequest.setTargetedCRAs(targetedCRAs);
        fileUploadRequest.setMessageRemark(request.getRemark());
        fileUploadRequest.setDepartmentCode(departmentCode);
        fileUploadRequest.setCreatedUserName(HttpAuthenticationUtils.getAuthorizedUsername());
        fileUploadRequest.setCreationTime(now);
        fileUploadRequest.setTempFile(tempFile);
        // Approval is needed only when the request names an approval type, the call comes through
        // the portal channel and the approval service requires approval for that type. Any other
        // case saves the record as queued.
        ApprovalActionType approvalType = request.getApprovalActionType();
        if (approvalType != null && isPortalActionChannel() &&
                approvalService.checkRequiredApproval(approvalType)) {
            fileUploadRequest.setStatus(MessageStatus.PENDING_APPROVAL);
            // The save comes before the approval request is built because the record's generated
            // id is used as the approval's upload reference.
            crpFileUploadRequestDAO.save(fileUploadRequest);

            String requestId = request.getApprovalRequestId();
            ApprovalRequestDTO approvalRequest = new ApprovalRequestDTO();
            approvalRequest.setRequestId(requestId);
            approvalRequest.setApprovalActionType(approvalType);
            approvalRequest.setUploadReferenceId(fileUploadRequest.getId());
            approvalRequest.setStatus(ApprovalStatus.PENDING);
            approvalRequest.setRequestUser(HttpAuthenticationUtils.getAuthorizedUsername());
            approvalRequest.setCreatedTime(now);
            // Approval types with no mapped role leave the required role unset on the approval
            // request.
            CRPGatewayRoles requiredRole = getRequiredRole(approvalType);
            if (requiredRole != null) {
                approvalRequest.setRequiredRole(requiredRole.getRole());
            }
            approvalRequest.setDepartment(departmentCode);
            approvalRequest = approvalService.createUploadApprovalRequest(approvalRequest);
        } else {
            fileUploadRequest.setStatus(MessageStatus.QUEUED);
            crpFileUploadRequestDAO.save(fileUploadRequest);
        }
    }

    /**
     * Maps each upload approval type to the role needed to approve it and returns null for any
     * other type. It is reached here only with a non-null type, since a switch on a null enum
     * throws.
     */
    protected CRPGatewayRoles getRequiredRole(ApprovalActionType approvalType) {
        switch (approvalType) {
            case DATA_SUBMISSION_UPLOAD:
                return CRPGatewayRoles.CRP_SVR_DATA_SUBMISSION_SUB_FILE_UPLOAD;
            case DATA_AMENDMENT_UPLOAD:
                return CRPGatewayRoles.CRP_SVR_DATA_SUBMISSION_AMD_FILE_UPLOAD;
            case INITIAL_DATA_LOAD_UPLOAD:
                return CRPGatewayRoles.CRP_SVR_DATA_SUBMISSION_INI_FILE_UPLOAD;
            case CREDIT_REPORT_ENQUIRY_UPLOAD:
                return CRPGatewayRoles.CRP_SVR_CREDIT_REPORT_ENQ_FILE_UPLOAD;
            case PMDS_DATA_SUBMISSION_UPLOAD:
                return CRPGatewayRoles.CRP_SVR_PMDS_DATA_SUBMISSION_FILE_UPLOAD;
            case PMDS_CREDIT_REPORT_ENQUIRY_UPLOAD:
                return CRPGatewayRoles.CRP_SVR_PMDS_CREDIT_REPORT_ENQ_FILE_UPLOAD;
            default:
                return null;
        }
    }

    /**
     * Any failure to parse the ID, including null, non-numeric or out-of-range input, is reported
     * as PARAMETER_IMPERFECT. The security rule lets API callers see any record, lets others see
     * only records of their own department, and lets a null result through.
     */
    @Override
    @PostAuthorize("hasAuthority('API') || (returnObject != null ? returnObject.departmentCode == principal.departmentCode : true)")
    public CRPFileUploadRequestDTO findCRPFileUploadRequestByUploadId(
            List<UploadActionType> uploadActionTypes, String uploadId) throws ServiceException {
        long id;
        try {
            id = Long.parseLong(uploadId);
        } catch (Throwable t) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "Invalid uploadId", t);
        }
        return findCRPFileUploadRequestByUploadId(uploadActionTypes, id);
    }

    /**
     * The lookup is restricted to the given action types, so an ID that belongs to another type is
     * not found. When reached by a call from within the String overload, the outer method's
     * identical check covers the result.
     */
    @PostAuthorize("hasAuthority('API') || (returnObject != null ? returnObject.departmentCode == principal.departmentCode : true)")
    public CRPFileUploadRequestDTO findCRPFileUploadRequestByUploadId(
            List<UploadActionType> uploadActionTypes, long uploadId) {
        CRPFileUploadRequest entity = crpFileUploadRequestDAO.findOneByActionTypeInAndId(
            uploadActionTypes, uploadId);
        return CRPFileUploadRequestMapper.MAPPER.toDTO(entity);
    }

    /**
     * Looks up by the linked CRP message's ID, restricted to the given action types, and applies
     * the same department rule as the ID lookup.
     */
    @Override
    @PostAuthorize("hasAuthority('API') || (returnObject != null ? returnObject.departmentCode == principal.departmentCode : true)")
    public CRPFileUploadRequestDTO findCRPFileUploadRequestByMessageId(
            List<UploadActionType> uploadActionTypes, String messageId) {
        CRPFileUploadRequest entity = crpFileUploadRequestDAO.findOneByActionTypeInAndCrpMessageMessageId(
            uploadActionTypes, messageId);
        return CRPFileUploadRequestMapper.MAPPER.toDTO(entity);
    }

    /**
     * Returns null when no record has the ID. There is no action type filter or department check,
     * unlike the public lookups above.
     */
    public CRPFileUploadRequestDTO getCRPFileUploadRequestById(long id) {
        Optional<CRPFileUploadRequest> result = crpFileUploadRequestDAO.findById(id);
        if (!result.isPresent()) {
            return null;
        }
        return CRPFileUploadRequestMapper.MAPPER.toDTO(result.get());
    }

    /**
     * Has no action type filter and no department check; the mapper receives whatever the DAO
     * returns.
     */
    @Override
    public CRPFileUploadRequestDTO getCRPFileUploadRequestByMessageId(String messageId) {
        CRPFileUploadRequest result = crpFileUploadRequestDAO.findOneByCrpMessageMessageId(messageId);
        return CRPFileUploadRequestMapper.MAPPER.toDTO(result);
    }

    /**
     * For portal callers the criteria object is changed in place so that only their department's
     * records are listed. A user without a department code gets null rather than an empty page.
     */
    @Override
    public PageDTO<CRPFileUploadRequestDTO> listCRPFileUploadRequestHistory(ListCRPFileUploadRequestCriteria criteria) {
        if (isPortalActionChannel()) {
            String departmentCode = getUserDepartmentCode();
            if (!StringUtils.hasText(departmentCode)) {
                return null;
            }
            criteria.setDepartmentCode(departmentCode);
        }
        CRPFileUploadRequestSpecification specification = new CRPFileUploadRequestSpecification(criteria);
        // Results are newest first by creation time, and the page number and size come straight
        // from the criteria. Entries are mapped without file content.
        Sort sort = Sort.by(Sort.Direction.DESC, "creationTime");
        Pageable pageable = PageRequest.of(criteria.getPage(), criteria.getSize(), sort);
        Page<CRPFileUploadRequest> page = crpFileUploadRequestDAO.findAll(specification, pageable);
        return PageDTO.fromPageWithMapper(page, CRPFileUploadRequestMapper.MAPPER::toDTOWithoutFile);
    }

    /**
     * SUPPORTS joins the caller's transaction when there is one. The checks run in a fixed order:
     * the record exists, the portal user's department matches, the record is not yet resolved, and
     * its status is finalized.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public void resolveCRPFileUploadRequest(
            List<UploadActionType> uploadActionTypes, String messageId, String resolveMessage) throws ServiceException {
        CRPFileUploadRequest entity = crpFileUploadRequestDAO.findOneByActionTypeInAndCrpMessageMessageId(
            uploadActionTypes, messageId);
        if (entity == null) {
            throw new ServiceException(CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_MESSAGE_ID,
                MessageFormat.format("File upload request not found for message ID [{0}] in upload types {1}",
                    messageId, uploadActionTypes));
        }
        if (isPortalActionChannel()) {
            String departmentCode = getUserDepartmentCode();
            if (!StringUtils.hasText(departmentCode) || !departmentCode.equals(entity.getDepartmentCode())) {
                throw new ServiceException(CRPServiceApiResponseCode.DEPARTMENT_CODE_NOT_MATCH,
                    "Department code of the user not match with the record");
            }
        }
        // A record can be resolved only once, so an existing remark is never overwritten.
        if (entity.getResolved() == Boolean.TRUE) {
            throw new ServiceException(CRPServiceApiResponseCode.SUBMISSION_RECORD_ALREADY_RESOLVED,
                "Already resolved on File Upload Request record");
        }
        // A null status or any status whose isFinalized() is false cannot be resolved and leaves
        // the record unchanged.
        if (entity.getStatus() != null && entity.getStatus().isFinalized()) {
            entity.setResolved(true);
            entity.setResolvedRemark(resolveMessage);
            crpFileUploadRequestDAO.save(entity);
        } else {
            throw new ServiceException(CRPServiceApiResponseCode.SUBMISSION_STATUS_NOT_FINALIZED,
                "File Upload Request record status not finalized to be resolved");
        }
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public boolean markRecordStatusByMessageId(String messageId, MessageStatus status) {
        // Every record linked to the message gets the same status. A null or empty result returns
        // false, and any match returns true.
        List<CRPFileUploadRequest> entities = crpFileUploadRequestDAO.findAllByCrpMessageMessageId(messageId);
        if (entities != null && entities.size() != 0) {
            for (CRPFileUploadRequest entity:entities) {
                entity.setStatus(status);
                crpFileUploadRequestDAO.save(entity);
            }
            return true;
        }
        return false;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public boolean markRecordStatusById(long id, MessageStatus status) {
        // Returns false without changes when no record has the ID; otherwise it sets only the
        // status.
        Optional<CRPFileUploadRequest> result = crpFileUploadRequestDAO.findById(id);
        if (!result.isPresent()) {
            return false;
        }
        CRPFileUploadRequest entity = result.get();
        entity.setStatus(status);
        crpFileUploadRequestDAO.save(entity);
        return true;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public boolean markRecordApprovedUserNameById(long id, String userName) {
        // Sets only the approver's name and leaves the status to be changed separately, for
        // example through markRecordStatusById.
        Optional<CRPFileUploadRequest> result = crpFileUploadRequestDAO.findById(id);
        if (!result.isPresent()) {
            return false;
        }
        CRPFileUploadRequest entity = result.get();
        entity.setApprovedUserName(userName);
        crpFileUploadRequestDAO.save(entity);
        return true;
    }

}
