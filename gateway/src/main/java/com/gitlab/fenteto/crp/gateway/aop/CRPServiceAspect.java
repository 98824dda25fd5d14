/*
 * Wraps every method run in the gateway's service types, and their subtypes, with start, end and
 * error log lines. Each line carries the request trace ID, the authenticated channel, the
 * declaring type and method name, and the elapsed time. doAroundRequest builds one map of named
 * values before the call and adds the throwable or the duration afterwards. It then fills the
 * three patterns from that map through NamedMessageFormat.
 */
package com.gitlab.fenteto.crp.gateway.aop;

import com.gitlab.fenteto.crp.gateway.http.enum_type.HttpAuthenticationChannel;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.http.util.HttpUtils;
import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;

import java.lang.reflect.Modifier;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.context.annotation.Configuration;

@Configuration
@Aspect
@Slf4j
public class CRPServiceAspect {

    /**
     * {@value}
     */
    private static final String SERVICE_START_LOG_PATTERN =
            "[{traceId}] {typeName}#{methodName} - START - CHANNEL: [{channel}]";

    /**
     * {@value}
     */
    private static final String SERVICE_END_LOG_PATTERN =
            "[{traceId}] {typeName}#{methodName} - END - DURATION: [{duration} ms]";

    /**
     * {@value}
     */
    private static final String SERVICE_ERR_LOG_PATTERN =
            "[{traceId}] {typeName}#{methodName} - ERROR - Throwable [{throwable}]";

    private static final String ARG_KEY_TRACE_ID = "traceId";

    private static final String ARG_KEY_TYPE_NAME = "typeName";

    private static final String ARG_KEY_METHOD_NAME = "methodName";

    private static final String ARG_KEY_DURATION = "duration";

    private static final String ARG_KEY_THROWABLE = "throwable";

    private static final String ARG_KEY_CHANNEL = "channel";

    /**
     * Matches types in any package ending in service under the gateway root, plus their subtypes
     * through the trailing plus, and every method run in them; the body stays empty because only
     * the annotation matters.
     */
    @Pointcut("within(com.gitlab.fenteto.crp.gateway.**.service.*+)"
            + "&& execution(* *(..))")
    public void serviceTypeMethods() {
        //Nothing to do.
    }

    @Around("serviceTypeMethods()")
    public Object doAroundRequest(final ProceedingJoinPoint pjp) throws Throwable {
        // Wall-clock milliseconds; for example, a start of 1000 and a finish of 1250 logs
        // DURATION: [250 ms].
        long start = Instant.now().toEpochMilli();
        boolean methodSuccess = false;

        // Public methods log at info and the rest at debug, so internal helper calls stay quiet
        // unless debug is on; failures are logged at warn either way.
        boolean isPublic = Modifier.isPublic(pjp.getSignature().getModifiers());
        Consumer<String> logFunction;
        if (isPublic) {
            logFunction = log::info;
        } else {
            logFunction = log::debug;
        }

        Map<String, Object> argMap = new HashMap<>();
        argMap.put(ARG_KEY_TRACE_ID, HttpUtils.getRequestTraceId());
        HttpAuthenticationChannel channel = HttpAuthenticationUtils.getAuthorizedRequestChannel();
        // When no channel is set, the UNKNOWN constant itself goes into the map rather than a
        // channel string.
        argMap.put(ARG_KEY_CHANNEL, channel != null ? channel.getChannel() : HttpAuthenticationChannel.UNKNOWN);
        argMap.put(ARG_KEY_TYPE_NAME, pjp.getSignature().getDeclaringTypeName());
        argMap.put(ARG_KEY_METHOD_NAME, pjp.getSignature().getName());
        logFunction.accept(NamedMessageFormat.format(SERVICE_START_LOG_PATTERN, argMap));
        try {
            Object result = pjp.proceed();
            // Set only after proceed returns, so the finally block can tell a normal return from a
            // thrown one.
            methodSuccess = true;
            return result;
        } catch (Throwable throwable) {
            argMap.put(ARG_KEY_THROWABLE, throwable);
            // The same throwable is rethrown, so callers see the original exception; the aspect
            // only records it.
            throw throwable;
        } finally {
            // Runs on both paths, so the duration is in the map for the end line and for the error
            // line alike.
            argMap.put(ARG_KEY_DURATION, Instant.now().toEpochMilli() - start);
            if (methodSuccess) {
                logFunction.accept(NamedMessageFormat.format(SERVICE_END_LOG_PATTERN, argMap));
            } else {
                log.warn(NamedMessageFormat.format(SERVICE_ERR_LOG_PATTERN, argMap));
            }
        }
    }

}
