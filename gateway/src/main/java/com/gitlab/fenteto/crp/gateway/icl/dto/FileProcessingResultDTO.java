/*
 * Carries a received file's metadata plus its content as Base64 text that is encrypted and
 * possibly compressed, and recovers the plain bytes on demand. getDecryptedData decodes the
 * Base64, decrypts with the symmetric key's passphrase when a key is set, then unzips unless no
 * algorithm is set or the format is excluded. getBase64EncodedDecryptedData re-encodes that
 * result, and nothing is cached, so each call repeats the work.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.compression.file.FileDetails;
import com.gitlab.fenteto.crp.gateway.compression.file.FileDetailsList;
import com.gitlab.fenteto.crp.gateway.compression.utils.CRPCompressionUtils;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ResultCode;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import lombok.Data;

import org.springframework.util.StringUtils;

/**
 * A received file whose data is decrypted and, if compressed, decompressed on access.
 */
@Data
public class FileProcessingResultDTO {
    private Long id;
    private String messageId;
    private String fileName;
    private Integer fileVersion;
    private String dataFileName;
    private String dataFormat;

    private CompressAlgorithm compressAlgorithm;
    private String encodedEncryptedData;

    private String originalMessageId;

    private ResultCode dcrReturnCode;

    private FileSymmetricKeyDTO symmetricKey;

    /**
     * Formats listed here are returned decrypted but not unzipped; the match uses exact string
     * equality against dataFormat.
     */
    private static final List<String> DECOMPRESSION_EXCLUDES = Arrays.asList(
            // we don't decompress zip files
            "application/zip"
    );

    public String getBase64EncodedDecryptedData() {
        return Base64.getEncoder().encodeToString(getDecryptedData());
    }

    public byte[] getDecryptedData() {
        // Null, empty or whitespace-only data yields an empty array instead of a decoding error.
        if (!StringUtils.hasText(encodedEncryptedData)) {
            return new byte[0];
        }

        // the decoded data is still encrypted
        byte[] encryptedData = Base64.getDecoder().decode(encodedEncryptedData);
        // decrypted data is also potentially compressed
        byte[] decryptedData;
        // Without a key the decoded bytes are treated as already decrypted.
        if (this.symmetricKey != null) {
            byte[] passphrase = this.symmetricKey.getPassphrase();
            decryptedData = CRPEncryptionUtils.decrypt(passphrase, encryptedData);
        } else {
            decryptedData = encryptedData;
        }

        // no need to decompress
        if (this.compressAlgorithm == null || DECOMPRESSION_EXCLUDES.contains(this.dataFormat)) {
            return decryptedData;
        }

        // the decompressed data
        FileDetailsList unzippedFiles = CRPCompressionUtils.unzip(decryptedData);
        if (unzippedFiles != null && !unzippedFiles.isEmpty()) {
            // Only one entry's content is returned, and any other entries in the archive are
            // dropped.
            FileDetails unzippedFile = unzippedFiles.getFileByFilenameOrFirst(dataFileName);
            if (unzippedFile != null) {
                return unzippedFile.getContent();
            }
        }
        // A null or empty unzip result ends here too, so callers see the same empty array as for
        // missing data.
        return new byte[0];
    }
}
