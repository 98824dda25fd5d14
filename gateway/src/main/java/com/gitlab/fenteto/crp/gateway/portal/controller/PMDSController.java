/*
 * Maps GET /portal/pmds to the pmds view name without adding anything to the Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class PMDSController {

    @GetMapping("/portal/pmds")
    public String root(Model model) {
        return "pmds";
    }
}
