/*
 * Wraps annotated calls with request logging. Before the call it builds one argument map holding
 * the trace id, method, path, channel and user, and logs it at debug level. After the call it adds
 * the elapsed time and either the result or the thrown error, then logs a summary. The patterns
 * are built once on top of HttpRequestLogPattern's shared prefix, and NamedMessageFormat fills
 * their named placeholders from that same map. Throwables are rethrown unchanged.
 */
package com.gitlab.fenteto.crp.gateway.http.aop;

import com.gitlab.fenteto.crp.gateway.http.enum_type.HttpAuthenticationChannel;
import com.gitlab.fenteto.crp.gateway.http.log.HttpRequestLogPattern;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;

import java.util.Date;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

@Configuration
@Aspect
public class HttpRequestAspect {

    private static final Logger log = LoggerFactory.getLogger(HttpRequestAspect.class);

    private static final String ARG_KEY_REQ_DURATION = "duration";
    private static final String ARG_KEY_RESPONSE = "response";
    private static final String ARG_KEY_THROWABLE = "throwable";
    private static final String ARG_KEY_CHANNEL = "channel";
    private static final String ARG_KEY_REQ_USER = "requestUser";

    /**
     * Every pattern starts with the trace-id, method and path prefix, so all log lines for one
     * request begin with the same trace id.
     */
    private static final String REQ_REQ_LOG_PATTERN = HttpRequestLogPattern.pattern(
            "REQUEST - " +
                    "CHANNEL: [{" + ARG_KEY_CHANNEL + "}] - " +
                    "REQUEST USER: [{" + ARG_KEY_REQ_USER + "}]");
    private static final String REQ_RES_LOG_PATTERN = HttpRequestLogPattern.pattern(
            "RESPONSE: [{" + ARG_KEY_RESPONSE + "}]");
    private static final String REQ_LOG_PATTERN = HttpRequestLogPattern.pattern("PROCESSED [{" + ARG_KEY_REQ_DURATION + "} ms]");
    private static final String REQ_ERR_LOG_PATTERN = HttpRequestLogPattern.pattern("ERROR [{" + ARG_KEY_REQ_DURATION + "} ms] - Throwable [{" + ARG_KEY_THROWABLE + "}]");

    /**
     * Matches every public method of a type annotated with HttpRequestLog.
     */
    @Pointcut("within(@com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog *) && execution(public * *(..))")
    public void requestTypeMethods() {
    }

    /**
     * Matches individually annotated methods; a method matched by both pointcuts is still advised
     * only once.
     */
    @Pointcut("execution(@com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog * *(..))")
    public void requestMethod() {
    }

    @Around("requestTypeMethods() || requestMethod()")
    public Object doAroundRequest(final ProceedingJoinPoint pjp) throws Throwable {
        // Wall-clock milliseconds: a start of 1000 and an end of 1250 logs "250 ms".
        long start = new Date().getTime();
        boolean requestSuccess = false;

        Map<String, Object> argMap = HttpRequestLogPattern.getHttpLogArgs();
        HttpAuthenticationChannel channel = HttpAuthenticationUtils.getAuthorizedRequestChannel();
        // Logs the display label, so a USER_LOGIN channel appears as "Portal".
        argMap.put(ARG_KEY_CHANNEL, channel != null ? channel.getChannel() : HttpAuthenticationChannel.UNKNOWN);
        argMap.put(ARG_KEY_REQ_USER, HttpAuthenticationUtils.getAuthorizedUsername());
        if (log.isDebugEnabled()) {
            log.debug(NamedMessageFormat.format(REQ_REQ_LOG_PATTERN, argMap));
        }
        try {
            Object result = pjp.proceed();
            argMap.put(ARG_KEY_RESPONSE, result);
            // The finally block cannot tell whether proceed returned, so this flag picks the log
            // level there.
            requestSuccess = true;
            return result;
        } catch (Throwable t) {
            argMap.put(ARG_KEY_THROWABLE, t);
            throw t;
        } finally {
            // Computed in finally so that both the success and error summaries include the
            // duration.
            argMap.put(ARG_KEY_REQ_DURATION, new Date().getTime() - start);
            if (requestSuccess) {
                log.info(NamedMessageFormat.format(REQ_LOG_PATTERN, argMap));
                // The full result is formatted only when debug logging is on.
                if (log.isDebugEnabled()) {
                    log.debug(NamedMessageFormat.format(REQ_RES_LOG_PATTERN, argMap));
                }
            } else {
                log.warn(NamedMessageFormat.format(REQ_ERR_LOG_PATTERN, argMap));
            }

        }
    }
}
