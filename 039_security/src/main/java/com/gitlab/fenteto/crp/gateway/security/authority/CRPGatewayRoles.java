/*
 * Maps each gateway permission constant to a numeric role id and turns that id into a Spring
 * Security authority with a ROLE_ prefix, so access checks match on the number rather than on the
 * constant name.
 */
package com.gitlab.fenteto.crp.gateway.security.authority;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public enum CRPGatewayRoles {

    /* CRP Services */
    CRP_SVR_DATA_SUBMISSION_HISTORY(111),
    /**
     * Ids are grouped by hundreds per module. The gaps within a group are unused numbers, so
     * adding a constant needs an id not already taken.
     */
    CRP_SVR_DATA_SUBMISSION_SUB_FILE_UPLOAD(114),
    CRP_SVR_DATA_SUBMISSION_SUB_MANUAL_INPUT(115),
    CRP_SVR_DATA_SUBMISSION_AMD_FILE_UPLOAD(116),
    CRP_SVR_DATA_SUBMISSION_AMD_MANUAL_INPUT(117),
    CRP_SVR_DATA_SUBMISSION_INI_FILE_UPLOAD(118),
    CRP_SVR_CREDIT_REPORT_ENQ_HISTORY(121),
    CRP_SVR_CREDIT_REPORT_ENQ_FILE_UPLOAD(125),
    CRP_SVR_CREDIT_REPORT_ENQ_MANUAL_INPUT(126),
    CRP_SVR_PMDS_CREDIT_REPORT_ENQ_HISTORY(131),
    CRP_SVR_PMDS_CREDIT_REPORT_ENQ_FILE_UPLOAD(135),
    CRP_SVR_PMDS_CREDIT_REPORT_ENQ_MANUAL_INPUT(136),
    CRP_SVR_PMDS_DATA_SUBMISSION_FILE_UPLOAD(137),
    CRP_SVR_PMDS_DATA_SUBMISSION_MANUAL_INPUT(138),
    CRP_SVR_PMDS_DATA_SUBMISSION_HISTORY(139),
    CRP_SVR_SYSTEM_REPORT(141),
    CRP_SVR_FILE_MANAGEMENT(151),

    /* Notification Center */
    NOTIFICATION_CENTRE_BUSINESS_NOTIFICATION(211),
    NOTIFICATION_CENTRE_SYSTEM_NOTIFICATION(221),

    /* Approval */
    APPROVAL(301),

    /* Account Management Module */
    ACCOUNT_MANAGEMENT(401),

    /* User Management */
    USER_MANAGEMENT_USER(501),
    USER_MANAGEMENT_USER_GROUP(502),
    USER_MANAGEMENT_DEPARTMENT(503),

    /* Gateway Configuration */
    GATEWAY_CONFIGURATION(601),

    /* Activity Log */
    ACTIVITY_LOG(701),

    /* Non-Role */
    SYSTEM_SERVICES(999);



    /**
     * Set once by the constructor. Every id listed is distinct, so the number alone identifies one
     * constant.
     */
    private int roleId;

    private CRPGatewayRoles(int roleId) {
        this.roleId = roleId;
    }

    public int getRoleId() {
        return roleId;
    }

    /**
     * Returns the id as plain decimal text, for example "502" for USER_MANAGEMENT_USER_GROUP. The
     * authority name is built from this text.
     */
    public String getRole() {
        return String.valueOf(roleId);
    }

    /**
     * Builds a new authority object on each call. Its name comes from getAuthorityName.
     */
    public GrantedAuthority getAuthority() {
        return new SimpleGrantedAuthority(getAuthorityName());
    }

    /**
     * Puts ROLE_ before the decimal id, so GATEWAY_CONFIGURATION (601) yields "ROLE_601".
     */
    public String getAuthorityName() {
        return "ROLE_" + getRole();
    }

}
