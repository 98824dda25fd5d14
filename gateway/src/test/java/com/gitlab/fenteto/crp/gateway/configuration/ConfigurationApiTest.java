/*
 * Tests the configuration API over MockMvc: listing by category, changing the value and status of
 * keys in fixed categories, and creating, updating and deleting keys in the custom category 0. The
 * static helpers as and change are also used by other test classes, to sign in a portal user with
 * chosen role ids and to post change items as a user with role 601. The database persists between
 * tests, so a test that alters a stored row saves the original back in finally, and the custom-key
 * test works on a key made unique with System.nanoTime.
 */
package com.gitlab.fenteto.crp.gateway.configuration;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.configuration.dao.ConfigurationDAO;
import com.gitlab.fenteto.crp.gateway.configuration.entity.Configuration;
import com.gitlab.fenteto.crp.gateway.configuration.service.impl.PropertiesService;
import com.gitlab.fenteto.crp.gateway.encryption.utils.SystemEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

public class ConfigurationApiTest extends GatewayContextTest {

    private static final String SMTP_PASSWORD = "crp.gateway.smtp.conn.password";

    @Autowired
    private ConfigurationDAO configurationDAO;

    @Autowired
    private PropertiesService propertiesService;

    /** A signed-in portal user holding the given roles. */
    public static RequestPostProcessor as(String username, Integer... roleIds) {
        // The user gets a single group holding one RoleDTO per id, each carrying only its id; with
        // no ids the group's role list is empty.
        UserDTO userDTO = new UserDTO();
        userDTO.setUsername(username);
        userDTO.setStatus(UserStatus.ACTIVE);
        UserGroupDTO group = new UserGroupDTO();
        group.setRoles(Arrays.stream(roleIds).map(id -> { RoleDTO role = new RoleDTO(); role.setId(id); return role; }).toList());
        userDTO.setGroups(List.of(group));
        return user(new PortalUserDetails(userDTO));
    }

    /** POSTs change items to a category as a user with the configuration role. */
    public static ResultActions change(MockMvc mockMvc, int category, String items) throws Exception {
        // Every change is sent as role 601 with a CSRF token; items is spliced raw into the
        // changeItems array, so it must be one JSON object or several separated by commas.
        return mockMvc.perform(post("/api/v1/configuration/" + category).with(as("config-admin", 601)).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"changeItems\":[" + items + "]}"));
    }

    /**
     * Builds one change item; a null id or status becomes JSON null through %s, and a null value
     * becomes the bare null literal rather than a quoted string, e.g. item(null, "k", null, 0,
     * null) gives
     * {"id":null,"key":"k","value":null,"category":0,"status":null,"displayName":"Changed"}.
     */
    private static String item(Long id, String key, String value, int category, Integer status) {
        return String.format("{\"id\":%s,\"key\":\"%s\",\"value\":%s,\"category\":%d,\"status\":%s,\"displayName\":\"Changed\"}",
                id, key, value == null ? null : "\"" + value + "\"", category, status);
    }

    @Test
    void listsCategoriesAndSettingsToItsRoleOnly() throws Exception {
        // Category 0 is listed under the name Custom, and the full listing shows the stored value
        // 5 for the login-attempts setting.
        mockMvc.perform(get("/api/v1/configuration/category").with(as("config-admin", 601)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[?(@.category == 0)].categoryName").value(hasItem("Custom")));
        mockMvc.perform(get("/api/v1/configuration").with(as("config-admin", 601)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[?(@.key == 'crp.gateway.user.max-login-attempts')].value").value(hasItem("5")));
        // Listing category 7 returns none of category 4's settings and shows the approval flag
        // off, with status 0.
        mockMvc.perform(get("/api/v1/configuration/7").with(as("config-admin", 601)))
                .andExpect(jsonPath("$.data[*].category").value(not(hasItem(4))))
                .andExpect(jsonPath("$.data[?(@.key == 'crp.gateway.approval.sys.user.create')].status").value(hasItem(0)));
        // Role 501 alone is refused the listing with 403.
        mockMvc.perform(get("/api/v1/configuration").with(as("user-admin", 501))).andExpect(status().isForbidden());
    }

    @Test
    void fixedCategoryChangesValueAndStatusOfItsKeysOnlyStoringSecretsEncryptedAndShowingThemMasked() throws Exception {
        // The loaded row is kept so that finally can save it back, whichever assertion fails.
        Configuration original = configurationDAO.findByPropKey(SMTP_PASSWORD);
        Long id = original.getId();
        try {
            change(mockMvc, 4, item(id, SMTP_PASSWORD, "s3cret", 4, 1)).andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0000"));
            Configuration stored = configurationDAO.findByPropKey(SMTP_PASSWORD);
            // The stored value is the encrypted form, and SystemEncryptionUtils turns it back into
            // the plain text; the display name stays as it was, because a fixed category takes
            // only value and status.
            assertThat(stored.getVal()).isNotEqualTo("s3cret");
            assertThat(new String(SystemEncryptionUtils.base64DecodeAndDecrypt(stored.getVal()))).isEqualTo("s3cret");
            assertThat(stored.getStatus().getCode()).isEqualTo(1);
            assertThat(stored.getDisplayName()).isEqualTo(original.getDisplayName());
            // The listing never returns the secret itself: it shows a masked marker followed by
            // the SHA-1 hex digest of the value.
            mockMvc.perform(get("/api/v1/configuration/4").with(as("config-admin", 601)))
                    .andExpect(jsonPath("$.data[?(@.key == '" + SMTP_PASSWORD + "')].value").value(hasItem(
                            "**MASKED**|SHA-1|fef341f85d87439e7d91a2d465b9871ef66b5e98"))); // SHA-1 of "s3cret"

            // The refusals and their codes: a key not in category 4 gives CF05 with 400, an id
            // that is not this key's gives CF03, the right key posted to category 3 gives CF02, a
            // null id for an existing key in the custom category gives CF06, and an empty key
            // gives CF04.
            change(mockMvc, 4, item(id, "crp.gateway.no.such.key", "x", 4, 1)).andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("CF05"));
            change(mockMvc, 4, item(id + 1, SMTP_PASSWORD, "x", 4, 1)).andExpect(jsonPath("$.respCode").value("CF03"));
            change(mockMvc, 3, item(id, SMTP_PASSWORD, "x", 3, 1)).andExpect(jsonPath("$.respCode").value("CF02"));
            change(mockMvc, 0, item(null, SMTP_PASSWORD, "x", 0, 1)).andExpect(jsonPath("$.respCode").value("CF06"));
            change(mockMvc, 4, item(id, "", "x", 4, 1)).andExpect(jsonPath("$.respCode").value("CF04"));
            // A null value is accepted and clears the stored value.
            change(mockMvc, 4, item(id, SMTP_PASSWORD, null, 4, 1)).andExpect(status().isOk());
            assertThat(configurationDAO.findByPropKey(SMTP_PASSWORD).getVal()).isNull();
        } finally {
            // Saving the entity loaded at the start writes back its original value, status and
            // display name.
            configurationDAO.save(original);
        }
    }

    @Test
    void customCategoryCreatesUpdatesAndDeletesKeysWhoseActiveValuesReachSystemPropertiesAtStart() throws Exception {
        String key = "test.custom." + System.nanoTime();
        // With no id and no status the item creates the key, and the listing below shows it
        // active, with status 1.
        change(mockMvc, 0, item(null, key, "first", 0, null)).andExpect(jsonPath("$.respCode").value("0000"));
        mockMvc.perform(get("/api/v1/configuration/0").with(as("config-admin", 601)))
                .andExpect(jsonPath("$.data[?(@.key == '" + key + "')].status").value(hasItem(1)));
        // loadAllProperties copies active values into System properties, so the new key appears
        // there; after the update to status 0, the next load leaves the property unset.
        propertiesService.loadAllProperties();
        assertThat(System.getProperty(key)).isEqualTo("first");

        Long id = configurationDAO.findByPropKey(key).getId();
        change(mockMvc, 0, item(id, key, "second", 0, 0)).andExpect(jsonPath("$.respCode").value("0000"));
        assertThat(configurationDAO.findByPropKey(key).getVal()).isEqualTo("second");
        propertiesService.loadAllProperties();
        assertThat(System.getProperty(key)).isNull();

        // An item with an id and a null value deletes the key from the custom category.
        change(mockMvc, 0, item(id, key, null, 0, null)).andExpect(jsonPath("$.respCode").value("0000"));
        assertThat(configurationDAO.findByPropKey(key)).isNull();
    }
}
