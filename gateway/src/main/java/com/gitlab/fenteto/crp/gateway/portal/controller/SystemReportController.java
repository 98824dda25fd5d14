/*
 * Maps GET /portal/system_report to the system_report view name without adding anything to the
 * Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class SystemReportController {

    @GetMapping("/portal/system_report")
    public String root(Model model) {
        return "system_report";
    }
}
