/*
 * Shared base for approvable reply requests, holding the message id, reply text and a file kept as
 * an encoded string with its name and MIME type.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovableRequest;

import lombok.Data;

@Data
public abstract class AbstractReplyDetails implements ApprovableRequest {
    protected String messageId;
    protected String replyText;
    protected String replyEncodedFileBytes;
    protected String replyFileName;
    protected String replyFileMimeType;
}
