/*
 * Supplies the common log prefix and the values that fill it. pattern appends caller-specific text
 * to a prefix with placeholders for the trace id, HTTP method and servlet path. getHttpLogArgs
 * returns a fresh mutable map filled with those three values for the current request.
 */
package com.gitlab.fenteto.crp.gateway.http.log;

import com.gitlab.fenteto.crp.gateway.http.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.lang.Nullable;
import org.springframework.util.StringUtils;

public class HttpRequestLogPattern {

    public static final String ARG_KEY_TRACE_ID = "traceId";
    public static final String ARG_KEY_REQ_METHOD = "requestMethod";
    public static final String ARG_KEY_REQ_PATH = "servletPath";

    public static final String NAMED_PATTERN = "[{" + ARG_KEY_TRACE_ID + "}] Request Path: [{" + ARG_KEY_REQ_METHOD + "} {" + ARG_KEY_REQ_PATH + "}]";

    public static String pattern(@Nullable String details) {
        // Null, empty or whitespace-only details give the bare prefix with no trailing " - ".
        if (StringUtils.hasText(details)) {
            return NAMED_PATTERN + " - " + details;
        } else {
            return NAMED_PATTERN;
        }
    }

    public static Map<String, Object> getHttpLogArgs() {
        // A new map on each call, so callers can add their own keys; outside a request the method
        // and path are null and the trace id is empty.
        Map<String, Object> argMap = new HashMap<>();
        // Add trace id
        argMap.put(ARG_KEY_TRACE_ID, HttpUtils.getRequestTraceId());
        // Add default arguments
        argMap.put(ARG_KEY_REQ_METHOD, HttpUtils.getRequestMethod());
        argMap.put(ARG_KEY_REQ_PATH, HttpUtils.getServletPath());
        return argMap;
    }
}
