/*
 * Holds the filters and paging for listing activities: lists of categories, types, action types
 * and statuses, a username, and a time range, with Lombok @Data generating accessors, equality and
 * toString.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.dto.criteria;

import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;

import java.time.Instant;
import java.util.List;

import lombok.Data;

@Data
public class ListActivityCriteria {
    public static final int       DEFAULT_PAGE = 0;
    public static final int       DEFAULT_SIZE = 10;

    private List<ActivityCategory>   activityCategories;
    private List<ActivityType>       activityTypes;
    private List<ActivityActionType> activityActionTypes;
    private String                   activityUsername;
    private Instant                  activityTimeFrom;
    private Instant                  activityTimeTo;
    private List<ActivityStatus>     statuses;
    /**
     * Page and size default to 0 and 10 unless they are set; as Integer fields, a setter can still
     * make them null.
     */
    private Integer                  page         = DEFAULT_PAGE;
    private Integer                  size         = DEFAULT_SIZE;

}
