package com.gitlab.fenteto.crp.gateway.approval.mapstruct;

/**
 * Has no members because the interface's only instance method already has a default body.
 */
public class ApprovalRequestReferenceMapperImpl implements ApprovalRequestReferenceMapper {  }
