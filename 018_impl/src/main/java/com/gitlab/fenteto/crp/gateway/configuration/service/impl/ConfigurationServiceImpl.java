/*
 * Serves configuration categories and entries through the DAOs and MapStruct mappers, and applies
 * a batch of entry changes for one category. Reads run under the class-level read-only
 * transaction. createOrUpdateConfiguration first indexes every stored entry by property key. It
 * then checks each incoming DTO against that index and saves the accepted entries together at the
 * end. A non-zero category may only change existing entries, after license checks and optional
 * encryption. Category 0 may create, update and delete entries.
 */
package com.gitlab.fenteto.crp.gateway.configuration.service.impl;

import com.gitlab.fenteto.crp.gateway.configuration.constant.ConfigurationApiResponseCode;
import com.gitlab.fenteto.crp.gateway.configuration.dao.ConfigurationCategoryDAO;
import com.gitlab.fenteto.crp.gateway.configuration.dao.ConfigurationDAO;
import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationCategoryDTO;
import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationDTO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.Configuration;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.configuration.mapstruct.ConfigurationCategoryMapper;
import com.gitlab.fenteto.crp.gateway.configuration.mapstruct.ConfigurationMapper;
import com.gitlab.fenteto.crp.gateway.configuration.service.IConfigurationService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;
import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Every method runs in a read-only transaction unless it overrides this, as
 * createOrUpdateConfiguration does.
 */
@Service
@Slf4j
@Transactional(readOnly = true)
public class ConfigurationServiceImpl implements IConfigurationService {

  @Autowired
  private ConfigurationDAO configurationDAO;
  @Autowired
  private ConfigurationCategoryDAO configurationCategoryDAO;

  @Override
  public List<ConfigurationCategoryDTO> listCategories() {
    return ConfigurationCategoryMapper.MAPPER.toDTOs(configurationCategoryDAO.findAll());
  }

  @Override
  public List<ConfigurationDTO> listConfigurations() {
    return ConfigurationMapper.MAPPER.toDTOs(configurationDAO.findAll());
  }

  @Override
  public List<ConfigurationDTO> listConfigurations(int category) {
    // Only entries whose stored category equals the given number are returned.
    return ConfigurationMapper.MAPPER.toDTOs(configurationDAO.findByCategory(category));
  }

  /**
   * Write transaction that rolls back on any Throwable. A ServiceException thrown part-way
   * therefore also undoes deletes already issued for earlier DTOs.
   */
  @Override
  @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = {
      Throwable.class
  })
  public boolean createOrUpdateConfiguration(int category, List<ConfigurationDTO> configurations)
      throws ServiceException {
    List<Configuration> newConfigs = new ArrayList<>();
    Iterable<Configuration> currentConfigs = configurationDAO.findAll();
    // Keyed across all categories, not just the requested one. An incoming key stored under
    // another category is found here and then fails the category check.
    Map<String, Configuration> configMap = new HashMap<>();
    currentConfigs.forEach((existing) -> {
      configMap.put(existing.getPropKey(), existing);
    });

    for (ConfigurationDTO configuration : configurations) {
      log.trace(configuration.toString());
      // PROP_KEY
      if (!StringUtils.hasText(configuration.getPropKey())) {
        throw new ServiceException(ConfigurationApiResponseCode.CONFIGURATION_PROP_KEY_CANNOT_BE_NULL);
      }
      Configuration config = configMap.get(configuration.getPropKey());
      // ID
      if (config != null) {
        // In category 0 a DTO without an id is a create. If its key already exists, for example a
        // new "x" while "x" is stored, it is rejected as a duplicate.
        if (category == 0 && configuration.getId() == null) {
          throw new ServiceException(ConfigurationApiResponseCode.DUPLICATED_PROP_KEY_ON_CREATE_CUSTOM_CONFIGURATION);
        }
        // The stored id must equal the DTO id. In a non-zero category a DTO with a null id for an
        // existing key fails here, because equals(null) is false.
        if (!config.getId().equals(configuration.getId())) {
          throw new ServiceException(ConfigurationApiResponseCode.ID_MISMATCH_ON_UPDATE_CONFIGURATION);
        }
        // CATEGORY
        if (config.getCategory() != category || configuration.getCategory() != category) {
          // The stored entry, the DTO and the requested category must all agree. For example, a
          // DTO of category 2 sent with category 1 is rejected.
          throw new ServiceException(ConfigurationApiResponseCode.CATEGORY_MISMATCH_ON_UPDATE_CONFIGURATION);
        }
      }

      // Any non-zero category: only the value (and below, the status) of an existing entry is
      // changed.
      if (category != 0) {
        // Partial fields of non-custom category (group) can be updated only.
        if (config == null) {
          throw new ServiceException(ConfigurationApiResponseCode.CONFIGURATION_NOT_FOUND_FOR_NON_CUSTOM_CATEGORY);
        }

        String value = configuration.getVal();

        // Validate license restrictions before setting the value
        validateLicenseRestrictions(configuration.getPropKey(), value);

        // Only entries flagged encrypted get their value encrypted and Base64-encoded. A null
        // value is stored as null.
        if (config.isEncrypted() && value != null) {
          value = SystemEncryptionUtils.encryptAndBase64Encode(value.getBytes());
        }

        config.setVal(value);
      } else {
        if (config == null) {
          config = new Configuration();
          config.setCategory(category);
          config.setPropKey(configuration.getPropKey());
          config.setVal(configuration.getVal());
          // New entries without a status default to ACTIVATED. A supplied status is applied
          // further down.
          if (configuration.getStatus() == null) {
            config.setStatus(ConfigurationStatus.ACTIVATED);
          }
        } else {
          // For an existing custom entry, a null value deletes it. The continue skips the status
          // update and keeps the entry out of the save list.
          if (configuration.getVal() == null) {
            // delete the configuration
            configurationDAO.delete(config);
            continue;
          } else {
            // update the configuration
            config.setVal(configuration.getVal());
          }
        }
      }
      // Applies to both new and updated entries that reach this point.
      if (configuration.getStatus() != null) {
        config.setStatus(configuration.getStatus());
      }
      newConfigs.add(config);

    }
    // Runs only after every DTO has passed its checks, so a rejected DTO leaves nothing saved.
    configurationDAO.saveAll(newConfigs);
    return true;
  }

  @Override
  public ConfigurationDTO getConfiguration(String propKey) {
    Configuration configuration = configurationDAO.findByPropKey(propKey);
    return ConfigurationMapper.MAPPER.toDTO(configuration);
  }

  /**
   * Validate license restrictions for configuration changes
   *
   * @param propKey The configuration property key
   * @param value   The new configuration value
   * @throws ServiceException if the configuration change violates license restrictions
   */
  private void validateLicenseRestrictions(String propKey, String value) throws ServiceException {
    // Read from a static field. When no license is loaded, every change is allowed.
    LicenseInfo license = CRPGatewayLicense.licenseInfo;
    if (license == null) {
      // If no license info available, allow the change
      return;
    }

    // Check if testing-only license is trying to change CRP host from allowed hosts
    if ("crp.gateway.icl.conn.crp.host".equals(propKey) && license.isTestingOnlyEnvironment()) {
      List<String> allowedHosts = license.getAllowedCrpHosts();
      // A null or empty allowed-host list places no limit. Otherwise the value must be one of the
      // listed hosts exactly.
      if (allowedHosts != null && !allowedHosts.isEmpty() && !allowedHosts.contains(value)) {
        log.warn("License restriction: Testing-only license requires CRP host to be one of '{}', but '{}' was provided",
            String.join(", ", allowedHosts), value);
        throw new ServiceException(ApiResponseCode.LICENSE_RESTRICTION,
            "License restriction: Testing-only license requires CRP host to be one of '" + String.join(", ",
                allowedHosts) + "'. " +
                "Please contact support to change your license if you need to use a different host."
        );
      }
    }

    // Check if non-realtime license is trying to configure realtime channel properties
    if (propKey != null && propKey.startsWith("crp.gateway.icl.conn.crp.realtime.") &&
        !license.isRealtimeChannelEnabled()) {
      // Blocks any key under the realtime prefix whatever its value, including null, when the
      // license lacks the realtime channel.
      log.warn(
          "License restriction: Realtime channel is not available in current license. Attempted to configure: {}",
          propKey);
      throw new ServiceException(ApiResponseCode.LICENSE_RESTRICTION,
          "License restriction: Realtime channel functionality is not available in your current license. " +
              "Please contact support to upgrade your license if you need realtime channel access.");
    }
  }
}
