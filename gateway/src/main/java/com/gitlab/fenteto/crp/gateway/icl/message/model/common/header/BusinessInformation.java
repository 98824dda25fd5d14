/*
 * Holds a message's business routing: one source identifier under the JSON key src and a list of
 * destinations under dest, both marked non-null.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.common.header;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.lang.NonNull;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class BusinessInformation {

    @NonNull
    @JsonProperty("src")
    private String src;

    @NonNull
    @JsonProperty("dest")
    private List<String> dest;


}
