/*
 * MapStruct mapper that converts Activity entities to DTOs and back, and turns DTOs into
 * ActivityRecord model objects, flattening nested codes and translating the status enum.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.mapstruct;

import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.entity.Activity;
import com.gitlab.fenteto.crp.gateway.system.activity.model.ActivityRecord;
import com.gitlab.fenteto.crp.gateway.system.activity.model.ActivityStatus;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ActivityMapper {
    /**
     * Loads the generated implementation once, so callers share this static instance.
     */
    ActivityMapper MAPPER = Mappers.getMapper(ActivityMapper.class);

    ActivityDTO toDTO(Activity entity);

    List<ActivityDTO> toDTOs(Iterable<Activity> entities);

    /**
     * The built entity never takes the DTO's id.
     */
    @Mapping(target = "id", ignore = true)
    Activity toEntity(ActivityDTO dto);

    @Mappings({
        @Mapping(target = "id", source = "id"),
        @Mapping(target = "activityCategory", source = "category.code"),
        @Mapping(target = "activityType", source = "type.code"),
        @Mapping(target = "activityActionType", source = "actionType.code"),
        @Mapping(target = "status", source = "status"),
        @Mapping(target = "activityUsername", source = "activityUsername"),
        @Mapping(target = "activityTime", source = "activityTime"),
        @Mapping(target = "activityMessage", source = "activityMessage"),
        @Mapping(target = "activityMetaData", source = "activityData")
        })
    ActivityRecord toActivityRecord(ActivityDTO dto);

    List<ActivityRecord> toActivityRecords(Iterable<ActivityDTO> dto);

    /**
     * Used for the status mapping; conversion is by constant name, so a constant with no
     * same-named counterpart throws IllegalArgumentException, while null stays null.
     */
    default ActivityStatus convertActivityStatus(com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus activityStatus) {
        if (activityStatus == null) {
            return null;
        }

        return ActivityStatus.valueOf(activityStatus.name());
    }
}
