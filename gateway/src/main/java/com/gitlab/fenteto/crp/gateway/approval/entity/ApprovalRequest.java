/*
 * Maps one row of CRP_APPROVAL_REQUEST_TBL as a JPA entity, recording an approval request with its
 * action type, status, request and approve users, timestamps and an optional linked reference. The
 * action type and status enums go through the named converters for storage. Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.gitlab.fenteto.crp.gateway.approval.entity;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.converter.ApprovalActionTypeConverter;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.converter.ApprovalStatusConverter;

import java.util.Date;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "CRP_APPROVAL_REQUEST_TBL")
@Data
public class ApprovalRequest {

  /**
   * The database identity column assigns this on insert, so it stays null until the entity is
   * persisted.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ID")
  private Long id;

  /**
   * Unique and non-null, so inserting a duplicate value fails with a constraint violation.
   */
  @Column(name = "REQUEST_ID", unique = true, nullable = false)
  private String requestId;

  @Convert(converter = ApprovalActionTypeConverter.class)
  @Column(name = "TYPE", nullable = false)
  private ApprovalActionType approvalActionType;

  @Column(name = "UPLOAD_REFERENCE_ID")
  private Long uploadReferenceId;

  /**
   * Only PERSIST cascades: saving a new request also saves a new reference, but merge and remove
   * do not cascade.
   */
  @OneToOne(cascade = CascadeType.PERSIST)
  @JoinColumn(name = "SYSTEM_REFERENCE_ID")
  private ApprovalRequestReference approvalRequestReference;

  @Column(name = "REQUIRED_ROLE")
  private String requiredRole;

  @Column(name = "DEPARTMENT")
  private String department;

  @Convert(converter = ApprovalStatusConverter.class)
  @Column(name = "STATUS", nullable = false)
  private ApprovalStatus status;

  @Column(name = "REQUEST_USER", nullable = false)
  private String requestUser;

  @Column(name = "APPROVE_USER")
  private String approveUser;

  /**
   * Required on insert, while updatedTime may stay null.
   */
  @Column(name = "CREATED_TIME", nullable = false)
  private Date createdTime;

  @Column(name = "UPDATED_TIME")
  private Date updatedTime;

}
