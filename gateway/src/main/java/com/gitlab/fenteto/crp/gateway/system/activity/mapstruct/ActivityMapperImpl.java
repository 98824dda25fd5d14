/*
 * Converts activity log entries between the stored Activity, the ActivityDTO the services pass on
 * and the ActivityRecord the API returns. toDTO and toEntity copy field by field and give the
 * target a new ActivityData built from the source's. toActivityRecord turns the three enums into
 * their codes as text and the Instant time into a Date. The list methods run each element through
 * the single-item method. A null input to any method gives null.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.mapstruct;

import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityData;
import com.gitlab.fenteto.crp.gateway.system.activity.entity.Activity;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.system.activity.model.ActivityRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityMapperImpl implements ActivityMapper {

	@Override
	public ActivityDTO toDTO(Activity entity) {
		if ( entity == null ) {
			return null;
		}

		ActivityDTO activityDTO = new ActivityDTO();

		activityDTO.setId( entity.getId() );
		activityDTO.setCategory( entity.getCategory() );
		activityDTO.setType( entity.getType() );
		activityDTO.setActionType( entity.getActionType() );
		activityDTO.setStatus( entity.getStatus() );
		activityDTO.setActivityUsername( entity.getActivityUsername() );
		activityDTO.setActivityTime( entity.getActivityTime() );
		activityDTO.setActivityMessage( entity.getActivityMessage() );
		ActivityData activityData = entity.getActivityData();
		if ( activityData != null ) {
			// A new ActivityData is built from the entity's, so the DTO does not hold the entity's
			// ActivityData object itself.
			activityDTO.setActivityData( new ActivityData( activityData ) );
		}

		return activityDTO;
	}

	@Override
	public List<ActivityDTO> toDTOs(Iterable<Activity> entities) {
		if ( entities == null ) {
			return null;
		}

		List<ActivityDTO> list = new ArrayList<ActivityDTO>();
		// Order follows the iterable, and a null entity gives a null entry rather than being
		// skipped.
		for ( Activity activity : entities ) {
			list.add( toDTO( activity ) );
		}

		return list;
	}

	@Override
	public Activity toEntity(ActivityDTO dto) {
		if ( dto == null ) {
			return null;
		}

		// The DTO's id is left out, so the returned entity has no id set.
		Activity activity = new Activity();

		activity.setCategory( dto.getCategory() );
		activity.setType( dto.getType() );
		activity.setActionType( dto.getActionType() );
		activity.setStatus( dto.getStatus() );
		activity.setActivityUsername( dto.getActivityUsername() );
		activity.setActivityTime( dto.getActivityTime() );
		activity.setActivityMessage( dto.getActivityMessage() );
		ActivityData activityData = dto.getActivityData();
		if ( activityData != null ) {
			activity.setActivityData( new ActivityData( activityData ) );
		}

		return activity;
	}

	@Override
	public ActivityRecord toActivityRecord(ActivityDTO dto) {
		if ( dto == null ) {
			return null;
		}

		ActivityRecord activityRecord = new ActivityRecord();

		activityRecord.setId( dto.getId() );
		// Each enum becomes its integer code as text: a category whose getCode() returns 3 is set
		// as "3". A null enum, or a null code, leaves the record field unset.
		Integer code = dtoCategoryCode( dto );
		if ( code != null ) {
			activityRecord.setActivityCategory( String.valueOf( code ) );
		}
		Integer code1 = dtoTypeCode( dto );
		if ( code1 != null ) {
			activityRecord.setActivityType( String.valueOf( code1 ) );
		}
		Integer code2 = dtoActionTypeCode( dto );
		if ( code2 != null ) {
			activityRecord.setActivityActionType( String.valueOf( code2 ) );
		}
		// Unlike the enums above, status goes through convertActivityStatus, which is called even
		// when the status is null.
		activityRecord.setStatus( convertActivityStatus( dto.getStatus() ) );
		activityRecord.setActivityUsername( dto.getActivityUsername() );
		if ( dto.getActivityTime() != null ) {
			// The Instant is converted only when present, since Date.from throws on null.
			activityRecord.setActivityTime( Date.from( dto.getActivityTime() ) );
		}
		activityRecord.setActivityMessage( dto.getActivityMessage() );
		// Here the DTO's own ActivityData object is passed on, not a new one as in toDTO and
		// toEntity.
		activityRecord.setActivityMetaData( dto.getActivityData() );

		return activityRecord;
	}

	@Override
	public List<ActivityRecord> toActivityRecords(Iterable<ActivityDTO> dto) {
		if ( dto == null ) {
			return null;
		}

		List<ActivityRecord> list = new ArrayList<ActivityRecord>();
		// Same per-element rule as toDTOs: a null DTO becomes a null record.
		for ( ActivityDTO activityDTO : dto ) {
			list.add( toActivityRecord( activityDTO ) );
		}

		return list;
	}

	/**
	 * Returns null when the DTO has no category, so toActivityRecord skips the field instead of
	 * failing on getCode.
	 */
	private Integer dtoCategoryCode(ActivityDTO activityDTO) {
		ActivityCategory category = activityDTO.getCategory();
		if ( category == null ) {
			return null;
		}
		return category.getCode();
	}

	private Integer dtoTypeCode(ActivityDTO activityDTO) {
		ActivityType type = activityDTO.getType();
		if ( type == null ) {
			return null;
		}
		return type.getCode();
	}

	private Integer dtoActionTypeCode(ActivityDTO activityDTO) {
		ActivityActionType actionType = activityDTO.getActionType();
		if ( actionType == null ) {
			return null;
		}
		return actionType.getCode();
	}
}
