/*
 * Exposes the user-management REST operations of UserApi (create, fetch, list, update details,
 * update status, delete, change password) by checking request input, converting between API models
 * and service DTOs with UserMapper, calling IUserService, and wrapping the outcome in
 * ResponseEntity bodies built by successResponse or errorResponse. Most handlers follow the same
 * path: reject null or blank input with 400 and PARAMETER_IMPERFECT, call the service, turn a
 * false result or a ServiceException into an error status, and otherwise map the result back and
 * return 200. Access is gated at class level by the PreAuthorize expression, which the
 * password-change handler replaces with its own permitAll. The only state the handlers share is
 * the injected service.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.api.controller;

import static com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils.errorResponse;
import static com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils.successResponse;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.usermgmt.api.UserApi;
import com.gitlab.fenteto.crp.gateway.usermgmt.constant.UserManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.ChangePasswordRequestDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListUserCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct.UserMapper;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.ListUserResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.NewUserRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserChangePasswordRequest;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserStatus;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IUserService;

import io.swagger.annotations.ApiParam;

import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The class-level PreAuthorize applies to every handler that does not carry its own PreAuthorize,
 * because a method-level annotation takes precedence in Spring Security; changeUserPassword is the
 * only handler here that declares one.
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('501')")
public class UserApiController extends BaseApiController implements UserApi {

    /**
     * Field-injected, so it is set by Spring after construction; every handler dereferences it
     * without a null check and so relies on the controller being a Spring-managed bean.
     */
    @Autowired
    private IUserService userService;

    @Override
    @ActivityLog(category = ActivityCategory.USER_MANAGEMENT, type = ActivityType.USER, actionType = ActivityActionType.EDIT,
        messageExpression = "'Create user with username: ' + params[0].username")
    public ResponseEntity<UserResponse> createUser(@ApiParam(value = "User details that need to be created",required=true )
    @Valid @RequestBody NewUserRecord userDetail) {
        // Declared outside the try so the null check below can read it after both service calls
        // have finished.
        UserDTO newUser;
        // Creation and re-read share one try, so a ServiceException from either call goes to
        // handleServiceException with a UserResponse body type.
        try {
            // The service returns only the new id, so the stored record is read back and the
            // response shows what was saved rather than echoing the request body.
            long newUserId = userService.createUser(UserMapper.MAPPER.toDTO(userDetail));
            newUser = userService.getUserById(newUserId);
        } catch (ServiceException se) {
            return handleServiceException(se, UserResponse.class);
        }

        // A null re-read (an id came back but no user was found for it) becomes 400 with
        // FAILED_ON_CREATE_USER rather than a 200 carrying empty data.
        if (null == newUser) {
            return ResponseEntity.badRequest().body(errorResponse(UserResponse.class, UserManagementApiResponseCode.FAILED_ON_CREATE_USER,
                "Failed on creating the User with unknown reason"));
        }

        UserResponse response = successResponse(UserResponse.class);

        UserRecord data = UserMapper.MAPPER.toUserRecord(newUser);
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    @Override
    @ActivityLog(category = ActivityCategory.USER_MANAGEMENT, type = ActivityType.USER, actionType = ActivityActionType.EDIT,
        messageExpression = "'Delete user with ID: ' + params[0]")
    public ResponseEntity<GenericApiResponse> deleteUserById(@ApiParam(value = "ID of the User to be deleted",required=true )
    @PathVariable("userId") Long userId) {
        // Null is rejected here with PARAMETER_IMPERFECT before the service is ever called.
        if (null == userId) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The userId cannot be null"));
        }

        boolean deleted;
        try {
            deleted = userService.deleteUserById(userId);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        }

        // A false result from the service means nothing was deleted and is reported as 404
        // USER_NOT_FOUND, while service failures have already left through the catch above.
        if (!deleted) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND)
                .body(errorResponse(GenericApiResponse.class, UserManagementApiResponseCode.USER_NOT_FOUND));
        }

        GenericApiResponse response = successResponse(GenericApiResponse.class);

        return ResponseEntity.ok(response);
    }

    @Override
    @ActivityLog(category = ActivityCategory.USER_MANAGEMENT, type = ActivityType.USER, actionType = ActivityActionType.VIEW,
        messageExpression = "'Viewing user with ID: ' + params[0]")
    public ResponseEntity<UserResponse> getUserById(@ApiParam(value = "ID of the User to be retrieved",required=true )
    @PathVariable("userId") Long userId) {
        if (null == userId) {
            return ResponseEntity.badRequest()
                .body(errorResponse(UserResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The userId cannot be null"));
        }

        // A null return stands for an unknown id and leads to 404, so only a found user reaches
        // the mapper below.
        UserDTO user = userService.getUserById(userId);
        if (null == user) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(errorResponse(UserResponse.class, UserManagementApiResponseCode.USER_NOT_FOUND));
        }

        UserResponse response = successResponse(UserResponse.class);

        UserRecord data = UserMapper.MAPPER.toUserRecord(user);
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    @Override
    @ActivityLog(category = ActivityCategory.USER_MANAGEMENT, type = ActivityType.USER, actionType = ActivityActionType.VIEW)
    public ResponseEntity<ListUserResponse> listUsers(@Size(max=35) @ApiParam("Username of the User to be retrieved") @Valid
    @RequestParam(value = "username", required = false) String username,@ApiParam("User Group ID of the User to be retrieved")
    @Valid @RequestParam(value = "groupId", required = false) Long groupId,@Size(max=10) @ApiParam("Department Code of the User to be retrieved")
    @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,@ApiParam("Status of the User to be retrieved")
    @Valid @RequestParam(value = "status", required = false) List<Integer> status) {
        // Records whether any filter was supplied. With no filters, null is passed to the service
        // instead of an empty ListUserCriteria.
        boolean hasCriteria = false;
        ListUserCriteria criteria = new ListUserCriteria();
        // Username uses hasText, so null, "" and "   " are all ignored. departmentCode below only
        // checks null, so an empty string still counts as a filter: username="   " with
        // departmentCode="" gives criteria holding only departmentCode "" and hasCriteria true.
        if (StringUtils.hasText(username)) {
            criteria.setUsername(username);
            hasCriteria = true;
        }
        if (null != groupId) {
            criteria.setGroupId(groupId);
            hasCriteria = true;
        }
        if (null != departmentCode) {
            criteria.setDepartmentCode(departmentCode);
            hasCriteria = true;
        }
        // An empty status list is treated like an absent one. Otherwise the integer codes are
        // converted to service status values by toUserStatuses.
        if (status != null && !status.isEmpty()) {
            criteria.setStatuses(UserMapper.MAPPER.toUserStatuses(status));
            hasCriteria = true;
        }
        List<UserDTO> users = userService.listUsers(hasCriteria ? criteria : null);

        ListUserResponse response = successResponse(ListUserResponse.class);

        // The whole list is wrapped in one UserData; an empty list still returns 200 with success.
        UserData data = UserMapper.MAPPER.toUserData(users);
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    @Override
    @ActivityLog(category = ActivityCategory.USER_MANAGEMENT, type = ActivityType.USER, actionType = ActivityActionType.EDIT,
        messageExpression = "'Update user with ID: ' + params[0]")
    public ResponseEntity<GenericApiResponse> updateUserById(@ApiParam(value = "ID of the User to be updated",required=true )
    @PathVariable("userId") Long userId, @ApiParam(value = "User details that need to be updated",required=true )
    @Valid @RequestBody UserRecord userDetail) {
        // Path and body are checked in that order, so a request missing both reports only the
        // userId message.
        if (null == userId) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The userId in path cannot be null"));
        }

        if (null == userDetail) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The userDetail in body cannot be null"));
        }

        try {
            // False means the service saw nothing to change and is answered with 400
            // NO_CHANGE_DETECTED_ON_UPDATE_USER. An unknown user is signalled differently, through
            // a ServiceException carrying the USER_NOT_FOUND code.
            boolean updated = userService.updateUserById(userId, UserMapper.MAPPER.toDTO(userDetail));
            if (!updated) {
                return ResponseEntity.badRequest().body(errorResponse(GenericApiResponse.class, UserManagementApiResponseCode.NO_CHANGE_DETECTED_ON_UPDATE_USER));
            }
        } catch (ServiceException se) {
            // The exception's error code is compared with USER_NOT_FOUND's code through equals,
            // which turns that case into 404; every other code is left to the shared handler.
            if (UserManagementApiResponseCode.USER_NOT_FOUND.getCode().equals(se.getErrorCode())) {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                    .body(errorResponse(GenericApiResponse.class, UserManagementApiResponseCode.USER_NOT_FOUND));
            }

            return handleServiceException(se, GenericApiResponse.class);
        }

        GenericApiResponse response = successResponse(GenericApiResponse.class);

        return ResponseEntity.ok(response);
    }

    @Override
    @ActivityLog(category = ActivityCategory.USER_MANAGEMENT, type = ActivityType.USER, actionType = ActivityActionType.EDIT,
        messageExpression = "'Update user status with ID: ' + params[0] + 'to status: ' + params[1]")
    public ResponseEntity<GenericApiResponse> updateUserStatusById(@ApiParam(value = "ID of the User to be updated",required=true )
    @PathVariable("userId") Long userId, @ApiParam(value = "User status that need to be updated",required=true )
    @Valid @RequestBody UserStatus status) {
        // Same input order as updateUserById: path id first, then the body.
        if (null == userId) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The userId in path cannot be null"));
        }

        if (null == status) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The status in body cannot be null"));
        }

        try {
            // Only the status field of the body is used; it is converted by toUserStatus before
            // the call, and a false result is reported with the same no-change code as the detail
            // update.
            boolean updated = userService.updateUserStatusById(userId, UserMapper.MAPPER.toUserStatus(status.getStatus()));
            if (!updated) {
                return ResponseEntity.badRequest().body(errorResponse(GenericApiResponse.class, UserManagementApiResponseCode.NO_CHANGE_DETECTED_ON_UPDATE_USER));
            }
        } catch (ServiceException se) {
            // Same not-found translation as updateUserById, giving 404 instead of the shared
            // handler's response.
            if (UserManagementApiResponseCode.USER_NOT_FOUND.getCode().equals(se.getErrorCode())) {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                    .body(errorResponse(GenericApiResponse.class, UserManagementApiResponseCode.USER_NOT_FOUND));
            }

            return handleServiceException(se, GenericApiResponse.class);
        }

        GenericApiResponse response = successResponse(GenericApiResponse.class);

        return ResponseEntity.ok(response);
    }

    /**
     * permitAll here replaces the class-level expression, so this handler can be called without
     * the API authority or the role that the other handlers require.
     */
    @Override
    @PreAuthorize("permitAll()")
    @ActivityLog(category = ActivityCategory.USER_MANAGEMENT, type = ActivityType.USER, actionType = ActivityActionType.EDIT,
        messageExpression = "'Change password of user with ID: ' + params[0].username")
    public ResponseEntity<GenericApiResponse> changeUserPassword(@ApiParam(value = "Password change request",required=true )
    @Valid @RequestBody UserChangePasswordRequest changePassword) {
        // Checks run in the order body, username, originalPassword, newPassword, and the first
        // failure names its field. hasText makes a whitespace-only value such as "  " count as
        // empty.
        if (null == changePassword) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The changePassword in body cannot be null"));
        }

        if (!StringUtils.hasText(changePassword.getUsername())) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The username in changePassword cannot be empty"));
        }

        if (!StringUtils.hasText(changePassword.getOriginalPassword())) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The originalPassword in changePassword cannot be empty"));
        }

        if (!StringUtils.hasText(changePassword.getNewPassword())) {
            return ResponseEntity.badRequest()
                .body(errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The newPassword in changePassword cannot be empty"));
        }

        // The three fields are copied by hand into the service DTO instead of going through
        // UserMapper.
        ChangePasswordRequestDTO changeRequest = new ChangePasswordRequestDTO();
        changeRequest.setUsername(changePassword.getUsername());
        changeRequest.setOriginalPassword(changePassword.getOriginalPassword());
        changeRequest.setNewPassword(changePassword.getNewPassword());
        try {
            // The service call returns nothing used here; success is simply the absence of a
            // ServiceException.
            userService.changeUserPassword(changeRequest);
        } catch (ServiceException se) {
            // An unknown username gets the answer of a wrong password, so this open endpoint does
            // not tell which usernames exist. Every other code goes through the shared handler.
            if (UserManagementApiResponseCode.USER_NOT_FOUND.getCode().equals(se.getErrorCode())) {
                return ResponseEntity.badRequest()
                    .body(errorResponse(GenericApiResponse.class, UserManagementApiResponseCode.USER_PASSWORD_NOT_MATCH, "Password not matched"));
            }

            // Any other error code, including a real password mismatch raised by the service, goes
            // through the shared handler.
            return handleServiceException(se, GenericApiResponse.class);
        }

        // Reached only when the service call completed without throwing; the body carries no user
        // data.
        GenericApiResponse response = successResponse(GenericApiResponse.class);

        return ResponseEntity.ok(response);
    }
}
