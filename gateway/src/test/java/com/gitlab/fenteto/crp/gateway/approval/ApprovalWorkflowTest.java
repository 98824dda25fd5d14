/*
 * Drives the maker-checker flow for user creation through the HTTP API. With the approval flag on,
 * a user holding roles 301 and 501 who creates a user gets a pending request instead of a new
 * user. The tests show who may approve, reject or cancel that request and what each outcome leaves
 * behind. The guard helper sets the flag through ConfigurationApiTest.change before each test and
 * clears it after, so the flag is off for other test classes. Every username carries the run
 * suffix, so reruns against the same database do not meet earlier users or requests.
 */
package com.gitlab.fenteto.crp.gateway.approval;

import static com.gitlab.fenteto.crp.gateway.configuration.ConfigurationApiTest.as;
import static com.gitlab.fenteto.crp.gateway.configuration.ConfigurationApiTest.change;
import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.configuration.dao.ConfigurationDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.UserDAO;
import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

class ApprovalWorkflowTest extends GatewayContextTest {

    /**
     * Configuration key whose value and status decide whether creating a user needs approval;
     * guard and anActivatedGuardWithoutValueRequiresNoApproval rewrite it through the
     * configuration API.
     */
    private static final String FLAG = "crp.gateway.approval.sys.user.create";

    /**
     * Maker and checker hold the same roles, so only the requester rule separates them: the
     * checker may act on a request because it did not make it.
     */
    private final RequestPostProcessor maker = as("maker", 301, 501);
    private final RequestPostProcessor checker = as("checker", 301, 501);
    /**
     * Current time in base 36, appended to every username so each run creates fresh users and
     * fresh request ids.
     */
    private final String run = Long.toString(System.currentTimeMillis(), 36);

    @Autowired
    private ConfigurationDAO configurationDAO;

    @Autowired
    private UserDAO userDAO;

    /**
     * Looks up the flag's row id, then posts it to category 7 with value "true" and status 1, or
     * "false" and status 0; if the answer is not 0000, setup fails before the test body runs.
     */
    private void guard(boolean on) throws Exception {
        Long id = configurationDAO.findByPropKey(FLAG).getId();
        change(mockMvc, 7, String.format("{\"id\":%d,\"key\":\"%s\",\"value\":\"%s\",\"category\":7,\"status\":%d}", id, FLAG, on, on ? 1 : 0))
                .andExpect(jsonPath("$.respCode").value("0000"));
    }

    @BeforeEach
    void guardOn() throws Exception {
        guard(true);
    }

    @AfterEach
    void guardOff() throws Exception {
        guard(false);
    }

    /**
     * Posts a new active user with no groups as who; the respCode is 0000 when the user is created
     * at once and 0001 when the creation is held for approval.
     */
    private ResultActions createUser(RequestPostProcessor who, String username) throws Exception {
        return mockMvc.perform(post("/api/v1/user").with(who).with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"username\":\"" + username + "\",\"password\":\"Passw0rd!\",\"status\":1,\"groupIds\":[]}"));
    }

    /** Creates a user as the maker, which leaves a pending request; returns its id. */
    private long pendingRequest(String username) throws Exception {
        // A held creation shows as respCode 0001 together with an absent user; the request is then
        // found by its id, USER_ plus the username.
        createUser(maker, username).andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0001"));
        assertThat(userDAO.findUserByUsername(username)).isNull();
        // A total of 1 assumes no other open request for that id; the reject test asks again after
        // a rejection and still expects 1, so closed requests are not counted.
        String body = mockMvc.perform(get("/api/v1/approval/request").param("approvalRequestId", "USER_" + username).with(checker))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.record[0].requestUser").value("maker"))
                .andReturn().getResponse().getContentAsString();
        // JsonPath may give an Integer or a Long for the id, so it is read as Number.
        return ((Number) JsonPath.read(body, "$.data.record[0].id")).longValue();
    }

    /** The approval call as the servlet container gives it, its servlet path being the whole path. */
    private ResultActions act(RequestPostProcessor who, long id, String action) throws Exception {
        String path = "/api/v1/approval/" + id + "/" + action;
        return mockMvc.perform(post(path).servletPath(path).with(who).with(csrf()));
    }

    private ResultActions history(String username) throws Exception {
        return mockMvc.perform(get("/api/v1/approval/history").param("approvalRequestId", "USER_" + username).with(checker));
    }

    @Test
    void guardedCreationWaitsForAnotherUserWithTheRolesToApprove() throws Exception {
        String username = "apv-a-" + run;
        long id = pendingRequest(username);

        // The refusals in turn: the requester itself gets AP04, a user with only role 301 gets
        // AP07, a user with only 501 is stopped with 403 before the workflow is reached, and
        // creating the same username again while the first request waits gets AP02.
        act(maker, id, "approve").andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("AP04"));
        act(as("approver", 301), id, "approve").andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("AP07"));
        act(as("stranger", 501), id, "approve").andExpect(status().isForbidden());
        createUser(maker, username).andExpect(jsonPath("$.respCode").value("AP02"));

        // The held creation runs only on the checker's approval: the user then exists, and the
        // history row records the outcome, the approver and, as originalId, the request id.
        act(checker, id, "approve").andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0000"));
        assertThat(userDAO.findUserByUsername(username)).isNotNull();
        history(username).andExpect(jsonPath("$.data.record[0].status").value("APPROVED"))
                .andExpect(jsonPath("$.data.record[0].executionStatus").value("SUCCESS"))
                .andExpect(jsonPath("$.data.record[0].approveUser").value("checker"))
                .andExpect(jsonPath("$.data.record[0].originalId").value(id));
        // A request that is already closed cannot be approved twice: AP03.
        act(checker, id, "approve").andExpect(jsonPath("$.respCode").value("AP03"));
    }

    @Test
    void rejectAndCancelCloseTheRequestWithoutRunningItAndItsIdMayBeRequestedAgain() throws Exception {
        String rejected = "apv-r-" + run;
        long id = pendingRequest(rejected);
        // Rejecting follows the same requester rule as approving, so the maker gets AP04.
        act(maker, id, "reject").andExpect(jsonPath("$.respCode").value("AP04"));
        act(checker, id, "reject").andExpect(jsonPath("$.respCode").value("0000"));
        history(rejected).andExpect(jsonPath("$.data.record[0].status").value("REJECTED"));
        // After the rejection the same username is requested again and approved; the history then
        // holds both records, in either order.
        act(checker, pendingRequest(rejected), "approve").andExpect(jsonPath("$.respCode").value("0000"));
        history(rejected).andExpect(jsonPath("$.data.record[*].status").value(containsInAnyOrder("REJECTED", "APPROVED")));

        String cancelled = "apv-c-" + run;
        id = pendingRequest(cancelled);
        // Cancelling is the reverse: only the requester may cancel, so the checker gets AP06 and
        // the maker succeeds, and the user is never created.
        act(checker, id, "cancel").andExpect(jsonPath("$.respCode").value("AP06"));
        act(maker, id, "cancel").andExpect(jsonPath("$.respCode").value("0000"));
        history(cancelled).andExpect(jsonPath("$.data.record[0].status").value("CANCELLED"));
        assertThat(userDAO.findUserByUsername(cancelled)).isNull();
    }

    @Test
    void anActivatedGuardWithoutValueRequiresNoApproval() throws Exception {
        Long id = configurationDAO.findByPropKey(FLAG).getId();
        // Status 1 with an empty value: the creation below completes at once with 0000, so an
        // active flag holds creations only when its value is set; guardOff still resets it
        // afterwards.
        change(mockMvc, 7, String.format("{\"id\":%d,\"key\":\"%s\",\"value\":\"\",\"category\":7,\"status\":1}", id, FLAG))
                .andExpect(jsonPath("$.respCode").value("0000"));
        createUser(maker, "apv-b-" + run).andExpect(status().isOk()).andExpect(jsonPath("$.respCode").value("0000"));
    }

    @Test
    void superUserSkipsApproval() throws Exception {
        String username = "apv-s-" + run;
        // Role 999 alongside 501: the creation completes with 0000 and the user exists even though
        // the flag is on.
        createUser(as("root", 999, 501), username).andExpect(jsonPath("$.respCode").value("0000"));
        assertThat(userDAO.findUserByUsername(username)).isNotNull();
    }
}
