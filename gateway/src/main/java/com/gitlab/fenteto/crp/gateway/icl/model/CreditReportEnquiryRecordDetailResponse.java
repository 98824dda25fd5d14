package com.gitlab.fenteto.crp.gateway.icl.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * API response whose data is a CreditReportEnquiryRecordDetail.
 */
public class CreditReportEnquiryRecordDetailResponse
        extends GeneralApiResponse<CreditReportEnquiryRecordDetail> {
}
