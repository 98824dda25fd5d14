package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import java.util.ArrayList;

/**
 * A list of users, sent as a JSON array.
 */
public class UserData extends ArrayList<UserRecord> {

    private static final long serialVersionUID = 7265170563417652380L;
}
