/*
 * Answers a data file upload with the stored file's name and version on top of the shared response
 * fields; equality and toString include the inherited fields because both Lombok annotations call
 * the superclass.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class DataFileUploadResponse extends CommonResponseMessage {
    @NonNull
    @JsonProperty("file_name")
    private String fileName;
    @NonNull
    @JsonProperty("file_version")
    private String fileVersion;
}
