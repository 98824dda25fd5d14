/*
 * Maps GET /portal/crp_message_log to the crp_message_log view; the class-level PreAuthorize
 * admits only callers for whom hasRole('801') holds.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@PreAuthorize("hasRole('801')")
@Controller
public class CRPMessageLogController {

    @GetMapping("/portal/crp_message_log")
    public String root(Model model) {
        return "crp_message_log";
    }
}
