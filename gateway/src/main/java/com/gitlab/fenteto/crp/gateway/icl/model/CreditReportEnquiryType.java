package com.gitlab.fenteto.crp.gateway.icl.model;

/**
 * Kind of a credit report enquiry record, as the API shows it.
 */
public enum CreditReportEnquiryType {
    CREDIT_REPORT_ENQUIRY
}
