/*
 * Handles successful portal logins by resetting the user's failed-login count and writing a
 * SUCCESS login activity record, then delegating to the saved-request handler for the redirect.
 * Only PortalUserDetails principals get this bookkeeping; any other principal goes straight to the
 * redirect.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class PortalAuthenticationSuccessHandler
        extends SavedRequestAwareAuthenticationSuccessHandler {

    @Autowired
    private IUserService userService;

    @Autowired
    private IActivityService activityService;

    @Override
    public void onAuthenticationSuccess(
            HttpServletRequest request,
            HttpServletResponse response,
            Authentication authentication
    ) throws IOException, ServletException {
        Object principal = authentication.getPrincipal();

        // The pattern binds userDetails only when the principal is a PortalUserDetails; a null
        // principal fails the test.
        if (principal instanceof PortalUserDetails userDetails) {
            String username = userDetails.getUsername();

            // The reset runs before the blank-username check, so it is called even when the
            // username is empty.
            userService.resetLoginFailedCount(username);

            if (StringUtils.hasText(username)) {
                insertActivityRecord(username);
            }
        }

        // Called on every path, after the bookkeeping, so the redirect to the saved request or the
        // default target happens whatever the principal type.
        super.onAuthenticationSuccess(request, response, authentication);
    }

    /**
     * Same shape as the failure record but with SUCCESS status, stamped with the moment of login.
     */
    protected void insertActivityRecord(String username) {
        ActivityDTO activity = new ActivityDTO();
        activity.setCategory(ActivityCategory.SYSTEM);
        activity.setType(ActivityType.USER_LOGIN);
        activity.setActionType(ActivityActionType.ACTION);
        activity.setActivityUsername(username);
        activity.setActivityTime(Instant.now());
        activity.setActivityMessage("Logged in");
        activity.setStatus(ActivityStatus.SUCCESS);
        activityService.insertActivityRecord(activity);
    }

}
