/*
 * Checks that a failed sign-in and two configuration API calls each leave one activity row, and
 * that the activity list API filters those rows by type, category, action type, status, time range
 * and page. Each test instance uses a user name made from the current time in base 36, and every
 * listing filters on that name, so rows from other tests or runs stay out of the counts. list
 * appends the given name/value pairs and expects HTTP 200.
 */
package com.gitlab.fenteto.crp.gateway.system.activity;

import static com.gitlab.fenteto.crp.gateway.configuration.ConfigurationApiTest.as;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class ActivityLogTest extends GatewayContextTest {

    /**
     * For example, 1000 ms gives "auditor-rs" (27 and 28 in base 36).
     */
    private final String auditor = "auditor-" + Long.toString(System.currentTimeMillis(), 36);

    /**
     * params alternate names and values; an odd count throws ArrayIndexOutOfBoundsException at the
     * last name.
     */
    private ResultActions list(String... params) throws Exception {
        // The listing runs as viewer with 701, so any row the listing itself writes belongs to
        // that user and stays out of the auditor's counts.
        var request = get("/api/v1/activity").param("activityUsername", auditor).with(as("viewer", 701));
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mockMvc.perform(request).andExpect(status().isOk());
    }

    @Test
    void signInsAndLoggedCallsWriteRowsThatTheListFilters() throws Exception {
        mockMvc.perform(post("/login").param("username", auditor).param("password", "wrong").with(csrf()));
        mockMvc.perform(get("/api/v1/configuration").with(as(auditor, 601))).andExpect(status().isOk());
        // An unknown key is refused with 400, yet it is still expected to leave a FAILED row.
        mockMvc.perform(post("/api/v1/configuration/4").with(as(auditor, 601)).with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"changeItems\":[{\"key\":\"crp.gateway.no.such.key\",\"value\":\"x\",\"category\":4}]}"))
                .andExpect(status().isBadRequest());

        // Three rows: the sign-in, the listing and the refused update.
        list().andExpect(jsonPath("$.data.total").value(3));
        list("activityType", "900").andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.record[0].status").value("FAILED"))
                .andExpect(jsonPath("$.data.record[0].activityMessage").value("Login attempt failed"));
        list("activityCategory", "6", "activityActionType", "2").andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.record[0].status").value("FAILED"))
                .andExpect(jsonPath("$.data.record[0].activityMessage").value("Update gateway configuration with category: 4"));
        list("activityCategory", "6", "status", "SUCCESS").andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.record[0].activityMessage").value("Listing gateway configuration"));
        // With both bounds at one instant taken after the three calls, all three rows are still
        // expected; a bound a day later or earlier excludes them all.
        Instant now = Instant.now();
        list("activityTimeFrom", now.toString(), "activityTimeTo", now.toString()).andExpect(jsonPath("$.data.total").value(3));
        list("activityTimeFrom", now.plus(1, ChronoUnit.DAYS).toString()).andExpect(jsonPath("$.data.total").value(0));
        list("activityTimeTo", now.minus(1, ChronoUnit.DAYS).toString()).andExpect(jsonPath("$.data.total").value(0));
        // Three rows at two per page give two pages; page 1 is the second page and holds the one
        // remaining row, so pages count from zero.
        list("size", "2", "page", "1").andExpect(jsonPath("$.data.totalPages").value(2))
                .andExpect(jsonPath("$.data.record.length()").value(1));
    }
}
