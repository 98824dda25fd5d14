/*
 * Maps GET /portal/data_submission to the data_submission view name without adding anything to the
 * Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class DataSubmissionController {

    @GetMapping("/portal/data_submission")
    public String root(Model model) {
        return "data_submission";
    }
}
