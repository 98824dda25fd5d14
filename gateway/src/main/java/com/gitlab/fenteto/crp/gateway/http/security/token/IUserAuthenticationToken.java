/*
 * Marker type: HttpAuthenticationUtils classifies tokens implementing it as user logins.
 */
package com.gitlab.fenteto.crp.gateway.http.security.token;

public interface IUserAuthenticationToken {
}
