/*
 * Declares the configuration operations: listing categories, listing all configurations or those
 * of one category id, and fetching one configuration by code. It also declares applying a batch of
 * change items for an operator user id, which returns a boolean or throws ServiceException.
 */
package com.gitlab.fenteto.crp.gateway.configuration.service;

import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationCategoryDTO;
import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.util.List;

public interface IConfigurationService {

    List<ConfigurationCategoryDTO> listCategories();

    List<ConfigurationDTO> listConfigurations();

    List<ConfigurationDTO> listConfigurations(int categoryId);

    boolean createOrUpdateConfiguration(int operatorUserId, List<ConfigurationDTO> changeRequestItems) throws ServiceException;

    ConfigurationDTO getConfiguration(String code);
}
