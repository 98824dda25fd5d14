/*
 * Runs the SFTP test endpoints under the local-sftp profile with the remote directory set to a new
 * temporary folder, then checks their results against files read or written directly on disk. The
 * steps upload a reply, plant a submitted file, list, move, check existence and stream it, and
 * each depends on the state the one before left.
 */
package com.gitlab.fenteto.crp.gateway.sftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The `local-sftp` profile: the SFTP jobs of /api/test/* on a local folder instead of an SFTP server.
 */
@ActiveProfiles("local-sftp")
class LocalSftpTest extends GatewayContextTest {

    private static Path folder;

    @DynamicPropertySource
    static void folder(DynamicPropertyRegistry registry) throws Exception {
        // Made while properties are registered, before the context starts, and kept static so the
        // test reads the folder the gateway writes to.
        folder = Files.createTempDirectory("crp-local-sftp");
        registry.add("crp.gateway.sftp.conn.remote-directory", folder::toString);
    }

    private MockHttpServletRequestBuilder call(String path) {
        // Each call is a POST signed in with authority API and carrying a CSRF token.
        return post("/api/test/" + path).with(user("api").authorities(() -> "API")).with(csrf());
    }

    @Test
    void sftpJobsOnAFolder() throws Exception {
        // Uploading r.txt for D02 returns the relative path D02/receive/r.txt, and that file holds
        // the sent text.
        mockMvc.perform(call("sftp/upload/crp").param("department", "D02").param("filename", "r.txt").param("fileBytes", "reply"))
                .andExpect(content().string("D02/receive/r.txt"));
        assertEquals("reply", Files.readString(folder.resolve("D02/receive/r.txt")));

        Files.createDirectories(folder.resolve("D02/submit/new"));
        Files.writeString(folder.resolve("D02/submit/new/a.csv"), "a-content");
        // The listing shows D02/submit/new/a.csv but not the receive file; moving new to completed
        // relocates it to D02/submit/completed/a.csv, so the old path is gone and the listing
        // empties.
        mockMvc.perform(call("sftp/list")).andExpect(content().json("[\"D02/submit/new/a.csv\"]"));
        mockMvc.perform(call("sftp/move/crp").param("department", "D02").param("fromType", "new").param("toType", "completed")
                .param("filename", "a.csv")).andExpect(content().string("true"));
        mockMvc.perform(call("sftp/exist").param("path", "D02/submit/new/a.csv")).andExpect(content().string("false"));
        mockMvc.perform(call("sftp/stream").param("path", "D02/submit/completed/a.csv")).andExpect(content().string("a-content"));
        mockMvc.perform(call("sftp/list")).andExpect(content().json("[]"));
    }
}
