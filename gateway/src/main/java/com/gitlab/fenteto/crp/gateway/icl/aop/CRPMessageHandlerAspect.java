package com.gitlab.fenteto.crp.gateway.icl.aop;

import com.gitlab.fenteto.crp.gateway.http.util.HttpUtils;
import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

@Configuration
@Aspect
public class CRPMessageHandlerAspect {

  private static final Logger log = LoggerFactory.getLogger(CRPMessageHandlerAspect.class);

  private static final String MESSAGE_HANDLER_START_TRACE_LOG_PATTERN =
      "[{traceId}] {typeName}#{methodName} - Start";

  private static final String MESSAGE_HANDLER_END_TRACE_LOG_PATTERN =
      "[{traceId}] {typeName}#{methodName} - End   - {message}";

  private static final String ARG_KEY_TRACE_ID = "traceId";
  private static final String ARG_KEY_TYPE_NAME = "typeName";
  private static final String ARG_KEY_METHOD_NAME = "methodName";
  private static final String ARG_KEY_MESSAGE = "message";

  /**
   * Unlike the API pointcut, this matches methods of any visibility.
   */
  @Pointcut(value = "within(com.gitlab.fenteto.crp.gateway.icl."
      + "message.handler.ICRPMessageHandler+)"
      + "&& execution(* *(..))")
  public void handlerTypeMethods() {
    /*
     * Do nothing because it is static type of code and method.
     */
  }

  @Pointcut(value = "within(com.gitlab.fenteto.crp.gateway.icl."
      + "reply.handler.ICRPReplyMessageHandler+)"
      + "&& execution(* *(..))")
  public void replyHandlerTypeMethods() {
    /*
     * Do nothing because it is static type of code and method.
     */
  }

  /**
   * A method matching both pointcuts is still wrapped once, so Start and End each appear once.
   */
  @Around("handlerTypeMethods() || replyHandlerTypeMethods()")
  public Object doAroundRequest(ProceedingJoinPoint pjp) throws Throwable {
    // When trace is off, skip the trace id lookup and formatting; the target runs exactly once.
    if (!log.isTraceEnabled()) {
      return pjp.proceed();
    }
    final Map<String, Object> argMap = new HashMap<>();
    argMap.put(ARG_KEY_TRACE_ID, HttpUtils.getRequestTraceId());
    argMap.put(ARG_KEY_TYPE_NAME, pjp.getSignature().getDeclaringTypeName());
    argMap.put(ARG_KEY_METHOD_NAME, pjp.getSignature().getName());
    log.trace(NamedMessageFormat.format(MESSAGE_HANDLER_START_TRACE_LOG_PATTERN, argMap));
    // The cast holds because execution join points always carry a MethodSignature.
    final Class<?> returnType = ((MethodSignature) pjp.getSignature()).getReturnType();
    // If the target throws, the End line is not logged and the exception propagates.
    final Object result = pjp.proceed();
    // Void methods return null, so "Executed" marks completion instead; other results use
    // toString(), with null shown as "null".
    if (returnType != void.class) {
      final String message = "Result: " + (result != null ? result : "null");
      argMap.put(ARG_KEY_MESSAGE, message);
    } else {
      argMap.put(ARG_KEY_MESSAGE, "Executed");
    }
    log.trace(NamedMessageFormat.format(MESSAGE_HANDLER_END_TRACE_LOG_PATTERN, argMap));
    return result;
  }
}
