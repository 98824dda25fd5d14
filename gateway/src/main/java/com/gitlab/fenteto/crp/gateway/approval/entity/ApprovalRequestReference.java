package com.gitlab.fenteto.crp.gateway.approval.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import lombok.Data;

import org.hibernate.Length;

/**
 * The call an approval request stands for: the bean class, its method, the arguments as a JSON
 * list of JSON strings and their class names as a JSON list. Shared by the request and its
 * history row.
 */
@Entity
@Table(name = "CRP_APPROVAL_REQUEST_REFERENCE_TBL")
@Data
public class ApprovalRequestReference {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ID")
  private Long id;

  @Column(name = "REQUEST_ID", nullable = false)
  private String requestId;

  @Column(name = "BEAN", nullable = false)
  private String bean;

  @Column(name = "METHOD", nullable = false)
  private String method;

  @Lob
  @Column(name = "PARAMS", length = Length.LONG32)
  private String params;

  @Lob
  @Column(name = "PARAM_CLASSES", length = Length.LONG32)
  private String paramClasses;
}
