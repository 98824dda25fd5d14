/*
 * Declares MapStruct conversions across three layers. The Role and RoleNode entities become
 * RoleDTO and RoleNodeDTO, and those DTOs become the model types RoleItem and model RoleNode. The
 * model RoleNode is written with its full package name because the entity RoleNode is imported
 * under the same simple name.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleNodeDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Role;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.RoleNode;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleItem;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface RoleMapper {

  RoleMapper MAPPER = Mappers.getMapper(RoleMapper.class);

  RoleDTO toDTO(Role role);

  List<RoleDTO> toDTOs(Iterable<Role> roles);

  /**
   * Overloads toDTO by parameter type, so a Role and a RoleNode each reach their own mapping.
   */
  RoleNodeDTO toDTO(RoleNode node);

  /**
   * Uses a different name because two toDTOs methods taking Iterable<Role> and Iterable<RoleNode>
   * would have the same erasure and fail to compile.
   */
  List<RoleNodeDTO> toNodeDTOs(Iterable<RoleNode> nodes);

  /**
   * Maps id, parentNodeId and name between properties of the same name.
   */
  @Mappings({
      @Mapping(source = "id", target = "id"),
      @Mapping(source = "parentNodeId", target = "parentNodeId"),
      @Mapping(source = "name", target = "name")
  })
  com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleNode toRoleNode(RoleNodeDTO node);

  List<com.gitlab.fenteto.crp.gateway.usermgmt.model.RoleNode> toRoleNodes(Iterable<RoleNodeDTO> nodes);

  /**
   * Maps id, nodeId, requiredId and name between properties of the same name.
   */
  @Mappings({
      @Mapping(source = "id", target = "id"),
      @Mapping(source = "nodeId", target = "nodeId"),
      @Mapping(source = "requiredId", target = "requiredId"),
      @Mapping(source = "name", target = "name")
  })
  RoleItem toRoleItem(RoleDTO role);

  List<RoleItem> toRoleItems(Iterable<RoleDTO> roles);
}
