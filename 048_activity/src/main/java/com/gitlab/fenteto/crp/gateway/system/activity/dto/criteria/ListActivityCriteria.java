/*
 * Carries the filters and paging for an activity listing query, as a Lombok bean with getters,
 * setters, equals, hashCode and toString.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.dto.criteria;

import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;
import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ListActivityCriteria {

    /**
     * These are the page and size values a new criteria object starts with if the caller sets
     * neither.
     */
    public static final int DEFAULT_PAGE = 0;
    public static final int DEFAULT_SIZE = 10;

    private List<ActivityCategory> activityCategories;
    private List<ActivityType> activityTypes;
    private List<ActivityActionType> activityActionTypes;
    private String activityUsername;
    private Date activityTimeFrom;
    private Date activityTimeTo;
    private List<ActivityStatus> statuses;

    /**
     * Boxed Integer, so a setter can still replace the default with null.
     */
    private Integer page = DEFAULT_PAGE;
    private Integer size = DEFAULT_SIZE;
}
