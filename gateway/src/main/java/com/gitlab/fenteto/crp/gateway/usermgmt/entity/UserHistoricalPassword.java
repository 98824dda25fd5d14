/*
 * Maps one past password hash of a user. The row is linked to the user only by the plain userId
 * column, not by a relation, so whoever writes it must set userId.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.entity;


import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A password hash a user had before, kept for the password history rule.
 */
@Entity
@Table(name = "CRP_USER_HISTORICAL_PASSWORD_TBL")
@Data
public class UserHistoricalPassword {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "USER_ID", nullable = false)
    private Long userId;

    @Column(name = "PASSWORD")
    private String password;

    /**
     * Required, so every row must be given a time when it is written.
     */
    @Column(name = "CREATION_TIME", nullable = false)
    private Date creationTime;
}
