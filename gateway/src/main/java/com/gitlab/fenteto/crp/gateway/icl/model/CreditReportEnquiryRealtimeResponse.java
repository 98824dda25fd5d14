/*
 * Holds the result of a realtime credit report enquiry, pairing request and response message ids
 * and the return code with details of the result file and its supplementary files, alongside the
 * fields inherited from GenericApiResponse.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import java.time.Instant;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CreditReportEnquiryRealtimeResponse extends GenericApiResponse {
    private String requestMessageId;
    private String responseMessageId;
    private ReturnCode responseReturnCode;
    private String responseReturnDescription;
    private String fileName;
    private String fileChecksum;
    /**
     * Written to JSON as a string rather than a number, so a size of 1024 appears as "1024".
     */
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileSize;
    private CompressAlgorithm dataCompression;
    private List<FileInformation> supplementaryFileInfos;
    @ISODateTimeLocal
    private Instant lastUpdatedTime;
    private String generatedBy;
    private String encodedResultFile;
}
