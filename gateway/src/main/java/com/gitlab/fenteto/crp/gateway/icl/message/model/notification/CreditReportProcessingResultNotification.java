/*
 * Wraps the list of per-file results for a processing result notification, bound by Jackson from
 * the file_results key, with Lombok-generated accessors and equals, hashCode and toString based on
 * that list.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.lang.NonNull;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CreditReportProcessingResultNotification implements BusinessDocument {

    @JsonProperty("file_results")
    @NonNull
    private List<FileResult> fileResults;
}
