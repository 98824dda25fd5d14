/*
 * Spring Data repository for ApprovalRequestHistory rows keyed by Long, giving CRUD plus filtering
 * through JPA Specifications such as ApprovalRequestHistorySpecification.
 */
package com.gitlab.fenteto.crp.gateway.approval.dao;

import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequestHistory;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ApprovalRequestHistoryDAO extends CrudRepository<ApprovalRequestHistory, Long>, JpaSpecificationExecutor<ApprovalRequestHistory> {

}
