/*
 * Adds the record list to the fields inherited from GenericRecordPage; equals and hashCode also
 * compare those inherited fields.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.model;

import com.gitlab.fenteto.crp.gateway.model.GenericRecordPage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One page of activity records.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ActivityRecordPage extends GenericRecordPage {
  private List<ActivityRecord> record;
}
