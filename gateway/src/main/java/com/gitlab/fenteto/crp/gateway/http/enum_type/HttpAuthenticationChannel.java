/*
 * Authentication channels a request can arrive through, each holding the short label written into
 * request logs.
 */
package com.gitlab.fenteto.crp.gateway.http.enum_type;

public enum HttpAuthenticationChannel {

    API_TOKEN("API"),
    USER_LOGIN("Portal"),
    OAUTH2_TOKEN("OAuth2"),
    UNKNOWN("Unknown");

    private String channel;

    HttpAuthenticationChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
