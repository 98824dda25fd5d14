/*
 * Wraps every public method of a type annotated with HttpRequestLog, and every method annotated
 * with it directly, to time the call and log it. Before the call it stores and debug-logs the
 * caller's authentication channel and user, taken from HttpAuthenticationUtils. After the call it
 * logs the duration and either the result or the throwable. All values go into the map from
 * HttpRequestLogPattern.getHttpLogArgs() under the ARG_KEY constants.
 */
package com.gitlab.fenteto.crp.gateway.http.aop;

import com.gitlab.fenteto.crp.gateway.http.enum_type.HttpAuthenticationChannel;
import com.gitlab.fenteto.crp.gateway.http.log.HttpRequestLogPattern;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;

import java.time.Instant;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.context.annotation.Configuration;

@Slf4j
@Configuration
@Aspect
public class HttpRequestAspect
{
    private static final String ARG_KEY_REQ_DURATION = "duration";
    private static final String ARG_KEY_RESPONSE     = "response";
    private static final String ARG_KEY_THROWABLE    = "throwable";
    private static final String ARG_KEY_CHANNEL      = "channel";
    private static final String ARG_KEY_REQ_USER     = "requestUser";

    @Pointcut("within(@com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog *) && execution(public * *(..))")
    public void requestTypeMethods(){}

    @Pointcut("execution(@com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog * *(..))")
    public void requestMethod(){}


    /**
     * Both pointcuts are joined in one advice, so a method matched by both runs this wrapper once,
     * not twice.
     */
    @Around(value = "requestTypeMethods() || requestMethod()")
    public Object doAroundRequest(ProceedingJoinPoint pjp) throws Throwable
    {
        long start = Instant.now().toEpochMilli();
        boolean requestSuccess = false;

        Map<String, Object> argMap = HttpRequestLogPattern.getHttpLogArgs();

        // prints authorization channel and request user info in beginning
        HttpAuthenticationChannel channel = HttpAuthenticationUtils.getAuthorizedRequestChannel();
        // getAuthorizedRequestChannel returns UNKNOWN rather than null when there is no
        // authentication, so the stored value is normally channel.getChannel().
        argMap.put(ARG_KEY_CHANNEL, channel != null ? channel.getChannel() : HttpAuthenticationChannel.UNKNOWN);
        argMap.put(ARG_KEY_REQ_USER, HttpAuthenticationUtils.getAuthorizedUsername());
        // The guard skips the map lookups when debug logging is off.
        if (log.isDebugEnabled())
        {
            log.debug("REQUEST - CHANNEL: [{}] - REQUEST USER: [{}]",
                    argMap.get(ARG_KEY_CHANNEL),
                    argMap.get(ARG_KEY_REQ_USER));
        }

        try
        {
            Object result = pjp.proceed();
            argMap.put(ARG_KEY_RESPONSE, result);
            // The flag is set only after proceed() returns normally, which is how the finally
            // block tells success from failure.
            requestSuccess = true;
            return result;
        }
        catch (Throwable t)
        {
            argMap.put(ARG_KEY_THROWABLE, t);
            // The original throwable is rethrown unchanged, so callers see the same exception and
            // the finally block still logs it.
            throw t;
        }
        finally
        {
            // prints request duration and response object / throwable in exit
            argMap.put(ARG_KEY_REQ_DURATION, Instant.now().toEpochMilli() - start);
            // Duration is end minus start in epoch milliseconds; a call started at 1000 and ended
            // at 1250 logs 250 ms.
            if (requestSuccess)
            {
                log.info("PROCESSED [{} ms]",
                        argMap.get(ARG_KEY_REQ_DURATION));

                if (log.isDebugEnabled())
                {
                    log.debug("RESPONSE: [{}]",
                            argMap.get(ARG_KEY_RESPONSE));
                }
            }
            else
            {
                log.warn("ERROR [{} ms] - Throwable [{}]",
                        argMap.get(ARG_KEY_REQ_DURATION),
                        argMap.get(ARG_KEY_THROWABLE));
            }

        }
    }
}
