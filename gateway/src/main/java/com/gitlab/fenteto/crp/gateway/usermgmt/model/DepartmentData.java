package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import java.util.ArrayList;

/**
 * A list of departments, sent as a JSON array.
 */
public class DepartmentData extends ArrayList<DepartmentRecord> {

    private static final long serialVersionUID = 5310720935474163912L;
}
