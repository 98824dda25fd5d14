/*
 * Builds the gateway's servlet security: one filter chain plus the authentication manager setup.
 * filterChain places optional IP-allowlist and API-key filters, plus license and OAuth2 filters,
 * ahead of the username/password filter. It then registers authorization rules in three passes,
 * and their order decides which rule wins. The choice between SSO login and form login hinges on
 * the same two properties that configure reads to pick the authentication provider, so the login
 * path and the provider that checks credentials stay in step.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

import com.gitlab.fenteto.crp.gateway.constants.GatewayURL;
import com.gitlab.fenteto.crp.gateway.customize.cub.security.configuration.SsoAuthenticationFailureHandler;
import com.gitlab.fenteto.crp.gateway.customize.cub.security.configuration.SsoAuthenticationProvider;
import com.gitlab.fenteto.crp.gateway.customize.cub.security.configuration.SsoLoginConfigurer;
import com.gitlab.fenteto.crp.gateway.encryption.utils.PasswordEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.ldap.configuration.LdapConfigurationDelegate;
import com.gitlab.fenteto.crp.gateway.oauth2.service.IOAuth2Service;
import com.gitlab.fenteto.crp.gateway.portal.constant.PortalConstants;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayGrantedAuthorities;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayRoles;

import jakarta.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.util.StringUtils;

/**
 * Main Security Configuration
 */

@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
@DependsOn("crpPropertiesService")
public class SecurityConfiguration {
	
	@Autowired
	private IOAuth2Service oAuth2Service;
	
	@Resource
	private UserDetailsService userDetailsService;
	
	@Autowired
	private PortalAuthenticationSuccessHandler portalAuthenticationSuccessHandler;
	
	@Autowired
	private PortalAuthenticationFailureHandler portalAuthenticationFailureHandler;

	@Autowired
	private SsoAuthenticationFailureHandler ssoAuthenticationFailureHandler;

	@Autowired
	private PortalLogoutSuccessHandler portalLogoutSuccessHandler;
	
	@Autowired
	private LdapConfigurationDelegate ldapConfigurationDelegate;

	/**
	 * Optional so the context starts when no SSO provider bean exists; configure only uses it when
	 * SSO is enabled with an auth URL.
	 */
	@Autowired(required = false)
	private SsoAuthenticationProvider ssoAuthenticationProvider;

	/**
	 * Empty by default, which leaves the API-key filter out of the chain.
	 */
	@Value("${crp.gateway.integration.api_key:}")
	private String apiKey;
	
	/**
	 * Comma-separated subnet list; when empty, no IP filter is installed.
	 */
	@Value("${crp.gateway.integration.whitelisted_subnets:}")
	private String whitelistedIpSubnets;

	/**
	 * SSO applies only when this flag is true and the auth URL below has text; either one alone
	 * leaves form login in place.
	 */
	@Value("${crp.gateway.customize.cub.sso.enabled:false}")
	private boolean cubSsoEnabled;

	@Value("${crp.gateway.customize.cub.sso.auth-url:}")
	private String cubSsoAuthUrl;

    @SuppressWarnings("deprecation")
	@Bean
	public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
		
		// IP Filter
		PortalAccessFilter portalAccessFilter = portalAccessFilter();
		// Null means no allowlist is configured, so this stage adds no address check.
		if (portalAccessFilter != null) {
			http.addFilterBefore(portalAccessFilter, UsernamePasswordAuthenticationFilter.class);
		}
    	
		// API Key Auth 
		ApiKeyAuthFilter apiKeyAuthFilter = apiKeyAuthFilter();
		if(apiKeyAuthFilter != null) {
			http.addFilterBefore(apiKeyAuthFilter, UsernamePasswordAuthenticationFilter.class);
		}
    
		// License Filter
		LicenseFilter licenseFilter = licenseFilter();
		// Added unconditionally, unlike the IP and API-key filters.
		http.addFilterBefore(licenseFilter, UsernamePasswordAuthenticationFilter.class);
		
		// OAuth2 Filter
		OAuth2AuthFilter oAuth2AuthFilter = new OAuth2AuthFilter(oAuth2Service);
		http.addFilterBefore(oAuth2AuthFilter, UsernamePasswordAuthenticationFilter.class);
			
		http.csrf(csrf -> csrf.requireCsrfProtectionMatcher(new PortalCsrfRequestMatcher())).
    		authorizeHttpRequests(authorize -> authorize
    			.requestMatchers("/actuator/health/**").permitAll()
                .requestMatchers("/change-password", "/api/v1/user/change-password").permitAll()
				.requestMatchers("/license", "/api/v1/license").permitAll()

				// allow users/apis with role "SYSTEM_SERVICES" to trigger restart
                .requestMatchers("/api/system-restart").hasAnyAuthority(CRPGatewayGrantedAuthorities.API.getAuthority(), CRPGatewayRoles.SYSTEM_SERVICES.getAuthorityName())

				// Access token endpoint
				.requestMatchers("/access-token").permitAll()

				// URLs restricted to the CRP authority
				.requestMatchers(GatewayURL.CRP_URLS).hasAuthority(CRPGatewayGrantedAuthorities.CRP.getAuthority())

				// Static resources
				.requestMatchers(GatewayURL.RESOURCES_URLS).permitAll()

    			// Error Page
    			.requestMatchers("/error").permitAll()
    		)
			.logout(logout -> logout.logoutSuccessHandler(portalLogoutSuccessHandler));

		// With SSO, "/login" is processed by the custom configurer with its own failure handler.
		// Otherwise "/login" is a form login page, and the portal's permit-all URLs are opened
		// only in that branch.
		if (cubSsoEnabled && StringUtils.hasText(cubSsoAuthUrl)) {
			SsoLoginConfigurer<HttpSecurity> ssoLoginConfigurer = new SsoLoginConfigurer<>();

			http.with(ssoLoginConfigurer, ssoLoginConfigurer1 -> ssoLoginConfigurer1
							.loginProcessingUrl("/login")
							.successHandler(portalAuthenticationSuccessHandler)
							.failureHandler(ssoAuthenticationFailureHandler)
			);
		} else {
			http.formLogin(formLogin -> formLogin
							.loginPage("/login")
							.successHandler(portalAuthenticationSuccessHandler)
							.failureHandler(portalAuthenticationFailureHandler)
			).authorizeHttpRequests(authorize -> authorize.requestMatchers(PortalConstants.getPermitAllUrls()).permitAll());
		}
    	// Must remain the last authorization block: anyRequest().denyAll() rejects every path not
    	// matched earlier, and Spring Security refuses matchers registered after anyRequest.
    	http.authorizeHttpRequests(authorize -> authorize
				// Portal
				.requestMatchers("/", "/portal/**").hasAuthority(CRPGatewayGrantedAuthorities.USER.getAuthority())
				// API Gateway
				.requestMatchers("/api/**").hasAnyAuthority(CRPGatewayGrantedAuthorities.USER.getAuthority(), CRPGatewayGrantedAuthorities.API.getAuthority())
				// Others
				.anyRequest().denyAll()
			);
    	
    	return http.build();
    }
    	
	/**
	 * Runs as an injected method on the global builder and picks one credential source, first
	 * match wins: the SSO provider, then the LDAP provider if the delegate returns one, then the
	 * local user details service with the shared password encoder.
	 */
	@Autowired
    public void configure(AuthenticationManagerBuilder auth) throws Exception {
		if (cubSsoEnabled && StringUtils.hasText(cubSsoAuthUrl)) {
			auth.authenticationProvider(ssoAuthenticationProvider);
			return;
		}
		// Null from the delegate means no LDAP provider, so control falls through to the local
		// user store.
		AuthenticationProvider authenticationProvider = ldapConfigurationDelegate.getLdapAuthenticationProvider();
		if (authenticationProvider != null) {
			auth.authenticationProvider(authenticationProvider);
			return;
		}
		auth.userDetailsService(userDetailsService)
    		.passwordEncoder(PasswordEncryptionUtils.getPasswordEncoder());
    }

	private ApiKeyAuthFilter apiKeyAuthFilter() {
		if (StringUtils.hasText(apiKey)) {
			return new ApiKeyAuthFilter(apiKey);
		} else {
			return null;
		}
	}

	private PortalAccessFilter portalAccessFilter() {
		if (StringUtils.hasText(whitelistedIpSubnets)) {
			return new PortalAccessFilter(whitelistedIpSubnets.split(","));
		} else {
			return null;
		}
	}
	
	private LicenseFilter licenseFilter() {
		return new LicenseFilter();
	}

}
