/*
 * Builds the portal's NavMenu bean by deserializing a classpath JSON resource, logging which kind
 * of failure occurred and rethrowing it so the bean, and with it the application context, fails to
 * start rather than running without a menu.
 */
package com.gitlab.fenteto.crp.gateway.portal.configuration;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.mapper.ObjectMapperConfiguration;
import com.gitlab.fenteto.crp.gateway.portal.model.NavMenu;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.ResourceUtils;

/**
 * The configuration class for portal.
 */
@Configuration
@Slf4j
public class PortalConfiguration {
    @Bean
    public NavMenu navMenu() throws Exception {
        String resourceStr = MessageFormat.format("The resource [{0}]", "classpath:portal_nav_settings.json");

        ObjectMapper mapper = ObjectMapperConfiguration.createObjectMapper();
        try {
            URL url = ResourceUtils.getURL("classpath:portal_nav_settings.json");
            return mapper.readValue(url, NavMenu.class);
        } catch (FileNotFoundException e) {
            log.error(resourceStr + " not found for creating NavMenu", e);
            // Rethrowing after logging keeps the original exception for the caller while the log
            // names the resource.
            throw e;
        } catch (JsonParseException | JsonMappingException e) {
            // Caught before the general IOException because both types extend it, so this more
            // specific message would otherwise be unreachable.
            log.error(resourceStr + " cannot be deserialized as NavMenu", e);
            throw e;
        } catch (IOException e) {
            log.error(resourceStr + " cannot be read", e);
            throw e;
        }
    }
}
