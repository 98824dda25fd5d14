/*
 * Answers GET /portal/account_management with the accmgmt view name; the handler is marked
 * ShowMessageSigningKeyExpiry and puts nothing into its Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import com.gitlab.fenteto.crp.gateway.portal.aop.ShowMessageSigningKeyExpiry;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class AccountManagementController {

    @ShowMessageSigningKeyExpiry
    @GetMapping("/portal/account_management")
    public String user(Model model) {
        return "accmgmt";
    }
}
