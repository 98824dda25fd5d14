/*
 * Holds the two encoded strings a manual decryption call takes, with Lombok accessors.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import lombok.Data;

@Data
public class ManualDecryptionRequest {
    private String encryptedData;
    private String encryptedSymmetricKey;
}
