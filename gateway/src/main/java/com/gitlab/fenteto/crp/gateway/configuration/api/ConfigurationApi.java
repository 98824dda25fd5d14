/*
 * Declares the HTTP contract for gateway configuration under /api/v1. It has four JSON endpoints:
 * list every configuration, list the categories, list the configurations of one numeric category,
 * and create or update items in a category by POST. An implementing controller inherits the
 * routes, the path-variable bindings and the @Valid body validation from these annotations, and
 * Swagger reads the same annotations to document each operation with an ApiKey authorization. The
 * default methods supply an empty ObjectMapper and an empty request, so getAcceptHeader stays
 * empty unless an implementation overrides getRequest.
 */
package com.gitlab.fenteto.crp.gateway.configuration.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCategoryResponse;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationCreateOrUpdateRequest;
import com.gitlab.fenteto.crp.gateway.configuration.model.ConfigurationResponse;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Optional;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Validated
@Api(value = "configuration", description = "the configuration API")
@RequestMapping("/api/v1")
public interface ConfigurationApi {

  /**
   * Interface fields are implicitly public static final. This is one logger shared by every
   * implementation, and it is named after the interface rather than the implementing class.
   */
  Logger log = LoggerFactory.getLogger(ConfigurationApi.class);

  /**
   * Returns empty by default so that implementations need not provide a mapper; an implementation
   * may override it to supply one.
   */
  default Optional<ObjectMapper> getObjectMapper() {
    return Optional.empty();
  }

  /**
   * Empty by default, which makes getAcceptHeader empty as well; an implementation must override
   * this to expose the current request.
   */
  default Optional<HttpServletRequest> getRequest() {
    return Optional.empty();
  }

  /**
   * Maps the request to its Accept header value. If the default empty request is in use, the
   * lambda never runs. If the header is absent, getHeader gives null and Optional.map turns that
   * into an empty result.
   */
  default Optional<String> getAcceptHeader() {
    return getRequest().map(r -> r.getHeader("Accept"));
  }

  @ApiOperation(
      value = "Create or Update existing Configuration in Category",
      nickname = "createOrUpdateConfigurationInCategory",
      notes = "",
      response = GenericApiResponse.class,
      authorizations = {@Authorization(value = "ApiKey")},
      tags = {
        "Configuration",
      })
  @ApiResponses(
      value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Category not found")
      })
  @RequestMapping(
      value = {"/configuration/{category}"},
      produces = {"application/json"},
      consumes = {"application/json"},
      method = {RequestMethod.POST})
  ResponseEntity<GenericApiResponse> createOrUpdateConfigurationInCategory(
      @ApiParam(value = "Pre-defined Category Configuration to be listed", required = true) @PathVariable("category")
          Integer category,
      @ApiParam(
              value = "Configuration properties that need to be updated or created",
              required = true)
          @Valid
          @RequestBody
          ConfigurationCreateOrUpdateRequest changeRequest);

  /**
   * Same path as the POST above but for GET. A 404 is documented for an unknown category, though
   * any such status comes from the implementation.
   */
  @ApiOperation(
      value = "List the Configuration by Category",
      nickname = "listConfigurationByCategory",
      notes = "",
      response = ConfigurationResponse.class,
      authorizations = {@Authorization(value = "ApiKey")},
      tags = {
        "Configuration",
      })
  @ApiResponses(
      value = {
        @ApiResponse(
            code = 200,
            message = "Normal Result",
            response = ConfigurationResponse.class),
        @ApiResponse(code = 404, message = "Category not found")
      })
  @RequestMapping(
      value = {"/configuration/{category}"},
      produces = {"application/json"},
      method = {RequestMethod.GET})
  ResponseEntity<ConfigurationResponse> listConfigurationByCategory(
      @ApiParam(value = "Pre-defined Category Configuration to be listed", required = true) @PathVariable("category")
          Integer category);

  /**
   * The literal path "/configuration/category" is more specific than the
   * "/configuration/{category}" pattern, so Spring routes that exact GET here instead of trying to
   * parse "category" as an Integer.
   */
  @ApiOperation(
      value = "List the Configuration Categories",
      nickname = "listConfigurationCategories",
      notes = "",
      response = ConfigurationCategoryResponse.class,
      authorizations = {@Authorization(value = "ApiKey")},
      tags = {
        "Configuration",
      })
  @ApiResponses(
      value = {
        @ApiResponse(
            code = 200,
            message = "Normal Result",
            response = ConfigurationCategoryResponse.class)
      })
  @RequestMapping(
      value = {"/configuration/category"},
      produces = {"application/json"},
      method = {RequestMethod.GET})
  ResponseEntity<ConfigurationCategoryResponse> listConfigurationCategories();

  /**
   * Takes no parameters and returns configurations from all categories in the same response type
   * as the per-category listing.
   */
  @ApiOperation(
      value = "List all Configurations",
      nickname = "listConfigurations",
      notes = "",
      response = ConfigurationResponse.class,
      authorizations = {@Authorization(value = "ApiKey")},
      tags = {
        "Configuration",
      })
  @ApiResponses(
      value = {
        @ApiResponse(
            code = 200,
            message = "Normal Result",
            response = ConfigurationResponse.class)
      })
  @RequestMapping(
      value = {"/configuration"},
      produces = {"application/json"},
      method = {RequestMethod.GET})
  ResponseEntity<ConfigurationResponse> listConfigurations();
}
