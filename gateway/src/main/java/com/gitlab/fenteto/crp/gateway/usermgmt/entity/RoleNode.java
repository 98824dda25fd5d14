package com.gitlab.fenteto.crp.gateway.usermgmt.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A node of the role tree (a menu area); roles hang under nodes, nodes under their parent node.
 */
@Entity
@Table(name = "CRP_ROLE_NODE_TBL")
@Data
public class RoleNode {

    @Id
    @Column(name = "ID")
    private Integer id;

    @Column(name = "PARENT_NODE_ID")
    private Integer parentNodeId;

    @Column(name = "NAME", nullable = false)
    private String name;
}
