/*
 * Gives access to the current servlet request and response through Spring's RequestContextHolder.
 * Each getter returns null when no request is bound to the thread. It also keeps one trace id per
 * response in the x-request-trace-id header.
 */
package com.gitlab.fenteto.crp.gateway.http.util;

import com.fasterxml.uuid.Generators;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class HttpUtils
{
    public static final String X_REQUEST_TRACE_ID = "x-request-trace-id";

    protected static ServletRequestAttributes getServletRequestAttributes()
    {
        // The cast assumes the bound attributes are servlet-based. The method yields null outside
        // a request.
        return (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
    }

    public static HttpServletRequest getRequest()
    {
        ServletRequestAttributes attr = getServletRequestAttributes();
        return attr == null ? null : attr.getRequest();
    }

    public static HttpServletResponse getResponse()
    {
        ServletRequestAttributes attr = getServletRequestAttributes();
        return attr == null ? null : attr.getResponse();
    }

    public static String getRequestMethod()
    {
        HttpServletRequest request = getRequest();
        return request == null ? null : request.getMethod();
    }

    public static String getServletPath()
    {
        HttpServletRequest request = getRequest();
        return request == null ? null : request.getServletPath();
    }

    public static String getRequestHeader(String name)
    {
        HttpServletRequest request = getRequest();
        return request == null ? null : request.getHeader(name);
    }

    /**
     * The first call in a request generates a time-based UUID and writes it to the response
     * header. Later calls read the same id back, so the id stays stable for that response.
     */
    public static String getRequestTraceId()
    {
        HttpServletResponse response = getResponse();
        if (response != null)
        {
            String traceId = response.getHeader(X_REQUEST_TRACE_ID);
            // hasText treats a null, empty or whitespace-only header as absent.
            if (!StringUtils.hasText(traceId))
            {
                traceId = Generators.timeBasedGenerator().generate().toString();
                response.setHeader(X_REQUEST_TRACE_ID, traceId);
            }
            return traceId;
        }
        // An empty string, not null, is returned when no response is bound.
        return "";
    }
}
