/*
 * Checks the gateway's message signing, file encryption, key wrapping and ZIP handling against
 * CRPProtocol in both directions, so that each side can read what the other produces. Each check
 * also covers a failing case: another secret or payload gives another signature, and a wrong
 * passphrase makes decryption throw EncryptionException.
 */
package com.gitlab.fenteto.crp.gateway.encryption.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPTempFileDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Base64;

import org.junit.jupiter.api.Test;

/** The gateway's protocol rules against the stand-in's own implementation of them (JDK PBKDF2, OAEP, ZIP). */
class CRPEncryptionUtilsTest {

    private static final byte[] CONTENT = "HEADER|1|TUDF\nRECORD|A|100\n".getBytes(StandardCharsets.UTF_8);

    @Test
    void signatureRoundTrip() {
        byte[] payload = "{\"app_header\":{\"msg_id\":\"M1\"},\"app_body\":{}}".getBytes(StandardCharsets.UTF_8);
        String signature = CRPMessageSigningUtils.sign(payload, "secret");
        // The signature must equal CRPProtocol's and have three dot-separated base64url parts, the
        // shape of a compact JWS.
        assertThat(signature).isEqualTo(CRPProtocol.sign(payload, "secret")).matches("[\\w-]+\\.[\\w-]+\\.[\\w-]+");
        assertThat(CRPMessageSigningUtils.sign(payload, "other")).isNotEqualTo(signature);
        assertThat(CRPMessageSigningUtils.sign("{}".getBytes(StandardCharsets.UTF_8), "secret")).isNotEqualTo(signature);
    }

    @Test
    void fileEncryptionAndKeyWrap() throws Exception {
        byte[] passphrase = CRPEncryptionUtils.generatePassphraseForSymmetricKey();
        byte[] encrypted = CRPEncryptionUtils.encrypt(passphrase, CONTENT);
        // The ciphertext starts with the eight ASCII bytes Salted__, the salted header that
        // CRPProtocol.decrypt reads back.
        assertThat(new String(encrypted, 0, 8, StandardCharsets.US_ASCII)).isEqualTo("Salted__");
        assertThat(CRPProtocol.decrypt(passphrase, encrypted)).isEqualTo(CONTENT);
        assertThat(CRPEncryptionUtils.decrypt(passphrase, CRPProtocol.encrypt(passphrase, CONTENT))).isEqualTo(CONTENT);
        // A freshly generated passphrase differs from the one used, so decryption fails with
        // EncryptionException instead of returning wrong bytes.
        assertThatThrownBy(() -> CRPEncryptionUtils.decrypt(CRPEncryptionUtils.generatePassphraseForSymmetricKey(), encrypted))
                .isInstanceOf(EncryptionException.class);

        KeyPair keys = CRPProtocol.newKeyPair();
        // The passphrase is wrapped with the public key and base64-encoded; each side unwraps what
        // the other wrapped, using the private key.
        String wrapped = CRPEncryptionUtils.encryptSymKeyAndBase64Encode(keys.getPublic(), passphrase);
        assertThat(CRPProtocol.unwrapKey(keys.getPrivate(), wrapped)).isEqualTo(passphrase);
        assertThat(CRPEncryptionUtils.base64DecodeAndDecryptSymKey(keys.getPrivate(), CRPProtocol.wrapKey(keys.getPublic(), passphrase)))
                .isEqualTo(passphrase);
    }

    /** A ZIP-compressed file record holds one entry named after the file; it is unzipped by that name. */
    @Test
    void zipOfFileRecords() throws Exception {
        CRPTempFileDTO tempFile = new CRPTempFileDTO();
        tempFile.setOriginalFileName("contribution.tudf");
        tempFile.setFileRawBytes(CONTENT);
        // FileRecordDTO.create zips, encrypts with a new symmetric key and base64-encodes; undoing
        // these steps with the record's passphrase and the given name gives CONTENT back.
        FileRecordDTO record = FileRecordDTO.create("FDCTBBNK01", tempFile, CompressAlgorithm.ZIP);
        byte[] zipped = CRPProtocol.decrypt(record.getSymmetricKey().getPassphrase(),
                Base64.getDecoder().decode(record.getEncodedEncryptedFile()));
        assertThat(CRPProtocol.unzip(zipped, "FDCTBBNK01")).isEqualTo(CONTENT);
        // The checksum is the lowercase hex SHA-256 of the encrypted bytes, not of the plain
        // content.
        assertThat(record.getFileChecksum()).isEqualTo(java.util.HexFormat.of().formatHex(
                CRPProtocol.sha256(Base64.getDecoder().decode(record.getEncodedEncryptedFile()))));

        FileSymmetricKeyDTO key = FileSymmetricKeyDTO.generate();
        FileRecordDTO received = new FileRecordDTO();
        received.setFileName("FCRPTBNK01");
        received.setSymmetricKey(key);
        received.setCompressAlgorithm(CompressAlgorithm.ZIP);
        // The archive entry lies under a folder, yet getDecryptedFile(true) still finds it by the
        // file name alone; with false the zip is returned unopened.
        byte[] archive = CRPProtocol.zip("reports/FCRPTBNK01", CONTENT);
        received.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(CRPProtocol.encrypt(key.getPassphrase(), archive)));
        assertThat(received.getDecryptedFile(true)).isEqualTo(CONTENT);
        assertThat(received.getDecryptedFile(false)).isEqualTo(archive);
    }
}
