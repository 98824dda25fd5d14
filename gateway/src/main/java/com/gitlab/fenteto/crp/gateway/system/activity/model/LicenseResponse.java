package com.gitlab.fenteto.crp.gateway.system.activity.model;

import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;
import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * Response holding the details of the gateway's licence.
 */
public class LicenseResponse extends GeneralApiResponse<LicenseInfo> {
}
