package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.List;

import lombok.Data;

/**
 * A CRP message with its parent and two levels of children.
 */
@Data
public class CRPMessageLogRelatedMessages {
    private CRPMessageLogRecord current;
    private CRPMessageLogRecord parent;
    private List<CRPMessageLogRelatedMessageNode> children;
}
