/*
 * JPA entity for one row of approval request history: who asked for an action and who approved it,
 * the role and department it needs, its approval and execution outcome, and what it acts on,
 * either an upload id or a stored call reference. Enum fields go through attribute converters, and
 * the database assigns the id on insert.
 */
package com.gitlab.fenteto.crp.gateway.approval.entity;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ExecutionStatus;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.converter.ApprovalActionTypeConverter;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.converter.ApprovalStatusConverter;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.converter.ExecutionStatusConverter;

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
@Table(name = "CRP_APPROVAL_REQUEST_HISTORY_TBL")
@Data
public class ApprovalRequestHistory {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ID")
  private Long id;

  /**
   * A plain number column, not a mapped relation; nothing in this entity links it to another row.
   */
  @Column(name = "ORIGINAL_ID")
  private Long originalId;

  /**
   * Not unique: an id whose request was closed may be requested again, and each closing adds a row.
   */
  @Column(name = "REQUEST_ID", nullable = false)
  private String requestId;

  @Convert(converter = ApprovalActionTypeConverter.class)
  @Column(name = "TYPE", nullable = false)
  private ApprovalActionType approvalActionType;

  @Column(name = "UPLOAD_REFERENCE_ID")
  private Long uploadReferenceId;

  /**
   * Persisting a history row also persists its reference when that reference is new; merges and
   * removals do not cascade.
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

  /**
   * Unlike status, this column may be null.
   */
  @Convert(converter = ExecutionStatusConverter.class)
  @Column(name = "EXEC_STATUS")
  private ExecutionStatus execStatus;

  @Column(name = "EXEC_ERROR_MSG")
  private String execErrorMessage;

  @Column(name = "REQUEST_USER", nullable = false)
  private String requestUser;

  @Column(name = "APPROVE_USER")
  private String approveUser;

  /**
   * Declared NOT NULL along with type, status and request user, so these must be set before the
   * row is saved.
   */
  @Column(name = "CREATED_TIME", nullable = false)
  private Date createdTime;

  @Column(name = "UPDATED_TIME")
  private Date updatedTime;

}
