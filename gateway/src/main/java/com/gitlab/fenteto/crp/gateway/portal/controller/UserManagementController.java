/*
 * Serves three pages under /portal/user_management: /user renders the user view, /group renders
 * group, and /department renders department, each without touching its Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class UserManagementController {

    @GetMapping("/portal/user_management/user")
    public String user(Model model) {
        return "user";
    }

    @GetMapping("/portal/user_management/group")
    public String userGroup(Model model) {
        return "group";
    }

    @GetMapping("/portal/user_management/department")
    public String department(Model model) {
        return "department";
    }
}
