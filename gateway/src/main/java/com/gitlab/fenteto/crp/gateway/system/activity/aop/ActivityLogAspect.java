/*
 * Records an activity entry around each method annotated with @ActivityLog. The advice first logs
 * the interception with the request trace id. It then checks the annotation's category, type and
 * action type, and evaluates the optional SpEL message against the call's arguments before running
 * the target. A thrown exception, or a returned ResponseEntity with a 4xx or 5xx status, marks the
 * entry FAILED, and any other result marks it SUCCESS. The entry, with whatever ActivityData is
 * present, is then handed to IActivityService for insertion, and a failed insert does not change
 * what the caller receives.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.aop;

import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.http.util.HttpUtils;
import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityContext;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityData;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.system.activity.service.IActivityService;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Slf4j
@Configuration
@Aspect
public class ActivityLogAspect {

  @Autowired
  private IActivityService activityService;

  /**
   * Placeholders in braces are filled by name from argMap through NamedMessageFormat, so each
   * placeholder must match one of the ARG_KEY constants below.
   */
  private static final String ACTIVITY_LOG_START_LOG_PATTERN =
      "[{traceId}] {typeName}#{methodName} - ACTIVITY LOG INTERCEPTED";
  private static final String APPROVAL_ERROR_LOG_PATTERN =
      "[{traceId}] {typeName}#{methodName} - ACTIVITY LOG ERROR - Throwable [{throwable}]";

  private static final String ARG_KEY_TRACE_ID = "traceId";
  private static final String ARG_KEY_TYPE_NAME = "typeName";
  private static final String ARG_KEY_METHOD_NAME = "methodName";
  private static final String ARG_KEY_THROWABLE = "throwable";

  @Pointcut("@annotation(activityLog)")
  public void activityLogMethod(ActivityLog activityLog) {
    // DO NOTHING
  }

  @Around("activityLogMethod(activityLog)")
  @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, noRollbackFor = Throwable.class)
  public Object doAroundRequest(ProceedingJoinPoint pjp, ActivityLog activityLog) throws Throwable {
    // Record start
    final Map<String, Object> argMap = new HashMap<>();
    argMap.put(ARG_KEY_TRACE_ID, HttpUtils.getRequestTraceId());
    argMap.put(ARG_KEY_TYPE_NAME, pjp.getSignature().getDeclaringTypeName());
    argMap.put(ARG_KEY_METHOD_NAME, pjp.getSignature().getName());
    log.info(NamedMessageFormat.format(ACTIVITY_LOG_START_LOG_PATTERN, argMap));

    // These checks and the SpEL evaluation below run before the try block, so a failure here
    // propagates without the target running and without any record being inserted.
    ActivityCategory category = activityLog.category();
    if (category == null) {
      throw new IllegalStateException("ActivityCategory in ActivityLog cannot be null");
    }
    ActivityType type = activityLog.type();
    if (type == null) {
      throw new IllegalStateException("ActivityType in ActivityLog cannot be null");
    }
    ActivityActionType actionType = activityLog.actionType();
    if (actionType == null) {
      throw new IllegalStateException("ActivityActionType in ActivityLog cannot be null");
    }

    String messageExpression = activityLog.messageExpression();
    String activityMessage = null;
    // Example: the license upload uses "'Upload License'", a SpEL string literal that evaluates to
    // Upload License whatever the arguments are; a blank or empty expression leaves the message
    // null.
    if (StringUtils.hasText(messageExpression)) {
      // The target's arguments are stored on the root object handed to getValue, so an expression
      // reaches them through that object rather than by parameter name.
      ActivityContext context = new ActivityContext();
      context.setParams(pjp.getArgs());
      ExpressionParser parser = new SpelExpressionParser();
      Expression expression = parser.parseExpression(messageExpression);
      activityMessage = expression.getValue(context, String.class);
    }

    ActivityDTO activity = new ActivityDTO();
    activity.setCategory(category);
    activity.setType(type);
    activity.setActionType(actionType);
    activity.setActivityUsername(HttpAuthenticationUtils.getAuthorizedUsername());
    // The time is stamped before proceed(), so it marks when the call started, not when it
    // finished.
    activity.setActivityTime(Instant.now());
    activity.setActivityMessage(activityMessage);
    try {
      Object result = pjp.proceed();

      // A controller that returns an error response instead of throwing, such as a 400 built with
      // badRequest(), is still recorded as FAILED.
      if (result instanceof ResponseEntity && ((ResponseEntity) result).getStatusCode().isError()) {
        activity.setStatus(ActivityStatus.FAILED);
      } else {
        activity.setStatus(ActivityStatus.SUCCESS);
      }

      return result;
    } catch (Throwable t) {
      activity.setStatus(ActivityStatus.FAILED);
      // Record error
      argMap.put(ARG_KEY_THROWABLE, t);
      log.error(NamedMessageFormat.format(APPROVAL_ERROR_LOG_PATTERN, argMap));
      // The exception is rethrown unchanged, so the caller sees the original exception while the
      // finally block still stores the FAILED entry.
      throw t;
    } finally {
      // ActivityData is read only after the target has run, so data it attached is included. If
      // the insert throws, its error is logged and close() still runs, so the result or the
      // original throwable is kept.
      ActivityData activityData = ActivityData.getInstance();
      activity.setActivityData(activityData);
      try {
        activityService.insertActivityRecord(activity);
      } catch (Exception e) {
        log.error("[{}] Activity record insert failed", argMap.get(ARG_KEY_TRACE_ID), e);
      } finally {
        if (activityData != null) {
          activityData.close();
        }
      }
    }
  }

}
