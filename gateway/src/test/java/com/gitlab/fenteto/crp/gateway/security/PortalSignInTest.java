/*
 * Drives local form sign-in against the real security chain, creating fresh users through the user
 * API so each run starts from a known password and no failed sign-ins. The first test follows a
 * new user through the forced change-password step, the change-password API's error codes, a
 * normal sign-in and logout, then compares the recorded activity rows. The second counts failed
 * sign-ins up to the lock and clears it through the status API. createUser is static so the SSO
 * test can reuse it.
 */
package com.gitlab.fenteto.crp.gateway.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayGrantedAuthorities;
import com.gitlab.fenteto.crp.gateway.system.activity.dao.ActivityDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.UserDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.User;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;

import java.util.List;
import java.util.stream.StreamSupport;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/** Form sign-in with local users: first sign-in, change password, logout, lock-out, each with its activity row. */
class PortalSignInTest extends GatewayContextTest {

    /**
     * Suffix that keeps usernames distinct across runs: a clock reading of 123456789012 gives
     * 56789012, so the first test's user becomes local56789012.
     */
    private static final String UNIQUE = String.valueOf(System.nanoTime() % 100000000);

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private ActivityDAO activityDAO;

    /** Creates a user through the user API, as a user administrator does. */
    static String createUser(org.springframework.test.web.servlet.MockMvc mockMvc, String prefix, String password, String suffix)
            throws Exception {
        String username = prefix + suffix;
        // The caller holds USER and ROLE_501, which the create call must accept with 200; the JSON
        // is built by concatenation, so username and password must not contain quotes or
        // backslashes.
        mockMvc.perform(post("/api/v1/user").with(user("useradmin").authorities(CRPGatewayGrantedAuthorities.USER, new SimpleGrantedAuthority("ROLE_501"))).with(csrf())
                        .contentType(MediaType.APPLICATION_JSON)
                        .content("{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.username").value(username));
        return username;
    }

    private org.springframework.test.web.servlet.ResultActions changePassword(String username, String original, String next) throws Exception {
        // Sends only a CSRF token, with no session or user attached, and returns the result
        // unchecked so each caller asserts its own outcome.
        return mockMvc.perform(put("/api/v1/user/change-password").with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"username\":\"" + username + "\",\"originalPassword\":\"" + original + "\",\"newPassword\":\"" + next + "\"}"));
    }

    @Test
    void firstSignInChangesPasswordThenSignsInAndOut() throws Exception {
        String username = createUser(mockMvc, "local", "Start@1234", UNIQUE);

        // A wrong password lands back on /login; the starting password leads to /change-password
        // instead of the portal, and that session is kept to open the page.
        mockMvc.perform(formLogin().user(username).password("Wrong@1234")).andExpect(redirectedUrl("/login"));
        MockHttpSession session = (MockHttpSession) mockMvc.perform(formLogin().user(username).password("Start@1234"))
                .andExpect(redirectedUrl("/change-password")).andReturn().getRequest().getSession();
        // The page must show the username of the kept session.
        mockMvc.perform(get("/change-password").session(session))
                .andExpect(view().name("change_password")).andExpect(content().string(Matchers.containsString(username)));

        // A wrong original password and an unknown username both answer UM41, the latter with 400;
        // a too short new password answers UM09; only the right original with a valid new password
        // succeeds.
        changePassword(username, "Wrong@1234", "Next@12345").andExpect(jsonPath("$.respCode").value("UM41"));
        changePassword(username + "x", "Wrong@1234", "Next@12345").andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("UM41"));
        changePassword(username, "Start@1234", "short").andExpect(jsonPath("$.respCode").value("UM09"));
        changePassword(username, "Start@1234", "Next@12345").andExpect(status().isOk());

        // After the change the user signs in straight to /, so the forced step is not repeated;
        // logout also redirects to /, and the old session no longer reaches the portal.
        session = (MockHttpSession) mockMvc.perform(formLogin().user(username).password("Next@12345"))
                .andExpect(redirectedUrl("/")).andReturn().getRequest().getSession();
        mockMvc.perform(get("/portal").session(session)).andExpect(view().name("home"));
        mockMvc.perform(post("/logout").session(session).with(csrf())).andExpect(redirectedUrl("/"));
        mockMvc.perform(get("/portal").session(session)).andExpect(redirectedUrl("http://localhost/login"));

        // The user's activity rows must be exactly these four in this order, so any extra or
        // missing record for this user fails the test.
        assertEquals(List.of("USER_LOGIN FAILED", "USER_LOGIN FAILED", "USER_LOGIN SUCCESS", "USER_LOGOUT SUCCESS"), activities(username));
    }

    @Test
    void failedSignInsLockTheUserUntilTheStatusIsReset() throws Exception {
        String username = createUser(mockMvc, "lock", "Start@1234", UNIQUE);
        // Each wrong password adds one to the failed count; the status stays ACTIVE through i = 4
        // and turns LOCKED at i = 5, when the count reaches 5.
        for (int i = 1; i <= 5; i++) {
            mockMvc.perform(formLogin().user(username).password("Wrong@1234")).andExpect(redirectedUrl("/login"));
            User user = userDAO.findUserByUsername(username);
            assertEquals(i, user.getFailedLoginCount());
            assertEquals(i < 5 ? UserStatus.ACTIVE : UserStatus.LOCKED, user.getStatus());
        }
        // Locked: the right password no longer reaches the change-password step
        mockMvc.perform(formLogin().user(username).password("Start@1234")).andExpect(redirectedUrl("/login"));

        User user = userDAO.findUserByUsername(username);
        // Setting status 1 as a user administrator resets the failed count to 0, after which the
        // original password again reaches the change-password step.
        mockMvc.perform(put("/api/v1/user/" + user.getId() + "/status").with(user("useradmin").authorities(CRPGatewayGrantedAuthorities.USER, new SimpleGrantedAuthority("ROLE_501"))).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"status\":1}")).andExpect(status().isOk());
        assertEquals(0, userDAO.findUserByUsername(username).getFailedLoginCount());
        mockMvc.perform(formLogin().user(username).password("Start@1234")).andExpect(redirectedUrl("/change-password"));
    }

    private List<String> activities(String username) {
        // Streams every activity row, keeps those of the given username and renders each as type
        // name and status name, such as USER_LOGIN FAILED.
        return StreamSupport.stream(activityDAO.findAll().spliterator(), false)
                .filter(activity -> username.equals(activity.getActivityUsername()))
                .map(activity -> activity.getType().name() + " " + activity.getStatus().name()).toList();
    }
}
