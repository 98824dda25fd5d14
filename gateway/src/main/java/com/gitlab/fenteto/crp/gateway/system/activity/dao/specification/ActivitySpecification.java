/*
 * Builds the JPA Criteria predicate used to list Activity rows from a ListActivityCriteria, adding
 * one condition for each filter that is set. The conditions are combined through the inherited and
 * helper into the inherited predicate field. That field is reset at the start of each call.
 * Filters that are null, empty or blank are skipped, so a criteria object with nothing set yields
 * no restriction.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.dao.specification;

import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.criteria.ListActivityCriteria;
import com.gitlab.fenteto.crp.gateway.system.activity.entity.Activity;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.util.StringUtils;

public class ActivitySpecification extends BaseJpaSpecification<Activity, ListActivityCriteria> {

	private static final long serialVersionUID = 6341565177324702059L;

	public ActivitySpecification(ListActivityCriteria criteria) {
		super(criteria);
	}

	@Override
	public Predicate toPredicate(Root<Activity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		// The predicate lives on the instance, so it is cleared first to keep conditions from an
		// earlier call on the same specification from leaking into this one.
		predicate = null;
		if (criteria == null) {
			// In Spring Data JPA, a null predicate means no WHERE restriction, so every activity
			// matches.
			return null;
		}
		
		List<ActivityCategory> activityCategories = criteria.getActivityCategories();
		// Null and empty lists are skipped rather than turned into an IN over nothing, which would
		// match no rows.
		if(activityCategories != null && !activityCategories.isEmpty()) {
			and(cb, root.get("category").in(activityCategories));
		}
		
		List<ActivityType> activityTypes = criteria.getActivityTypes();
		if(activityTypes != null && !activityTypes.isEmpty()) {
			and(cb, root.get("type").in(activityTypes));
		}
		
		List<ActivityActionType> activityActionTypes = criteria.getActivityActionTypes();
		if(activityActionTypes != null && !activityActionTypes.isEmpty()) {
			and(cb, root.get("actionType").in(activityActionTypes));
		}		
		
		List<ActivityStatus> statuses = criteria.getStatuses();
		if(statuses != null && !statuses.isEmpty()) {
			and(cb, root.get("status").in(statuses));
		}
		
		// The check skips null, empty and whitespace-only usernames, and the match is exact
		// equality.
		if(StringUtils.hasText(criteria.getActivityUsername())) {
			and(cb, cb.equal(root.get("activityUsername"), criteria.getActivityUsername()));
		}
		
		if(criteria.getActivityTimeFrom() != null) {
			// This is an inclusive lower bound at the start of the "from" day, so a from time of
			// 15:45 still matches rows from 00:00 of that day.
			and(cb, cb.greaterThanOrEqualTo(root.get("activityTime"), criteria.getActivityTimeFrom().truncatedTo(ChronoUnit.DAYS)));
		}
		
		// exclusive upper bound: start of the day after the given "to" time
		if(criteria.getActivityTimeTo() != null) {
			// For example, a "to" of 10:30 on day D becomes 10:30 on D+1, which truncates to 00:00
			// on D+1, so all of day D matches.
			and(cb, cb.lessThan(root.get("activityTime"), criteria.getActivityTimeTo().plusSeconds(TimeUnit.DAYS.toSeconds(1)).truncatedTo(ChronoUnit.DAYS)));
		}
		
		return predicate;
	}
	
	
}
