/*
 * Maps the department table; the code is the primary key and is set by the caller, since it is not
 * generated.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.entity;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A department, keyed by its code; users and uploads belong to one.
 */
@Entity
@Table(name = "CRP_DEPARTMENT_TBL")
@Data
public class Department {

    /**
     * Up to 10 characters, the same length as the department code column in the user table.
     */
    @Id
    @Column(name = "CODE", length = 10)
    private String code;

    @Column(name = "NAME", length = 35, nullable = false)
    private String name;

    @Column(name = "LAST_UPDATED_TIME")
    private Date lastUpdatedTime;

    @Column(name = "LAST_UPDATED_BY")
    private String lastUpdatedBy;
}
