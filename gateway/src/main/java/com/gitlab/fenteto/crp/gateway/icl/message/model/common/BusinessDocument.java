/*
 * Marker type that every CRPMessagePayload body must implement; it declares no members.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.common;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface BusinessDocument {
}
