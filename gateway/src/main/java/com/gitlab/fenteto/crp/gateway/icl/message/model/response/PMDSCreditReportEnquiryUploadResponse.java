package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * CRP's response to a PMDS credit report enquiry upload (pmds.enqupl.rsp.01).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PMDSCreditReportEnquiryUploadResponse extends CommonResponseMessage {
}
