/*
 * Wraps the file_results JSON array as a list of FileResult entries, with Lombok supplying the
 * empty constructor, accessors, equals, hashCode and toString that Jackson and callers use.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class PMDSPrescribedConsentListProcessingResultNotification implements BusinessDocument {

    @NonNull
    @JsonProperty("file_results")
    private List<FileResult> fileResults;
}
