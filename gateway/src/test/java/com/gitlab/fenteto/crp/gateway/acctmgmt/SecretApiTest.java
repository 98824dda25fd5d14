/*
 * Drives the secret REST endpoints end to end through MockMvc against the test database, covering
 * certificates, OAuth2 credentials, signing keys and manual decrypt. Each test begins from an
 * empty secret table, creates its own RSA key pairs with the gateway's generator, and reads back
 * the ids that create calls return. Later calls use those ids to check status changes, deletes,
 * masking and error codes. Certificate uploads use the static upload builder, which carries its
 * own user and CSRF token. JSON calls go through call, which adds both.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt;

import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.certificate.CertificateGenerator;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Certificates, message signing keys, OAuth2 credentials and manual decrypt through /api/v1/secret, as a user with
 * the account management role.
 */
public class SecretApiTest extends GatewayContextTest {

    /**
     * Carries both the USER and ROLE_401 authorities. Every request in this class is sent as this
     * user, through either upload or call.
     */
    private static final RequestPostProcessor ADMIN = user("secret-admin").authorities(() -> "USER", () -> "ROLE_401");

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Rows of earlier runs are sealed with their own master key: start each test from an empty table. */
    @BeforeEach
    void emptySecretTable() {
        jdbcTemplate.update("DELETE FROM crp_secret_tbl");
    }

    /** A self-signed RSA certificate and its key, made by the gateway's own generator. */
    public static PrivateKeyEntry newKeyPair(String dn) throws Exception {
        // Each call makes a fresh 2048-bit key pair with a certificate valid from now for 30 days.
        // Two calls therefore give a certificate and a private key that do not match, which
        // privateKeyMustMatchTheCertificate relies on.
        return new CertificateGenerator("RSA", 2048, "SHA1PRNG", "SHA256withRSA", dn, Instant.now(),
                Instant.now().plus(30, ChronoUnit.DAYS)).generateSelfSignedCertificate();
    }

    public static MockHttpServletRequestBuilder upload(String certType, PrivateKeyEntry cert, PrivateKeyEntry key) throws Exception {
        // A null entry sends no privateKey part at all. That is a different case from a key whose
        // bytes cannot be read.
        return upload(certType, cert, key == null ? null : key.getPrivateKey().getEncoded());
    }

    private static MockHttpServletRequestBuilder upload(String certType, PrivateKeyEntry cert, byte[] key) throws Exception {
        var request = multipart("/api/v1/secret/certificate")
                .file(new MockMultipartFile("publicCertificate", "c.crt", null, cert.getCertificate().getEncoded()));
        if (key != null) {
            request.file(new MockMultipartFile("privateKey", "k.key", null, key));
        }
        // ADMIN and csrf are attached here, so these builders go straight to mockMvc.perform and
        // not through call.
        return request.param("certType", certType).with(ADMIN).with(csrf());
    }

    private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        // Adds the test user and a CSRF token to any JSON or GET request; upload builders already
        // carry both.
        return mockMvc.perform(request.with(ADMIN).with(csrf()));
    }

    private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String body) {
        return request.contentType(MediaType.APPLICATION_JSON).content(body);
    }

    private static long id(ResultActions result) throws Exception {
        // Reads $.data.id from the response body. It casts to Number so that either integer type
        // JsonPath returns converts to long.
        return ((Number) JsonPath.read(result.andReturn().getResponse().getContentAsString(), "$.data.id")).longValue();
    }

    @Test
    void certificatesAreUploadedListedParsedChangedAndDeleted() throws Exception {
        PrivateKeyEntry server = newKeyPair("CN=gateway.test, O=Test Lender");
        // A newly uploaded gateway server certificate starts at status 0, inactive. A CRP server
        // certificate instead starts at 1.
        long id = id(mockMvc.perform(upload("GATEWAY_SERVER_CERTIFICATE", server, server))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.commonName").value("gateway.test"))
                .andExpect(jsonPath("$.data.orgName").value("Test Lender"))
                .andExpect(jsonPath("$.data.status").value(0)));

        // The id is cast to int because the list matcher compares with the small integers JsonPath
        // yields for ids.
        call(get("/api/v1/secret/certificate").param("certType", "GATEWAY_SERVER_CERTIFICATE"))
                .andExpect(jsonPath("$.data[*].id", hasItem((int) id)));
        call(get("/api/v1/secret/certificate")).andExpect(status().isOk()).andExpect(jsonPath("$.data[*].id", hasItem((int) id)));
        // An unknown certType value is refused with 400 rather than matching nothing.
        call(get("/api/v1/secret/certificate").param("certType", "NO_SUCH_TYPE")).andExpect(status().isBadRequest());
        call(get("/api/v1/secret/certificate/" + id)).andExpect(jsonPath("$.data.certType").value("GATEWAY_SERVER_CERTIFICATE"));

        String encoded = Base64.getEncoder().encodeToString(server.getCertificate().getEncoded());
        // The parse endpoint takes a Base64 DER certificate in the JSON field encodedCert. It
        // stores nothing; it only returns the fields it reads.
        call(json(post("/api/v1/secret/certificate/parse"), "{\"encodedCert\":\"" + encoded + "\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.commonName").value("gateway.test"));
        PrivateKeyEntry signed = new CertificateGenerator("RSA", 2048, "SHA1PRNG", "SHA256withRSA", "CN=signed.test, O=Test Lender",
                Instant.now(), Instant.now().plus(30, ChronoUnit.DAYS)).generateSignedCertificate(server);
        encoded = Base64.getEncoder().encodeToString(signed.getCertificate().getEncoded());
        call(json(post("/api/v1/secret/certificate/parse"), "{\"encodedCert\":\"" + encoded + "\"}"))
                .andExpect(jsonPath("$.data.commonName").value("signed.test"))
                .andExpect(jsonPath("$.data.issuer").value(((X509Certificate) server.getCertificate()).getSubjectX500Principal().getName()));

        call(json(put("/api/v1/secret/certificate/" + id), "{\"status\":1}")).andExpect(status().isOk());
        // Setting the status the certificate already has is refused with 400 and AM23. The first
        // PUT changed 0 to 1; this one asks for 1 again.
        call(json(put("/api/v1/secret/certificate/" + id), "{\"status\":1}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("AM23"));
        call(get("/api/v1/secret/certificate/" + id)).andExpect(jsonPath("$.data.status").value(1));

        call(delete("/api/v1/secret/certificate/" + id)).andExpect(status().isOk());
        // After a delete, both GET and PUT on the same id answer 404. The GET carries AM21.
        call(get("/api/v1/secret/certificate/" + id)).andExpect(status().isNotFound()).andExpect(jsonPath("$.respCode").value("AM21"));
        call(json(put("/api/v1/secret/certificate/" + id), "{\"status\":1}")).andExpect(status().isNotFound());
    }

    @Test
    void privateKeyMustMatchTheCertificate() throws Exception {
        PrivateKeyEntry cert = newKeyPair("CN=encryption.test");
        PrivateKeyEntry other = newKeyPair("CN=other.test");
        // Codes by case: a key from another pair gives AM29, no key part gives AM26, and bytes
        // that are not a key give AM27.
        mockMvc.perform(upload("ENCRYPTION_CERTIFICATE", cert, other))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("AM29"));
        mockMvc.perform(upload("ENCRYPTION_CERTIFICATE", cert, (byte[]) null))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("AM26"));
        mockMvc.perform(upload("ENCRYPTION_CERTIFICATE", cert, "not a key".getBytes()))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("AM27"));
        // a CRP server certificate needs no key and is active at once
        mockMvc.perform(upload("CRP_SERVER_CERTIFICATE", other, (byte[]) null)).andExpect(jsonPath("$.data.status").value(1));
    }

    @Test
    void onlyOneGatewayServerCertificateIsActive() throws Exception {
        PrivateKeyEntry a = newKeyPair("CN=a.test");
        PrivateKeyEntry b = newKeyPair("CN=b.test");
        long idA = id(mockMvc.perform(upload("GATEWAY_SERVER_CERTIFICATE", a, a)));
        long idB = id(mockMvc.perform(upload("GATEWAY_SERVER_CERTIFICATE", b, b)));

        // Activating B must switch A back to 0. The status checks that follow confirm that only
        // the last activated gateway server certificate stays at 1.
        call(json(put("/api/v1/secret/certificate/" + idA), "{\"status\":1}")).andExpect(status().isOk());
        call(json(put("/api/v1/secret/certificate/" + idB), "{\"status\":1}")).andExpect(status().isOk());
        call(get("/api/v1/secret/certificate/" + idA)).andExpect(jsonPath("$.data.status").value(0));
        call(get("/api/v1/secret/certificate/" + idB)).andExpect(jsonPath("$.data.status").value(1));
    }

    @Test
    void manualDecryptUsesTheActiveEncryptionCertificate() throws Exception {
        PrivateKeyEntry encryption = newKeyPair("CN=encryption.test");
        mockMvc.perform(upload("ENCRYPTION_CERTIFICATE", encryption, encryption)).andExpect(status().isOk());

        byte[] passphrase = CRPEncryptionUtils.generatePassphraseForSymmetricKey();
        // Builds the envelope the endpoint expects. The text is encrypted with a random symmetric
        // passphrase, and the passphrase is wrapped with the uploaded certificate's public key.
        // The server unwraps it with the stored private key and returns the plain bytes Base64
        // encoded.
        String data = Base64.getEncoder().encodeToString(CRPEncryptionUtils.encrypt(passphrase, "report line".getBytes(StandardCharsets.UTF_8)));
        String key = CRPEncryptionUtils.encryptSymKeyAndBase64Encode(encryption.getCertificate().getPublicKey(), passphrase);
        String plain = Base64.getEncoder().encodeToString("report line".getBytes(StandardCharsets.UTF_8));
        call(json(post("/api/v1/secret/manual-decrypt"), "{\"encryptedData\":\"" + data + "\",\"encryptedSymmetricKey\":\"" + key + "\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.encodedDecryptedData").value(plain));

        // a symmetric key wrapped for another public key, and data that is not Base64
        String wrongKey = CRPEncryptionUtils.encryptSymKeyAndBase64Encode(newKeyPair("CN=x").getCertificate().getPublicKey(), passphrase);
        // The passphrase is wrapped for an unrelated public key, so the stored private key cannot
        // unwrap it. The result is 400 with AM32.
        call(json(post("/api/v1/secret/manual-decrypt"), "{\"encryptedData\":\"" + data + "\",\"encryptedSymmetricKey\":\"" + wrongKey + "\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("AM32"));
        // "%%%" is not Base64, so decoding fails before any decryption and the code is AM31.
        call(json(post("/api/v1/secret/manual-decrypt"), "{\"encryptedData\":\"%%%\",\"encryptedSymmetricKey\":\"" + key + "\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("AM31"));
    }

    @Test
    void oauth2CredentialsAreMaskedAndStoredEncrypted() throws Exception {
        String body = "{\"clientId\":\"lender-client\",\"clientSecret\":\"s3cret-0123456789\",\"scope\":\"crp\"}";
        // Masking keeps the first 6 and last 4 characters and stars the rest at the same length.
        // For example, "s3cret-0123456789" has 17 characters, so 6 kept, 7 stars and 4 kept give
        // "s3cret*******6789". New OAuth2 credentials start active (status 1).
        long id = id(call(json(post("/api/v1/secret/oauth2"), body))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.clientSecret").value("s3cret*******6789"))
                .andExpect(jsonPath("$.data.status").value(1)));

        call(get("/api/v1/secret/oauth2")).andExpect(jsonPath("$.data[*].id", hasItem((int) id)))
                .andExpect(content().string(org.hamcrest.Matchers.not(org.hamcrest.Matchers.containsString("s3cret-0123456789"))));
        call(get("/api/v1/secret/oauth2/" + id)).andExpect(jsonPath("$.data.clientId").value("lender-client"));
        // An OAuth2 id sent to the signing path gives 404, so each path only finds secrets of its
        // own kind.
        call(json(put("/api/v1/secret/signing/" + id), "{\"status\":0}")).andExpect(status().isNotFound());
        String stored = jdbcTemplate.queryForObject("SELECT secret FROM crp_secret_tbl WHERE id = ?", String.class, id);
        // The stored column must hold the client id neither as plain text nor after Base64
        // decoding. ISO_8859_1 maps every byte to one character, so any decoded bytes can be
        // searched.
        assertFalse(stored.contains("lender-client") || new String(Base64.getDecoder().decode(stored), StandardCharsets.ISO_8859_1).contains("lender-client"));

        call(json(put("/api/v1/secret/oauth2/" + id), "{\"status\":0}")).andExpect(status().isOk());
        // Repeating a status on OAuth2 credentials gives AM03, where certificates give AM23.
        call(json(put("/api/v1/secret/oauth2/" + id), "{\"status\":0}")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.respCode").value("AM03"));
        call(get("/api/v1/secret/oauth2/" + id)).andExpect(jsonPath("$.data.status").value(0));
        call(delete("/api/v1/secret/oauth2/" + id)).andExpect(status().isOk());
        // After a delete, GET answers 404 with AM01.
        call(get("/api/v1/secret/oauth2/" + id)).andExpect(status().isNotFound()).andExpect(jsonPath("$.respCode").value("AM01"));
    }

    @Test
    void signingKeysAndTheirExpiryBanner() throws Exception {
        // The expiry is five days ahead, which must be close enough for the portal page to show
        // the expiry banner.
        String expiry = Instant.now().plus(5, ChronoUnit.DAYS).toString();
        long id = id(call(json(post("/api/v1/secret/signing"), "{\"signingSecret\":\"signing-0123456789\",\"expirationDateTime\":\"" + expiry + "\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.signingSecret").value("signin********6789")));
        call(get("/api/v1/secret/signing")).andExpect(jsonPath("$.data[*].id", hasItem((int) id)));
        call(get("/api/v1/secret/signing/" + id)).andExpect(jsonPath("$.data.status").value(1));

        String page = call(get("/portal/account_management")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The banner is detected by its marker text; the page is passed as the failure message.
        assertTrue(page.contains("msg-signing-key-expiry"), page);

        // an inactive key is not the active one: no banner
        call(json(put("/api/v1/secret/signing/" + id), "{\"status\":0}")).andExpect(status().isOk());
        page = call(get("/portal/account_management")).andReturn().getResponse().getContentAsString();
        assertFalse(page.contains("msg-signing-key-expiry"), page);

        call(delete("/api/v1/secret/signing/" + id)).andExpect(status().isOk());
        // A second delete of the same id gives 404 with AM11, so deletes are not silently
        // repeated.
        call(delete("/api/v1/secret/signing/" + id)).andExpect(status().isNotFound()).andExpect(jsonPath("$.respCode").value("AM11"));
    }
}
