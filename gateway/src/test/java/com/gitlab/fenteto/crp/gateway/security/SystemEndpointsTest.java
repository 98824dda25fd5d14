/*
 * Checks two endpoints with one request each: actuator health without credentials, and the restart
 * endpoint as a signed-in admin holding only USER and ROLE_501.
 */
package com.gitlab.fenteto.crp.gateway.security;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayGrantedAuthorities;

import org.junit.jupiter.api.Test;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/** Health answers anyone; the restart endpoint refuses callers without the system services role. */
class SystemEndpointsTest extends GatewayContextTest {

    @Test
    void healthAnswersAndRestartNeedsSystemServices() throws Exception {
        // With no user attached, the health JSON must still report status UP.
        mockMvc.perform(get("/actuator/health")).andExpect(status().isOk()).andExpect(jsonPath("$.status").value("UP"));
        // The CSRF token is supplied so the 403 comes from the missing role and not from the CSRF
        // check.
        mockMvc.perform(post("/api/system-restart").with(csrf())
                        .with(user("admin").authorities(CRPGatewayGrantedAuthorities.USER, new SimpleGrantedAuthority("ROLE_501"))))
                .andExpect(status().isForbidden());
    }
}
