/*
 * Carries a realtime credit report enquiry: a required enquiry file with its required format, plus
 * an optional department code and remark, enforced by Jakarta Bean Validation constraints.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CreditReportEnquiryRealtimeRequest {

    @NotBlank
    private String enquiryFile;

    @NotNull
    private FileFormat enquiryFileFormat;
    private String departmentCode;
    private String remark;
}
