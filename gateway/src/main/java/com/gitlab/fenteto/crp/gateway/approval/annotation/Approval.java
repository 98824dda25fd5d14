package com.gitlab.fenteto.crp.gateway.approval.annotation;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The approval for each api
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Approval {
    /**
     * The ApprovalActionType enum, each api has only one ApprovalActionType
     * @return ApprovalActionType enum
     */
    ApprovalActionType value();

    /**
     * The approval request id pattern
     * @return pattern string
     */
    String approvalRequestIdPattern() default "";

    /**
     * The required role related to the approve request
     * @return The related required role id
     */
    String requiredRole() default "";
}
