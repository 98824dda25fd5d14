/*
 * Base message handler, registered as the bean "defaultCRPMessageHandler", whose two hooks do
 * nothing: processMessage leaves the entity unchanged and isRequiredFurtherAction returns false. A
 * message routed here gets only the inherited AbstractCRPMessageHandler flow. The handlers above
 * extend it and override one or both hooks.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;

import org.springframework.stereotype.Component;

@Component("defaultCRPMessageHandler")
public class DefaultCRPMessageHandler<T extends BusinessDocument> extends AbstractCRPMessageHandler<T> implements
        ICRPMessageHandler<T> {
    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<T> root) throws CRPServiceException {
        // do nothing
    }

    @Override
    protected boolean isRequiredFurtherAction() {
        return false;
    }
}
