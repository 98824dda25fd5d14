/*
 * Finds pending files on the SFTP server for one upload action type, moves each into the submitted
 * area, reads its bytes and turns it into a FileUploadRequestDTO for the upload service. Each
 * public entry point passes one UploadActionType to processPendingUploadFiles. A per-type
 * predicate selects files by name, built on getStructuredPattern, with unstructured .tudf and
 * .tuef fallbacks decided by matchesAnyOtherPattern and the PMDS flag. If a move throws, the file
 * is left for a later run; failures after a successful move send the file to the error area.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.icl.dto.FileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPSftpService;
import com.gitlab.fenteto.crp.gateway.sftp.dto.CRPSftpFileInfo;
import com.gitlab.fenteto.crp.gateway.sftp.dto.CRPSftpMoveFileRequest;
import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;
import com.gitlab.fenteto.crp.gateway.sftp.service.ISFTPService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * The DependsOn annotation makes Spring create the crpPropertiesService bean before this one.
 */
@Slf4j
@Service
@DependsOn({"crpPropertiesService"})
public class CRPSftpServiceImpl implements ICRPSftpService {

    @Autowired
    private ISFTPService sftpService;

    @Autowired
    private ICRPFileUploadService crpFileUploadService;

    // when true, unstructured .tuef files are treated as PMDS credit report enquiries
    @Value("${crp.gateway.sftp.crp.tuef.default-pmds:false}")
    private boolean unstructuredTUEFOverPMDS;

    // comma-separated CRAs targeted by unstructured files
    @Value("${crp.gateway.sftp.crp.tuef.default-cra:}")
    private String unstructuredTUEFDefaultCRA;

    // Types whose structured names carry a cra group; for unstructured names of these types, the
    // CRAs come from unstructuredTUEFDefaultCRA instead, and an empty CRA list sends the file to
    // the error area.
    private static final List<UploadActionType> CRA_REQUIRED_UPLOAD_ACTION_TYPES = Arrays.asList(
            UploadActionType.CREDIT_REPORT_ENQUIRY,
            UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY
    );

    /**
     * find and upload data contribution files
     */
    @Override
    public void uploadDataSubmissionFiles() {
        processPendingUploadFiles(UploadActionType.DATA_CONTRIBUTION);
    }

    /**
     * find and upload data amendment files
     */
    @Override
    public void uploadDataAmendmentFiles() {
        processPendingUploadFiles(UploadActionType.DATA_AMENDMENT);
    }

    @Override
    public void uploadPMDSDataSubmissionFiles() {
        processPendingUploadFiles(UploadActionType.PMDS_DATA_CONTRIBUTION);
    }

    // Enquiry files need at least one target CRA, taken from the file name or from the default CRA
    // setting.
    @Override
    public void uploadCreditReportEnquiryFiles() {
        processPendingUploadFiles(UploadActionType.CREDIT_REPORT_ENQUIRY);
    }

    @Override
    public void uploadPMDSCreditReportEnquiryFiles() {
        processPendingUploadFiles(UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY);
    }

    // Handles every listed file on its own: moves it to SUBMITTED, reads it from the new path,
    // derives format, remark and CRAs, then creates the upload request; a failure for one file
    // does not stop the loop.
    private void processPendingUploadFiles(UploadActionType uploadActionType) {

        // When SFTP is not configured, nothing is listed or moved.
        if (!sftpService.isConfigured()) {
            log.error("Gateway Configuration not well-defined for SFTP Scheduler Tasks");
            return;
        }

        List<String> filePaths = listPendingUploadFiles(uploadActionType); // filter out - only select files with proper matching

        if (filePaths == null || filePaths.isEmpty()) {
            log.info("No Data Submission files pending for submission");
            return;
        }

        for (String filePath : filePaths) {

            // After a successful move, the request's target file info gives the new path, which
            // every later step reads from.
            CRPSftpMoveFileRequest moveFileRequest = new CRPSftpMoveFileRequest(filePath, CRPSftpUploadType.SUBMITTED);
            try {
                boolean moveResult = sftpService.moveRemoteFile(moveFileRequest);
                if (moveResult == false) {
                    log.error("Move request [{}] cannot be performed", moveFileRequest);
                    moveFileRequest.setNewUploadType(CRPSftpUploadType.SUBMIT_ERROR); // move to error folder
                    sftpService.moveRemoteFile(moveFileRequest);
                    continue;
                }
            } catch (Throwable t) {
                log.info("File [{}] with type [{}] cannot be moved, waiting for next scheduled job", filePath, uploadActionType, t);
                continue; // do not create upload request
            }

            CRPSftpFileInfo fileInfo = moveFileRequest.getTargetCRPSftpFileInfo();

            try {
                byte[] fileBytes = sftpService.getRemoteFileStream(fileInfo.getFilePath());

                String fileName = fileInfo.getFileName();

                String messageRemark;
                FileFormat fileFormat;
                List<String> targetedCRA = new ArrayList<>();

                // A null pattern skips the file without the error move, leaving it in the
                // submitted area.
                Pattern pattern = getStructuredPattern(uploadActionType);
                if (pattern == null) {
                    log.error("Pattern not found for uploadActionType [{}]", uploadActionType);
                    continue;
                }
                Matcher matcher = pattern.matcher(fileInfo.getFileName());
                // For example, "12345678901234ENQIR_AB12C-batch.csv" gives cra "AB12C", remark
                // "batch" and extension "csv", so FileFormat.fromCode("CSV"); the pattern ignores
                // case, so toUpperCase makes ".TUEF" and ".tuef" yield the same code.
                if (matcher.matches()) { // structured pattern matched
                    messageRemark = matcher.group("remark");
                    String extension = matcher.group("extension");
                    fileFormat = FileFormat.fromCode(extension.toUpperCase());
                    if (CRA_REQUIRED_UPLOAD_ACTION_TYPES.contains(uploadActionType)) {
                        targetedCRA.add(matcher.group("cra"));
                    }
                } else {
                    // An unstructured enquiry file can only be targeted through the default CRA
                    // setting, so without it the file cannot be sent.
                    if (CRA_REQUIRED_UPLOAD_ACTION_TYPES.contains(uploadActionType) && !StringUtils.hasText(unstructuredTUEFDefaultCRA)) {
                        log.warn("Default CRA for unstructured TUEF file is not set, will skip this file");
                        // The skipped file is moved from the submitted area to the error area.
                        moveFileToErrorFolder(fileInfo.getFilePath());
                        continue; // skip this file
                    }
                    messageRemark = null;
                    fileFormat = getDefaultFileFormat(uploadActionType);
                    if (CRA_REQUIRED_UPLOAD_ACTION_TYPES.contains(uploadActionType)) {
                        // Splitting on "," gives "AB12C,CD34E" as two CRAs without trimming
                        // spaces; a value of just "," splits to an empty array, which then fails
                        // the size check below.
                        String[] targetListArray = unstructuredTUEFDefaultCRA.split(",");
                        targetedCRA = Arrays.asList(targetListArray);
                    }
                }

                FileUploadRequestDTO uploadRequest = new FileUploadRequestDTO();
                uploadRequest.setFileRawBytes(fileBytes);
                uploadRequest.setFileFormat(fileFormat);
                uploadRequest.setUploadedFileName(fileName);
                uploadRequest.setType(uploadActionType);
                uploadRequest.setFileAction(FileAction.CREATE);
                uploadRequest.setRemark(messageRemark);
                uploadRequest.setDepartmentCode(fileInfo.getDepartmentCode());
                // Only CRA-requiring types can reach the error branch; for other types targetedCRA
                // stays empty and targetedCRAs is never set.
                if (CRA_REQUIRED_UPLOAD_ACTION_TYPES.contains(uploadActionType) && targetedCRA.size() == 0) {
                    log.error("Targeted CRA does not found in the file name [{}]", fileName);
                    moveFileToErrorFolder(fileInfo.getFilePath());
                    continue;
                } else if (targetedCRA.size() > 0) {
                    uploadRequest.setTargetedCRAs(targetedCRA);
                }
                crpFileUploadService.createFileUploadRequest(uploadRequest);
            } catch (Exception e) {
                log.error("Failed to create upload request for file [{}]", filePath, e);
                // move file to error folder
                moveFileToErrorFolder(fileInfo.getFilePath());
            }
        }
    }

    // Callers ignore the boolean result, so a failed error move is not logged here.
    private boolean moveFileToErrorFolder(String sourceFilePath) {
        CRPSftpMoveFileRequest request = new CRPSftpMoveFileRequest(sourceFilePath, CRPSftpUploadType.SUBMIT_ERROR);
        return sftpService.moveRemoteFile(request);
    }

    // Lists every remote name (the argument is null) and keeps those the type's predicate accepts.
    private List<String> listPendingUploadFiles(final UploadActionType type) {
        return sftpService.listRemoteFileNames(null).stream()
                .filter(getFileFilter(type))
                .collect(Collectors.toList());
    }

    // Unknown types get a predicate that rejects every name, so they list nothing.
    private Predicate<String> getFileFilter(UploadActionType type) {
        switch (type) {
            case DATA_CONTRIBUTION:
                return this::isDataSubmissionFile;
            case DATA_AMENDMENT:
                return this::isDataAmendmentFile;
            case PMDS_DATA_CONTRIBUTION:
                return this::isPMDSDataSubmissionFile;
            case CREDIT_REPORT_ENQUIRY:
                return this::isCreditReportEnquiryFile;
            case PMDS_CREDIT_REPORT_ENQUIRY:
                return this::isPMDSCreditReportEnquiryFile;
            default:
                return s -> false;
        }
    }

    private CRPSftpFileInfo toFileInfo(String filePath) {
        return new CRPSftpFileInfo(filePath);
    }

    // Each pattern needs 14 leading digits, a five-letter tag, an optional remark (after "R" for
    // data files, after "-" for enquiries) and an allowed extension; types outside the switch
    // return null.
    private Pattern getStructuredPattern(UploadActionType type) {

        String regex = null;

        switch (type) {
            case DATA_CONTRIBUTION:
                regex = "^\\d{14}CONTR(?:R(?<remark>.*))?\\.(?<extension>tudf|csv)$";
                break;
            case DATA_AMENDMENT:
                regex = "^\\d{14}AMEND(?:R(?<remark>.*))?\\.(?<extension>tudf|csv)$";
                break;
            case PMDS_DATA_CONTRIBUTION:
                regex = "^\\d{14}PMDSC(?:R(?<remark>.*))?\\.(?<extension>tudf|csv)$";
                break;
            case CREDIT_REPORT_ENQUIRY:
                regex = "^\\d{14}ENQIR_(?<cra>[a-zA-Z\\d]{5})(?:-(?<remark>.*))?\\.(?<extension>tuef|csv)$";
                break;
            case PMDS_CREDIT_REPORT_ENQUIRY:
                regex = "^\\d{14}PMDSE_(?<cra>[a-zA-Z\\d]{5})(?:-(?<remark>.*))?\\.(?<extension>tuef|csv)$";
                break;
        }

        // A new Pattern is compiled on every call, including once per file in each predicate.
        return StringUtils.hasText(regex) ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE) : null;
    }

    // Tries the structured pattern of every type except currentType; for example,
    // "12345678901234AMEND.tudf" ends in .tudf but matches the amendment pattern, so the data
    // contribution fallback rejects it.
    private boolean matchesAnyOtherPattern(String fileName, UploadActionType currentType) {

        for (UploadActionType uploadActionType : UploadActionType.values()) {

            if (uploadActionType == currentType) {
                continue; // do not check
            }

            Pattern pattern = getStructuredPattern(uploadActionType);
            if (pattern != null && pattern.matcher(fileName).matches()) {
                return true;
            }
        }

        return false;
    }

    // Used only for unstructured names, where no extension group is available.
    private FileFormat getDefaultFileFormat(UploadActionType type) {

        switch (type) {
            case DATA_CONTRIBUTION:
            case DATA_AMENDMENT:
            case PMDS_DATA_CONTRIBUTION:
                return FileFormat.TUDF;
            case CREDIT_REPORT_ENQUIRY:
            case PMDS_CREDIT_REPORT_ENQUIRY:
                return FileFormat.TUEF;
            default:
                return null;
        }
    }

    // Accepts structured contribution names plus any .tudf name, in any case, that no other type's
    // structured pattern matches.
    private boolean isDataSubmissionFile(String filePath) {

        if (!StringUtils.hasText(filePath)) {
            return false;
        }

        Pattern structuredPattern = getStructuredPattern(UploadActionType.DATA_CONTRIBUTION);
        if (structuredPattern == null) {
            log.error("Pattern not found for uploadActionType [{}]", UploadActionType.DATA_CONTRIBUTION);
            return false;
        }

        CRPSftpFileInfo fileInfo = toFileInfo(filePath);

        String fileName = fileInfo.getFileName();

        Matcher m = structuredPattern.matcher(fileName);
        if (m.matches()) return true;

        // unstructured .tudf files are accepted unless another type's pattern claims them
        String defaultExtension = ".tudf";

        if (fileName.toLowerCase().endsWith(defaultExtension) && !matchesAnyOtherPattern(fileName, UploadActionType.DATA_CONTRIBUTION)) {
            return true;
        }

        return false;
    }

    // Only structured names match, so an unstructured .tudf file is taken as a data contribution,
    // never as an amendment.
    private boolean isDataAmendmentFile(String filePath) {

        if (!StringUtils.hasText(filePath)) {
            return false;
        }

        Pattern structuredPattern = getStructuredPattern(UploadActionType.DATA_AMENDMENT);
        if (structuredPattern == null) {
            log.error("Pattern not found for uploadActionType [{}]", UploadActionType.DATA_AMENDMENT);
            return false;
        }

        CRPSftpFileInfo fileInfo = toFileInfo(filePath);

        String fileName = fileInfo.getFileName();

        Matcher m = structuredPattern.matcher(fileName);
        if (m.matches()) return true;

        return false;
    }

    // Like amendments, PMDS contributions are matched only by their structured pattern.
    private boolean isPMDSDataSubmissionFile(String filePath) {

        if (!StringUtils.hasText(filePath)) {
            return false;
        }

        Pattern structuredPattern = getStructuredPattern(UploadActionType.PMDS_DATA_CONTRIBUTION);
        if (structuredPattern == null) {
            log.error("Pattern not found for uploadActionType [{}]", UploadActionType.PMDS_DATA_CONTRIBUTION);
            return false;
        }

        CRPSftpFileInfo fileInfo = toFileInfo(filePath);

        String fileName = fileInfo.getFileName();

        Matcher m = structuredPattern.matcher(fileName);
        if (m.matches()) return true;

        return false;
    }

    // Unstructured .tuef names count here only while unstructuredTUEFOverPMDS is false.
    private boolean isCreditReportEnquiryFile(String filePath) {

        if (!StringUtils.hasText(filePath)) {
            return false;
        }

        Pattern structuredPattern = getStructuredPattern(UploadActionType.CREDIT_REPORT_ENQUIRY);
        if (structuredPattern == null) {
            log.error("Pattern not found for uploadActionType [{}]", UploadActionType.CREDIT_REPORT_ENQUIRY);
            return false;
        }

        CRPSftpFileInfo fileInfo = toFileInfo(filePath);

        String fileName = fileInfo.getFileName();

        Matcher m = structuredPattern.matcher(fileName);
        if (m.matches()) return true;

        String defaultExtension = ".tuef";

        // Because the PMDS check uses the opposite flag value, an unstructured .tuef file goes to
        // one enquiry type only.
        if (!unstructuredTUEFOverPMDS && fileName.toLowerCase().endsWith(defaultExtension) && !matchesAnyOtherPattern(fileName, UploadActionType.CREDIT_REPORT_ENQUIRY)) {
            return true;
        }

        return false;
    }

    // Unstructured .tuef names count here only while unstructuredTUEFOverPMDS is true; structured
    // PMDS names match regardless of the flag.
    private boolean isPMDSCreditReportEnquiryFile(String filePath) {

        if (!StringUtils.hasText(filePath)) {
            return false;
        }

        Pattern structuredPattern = getStructuredPattern(UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY);
        if (structuredPattern == null) {
            log.error("Pattern not found for uploadActionType [{}]", UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY);
            return false;
        }

        CRPSftpFileInfo fileInfo = toFileInfo(filePath);

        String fileName = fileInfo.getFileName();

        Matcher m = structuredPattern.matcher(fileName);
        if (m.matches()) return true;

        String defaultExtension = ".tuef";

        if (unstructuredTUEFOverPMDS && fileName.toLowerCase().endsWith(defaultExtension) && !matchesAnyOtherPattern(fileName, UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY)) {
            return true;
        }

        return false;
    }
}
