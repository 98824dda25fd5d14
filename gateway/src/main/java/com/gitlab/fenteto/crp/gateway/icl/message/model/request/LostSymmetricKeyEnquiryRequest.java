package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileType;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.lang.NonNull;

/**
 * Model of lost symmetric key enquiry request
 */
@Data
@NoArgsConstructor
public class LostSymmetricKeyEnquiryRequest implements BusinessDocument {

    /**
     * File type
     */
    @NonNull
    @JsonProperty(value = "file_type")
    private FileType fileType;

    /**
     * File name list
     */
    @NonNull
    @JsonProperty(value = "file_names")
    private List<String> fileNames;

}
