package com.gitlab.fenteto.crp.gateway.usermgmt.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A permission, e.g. 501 for user management; the id is the one CRPGatewayRoles and the
 * "ROLE_&lt;id&gt;" authorities use. It hangs under a role node and may require another role.
 */
@Entity
@Table(name = "CRP_ROLE_TBL")
@Data
public class Role {

    @Id
    @Column(name = "ID")
    private Integer id;

    @Column(name = "NODE_ID")
    private Integer nodeId;

    @Column(name = "REQUIRED_ID")
    private Integer requiredId;

    @Column(name = "NAME", nullable = false)
    private String name;
}
