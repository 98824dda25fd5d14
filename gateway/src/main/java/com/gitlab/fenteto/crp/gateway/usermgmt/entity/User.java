/*
 * Maps a portal user to its table, links it to groups through the user-group join table and to its
 * past passwords by USER_ID. This side only reads the historical password list, because its join
 * column is neither inserted nor updated here. New rows must therefore carry their own userId,
 * while removing a user also removes its rows. addHistoricalPassword only appends to the list in
 * memory.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.entity;

import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.converter.UserStatusConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A portal user: bcrypt password hash, status, department, groups (whose roles it holds) and the
 * login and password bookkeeping.
 */
@Entity
@Table(name = "CRP_USER_TBL")
@Data
public class User {

    /**
     * Generated by the database on insert, so it stays null until the entity is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "USERNAME", length = 35, unique = true, nullable = false)
    private String username;

    /**
     * Masked when the entity is written into an activity record.
     */
    @Column(name = "PASSWORD")
    private String password;

    /**
     * A primitive boolean, so a new entity starts at false and the column never holds null.
     */
    @Column(name = "CHANGE_PASSWORD", nullable = false)
    private boolean changePassword;

    @Column(name = "EMAIL")
    private String email;

    @Convert(converter = UserStatusConverter.class)
    @Column(name = "STATUS", nullable = false)
    private UserStatus status;

    @Column(name = "DEPARTMENT_CODE", length = 10)
    private String departmentCode;

    @ManyToMany
    @JoinTable(name = "CRP_USER_USER_GROUP_TBL",
            joinColumns = @JoinColumn(name = "USER_ID"),
            inverseJoinColumns = @JoinColumn(name = "GROUP_ID"))
    private List<UserGroup> groups;

    /**
     * A primitive int, so a new entity starts at 0 and the column never holds null.
     */
    @Column(name = "FAILED_LOGIN_COUNT", nullable = false)
    private int failedLoginCount;

    @Column(name = "LAST_LOGIN_TIME")
    private Date lastLoginTime;

    @Column(name = "LAST_LOGIN_IP_ADDRESS")
    private String lastLoginIpAddress;

    @Column(name = "LAST_UPDATED_TIME")
    private Date lastUpdatedTime;

    @Column(name = "LAST_UPDATED_BY")
    private String lastUpdatedBy;

    @Column(name = "LAST_PASSWORD_UPDATED_TIME")
    private Date lastPasswordUpdatedTime;

    /**
     * The rows are written through UserHistoricalPasswordDAO (their userId fills USER_ID); this side
     * only reads them, and removes them with the user.
     */
    @OneToMany(cascade = CascadeType.REMOVE)
    @JoinColumn(name = "USER_ID", insertable = false, updatable = false)
    private List<UserHistoricalPassword> historicalPasswords;

    /**
     * Creates the list on first use, because a new entity has none yet.
     */
    public void addHistoricalPassword(UserHistoricalPassword historicalPassword) {
        if (this.historicalPasswords == null) {
            this.historicalPasswords = new ArrayList<>();
        }
        this.historicalPasswords.add(historicalPassword);
    }
}
