/*
 * Carries an enquiry for the symmetric keys of a set of files, all of one file type, bound to the
 * snake_case JSON keys below; Lombok generates accessors, equality and a no-argument constructor.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileType;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class SymmetricKeyEnquiryRequest implements BusinessDocument {
    @NonNull
    @JsonProperty("file_type")
    private FileType fileType;
    @NonNull
    @JsonProperty("file_names")
    private List<String> fileNames;
    /**
     * Optional reference to an earlier message, with no non-null marker, unlike the two fields
     * above.
     */
    @JsonProperty("org_msg_id")
    private String originalMsgId;
}
