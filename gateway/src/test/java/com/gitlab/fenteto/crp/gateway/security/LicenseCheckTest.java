package com.gitlab.fenteto.crp.gateway.security;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class LicenseCheckTest extends GatewayContextTest {

    @Test
    void withoutLicenceEveryPageGoesToTheLicencePage() throws Exception {
        CRPGatewayLicense.licenseInfo = null;

        mockMvc.perform(get("/portal")).andExpect(redirectedUrl("/license"));
        mockMvc.perform(get("/license")).andExpect(status().isOk()).andExpect(view().name("license"));
        byte[] unsigned = getClass().getResourceAsStream("/self-signed.license").readAllBytes();
        mockMvc.perform(multipart("/api/v1/license").file(new MockMultipartFile("license", "a.license", null, unsigned)).with(csrf()))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.result").value("Error"));
    }
}
