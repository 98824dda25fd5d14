/*
 * Handles a failed SSO login by deriving the padded local username from the UserID parameter and
 * incrementing that user's failed-login count. It records a failed-login activity entry only when
 * a UserID was supplied. It then stores the exception and lets the parent handler send the client
 * to /error. The counter update runs before the UserID check, so it is attempted even when the
 * parameter is absent or blank.
 */
package com.gitlab.fenteto.crp.gateway.customize.cub.security.configuration;

import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.system.activity.service.IActivityService;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IUserService;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.time.Instant;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.stereotype.Component;

@Component public class SsoAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {

    @Autowired
    private IUserService userService;

    @Autowired
    private IActivityService activityService;

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
        AuthenticationException exception) throws IOException, ServletException {
        String username = request.getParameter("UserID");

        // USERS.username is an alphanumeric with length of 8 characters
        // USERS.username is construct by entity and employee ID
        // Entity ID is 005
        // Employee ID is 5 digits and will be padded to 5 digits if shorter
        // e.g. sso user ID: 1234, username: 00501234
        String usernamePadded = "005" + StringUtils.leftPad(username, 5, "0");
        // This is called whatever the cause of the failure, including blank parameters and SSO
        // connection errors, not only rejected tokens.
        userService.incrementLoginFailedCount(usernamePadded);

        // With a failure URL set, the parent handler redirects (or forwards) to /error instead of
        // answering with a bare 401.
        setDefaultFailureUrl("/error");

        // The raw parameter is tested here rather than the padded name, because the padded name
        // always starts with 005 and would always have text.
        if (org.springframework.util.StringUtils.hasText(username)) {
            insertActivityRecord(usernamePadded);
        }

        // Stores the exception under the standard Spring Security attribute, in the session, or in
        // the request when forwarding, so the error page can read it.
        saveException(request, exception);
        super.onAuthenticationFailure(request, response, exception);
    }

    /**
     * Builds a system user-login activity stamped with the current time and status FAILED, then
     * passes it to the activity service for storage.
     */
    protected void insertActivityRecord(String username) {
        ActivityDTO activity = new ActivityDTO();
        activity.setCategory(ActivityCategory.SYSTEM);
        activity.setType(ActivityType.USER_LOGIN);
        activity.setActionType(ActivityActionType.ACTION);
        activity.setActivityUsername(username);
        activity.setActivityTime(Instant.now());
        activity.setActivityMessage("Login attempt failed");
        activity.setStatus(ActivityStatus.FAILED);

        activityService.insertActivityRecord(activity);
    }
}
