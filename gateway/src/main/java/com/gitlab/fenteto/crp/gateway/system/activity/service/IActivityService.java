/*
 * Declares the activity service contract: one method returns a page of activity DTOs selected by
 * list criteria, the other stores one activity.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.service;

import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.criteria.ListActivityCriteria;

public interface IActivityService {

    PageDTO<ActivityDTO> listActivities(ListActivityCriteria criteria);

    void insertActivityRecord(ActivityDTO activity);
}
