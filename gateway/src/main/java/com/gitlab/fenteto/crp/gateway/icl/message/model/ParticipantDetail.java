package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CRPParticipantStatus2;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * 参与者明细。
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ParticipantDetail {
    /**
     * 参与代码，机构编码，用于定义证书所属的参与者。
     */
    @JsonProperty("pt_code")
    @NonNull
    private String participantCode;

    /**
     * 参与者状态，定义参与者当前的状态，与接口参数中的状态参数取值一致。
     */
    @JsonProperty("status")
    @NonNull
    private CRPParticipantStatus2 status;

    /**
     * 部门组。
     */
    @JsonProperty("dept")
    private List<ParticipantDepartment> departments;

    /**
     * 生效时间。定义参与者当前状态的生效时间，时间格式：YYYY-MM-DDThh:mm:ss。
     */
    @JsonProperty("effect_date_time")
    @ISODateTimeLocal
    private Date effectiveDateTime;

    /**
     * 全称，参与者的英文全称。
     */
    @JsonProperty("full_name_en")
    private String fullName;

    /**
     * 简称，参与者的英文简称。
     */
    @JsonProperty("short_name")
    private String shortName;

    /**
     * 维护状态。仅当参与者状态为“Active”和“Partial Active”且该参与者使用该字段的接口处在维护中时，才返回该字段。
     */
    @JsonProperty("maintenance")
    private Boolean maintenance;

    /**
     * 合并后机构代码，当参与者状态为OOB或者EOL时才返回该字段。
     */
    @JsonProperty("merge_pt_code")
    private String mergedParticipantCode;
}
