/*
 * Builds the Feign HTTP client used for CRP calls, with TLS trust taken from the active CRP server
 * certificates and, when configured, an HTTP proxy. feignClient first calls
 * constructSSLSocketFactory, which loads the certificates into an in-memory trust store and builds
 * an SSL context for the chosen protocol. It then calls constructIclApiProxy, which parses the
 * proxy setting. Any failure in these steps is logged rather than thrown, so the bean is still
 * created, possibly with a null socket factory. isConfigured checks only that a host is set.
 */
package com.gitlab.fenteto.crp.gateway.icl.client.configuration;

import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.gitlab.lormetec.commons.security.keystore.factory.KeyStoreFactory;
import com.gitlab.lormetec.commons.security.keystore.factory.KeyStoreFactoryException;

import feign.Client;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.hc.core5.ssl.SSLContextBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.DependsOn;
import org.springframework.util.StringUtils;

/**
 * The Configuration for establishing CRP Client (Proxied)
 */
@DependsOn({"crpPropertiesService"})
public class CRPProxiedClientConfiguration implements IConfigurableService {

    private static final Logger log = LoggerFactory.getLogger(CRPProxiedClientConfiguration.class);

    // Read only by isConfigured; the client built here does not use it.
    @Value("${crp.gateway.icl.conn.crp.host:}")
    private String iclApiHost;

    // Expected as "host" or "host:port"; an empty value means no proxy.
    @Value("${crp.gateway.icl.conn.crp.proxy:}")
    private String iclApiProxyHost;

    // Replaced by DEFAULT_PROTOCOL when empty at the time the socket factory is built.
    @Value("${crp.gateway.icl.conn.crp.protocol:}")
    private String protocol;

    public static final String DEFAULT_PROTOCOL = "TLSv1.2";

    @Autowired
    private ICertificateSecretService certificateSecretService;

    /**
     * This function constructs the iclApiProxy Instance which specifies the Proxy to forward the request
     * @return the Proxy Instance for iclApi
     */
    private Proxy constructIclApiProxy() {
        Proxy iclApiProxy = null;
        if (StringUtils.hasText(iclApiProxyHost)) {
            // The limit of 2 keeps any later colons in the port part, so "a:b:c" gives port text
            // "b:c", which fails to parse.
            String[] proxyHostPort = iclApiProxyHost.split(":", 2);
            String proxyHost = proxyHostPort[0];
            // Used when no port is given, so "proxy.local" becomes proxy.local:8080.
            String proxyPort = "8080";
            if (proxyHostPort.length > 1) {
                proxyPort = proxyHostPort[1];
            }
            try {
                int port = Integer.parseInt(proxyPort);
                iclApiProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));

                log.info("Configured Proxy [{}:{}] for {}", proxyHost, port, this.getClass().getSimpleName());
            } catch (NumberFormatException e) {
                // A bad port leaves the proxy null, so feignClient falls back to a direct client
                // instead of failing.
                log.error("Failed to parse [{}] to port, expected positive integer", proxyPort);
            }
        }

        return iclApiProxy;
    }

    /**
     * This function construct the SSLSocketFactory instance for establishing secure connection in SSL/TLS
     * @return the Built SSLSocketFactory
     */
    private SSLSocketFactory constructSSLSocketFactory() {

        List<X509Certificate> crpServerCertList;
        try {
            crpServerCertList = certificateSecretService.getActiveCertificates(SecretSubType.CRP_SERVER_CERTIFICATE);
        } catch (ServiceException e) {
            throw new IllegalStateException("Failed to obtain CRP Server Certificate for CRPApiClient", e);
        }

        // With no certificates, null is returned and the client gets no custom trust.
        if (crpServerCertList == null || crpServerCertList.isEmpty()) {
            log.warn("The CRP Server Certificate Record not found for customizing ApiClient");
            return null;
        } else {
            KeyStoreFactory factory;

            try {
                factory = KeyStoreFactory.init(null, null, null);
                // The index makes each alias unique (crp0, crp1, ...), so later certificates do
                // not replace earlier ones in the store.
                for (int i = 0; i < crpServerCertList.size(); ++i) {
                    X509Certificate cert = crpServerCertList.get(i);
                    factory.addTrustedCertificate(cert, "crp" + i, true);
                }
            } catch (KeyStoreFactoryException e) {
                throw new IllegalStateException("Failed to init KeyStoreFactory for CRPApiClient", e);
            }

            KeyStore trustStore = factory.getKeyStore();
            if (!StringUtils.hasText(protocol)) {
                protocol = DEFAULT_PROTOCOL;
            }
            SSLContext sslContext;
            try {
                // Passing null as the trust strategy means server certificates are checked only
                // against the certificates loaded above.
                sslContext = SSLContextBuilder
                        .create()
                        .setProtocol(protocol)
                        .loadTrustMaterial(trustStore, null)
                        .build();
            } catch (Exception e) {
                throw new IllegalStateException("Failed to setup SSLContext for CRPApiClient", e);
            }
            return sslContext.getSocketFactory();
        }
    }

    /**
     * Check whether this configuration is well defined
     * @return true if well-defined, otherwise false
     */
    @Override
    public boolean isConfigured() {
        // Only the host is checked; a missing proxy or certificate does not make the configuration
        // count as unconfigured.
        return StringUtils.hasText(this.iclApiHost);
    }

    /**
     * Define the default feign Client
     * @return the default feign Client
     */
    @Bean
    public Client feignClient() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            // IllegalStateException from certificate loading or SSL setup is caught here, so
            // startup continues with a null socket factory.
            sslSocketFactory = constructSSLSocketFactory();
        } catch (Exception e) {
            log.error("Failed to initiate SSLSocketFactory", e);
        }
        Proxy iclApiProxy = constructIclApiProxy();
        // A null hostname verifier is passed to both client types.
        if (iclApiProxy != null) {
            return new Client.Proxied(sslSocketFactory, null, iclApiProxy);
        } else {
            return new Client.Default(sslSocketFactory, null);
        }
    }
}
