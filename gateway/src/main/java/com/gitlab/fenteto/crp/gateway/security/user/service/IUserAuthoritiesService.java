/*
 * Declares lookups of a user's department code, authority names and role names, plus any-match and
 * super-user checks.
 */
package com.gitlab.fenteto.crp.gateway.security.user.service;

import java.util.List;

public interface IUserAuthoritiesService {

    String getUserDepartmentCode();

    List<String> getUserAuthorities();

    List<String> getUserRoles();

    boolean isUserContainAnyAuthorities(String... authorities);

    boolean isSuperUser();
}
