package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import java.util.ArrayList;

/**
 * A list of user groups, sent as a JSON array.
 */
public class UserGroupData extends ArrayList<UserGroupRecord> {

    private static final long serialVersionUID = -3146983521009476313L;
}
