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
 * CRP Folder Scheduler tasks implementation
 *
 */
@Slf4j
@Service
@DependsOn("crpPropertiesService")
public class CRPSftpServiceImpl implements ICRPSftpService {

    @Autowired
    private ISFTPService sftpService;

    @Autowired
    private ICRPFileUploadService crpFileUploadService;

    /**
     * When true, unstructured .tuef files count as PMDS enquiries; otherwise they count as plain
     * enquiries.
     */
    @Value("${crp.gateway.sftp.crp.tuef.default-pmds:false}")
    private boolean unstructuredTUEFOverPMDS;

    /**
     * Comma-separated list with no trimming, so "A, B" yields "A" and " B". Unstructured files of
     * every type are skipped while this is blank.
     */
    @Value("${crp.gateway.sftp.crp.tuef.default-cra:}")
    private String unstructuredTUEFDefaultCRA;

    /**
     * Only these types take a CRA: from the file name when structured, or from the default list
     * when unstructured.
     */
    private final static List<UploadActionType> CRA_REQUIRED_UPLOAD_ACTION_TYPES = Arrays.asList(
            UploadActionType.CREDIT_REPORT_ENQUIRY, UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY
    );

    /**
     *  Task to process Upload Data Contribution files
     */
    @Override
    public void uploadDataSubmissionFiles() {
        processPendingUploadFiles(UploadActionType.DATA_CONTRIBUTION);
    }

    /**
     *  Task to process Upload Data Amendment files
     */
    @Override
    public void uploadDataAmendmentFiles() {
        processPendingUploadFiles(UploadActionType.DATA_AMENDMENT);

    }

    /**
     *  Task to process Upload PMDS Data Contribution files
     */
    @Override
    public void uploadPMDSDataSubmissionFiles() {
        processPendingUploadFiles(UploadActionType.PMDS_DATA_CONTRIBUTION);
    }

    /**
     * Task to process Upload Credit Report Enquiry files
     */
    @Override
    public void uploadCreditReportEnquiryFiles() {
        processPendingUploadFiles(UploadActionType.CREDIT_REPORT_ENQUIRY);
    }

    /**
     * Task to process Upload PMDS Credit Report Enquiry files
     */
    @Override
    public void uploadPMDSCreditReportEnquiryFiles() {
        processPendingUploadFiles(UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY);
    }

    /**
     * process pending upload files in SFTP Server
     *
     * @param uploadActionType target upload action type
     */
    private void processPendingUploadFiles(UploadActionType uploadActionType) {
        if (!sftpService.isConfigured()) {
            log.error("Gateway Configuration not well-defined for SFTP Scheduler Tasks");

            return;
        }

        // list pending upload files
        List<String> filePaths = listPendingUploadFiles(uploadActionType);

        // A null or empty listing ends this run with no moves.
        if (filePaths == null || filePaths.isEmpty()) {
            log.info("No Data Submission files pending for submission");

            return;
        }

        // iterate files paths
        for (final String filePath : filePaths) {
            // move the file to "SUBMITTED" folder
            CRPSftpMoveFileRequest moveFileRequest = new CRPSftpMoveFileRequest(filePath, CRPSftpUploadType.SUBMITTED);

            // The file is moved into SUBMITTED before it is read. The next listing therefore no
            // longer offers it to this task or to another one.
            try {
                boolean moveResult = sftpService.moveRemoteFile(moveFileRequest);

                if (!moveResult) {
                    log.error("Move request [{}] cannot be performed", moveFileRequest);

                    // try to move to error folder
                    moveFileRequest.setNewUploadType(CRPSftpUploadType.SUBMIT_ERROR);

                    // The error move reuses the same request with only its target type changed.
                    // Its result is ignored, and the file is skipped either way.
                    sftpService.moveRemoteFile(moveFileRequest);

                    continue;
                }
            } catch(Throwable t) {
                // A thrown move leaves the file where it was, so the next scheduled run retries
                // it.
                log.info("File [{}] with type [{}] cannot be moved, waiting for next scheduled job", filePath, uploadActionType, t);

                // waiting for next scheduling job
                continue;
            }

            // file has been moved to target folder
            CRPSftpFileInfo fileInfo = moveFileRequest.getTargetCRPSftpFileInfo();

            // get file content
            try {
                byte[] fileBytes = sftpService.getRemoteFileStream(fileInfo.getFilePath());

                // create upload request
                String fileName = fileInfo.getFileName();

                Pattern pattern = getStructuredPattern(uploadActionType);

                // From here on the file already sits in SUBMITTED. Skipping with "continue" leaves
                // it there and does not move it to the error folder.
                if (pattern == null) {
                    log.error("Pattern not found for uploadActionType [{}]", uploadActionType);

                    continue;
                }

                // Only the file name is matched, not the path. The pattern is case-insensitive.
                Matcher matcher = pattern.matcher(fileInfo.getFileName());
                String messageRemark;
                FileFormat fileFormat;
                List<String> targetedCRA = new ArrayList<>();

                // try to match structured file name
                if (matcher.matches()) {
                    messageRemark = matcher.group("remark");
                    String extension = matcher.group("extension");

                    // The extension is upper-cased because the pattern accepts any case, e.g.
                    // "CSV" or "csv".
                    fileFormat = FileFormat.fromCode(extension.toUpperCase());

                    if (CRA_REQUIRED_UPLOAD_ACTION_TYPES.contains(uploadActionType)) {
                        // The structured branch always adds exactly one CRA: five letters or
                        // digits taken from the name.
                        targetedCRA.add(matcher.group("cra"));
                    }
                } else {
                    // This check applies to every upload type, not only enquiries.
                    if (!StringUtils.hasText(unstructuredTUEFDefaultCRA)) {
                        log.warn("Default CRA for unstructured TUEF file is not set, will skip this file");

                        // move file to error folder
                        moveFileToErrorFolder(fileInfo.getFilePath());
                        continue;
                    }

                    messageRemark = null;

                    // unstructured file pattern, try default file format
                    fileFormat = getDefaultFileFormat(uploadActionType);

                    if (CRA_REQUIRED_UPLOAD_ACTION_TYPES.contains(uploadActionType)) {
                        // A value of "," splits to an empty array. That is how an unstructured
                        // enquiry can reach the empty-CRA check below.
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

                // if current action type has target CRA, validate CRA existing in file name
                if (CRA_REQUIRED_UPLOAD_ACTION_TYPES.contains(uploadActionType) && targetedCRA.size() == 0) {
                    log.error("Targeted CRA does not found in the file name [{}]", fileName);

                    // move file to error folder
                    moveFileToErrorFolder(fileInfo.getFilePath());
                    continue;
                }

                // Non-enquiry types leave the request's CRA list untouched.
                if (targetedCRA.size() > 0) {
                    uploadRequest.setTargetedCRAs(targetedCRA);
                }

                crpFileUploadService.createFileUploadRequest(uploadRequest);

            } catch (Exception e) {
                log.error("Failed to create upload request for file [{}]", filePath, e);

                // This is the SUBMITTED path, because the file was already moved there.
                moveFileToErrorFolder(fileInfo.getFilePath());
            }
        }
    }

    private boolean moveFileToErrorFolder(String sourceFilePath) {
        CRPSftpMoveFileRequest request = new CRPSftpMoveFileRequest(sourceFilePath, CRPSftpUploadType.SUBMIT_ERROR);

        return sftpService.moveRemoteFile(request);
    }

    /**
     * list pending files
     */
    private List<String> listPendingUploadFiles(UploadActionType type) {
        // Every remote name is listed and then narrowed by the type's filter. Unsupported types
        // get an always-false filter, so nothing is returned.
        return sftpService.listRemoteFileNames(null)
                .stream()
                .filter(getFileFilter(type))
                .collect(Collectors.toList());
    }

    /**
     * get file filter for target upload action type
     *
     * @param type upload action type
     * @return file filter
     */
    private Predicate<String> getFileFilter(UploadActionType type) {
        // target file filter by action types
        switch(type) {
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
                // current action type not support for SFTP
                return s -> false;
        }
    }

    /**
     * to file info
     *
     * @param filePath target file path
     * @return file information
     */
    private CRPSftpFileInfo toFileInfo(String filePath) {
        return new CRPSftpFileInfo(filePath);
    }

    /**
     * get structured regex pattern for target upload action type
     *
     * @param type upload action type
     * @return regex pattern
     */
    private Pattern getStructuredPattern(UploadActionType type) {
        String regex = null;

        switch (type) {
            case DATA_CONTRIBUTION:
                // Fourteen digits, the tag, an optional remark after "R", then the extension.
                // "12345678901234CONTRRabc.csv" gives remark "abc" and extension "csv". Without
                // "R" the remark is null.
                regex = "^\\d{14}CONTR(?:R(?<remark>.*))?\\.(?<extension>tudf|csv)$";

                break;

            case DATA_AMENDMENT:
                regex = "^\\d{14}AMEND(?:R(?<remark>.*))?\\.(?<extension>tudf|csv)$";

                break;

            case PMDS_DATA_CONTRIBUTION:
                regex = "^\\d{14}PMDSC(?:R(?<remark>.*))?\\.(?<extension>tudf|csv)$";

                break;

            case CREDIT_REPORT_ENQUIRY:
                // "12345678901234ENQIR_AB123-x.tuef" gives CRA "AB123", remark "x" and extension
                // "tuef". The remark may itself contain dots, because matching backtracks to the
                // last ".".
                regex = "^\\d{14}ENQIR_(?<cra>[a-zA-Z\\d]{5})(?:-(?<remark>.*))?\\.(?<extension>tuef|csv)$";

                break;

            case PMDS_CREDIT_REPORT_ENQUIRY:
                regex = "^\\d{14}PMDSE_(?<cra>[a-zA-Z\\d]{5})(?:-(?<remark>.*))?\\.(?<extension>tuef|csv)$";

                break;

            default:
                // unsupported type
        }

        // Returns null for types with no pattern. Callers log the miss and skip the file.
        return StringUtils.hasText(regex) ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE) : null;
    }

    /**
     *  if the provided upload action type support unstructured file naming, return the default one, otherwise, return null
     *
     * @param type target upload action type
     * @return default file format, if not supported, return null
     */
    private FileFormat getDefaultFileFormat(UploadActionType type) {
        // The case fall-through gives all three data types TUDF and both enquiry types TUEF.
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

    /**
     * check if target file is data submission file
     *
     * @param filePath target file path
     * @return true if it is, otherwise false
     */
    private boolean isDataSubmissionFile(String filePath) {
        if (!StringUtils.hasText(filePath)) {
            return false;
        }

        final String defaultExtension = ".tudf";

        // Any path ending in .tudf is accepted, whatever its name, except names that fit the
        // amendment or PMDS pattern.
        if (filePath.toLowerCase().endsWith(defaultExtension)
                && !isDataAmendmentFile(filePath) && !isPMDSDataSubmissionFile(filePath)) {
            return true;
        }

        // check structured pattern
        Pattern structuredPattern = getStructuredPattern(UploadActionType.DATA_CONTRIBUTION);

        if (structuredPattern == null) {
            log.error("Pattern not found for uploadActionType [{}]", UploadActionType.DATA_CONTRIBUTION);

            return false;
        }

        CRPSftpFileInfo fileInfo = toFileInfo(filePath);

        String fileName = fileInfo.getFileName();

        Matcher m = structuredPattern.matcher(fileName);

        return m.matches();
    }

    /**
     * Amendments are accepted only by structured name; there is no extension fallback.
     */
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

        return m.matches();
    }

    /**
     * PMDS data submissions are accepted only by structured name; there is no extension fallback.
     */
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

        return m.matches();
    }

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

        if (m.matches()) {
            return true;
        }

        final String defaultExtension = ".tuef";

        // file may not follow the specific pattern, we will accept unstructured TUEF file only when default PMDS enquiry
        // is not enabled
        return !unstructuredTUEFOverPMDS && filePath.toLowerCase().endsWith(defaultExtension);
    }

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

        if (m.matches()) {
            return true;
        }

        final String defaultExtension = ".tuef";

        // file may not follow the specific pattern, we will accept unstructured TUEF file as PMDS enquiry when
        // default PMDS enquiry is enabled
        return unstructuredTUEFOverPMDS && filePath.toLowerCase().endsWith(defaultExtension);
    }
}
