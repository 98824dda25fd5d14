/*
 * Property keys under which the mail recipient addresses are configured for four notifications:
 * DCR receipt, PMDS consent receipt, PMDS withdrawal receipt and submission errors.
 */
package com.gitlab.fenteto.crp.gateway.icl.constant;

public class CRPNotificationRecipients {
    public static final String PROP_KEY_ADDR_DCR_RECEIVE_NOTIFICATION = "crp.gateway.smtp.mail.addr.dcr.receive";
    public static final String PROP_KEY_ADDR_PMDS_CONSENT_RECEIVE_NOTIFICATION = "crp.gateway.smtp.mail.addr.pmds-pcl.receive";
    public static final String PROP_KEY_ADDR_PMDS_WITHDRAWAL_RECEIVE_NOTIFICATION = "crp.gateway.smtp.mail.addr.pmds-wpcl.receive";
    public static final String PROP_KEY_ADDR_SUBMISSION_ERROR_RECEIVE_NOTIFICATION = "crp.gateway.smtp.mail.addr.submission.error";
}
