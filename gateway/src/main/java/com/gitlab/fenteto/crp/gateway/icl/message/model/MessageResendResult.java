package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * 重发消息结果。记录重发消息的处理结果，成功则返回成功创建的消息信息及交易信息。
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessageResendResult {
    /**
     * 消息编号，由支持重发消息功能的中央节点生成，重发成功时返回。
     */
    @JsonProperty("msg_id")
    private String msgId;

    /**
     * 结果码，重发接口的处理结果。
     */
    @JsonProperty("return_code")
    @NonNull
    private ReturnCode returnCode;

    /**
     * 结果描述，重发接口的处理结果描述。
     */
    @JsonProperty("return_desc")
    @NonNull
    private String returnDesc;
}
