/*
 * Carries one notification body as a mutable bean. Jackson binds each snake_case JSON key named in
 * @JsonProperty to its field, and Lombok generates getters, setters, toString and equals/hashCode
 * over every field, so two instances with equal field values compare equal.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ResultCode;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.lang.NonNull;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CreditReportEnquiryAcceptanceNotification implements BusinessDocument {

    @JsonProperty("file_name")
    private String fileName;

    @JsonProperty("result_code")
    @NonNull
    private ResultCode resultCode;

    @JsonProperty("reply_date_time")
    @ISODateTimeLocal
    @NonNull
    private Date replyDateTime;

    /**
     * Bound to the enc_data key; the class holds the string exactly as it is read and performs no
     * decoding itself.
     */
    @JsonProperty("enc_data")
    @NonNull
    private String encryptedData;

    @JsonProperty("data_mime_type")
    @NonNull
    private String dataMimeType;

    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;

    @JsonProperty("data_file_name")
    private String dataFileName;

    /**
     * The JSON key reply_pt_code differs from the Java name, so anything reading the raw payload
     * must look for reply_pt_code.
     */
    @JsonProperty("reply_pt_code")
    @NonNull
    private String repliedBy;
}
