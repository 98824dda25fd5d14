/*
 * Holds the JSON body of a notification that accepts or rejects a credit report enquiry, mapped by
 * Jackson field by field through JsonProperty. The reply carries a result code, a time, a replying
 * party and an encrypted payload described by its MIME type and optional compression and file
 * name.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ResultCode;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class PMDSCreditReportEnquiryAcceptanceNotification implements BusinessDocument {

    @JsonProperty("file_name")
    private String fileName;

    @NonNull
    @JsonProperty("result_code")
    private ResultCode resultCode;

    @NonNull
    @JsonProperty("reply_date_time")
    @ISODateTimeLocal
    private Date replyDateTime;

    /**
     * Kept as the encoded string from the JSON.
     */
    @NonNull
    @JsonProperty("enc_data")
    private String encryptedData;

    @NonNull
    @JsonProperty("data_mime_type")
    private String dataMimeType;

    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;

    @JsonProperty("data_file_name")
    private String dataFileName;

    /**
     * Bound to the reply_pt_code key despite the different Java name.
     */
    @NonNull
    @JsonProperty("reply_pt_code")
    private String repliedBy;
}
