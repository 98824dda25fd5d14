/*
 * Maps GET /portal/approval to the approval view name without adding anything to the Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class ApprovalController {

    @GetMapping("/portal/approval")
    public String root(Model model) {
        return "approval";
    }
}
