/*
 * Serves the configuration endpoints by delegating to IConfigurationService and converting between
 * service DTOs and API models with the MapStruct mappers. Results go out wrapped in success or
 * error envelopes from GenericApiResponseUtils. Each handler follows the same path: reject bad
 * input with 400, call the service, map the returned list into a data object, set it on a success
 * response and return 200. The class-level PreAuthorize guards every handler. Three of the four
 * handlers also carry ActivityLog, recording a view or an edit; listConfigurationCategories does
 * not.
 */
package com.gitlab.fenteto.crp.gateway.configuration.api.controller;

import com.gitlab.fenteto.crp.gateway.configuration.api.ConfigurationApi;
import com.gitlab.fenteto.crp.gateway.configuration.constant.ConfigurationApiResponseCode;
import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationCategoryDTO;
import com.gitlab.fenteto.crp.gateway.configuration.dto.ConfigurationDTO;
import com.gitlab.fenteto.crp.gateway.configuration.mapstruct.ConfigurationCategoryMapper;
import com.gitlab.fenteto.crp.gateway.configuration.mapstruct.ConfigurationMapper;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategoryData;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategoryResponse;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCreateOrUpdateRequest;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationData;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationResponse;
import com.gitlab.fenteto.crp.gateway.configuration.service.IConfigurationService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import io.swagger.annotations.ApiParam;

import java.util.List;

import jakarta.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A caller passes with the 'API' authority or the '601' role; Spring Security's hasRole matches
 * the authority with its default ROLE_ prefix.
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('601')")
public class ConfigurationApiController extends BaseApiController implements ConfigurationApi {

  /**
   * Field-injected service; it is the only collaborator, and every read and write goes through it.
   */
  @Autowired private IConfigurationService configurationService;

  /**
   * Unlike the other three handlers, this one has no ActivityLog, so listing categories is not
   * recorded as an activity.
   */
  @Override
  public ResponseEntity<ConfigurationCategoryResponse> listConfigurationCategories() {
    // Perform the list action
    List<ConfigurationCategoryDTO> categories = configurationService.listCategories();

    // Create the response instance and set
    ConfigurationCategoryResponse response =
        GenericApiResponseUtils.successResponse(ConfigurationCategoryResponse.class);

    // The mapper wraps the whole DTO list in one data object, which becomes the envelope's
    // payload.
    ConfigurationCategoryData data =
        ConfigurationCategoryMapper.MAPPER.toConfigurationCategoryData(categories);
    response.setData(data);

    // return the response and status
    return ResponseEntity.ok(response);
  }

  @Override
  @ActivityLog(
      category = ActivityCategory.GATEWAY_CONFIGURATION,
      type = ActivityType.GATEWAY_CONFIGURATION,
      actionType = ActivityActionType.VIEW,
      messageExpression = "'Listing gateway configuration'")
  public ResponseEntity<ConfigurationResponse> listConfigurations() {
    // Perform the list action
    List<ConfigurationDTO> configurations = configurationService.listConfigurations();

    // Create the response instance and set
    ConfigurationResponse response =
        GenericApiResponseUtils.successResponse(ConfigurationResponse.class);

    // Uses the same mapper method as the per-category listing, so both endpoints return an
    // identically shaped payload.
    ConfigurationData data = ConfigurationMapper.MAPPER.toConfigurationData(configurations);
    response.setData(data);

    // return the response and status
    return ResponseEntity.ok(response);
  }

  /**
   * The ActivityLog message appends params[0], the category argument, so each view is logged with
   * the category that was requested.
   */
  @Override
  @ActivityLog(
      category = ActivityCategory.GATEWAY_CONFIGURATION,
      type = ActivityType.GATEWAY_CONFIGURATION,
      actionType = ActivityActionType.VIEW,
      messageExpression = "'Listing gateway configuration with category: ' + params[0]")
  public ResponseEntity<ConfigurationResponse> listConfigurationByCategory(
      @ApiParam(value = "Pre-defined Category Configuration to be listed", required = true) @PathVariable("category")
          Integer category) {
    // A null category is answered with 400 and PARAMETER_IMPERFECT before the service is called,
    // so the service never receives null.
    if (category == null) {
      return ResponseEntity.badRequest()
          .body(
              GenericApiResponseUtils.errorResponse(
                  ConfigurationResponse.class,
                  ApiResponseCode.PARAMETER_IMPERFECT,
                  "The category of configuration cannot be null"));
    }

    // Perform the list action
    List<ConfigurationDTO> configurations = configurationService.listConfigurations(category);

    // Create the response instance and set
    ConfigurationResponse response =
        GenericApiResponseUtils.successResponse(ConfigurationResponse.class);

    // An empty service result still maps into a data object and is returned as a 200 success.
    ConfigurationData data = ConfigurationMapper.MAPPER.toConfigurationData(configurations);
    response.setData(data);

    // return the response and status
    return ResponseEntity.ok(response);
  }

  @Override
  @ActivityLog(
      category = ActivityCategory.GATEWAY_CONFIGURATION,
      type = ActivityType.GATEWAY_CONFIGURATION,
      actionType = ActivityActionType.EDIT,
      messageExpression = "'Update gateway configuration with category: ' + params[0]")
  public ResponseEntity<GenericApiResponse> createOrUpdateConfigurationInCategory(
      @ApiParam(value = "Pre-defined Category Configuration to be listed", required = true) @PathVariable("category")
          Integer category,
      @ApiParam(
              value = "Configuration properties that need to be updated or created",
              required = true)
          @Valid
          @RequestBody
          ConfigurationCreateOrUpdateRequest changeRequest) {
    // Checking the category first means a request that has both a null category and missing items
    // reports the category error.
    if (category == null) {
      return ResponseEntity.badRequest()
          .body(
              GenericApiResponseUtils.errorResponse(
                  GenericApiResponse.class,
                  ApiResponseCode.PARAMETER_IMPERFECT,
                  "The category of configuration cannot be null"));
    }

    // Short-circuit order matters: the body is checked for null before getChangeItems is called. A
    // null body, a null list and an empty list all give the same 400.
    if (changeRequest == null
        || changeRequest.getChangeItems() == null
        || changeRequest.getChangeItems().isEmpty()) {
      return ResponseEntity.badRequest()
          .body(
              GenericApiResponseUtils.errorResponse(
                  GenericApiResponse.class,
                  ApiResponseCode.PARAMETER_IMPERFECT,
                  "The changeItems for configuration cannot be null or empty"));
    }

    // Convert API record to DTO
    List<ConfigurationDTO> configurations =
        ConfigurationMapper.MAPPER.recordsToDTOs(changeRequest.getChangeItems());
    // Only the service call is inside the try. The DTO mapping above runs outside it, so an
    // exception from mapping is not turned into an error envelope here.
    try {
      boolean success = configurationService.createOrUpdateConfiguration(category, configurations);

      // A false result without an exception is still sent with HTTP 200. The failure is signalled
      // only in the body by the CF01 code, so clients must inspect the response code rather than
      // the status.
      if (!success) {
        return ResponseEntity.ok(
            GenericApiResponseUtils.errorResponse(
                GenericApiResponse.class,
                ConfigurationApiResponseCode.FAILED_ON_CREATE_OR_UPDATE_CONFIGURATION,
                "Failed on updating the configuration with unknown reason"));
      }
    } catch (ServiceException se) {
      // Delegates to the inherited handleServiceException and passes the envelope type it must
      // build, so this endpoint's error body keeps the GenericApiResponse shape.
      return handleServiceException(se, GenericApiResponse.class);
    }

    // Reached only when the service returned true without throwing.
    GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);

    // return the response and status
    return ResponseEntity.ok(response);
  }
}
