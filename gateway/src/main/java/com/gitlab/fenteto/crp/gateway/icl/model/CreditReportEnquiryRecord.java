/*
 * A Lombok data bean for one credit report enquiry history row: its file names, record count,
 * channel, user, department, targeted CRAs, status and resolution.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * One row of the credit report enquiry history.
 */
@Data
public class CreditReportEnquiryRecord {
    private Long id;
    private String messageId;
    private String originalFilename;
    private String filename;
    private CreditReportEnquiryType actionType;
    private Integer recordCount;
    private SubmissionChannel channel;
    private String user;
    private String departmentCode;
    private List<String> targetedCRAs;
    private Date createDatetime;
    private RecordStatus status;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean resolved;
    private String messageRemark;
}
