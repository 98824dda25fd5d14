/*
 * Contract for processing a CRP message entity together with its parsed root, whose business
 * document has type T.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler;

import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ICRPMessageHandler<T extends BusinessDocument> {

  /**
   * Runs in a new transaction of its own and rolls back on any Throwable, including the checked
   * CRPServiceException.
   */
  @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Throwable.class)
  void process(CRPMessage crpMessage, CRPMessageRoot<T> crpMessageRoot) throws CRPServiceException;

}
