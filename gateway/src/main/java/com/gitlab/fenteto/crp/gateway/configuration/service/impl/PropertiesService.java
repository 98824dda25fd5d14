/*
 * Copies activated database configurations into the JVM system properties when the bean starts,
 * and reads single settings back as typed values. loadAllProperties gets the list from the
 * configuration service. It removes the keys it added on its previous run, then adds the new ones.
 * The static propKeysSet carries those keys from one load to the next. getProperty asks the
 * service for one key on each call and uses the system property when the stored value is blank. It
 * returns the caller's default when the entry is absent, not activated, or still blank, and
 * otherwise parses the text through VAL_PARSER_MAP.
 */
package com.gitlab.fenteto.crp.gateway.configuration.service.impl;

import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationDTO;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.configuration.service.IConfigurationService;
import com.gitlab.fenteto.crp.gateway.configuration.service.IPropertiesService;
import com.gitlab.fenteto.crp.gateway.configuration.service.utils.PropertiesUtils;

import jakarta.annotation.PostConstruct;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("crpPropertiesService")
@Order(Ordered.HIGHEST_PRECEDENCE)
@Slf4j
public class PropertiesService implements IPropertiesService {

  @Autowired
  private IConfigurationService configurationService;

  /**
   * Only String and Boolean are supported. getProperty needs returnClass to be one of these keys.
   */
  protected static final Map<Class<?>, Function<String, ?>> VAL_PARSER_MAP;

  /**
   * Holds the keys this class put into the system properties on its last load. It is empty before
   * the first load.
   */
  private static Set<String> propKeysSet = Collections.emptySet();

  static {
    Map<Class<?>, Function<String, ?>> parserMap = new HashMap<>();
    parserMap.put(String.class, (Function<String, Object>) PropertiesUtils::toString);
    parserMap.put(Boolean.class, (Function<String, Object>) PropertiesUtils::toBoolean);
    VAL_PARSER_MAP = parserMap;
  }

  @PostConstruct
  public void loadAllProperties() {
    List<ConfigurationDTO> dbConfigs = this.configurationService.listConfigurations();
    if (dbConfigs == null || dbConfigs.isEmpty()) {
      // Returning here leaves keys from an earlier load in the system properties.
      return;
    }
    // Only activated, non-blank values are copied. Duplicate keys make toMap throw IllegalStateException.
    Map<String, String> dbProps = dbConfigs.stream()
        .filter(config -> ConfigurationStatus.ACTIVATED.equals(config.getStatus()) && StringUtils.hasText(config.getVal()))
        .collect(Collectors.toMap(ConfigurationDTO::getPropKey, ConfigurationDTO::getVal));
    Properties sysProps = System.getProperties();
    // remove the keys loaded previously
    if (propKeysSet != null) {
      propKeysSet.forEach(key -> sysProps.remove(key));
    }
    // Removal runs first, so a key loaded last time but no longer activated is dropped, and keys
    // that are loaded again get their new value.
    sysProps.putAll(dbProps);
    // Kept so that the next reload knows which keys it added.
    propKeysSet = dbProps.keySet();
    log.info("Loaded database configurations into system properties");
  }

  @SuppressWarnings("unchecked")
  protected <T> T getProperty(String propKey, Class<T> returnClass, T defaultValue) {
    ConfigurationDTO configuration = this.configurationService.getConfiguration(propKey);

    // fallback to the default value
    if (configuration == null || !ConfigurationStatus.ACTIVATED.equals(configuration.getStatus())) {
      return defaultValue;
    }

    String val = configuration.getVal();

    // A blank database value is never copied by loadAllProperties, so the system property used
    // here comes from another source or an earlier load.
    if (!StringUtils.hasText(val)) {
      // Fallback to the system properties
      val = System.getProperty(propKey);
    }

    if (!StringUtils.hasText(val)) {
      // Returns the default when both sources are blank.
      return defaultValue;
    }

    // The lookup is by exact class, so only String.class and Boolean.class find a parser.
    Function<String,T> valParser = (Function<String, T>) VAL_PARSER_MAP.get(returnClass);

    return valParser.apply(val);
  }

  public String getStringProperty(String propKey, String defaultValue) {
    return getProperty(propKey, String.class, defaultValue);
  }

  public Boolean getBooleanProperty(String propKey, Boolean defaultValue) {
    return getProperty(propKey, Boolean.class, defaultValue);
  }
}
