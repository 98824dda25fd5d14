/*
 * Answers a request to regenerate a message signing key with the payload as encrypted data, plus
 * what is needed to read it: participant code, MIME type, compression algorithm, file name and
 * expiry time.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MessageSigningKeyRegenerateResponse extends CommonResponseMessage {
    /**
     * Optional, with no non-null marker; of all these fields only dataMimeType carries one.
     */
    @JsonProperty("pt_code")
    private String participantCode;
    @JsonProperty("enc_data")
    private String encryptedData;
    @NonNull
    @JsonProperty("data_mime_type")
    private String dataMimeType;
    /**
     * Stays null when the JSON has no data_compression key, since Jackson leaves unset fields at
     * their default.
     */
    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;
    @JsonProperty("data_file_name")
    private String dataFileName;
    @JsonProperty("expiry_date_time")
    @ISODateTimeLocal
    private Date expiryDateTime;

}
