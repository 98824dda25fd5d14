/*
 * Answers a symmetric key enquiry with the file type asked about and one FileResult per file, on
 * top of the common response fields; its file_type key matches the one in the request model of the
 * same name.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.lang.NonNull;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@NoArgsConstructor
public class SymmetricKeyEnquiryResponse extends CommonResponseMessage {
    @NonNull
    @JsonProperty("file_type")
    private FileType fileType;
    /**
     * Equality compares this list element by element through List.equals, together with fileType
     * and the inherited fields.
     */
    @NonNull
    @JsonProperty("file_results")
    private List<FileResult> fileResults;
}
