/*
 * Carries one gateway message, holding routing, status, reply and file data in plain fields with
 * Lombok-made accessors. Destinations are stored as one comma-joined string and split again on
 * read. Several derived getters read from the first non-null file processing result or from the
 * file record's supplementary file list. Each of them returns null when that source is absent. Two
 * boolean checks classify the message by its sender and by whether it answers another message.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ResultCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import org.springframework.util.StringUtils;

/**
 * Lombok generates accessors, equals, hashCode and toString for every field here; the transient
 * objectMapper is left out of equals, hashCode and JSON.
 */
@Data
public class CRPMessageDTO {
    @JsonIgnore
    private transient ObjectMapper objectMapper = new ObjectMapper();
    private String messageId;
    private MessageType messageType;
    private String sender;
    private String receiver;
    private String source;
    private String destination;
    private String messageBody;
    private String dcrInitiator;
    private String dcrReferenceId;
    private String originalMessageId;
    private ReturnCode returnCode;
    private String returnDescription;
    private String respondedMessageId;
    private CRPMessageStatus messageStatus;
    private Date creationTime;
    private String parentMessageId;
    private FileRecordDTO fileRecord;
    private List<FileProcessingResultDTO> fileProcessingResults;

    /**
     * Stores the destinations as a single comma-separated string.
     *
     * @param  destinations the destination participant codes
     */
    public void setDestinations(final List<String> destinations) {
        // Joining ["A","B"] gives "A,B"; an empty list gives "", which getDestinations then reads
        // back as null.
        this.destination = String.join(",", destinations);
    }

    /**
     * A null or blank destination yields null rather than an empty list; "A,B" splits into a
     * fixed-size list ["A","B"], so adding to it throws.
     */
    public List<String> getDestinations() {
        return StringUtils.hasText(destination) ? Arrays.asList(destination.split(",")) : null;
    }

    /**
     * Skips leading null entries and returns the first real result; it returns null when the list
     * is null, empty or holds only nulls, and the four getters below pass that null on.
     */
    private FileProcessingResultDTO getFirstProcessingResult(){
        if(fileProcessingResults == null || fileProcessingResults.isEmpty()){
            return null;
        }
        for(FileProcessingResultDTO result: fileProcessingResults){
            if(result != null){
                return result;
            }
        }
        return null;
    }

    public String getProcessingResultDataMimeType() {
        FileProcessingResultDTO result = getFirstProcessingResult();
        if(result == null){
            return null;
        }
        return result.getDataFormat();
    }

    public String getProcessingResultDataFileName() {
        FileProcessingResultDTO result = getFirstProcessingResult();
        if(result == null){
            return null;
        }
        return result.getDataFileName();
    }

    public String getEncodedProcessingResultData() {
        FileProcessingResultDTO result = getFirstProcessingResult();
        if(result == null){
            return null;
        }
        return result.getBase64EncodedDecryptedData();
    }


    public String getProcessingResultDCRResult() {
        FileProcessingResultDTO result = getFirstProcessingResult();
        if(result == null){
            return null;
        }
        ResultCode dcrReturnCode = result.getDcrReturnCode();
        // A result without a DCR return code gives null instead of a code string.
        return dcrReturnCode != null? dcrReturnCode.getCode():null;
    }


    public List<String> getReportArchiveInnerFileNames() {
        if (fileRecord == null) {
            return null;
        }
        List<FileInformation> suppFileInformation = fileRecord.getSuppFileInformation();
        if (suppFileInformation == null || suppFileInformation.isEmpty()) {
            return null;
        }
        // The decrypted file is discarded; the call only decides whether names are returned, so an
        // archive that fails to decompress yields null.
        try {
            fileRecord.getDecryptedFile(true);
        } catch (CompressionException ce) {
            // the file could not be decompressed
            return null;
        }
        // Entries with a null or blank file name are dropped, so the list can be shorter than the
        // supplementary file list.
        return suppFileInformation.stream().map(FileInformation::getFileName)
                .filter(StringUtils::hasText)
                .collect(Collectors.toList());
    }


    public boolean isInwardMessage() {
        // Comparing from the constant's side makes a null sender false instead of throwing.
        return ParticipantCode.CRP.getCode().equals(sender);
    }

    public boolean isResponseMessage() {
        // A whitespace-only respondedMessageId does not count as a reply.
        return StringUtils.hasText(respondedMessageId);
    }

}
