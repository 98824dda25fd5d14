package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;

import lombok.Data;
import lombok.ToString;

/**
 * The symmetric key (passphrase) a file is encrypted with.
 */
@Data
public class FileSymmetricKeyDTO {

    private static final String AES = "AES";

    private Long id;
    @ToString.Exclude
    private byte[] passphrase;
    private String type;

    /**
     * A new AES key with a fresh random passphrase.
     */
    public static FileSymmetricKeyDTO generate() {
        FileSymmetricKeyDTO key = new FileSymmetricKeyDTO();
        key.setPassphrase(CRPEncryptionUtils.generatePassphraseForSymmetricKey());
        key.setType(AES);
        return key;
    }
}
