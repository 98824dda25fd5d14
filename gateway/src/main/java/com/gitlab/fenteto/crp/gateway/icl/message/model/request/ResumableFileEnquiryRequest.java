package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * Resumable File Enquiry Request Message
 */
@Data
@NoArgsConstructor
public class ResumableFileEnquiryRequest implements BusinessDocument {

    /**
     * The file name
     */
    @JsonProperty("file_name")
    @NonNull
    private String fileName;

    /**
     * Uniquely identify an incomplete transfer
     */
    @JsonProperty("resume_id")
    @NonNull
    private String resumeId;
}
