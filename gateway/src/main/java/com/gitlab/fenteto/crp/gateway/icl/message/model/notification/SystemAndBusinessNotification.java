package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.NotificationCategory;

import org.springframework.lang.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * SystemAndBusinessNotification
 */
// @formatter:off
@Data
@NoArgsConstructor
// @formatter:on
public class SystemAndBusinessNotification implements BusinessDocument {

    /**
     * enums for different notification types
     */
    @JsonProperty("category")
    @NonNull
    private NotificationCategory category;

    /**
     * message content
     */
    @JsonProperty("message_content")
    private String messageContent;

    /**
     * sub type of the notification
     */
    @JsonProperty("sub_type")
    private String subType;

    /**
     * referenced message id
     */
    @JsonProperty("ref_msg_id")
    private String referencedMsgId;

    /**
     * encrypted data
     */
    @JsonProperty("enc_data")
    @NonNull
    private String encryptedData;

    /**
     * mime type of the data
     */
    @JsonProperty("data_mime_type")
    @NonNull
    private String dataMimeType;

    /**
     * enums for compression algo
     */
    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;

    /**
     * file_name (with extension name)
     */
    @JsonProperty("data_file_name")
    private String dataFileName;
}
