/*
 * Spring Data repository for CRP messages keyed by their String id, with name-derived queries by
 * parent message, status, DCR reference plus type, and the linked file record's file name.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao;

import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CRPMessageDAO extends CrudRepository<CRPMessage, String>, JpaSpecificationExecutor<CRPMessage> {
    List<CRPMessage> findAllByParentMessageId(String parentMessageId);
    
    List<CRPMessage> findAllByMessageStatus(CRPMessageStatus messageStatus);
    
    /**
     * Single-result lookups here return null when nothing matches.
     */
    CRPMessage findByDcrReferenceIdAndMessageType(String dcrReferenceId, MessageType messageType);
    
    CRPMessage findByFileRecordFileName(String fileName);
}
