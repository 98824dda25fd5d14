/*
 * JPA entity for one row of CRP_ACTIVITY_TBL, recording who did what and when, with what outcome.
 * Four enum fields each pass through their own attribute converter, and a JSON metadata object is
 * converted to and from a long text column.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.entity;

import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityData;
import com.gitlab.fenteto.crp.gateway.system.activity.entity.converter.ActivityDataConverter;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.converter.ActivityActionTypeConverter;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.converter.ActivityCategoryConverter;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.converter.ActivityStatusConverter;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.converter.ActivityTypeConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.Instant;

import org.hibernate.Length;

import lombok.Data;

@Entity
@Table(name = "CRP_ACTIVITY_TBL")
@Data
public class Activity {

	/**
	 * The database assigns the id on insert, so it stays null until the entity is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;
	
	@Convert(converter = ActivityCategoryConverter.class)
	@Column(name = "CATEGORY", nullable = false)
	private ActivityCategory category;
	
	@Convert(converter = ActivityTypeConverter.class)
	@Column(name = "TYPE", nullable = false)
	private ActivityType type;
	
	@Convert(converter = ActivityActionTypeConverter.class)
	@Column(name = "ACTION_TYPE", nullable = false)
	private ActivityActionType actionType;
	
	/**
	 * Like the other enum columns, status is declared NOT NULL for schema generation.
	 */
	@Convert(converter = ActivityStatusConverter.class)
	@Column(name = "STATUS", nullable = false)
	private ActivityStatus status;
	
	/**
	 * Holds the acting user's name as plain text and is declared NOT NULL.
	 */
	@Column(name = "ACTIVITY_USER", nullable = false)
	private String activityUsername;
	
	/**
	 * Stored as an Instant. ActivitySpecification filters on UTC day boundaries.
	 */
	@Column(name = "ACTIVITY_TIME", nullable = false)
	private Instant activityTime;
	
	/**
	 * No length is given, so generated schemas use the JPA default of 255 characters, unlike the
	 * LONG32 metadata column below.
	 */
	@Column(name = "MESSAGE")
	private String activityMessage;
	
	/**
	 * Holds JSON text. A null or blank column reads back as null.
	 */
	@Column(name = "META_DATA", length = Length.LONG32)
	@Convert(converter = ActivityDataConverter.class)
	private ActivityData activityData;
	
}
