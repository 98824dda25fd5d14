/*
 * Builds X.509 v3 certificates with BouncyCastle, either self-signed or signed by an issuer's key
 * entry, and returns each one as a KeyStore private key entry. The settings given to the
 * constructor drive every call: key algorithm and size, random algorithm, signature algorithm,
 * owner DN and validity window. generateSelfSignedCertificate passes a null issuer to
 * generateSignedCertificate, which makes a fresh key pair and hands off to the three-argument
 * overload. That overload chooses the issuer name, signing key and chain, adds key identifier
 * extensions, signs, and puts the new certificate in front of the issuer's chain.
 */
package com.gitlab.fenteto.crp.gateway.certificate;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.Date;

import lombok.Getter;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The certificate generator utility is helpful for generating certificates with different encryption algorithms,
 * length, expire duration and so on.
 *
 */
public class CertificateGenerator {
    /**
     * Algorithm name given to SecureRandom.getInstance when the key pair generator is initialized.
     */
    @Getter
    private String secureRandomAlgo;
    @Getter
    private String privateKeyType;
    @Getter
    private int privateKeySize;
    @Getter
    private String signatureAlgorithm;
    @Getter
    private String certOwnerDN;
    /**
     * validFrom and validTo become the certificate's notBefore and notAfter dates.
     */
    @Getter
    private Instant validFrom;
    @Getter
    private Instant validTo;

    /**
     * Nothing is checked here, so a bad algorithm name or DN fails only when a generate method
     * uses it.
     */
    public CertificateGenerator(String privateKeyType, int privateKeySize, String secureRandomAlgo, String signatureAlgorithm, String certOwnerDN, Instant validFrom, Instant validTo) {
        this.privateKeyType = privateKeyType;
        this.privateKeySize = privateKeySize;
        this.secureRandomAlgo = secureRandomAlgo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.certOwnerDN = certOwnerDN;
        this.validFrom = validFrom;
        this.validTo = validTo;
    }

    /**
     * Each call returns a new key pair, so every certificate built through the one-argument
     * overloads gets its own keys.
     */
    public KeyPair generateKeyPair() throws CertificateGeneratorException {
        KeyPairGenerator keyPairGenerator;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance(privateKeyType);
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateGeneratorException(String.format("No providers support KeyPairGeneratoreSpi with type - [%s]", privateKeyType), e);
        }

        try {
            keyPairGenerator.initialize(privateKeySize, SecureRandom.getInstance(secureRandomAlgo));
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateGeneratorException(String.format("No providers support SecureRandomSpi with type - [%s]", secureRandomAlgo), e);
        }
        return keyPairGenerator.generateKeyPair();
    }

    public PrivateKeyEntry generateSelfSignedCertificate() throws CertificateGeneratorException {
        return generateSignedCertificate(null);
    }

    public PrivateKeyEntry generateSignedCertificate(PrivateKeyEntry issuerCertEntry) throws CertificateGeneratorException {
        // Uses the configured signature algorithm; the overload below lets callers supply their
        // own key pair and algorithm, and its parameter hides the field.
        return generateSignedCertificate(generateKeyPair(), issuerCertEntry, signatureAlgorithm);
    }

    public PrivateKeyEntry generateSignedCertificate(KeyPair certKeyPair, PrivateKeyEntry issuerCertEntry, String signatureAlgorithm) throws CertificateGeneratorException {
        X500Name certSubjectName = new X500Name(certOwnerDN);

        // We need issuerCert when setting AuthorityKeyIdentifier extension
        X509Certificate issuerCert = null;

        // Issuer details used to build, sign and chain the certificate
        X500Name certIssuer;
        Certificate[] issuerCertChain;
        PrivateKey issuerPrivateKey;

        // A null issuer means self-signed: the issuer name is the subject name, the chain is empty
        // and the certificate signs itself with its own private key.
        if (issuerCertEntry == null) {
            // Self-signed case
            certIssuer = certSubjectName;
            issuerCertChain = new Certificate[0];
            issuerPrivateKey = certKeyPair.getPrivate();
        } else {
            // Signed by the issuer certificate
            issuerCert = (X509Certificate) issuerCertEntry.getCertificate();
            // The issuer name is rebuilt from the encoded subject principal, so its DN bytes match
            // the issuer certificate; a non-X.509 certificate throws ClassCastException.
            certIssuer = X500Name.getInstance(issuerCert.getSubjectX500Principal().getEncoded());
            issuerCertChain = issuerCertEntry.getCertificateChain();
            issuerPrivateKey = issuerCertEntry.getPrivateKey();
        }

        // The public key is re-parsed from its encoded SubjectPublicKeyInfo form, and Instants are
        // converted to Date for the builder.
        X509v3CertificateBuilder certificateBuilder = new X509v3CertificateBuilder(
                certIssuer,
                generateSerialNumber(),
                Date.from(validFrom),
                Date.from(validTo),
                certSubjectName,
                SubjectPublicKeyInfo.getInstance(certKeyPair.getPublic().getEncoded()));

        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateGeneratorException("Failed to generate SubjectKeyIdentifier", e);
        }

        // The subject key identifier is the SHA-1 of the whole encoded public key and is marked
        // non-critical.
        SubjectKeyIdentifier subjectKeyIdentifier = new SubjectKeyIdentifier(sha1.digest(certKeyPair.getPublic().getEncoded()));
        try {
            certificateBuilder.addExtension(Extension.subjectKeyIdentifier, false, subjectKeyIdentifier);
        } catch (CertIOException e) {
            throw new CertificateGeneratorException("Failed to set SubjectKeyIdentifier into Extension", e);
        }

        // The authority key identifier is hashed the same way over the issuer's public key, so it
        // matches the issuer's own identifier when this class built the issuer; digest() resets
        // sha1, so reusing it is correct.
        if (issuerCert != null) {
            // Signed by the issuer certificate, need to generate AuthorityKeyIdentifier and add to Extension
            AuthorityKeyIdentifier authorityKeyIdentifier = new AuthorityKeyIdentifier(sha1.digest(issuerCert.getPublicKey().getEncoded()));

            try {
                certificateBuilder.addExtension(Extension.authorityKeyIdentifier, false, authorityKeyIdentifier);
            } catch (CertIOException e) {
                throw new CertificateGeneratorException("Failed to set AuthorityKeyIdentifier into Extension", e);
            }
        }

        ContentSigner contentSigner;
        try {
            // The signature algorithm must suit the signing key's type, for example SHA256withRSA
            // for an RSA key.
            contentSigner = new JcaContentSignerBuilder(signatureAlgorithm).build(issuerPrivateKey);
        } catch (OperatorCreationException e) {
            throw new CertificateGeneratorException(String.format("Failed when signing the certificate with algorithm [%s]", signatureAlgorithm), e);
        }

        X509Certificate cert;
        try {
            cert = new JcaX509CertificateConverter().getCertificate(certificateBuilder.build(contentSigner));
        } catch (CertificateException e) {
            throw new CertificateGeneratorException("Failed to create certificate", e);
        }

        // For an issuer chain of intermediate and root, the result is new, intermediate, root;
        // when self-signed, it is just the new certificate.
        Certificate[] certChain = new Certificate[issuerCertChain.length + 1];
        certChain[0] = cert;
        System.arraycopy(issuerCertChain, 0, certChain, 1, issuerCertChain.length);

        // The entry holds the new certificate's private key, never the issuer's.
        return new PrivateKeyEntry(certKeyPair.getPrivate(), certChain);
    }

    /**
     * Returns a non-negative random value from 0 to 2^64−1; subclasses may override it.
     */
    protected BigInteger generateSerialNumber() {
        return new BigInteger(64, new SecureRandom());
    }
}
