/*
 * Serves create, list, get, update and delete operations for OAuth2 credentials through the
 * Oauth2Api contract. Handlers check request values, convert API models to DTOs with
 * OAuth2SecretMapper, call the injected IOAuth2SecretService, and turn returned DTOs back into API
 * models inside a success body from GenericApiResponseUtils. Errors come back as error bodies: 400
 * for bad input, a null create result or an update that changed nothing, and 404 when a record is
 * absent. A ServiceException thrown by create, or by update for any reason other than not-found,
 * goes to handleServiceException, inherited from BaseApiController. The only shared state is the
 * injected service.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.api.controller;

import com.gitlab.fenteto.crp.gateway.acctmgmt.api.Oauth2Api;
import com.gitlab.fenteto.crp.gateway.acctmgmt.constant.AccountManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.OAuth2CredentialDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct.OAuth2SecretMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ListOAuth2CredentialResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.NewOAuth2Credential;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2Credential;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2CredentialRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2CredentialResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateOAuth2CredentialDetail;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IOAuth2SecretService;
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

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The class-level PreAuthorize expression guards every public handler: a caller needs the 'API'
 * authority or role '401', and hasRole matches the role with Spring Security's role prefix added,
 * by default ROLE_.
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('401')")
public class Oauth2ApiController extends BaseApiController implements Oauth2Api {

	/**
	 * This is the single collaborator for credential storage, set by field injection, so it stays
	 * null if the controller is built outside Spring.
	 */
	@Autowired
	private IOAuth2SecretService oAuth2SecretService;

	/**
	 * Returns 200 with the stored credential; returns 400 for a blank clientId or clientSecret or
	 * for a null service result; a ServiceException becomes whatever handleServiceException
	 * builds.
	 */
	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.EDIT, messageExpression = "'Create OAuth2 credential'")
	@Override
	public ResponseEntity<OAuth2CredentialResponse> createOAuth2Credentials(
			@ApiParam(value = "OAuth2 Credential details that need to be created", required = true) @Valid @RequestBody NewOAuth2Credential oauth2Credential) {
		// hasText rejects null, empty and whitespace-only values, so a clientId of "  " yields 400
		// PARAMETER_IMPERFECT. clientId is checked first, so a body missing both fields reports
		// only clientId.
		if (!StringUtils.hasText(oauth2Credential.getClientId()))
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(OAuth2CredentialResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The clientId in body cannot be blank"));
		if (!StringUtils.hasText(oauth2Credential.getClientSecret()))
			return ResponseEntity.badRequest()
					.body(GenericApiResponseUtils.errorResponse(OAuth2CredentialResponse.class, ApiResponseCode.PARAMETER_IMPERFECT,
							"The clientSecret in body cannot be blank"));

		// Declared before the try so it is still in scope after it; the catch branch always
		// returns, so past the try it is assigned.
		OAuth2CredentialDTO credential;
		try {
			// The response is built from the DTO the service returns, not from the request, so any
			// values the service fills in are what the caller sees.
			credential = oAuth2SecretService.createOAuth2Credential(OAuth2SecretMapper.MAPPER.toDTO(oauth2Credential));
		} catch (ServiceException se) {
			return handleServiceException(se, OAuth2CredentialResponse.class);
		}
		// A null result without an exception counts as a failed create and becomes 400
		// FAILED_ON_CREATE_OAUTH2_CREDENTIAL, not a success with empty data.
		if (credential == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(OAuth2CredentialResponse.class,
					AccountManagementApiResponseCode.FAILED_ON_CREATE_OAUTH2_CREDENTIAL,
					"Failed on creating the OAuth2 credential with unknown reason"));

		OAuth2CredentialResponse response = GenericApiResponseUtils.successResponse(OAuth2CredentialResponse.class);
		OAuth2Credential data = OAuth2SecretMapper.MAPPER.toOAuth2Credential(credential);
		response.setData(data);
		return ResponseEntity.ok(response);
	}

	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.VIEW, messageExpression = "'Listing OAuth2 credential'")
	@Override
	public ResponseEntity<ListOAuth2CredentialResponse> listOAuth2Credentials() {
		// There is no input to check and no ServiceException catch here; the whole list goes to
		// the mapper, which returns one record object that becomes the response data.
		List<OAuth2CredentialDTO> oAuth2Credentials = oAuth2SecretService.listOAuth2Credentials();
		ListOAuth2CredentialResponse response = GenericApiResponseUtils.successResponse(ListOAuth2CredentialResponse.class);
		OAuth2CredentialRecord data = OAuth2SecretMapper.MAPPER.toOAuth2CredentialRecord(oAuth2Credentials);
		response.setData(data);
		return ResponseEntity.ok(response);
	}

	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.EDIT, messageExpression = "'Delete OAuth2 credential with ID:' + params[0]")
	@Override
	public ResponseEntity<GenericApiResponse> deleteOAuth2CredentialById(
			@ApiParam(value = "Record Id of the OAuth2 credential to be deleted", required = true) @PathVariable("id") Long id) {
		// A null id yields 400 PARAMETER_IMPERFECT before the service is called.
		if (id == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The id cannot be null"));

		// A false result is reported as 404 OAUTH2_CREDENTIAL_NOT_FOUND. The call is outside any
		// try, so exceptions from it do not pass through handleServiceException.
		boolean deleted = oAuth2SecretService.deleteOAuth2CredentialById(id);
		if (!deleted)
			return ResponseEntity.status(HttpStatus.NOT_FOUND).body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
					AccountManagementApiResponseCode.OAUTH2_CREDENTIAL_NOT_FOUND));

		GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
		return ResponseEntity.ok(response);
	}

	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.VIEW, messageExpression = "'Viewing OAuth2 credential with ID:' + params[0]")
	@Override
	public ResponseEntity<OAuth2CredentialResponse> getOAuth2CredentialById(
			@ApiParam(value = "Record Id of the OAuth2 credential to be retrieved", required = true) @PathVariable("id") Long id) {
		if (id == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(OAuth2CredentialResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The id cannot be null"));

		// A null DTO means no record has this id and yields 404; otherwise the DTO is mapped the
		// same way as in create.
		OAuth2CredentialDTO credential = oAuth2SecretService.getOAuth2CredentialById(id);
		if (credential == null)
			return ResponseEntity.status(HttpStatus.NOT_FOUND)
					.body(GenericApiResponseUtils.errorResponse(OAuth2CredentialResponse.class,
							AccountManagementApiResponseCode.OAUTH2_CREDENTIAL_NOT_FOUND));

		OAuth2CredentialResponse response = GenericApiResponseUtils.successResponse(OAuth2CredentialResponse.class);
		OAuth2Credential data = OAuth2SecretMapper.MAPPER.toOAuth2Credential(credential);
		response.setData(data);
		return ResponseEntity.ok(response);
	}

	/**
	 * Returns 200 on a real change; returns 400 for a null id, a null body or an update with no
	 * change; returns 404 for an unknown id; any other ServiceException goes to the shared
	 * handler.
	 */
	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.EDIT, messageExpression = "'Update OAuth2 credential with ID:' + params[0]")
	@Override
	public ResponseEntity<GenericApiResponse> updateOAuth2CredentialById(
			@ApiParam(value = "Record Id of the OAuth2 credential to be updated", required = true) @PathVariable("id") Long id,
			@ApiParam(value = "OAuth Credential details that need to be updated", required = true) @Valid @RequestBody UpdateOAuth2CredentialDetail updateOAuth2CredentialDetail) {
		// validate the parameters and payload
		if (id == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The id in path cannot be null"));
		if (updateOAuth2CredentialDetail == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The updateOAuth2CredentialDetail in body cannot be null"));

		// update OAuth2 credential
		try {
			// The body is mapped to a DTO first. A false result means the service found nothing to
			// change, which becomes 400 NO_CHANGE_DETECTED_ON_UPDATE_OAUTH2_CREDENTIAL rather than
			// success.
			boolean updated = oAuth2SecretService.updateOAuth2CredentialById(id,
					OAuth2SecretMapper.MAPPER.toDTO(updateOAuth2CredentialDetail));

			if (!updated)
				return ResponseEntity.badRequest()
						.body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
								AccountManagementApiResponseCode.NO_CHANGE_DETECTED_ON_UPDATE_OAUTH2_CREDENTIAL));
		} catch (ServiceException se) {
			// Not-found is picked out by comparing the constant's code with the exception's error
			// code, and it is checked before the generic handler, so updating a missing id gives
			// 404 instead of the handler's default response.
			if (AccountManagementApiResponseCode.OAUTH2_CREDENTIAL_NOT_FOUND.getCode().equals(se.getErrorCode()))
				return ResponseEntity.status(HttpStatus.NOT_FOUND).body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
						AccountManagementApiResponseCode.OAUTH2_CREDENTIAL_NOT_FOUND));
			return handleServiceException(se, GenericApiResponse.class);
		}

		// The success body carries no data; the caller has to fetch the credential by id to see
		// the stored values.
		GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
		return ResponseEntity.ok(response);
	}

}
