/*
 * Under the /portal/notification_centre prefix, GET /business returns the business_noti view and
 * GET /system returns system_noti; neither handler reads or fills its Model.
 */
package com.gitlab.fenteto.crp.gateway.portal.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/portal/notification_centre")
public class NotificationCentreController {

	@GetMapping("/business")
	public String business(Model model) {
		return "business_noti";
	}

	@GetMapping("/system")
	public String system(Model model) {
		return "system_noti";
	}
}
