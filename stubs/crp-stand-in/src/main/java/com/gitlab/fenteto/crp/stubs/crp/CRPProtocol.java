/*
 * Stand-in for the CRP platform, which cannot be had here: the CRP message protocol as the
 * gateway's code uses it, written apart from the gateway's classes. Envelope {"crp_message": {header, payload,
 * signature}}; HS256 signature over the hex SHA-256 of the payload; files in the OpenSSL "enc" format (AES-256-CBC,
 * key and IV from PBKDF2-HMAC-SHA256, 10000 rounds); passphrases wrapped with RSA-OAEP (SHA-256, MGF1-SHA-1); ZIP.
 */
package com.gitlab.fenteto.crp.stubs.crp;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class CRPProtocol {

    public static final ObjectMapper MAPPER = new ObjectMapper();

    /** Message times are Hong Kong local date-times, as the gateway's @ISODateTimeLocal writes them. */
    public static final ZoneId ZONE = ZoneId.of("Asia/Hong_Kong");
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] SALTED = "Salted__".getBytes(StandardCharsets.US_ASCII);
    private static final OAEPParameterSpec OAEP =
            new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);

    private CRPProtocol() {
    }

    public static String now() {
        return LocalDateTime.now(ZONE).format(DATE_TIME);
    }

    /** "M" + sender code + yyyyMMddHHmmss + 12 random characters. */
    public static String messageId(String sender) {
        return "M" + sender + LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + UUID.randomUUID().toString().substring(24);
    }

    /** Builds and signs {"crp_message": {header, payload, signature}}. */
    public static ObjectNode message(String msgType, String from, String to, String src, List<String> dest,
                                     JsonNode appBody, JsonNode symKeys, String signingSecret) throws IOException {
        ObjectNode payload = MAPPER.createObjectNode();
        ObjectNode header = payload.putObject("app_header");
        header.put("msg_id", messageId(from));
        header.put("msg_type", msgType);
        header.putObject("trans").put("from", from).put("to", to);
        ObjectNode bnes = header.putObject("bnes").put("src", src);
        dest.forEach(bnes.putArray("dest")::add);
        header.put("creation_date_time", now());
        payload.set("app_body", appBody);
        if (symKeys != null) {
            payload.set("sym_keys", symKeys);
        }
        ObjectNode root = MAPPER.createObjectNode();
        ObjectNode envelope = root.putObject("crp_message");
        envelope.putObject("header").put("version", "1");
        envelope.set("payload", payload);
        envelope.put("signature", sign(MAPPER.writeValueAsBytes(payload), signingSecret));
        return root;
    }

    /** b64({"alg":"HS256"}) . b64({"payload_hash":hex SHA-256}) . b64url(HMAC-SHA256), all without padding. */
    public static String sign(byte[] payload, String secret) {
        Base64.Encoder b64 = Base64.getEncoder().withoutPadding();
        String signing = b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"payload_hash\":\"" + HexFormat.of().formatHex(sha256(payload)) + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return signing + "." + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal(signing.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of crp_message.payload exactly as received (what the sender hashed), or null. */
    public static byte[] rawPayload(byte[] message) throws IOException {
        try (JsonParser parser = MAPPER.getFactory().createParser(message)) {
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                return null;
            }
            int depth = 1;
            JsonToken token;
            while ((token = parser.nextToken()) != null) {
                if (token == JsonToken.FIELD_NAME) {
                    String name = parser.currentName();
                    JsonToken value = parser.nextToken();
                    if (depth == 2 && "payload".equals(name)) {
                        int start = (int) parser.currentTokenLocation().getByteOffset();
                        parser.skipChildren();
                        return Arrays.copyOfRange(message, start, (int) parser.currentLocation().getByteOffset());
                    }
                    if (depth == 1 && "crp_message".equals(name) && value == JsonToken.START_OBJECT) {
                        depth = 2;
                    } else {
                        parser.skipChildren();
                    }
                } else if (token == JsonToken.END_OBJECT) {
                    depth--;
                }
            }
        }
        return null;
    }

    public static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Base64 text of 16 random bytes, as the gateway makes its passphrases. */
    public static byte[] newPassphrase() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.getEncoder().encode(bytes);
    }

    /** "Salted__" + 8-byte salt + AES-256-CBC (openssl enc -aes-256-cbc -pbkdf2 -iter 10000 -md sha256). */
    public static byte[] encrypt(byte[] passphrase, byte[] content) throws GeneralSecurityException {
        byte[] salt = new byte[8];
        RANDOM.nextBytes(salt);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, passphrase, salt).doFinal(content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(SALTED);
        out.writeBytes(salt);
        out.writeBytes(encrypted);
        return out.toByteArray();
    }

    public static byte[] decrypt(byte[] passphrase, byte[] encrypted) throws GeneralSecurityException {
        if (encrypted.length < 16 || !Arrays.equals(SALTED, Arrays.copyOf(encrypted, 8))) {
            throw new GeneralSecurityException("Not in the salted OpenSSL format");
        }
        return cipher(Cipher.DECRYPT_MODE, passphrase, Arrays.copyOfRange(encrypted, 8, 16))
                .doFinal(encrypted, 16, encrypted.length - 16);
    }

    private static Cipher cipher(int mode, byte[] passphrase, byte[] salt) throws GeneralSecurityException {
        byte[] keyAndIv = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(
                new String(passphrase, StandardCharsets.US_ASCII).toCharArray(), salt, 10000, 48 * 8)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyAndIv, 0, 32, "AES"), new IvParameterSpec(keyAndIv, 32, 16));
        return cipher;
    }

    public static String wrapKey(PublicKey key, byte[] passphrase) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, OAEP);
        return Base64.getEncoder().encodeToString(cipher.doFinal(passphrase));
    }

    public static byte[] unwrapKey(PrivateKey key, String wrapped) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, OAEP);
        return cipher.doFinal(Base64.getDecoder().decode(wrapped));
    }

    public static byte[] zip(String entryName, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(content);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The entry whose name ends with the given name, else the first file entry. */
    public static byte[] unzip(byte[] zipped, String name) throws IOException {
        byte[] first = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.isDirectory()) {
                    continue;
                }
                byte[] content = zip.readAllBytes();
                if (name != null && entry.getName().endsWith(name)) {
                    return content;
                }
                first = first == null ? content : first;
            }
        }
        return first;
    }

    public static KeyPair newKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** A self-signed X.509 v1 certificate (SHA256withRSA, CN only), DER-encoded here by hand. */
    public static X509Certificate selfSignedCertificate(String commonName, KeyPair keys, int days)
            throws GeneralSecurityException {
        byte[] algorithm = der(0x30, der(0x06, HexFormat.of().parseHex("2a864886f70d01010b")), new byte[] {5, 0});
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[] {0x55, 4, 3}),
                der(0x0c, commonName.getBytes(StandardCharsets.UTF_8)))));
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'");
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).minusDays(1);
        byte[] validity = der(0x30, der(0x17, start.format(utc).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, start.plusDays(days + 1L).format(utc).getBytes(StandardCharsets.US_ASCII)));
        byte[] tbs = der(0x30, der(0x02, new BigInteger(63, RANDOM).add(BigInteger.ONE).toByteArray()), algorithm,
                name, validity, name, keys.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = new byte[signed.length + 1];
        System.arraycopy(signed, 0, bits, 1, signed.length);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der(0x30, tbs, algorithm, der(0x03, bits))));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.writeBytes(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.size();
        if (length < 0x80) {
            out.write(length);
        } else {
            byte[] bytes = BigInteger.valueOf(length).toByteArray();
            int skip = bytes[0] == 0 ? 1 : 0;
            out.write(0x80 | (bytes.length - skip));
            out.write(bytes, skip, bytes.length - skip);
        }
        out.writeBytes(content.toByteArray());
        return out.toByteArray();
    }

    /** Reads a certificate given as PEM text or as Base64 of its DER bytes. */
    public static X509Certificate readCertificate(String text) throws GeneralSecurityException {
        byte[] der = Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    public static String base64(X509Certificate certificate) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(certificate.getEncoded());
    }
}
