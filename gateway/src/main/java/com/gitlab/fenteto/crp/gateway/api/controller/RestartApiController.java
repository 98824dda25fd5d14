package com.gitlab.fenteto.crp.gateway.api.controller;

import com.gitlab.fenteto.crp.gateway.constants.GatewayURL;

import java.util.Map;

import org.springframework.cloud.context.restart.RestartEndpoint;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Exposes a POST endpoint that restarts the Spring application context through Spring Cloud's
 * RestartEndpoint.
 */
@Controller
public class RestartApiController {

    private final RestartEndpoint restartEndpoint;

    public RestartApiController(final RestartEndpoint restartEndpoint) {
        this.restartEndpoint = restartEndpoint;
    }

    /**
     * Returns 200 with a JSON body {"message":"Restarting"} right after restart() is called on the
     * endpoint.
     */
    @PostMapping(GatewayURL.RESTART_URL)
    public ResponseEntity<?> restart() {
        this.restartEndpoint.restart();
        return ResponseEntity.ok(Map.of("message", "Restarting"));
    }

}
