/*
 * Carries one activity record: its id, enum classification, status, acting username, an Instant
 * timestamp, a message and an ActivityData map, with Lombok generating a getter and setter per
 * field plus equality and toString.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.dto;

import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;

import java.time.Instant;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class ActivityDTO {
    @Getter
    @Setter
    private Long                  id;

    @Getter
    @Setter
    private ActivityCategory      category;

    @Getter
    @Setter
    private ActivityType          type;

    @Getter
    @Setter
    private ActivityActionType    actionType;

    @Getter
    @Setter
    private ActivityStatus        status;

    @Getter
    @Setter
    private String                activityUsername;

    /**
     * An Instant is a point on the UTC timeline, with no time zone attached.
     */
    @Getter
    @Setter
    private Instant               activityTime;

    @Getter
    @Setter
    private String                activityMessage;

    /**
     * ActivityData extends HashMap, so equality and hashing of this DTO compare the map's entries.
     */
    @Getter
    @Setter
    private ActivityData          activityData;

}
