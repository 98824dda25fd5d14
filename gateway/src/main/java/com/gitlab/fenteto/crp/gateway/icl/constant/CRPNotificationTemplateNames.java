/*
 * Template names for four notifications: DCR receipt, PMDS consent receipt, PMDS withdrawal
 * receipt and submission error; every name shares the .noti.etpl suffix.
 */
package com.gitlab.fenteto.crp.gateway.icl.constant;

public class CRPNotificationTemplateNames {
    public static final String DCR_RECEIVE_NOTIFICATION = "dcr.receive.noti.etpl";
    public static final String PMDS_CONSENT_RECEIVE_NOTIFICATION = "pmds-pcl.receive.noti.etpl";
    public static final String PMDS_WITHDRAWAL_RECEIVE_NOTIFICATION = "pmds-wpcl.receive.noti.etpl";
    public static final String SUBMISSION_ERROR_RECEIVE_NOTIFICATION = "submission.error.noti.etpl";
}
