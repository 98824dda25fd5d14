/*
 * Routes the portal's entry and account pages: the root path redirects to /portal, which renders
 * home, while /login and /change-password return their own views. The /license page is shown only
 * while no valid license is recorded.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;
import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;
import com.gitlab.fenteto.crp.gateway.portal.aop.ShowMessageSigningKeyExpiry;

import java.util.Optional;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class HomeController {

    @GetMapping("/")
    public String root() {
        return "redirect:/portal";
    }
    
    @ShowMessageSigningKeyExpiry
    @GetMapping("/portal")
    public String home(Model model) {
        return "home";
    }

    @GetMapping("/license")
    public String licenseError(Model model) {
        // A null licenseInfo counts as invalid, so the license page is shown; once isValid returns
        // true, visiting /license redirects back to /portal.
        boolean valid = Optional.ofNullable(CRPGatewayLicense.licenseInfo).map(LicenseInfo::isValid).orElse(false);
        if (valid) return "redirect:/portal";
        return "license";
    }
    
    @GetMapping("/change-password")
    public String changePassword(Model model) {
        return "change_password";
    }
    
    @GetMapping("/login")
    public String login(Model model) {
        return "login";
    }
}
