package com.gitlab.fenteto.crp.gateway.system.activity.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * Response listing activity records.
 */
public class ActivityRecordResponse extends GeneralApiResponse<ActivityRecordPage> {
}
