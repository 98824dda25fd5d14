/*
 * The class-level RequestMapping supplies the /portal/gateway_configuration path, so the bare
 * GetMapping handler answers GET on exactly that path with the gconf view.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/portal/gateway_configuration")
public class GatewayConfigurationController {

    @GetMapping
    public String getGatewayConfigPage(Model model) {
        return "gconf";
    }
}
