/*
 * Handles portal logout. The parent handler sends the post-logout redirect first, and then a
 * SUCCESS USER_LOGOUT activity record is written for a PortalUserDetails principal with a
 * non-blank username. A null authentication or any other principal type yields no record.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.system.activity.service.IActivityService;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.SimpleUrlLogoutSuccessHandler;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class PortalLogoutSuccessHandler extends SimpleUrlLogoutSuccessHandler {

    @Autowired
    private IActivityService activityService;

    @Override
    public void onLogoutSuccess(
            HttpServletRequest request,
            HttpServletResponse response,
            Authentication authentication
    ) throws IOException, ServletException {
        // The redirect is issued before the activity record is written, so logging happens after
        // the response is already decided.
        super.onLogoutSuccess(request, response, authentication);

        // authentication is null when logging out without being logged in
        Object principal = authentication != null ? authentication.getPrincipal() : null;

        // Only PortalUserDetails principals are logged; a null principal or any other type is
        // skipped.
        if (principal instanceof PortalUserDetails userDetails) {
            String username = userDetails.getUsername();

            if (StringUtils.hasText(username)) {
                insertActivityRecord(username);
            }
        }
    }

    /**
     * Same shape as the login records, except for the USER_LOGOUT type and message, stamped with
     * the moment of logout.
     */
    protected void insertActivityRecord(String username) {
        ActivityDTO activity = new ActivityDTO();
        activity.setCategory(ActivityCategory.SYSTEM);
        activity.setType(ActivityType.USER_LOGOUT);
        activity.setActionType(ActivityActionType.ACTION);
        activity.setActivityUsername(username);
        activity.setActivityTime(Instant.now());
        activity.setActivityMessage("Logged out");
        activity.setStatus(ActivityStatus.SUCCESS);
        activityService.insertActivityRecord(activity);
    }

}
