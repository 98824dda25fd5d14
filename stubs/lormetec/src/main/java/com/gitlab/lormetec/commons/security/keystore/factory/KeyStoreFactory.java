/*
 * Replacement of the maker's lormetec library (com.gitlab.lormetec.commons.security), which no registry serves:
 * only the members the CRP Gateway calls, built on the JDK.
 */
package com.gitlab.lormetec.commons.security.keystore.factory;

import com.gitlab.lormetec.commons.security.util.CertificateUtils;
import com.gitlab.lormetec.commons.security.util.PrivateKeyUtils;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Loads a keystore from a URL, or creates a new empty one when the URL is null, and reads or adds its entries.
 */
public class KeyStoreFactory {

    private final KeyStore keyStore;

    private KeyStoreFactory(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public static KeyStoreFactory init(URL url, char[] storePass, String type) throws KeyStoreFactoryException {
        try {
            KeyStore keyStore = KeyStore.getInstance(type != null ? type : KeyStore.getDefaultType());
            if (url == null) {
                keyStore.load(null, storePass);
            } else {
                try (InputStream is = url.openStream()) {
                    keyStore.load(is, storePass);
                }
            }
            return new KeyStoreFactory(keyStore);
        } catch (Exception e) {
            throw new KeyStoreFactoryException("Failed to load the keystore " + url, e);
        }
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public KeyStore.SecretKeyEntry getSecretKeyEntry(String alias, char[] password) throws KeyStoreFactoryException {
        return getEntry(alias, password, KeyStore.SecretKeyEntry.class);
    }

    public KeyStore.PrivateKeyEntry getPrivateKeyEntry(String alias, char[] password) throws KeyStoreFactoryException {
        return getEntry(alias, password, KeyStore.PrivateKeyEntry.class);
    }

    private <T extends KeyStore.Entry> T getEntry(String alias, char[] password, Class<T> type) throws KeyStoreFactoryException {
        try {
            KeyStore.Entry entry = keyStore.getEntry(alias, new KeyStore.PasswordProtection(password));
            if (!type.isInstance(entry)) {
                throw new IllegalArgumentException("No " + type.getSimpleName() + " under alias " + alias);
            }
            return type.cast(entry);
        } catch (Exception e) {
            throw new KeyStoreFactoryException("Failed to read the entry " + alias, e);
        }
    }

    public void addPrivateKeyWithCertificate(PrivateKey privateKey, Certificate[] chain, String alias, char[] password, boolean overwrite)
            throws KeyStoreFactoryException {
        try {
            checkAlias(alias, overwrite);
            keyStore.setKeyEntry(alias, privateKey, password, chain);
        } catch (KeyStoreFactoryException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyStoreFactoryException("Failed to add the private key " + alias, e);
        }
    }

    public void addPrivateKeyWithCertificate(InputStream privateKey, InputStream certificate, String keyAlgorithm, String alias,
            char[] password, boolean overwrite) throws KeyStoreFactoryException {
        try {
            PrivateKey key = PrivateKeyUtils.loadPrivateKey(privateKey, keyAlgorithm);
            Certificate cert = CertificateUtils.loadCertificate(certificate, "X509");
            addPrivateKeyWithCertificate(key, new Certificate[] { cert }, alias, password, overwrite);
        } catch (KeyStoreFactoryException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyStoreFactoryException("Failed to add the private key " + alias, e);
        }
    }

    public void addTrustedCertificate(X509Certificate certificate, String alias, boolean overwrite) throws KeyStoreFactoryException {
        try {
            checkAlias(alias, overwrite);
            keyStore.setCertificateEntry(alias, certificate);
        } catch (KeyStoreFactoryException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyStoreFactoryException("Failed to add the certificate " + alias, e);
        }
    }

    private void checkAlias(String alias, boolean overwrite) throws Exception {
        if (!overwrite && keyStore.containsAlias(alias)) {
            throw new KeyStoreFactoryException("The alias " + alias + " exists already", null);
        }
    }
}
