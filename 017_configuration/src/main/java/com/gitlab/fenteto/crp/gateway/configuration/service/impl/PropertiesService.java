/*
 * Copies stored configuration values into JVM system properties at startup and serves typed
 * lookups that fall back to those system properties. loadAllProperties runs once after injection
 * and reads every configuration through the configuration service. getProperty queries the service
 * again for each key, so a lookup sees the current stored value rather than the value from the
 * startup load. The static key set links successive loads so that keys added by an earlier load
 * can be removed again.
 */
package com.gitlab.fenteto.crp.gateway.configuration.service.impl;

import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationDTO;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.configuration.service.IConfigurationService;
import com.gitlab.fenteto.crp.gateway.configuration.service.IPropertiesService;
import com.gitlab.fenteto.crp.gateway.configuration.service.utils.PropertiesUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("crpPropertiesService")
@Order(Ordered.HIGHEST_PRECEDENCE)
public class PropertiesService implements IPropertiesService {
  private static final Logger log = LoggerFactory.getLogger(PropertiesService.class);

  @Autowired private IConfigurationService configurationService;

  /**
   * Maps a requested return type to the parser that turns stored text into that type. getProperty
   * looks the parser up by the exact class passed in, and only String and Boolean are registered.
   */
  protected static final Map<Class<?>, Function<String, ?>> VAL_PARSER_MAP;

  static {
    Map<Class<?>, Function<String, ?>> parserMap = new HashMap<>();
    parserMap.put(String.class, PropertiesUtils::toString);
    parserMap.put(Boolean.class, PropertiesUtils::toBoolean);
    VAL_PARSER_MAP = parserMap;
  }

  // Keys put into the system properties by the last load
  private static Set<String> propKeysSet = Collections.emptySet();

  @PostConstruct
  public void loadAllProperties() {
    List<ConfigurationDTO> dbConfigs = configurationService.listConfigurations();
    if (dbConfigs == null || dbConfigs.isEmpty()) {
      return;
    }
    // Blank values are dropped before collecting, so toMap never receives a null value. Two
    // entries with the same key and non-blank values would make toMap throw IllegalStateException.
    final Map<String, String> dbProps =
        dbConfigs.stream()
            .filter(config -> StringUtils.hasText(config.getVal()))
            .collect(Collectors.toMap(ConfigurationDTO::getPropKey, ConfigurationDTO::getVal));
    Properties sysProps = System.getProperties();
    // Keys from the previous load are removed first, so a key deleted or blanked since then does
    // not stay behind. An empty or null result above returns early and leaves the old keys in
    // place.
    if (propKeysSet != null) {
      propKeysSet.forEach(key -> sysProps.remove(key));
    }
    sysProps.putAll(dbProps);
    propKeysSet = dbProps.keySet();
    log.info("Loaded database configurations into system properties");
  }

  protected <T> T getProperty(String propKey, Class<T> returnClass, T defaultValue) {
    ConfigurationDTO configuration = configurationService.getConfiguration(propKey);
    // A missing or non-activated entry yields the caller's default. An activated entry with no
    // text in either the entry or the system property yields null, not the default.
    if (configuration != null && ConfigurationStatus.ACTIVATED.equals(configuration.getStatus())) {
      String val = configuration.getVal();
      if (!StringUtils.hasText(val)) {
        val = System.getProperty(propKey);
      }
      if (!StringUtils.hasText(val)) {
        return null;
      }
      Function<String, T> valParser =
          (Function<String, T>) VAL_PARSER_MAP.get(returnClass);
      return valParser.apply(val);
    } else {
      return defaultValue;
    }
  }

    public String getStringProperty(String propKey, String defaultValue) {
        return getProperty(propKey,String.class,defaultValue);
    }

    public Boolean getBooleanProperty(String propKey, Boolean defaultValue) {
        return getProperty(propKey,Boolean.class,defaultValue);
    }
}
