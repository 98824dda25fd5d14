/*
 * Intercepts methods annotated with Approval and decides whether each call runs now or is held as
 * a pending approval request. The approval service first says whether the annotation's action type
 * needs approval; if not, the method simply runs. Otherwise a request ID is built, either from the
 * annotation's pattern applied to the arguments or from an ApprovableRequest argument. Calls on a
 * servlet path matching the approve endpoint run the method. Any other call saves a PENDING
 * request describing the call and then ends with a REQUIRED_APPROVAL ServiceException. Every
 * failure is logged with the trace ID and rethrown.
 */
package com.gitlab.fenteto.crp.gateway.approval.aop;

import com.gitlab.fenteto.crp.gateway.approval.annotation.Approval;
import com.gitlab.fenteto.crp.gateway.approval.constant.ApprovalApiResponseCode;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovableRequest;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestReferenceDTO;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.service.IApprovalService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.http.util.HttpUtils;
import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.StringUtils;

/**
 * The aspect of approval request.
 */
@Configuration
@Aspect
public class ApprovalAspect {

    /**
     * The constant log.
     */
    private static final Logger log = LoggerFactory.getLogger(ApprovalAspect.class);

    private static final String APPROVAL_SERVLET_PATH = "/**/approval/{id}/approve";

    /**
     * The service is used for three things: whether approval is needed, whether a request ID
     * already exists, and saving new requests.
     */
    @Autowired
    private IApprovalService approvalService;

    /**
     * The named placeholders correspond to the ARG_KEY_* keys put into argMap before each log
     * call.
     */
    private static final String APPROVAL_START_LOG_PATTERN = "[{traceId}] {typeName}#{methodName} - APPROVAL INTERCEPTED";
    private static final String APPROVAL_REQUIRED_LOG_PATTERN = "[{traceId}] {typeName}#{methodName} - APPROVAL REQUIRED";
    private static final String APPROVAL_NOT_REQUIRED_LOG_PATTERN = "[{traceId}] {typeName}#{methodName} - APPROVAL NOT REQUIRED";
    private static final String APPROVAL_COMPLETED_LOG_PATTERN = "[{traceId}] {typeName}#{methodName} - APPROVAL PROCESS COMPLETED";
    private static final String APPROVAL_ERROR_LOG_PATTERN = "[{traceId}] {typeName}#{methodName} - APPROVAL ERROR - Throwable [{throwable}]";

    private static final String ARG_KEY_TRACE_ID = "traceId";
    private static final String ARG_KEY_TYPE_NAME = "typeName";
    private static final String ARG_KEY_METHOD_NAME = "methodName";
    private static final String ARG_KEY_THROWABLE = "throwable";

    /**
     * Binding the annotation to the parameter lets the advice read value(),
     * approvalRequestIdPattern() and requiredRole() from the intercepted method.
     */
    @Pointcut("@annotation(approval)")
    public void approvalMethod(Approval approval) {
        // Pointcut for approval method for before and after request
    }

    /**
     * ServiceException is marked as not rolling back, so the closing REQUIRED_APPROVAL exception,
     * like the duplicate-ID one, does not roll back this new transaction, which holds the pending
     * request just saved.
     */
    @Around("approvalMethod(approval)")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, noRollbackFor = ServiceException.class)
    public Object doAroundRequest(ProceedingJoinPoint joinPoint, Approval approval) throws Throwable {
        // One map feeds every log line; the throwable key is added only when an error is caught.
        Map<String, Object> argMap = new HashMap<>();
        argMap.put(ARG_KEY_TRACE_ID, HttpUtils.getRequestTraceId());
        argMap.put(ARG_KEY_TYPE_NAME, joinPoint.getSignature().getDeclaringTypeName());
        argMap.put(ARG_KEY_METHOD_NAME, joinPoint.getSignature().getName());
        log.info(NamedMessageFormat.format(APPROVAL_START_LOG_PATTERN, argMap));
        // Declared outside the try so the final exception message can include the ID.
        String approvalRequestId = null;
        try {
            ApprovalActionType approvalActionType = approval.value();
            if (approvalActionType == null) {
                throw new IllegalStateException("ApprovalActionType in Approval cannot be null");
            }
            // When approval is not needed, the target's own result or exception passes straight
            // through.
            boolean requiredApproval = this.approvalService.checkRequiredApproval(approvalActionType);
            if (!requiredApproval) {
                log.debug(NamedMessageFormat.format(APPROVAL_NOT_REQUIRED_LOG_PATTERN, argMap));
                return joinPoint.proceed();
            }

            Object[] args = joinPoint.getArgs();
            ApprovableRequest approvableRequest = null;
            // The loop does not stop at the first match, so the last ApprovableRequest argument is
            // the one used.
            for (Object arg : args) {
                if (arg instanceof ApprovableRequest) {
                    approvableRequest = (ApprovableRequest) arg;
                }
            }
            // Use method args if approvalRequestIdPattern is set. Otherwise use approvalRequestId from ApprovableRequest
            String approvalRequestIdPattern = approval.approvalRequestIdPattern();
            // A null, empty or whitespace-only pattern falls through to the ApprovableRequest
            // branch.
            if (StringUtils.hasText(approvalRequestIdPattern)) {
                // Placeholders index the method arguments: pattern "CUST-{0}" with first argument
                // "A1" gives "CUST-A1". Numbers are passed as plain text, so 1234 stays "1234".
                Object[] idArgs = Arrays.stream(args).map(arg -> arg instanceof Number ? String.valueOf(arg) : arg).toArray();
                // Single quotes in the pattern are escape characters for MessageFormat, and a
                // placeholder whose index exceeds the argument count is printed as written, e.g.
                // "{3}".
                approvalRequestId = MessageFormat.format(approval.approvalRequestIdPattern(), idArgs);
            } else {
                if (approvableRequest == null) {
                    throw new IllegalStateException("approvalRequestIdPattern must be specified in Approval annotation or one of the arguments must implemented ApprovableRequest");
                }
                approvalRequestId = approvableRequest.getApprovalRequestId();
            }

            log.debug(NamedMessageFormat.format(APPROVAL_REQUIRED_LOG_PATTERN, argMap));

            // A checker call on the approve path runs the method and returns its result without
            // any duplicate check or new request.
            if (isApprovalRequest()) {
                Object result = joinPoint.proceed();
                log.info(NamedMessageFormat.format(APPROVAL_COMPLETED_LOG_PATTERN, argMap));
                return result;
            } else {
                // A second maker call that yields the same ID, e.g. "CUST-A1" twice, fails with
                // APPROVAL_REQUEST_ALREADY_EXIST instead of saving a duplicate.
                boolean isApprovalRequestExist = this.approvalService.isApprovalRequestExist(approvalRequestId);
                if (isApprovalRequestExist) {
                    throw new ServiceException(ApprovalApiResponseCode.APPROVAL_REQUEST_ALREADY_EXIST, "Approval Request already exist for relevant request");
                }

                ApprovalRequestReferenceDTO reference = new ApprovalRequestReferenceDTO();
                reference.setRequestId(approvalRequestId);
                // Stores the target object's runtime class name, which may differ from the
                // declaring type used in the log lines.
                reference.setBean(joinPoint.getTarget().getClass().getName());
                reference.setMethod(joinPoint.getSignature().getName());
                // With no argument array the reference's args stay unset.
                if (joinPoint.getArgs() != null) {
                    reference.setArgs(Arrays.asList(joinPoint.getArgs()));
                }

                ApprovalRequestDTO request = new ApprovalRequestDTO();
                request.setRequestId(approvalRequestId);
                request.setApprovalActionType(approvalActionType);
                request.setRequiredRole(approval.requiredRole());
                // Every new request starts PENDING, with the current authenticated username as
                // requester and the annotation's required role.
                request.setStatus(ApprovalStatus.PENDING);
                request.setRequestUser(HttpAuthenticationUtils.getAuthorizedUsername());
                request.setCreatedTime(new Date());
                request.setApprovalRequestReference(reference);
                this.approvalService.createApprovalRequest(request);
            }
        } catch (Throwable t) {
            // Errors from proceed() are caught here too, so they are logged and then rethrown
            // unchanged.
            argMap.put(ARG_KEY_THROWABLE, t);
            log.error(NamedMessageFormat.format(APPROVAL_ERROR_LOG_PATTERN, argMap));
            throw t;
        }
        // Reached only after a pending request was saved, since the other paths return or throw;
        // for ID "CUST-A1" the message is "Required Checker Approval - Request ID: [CUST-A1]".
        throw new ServiceException(ApiResponseCode.REQUIRED_APPROVAL, MessageFormat.format("Required Checker Approval - Request ID: [{0}]", approvalRequestId));
    }

    /**
     * Check is approval request (checker action) or not.
     *
     * Check the servlet path is matched to APPROVAL_SERVLET_PATH.
     *
     * @return the boolean
     */
    private boolean isApprovalRequest() {
        // A fresh matcher is built on each call and compared with the current request's servlet
        // path.
        return new AntPathMatcher().match(APPROVAL_SERVLET_PATH, HttpUtils.getServletPath());
    }

}
