/*
 * Exercises the user, group, department and role endpoints through call, which signs every request
 * in as useradmin with ROLE_501, ROLE_502 and ROLE_503. Names carry a clock-based suffix so
 * repeated runs do not hit the duplicate checks the tests expect. Ids returned by create calls are
 * read with JsonPath to address later requests. The first test takes one user through create,
 * search, update, status change and delete; the second covers the role tree, group rules including
 * deleting a group with members, and department CRUD by code.
 */
package com.gitlab.fenteto.crp.gateway.security;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.gitlab.fenteto.crp.gateway.GatewayContextTest;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayGrantedAuthorities;

import com.jayway.jsonpath.JsonPath;

import java.util.ArrayList;
import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Users, groups, departments and the role tree through their APIs, as a user administrator. */
class UserManagementApiTest extends GatewayContextTest {

    /**
     * Attaches the user and a CSRF token to the given builder, then adds the JSON content type and
     * body only when json is not null, so GET and DELETE calls pass null.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
        request.with(user("useradmin").authorities(CRPGatewayGrantedAuthorities.USER, new SimpleGrantedAuthority("ROLE_501"),
                new SimpleGrantedAuthority("ROLE_502"), new SimpleGrantedAuthority("ROLE_503"))).with(csrf());
        return mockMvc.perform(json == null ? request : request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    @Test
    void usersAreCreatedListedReadUpdatedAndDeleted() throws Exception {
        String username = "user" + System.nanoTime() % 100000000;
        String body = "{\"username\":\"" + username + "\",\"password\":\"Start@1234\",\"email\":\"a@b.c\"}";
        // The create response must not echo the password; the id is held as a Number because
        // JsonPath returns whatever numeric type fits.
        Number id = JsonPath.read(call(post("/api/v1/user"), body).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.password").doesNotExist()).andReturn().getResponse().getContentAsString(), "$.data.id");
        // Posting the same body again gives 400 with UM07; a username with spaces gives UM08 with
        // a message starting Username.
        call(post("/api/v1/user"), body).andExpect(status().isBadRequest()).andExpect(jsonPath("$.respCode").value("UM07"));
        call(post("/api/v1/user"), "{\"username\":\"a b c\",\"password\":\"Start@1234\"}").andExpect(jsonPath("$.respCode").value("UM08"))
                .andExpect(jsonPath("$.respMsg", Matchers.startsWith("Username")));

        call(get("/api/v1/user?username=" + username), null).andExpect(jsonPath("$.data[0].id").value(id));
        call(put("/api/v1/user/" + id), "{\"email\":\"New@B.C\",\"status\":1}").andExpect(status().isOk());
        call(put("/api/v1/user/" + id), "{\"email\":\"new@b.c\",\"status\":1}").andExpect(jsonPath("$.respCode").value("UM05"));
        call(get("/api/v1/user/" + id), null).andExpect(jsonPath("$.data.email").value("new@b.c"));
        // Status 0 makes the user appear in the status=0 listing; after delete, reading the id
        // gives 404 with UM01.
        call(put("/api/v1/user/" + id + "/status"), "{\"status\":0}").andExpect(status().isOk());
        call(get("/api/v1/user?status=0"), null).andExpect(jsonPath("$.data[*].username", Matchers.hasItem(username)));
        call(delete("/api/v1/user/" + id), null).andExpect(status().isOk());
        call(get("/api/v1/user/" + id), null).andExpect(status().isNotFound()).andExpect(jsonPath("$.respCode").value("UM01"));
    }

    @Test
    void groupsDepartmentsAndTheRoleTree() throws Exception {
        // The role tree has a nodes array of length 9 and a roles list that includes ids 501, 801
        // and 999.
        call(get("/api/v1/role"), null).andExpect(jsonPath("$.data.nodes.length()").value(9))
                .andExpect(jsonPath("$.data.roles[*].id", Matchers.hasItems(501, 801, 999)));

        String name = "group" + System.nanoTime() % 100000000;
        Number id = JsonPath.read(call(post("/api/v1/group"), "{\"groupName\":\"" + name + "\",\"permissionIds\":[501,502]}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.data.id");
        // Reusing a group name gives UM15 even with other permissions; updating with the same name
        // and the same permissions in another order gives UM14, and only the change to 503
        // succeeds and reads back as exactly [503].
        call(post("/api/v1/group"), "{\"groupName\":\"" + name + "\",\"permissionIds\":[503]}").andExpect(jsonPath("$.respCode").value("UM15"));
        call(put("/api/v1/group/" + id), "{\"groupName\":\"" + name + "\",\"permissionIds\":[502,501]}")
                .andExpect(jsonPath("$.respCode").value("UM14"));
        call(put("/api/v1/group/" + id), "{\"groupName\":\"" + name + "\",\"permissionIds\":[503]}").andExpect(status().isOk());
        call(get("/api/v1/group/" + id), null).andExpect(jsonPath("$.data.permissionIds").value(Matchers.contains(503)));
        call(get("/api/v1/group"), null).andExpect(jsonPath("$.data[*].groupName", Matchers.hasItem(name)));
        // a group with members is deleted; they keep their other groups
        Number other = JsonPath.read(call(post("/api/v1/group"), "{\"groupName\":\"" + name + "b\",\"permissionIds\":[501]}")
                .andReturn().getResponse().getContentAsString(), "$.data.id");
        // Two users join both groups, so deleting the first group while it has members can be
        // checked.
        List<Number> members = new ArrayList<>();
        for (String member : List.of("x", "y")) {
            members.add(JsonPath.read(call(post("/api/v1/user"), "{\"username\":\"" + name + member
                    + "\",\"password\":\"Start@1234\",\"groupIds\":[" + id + "," + other + "]}")
                    .andReturn().getResponse().getContentAsString(), "$.data.id"));
        }
        call(delete("/api/v1/group/" + id), null).andExpect(status().isOk());
        // hasItem compares whole names, so the second group, whose name ends in b, cannot hide a
        // failure here.
        call(get("/api/v1/group"), null).andExpect(jsonPath("$.data[*].groupName", Matchers.not(Matchers.hasItem(name))));
        for (Number member : members) {
            // contains needs the exact list, so each member must keep only the second group.
            call(get("/api/v1/user/" + member), null).andExpect(jsonPath("$.data.groupIds").value(Matchers.contains(other)));
        }

        // Departments are addressed by code rather than a numeric id; after delete the code reads
        // 404.
        String code = "D" + System.nanoTime() % 100000000;
        call(post("/api/v1/department"), "{\"departmentCode\":\"" + code + "\",\"departmentName\":\"Credit\"}").andExpect(status().isOk());
        call(put("/api/v1/department/" + code), "{\"departmentCode\":\"" + code + "\",\"departmentName\":\"Risk\"}").andExpect(status().isOk());
        call(get("/api/v1/department/" + code), null).andExpect(jsonPath("$.data.departmentName").value("Risk"));
        call(get("/api/v1/department"), null).andExpect(jsonPath("$.data[*].departmentCode", Matchers.hasItem(code)));
        call(delete("/api/v1/department/" + code), null).andExpect(status().isOk());
        call(get("/api/v1/department/" + code), null).andExpect(status().isNotFound());
    }
}
