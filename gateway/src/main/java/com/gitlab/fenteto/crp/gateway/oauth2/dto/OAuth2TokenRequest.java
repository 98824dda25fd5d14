package com.gitlab.fenteto.crp.gateway.oauth2.dto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;

/**
 * A client-credentials token request: the fields of the token endpoint's form, which the client
 * id and secret may also come to from an HTTP Basic Authorization header.
 */
@Data
@NoArgsConstructor
public class OAuth2TokenRequest {

    private static final String BASIC_PREFIX = "Basic ";

    private String clientId;
    @ToString.Exclude
    private String clientSecret;
    private String grantType;
    private String scope;

    /**
     * Takes the client id and secret from a header "Basic base64(id:secret)". Any other or
     * malformed header leaves both null.
     */
    public OAuth2TokenRequest(String authorizationHeader) {
        if (authorizationHeader == null || !authorizationHeader.regionMatches(true, 0, BASIC_PREFIX, 0, BASIC_PREFIX.length())) {
            return;
        }
        final String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorizationHeader.substring(BASIC_PREFIX.length()).trim()),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return;
        }
        final int colon = credentials.indexOf(':');
        if (colon < 0) {
            return;
        }
        this.clientId = credentials.substring(0, colon);
        this.clientSecret = credentials.substring(colon + 1);
    }

    /**
     * The form fields client_id, client_secret, grant_type and scope; a field without text is left
     * out.
     */
    public MultiValueMap<String, String> toMultiValueMap() {
        final MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        addIfHasText(form, "client_id", clientId);
        addIfHasText(form, "client_secret", clientSecret);
        addIfHasText(form, "grant_type", grantType);
        addIfHasText(form, "scope", scope);
        return form;
    }

    private static void addIfHasText(MultiValueMap<String, String> form, String name, String value) {
        if (StringUtils.hasText(value)) {
            form.add(name, value);
        }
    }
}
