/*
 * One entry of a payload's sym_keys list: a symmetric key in encrypted form together with a public
 * certificate.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
public class EncryptedSymmetricKey {

    /**
     * Because the class uses NON_NULL, a null recipient drops the "to" key entirely instead of
     * writing null.
     */
    @JsonProperty("to")
    // nullable, recipient participant code
    private String to;

    @NonNull
    @JsonProperty("enc_key")
    private String encKey;

    @NonNull
    @JsonProperty("pub_cert")
    private String pubCert;

}
