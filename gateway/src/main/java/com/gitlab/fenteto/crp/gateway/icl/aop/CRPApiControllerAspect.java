package com.gitlab.fenteto.crp.gateway.icl.aop;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.http.util.HttpUtils;
import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;

import java.util.HashMap;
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
public class CRPApiControllerAspect {

  private static final Logger log = LoggerFactory.getLogger(CRPApiControllerAspect.class);

  private static final String API_REQUEST_TRACE_LOG_PATTERN =
      "[{traceId}] {methodName} INWARD MESSAGE REQUEST  - {requestBody}";

  private static final String API_RESPONSE_TRACE_LOG_PATTERN =
      "[{traceId}] {methodName} INWARD MESSAGE RESPONSE - {responseBody}";

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private static final String ARG_KEY_TRACE_ID = "traceId";
  private static final String ARG_KEY_METHOD_NAME = "methodName";
  private static final String ARG_KEY_REQUEST_BODY = "requestBody";
  private static final String ARG_KEY_RESPONSE_BODY = "responseBody";

  private static final String FAILED_SERIALIZE_MSG = "Failed serializing";

  /**
   * Matches every public method declared in CRPApi or in any subtype of it.
   */
  @Pointcut("within(com.gitlab.fenteto.crp.gateway.icl.api.CRPApi+)"
      + "&& execution(public * *(..))")
  public void apiTypeMethods() {
    /*
     * Do nothing because it is static type of code and method.
     */
  }

  @Around("apiTypeMethods()")
  public Object doAroundRequest(ProceedingJoinPoint pjp) throws Throwable {
    // When trace is off, skip the trace id lookup and JSON serialization; the target still runs
    // exactly once.
    if (!log.isTraceEnabled()) {
      return pjp.proceed();
    }
    final Map<String, Object> argMap = new HashMap<>();
    argMap.put(ARG_KEY_TRACE_ID, HttpUtils.getRequestTraceId());
    argMap.put(ARG_KEY_METHOD_NAME, pjp.getSignature().getName());
    try {
      final Object[] args = pjp.getArgs();
      // Only the first argument is logged as the request body; null or empty arguments log "*NO
      // ARGS".
      argMap.put(ARG_KEY_REQUEST_BODY,
          args != null && args.length > 0 ? MAPPER.writeValueAsString(args[0]) : "*NO ARGS");
      log.trace(NamedMessageFormat.format(API_REQUEST_TRACE_LOG_PATTERN, argMap));
    } catch (JsonProcessingException e) {
      argMap.put(ARG_KEY_REQUEST_BODY, FAILED_SERIALIZE_MSG);
      log.warn(NamedMessageFormat.format(API_REQUEST_TRACE_LOG_PATTERN, argMap));
    }
    // Kept outside the try blocks so exceptions from the target propagate unchanged; then no
    // response line is logged.
    final Object result = pjp.proceed();
    try {
      argMap.put(ARG_KEY_RESPONSE_BODY, MAPPER.writeValueAsString(result));
      log.trace(NamedMessageFormat.format(API_RESPONSE_TRACE_LOG_PATTERN, argMap));
    } catch (JsonProcessingException e) {
      argMap.put(ARG_KEY_RESPONSE_BODY, FAILED_SERIALIZE_MSG);
      log.warn(NamedMessageFormat.format(API_RESPONSE_TRACE_LOG_PATTERN, argMap));
    }
    return result;
  }
}
