/*
 * Serves create, get, list, update and delete operations for message signing secrets through the
 * SigningApi contract, following the same request path as the OAuth2 controller. Each handler
 * validates its input, converts API models with SigningSecretMapper, calls the injected
 * IMessageSigningSecretService, and wraps results in GenericApiResponseUtils bodies. Status codes
 * follow the same pattern: 400 for bad input, a failed create or an unchanged update, and 404 when
 * a key is absent. A ServiceException from create, or from update when it is not a missing-key
 * error, goes to handleServiceException from BaseApiController. The injected service is the only
 * state.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.api.controller;

import com.gitlab.fenteto.crp.gateway.acctmgmt.api.SigningApi;
import com.gitlab.fenteto.crp.gateway.acctmgmt.constant.AccountManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct.SigningSecretMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ListSigningSecretResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.NewSigningSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.SigningSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.SigningSecretRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.SigningSecretResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateSigningSecretDetail;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IMessageSigningSecretService;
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
 * Every handler here is guarded by the same class-level rule: the caller needs the 'API' authority
 * or role '401'.
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('401')")
public class SigningApiController extends BaseApiController implements SigningApi {

	/**
	 * This field-injected service performs all storage of signing keys; the controller holds
	 * nothing else.
	 */
	@Autowired
	private IMessageSigningSecretService messageSigningSecretService;

	/**
	 * Returns 200 with the stored key; returns 400 for a blank signingSecret or a null service
	 * result; a ServiceException is converted by handleServiceException.
	 */
	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.EDIT, messageExpression = "'Create signing secret'")
	@Override
	public ResponseEntity<SigningSecretResponse> createSigningSecret(
			@ApiParam(value = "Signing Secret details that need to be created", required = true) @Valid @RequestBody NewSigningSecret signingSecret) {
		// The secret is checked with hasText, so null, "" and whitespace-only values such as " "
		// all yield 400 PARAMETER_IMPERFECT before any mapping or service call.
		if (!StringUtils.hasText(signingSecret.getSigningSecret()))
			return ResponseEntity.badRequest()
					.body(GenericApiResponseUtils.errorResponse(SigningSecretResponse.class, ApiResponseCode.PARAMETER_IMPERFECT,
							"The signingSecret in body cannot be blank"));

		MessageSigningKeyDTO signingKey;
		try {
			// The request model is mapped to a DTO for the service; the DTO the service returns,
			// not the request, is what gets mapped into the response.
			signingKey = messageSigningSecretService.createMessageSigningKey(SigningSecretMapper.MAPPER.toDTO(signingSecret));
		} catch (ServiceException se) {
			return handleServiceException(se, SigningSecretResponse.class);
		}
		// A null return without an exception is treated as a failed create and becomes 400
		// FAILED_ON_CREATE_MESSAGE_SIGNING_KEY.
		if (signingKey == null)
			return ResponseEntity.badRequest()
					.body(GenericApiResponseUtils.errorResponse(SigningSecretResponse.class,
							AccountManagementApiResponseCode.FAILED_ON_CREATE_MESSAGE_SIGNING_KEY,
							"Failed on creating the message signing key with unknown reason"));

		SigningSecretResponse response = GenericApiResponseUtils.successResponse(SigningSecretResponse.class);
		SigningSecret data = SigningSecretMapper.MAPPER
				.toSigningSecret(signingKey);
		response.setData(data);
		return ResponseEntity.ok(response);
	}

	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.EDIT, messageExpression = "'Delete signing secret with ID: ' + params[0]")
	@Override
	public ResponseEntity<GenericApiResponse> deleteSigningSecretById(
			@ApiParam(value = "Record Id of the signing secret to be deleted", required = true) @PathVariable("id") Long id) {
		// A null id yields 400 PARAMETER_IMPERFECT and nothing is deleted.
		if (id == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The id cannot be null"));

		// The service's boolean decides the status: false becomes 404
		// MESSAGE_SIGNING_KEY_NOT_FOUND. No try surrounds this call, so its exceptions skip
		// handleServiceException.
		boolean deleted = messageSigningSecretService.deleteMessageSigningKeyById(id);
		if (!deleted)
			return ResponseEntity.status(HttpStatus.NOT_FOUND).body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
					AccountManagementApiResponseCode.MESSAGE_SIGNING_KEY_NOT_FOUND));

		GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
		return ResponseEntity.ok(response);
	}

	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.VIEW, messageExpression = "'Viewing signing secret with ID: ' + params[0]")
	@Override
	public ResponseEntity<SigningSecretResponse> getSigningSecretById(
			@ApiParam(value = "Record Id of the message signing secret to be retrieved", required = true) @PathVariable("id") Long id) {
		if (id == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(SigningSecretResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The id cannot be null"));

		// A null DTO means no key has this id and becomes 404 MESSAGE_SIGNING_KEY_NOT_FOUND;
		// otherwise it is mapped to the API model.
		MessageSigningKeyDTO signingKey = messageSigningSecretService.getMessageSigningKeyById(id);
		if (signingKey == null)
			return ResponseEntity.status(HttpStatus.NOT_FOUND)
					.body(GenericApiResponseUtils.errorResponse(SigningSecretResponse.class,
							AccountManagementApiResponseCode.MESSAGE_SIGNING_KEY_NOT_FOUND));

		SigningSecretResponse response = GenericApiResponseUtils.successResponse(SigningSecretResponse.class);
		SigningSecret data = SigningSecretMapper.MAPPER
				.toSigningSecret(signingKey);
		response.setData(data);
		return ResponseEntity.ok(response);
	}

	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.VIEW, messageExpression = "'Listing signing secret'")
	@Override
	public ResponseEntity<ListSigningSecretResponse> listSigningSecret() {
		// The full list from the service goes to the mapper in one call, which yields a single
		// record object as the response data; no input check or ServiceException catch applies
		// here.
		List<MessageSigningKeyDTO> signingKeys = messageSigningSecretService.listMessageSigningKeys();
		ListSigningSecretResponse response = GenericApiResponseUtils.successResponse(ListSigningSecretResponse.class);
		SigningSecretRecord data = SigningSecretMapper.MAPPER
				.toSigningSecretRecord(signingKeys);
		response.setData(data);
		return ResponseEntity.ok(response);
	}

	/**
	 * Returns 200 on a real change; returns 400 for a null id, a null body or no change; returns
	 * 404 for an unknown id; other ServiceExceptions go to the shared handler.
	 */
	@ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT, actionType = ActivityActionType.EDIT, messageExpression = "'Update signing secret with ID: ' + params[0]")
	@Override
	public ResponseEntity<GenericApiResponse> updateSigningSecretById(
			@ApiParam(value = "Record Id of the signing secret to be updated", required = true) @PathVariable("id") Long id,
			@ApiParam(value = "Signing secret details that need to be updated", required = true) @Valid @RequestBody UpdateSigningSecretDetail updateSigningSecretDetail) {
		// validate the parameters and payload
		if (id == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The id in path cannot be null"));
		if (updateSigningSecretDetail == null)
			return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
					ApiResponseCode.PARAMETER_IMPERFECT, "The updateSigningSecretDetail in body cannot be null"));

		// update signing secret
		try {
			// A false result means nothing differed from the stored key and becomes 400
			// NO_CHANGE_DETECTED_ON_UPDATE_MESSAGE_SIGNING_KEY instead of success.
			boolean updated = messageSigningSecretService.updateMessageSigningKeyById(id,
					SigningSecretMapper.MAPPER.toDTO(updateSigningSecretDetail));

			if (!updated)
				return ResponseEntity.badRequest()
						.body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
								AccountManagementApiResponseCode.NO_CHANGE_DETECTED_ON_UPDATE_MESSAGE_SIGNING_KEY));
		} catch (ServiceException se) {
			// The missing-key code is tested before the generic handler so that an unknown id maps
			// to 404 rather than to the handler's default response.
			if (AccountManagementApiResponseCode.MESSAGE_SIGNING_KEY_NOT_FOUND.getCode().equals(se.getErrorCode()))
				return ResponseEntity.status(HttpStatus.NOT_FOUND).body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
						AccountManagementApiResponseCode.MESSAGE_SIGNING_KEY_NOT_FOUND));
			return handleServiceException(se, GenericApiResponse.class);
		}

		// The success body carries no key data; callers read the key back by id.
		GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
		return ResponseEntity.ok(response);
	}

}
