/*
 * Maps GET /portal/file_management to the filemgmt view name without adding anything to the Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class FileManagementController {

    @GetMapping("/portal/file_management")
    public String filemgmt(Model model) {
        return "filemgmt";
    }
}
