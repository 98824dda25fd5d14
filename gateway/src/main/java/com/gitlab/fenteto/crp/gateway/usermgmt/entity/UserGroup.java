package com.gitlab.fenteto.crp.gateway.usermgmt.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.List;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A named group of roles; users get their roles through their groups.
 */
@Entity
@Table(name = "CRP_USER_GROUP_TBL")
@Data
public class UserGroup {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "NAME", length = 35, unique = true, nullable = false)
    private String name;

    @ManyToMany
    @JoinTable(name = "CRP_USER_GROUP_ROLE_TBL",
            joinColumns = @JoinColumn(name = "GROUP_ID"),
            inverseJoinColumns = @JoinColumn(name = "ROLE_ID"))
    private List<Role> roles;

    /**
     * The members, from the same join table as User.groups: mapped here too so that deleting the group
     * removes its membership rows. Not read.
     */
    @ManyToMany
    @JoinTable(name = "CRP_USER_USER_GROUP_TBL",
            joinColumns = @JoinColumn(name = "GROUP_ID"),
            inverseJoinColumns = @JoinColumn(name = "USER_ID"))
    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private List<User> users;

    @Column(name = "LAST_UPDATED_TIME")
    private Date lastUpdatedTime;

    @Column(name = "LAST_UPDATED_BY")
    private String lastUpdatedBy;
}
