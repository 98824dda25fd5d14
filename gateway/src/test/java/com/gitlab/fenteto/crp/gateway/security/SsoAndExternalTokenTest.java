/*
 * Starts two HTTP servers in a static block before the Spring context exists, then points the
 * gateway's SSO check and its OAuth2 token and verify URLs at their ports. The SSO server accepts
 * one employee id with one token for one app name. The token server issues a fixed bearer only for
 * the right client secret and verifies only that bearer. One test signs in through GET /login
 * parameters and counts failures on the matching portal user; the other uses POST /access-token
 * and a bearer-protected path.
 */
package com.gitlab.fenteto.crp.gateway.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.UserDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.User;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;
import com.gitlab.fenteto.crp.stubs.cubsso.CubSsoStandIn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * CUB SSO sign-in (GET /login with UserID, Token and AppName, checked against the SSO stand-in), and POST /access-token
 * with the bearer check through an external token server's token and verify URLs.
 */
class SsoAndExternalTokenTest extends GatewayContextTest {

    /**
     * For a non-negative clock reading this lies between 10000 and 99999: 123456789 % 90000 is
     * 66789, giving 76789, and the matching portal user is then 00576789.
     */
    private static final String EMPLOYEE_ID = String.valueOf(10000 + System.nanoTime() % 90000);
    private static final CubSsoStandIn SSO;
    private static final HttpServer TOKEN_SERVER;

    static {
        // Port 0 lets both servers take free ports, which the property source reads later; checked
        // failures are wrapped because a static initializer cannot throw them.
        try {
            SSO = new CubSsoStandIn(0, "CRPGW", Map.of(EMPLOYEE_ID, "good-token"));
            SSO.start();
            TOKEN_SERVER = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            TOKEN_SERVER.createContext("/token", exchange -> {
                // A body containing client_secret=ext-secret gets the ext-token bearer with 200;
                // anything else gets 400 with error unauthorized_client.
                boolean known = new String(exchange.getRequestBody().readAllBytes()).contains("client_secret=ext-secret");
                answer(exchange, known ? 200 : 400, known ? "{\"access_token\":\"ext-token\",\"token_type\":\"Bearer\"}"
                        : "{\"error\":\"unauthorized_client\"}");
            });
            // Only the exact header Bearer ext-token verifies with 200; any other or missing
            // header gets 401.
            TOKEN_SERVER.createContext("/verify", exchange ->
                    answer(exchange, "Bearer ext-token".equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 401, "{}"));
            TOKEN_SERVER.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @DynamicPropertySource
    static void sso(DynamicPropertyRegistry registry) {
        // The static block has already run, so both ports are bound when these values are read.
        registry.add("crp.gateway.customize.cub.sso.enabled", () -> "true");
        registry.add("crp.gateway.customize.cub.sso.auth-url", () -> "http://localhost:" + SSO.getPort());
        registry.add("crp.gateway.integration.oauth2.token-url", () -> "http://localhost:" + TOKEN_SERVER.getAddress().getPort() + "/token");
        registry.add("crp.gateway.integration.oauth2.verify-url", () -> "http://localhost:" + TOKEN_SERVER.getAddress().getPort() + "/verify");
    }

    /**
     * Writes a JSON body with the given status and closes the exchange, which ends the response.
     */
    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, json.length());
        exchange.getResponseBody().write(json.getBytes());
        exchange.close();
    }

    @Autowired
    private UserDAO userDAO;

    @Test
    void ssoTokenSignsInTheMatchingPortalUser() throws Exception {
        String username = PortalSignInTest.createUser(mockMvc, "005" + EMPLOYEE_ID, "Start@1234", "");

        // UserID is the bare employee id while the portal username carries the 005 prefix; a good
        // token with the configured app name signs that user in and redirects to /.
        MockHttpSession session = (MockHttpSession) mockMvc.perform(get("/login?UserID=" + EMPLOYEE_ID + "&Token=good-token&AppName=CRPGW"))
                .andExpect(redirectedUrl("/")).andReturn().getRequest().getSession();
        mockMvc.perform(get("/portal").session(session)).andExpect(view().name("home"));

        // A bad token and a different app name each redirect to /error and each add one failed
        // sign-in to the matched user, hence the count of 2.
        mockMvc.perform(get("/login?UserID=" + EMPLOYEE_ID + "&Token=bad-token&AppName=CRPGW")).andExpect(redirectedUrl("/error"));
        mockMvc.perform(get("/login?UserID=" + EMPLOYEE_ID + "&Token=good-token&AppName=OTHER")).andExpect(redirectedUrl("/error"));
        assertEquals(2, userDAO.findUserByUsername(username).getFailedLoginCount());
        // An id with no portal user, a locked user with a good token, and a request without SSO
        // parameters all end on /error.
        mockMvc.perform(get("/login?UserID=1&Token=good-token&AppName=CRPGW")).andExpect(redirectedUrl("/error"));
        User user = userDAO.findUserByUsername(username);
        user.setStatus(UserStatus.LOCKED);
        userDAO.save(user);
        mockMvc.perform(get("/login?UserID=" + EMPLOYEE_ID + "&Token=good-token&AppName=CRPGW")).andExpect(redirectedUrl("/error"));
        mockMvc.perform(get("/login")).andExpect(redirectedUrl("/error"));
    }

    @Test
    void externalTokenServerIssuesAndVerifiesTheBearer() throws Exception {
        // The token server's answer comes back through the gateway: the access_token on success,
        // and 400 with its error field for a wrong secret.
        mockMvc.perform(post("/access-token").contentType(MediaType.APPLICATION_FORM_URLENCODED).param("client_id", "ext")
                        .param("client_secret", "ext-secret").param("grant_type", "client_credentials"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.access_token").value("ext-token"));
        mockMvc.perform(post("/access-token").contentType(MediaType.APPLICATION_FORM_URLENCODED).param("client_id", "ext")
                        .param("client_secret", "wrong").param("grant_type", "client_credentials"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").value("unauthorized_client"));

        // A 404 for an unknown path shows the valid bearer passed the security check; any other
        // bearer stops at 401.
        mockMvc.perform(post("/noti/none").header("Authorization", "Bearer ext-token")).andExpect(status().isNotFound());
        mockMvc.perform(post("/noti/none").header("Authorization", "Bearer other")).andExpect(status().isUnauthorized());
    }
}
