/*
 * Declares the contract for replying to a CRP message, with process run in a read-write
 * transaction that rolls back on any Throwable.
 */
package com.gitlab.fenteto.crp.gateway.icl.reply.handler;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ICRPReplyMessageHandler<T extends BusinessDocument> {
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    void process(CRPMessageDTO message);
}
