/*
 * Declares MapStruct conversions between the UserGroup entity, UserGroupDTO and the API model
 * types NewUserGroupRecord, UserGroupRecord and UserGroupData. On the model side a group's roles
 * are a list of Integer permission ids. On the DTO side they are a list of RoleDTO, and the two
 * default methods convert between them one element at a time. MAPPER holds the shared instance.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserGroup;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.NewUserGroupRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupRecord;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface UserGroupMapper {

  UserGroupMapper MAPPER = Mappers.getMapper(UserGroupMapper.class);

  UserGroupDTO toDTO(UserGroup group);

  List<UserGroupDTO> toDTOs(Iterable<UserGroup> group);

  @Mappings({
      // The groupName becomes the DTO name, and the permissionIds list becomes roles through
      // toRoleDTOs.
      @Mapping(source = "groupName", target = "name"),
      @Mapping(source = "permissionIds", target = "roles")
  })
  UserGroupDTO toDTO(NewUserGroupRecord record);

  @Mappings({
      // Same as the new-record mapping, but the record's id is carried over too.
      @Mapping(source = "id", target = "id"),
      @Mapping(source = "groupName", target = "name"),
      @Mapping(source = "permissionIds", target = "roles")
  })
  UserGroupDTO toDTO(UserGroupRecord record);

  /**
   * Builds a RoleDTO with only its id set, so [3, 7] becomes two DTOs with ids 3 and 7 and no
   * other fields.
   */
  default RoleDTO toRoleDTO(Integer roleId) {
    RoleDTO role = new RoleDTO();
    role.setId(roleId);

    return role;
  }

  List<RoleDTO> toRoleDTOs(List<Integer> roleIds);

  /**
   * The reverse of toRoleDTO: only the id is kept and every other RoleDTO field is dropped.
   */
  default Integer toRoleId(RoleDTO role) {
    return role.getId();
  }

  List<Integer> toRoleIds(List<RoleDTO> roles);

  @Mappings({
      // The DTO name and roles go to groupName and permissionIds, with roles reduced to ids
      // through toRoleIds.
      @Mapping(source = "id", target = "id"),
      @Mapping(source = "name", target = "groupName"),
      @Mapping(source = "roles", target = "permissionIds")
  })
  UserGroupRecord toUserGroupRecord(UserGroupDTO userGroupDTO);

  /**
   * Builds a UserGroupData from the list by turning each DTO into a UserGroupRecord.
   */
  UserGroupData toUserGroupData(List<UserGroupDTO> userGroups);
}
