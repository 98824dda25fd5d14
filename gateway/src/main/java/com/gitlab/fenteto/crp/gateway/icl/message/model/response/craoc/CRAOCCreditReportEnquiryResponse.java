/*
 * Response body of a CRA OC credit report enquiry, bound by Jackson from snake_case JSON keys onto
 * the shared fields of CommonResponseMessage plus details of the generated report file: its name,
 * checksum, size, compression, supplementary files, last update time and generator. Its only logic
 * is the success check, which decides by return code alone.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response.craoc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.time.Instant;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Response body
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
public class CRAOCCreditReportEnquiryResponse extends CommonResponseMessage {
    @JsonProperty(value = "ref_credit_rpt_req_file_name")
    private String refCreditReportReqFileName;

    @JsonProperty(value = "file_name")
    private String fileName;

    @JsonProperty(value = "file_checksum")
    private String fileChecksum;

    /**
     * The size is written to JSON as a string, so 1024 comes out as "1024".
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonProperty(value = "file_size")
    private Integer fileSize;

    @JsonProperty(value = "data_compression")
    private CompressAlgorithm dataCompression;

    @JsonProperty(value = "sup_file_infos")
    private List<FileInformation> supplementaryFileInfos;

    @ISODateTimeLocal
    @JsonProperty(value = "last_updated_time")
    private Instant lastUpdatedTime;

    @JsonProperty(value = "rpt_generator")
    private String generatedBy;

    // A missing return code is treated as success
    @JsonIgnore
    @Override
    public boolean isSuccessResponse() {
        // Besides a null code, only CRA00000 and CRP00000 count as success; any other code makes
        // this false. @JsonIgnore keeps this derived flag out of the JSON.
        return getReturnCode() == null || ReturnCode.CRA00000.equals(getReturnCode())
            || ReturnCode.CRP00000.equals(getReturnCode());
    }
}
