/*
 * Converts user groups between the stored entity, the DTO used inside the gateway and the API
 * record types, each method building a new target object and returning null for null input. Entity
 * to DTO copies the id, name, audit fields and roles, with each Role copied field by field into a
 * new RoleDTO. Record to DTO keeps only the name (plus the id for an existing group) and turns
 * permission ids into role DTOs through toRoleDTOs. DTO to record goes back through toRoleIds, so
 * audit fields and role details do not reach the record.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Role;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserGroup;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.NewUserGroupRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupRecord;

import java.util.ArrayList;
import java.util.List;

public class UserGroupMapperImpl implements UserGroupMapper {

    /**
     * The role list is rebuilt as a new list of new RoleDTOs, so changing the DTO's list leaves
     * the entity's list alone.
     */
    @Override
    public UserGroupDTO toDTO(UserGroup group) {
        if ( group == null ) {
            return null;
        }

        UserGroupDTO userGroupDTO = new UserGroupDTO();

        userGroupDTO.setId( group.getId() );
        userGroupDTO.setName( group.getName() );
        // A null role list on the entity stays null on the DTO rather than becoming empty.
        userGroupDTO.setRoles( roleListToRoleDTOList( group.getRoles() ) );
        userGroupDTO.setLastUpdatedTime( group.getLastUpdatedTime() );
        userGroupDTO.setLastUpdatedBy( group.getLastUpdatedBy() );

        return userGroupDTO;
    }

    /**
     * The size of an Iterable is not known in advance, so the list grows as it goes; a null
     * element becomes a null entry because toDTO returns null for it.
     */
    @Override
    public List<UserGroupDTO> toDTOs(Iterable<UserGroup> groups) {
        if ( groups == null ) {
            return null;
        }

        List<UserGroupDTO> list = new ArrayList<UserGroupDTO>();
        for ( UserGroup userGroup : groups ) {
            list.add( toDTO( userGroup ) );
        }

        return list;
    }

    /**
     * A new group has no id yet, and the id and audit fields stay as a fresh UserGroupDTO leaves
     * them.
     */
    @Override
    public UserGroupDTO toDTO(NewUserGroupRecord groupDetail) {
        if ( groupDetail == null ) {
            return null;
        }

        UserGroupDTO userGroupDTO = new UserGroupDTO();

        userGroupDTO.setName( groupDetail.getGroupName() );
        // Permission ids are treated as role ids: for [3, 7] the result holds toRoleDTO(3) then
        // toRoleDTO(7), in the same order.
        userGroupDTO.setRoles( toRoleDTOs( groupDetail.getPermissionIds() ) );

        return userGroupDTO;
    }

    /**
     * Same as the new-group case, but the id is kept so the DTO refers to an existing group.
     */
    @Override
    public UserGroupDTO toDTO(UserGroupRecord groupDetail) {
        if ( groupDetail == null ) {
            return null;
        }

        UserGroupDTO userGroupDTO = new UserGroupDTO();

        userGroupDTO.setId( groupDetail.getId() );
        userGroupDTO.setName( groupDetail.getGroupName() );
        userGroupDTO.setRoles( toRoleDTOs( groupDetail.getPermissionIds() ) );

        return userGroupDTO;
    }

    /**
     * A null list gives null and an empty list gives an empty list; each id goes through toRoleDTO
     * in order.
     */
    @Override
    public List<RoleDTO> toRoleDTOs(List<Integer> roleIds) {
        if ( roleIds == null ) {
            return null;
        }

        List<RoleDTO> list = new ArrayList<RoleDTO>( roleIds.size() );
        for ( Integer integer : roleIds ) {
            list.add( toRoleDTO( integer ) );
        }

        return list;
    }

    /**
     * The reverse of toRoleDTOs: each RoleDTO goes through toRoleId, keeping order and size.
     */
    @Override
    public List<Integer> toRoleIds(List<RoleDTO> roles) {
        if ( roles == null ) {
            return null;
        }

        List<Integer> list = new ArrayList<Integer>( roles.size() );
        for ( RoleDTO roleDTO : roles ) {
            list.add( toRoleId( roleDTO ) );
        }

        return list;
    }

    /**
     * Only the id, name and role ids move to the record; the audit fields on the DTO are dropped.
     */
    @Override
    public UserGroupRecord toUserGroupRecord(UserGroupDTO group) {
        if ( group == null ) {
            return null;
        }

        UserGroupRecord userGroupRecord = new UserGroupRecord();

        userGroupRecord.setId( group.getId() );
        userGroupRecord.setGroupName( group.getName() );
        userGroupRecord.setPermissionIds( toRoleIds( group.getRoles() ) );

        return userGroupRecord;
    }

    /**
     * UserGroupData is filled through its add method one record per DTO, so an empty list gives an
     * empty UserGroupData, not null.
     */
    @Override
    public UserGroupData toUserGroupData(List<UserGroupDTO> groups) {
        if ( groups == null ) {
            return null;
        }

        UserGroupData userGroupData = new UserGroupData();

        for ( UserGroupDTO userGroupDTO : groups ) {
            userGroupData.add( toUserGroupRecord( userGroupDTO ) );
        }

        return userGroupData;
    }

    /**
     * Copies the four role fields one to one; a null role gives a null entry in the list built by
     * roleListToRoleDTOList.
     */
    protected RoleDTO roleToRoleDTO(Role role) {
        if ( role == null ) {
            return null;
        }

        RoleDTO roleDTO = new RoleDTO();

        roleDTO.setId( role.getId() );
        roleDTO.setNodeId( role.getNodeId() );
        roleDTO.setRequiredId( role.getRequiredId() );
        roleDTO.setName( role.getName() );

        return roleDTO;
    }

    protected List<RoleDTO> roleListToRoleDTOList(List<Role> list) {
        if ( list == null ) {
            return null;
        }

        List<RoleDTO> list1 = new ArrayList<RoleDTO>( list.size() );
        for ( Role role : list ) {
            list1.add( roleToRoleDTO( role ) );
        }

        return list1;
    }
}
