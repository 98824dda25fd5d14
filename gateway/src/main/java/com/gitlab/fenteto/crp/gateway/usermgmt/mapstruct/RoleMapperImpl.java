/*
 * Implements RoleMapper with plain field copies. Entity objects become DTOs, and DTOs become the
 * model RoleNode and RoleItem types. Each single-item method returns null for null input and
 * copies the same fields at each step. Each list method returns null for a null iterable,
 * otherwise a new ArrayList in source order with one entry per element, which is null where the
 * element is null.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleNodeDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Role;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.RoleNode;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleItem;

import java.util.ArrayList;
import java.util.List;

public class RoleMapperImpl implements RoleMapper {

  @Override
  public RoleDTO toDTO(Role role) {
    if (role == null) {
      return null;
    }

    RoleDTO roleDTO = new RoleDTO();
    // The id, node, required-role and name fields are copied as they are; no lookups or checks are
    // made on the referenced ids.
    roleDTO.setId(role.getId());
    roleDTO.setNodeId(role.getNodeId());
    roleDTO.setRequiredId(role.getRequiredId());
    roleDTO.setName(role.getName());

    return roleDTO;
  }

  @Override
  public List<RoleDTO> toDTOs(Iterable<Role> roles) {
    if (roles == null) {
      return null;
    }

    // The list keeps the iteration order of the source Iterable, which for a repository's findAll
    // result is whatever order the store returns.
    List<RoleDTO> list = new ArrayList<RoleDTO>();
    for (Role role : roles) {
      list.add(toDTO(role));
    }

    return list;
  }

  @Override
  public RoleNodeDTO toDTO(RoleNode node) {
    if (node == null) {
      return null;
    }

    RoleNodeDTO roleNodeDTO = new RoleNodeDTO();
    // The parent id is copied unchanged, so a root node keeps whatever parent value the entity
    // holds.
    roleNodeDTO.setId(node.getId());
    roleNodeDTO.setParentNodeId(node.getParentNodeId());
    roleNodeDTO.setName(node.getName());

    return roleNodeDTO;
  }

  @Override
  public List<RoleNodeDTO> toNodeDTOs(Iterable<RoleNode> nodes) {
    if (nodes == null) {
      return null;
    }

    List<RoleNodeDTO> list = new ArrayList<RoleNodeDTO>();
    for (RoleNode node : nodes) {
      // Goes through toDTO(RoleNode), not toDTO(Role), because overloads are chosen by the
      // element's static type.
      list.add(toDTO(node));
    }

    return list;
  }

  @Override
  public com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleNode toRoleNode(RoleNodeDTO node) {
    if (node == null) {
      return null;
    }

    // Fully qualified because the simple name RoleNode here refers to the imported entity class.
    com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleNode roleNode =
        new com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleNode();
    roleNode.setId(node.getId());
    roleNode.setParentNodeId(node.getParentNodeId());
    roleNode.setName(node.getName());

    return roleNode;
  }

  @Override
  public List<com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleNode> toRoleNodes(Iterable<RoleNodeDTO> nodes) {
    if (nodes == null) {
      return null;
    }

    List<com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleNode> list =
        new ArrayList<com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleNode>();
    // Each DTO becomes a model node through toRoleNode, so a null DTO gives a null entry in the
    // result.
    for (RoleNodeDTO roleNodeDTO : nodes) {
      list.add(toRoleNode(roleNodeDTO));
    }

    return list;
  }

  @Override
  public RoleItem toRoleItem(RoleDTO role) {
    if (role == null) {
      return null;
    }

    RoleItem roleItem = new RoleItem();
    // Copies the same four fields that toDTO(Role) took from the entity, so an item built from an
    // entity keeps every field it had.
    roleItem.setId(role.getId());
    roleItem.setNodeId(role.getNodeId());
    roleItem.setRequiredId(role.getRequiredId());
    roleItem.setName(role.getName());

    return roleItem;
  }

  @Override
  public List<RoleItem> toRoleItems(Iterable<RoleDTO> roles) {
    if (roles == null) {
      return null;
    }

    List<RoleItem> list = new ArrayList<RoleItem>();
    for (RoleDTO roleDTO : roles) {
      // Items follow the order of the source roles.
      list.add(toRoleItem(roleDTO));
    }

    return list;
  }
}
