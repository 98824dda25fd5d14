/*
 * Spring Data repository for upload requests keyed by a Long id, with queries derived from method
 * names; the CrpMessageMessageId methods follow the request's crpMessage association to its
 * messageId.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao;

import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CRPFileUploadRequestDAO extends CrudRepository<CRPFileUploadRequest, Long>, JpaSpecificationExecutor<CRPFileUploadRequest> {
    List<CRPFileUploadRequest> findAllByStatusAndActionTypeIn(MessageStatus status, List<UploadActionType> actionType);
    
    /**
     * Single-result lookups return null when nothing matches, and Spring Data throws when more
     * than one row matches.
     */
    CRPFileUploadRequest findOneByActionTypeInAndId(List<UploadActionType> actionType, Long id);
    
    CRPFileUploadRequest findOneByActionTypeInAndCrpMessageMessageId(List<UploadActionType> actionType, String messageId);
    
    CRPFileUploadRequest findOneByCrpMessageMessageId(String messageId);
    
    List<CRPFileUploadRequest> findAllByCrpMessageMessageId(String messageId);
}
