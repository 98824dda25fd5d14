/*
 * Registers an actuator health indicator under the ldapHealthIndicator bean name. Its health()
 * always reports UNKNOWN, whatever state the LDAP servers are in.
 */
package com.gitlab.fenteto.crp.gateway.actuator.health.configuration;

import java.util.Map;

import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.HealthIndicator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.ldap.core.LdapOperations;

@Configuration
public class HealthIndicatorConfiguration {

    @Bean
    public HealthIndicator ldapHealthIndicator(final Map<String, LdapOperations> ldapOperations) {
        return new HealthIndicator() {
            public Health health() {
                return Health.unknown().build();
            }
        };
    }

}
