/*
 * Maps each gateway permission to a fixed numeric role id. It turns that id into a Spring Security
 * authority named "ROLE_" plus the id, so permission checks compare against the same string that
 * user details build from stored role ids.
 */
package com.gitlab.fenteto.crp.gateway.security.authority;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public enum CRPGatewayRoles {

    CRP_SVR_DATA_SUBMISSION_HISTORY(111),

    CRP_SVR_DATA_SUBMISSION_SUB_FILE_UPLOAD(114),
    
    CRP_SVR_DATA_SUBMISSION_SUB_MANUAL_INPUT(115),
    
    CRP_SVR_DATA_SUBMISSION_AMD_FILE_UPLOAD(116),
    
    CRP_SVR_DATA_SUBMISSION_AMD_MANUAL_INPUT(117),
    
    CRP_SVR_DATA_SUBMISSION_INI_FILE_UPLOAD(118),
    
    CRP_SVR_CREDIT_REPORT_ENQ_HISTORY(121),

    CRP_SVR_CREDIT_REPORT_ENQ_FILE_UPLOAD(125),
    
    CRP_SVR_CREDIT_REPORT_ENQ_MANUAL_INPUT(126),

    // CRP Server PMDS Credit Report Enquiry
    CRP_SVR_PMDS_CREDIT_REPORT_ENQ_HISTORY(131),

    CRP_SVR_PMDS_CREDIT_REPORT_ENQ_FILE_UPLOAD(135),
    
    CRP_SVR_PMDS_CREDIT_REPORT_ENQ_MANUAL_INPUT(136),
    
    CRP_SVR_PMDS_DATA_SUBMISSION_FILE_UPLOAD(137),
    
    CRP_SVR_PMDS_DATA_SUBMISSION_MANUAL_INPUT(138),

    CRP_SVR_PMDS_DATA_SUBMISSION_HISTORY(139),
    
    CRP_SVR_SYSTEM_REPORT(141),
    
    CRP_SVR_FILE_MANAGEMENT(151),

    NOTIFICATION_CENTRE_BUSINESS_NOTIFICATION(211),
    
    NOTIFICATION_CENTRE_SYSTEM_NOTIFICATION(221),
    
    APPROVAL(301),
    
    ACCOUNT_MANAGEMENT(401),

    USER_MANAGEMENT_USER(501), 
    USER_MANAGEMENT_USER_GROUP(502),
    USER_MANAGEMENT_DEPARTMENT(503),
    
    GATEWAY_CONFIGURATION(601),
    
    ACTIVITY_LOG(701),
    
    CRP_MESSAGE_LOG(801),
    
    SYSTEM_SERVICES(999);
    
    /**
     * Numeric id for the permission; it is the only per-constant data and every string form below
     * is derived from it.
     */
    private int roleId;

    CRPGatewayRoles(int roleId) {
        this.roleId = roleId;
    }

    public int getRoleId() {
        return roleId;
    }

    /**
     * Decimal text of the id without the prefix, e.g. "301" for APPROVAL.
     */
    public String getRole() {
        return String.valueOf(roleId);
    }

    public GrantedAuthority getAuthority() {
        return new SimpleGrantedAuthority(getAuthorityName());
    }

    /**
     * Adds the "ROLE_" prefix that Spring Security role checks expect: APPROVAL gives "ROLE_301"
     * and SYSTEM_SERVICES gives "ROLE_999".
     */
    public String getAuthorityName() {
        return "ROLE_" + getRole();
    }
}
