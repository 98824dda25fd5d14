/*
 * One page of message log records: the record list plus the paging fields inherited from
 * GenericRecordPage.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.model.GenericRecordPage;

import jakarta.validation.Valid;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CRPMessageLogRecordPage extends GenericRecordPage {
    @Valid
    @JsonProperty("logRecord")
    private List<CRPMessageLogRecord> logRecord;
}
