/*
 * Exposes HTTP endpoints to create, read, list, update and delete departments. Each handler checks
 * its inputs, maps request records to DTOs with DepartmentMapper, calls IDepartmentService, and
 * turns the result into a generic success or error body. A null or false service result is
 * reported as 400 or 404 with a user-management code, and a caught ServiceException goes to the
 * inherited handleServiceException. The create, delete, update and list endpoints are recorded by
 * ActivityLog, with a message built from their first parameter.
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
import com.gitlab.fenteto.crp.gateway.usermgmt.api.DepartmentApi;
import com.gitlab.fenteto.crp.gateway.usermgmt.constant.UserManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.DepartmentDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListDepartmentCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct.DepartmentMapper;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.ListDepartmentResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IDepartmentService;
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
 * The class-level PreAuthorize covers every handler that has no annotation of its own;
 * listDepartments declares one that also admits role 501.
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('503')")
public class DepartmentApiController extends BaseApiController implements DepartmentApi {

    /**
     * The controller keeps no state between requests; each handler calls this service at most
     * once, and some returns happen before any call.
     */
    @Autowired
    private IDepartmentService departmentService;

    /**
     * The activity message reads params[0].departmentCode, so it depends on the request body
     * exposing that property; creation is logged with action type EDIT, like delete and update.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.DEPARTMENT,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Create department with department code: ' + params[0].departmentCode"
    )
    public ResponseEntity<DepartmentResponse> createDepartment(
            @ApiParam(value = "Department details that need to be created", required = true) @Valid @RequestBody DepartmentRecord departmentDetail) {
        final DepartmentDTO newDept;
        try {
            // Only ServiceException is converted here; any other exception from the mapper or the
            // service propagates out of the method.
            newDept = this.departmentService.createDepartment(DepartmentMapper.MAPPER.toDTO(departmentDetail));
        } catch (ServiceException se) {
            return handleServiceException(se, DepartmentResponse.class);
        }

        // A null result without an exception is a separate failure path and returns 400 with
        // FAILED_ON_CREATE_DEPARTMENT, not a service error code.
        if (newDept == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(DepartmentResponse.class,
                            UserManagementApiResponseCode.FAILED_ON_CREATE_DEPARTMENT,
                            "Failed on creating the Department with unknown reason"));
        }

        DepartmentResponse response = GenericApiResponseUtils.successResponse(DepartmentResponse.class);
        // The response echoes the DTO returned by the service, mapped back to a record, rather
        // than the request body that was sent.
        DepartmentRecord data = DepartmentMapper.MAPPER.toDepartmentRecord(newDept);
        response.setData(data);
        return ResponseEntity.ok(response);
    }


    /**
     * The activity message uses params[0], the raw path code, so it is logged even when the
     * department does not exist.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.DEPARTMENT,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Delete department with departmentCode: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> deleteDepartmentById(
            @Size(max = 10) @ApiParam(value = "Department Code of the Department to be deleted", required = true) @PathVariable("departmentCode") String departmentCode) {
        // A null code returns 400 PARAMETER_IMPERFECT before the service is touched.
        if (departmentCode == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The departmentCode cannot be null"));
        }

        final boolean deleted;
        try {
            deleted = this.departmentService.deleteDepartmentByCode(departmentCode);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        }
        // Delete signals an absent department by returning false, which becomes 404; update
        // signals the same case with an exception.
        if (!deleted) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND)
                    .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                            UserManagementApiResponseCode.DEPARTMENT_NOT_FOUND));
        }

        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * This read carries no ActivityLog, so single lookups are not recorded, unlike
     * listDepartments.
     */
    @Override
    public ResponseEntity<DepartmentResponse> getDepartmentById(
            @Size(max = 10) @ApiParam(value = "Department Code of the Department to be retrieved", required = true) @PathVariable("departmentCode") String departmentCode) {
        if (departmentCode == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(DepartmentResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The departmentCode cannot be null"));
        }

        // Unlike the other service calls, this one has no ServiceException handler, so a null
        // return is the only not-found case handled here.
        final DepartmentDTO dept = this.departmentService.getDepartmentByCode(departmentCode);
        if (dept == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND)
                    .body(GenericApiResponseUtils.errorResponse(DepartmentResponse.class,
                            UserManagementApiResponseCode.DEPARTMENT_NOT_FOUND));
        }

        DepartmentResponse response = GenericApiResponseUtils.successResponse(DepartmentResponse.class);
        DepartmentRecord data = DepartmentMapper.MAPPER.toDepartmentRecord(dept);
        response.setData(data);
        return ResponseEntity.ok(response);
    }


    /**
     * The method-level PreAuthorize replaces the class rule, widening access to roles 501 and 503;
     * when no code is given, the activity message ends in "null".
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.DEPARTMENT,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Viewing department with departmentCode: ' + params[0]"
    )
    @PreAuthorize("hasAuthority('API') || hasAnyRole('501', '503')")
    public ResponseEntity<ListDepartmentResponse> listDepartments(
            @Size(max = 10) @ApiParam("") @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,
            @Size(max = 35) @ApiParam("") @Valid @RequestParam(value = "departmentName", required = false) String departmentName) {
        // hasCriteria records whether any filter was set; for example, code "" with name "  " sets
        // the empty code (it is non-null) but skips the blank name, because hasText is false for
        // whitespace.
        boolean hasCriteria = false;
        final ListDepartmentCriteria criteria = new ListDepartmentCriteria();
        // Only a null check is applied to the code, so an empty string still counts as a filter,
        // whereas the name must contain text.
        if (departmentCode != null) {
            criteria.setDepartmentCode(departmentCode);
            hasCriteria = true;
        }
        if (StringUtils.hasText(departmentName)) {
            criteria.setDepartmentName(departmentName);
            hasCriteria = true;
        }

        // With no filters, null is passed rather than an empty criteria object, so the service
        // receives its list-everything case.
        final List<DepartmentDTO> depts = this.departmentService.listDepartments(hasCriteria ? criteria : null);

        ListDepartmentResponse response = GenericApiResponseUtils.successResponse(ListDepartmentResponse.class);
        // The whole list is wrapped in a single DepartmentData; an empty result still returns 200
        // with a success body.
        DepartmentData data = DepartmentMapper.MAPPER.toDepartmentData(depts);
        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * The activity message records the path code only, not the fields in the body.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.USER_MANAGEMENT,
            type = ActivityType.DEPARTMENT,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Update department with departmentCode: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> updateDepartmentById(
            @Size(max = 10) @ApiParam(value = "Department Code of the Department to be updated", required = true) @PathVariable("departmentCode") String departmentCode,
            @ApiParam(value = "Department details that need to be updated", required = true) @Valid @RequestBody DepartmentRecord departmentDetail) {
        // The path code and body are checked in that order, so a request missing both reports only
        // the path problem.
        if (departmentCode == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The departmentCode in path cannot be null"));
        }
        if (departmentDetail == null) {
            return ResponseEntity.badRequest()
                    .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                            ApiResponseCode.PARAMETER_IMPERFECT,
                            "The departmentDetail in body cannot be null"));
        }

        try {
            // A false result means the service saw nothing to change, which is reported as 400
            // NO_CHANGE_DETECTED_ON_UPDATE_DEPARTMENT rather than as success.
            final boolean updated = this.departmentService.updateDepartmentByCode(departmentCode, DepartmentMapper.MAPPER.toDTO(departmentDetail));
            if (!updated) {
                return ResponseEntity.badRequest()
                        .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                                UserManagementApiResponseCode.NO_CHANGE_DETECTED_ON_UPDATE_DEPARTMENT));
            }
        } catch (ServiceException se) {
            // Not-found arrives as a ServiceException whose error code matches
            // DEPARTMENT_NOT_FOUND's code and is turned into 404; every other code goes to the
            // generic handler.
            if (UserManagementApiResponseCode.DEPARTMENT_NOT_FOUND.getCode().equals(se.getErrorCode())) {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class,
                                UserManagementApiResponseCode.DEPARTMENT_NOT_FOUND));
            } else {
                return handleServiceException(se, GenericApiResponse.class);
            }
        }

        // Success returns an empty generic body, so clients must call getDepartmentById to see the
        // updated record.
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }
}
