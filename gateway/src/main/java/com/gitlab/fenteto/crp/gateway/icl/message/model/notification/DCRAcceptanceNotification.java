/*
 * Holds a DCR acceptance notification as a mutable bean whose fields Jackson binds from the
 * snake_case keys in @JsonProperty, with Lombok adding accessors, toString and equals/hashCode
 * over all fields. It shares the reply time, result code, encrypted data, MIME type, compression
 * and data file name keys with the enquiry acceptance notification, but is identified by
 * dcr_ref_id and dcr_initiator instead of a file name and a reply_pt_code.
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
public class DCRAcceptanceNotification implements BusinessDocument {

    @JsonProperty("dcr_ref_id")
    @NonNull
    private String dcrRefId;

    @JsonProperty("dcr_initiator")
    @NonNull
    private String dcrInitiator;

    @JsonProperty("result_code")
    @NonNull
    private ResultCode resultCode;

    @JsonProperty("reply_date_time")
    @ISODateTimeLocal
    @NonNull
    private Date replyDateTime;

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
}
