/*
 * Spring Data repository for ApprovalRequest rows keyed by Long, giving CRUD, Specification-based
 * queries and a lookup by requestId.
 */
package com.gitlab.fenteto.crp.gateway.approval.dao;

import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequest;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ApprovalRequestDAO extends CrudRepository<ApprovalRequest, Long>, JpaSpecificationExecutor<ApprovalRequest> {

    /**
     * Derived query on requestId that returns null when no row matches.
     */
    ApprovalRequest findByRequestId(String requestId);

}
