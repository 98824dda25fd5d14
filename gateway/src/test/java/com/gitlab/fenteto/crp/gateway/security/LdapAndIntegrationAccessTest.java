package com.gitlab.fenteto.crp.gateway.security;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * LDAP sign-in against an in-memory directory, and the integration settings: API key, IP whitelist, the built-in
 * OAuth2 token and bearer check, and the password history limit.
 */
@ActiveProfiles("builtin-oauth2")
@TestPropertySource(properties = {
        "crp.gateway.user.ldap.base-dn-pattern=dc=crp,dc=test",
        "crp.gateway.user.ldap.user-dn=cn=service",
        "crp.gateway.user.ldap.user-password=service-pass",
        "crp.gateway.integration.api_key=test-api-key",
        "crp.gateway.integration.whitelisted_subnets=10.0.0.0/8, 127.0.0.0/8",
        "crp.gateway.integration.oauth2.built-in.crp-client-id=crp-client",
        "crp.gateway.integration.oauth2.built-in.crp-client-secret=crp-secret",
        "crp.gateway.integration.oauth2.built-in.signing-secret=0123456789abcdef0123456789abcdef",
        "crp.gateway.user.historical-password-limit=3"})
class LdapAndIntegrationAccessTest extends GatewayContextTest {

    private static final String LDAP_USER = "ldap" + System.nanoTime() % 100000000;
    private static final InMemoryDirectoryServer DIRECTORY;

    static {
        try {
            InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=crp,dc=test");
            config.addAdditionalBindCredentials("cn=service", "service-pass");
            config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
            DIRECTORY = new InMemoryDirectoryServer(config);
            DIRECTORY.add("dn: dc=crp,dc=test", "objectClass: domain", "dc: crp");
            DIRECTORY.add("dn: uid=" + LDAP_USER + ",dc=crp,dc=test", "objectClass: inetOrgPerson", "uid: " + LDAP_USER,
                    "cn: Ldap User", "sn: User", "userPassword: Ldap@1234");
            DIRECTORY.add("dn: uid=nobody,dc=crp,dc=test", "objectClass: inetOrgPerson", "uid: nobody", "cn: No", "sn: Body",
                    "userPassword: Ldap@1234");
            DIRECTORY.startListening();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @DynamicPropertySource
    static void ldapUrl(DynamicPropertyRegistry registry) {
        registry.add("crp.gateway.user.ldap.url", () -> "ldap://localhost:" + DIRECTORY.getListenPort());
    }

    private ResultActions withApiKey(org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request, String json)
            throws Exception {
        return mockMvc.perform(request.header("apiKey", "test-api-key").contentType(MediaType.APPLICATION_JSON).content(json));
    }

    @Test
    void ldapUserWithAPortalAccountSignsIn() throws Exception {
        withApiKey(post("/api/v1/user"), "{\"username\":\"" + LDAP_USER + "\",\"password\":\"Start@1234\"}").andExpect(status().isOk());

        mockMvc.perform(formLogin().user(LDAP_USER).password("Ldap@1234")).andExpect(redirectedUrl("/"));
        mockMvc.perform(formLogin().user(LDAP_USER).password("Start@1234")).andExpect(redirectedUrl("/login"));
        mockMvc.perform(formLogin().user("nobody").password("Ldap@1234")).andExpect(redirectedUrl("/login"));
    }

    @Test
    void apiKeyAndWhitelistGuardTheApis() throws Exception {
        mockMvc.perform(get("/api/v1/role").header("apiKey", "test-api-key")).andExpect(status().isOk());
        mockMvc.perform(get("/api/v1/role").header("apiKey", "other-key")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.respCode").value("G999"));

        RequestPostProcessor outside = request -> {
            request.setRemoteAddr("192.168.1.5");
            return request;
        };
        mockMvc.perform(get("/api/v1/role").header("apiKey", "test-api-key").with(outside)).andExpect(status().isForbidden());
        mockMvc.perform(post("/access-token").with(outside).contentType(MediaType.APPLICATION_FORM_URLENCODED))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").value("invalid_client"));
    }

    @Test
    void accessTokenIsIssuedAndAcceptedAsBearer() throws Exception {
        String body = mockMvc.perform(post("/access-token").contentType(MediaType.APPLICATION_FORM_URLENCODED)
                        .param("client_id", "crp-client").param("client_secret", "crp-secret").param("grant_type", "client_credentials"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.token_type").value("Bearer")).andReturn().getResponse().getContentAsString();
        String token = JsonPath.read(body, "$.access_token");
        mockMvc.perform(post("/access-token").contentType(MediaType.APPLICATION_FORM_URLENCODED).header("Authorization", "Basic Y3JwLWNsaWVudDp3cm9uZw==")
                .param("grant_type", "client_credentials")).andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").value("unauthorized_client"));

        mockMvc.perform(post("/noti/none").header("Authorization", "Bearer " + token)).andExpect(status().isNotFound());
        mockMvc.perform(post("/noti/none").header("Authorization", "Bearer " + token + "x")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.respCode").value("G998"));
        mockMvc.perform(post("/noti/none").header("apiKey", "test-api-key")).andExpect(status().isForbidden());
    }

    @Test
    void changePasswordRefusesTheLastThreePasswords() throws Exception {
        String username = "hist" + System.nanoTime() % 100000000;
        withApiKey(post("/api/v1/user"), "{\"username\":\"" + username + "\",\"password\":\"Pass@0000\"}").andExpect(status().isOk());
        String[][] changes = {{"0", "1", "200"}, {"1", "0", "UM09"}, {"1", "1", "UM09"}, {"1", "2", "200"}, {"2", "3", "200"},
                {"3", "1", "UM09"}, {"3", "0", "200"}};
        for (String[] change : changes) {
            ResultActions result = mockMvc.perform(put("/api/v1/user/change-password").with(csrf()).contentType(MediaType.APPLICATION_JSON)
                    .content("{\"username\":\"" + username + "\",\"originalPassword\":\"Pass@000" + change[0]
                            + "\",\"newPassword\":\"Pass@000" + change[1] + "\"}"));
            if ("200".equals(change[2])) {
                result.andExpect(status().isOk());
                // the database keeps history times to the second: Pass@0000's entry must be older than the later ones
                Thread.sleep(change == changes[0] ? 1100 : 0);
            } else {
                result.andExpect(jsonPath("$.respCode").value(change[2]));
            }
        }
    }
}
