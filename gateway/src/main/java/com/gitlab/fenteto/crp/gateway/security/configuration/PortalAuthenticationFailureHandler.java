/*
 * Handles failed portal logins by choosing where to send the user and recording the attempt.
 * saveException first keeps the exception for the next page. An expired-credentials failure then
 * stores the submitted username and targets /change-password, while any other failure increments
 * the user's failed-login count and targets /login. A non-blank username also gets a FAILED login
 * activity record. The user is then forwarded or redirected to the chosen URL, according to the
 * inherited useForward setting.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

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
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class PortalAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {

    @Autowired
    private IUserService userService;

    @Autowired
    private IActivityService activityService;

    /**
     * Request or session attribute key that holds the username of a login whose credentials
     * expired.
     */
    public static final String CREDENTIALS_EXPIRED_USERNAME = "LOGIN_CREDENTIALS_EXPIRED_USERNAME";

    @Override
    public void onAuthenticationFailure(
            HttpServletRequest request,
            HttpServletResponse response,
            AuthenticationException exception
    ) throws IOException, ServletException {
        saveException(request, exception);

        // Read straight from the login form's username parameter, so it may be null or blank. Such
        // values still reach incrementLoginFailedCount but skip the activity record.
        String username = request.getParameter("username");
        String failureUrl;

        if (exception instanceof CredentialsExpiredException) {
            saveUsername(request, username);

            // Chosen on every call and kept local, since this handler is shared between requests.
            failureUrl = "/change-password";
        } else {
            userService.incrementLoginFailedCount(username);

            failureUrl = "/login";
        }

        if (StringUtils.hasText(username)) {
            insertActivityRecord(username);
        }

        if (isUseForward()) {
            request.getRequestDispatcher(failureUrl).forward(request, response);
        } else {
            getRedirectStrategy().sendRedirect(request, response, failureUrl);
        }
    }

    /**
     * Storage follows the dispatch style. A forward shares the request, so a request attribute is
     * enough; a redirect starts a new request, so the username must go in the session. An existing
     * session is reused, and a new one is created only when session creation is allowed; otherwise
     * the username is dropped.
     */
    protected final void saveUsername(HttpServletRequest request, String username) {
        if (isUseForward()) {
            request.setAttribute(CREDENTIALS_EXPIRED_USERNAME, username);

            return;
        }

        HttpSession session = request.getSession(false);

        if (session != null || isAllowSessionCreation()) {
            request.getSession().setAttribute(CREDENTIALS_EXPIRED_USERNAME, username);
        }
    }

    /**
     * Builds a SYSTEM/USER_LOGIN ACTION record stamped with the current instant and hands it to
     * the activity service.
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
