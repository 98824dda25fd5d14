/*
 * Logs the start and end of every method executed in the gateway's service types by wrapping each
 * call in around advice. Each call builds one map of named values (trace id, channel, declaring
 * type, method name) that feeds all three log patterns. The duration, and on failure the
 * throwable, are added to the same map before the closing line is formatted. Public methods log at
 * info and others at debug, while failures always log at warn and the throwable is rethrown
 * unchanged.
 */
package com.gitlab.fenteto.crp.gateway.aop;

import com.gitlab.fenteto.crp.gateway.http.enum_type.HttpAuthenticationChannel;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.http.util.HttpUtils;
import com.gitlab.lormetec.messageformat.NamedMessageFormat;

import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 * AOP Around advice for the service method logging
 *
 */
@Configuration
@Aspect
public class CRPServiceAspect {

	private static final Logger log = LoggerFactory.getLogger(CRPServiceAspect.class);
	/**
	 * Placeholders in braces are filled by name from the argument map, so each name used here must
	 * match one of the ARG_KEY constants below.
	 */
	private static final String SERVICE_START_LOG_PATTERN = 
			"[{traceId}] {typeName}#{methodName} - START - CHANNEL: [{channel}]";
	private static final String SERVICE_END_LOG_PATTERN = 
			"[{traceId}] {typeName}#{methodName} - END - DURATION: [{duration} ms]";
	private static final String SERVICE_ERR_LOG_PATTERN = 
			"[{traceId}] {typeName}#{methodName} - ERROR - Throwable [{throwable}]";
	
	private static final String ARG_KEY_TRACE_ID = "traceId";
	private static final String ARG_KEY_TYPE_NAME = "typeName";
	private static final String ARG_KEY_METHOD_NAME = "methodName";
	private static final String ARG_KEY_DURATION = "duration";
	private static final String ARG_KEY_THROWABLE = "throwable";
	private static final String ARG_KEY_CHANNEL = "channel";

	/**
	 * Matches any method execution in types inside a service package anywhere under the gateway
	 * package, and also in their subtypes because of the trailing plus.
	 */
	@Pointcut(value = 
			"within(com.gitlab.fenteto.crp.gateway.**.service.*+)" + "&& execution(* *(..))")
	public void serviceTypeMethods() {
	}

	/**
	 * Do the log recording around the service method execution.
	 *
	 * @param pjp [ProceedingJoinPoint] the join point application env.
	 * @return [Object] the method result
	 * @throws Throwable throw any error occurs on service method execution   
	 */
	@Around("serviceTypeMethods()")
	public Object doAroundRequest(ProceedingJoinPoint pjp) throws Throwable {
		long start = new Date().getTime();

		boolean methodSuccess = false;

		// The level is chosen here so that the START and END lines of one call always share it.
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
		// Falls back to the UNKNOWN constant when no authorized channel is found for the current
		// request.
		argMap.put(ARG_KEY_CHANNEL, channel != null ? channel.getChannel() : HttpAuthenticationChannel.UNKNOWN);
		
		argMap.put(ARG_KEY_TYPE_NAME, pjp.getSignature().getDeclaringTypeName());
		argMap.put(ARG_KEY_METHOD_NAME, pjp.getSignature().getName());
		logFunction.accept(NamedMessageFormat.format(SERVICE_START_LOG_PATTERN, argMap));
		try {
			Object result = pjp.proceed();
			methodSuccess = true;
			return result;
		} catch (Throwable t) {
			// The catch runs before the finally, so the throwable is already in the map when the
			// error line is formatted.
			argMap.put(ARG_KEY_THROWABLE, t);
			throw t;
		} finally {
			// Wall-clock milliseconds: a call that starts at 1000 and ends at 1250 logs DURATION
			// [250 ms].
			argMap.put(ARG_KEY_DURATION, new Date().getTime() - start);
			if (methodSuccess) {
				logFunction.accept(NamedMessageFormat.format(SERVICE_END_LOG_PATTERN, argMap));
			} else {
				log.warn(NamedMessageFormat.format(SERVICE_ERR_LOG_PATTERN, argMap));
			}
		}
	}

}
