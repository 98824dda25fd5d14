/*
 * Static accessors for the servlet request and response that Spring's RequestContextHolder binds
 * to the current thread. Each accessor returns null when no request is bound to that thread.
 * getRequestTraceId stores a generated id in a response header, so repeated calls during one
 * request return the same id.
 */
package com.gitlab.fenteto.crp.gateway.http.util;

import com.fasterxml.uuid.Generators;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class HttpUtils {

    public static final String X_REQUEST_TRACE_ID = "x-request-trace-id";

    protected static ServletRequestAttributes getServletRequestAttributes() {
        // RequestContextHolder returns null when no request is bound, and every caller below
        // passes that through as null.
        return (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
    }

    public static HttpServletRequest getRequest() {
        ServletRequestAttributes attr = getServletRequestAttributes();
        return attr == null ? null : attr.getRequest();
    }

    public static HttpServletResponse getResponse() {
        ServletRequestAttributes attr = getServletRequestAttributes();
        return attr == null ? null : attr.getResponse();
    }

    public static String getRequestMethod() {
        HttpServletRequest request = getRequest();
        return request == null ? null : request.getMethod();
    }

    public static String getServletPath() {
        HttpServletRequest request = getRequest();
        return request == null ? null : request.getServletPath();
    }

    public static String getRequestHeader(String name) {
        HttpServletRequest request = getRequest();
        return request == null ? null : request.getHeader(name);
    }

    public static String getRequestTraceId() {
        HttpServletResponse response = getResponse();
        if (response == null) {
            // Without a response there is nowhere to keep the id, so an empty string is returned
            // instead of an id that could not be reused.
            return "";
        }
        // The response header doubles as per-request storage: the first call generates and sets
        // the id, and later calls read it back.
        String traceId = response.getHeader(X_REQUEST_TRACE_ID);
        if (!StringUtils.hasText(traceId)) {
            // Generates a time-based (version 1) UUID with the java-uuid-generator library.
            traceId = Generators.timeBasedGenerator().generate().toString();
            response.setHeader(X_REQUEST_TRACE_ID, traceId);
        }
        return traceId;
    }
}
