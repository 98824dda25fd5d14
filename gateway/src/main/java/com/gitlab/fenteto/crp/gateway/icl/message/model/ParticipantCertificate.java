package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CertificateType;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * 参与者证书对象。
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ParticipantCertificate {
    /**
     * 参与代码，机构编码，用于定义证书所属的参与者。
     */
    @JsonProperty("pt_code")
    @NonNull
    private String participantCode;

    /**
     * 证书类型，说明是哪一种证书。
     */
    @JsonProperty("cert_type")
    @NonNull
    private CertificateType certType;

    /**
     * 证书。
     */
    @JsonProperty("cert")
    @NonNull
    private String cert;

    /**
     * 生效开始时间，定义证书的生效时间。当接口参数中该字段为空时，返回当前所有生效的证书。时间格式：YYYY-MM-DDThh:mm:ss。
     */
    @JsonProperty("eff_start_date_time")
    @ISODateTimeLocal
    @NonNull
    private Date effectiveStartDateTime;

    /**
     * 生效结束时间，定义证书的失效时间。当接口参数中该字段为空时，返回当前所有生效的证书。时间格式：YYYY-MM-DDThh:mm:ss。
     */
    @JsonProperty("eff_end_date_time")
    @ISODateTimeLocal
    @NonNull
    private Date effectiveEndDateTime;
}
