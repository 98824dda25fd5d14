/*
 * Holds the URL path patterns that the gateway maps and protects, along with a small builder that
 * turns ant-style patterns into Spring Security request matchers. The constants are plain strings
 * and string arrays, so callers can read them and pass them to addAntPath or addAntPaths. build()
 * combines every collected pattern into one matcher that accepts a request if any pattern matches.
 */
package com.gitlab.fenteto.crp.gateway.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.OrRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

public class GatewayURL {
    private GatewayURL() {}

    // Common Request Matchers
    public static final String OAUTH_URL = "/access-token";
    // Common Request Matchers

    // Health Request Matchers
    public static final String HEALTH_URL = "/actuator/health/**";
    // Health Request Matchers

    // Restart Request Matchers
    public static final String RESTART_URL = "/api/system-restart";
    // Restart Request Matchers

    // CRP Web Application Request Matchers
    public static final String CHANGE_PASSWORD_API_URL = "/api/v1/user/change-password";
    public static final String[] CRP_URLS = {
            "/data-submission/**",
            "/data-correction/**",
            "/credit-report/**",
            "/pmds/**",
            "/file/**",
            "/acc/**",
            "/noti/**",
            "/report/**"
    };
    public static final String[] RESOURCES_URLS = {
            "/css/**",
            "/js/**",
            "/img/**",
            "/favicon.ico"
    };
    /**
     * The more specific /api/... constants also fall under this pattern, so which rule applies
     * depends on the order in which a consumer checks them.
     */
    public static final String API_URL = "/api/**";
    public static final String PORTAL_URL = "/portal/**";
    public static final String LOGIN_URL = "/login";
    public static final String CHANGE_PASSWORD_URL = "/change-password";
    public static final String ERROR_URL = "/error";
    public static final String LICENSE_URL = "/license";
    public static final String LICENSE_API_URL = "/api/v1/license";
    // CRP Web Application Request Matchers

    public static class AntMatcherBuilder {

        /**
         * Matchers are kept in insertion order. get() hands out this same list rather than a copy,
         * so anything added to it also changes what build() returns.
         */
        private List<RequestMatcher> matchers = new ArrayList<>();

        public AntMatcherBuilder addAntPath(final String antPath) {
            this.matchers.add(new AntPathRequestMatcher(antPath));
            return this;
        }

        public AntMatcherBuilder addAntPaths(final String... antPaths) {
            return addAntPaths(Arrays.asList(antPaths));
        }

        /**
         * A null or empty list leaves the builder unchanged, and it still returns itself for
         * chaining.
         */
        public AntMatcherBuilder addAntPaths(final List<String> antPaths) {
            if (antPaths != null && !antPaths.isEmpty()) {
                for (final String antPath : antPaths) {
                    addAntPath(antPath);
                }
            }
            return this;
        }

        public List<RequestMatcher> get() {
            return this.matchers;
        }

        /**
         * For example, builder().addAntPath(LOGIN_URL).addAntPaths(RESOURCES_URLS).build() matches
         * /login as well as /css/site.css.
         */
        public RequestMatcher build() {
            return new OrRequestMatcher(get());
        }

        public static AntMatcherBuilder builder() {
            return new AntMatcherBuilder();
        }

    }

}
