/*
 * Renders the portal pages through MockMvc as a signed-in user built by portalUser, whose roles
 * are RoleDTO objects carrying only an id. One test visits each page URL with a wide role set and
 * checks the view name and the menu link in the HTML. Another reads the navMenu model attribute
 * for a narrower role set. The last stores a signing key and checks the home page banner.
 */
package com.gitlab.fenteto.crp.gateway.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IMessageSigningSecretService;
import com.gitlab.fenteto.crp.gateway.portal.model.NavItem;
import com.gitlab.fenteto.crp.gateway.portal.model.NavMenu;
import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/** Every portal page renders for a signed-in user, with the menu filtered by the user's roles and the expiry banner. */
class PortalPagesTest extends GatewayContextTest {

    /**
     * Inserts the key the banner test needs and removes it again in that test's finally block.
     */
    @Autowired
    private IMessageSigningSecretService messageSigningSecretService;

    /**
     * Signs the request in as an active user named pageviewer with one RoleDTO per given id; with
     * no ids the role list is empty, which the banner test uses for the home page.
     */
    static RequestPostProcessor portalUser(Integer... roleIds) {
        UserDTO user = new UserDTO();
        user.setUsername("pageviewer");
        user.setStatus(UserStatus.ACTIVE);
        PortalUserDetails details = new PortalUserDetails(user);
        details.setRoles(Arrays.stream(roleIds).map(id -> {
            RoleDTO role = new RoleDTO();
            role.setId(id);
            return role;
        }).toList());
        return user(details);
    }

    @Test
    void everyPageRendersWithTheMenu() throws Exception {
        // Every role id the menu may check is given, so no item is filtered out; each page's HTML
        // must still contain the crp_message_log link, which shows the menu is rendered on every
        // page, not only on home.
        RequestPostProcessor everyRole = portalUser(111, 121, 131, 141, 151, 211, 221, 301, 401, 501, 502, 503, 601, 701, 801);
        // Each row pairs a URL with the view name its controller must return, for example
        // /portal/account_management renders accmgmt.
        String[][] pages = {{"/portal", "home"}, {"/portal/account_management", "accmgmt"}, {"/portal/activity_log", "activity_log"},
                {"/portal/approval", "approval"}, {"/portal/crp_message_log", "crp_message_log"}, {"/portal/credit_report", "credit_report"},
                {"/portal/data_submission", "data_submission"}, {"/portal/file_management", "filemgmt"},
                {"/portal/gateway_configuration", "gconf"}, {"/portal/notification_centre/business", "business_noti"},
                {"/portal/notification_centre/system", "system_noti"}, {"/portal/pmds", "pmds"}, {"/portal/system_report", "system_report"},
                {"/portal/user_management/user", "user"}, {"/portal/user_management/group", "group"},
                {"/portal/user_management/department", "department"}};
        for (String[] page : pages) {
            mockMvc.perform(get(page[0]).with(everyRole)).andExpect(status().isOk()).andExpect(view().name(page[1]))
                    .andExpect(content().string(Matchers.containsString("/portal/crp_message_log")));
        }
        // The login and change-password pages answer without a signed-in user, while the bare root
        // redirects to the absolute login URL.
        mockMvc.perform(get("/login")).andExpect(status().isOk()).andExpect(view().name("login"));
        mockMvc.perform(get("/change-password")).andExpect(status().isOk()).andExpect(view().name("change_password"));
        mockMvc.perform(get("/")).andExpect(redirectedUrl("http://localhost/login"));
    }

    @Test
    void menuShowsOnlyWhatTheRolesAllow() throws Exception {
        // Takes the menu object from the model rather than parsing HTML, so the filtering can be
        // compared item by item.
        NavMenu menu = (NavMenu) mockMvc.perform(get("/portal").with(portalUser(501, 701))).andReturn()
                .getModelAndView().getModel().get("navMenu");
        assertEquals(List.of("Home", "Approval", "User Management", "Activity Log"), menu.stream().map(NavItem::getName).toList());
        // Index 2 is User Management in the list just asserted; with roles 501 and 701 its
        // children shrink to the single User entry.
        assertEquals(List.of("User"), menu.get(2).getChildren().stream().map(NavItem::getName).toList());

        // Role 501 alone cannot open the message log page, and an anonymous request to /portal
        // gets 302 Found instead of the page.
        mockMvc.perform(get("/portal/crp_message_log").with(portalUser(501))).andExpect(status().isForbidden());
        mockMvc.perform(get("/portal")).andExpect(status().isFound());
    }

    @Test
    void homeShowsTheSigningKeyExpiryBanner() throws Exception {
        MessageSigningKeyDTO key = new MessageSigningKeyDTO();
        key.setSigningSecret("banner-test-secret");
        // An expiry two days ahead is expected to raise the banner; the returned copy is kept
        // because its id is needed for deletion.
        key.setExpirationDateTime(Instant.now().plus(2, ChronoUnit.DAYS));
        key = messageSigningSecretService.createMessageSigningKey(key);
        try {
            mockMvc.perform(get("/portal").with(portalUser())).andExpect(model().attributeExists("msgSigningKeyExpiryDate"))
                    .andExpect(content().string(Matchers.containsString("id=\"msg-signing-key-expiry\"")));
            mockMvc.perform(get("/portal/activity_log").with(portalUser(701)))
                    .andExpect(model().attributeDoesNotExist("msgSigningKeyExpiryStatus"));
        } finally {
            // Deleting in finally removes the key even when an assertion fails, so later tests do
            // not see it.
            messageSigningSecretService.deleteMessageSigningKeyById(key.getId());
        }
    }
}
