/*
 * Recursive tree node pairing one log record with its child nodes, serialized as nested
 * logRecord/children JSON objects.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class CRPMessageLogRelatedMessageNode {
    @JsonProperty("logRecord")
    private CRPMessageLogRecord logRecord;

    @JsonProperty("children")
    private List<CRPMessageLogRelatedMessageNode> children;
}
