/*
 * Registers the embedded Tomcat factory and attaches the gateway's connector customizer, so
 * connectors get their port, HTTPS scheme and certificates before the server starts.
 */
package com.gitlab.fenteto.crp.gateway.ssl.configuration;

import com.gitlab.fenteto.crp.gateway.ssl.customizer.CRPGatewayConnectorCustomizer;

import jakarta.annotation.Resource;

import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TomcatConfiguration {

	@Resource
	private CRPGatewayConnectorCustomizer crpGatewayConnectorCustomizer;

	@Bean
	public ServletWebServerFactory servletContainer() {
		TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory();
		// The customizer is applied to each connector this factory creates.
		tomcat.addConnectorCustomizers(crpGatewayConnectorCustomizer);
		return tomcat;
	}

}
