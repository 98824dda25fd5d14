package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.lang.NonNull;

/**
 * Model of historical message resend request
 */
@Data
@NoArgsConstructor
public class HistoricalMessageResendRequest implements BusinessDocument {

    /**
     * Message id list
     */
    @NonNull
    @JsonProperty(value = "msg_ids")
    private List<String> msgIds;

}
