package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.craoc.CRAOCCreditReportEnquiryResult;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRealtimeRequest;

/**
 * Interface for a service to enquiry about credit report from Other CRA.
 */
public interface ICreditReportEnquiryService {

  // Process batch upload of subject enquiries with pending Credit Report Enquiry for the specific bank and data provision.
  void submitQueuedCreditReportEnquiry();

  // Process list of set of subject enquiries with pending Credit Report Enquiry for the specific bank and data provision and PMDS exporter.
  void submitQueuedPMDSCreditReportEnquiry();

  // realTime Request to be sent to OCCRA
  CRAOCCreditReportEnquiryResult enquiryCreditReportFromCRAOCRealTime(CreditReportEnquiryRealtimeRequest request)
      throws ServiceException;


}
