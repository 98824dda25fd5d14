/*
 * Serves user groups over HTTP: create, read one, list, update and delete. Each handler turns API
 * records into DTOs with UserGroupMapper, calls IUserGroupService once, and wraps the outcome in
 * an envelope from GenericApiResponseUtils. A null or false service result becomes a 400 or 404
 * error body. Where a ServiceException is caught, it goes to the inherited handleServiceException,
 * except that update turns a group-not-found code into a 404. On success the handler returns 200
 * with the mapped data. The injected service is the only shared state, handlers need no call
 * order, and access rules and activity logging come from annotations, not from checks in the
 * method bodies.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.api.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.usermgmt.api.GroupApi;
import com.gitlab.fenteto.crp.gateway.usermgmt.constant.UserManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListUserGroupCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct.UserGroupMapper;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.ListUserGroupResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.NewUserGroupRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IUserGroupService;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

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
 * Callers need the API authority or role '502'. listUserGroups replaces this with its own rule.
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('502')")
public class GroupApiController extends BaseApiController implements GroupApi {

    /**
     * This field is the only collaborator. Spring fills it by field injection, so an instance made
     * with new outside the container has it null.
     */
    @Autowired
    private IUserGroupService userGroupService;

    /**
     * The log message reads groupName from the request body, params[0].
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.USER_GROUP,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Create user group with group name: ' + params[0].groupName"
    )
    public ResponseEntity<UserGroupResponse> createUserGroup(
            @ApiParam(value = "User Group details that need to be created", required = true) @Valid @RequestBody NewUserGroupRecord userGroupDetail) {
        // This is set inside the try. The catch always returns, so the variable is assigned below.
        final UserGroupDTO newGroup;
        try {
            // Mapping runs inside the try, but only ServiceException is caught, so any other
            // exception, including one from the mapper, leaves the method uncaught.
            newGroup = this.userGroupService.createUserGroup(UserGroupMapper.MAPPER.toDTO(userGroupDetail));
        } catch (ServiceException se) {
            // UserGroupResponse.class is passed so the error body it builds fits this method's
            // declared return type.
            return handleServiceException(se, UserGroupResponse.class);
        }

        // A null return without an exception is treated as a failed creation, reported as 400.
        if (newGroup == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(UserGroupResponse.class,
                            UserManagementApiResponseCode.FAILED_ON_CREATE_USER_GROUP,
                            "Failed on creating the UserGroup with unknown reason"));
        }

        // The response is built from the group the service returned, so values set during creation
        // are included.
        UserGroupResponse response = GenericApiResponseUtils.successResponse(UserGroupResponse.class);
        // The request arrives as NewUserGroupRecord, but the reply carries a UserGroupRecord, a
        // different type produced from the returned DTO.
        UserGroupRecord data = UserGroupMapper.MAPPER.toUserGroupRecord(newGroup);
        response.setData(data);
        return ResponseEntity.ok(response);
    }


    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.USER_GROUP,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Delete user group with ID: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> deleteUserGroupById(
            @ApiParam(value = "ID of the User Group to be deleted", required = true) @PathVariable("groupId") Long groupId) {
        // A null id is rejected before the service call.
        if (groupId == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The groupId cannot be null"));
        }

        final boolean deleted;
        try {
            deleted = this.userGroupService.deleteUserGroupById(groupId);
        } catch (ServiceException se) {
            // The error body is typed as GenericApiResponse, the same bare envelope the delete
            // success path uses.
            return handleServiceException(se, GenericApiResponse.class);
        }
        // False from the service means no group had this id, reported as 404.
        if (!deleted) {
            // Unlike the 400 replies in this class, the 404 is built from the response code alone,
            // with no extra message text.
            return ResponseEntity.status(HttpStatus.NOT_FOUND)
                    .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                            UserManagementApiResponseCode.GROUP_NOT_FOUND));
        }

        // No data is set on the success envelope, so a delete reply tells only that it succeeded.
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Unlike reading a department, reading a single group is written to the activity log.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.USER_GROUP,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Viewing user group with ID: ' + params[0]"
    )
    public ResponseEntity<UserGroupResponse> getUserGroupById(
            @ApiParam(value = "ID of the User Group to be retrieved", required = true) @PathVariable("groupId") Long groupId) {
        // Unlike create, delete and update, this method has no try around its service call, so it
        // does not turn any exception into a response itself.
        if (groupId == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(UserGroupResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The groupId cannot be null"));
        }

        // A null result means no group matched the id, answered as 404.
        final UserGroupDTO group = this.userGroupService.getUserGroupById(groupId);
        if (group == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND)
                    .body(GenericApiResponseUtils.errorResponse(UserGroupResponse.class,
                            UserManagementApiResponseCode.GROUP_NOT_FOUND));
        }

        UserGroupResponse response = GenericApiResponseUtils.successResponse(UserGroupResponse.class);
        // The DTO is mapped the same way as in createUserGroup, so a read and a create give the
        // same record shape.
        UserGroupRecord data = UserGroupMapper.MAPPER.toUserGroupRecord(group);
        response.setData(data);
        return ResponseEntity.ok(response);
    }


    /**
     * This method rule replaces the class rule, so role '501' can also list groups. The log entry
     * has no message expression, so it carries no filter value.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.USER_GROUP,
            actionType = ActivityActionType.VIEW
    )
    @PreAuthorize("hasAuthority('API') || hasAnyRole('501', '502')")
    public ResponseEntity<ListUserGroupResponse> listUserGroups(
            @Size(max = 35) @ApiParam("") @Valid @RequestParam(value = "groupName", required = false) String groupName) {
        // Criteria go to the service only when groupName has non-whitespace text. Otherwise null
        // is passed, and a blank name gives the unfiltered list.
        boolean hasCriteria = false;
        // The criteria object is built up front and dropped when no filter applies.
        final ListUserGroupCriteria criteria = new ListUserGroupCriteria();
        // hasText is false for null, "" and "   ", so none of those sets a filter. A value such as
        // " Ops" passes and is stored as given, leading space included, since nothing trims it.
        if (StringUtils.hasText(groupName)) {
            criteria.setGroupName(groupName);
            hasCriteria = true;
        }

        // The service result goes straight to toUserGroupData with no check in this method.
        final List<UserGroupDTO> groups = this.userGroupService.listUserGroups(hasCriteria ? criteria : null);

        ListUserGroupResponse response = GenericApiResponseUtils.successResponse(ListUserGroupResponse.class);
        // The whole list is wrapped into a single UserGroupData object, which becomes the response
        // data.
        UserGroupData data = UserGroupMapper.MAPPER.toUserGroupData(groups);
        response.setData(data);
        return ResponseEntity.ok(response);
    }

    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.USER_GROUP,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Update user group with ID: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> updateUserGroupById(
            @ApiParam(value = "ID of the User Group to be updated", required = true) @PathVariable("groupId") Long groupId,
            @ApiParam(value = "User Group details that need to be updated", required = true) @Valid @RequestBody UserGroupRecord userGroupDetail) {
        // The path id is checked before the body, so when both are missing the reply names the
        // path parameter.
        if (groupId == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The groupId in path cannot be null"));
        }
        // This check comes second, so it only runs once groupId is known to be non-null.
        if (userGroupDetail == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The userGroupDetail in body cannot be null"));
        }

        // A false update result is answered as 400 with a no-change code, not as success.
        try {
            // The target is the path groupId, passed as a separate argument from the DTO mapped
            // from the body. Mapping runs inside the try, so only a ServiceException from either
            // step reaches the catch below.
            final boolean updated = this.userGroupService.updateUserGroupById(groupId, UserGroupMapper.MAPPER.toDTO(userGroupDetail));
            if (!updated) {
                // Because the return happens inside the try, a false result skips the success
                // response at the end of the method.
                return ResponseEntity.badRequest()
                        .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                                UserManagementApiResponseCode.NO_CHANGE_DETECTED_ON_UPDATE_GROUP));
            }
        } catch (ServiceException se) {
            // A GROUP_NOT_FOUND error code becomes 404. Every other ServiceException code goes to
            // the inherited handler, so this comparison must come first.
            if (UserManagementApiResponseCode.GROUP_NOT_FOUND.getCode().equals(se.getErrorCode())) {
                // The 404 body is built from the GROUP_NOT_FOUND constant, so the exception's own
                // message is not passed on to the caller.
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                                UserManagementApiResponseCode.GROUP_NOT_FOUND));
            } else {
                // Any other error code, or a null one, which equals() does not match, is left to
                // the inherited handler.
                return handleServiceException(se, GenericApiResponse.class);
            }
        }

        // The success reply is reached only when the service returned true and threw nothing.
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

}
