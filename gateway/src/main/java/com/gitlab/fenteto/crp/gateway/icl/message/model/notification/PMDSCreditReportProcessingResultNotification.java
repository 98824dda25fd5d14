/*
 * Holds a processing-result notification whose only content is a list of per-file results under
 * the file_results key.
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
public class PMDSCreditReportProcessingResultNotification implements BusinessDocument {

    @NonNull
    @JsonProperty("file_results")
    private List<FileResult> fileResults;
}
