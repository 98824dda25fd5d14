/*
 * Serves the activity listing by turning the raw query parameters into a ListActivityCriteria,
 * passing it to IActivityService.listActivities and wrapping the returned page in a success
 * response. Integer codes become enum constants through each enum's fromCode, and status names
 * through ActivityStatus.valueOf, with each list converted by the base controller's
 * convertParameterList. The service's paging metadata and records are copied into an
 * ActivityRecordPage. When the service returns null, a zero-total page is built from the criteria
 * instead. When the method returns, the status is 200.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.api.controller;

import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.api.ActivityApi;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.criteria.ListActivityCriteria;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.system.activity.mapstruct.ActivityMapper;
import com.gitlab.fenteto.crp.gateway.system.activity.model.ActivityRecordPage;
import com.gitlab.fenteto.crp.gateway.system.activity.model.ActivityRecordResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.service.IActivityService;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import io.swagger.annotations.ApiParam;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.time.Instant;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ActivityApiController extends BaseApiController implements ActivityApi {

  @Autowired
  private IActivityService activityService;

  @Override
  public ResponseEntity<ActivityRecordResponse> listActivityLogs(
      @ApiParam(value = "Category of the activity record to be queried")
      @Valid
      @RequestParam(value = "activityCategory", required = false)
          List<@Valid Integer> activityCategory,

      @ApiParam(value = "Type of the activity record to be queried")
      @Valid
      @RequestParam(value = "activityType", required = false)
          List<@Valid Integer> activityType,

      @ApiParam(value = "Action type of the activity record to be queried")
      @Valid
      @RequestParam(value = "activityActionType", required = false)
          List<@Valid Integer> activityActionType,

      @ApiParam(value = "Status of the activity record to be queried", allowableValues = "SUCCESS, FAILED")
      @Valid
      @RequestParam(value = "status", required = false)
          List<String> status,

      @Size(max = 35)
      @ApiParam(value = "Username of the activity record whom performed by to be queried")
      @Valid
      @RequestParam(value = "activityUsername", required = false)
          String activityUsername,

      @ApiParam(value = "Created after date-time of the activity record to be queried")
      @Valid
      @RequestParam(value = "activityTimeFrom", required = false)
      @org.springframework.format.annotation.DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
          Instant activityTimeFrom,

      @ApiParam(value = "Created before date-time of the activity record to be queried")
      @Valid
      @RequestParam(value = "activityTimeTo", required = false)
      @org.springframework.format.annotation.DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
          Instant activityTimeTo,

      @ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0")
      @Valid
      @RequestParam(value = "page", required = false, defaultValue = "0")
          Integer page,

      @ApiParam(value = "Size of the submission record page to be queried, default to be null")
      @Valid
      @RequestParam(value = "size", required = false)
          Integer size) {
    // Username and the time bounds pass through unchanged, so a null value leaves that filter
    // unset on the criteria.
    ListActivityCriteria criteria = new ListActivityCriteria();
    criteria.setActivityCategories(convertParameterList(activityCategory, ActivityCategory::fromCode));
    criteria.setActivityTypes(convertParameterList(activityType, ActivityType::fromCode));
    criteria.setActivityActionTypes(convertParameterList(activityActionType, ActivityActionType::fromCode));
    criteria.setActivityUsername(activityUsername);
    criteria.setActivityTimeFrom(activityTimeFrom);
    criteria.setActivityTimeTo(activityTimeTo);
    // valueOf is the enum's exact-name lookup, so status values are case-sensitive: SUCCESS
    // matches, while success would make valueOf throw an IllegalArgumentException.
    criteria.setStatuses(convertParameterList(status, ActivityStatus::valueOf));
    // When bound from a request, page is normally 0 if omitted because of its default, but size is
    // null. Skipping setSize then keeps whatever size ListActivityCriteria already holds.
    if (page != null) {
      criteria.setPage(page);
    }
    if (size != null) {
      criteria.setSize(size);
    }

    PageDTO<ActivityDTO> records = activityService.listActivities(criteria);

    ActivityRecordPage data = new ActivityRecordPage();
    // A null result from the service yields an empty page that echoes the request. For example,
    // page 3 with size 20 gives page 3, size 20, totalPages 0 and total 0, and record is left
    // unset.
    if (records == null) {
      data.setPage(criteria.getPage());
      data.setSize(criteria.getSize());
      data.setTotalPages(0);
      data.setTotal(0L);
    } else {
      // Paging values come from the service's PageDTO rather than from the request, so they
      // reflect the service's own page number and size.
      data.setPage(records.getPageNumber());
      data.setSize(records.getPageSize());
      data.setTotalPages(records.getTotalPages());
      data.setTotal(records.getTotalRecords());
      // The MapStruct mapper converts the service DTOs in the page's data into API record models.
      data.setRecord(ActivityMapper.MAPPER.toActivityRecords(records.getData()));
    }
    // The page is attached to the success wrapper that GenericApiResponseUtils creates for
    // ActivityRecordResponse.
    ActivityRecordResponse response = GenericApiResponseUtils.successResponse(ActivityRecordResponse.class);
    response.setData(data);
    return ResponseEntity.ok(response);
  }
}
