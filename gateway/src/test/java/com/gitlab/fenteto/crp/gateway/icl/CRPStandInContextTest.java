package com.gitlab.fenteto.crp.gateway.icl;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.OAuth2CredentialDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IMessageSigningSecretService;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IOAuth2SecretService;
import com.gitlab.fenteto.crp.gateway.icl.client.configuration.CRPOAuth2ClientConfiguration;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;
import com.gitlab.fenteto.crp.stubs.crp.CRPStandIn;

import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.FeignClientFactory;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The gateway's context pointed at the CRP stand-in by its settings alone, with what a user sets up in account
 * management before the gateway talks to the CRP: the OAuth2 credential the CRP issued, the message signing key,
 * and an encryption certificate with its private key (given to the stand-in as if uploaded). The gateway's own
 * token endpoint runs in the built-in mode, with which the stand-in pushes.
 */
@ActiveProfiles("builtin-oauth2")
public abstract class CRPStandInContextTest extends GatewayContextTest {

    protected static final String PARTICIPANT_CODE = "BNK01";
    protected static final String CLIENT_ID = "bnk01-client";
    protected static final String CLIENT_SECRET = "bnk01-secret";
    protected static final String SIGNING_SECRET = "bnk01-message-signing-secret";
    protected static final String GATEWAY_CLIENT_ID = "crp-client";
    protected static final String GATEWAY_CLIENT_SECRET = "crp-secret";
    protected static final CRPStandIn STAND_IN;
    /** The stand-in's settings, read when used: a test on a real port sets gateway-url here before pushing. */
    protected static final Properties STAND_IN_SETTINGS = new Properties();

    static {
        Properties settings = STAND_IN_SETTINGS;
        settings.setProperty("client-id", CLIENT_ID);
        settings.setProperty("client-secret", CLIENT_SECRET);
        settings.setProperty("participant-code", PARTICIPANT_CODE);
        settings.setProperty("signing-secret", SIGNING_SECRET);
        settings.setProperty("gateway-client-id", GATEWAY_CLIENT_ID);
        settings.setProperty("gateway-client-secret", GATEWAY_CLIENT_SECRET);
        try {
            STAND_IN = new CRPStandIn(settings);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        STAND_IN.start();
    }

    @Autowired
    protected IOAuth2SecretService oAuth2SecretService;

    @Autowired
    protected IMessageSigningSecretService messageSigningSecretService;

    @Autowired
    protected ICertificateSecretService certificateSecretService;

    @Autowired
    private FeignClientFactory feignClientFactory;

    @DynamicPropertySource
    static void crpSettings(DynamicPropertyRegistry registry) {
        registry.add("crp.gateway.icl.conn.crp.host", () -> "http://localhost:" + STAND_IN.getPort());
        registry.add("crp.gateway.icl.conn.crp.participant_code", () -> PARTICIPANT_CODE);
        registry.add("crp.gateway.integration.oauth2.built-in.crp-client-id", () -> GATEWAY_CLIENT_ID);
        registry.add("crp.gateway.integration.oauth2.built-in.crp-client-secret", () -> GATEWAY_CLIENT_SECRET);
        registry.add("crp.gateway.integration.oauth2.built-in.signing-secret", () -> "built-in-oauth2-signing-secret-0123456789");
    }

    @BeforeEach
    void crpAccount() throws Exception {
        OAuth2CredentialDTO credential = oAuth2SecretService.getActiveOAuth2Credential();
        if (credential == null || !CLIENT_SECRET.equals(credential.getClientSecret())) {
            credential = new OAuth2CredentialDTO();
            credential.setClientId(CLIENT_ID);
            credential.setClientSecret(CLIENT_SECRET);
            oAuth2SecretService.createOAuth2Credential(credential);
            // The gateway reads this credential when it starts, so a user restarts it here: redo that read
            ReflectionTestUtils.invokeMethod(feignClientFactory.getInstance("crp", CRPOAuth2ClientConfiguration.class), "init");
        }
        MessageSigningKeyDTO signingKey = messageSigningSecretService.getActiveMessageSigningKey();
        if (signingKey == null || !SIGNING_SECRET.equals(signingKey.getSigningSecret())) {
            signingKey = new MessageSigningKeyDTO();
            signingKey.setSigningSecret(SIGNING_SECRET);
            signingKey.setExpirationDateTime(Instant.now().plus(365, ChronoUnit.DAYS));
            messageSigningSecretService.createMessageSigningKey(signingKey);
        }
        List<X509Certificate> certificates = certificateSecretService.getActiveCertificates(SecretSubType.ENCRYPTION_CERTIFICATE);
        if (certificates == null || certificates.isEmpty()) {
            KeyPair keys = CRPProtocol.newKeyPair();
            X509Certificate certificate = CRPProtocol.selfSignedCertificate(PARTICIPANT_CODE, keys, 365);
            certificateSecretService.createCertificate(SecretSubType.ENCRYPTION_CERTIFICATE, certificate.getEncoded(),
                    keys.getPrivate().getEncoded());
            certificates = List.of(certificate);
        }
        STAND_IN.setGatewayCertificate(certificates.get(0));
    }
}
