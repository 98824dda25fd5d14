/*
 * Reads configurations and categories through the DAOs, maps entities to DTOs, and applies batched
 * create, update and delete requests for one category. Reads run in the class-wide read-only
 * transaction. createOrUpdateConfiguration opens a writable transaction that rolls back on any
 * Throwable, so a ServiceException thrown partway through also undoes deletes already issued in
 * that call. Category 0 may create and delete entries, while any other category may only change
 * values of entries that already exist.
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
import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
@Transactional(readOnly = true)
public class ConfigurationServiceImpl implements IConfigurationService {
  private static final Logger log = LoggerFactory.getLogger(ConfigurationServiceImpl.class);

  @Autowired private ConfigurationDAO configurationDAO;

  @Autowired private ConfigurationCategoryDAO configurationCategoryDAO;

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
    return ConfigurationMapper.MAPPER.toDTOs(configurationDAO.findByCategory(category));
  }

  @Override
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRED,
      rollbackFor = java.lang.Throwable.class)
  public boolean createOrUpdateConfiguration(int category, List<ConfigurationDTO> configurations)
      throws ServiceException {
    List<Configuration> newConfigs = new ArrayList<>();
    Iterable<Configuration> currentConfigs = configurationDAO.findAll();
    // Indexes every stored configuration by property key, so each incoming DTO is matched by key,
    // not by id. If two entities share a key, the later one replaces the earlier one.
    Map<String, Configuration> configMap = new HashMap<>();
    currentConfigs.forEach(
        currentConfig -> {
          Configuration previousConfig =
              configMap.put(currentConfig.getPropKey(), currentConfig);
        });
    for (ConfigurationDTO configuration : configurations) {
      log.trace(configuration.toString());
      if (!StringUtils.hasText(configuration.getPropKey())) {
        throw new ServiceException(ConfigurationApiResponseCode.CONFIGURATION_PROP_KEY_CANNOT_BE_NULL);
      }
      Configuration config = configMap.get(configuration.getPropKey());
      // An existing key must be updated with its own id and within the requested category, on both
      // the entity and the DTO. In category 0, a DTO with no id whose key already exists counts as
      // a duplicate create.
      if (config != null) {
        if (category == 0 && configuration.getId() == null) {
          throw new ServiceException(ConfigurationApiResponseCode.DUPLICATED_PROP_KEY_ON_CREATE_CUSTOM_CONFIGURATION);
        }

        if (!config.getId().equals(configuration.getId())) {
          throw new ServiceException(ConfigurationApiResponseCode.ID_MISMATCH_ON_UPDATE_CONFIGURATION);
        }

        if (config.getCategory().intValue() != category
            || configuration.getCategory().intValue() != category) {
          throw new ServiceException(ConfigurationApiResponseCode.CATEGORY_MISMATCH_ON_UPDATE_CONFIGURATION);
        }
      }
      if (category != 0) {
        if (config == null) {
          throw new ServiceException(ConfigurationApiResponseCode.CONFIGURATION_NOT_FOUND_FOR_NON_CUSTOM_CATEGORY);
        }
        String value = configuration.getVal();
        // Only values of entries flagged as encrypted are encrypted and Base64-encoded before
        // storing. A null value is stored as null unchanged.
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
          // A new entry with no status in the DTO is activated by default. Otherwise the status
          // assignment further down sets it.
          if (configuration.getStatus() == null) {
            config.setStatus(ConfigurationStatus.ACTIVATED);
          }
        } else {
          // A custom configuration without a value is removed
          if (configuration.getVal() == null) {
            // The delete is issued immediately, while creates and updates are collected in
            // newConfigs and saved together after the loop.
            configurationDAO.delete(config);
            continue;
          }
          config.setVal(configuration.getVal());
        }
      }
      // A non-null DTO status overrides the stored status in every category, and it takes the
      // place of the default for a new entry.
      if (configuration.getStatus() != null) {
        config.setStatus(configuration.getStatus());
      }
      newConfigs.add(config);
    }
    configurationDAO.saveAll(newConfigs);
    return true;
  }

  @Override
  public ConfigurationDTO getConfiguration(String propKey) {
    Configuration configuration = configurationDAO.findByPropKey(propKey);
    return ConfigurationMapper.MAPPER.toDTO(configuration);
  }
}
