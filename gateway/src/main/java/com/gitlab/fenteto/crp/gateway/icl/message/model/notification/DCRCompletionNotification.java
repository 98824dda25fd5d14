/*
 * Holds a DCR completion notification with the same DCR reference, initiator and encrypted data
 * fields as the DCR acceptance notification but no result code or reply time. Jackson binds it
 * from snake_case keys, and Lombok gives it accessors and value-based equality.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.lang.NonNull;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class DCRCompletionNotification implements BusinessDocument {

    @JsonProperty("dcr_ref_id")
    @NonNull
    private String dcrRefId;

    @JsonProperty("dcr_initiator")
    @NonNull
    private String dcrInitiator;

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
