package com.gitlab.fenteto.crp.gateway.portal.aop;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyExpiryInfo;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IMessageSigningSecretService;
import com.gitlab.fenteto.crp.gateway.portal.model.NavMenu;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.ui.Model;

/**
 * The class is to intercept the portal controller.
 */
@Configuration
@Aspect
@Slf4j
public class PortalControllerAspect {
    @Resource
    private NavMenu menu;

    @Autowired
    private IMessageSigningSecretService messageSigningSecretService;

    /**
     * The pointcut is for portal controller.
     * @param model the model object
     */
    @Pointcut("execution(* com.gitlab.fenteto.crp.gateway.portal.controller..*.*(..)) && args(model, ..)")
    public void portalControllerMethod(Model model) {
        // do nothing
    }

    /**
     * The pointcut binds the first argument as the Model, so only controller methods whose first
     * parameter is a Model get the nav menu.
     */
    @Around("portalControllerMethod(model)")
    public Object doAroundRequest(ProceedingJoinPoint pjp, Model model) throws Throwable {
        // The menu is added before proceed so the controller and its view already see it.
        model.addAttribute("navMenu", menu.toPermissionedMenu());

        return pjp.proceed();
    }

    /**
     * The pointcut for methods that should show the message signing key expiry warning banner.
     * @param model the model object
     */
    @Pointcut("@annotation(com.gitlab.fenteto.crp.gateway.portal.aop.ShowMessageSigningKeyExpiry) && args(model, ..)")
    public void showMessageSigningKeyExpiryMethod(Model model) {
        // do nothing
    }

    /**
     * Around advice for methods annotated with @ShowMessageSigningKeyExpiry.
     * This adds the current message signing key expiry status to the model for display in the warning banner.
     */
    @Around("showMessageSigningKeyExpiryMethod(model)")
    public Object doAroundShowMessageSigningKeyExpiry(ProceedingJoinPoint pjp, Model model) throws Throwable {
        // A failed expiry lookup is logged and swallowed, so the page still renders, just without
        // the banner.
        try {
            MessageSigningKeyExpiryInfo expiryInfo = messageSigningSecretService.getMessageSigningKeyExpiryWarning();
            // When the info is null, neither attribute is set and the view gets no expiry status
            // or date.
            if (expiryInfo != null) {
                // Status and date are always set together, so a view can test either one to decide
                // whether to show the banner.
                model.addAttribute("msgSigningKeyExpiryStatus", expiryInfo.getStatus().getValue());
                model.addAttribute("msgSigningKeyExpiryDate", expiryInfo.getFormattedExpiryDate());
            }
        } catch (Exception e) {
            log.warn("Failed to retrieve message signing key expiry for warning banner", e);
        }

        // proceed sits outside the try, so exceptions from the controller itself still propagate.
        return pjp.proceed();
    }
}
