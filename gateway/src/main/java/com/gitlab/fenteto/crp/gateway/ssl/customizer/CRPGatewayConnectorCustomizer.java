/*
 * Turns Tomcat's connector into an HTTPS endpoint using keys held by the certificate secret
 * service. customize checks the protocol type, then updateSSLHostConfig picks or creates the host
 * config. It attaches an RSA certificate built from the first active gateway key entry, or a
 * generated self-signed one. It also pins TLSv1.2 and sets a trust store of active CRP server
 * certificates. A failure while loading or generating key material becomes an
 * IllegalStateException carrying the cause.
 */
package com.gitlab.fenteto.crp.gateway.ssl.customizer;

import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.certificate.CertificateGeneratorBuilder;
import com.gitlab.fenteto.crp.gateway.certificate.CertificateGeneratorException;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.lormetec.commons.security.keystore.factory.KeyStoreFactory;
import com.gitlab.lormetec.commons.security.keystore.factory.KeyStoreFactoryException;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.ProtocolHandler;
import org.apache.coyote.http11.AbstractHttp11JsseProtocol;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.embedded.tomcat.TomcatConnectorCustomizer;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class CRPGatewayConnectorCustomizer implements TomcatConnectorCustomizer {

	@Autowired
	private ICertificateSecretService certificateSecretService;

	/**
	 * Defaults to 443 when server.port is unset; customize writes it onto the connector directly.
	 */
	@Value("${server.port:443}")
	private int port;

	@Override
	public void customize(Connector connector) {
		
		ProtocolHandler handler = connector.getProtocolHandler();
		// Assert.state throws IllegalStateException when the handler is not a JSSE protocol, since
		// only that class exposes the SSL host configs used below.
		Assert.state(handler instanceof AbstractHttp11JsseProtocol,
				"To use SSL, the connector's protocol handler must be an AbstractHttp11JsseProtocol subclass");
      
		AbstractHttp11JsseProtocol<?> protocol = (AbstractHttp11JsseProtocol<?>) handler;
		// The three checked failures are rethrown unchecked because customize declares no checked
		// exceptions; each message names the stage that failed.
		try {
			updateSSLHostConfig(protocol);
		} catch (ServiceException e) {
			throw new IllegalStateException("Failed to obtain the CRP certificates / Gateway private key from database", e);
		} catch (KeyStoreFactoryException e) {
			throw new IllegalStateException("Failed to load CRP certificates / Gateway private key to KeyStoreFactory", e);
		} catch (CertificateGeneratorException e) {
			throw new IllegalStateException("Failed to generate Gateway private key pair", e);
		}
		connector.setScheme("https");
		connector.setSecure(true);
		
		// Apply property "server.port" here
		connector.setPort(port);
		
		protocol.setSSLEnabled(true);
	}

	private void updateSSLHostConfig(AbstractHttp11JsseProtocol<?> protocol) throws ServiceException, KeyStoreFactoryException, CertificateGeneratorException {
		SSLHostConfig sslHostConfig = null;
		
		SSLHostConfig[] sslHostConfigs = protocol.findSslHostConfigs();
		// With no host config yet, one is created under the protocol's default name so Tomcat uses
		// it when no host name matches. Otherwise only the first existing config is updated.
		if (sslHostConfigs.length == 0) {
			sslHostConfig = new SSLHostConfig();
			sslHostConfig.setHostName(protocol.getDefaultSSLHostConfigName());
			protocol.addSslHostConfig(sslHostConfig);
		} else {
			sslHostConfig = sslHostConfigs[0];
		}

		SSLHostConfigCertificate sslHostConfigCertificate = getSSLHostConfigCertificate(sslHostConfig, SSLHostConfigCertificate.Type.RSA);
		sslHostConfig.addCertificate(sslHostConfigCertificate);
		
		// TLS v1.2
		sslHostConfig.setSslProtocol("TLSv1.2");

		KeyStore trustStore = getTrustStore();
		sslHostConfig.setTrustStore(trustStore);
	}

	private SSLHostConfigCertificate getSSLHostConfigCertificate(SSLHostConfig sslHostConfig, SSLHostConfigCertificate.Type type) throws ServiceException, KeyStoreFactoryException, CertificateGeneratorException {

		List<KeyStore.PrivateKeyEntry> privateKeyEntries = certificateSecretService.getActivePrivateKeyEntries(SecretSubType.GATEWAY_SERVER_CERTIFICATE);
		KeyStore.PrivateKeyEntry privateKeyEntry = null;
		// A null or empty list counts as no stored key; when several are active, only the first is
		// used.
		if (null != privateKeyEntries && !privateKeyEntries.isEmpty()) {
			privateKeyEntry = privateKeyEntries.get(0);
		}

		// Fall back to a self-signed certificate when none is stored
		if (null == privateKeyEntry) {
			privateKeyEntry = new CertificateGeneratorBuilder().build().generateSelfSignedCertificate();
		}

		String keyAlias = "crp-gateway";
		String dummyKeyPass = "dummy";
		KeyStoreFactory factory = KeyStoreFactory.init(null, null, null);
		// The alias and key password stored here must match those set on the certificate below,
		// because Tomcat looks up the private key in the keystore by that alias and password.
		factory.addPrivateKeyWithCertificate(privateKeyEntry.getPrivateKey(), privateKeyEntry.getCertificateChain(), keyAlias, dummyKeyPass.toCharArray(), true);

		SSLHostConfigCertificate sslHostConfigCertificate = new SSLHostConfigCertificate(sslHostConfig, type);
		sslHostConfigCertificate.setCertificateKeystore(factory.getKeyStore());
		sslHostConfigCertificate.setCertificateKeyAlias(keyAlias);
		sslHostConfigCertificate.setCertificateKeyPassword(dummyKeyPass);

		return sslHostConfigCertificate;
	}

	private KeyStore getTrustStore() throws ServiceException, KeyStoreFactoryException {
		// Returns null when no active CRP certificates exist, leaving the host config without a
		// trust store.
		List<X509Certificate> certs = certificateSecretService.getActiveCertificates(SecretSubType.CRP_SERVER_CERTIFICATE);
		if(null != certs && !certs.isEmpty()) {
			KeyStoreFactory factory = KeyStoreFactory.init(null, null, null);
			for(int i = 0; i < certs.size(); i++) {
				X509Certificate cert = certs.get(i);
				// Aliases are numbered by position, so three certificates become "crp0", "crp1"
				// and "crp2", each under its own entry.
				factory.addTrustedCertificate(cert, "crp" + i, true);
			}
			return factory.getKeyStore();
		} else {
			return null;
		}
	}
   	
}
