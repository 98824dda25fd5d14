/*
 * Holds one file as Base64 text of its encrypted and optionally zipped bytes, together with the
 * symmetric key and the metadata needed to read it back. The static factories take raw bytes from
 * a CRPTempFileDTO, generate a fresh key, zip the bytes when asked, and encrypt them. They then
 * record the size and checksum of the encrypted bytes and store those bytes Base64-encoded.
 * Reading reverses the path: Base64-decode, decrypt when a key is present, and unzip when this is
 * both asked for and a compression algorithm is recorded. Equality and hashing compare all fifteen
 * fields.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.compression.file.FileDetails;
import com.gitlab.fenteto.crp.gateway.compression.file.FileDetailsList;
import com.gitlab.fenteto.crp.gateway.compression.utils.CRPCompressionUtils;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPMessageSigningUtils;
import com.gitlab.fenteto.crp.gateway.file.CRPMultipartFile;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>A wrapped object for hosting an encrypted file.
 * Conversion methods to {@link MultipartFile} format are provided.</p>
 * <p>Besides, it also provides methods to generate this wrapped object from {@link CRPTempFileDTO}.</p>
 *
 */
@SuppressWarnings({"java:S6539", "java:S1905", "java:S3252"})
public class FileRecordDTO {

    // Neither factory sets this, so it stays null until setId is called.
    private Long id;

    private String fileName;

    /**
     * Hex string
     */
    private String fileChecksum;

    // Neither factory sets this, so it stays null until a setter fills it.
    private Integer fileVersion;

    // Byte length of the encrypted payload as the factories set it: measured after any zipping and
    // encryption, not the length of the raw file or of the Base64 text.
    private Integer fileSize;

    // Neither factory sets this, unlike creationTime, which both factories stamp with the current
    // time.
    private Date fileUploadTime;

    private FileFormat fileFormat;

    // Neither factory sets this, so it stays null until setDataFormat is called.
    private String dataFormat;

    // When non-null, getDecryptedFile may unzip the decrypted bytes; in create, null means the
    // payload was encrypted without a zip step.
    private CompressAlgorithm compressAlgorithm;

    private FileAction fileAction;

    /**
     * The input file original name.
     * */
    private String originalFileName;

    private Date creationTime;

	// Base64 text of the encrypted bytes. getDecryptedFile returns an empty array when this is
	// null or blank, but toMultipartFile decodes it with no such check.
	private String encodedEncryptedFile;

    // Supplies the passphrase for both encryption and decryption; when null, getDecryptedFile
    // treats the decoded bytes as not encrypted.
    private FileSymmetricKeyDTO symmetricKey;

    /**
     * Supplementary information.
     * */
    private List<FileInformation> suppFileInformation;

    // Wraps the still-encrypted bytes, decoded from Base64 but not decrypted, and passes fileName
    // as both the part name and the original file name.
    public MultipartFile toMultipartFile() {
        return new CRPMultipartFile(fileName, fileName,
                MediaType.APPLICATION_OCTET_STREAM_VALUE, Base64.getDecoder().decode(encodedEncryptedFile));
    }

    // Reports originalFileName when it is non-null, else fileName. Decompression is skipped for
    // names ending in .zip, so an uploaded archive such as Report.ZIP comes back as the archive
    // itself even when requiredDecompress is true.
    public MultipartFile toDecryptedMultipartFile(boolean requiredDecompress) {
        return new CRPMultipartFile(fileName, originalFileName != null ? originalFileName : fileName,
                MediaType.APPLICATION_OCTET_STREAM_VALUE, this.getDecryptedFile(requiredDecompress && !this.isZipFilename()));
    }

    public byte[] getDecryptedFile(boolean requiredDecompress) {
        // hasText is false for null, empty or whitespace-only text, so a record with no payload
        // yields zero bytes before any decoding or decryption is tried.
        if (!StringUtils.hasText(encodedEncryptedFile)) {
            return new byte[0];
        }
        final byte[] encryptedFile = Base64.getDecoder().decode(encodedEncryptedFile);

        byte[] decryptedFile;
        // Decryption needs the same passphrase that a factory generated and used for encryption.
        if (symmetricKey != null) {
            final byte[] passphrase = symmetricKey.getPassphrase();
            decryptedFile = CRPEncryptionUtils.decrypt(passphrase, encryptedFile);
        } else {
            decryptedFile = encryptedFile;
        }

        // Both conditions are required. Passing false returns the stored archive bytes, and a
        // record with no compression algorithm comes back merely decrypted even when true is
        // passed.
        if (requiredDecompress && this.compressAlgorithm != null) {
            final FileDetailsList unzippedFiles = CRPCompressionUtils.unzip(decryptedFile);
            // A null or empty archive yields an empty array, not the raw archive bytes.
            if (unzippedFiles == null || unzippedFiles.isEmpty()) {
                return new byte[0];
            }

            // create stores its single zip entry under fileName, so this lookup targets the entry
            // written there; a null result again yields an empty array.
            final FileDetails unzippedFile = unzippedFiles.getFileByFilenameOrFirst(fileName);
            return (unzippedFile != null)
                    ? unzippedFile.getContent()
                    : new byte[0];
        } else {
            return decryptedFile;
        }
    }

    // originalFileName is used when it has text; the local variable shadows the field. The check
    // is case-insensitive: archive.Zip counts, archive.zip.bak does not.
    protected boolean isZipFilename() {
        final String fileName = StringUtils.hasText(originalFileName)
                ? originalFileName
                : this.fileName;
        return StringUtils.hasText(fileName)
                && fileName.toLowerCase().endsWith(".zip");
    }

    // Assert throws IllegalArgumentException when tempFile is null. fileName becomes both the
    // record name and the zip entry name, while originalFileName, format and action are copied
    // from tempFile.
    public static FileRecordDTO create(String fileName, CRPTempFileDTO tempFile, CompressAlgorithm compressAlgorithm) {
        Assert.notNull(tempFile, "tempFile cannot be null");
        final FileRecordDTO dto = new FileRecordDTO();
        dto.setFileName(fileName);
        dto.setFileFormat(tempFile.getFileFormat());
        dto.setFileAction(tempFile.getFileAction());
        dto.setOriginalFileName(tempFile.getOriginalFileName());
        dto.setCreationTime(new Date());
        // The key must exist before encryption, because its passphrase is read back from the
        // stored key below.
        dto.setSymmetricKey(FileSymmetricKeyDTO.generate());
        dto.setCompressAlgorithm(compressAlgorithm);

        // Reading the passphrase from the key stored on dto means encryption uses the key that the
        // record keeps for decryption.
        final byte[] passphrase = dto.getSymmetricKey().getPassphrase();

        byte[] encryptedFile;
        // With an algorithm, the raw bytes become the only entry of a new archive, named fileName,
        // and the archive is encrypted; without one, the raw bytes are encrypted directly.
        if (compressAlgorithm != null) {
            FileDetails fileToZip = new FileDetails();
            fileToZip.setFilename(fileName);
            fileToZip.setContent(tempFile.getFileRawBytes());
            final byte[] compressedBytes = CRPCompressionUtils.zip(Arrays.asList(fileToZip));
            encryptedFile = CRPEncryptionUtils.encrypt(passphrase, compressedBytes);
        } else {
            encryptedFile = CRPEncryptionUtils.encrypt(passphrase, tempFile.getFileRawBytes());
        }

        // fileSize, checksum and Base64 text all derive from the same encrypted array after
        // encryption. For example, a payload that encrypts to 1,024 bytes gets fileSize 1024 and
        // 1,368 characters of Base64 text (342 groups of four).
        dto.setFileSize(encryptedFile.length);
        dto.setFileChecksum(CRPMessageSigningUtils.hashToHex(encryptedFile));
        dto.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(encryptedFile));

        return dto;
    }

    // Uses the original file name as fileName and records ZIP as the algorithm, but encrypts the
    // raw bytes as given with no zip step. A later decompressing read therefore unzips those bytes
    // themselves and looks up an entry by the original file name.
    public static FileRecordDTO createForInitialDataLoad(CRPTempFileDTO tempFile) {
        Assert.notNull(tempFile, "tempFile cannot be null");
        final FileRecordDTO dto = new FileRecordDTO();
        dto.setFileName(tempFile.getOriginalFileName());
        dto.setFileFormat(tempFile.getFileFormat());
        dto.setFileAction(tempFile.getFileAction());
        dto.setOriginalFileName(tempFile.getOriginalFileName());
        dto.setCreationTime(new Date());
        dto.setSymmetricKey(FileSymmetricKeyDTO.generate());
        dto.setCompressAlgorithm(CompressAlgorithm.ZIP);

        final byte[] passphrase = dto.getSymmetricKey().getPassphrase();

        // No compression branch here, unlike create: the raw bytes go straight to encryption.
        byte[] encryptedFile = CRPEncryptionUtils.encrypt(passphrase, tempFile.getFileRawBytes());

        // Derived from the encrypted array, exactly as in create.
        dto.setFileSize(encryptedFile.length);
        dto.setFileChecksum(CRPMessageSigningUtils.hashToHex(encryptedFile));
        dto.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(encryptedFile));

        return dto;
    }

    public Long getId() { return id; }

    public String getFileName() { return fileName; }

    public String getFileChecksum() { return fileChecksum; }

    public Integer getFileVersion() { return fileVersion; }

    public Integer getFileSize() { return fileSize; }

    public Date getFileUploadTime() { return fileUploadTime; }

    public FileFormat getFileFormat() { return fileFormat; }

    public String getDataFormat() { return dataFormat; }

    public CompressAlgorithm getCompressAlgorithm() { return compressAlgorithm; }

    public FileAction getFileAction() { return fileAction; }

    public String getOriginalFileName() { return originalFileName; }

    public Date getCreationTime() { return creationTime; }

    public String getEncodedEncryptedFile() { return encodedEncryptedFile; }

    public FileSymmetricKeyDTO getSymmetricKey() { return symmetricKey; }

    public List<FileInformation> getSuppFileInformation() { return suppFileInformation; }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setFileChecksum(final String fileChecksum) {
        this.fileChecksum = fileChecksum;
    }

    public void setFileVersion(final Integer fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setFileSize(final Integer fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUploadTime(final Date fileUploadTime) {
        this.fileUploadTime = fileUploadTime;
    }

    public void setFileFormat(final FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setDataFormat(final String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setCompressAlgorithm(final CompressAlgorithm compressAlgorithm) {
        this.compressAlgorithm = compressAlgorithm;
    }

    public void setFileAction(final FileAction fileAction) {
        this.fileAction = fileAction;
    }

    public void setOriginalFileName(final String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setCreationTime(final Date creationTime) {
        this.creationTime = creationTime;
    }

    public void setEncodedEncryptedFile(final String encodedEncryptedFile) {
        this.encodedEncryptedFile = encodedEncryptedFile;
    }

    public void setSymmetricKey(final FileSymmetricKeyDTO symmetricKey) {
        this.symmetricKey = symmetricKey;
    }

    public void setSuppFileInformation(final List<FileInformation> suppFileInformation) {
        this.suppFileInformation = suppFileInformation;
    }

    @Override
    public boolean equals(final Object o) {
        // Returns true at once for the same instance; the pattern match both type-checks the
        // argument and binds it as other.
        if (o == this) return true;
        if (!(o instanceof final FileRecordDTO other)) return false;
        // canEqual lets a subclass that overrides it refuse equality with plain FileRecordDTO
        // instances, so the result stays the same whichever side equals is called on.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // A field pair matches when both values are null or equals holds, and the first mismatch
        // returns false. Dates compare by millisecond value and the list compares element by
        // element in order.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$fileVersion = this.getFileVersion();
        final Object other$fileVersion = other.getFileVersion();
        if (this$fileVersion == null ? other$fileVersion != null : !this$fileVersion.equals(other$fileVersion))
            return false;
        final Object this$fileSize = this.getFileSize();
        final Object other$fileSize = other.getFileSize();
        if (this$fileSize == null ? other$fileSize != null : !this$fileSize.equals(other$fileSize)) return false;
        final Object this$fileName = this.getFileName();
        final Object other$fileName = other.getFileName();
        if (this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) return false;
        final Object this$fileChecksum = this.getFileChecksum();
        final Object other$fileChecksum = other.getFileChecksum();
        if (this$fileChecksum == null ? other$fileChecksum != null : !this$fileChecksum.equals(other$fileChecksum))
            return false;
        final Object this$fileUploadTime = this.getFileUploadTime();
        final Object other$fileUploadTime = other.getFileUploadTime();
        if (this$fileUploadTime == null ? other$fileUploadTime != null : !this$fileUploadTime.equals(other$fileUploadTime))
            return false;
        final Object this$fileFormat = this.getFileFormat();
        final Object other$fileFormat = other.getFileFormat();
        if (this$fileFormat == null ? other$fileFormat != null : !this$fileFormat.equals(other$fileFormat))
            return false;
        final Object this$dataFormat = this.getDataFormat();
        final Object other$dataFormat = other.getDataFormat();
        if (this$dataFormat == null ? other$dataFormat != null : !this$dataFormat.equals(other$dataFormat))
            return false;
        final Object this$compressAlgorithm = this.getCompressAlgorithm();
        final Object other$compressAlgorithm = other.getCompressAlgorithm();
        if (this$compressAlgorithm == null ? other$compressAlgorithm != null : !this$compressAlgorithm.equals(other$compressAlgorithm))
            return false;
        final Object this$fileAction = this.getFileAction();
        final Object other$fileAction = other.getFileAction();
        if (this$fileAction == null ? other$fileAction != null : !this$fileAction.equals(other$fileAction))
            return false;
        final Object this$originalFileName = this.getOriginalFileName();
        final Object other$originalFileName = other.getOriginalFileName();
        if (this$originalFileName == null ? other$originalFileName != null : !this$originalFileName.equals(other$originalFileName))
            return false;
        final Object this$creationTime = this.getCreationTime();
        final Object other$creationTime = other.getCreationTime();
        if (this$creationTime == null ? other$creationTime != null : !this$creationTime.equals(other$creationTime))
            return false;
        final Object this$encodedEncryptedFile = this.getEncodedEncryptedFile();
        final Object other$encodedEncryptedFile = other.getEncodedEncryptedFile();
        if (this$encodedEncryptedFile == null ? other$encodedEncryptedFile != null : !this$encodedEncryptedFile.equals(other$encodedEncryptedFile))
            return false;
        final Object this$symmetricKey = this.getSymmetricKey();
        final Object other$symmetricKey = other.getSymmetricKey();
        // symmetricKey and suppFileInformation compare through their own equals, so equality here
        // depends on how those types define it.
        if (this$symmetricKey == null ? other$symmetricKey != null : !this$symmetricKey.equals(other$symmetricKey))
            return false;
        final Object this$suppFileInformation = this.getSuppFileInformation();
        final Object other$suppFileInformation = other.getSuppFileInformation();
        if (this$suppFileInformation == null ? other$suppFileInformation != null : !this$suppFileInformation.equals(other$suppFileInformation))
            return false;
        return true;
    }

    // Returns true for any FileRecordDTO, including subclasses, so equality is narrowed only by a
    // subclass that overrides this.
    protected boolean canEqual(final Object other) {
        return other instanceof FileRecordDTO;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, so equal records hash equally. A null field
        // contributes 43; for example, with id null the first step gives 1 * 59 + 43 = 102, and
        // each later field multiplies the running result by 59 before adding its own hash.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $fileVersion = this.getFileVersion();
        result = result * PRIME + ($fileVersion == null ? 43 : $fileVersion.hashCode());
        final Object $fileSize = this.getFileSize();
        result = result * PRIME + ($fileSize == null ? 43 : $fileSize.hashCode());
        final Object $fileName = this.getFileName();
        result = result * PRIME + ($fileName == null ? 43 : $fileName.hashCode());
        final Object $fileChecksum = this.getFileChecksum();
        result = result * PRIME + ($fileChecksum == null ? 43 : $fileChecksum.hashCode());
        final Object $fileUploadTime = this.getFileUploadTime();
        result = result * PRIME + ($fileUploadTime == null ? 43 : $fileUploadTime.hashCode());
        final Object $fileFormat = this.getFileFormat();
        result = result * PRIME + ($fileFormat == null ? 43 : $fileFormat.hashCode());
        final Object $dataFormat = this.getDataFormat();
        result = result * PRIME + ($dataFormat == null ? 43 : $dataFormat.hashCode());
        final Object $compressAlgorithm = this.getCompressAlgorithm();
        result = result * PRIME + ($compressAlgorithm == null ? 43 : $compressAlgorithm.hashCode());
        final Object $fileAction = this.getFileAction();
        result = result * PRIME + ($fileAction == null ? 43 : $fileAction.hashCode());
        final Object $originalFileName = this.getOriginalFileName();
        result = result * PRIME + ($originalFileName == null ? 43 : $originalFileName.hashCode());
        final Object $creationTime = this.getCreationTime();
        result = result * PRIME + ($creationTime == null ? 43 : $creationTime.hashCode());
        final Object $encodedEncryptedFile = this.getEncodedEncryptedFile();
        result = result * PRIME + ($encodedEncryptedFile == null ? 43 : $encodedEncryptedFile.hashCode());
        final Object $symmetricKey = this.getSymmetricKey();
        result = result * PRIME + ($symmetricKey == null ? 43 : $symmetricKey.hashCode());
        final Object $suppFileInformation = this.getSuppFileInformation();
        result = result * PRIME + ($suppFileInformation == null ? 43 : $suppFileInformation.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field except encodedEncryptedFile, so the payload text stays out of the
        // output; symmetricKey appears through its own toString.
        return "FileRecordDTO(id=" + this.getId() + ", fileName=" + this.getFileName() + ", fileChecksum=" + this.getFileChecksum() + ", fileVersion=" + this.getFileVersion() + ", fileSize=" + this.getFileSize() + ", fileUploadTime=" + this.getFileUploadTime() + ", fileFormat=" + this.getFileFormat() + ", dataFormat=" + this.getDataFormat() + ", compressAlgorithm=" + this.getCompressAlgorithm() + ", fileAction=" + this.getFileAction() + ", originalFileName=" + this.getOriginalFileName() + ", creationTime=" + this.getCreationTime() + ", symmetricKey=" + this.getSymmetricKey() + ", suppFileInformation=" + this.getSuppFileInformation() + ")";
    }
}
