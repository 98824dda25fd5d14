package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * 消息明细。记录具体消息的主要信息，每封消息中都会包含。
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessageDetail {
    /**
     * 原消息编号，表示本消息响应、回复、撤销、拒绝的原消息编号，其他类型的消息不上送。
     */
    @JsonProperty("org_msg_id")
    private String originalMessageId;

    /**
     * 消息编号，全局唯一标识一封消息，由发送方生成。
     */
    @JsonProperty("msg_id")
    @NonNull
    private String msgId;

    /**
     * 消息创建时间，是指消息在消息发送方系统第一次创建的时间。
     */
    @JsonProperty("create_date_time")
    @ISODateTimeLocal
    @NonNull
    private Date createDateTime;

    /**
     * 消息类型，用于区分不同的消息主体。当消息描述符直接描述消息主体的编码时，无需上送该字段。
     */
    @JsonProperty("msg_type")
    private String msgType;
}
