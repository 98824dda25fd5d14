package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * The answer carrying a list of users.
 */
public class ListUserResponse extends GeneralApiResponse<UserData> {
}
