package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * 参与者部门对象。
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ParticipantDepartment {
    /**
     * 部门编码。
     */
    @JsonProperty("dept_code")
    @NonNull
    private String departmentCode;

    /**
     * 部门名称。
     */
    @JsonProperty("dept_name")
    private String departmentName;
}
