/*
 * Maps GET /portal/activity_log to the activity_log view name without putting any attributes into
 * the Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class ActivityLogController {

    @GetMapping("/portal/activity_log")
    public String root(Model model) {
        return "activity_log";
    }
}
