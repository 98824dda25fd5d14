/*
 * Implements UserMapper, building a new target object in every method and returning null for null
 * input. Entity to DTO copies every field, including the password value, and copies the groups
 * into new group DTOs whose roles are in turn copied into new role DTOs. Record to DTO passes the
 * status code through toUserStatus and the group ids through toUserGroupDTOs, so groups arrive as
 * id-only DTOs. DTO to record goes the other way, leaving the password out and reducing the status
 * to its code through userStatusCode.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Role;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.User;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserGroup;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.NewUserRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserRecord;

import java.util.ArrayList;
import java.util.List;

public class UserMapperImpl implements UserMapper {

    /**
     * Unlike toUserRecord, this keeps the password, so the DTO holds whatever value the entity
     * stores.
     */
    @Override
    public UserDTO toDTO(User entity) {
        if ( entity == null ) {
            return null;
        }

        UserDTO userDTO = new UserDTO();

        userDTO.setId( entity.getId() );
        userDTO.setUsername( entity.getUsername() );
        userDTO.setPassword( entity.getPassword() );
        userDTO.setChangePassword( entity.isChangePassword() );
        userDTO.setEmail( entity.getEmail() );
        userDTO.setStatus( entity.getStatus() );
        userDTO.setDepartmentCode( entity.getDepartmentCode() );
        // A deep copy: a new list of new group DTOs, each with its own new list of role DTOs.
        userDTO.setGroups( userGroupListToUserGroupDTOList( entity.getGroups() ) );
        userDTO.setLastLoginTime( entity.getLastLoginTime() );
        userDTO.setLastLoginIpAddress( entity.getLastLoginIpAddress() );
        userDTO.setLastUpdatedTime( entity.getLastUpdatedTime() );
        userDTO.setLastUpdatedBy( entity.getLastUpdatedBy() );
        userDTO.setLastPasswordUpdatedTime( entity.getLastPasswordUpdatedTime() );

        return userDTO;
    }

    /**
     * A null element in the Iterable gives a null entry, since toDTO returns null for it.
     */
    @Override
    public List<UserDTO> toDTOs(Iterable<User> entities) {
        if ( entities == null ) {
            return null;
        }

        List<UserDTO> list = new ArrayList<UserDTO>();
        for ( User user : entities ) {
            list.add( toDTO( user ) );
        }

        return list;
    }

    /**
     * A new user has no id, and the changePassword flag and login and audit fields stay as a fresh
     * UserDTO leaves them.
     */
    @Override
    public UserDTO toDTO(NewUserRecord details) {
        if ( details == null ) {
            return null;
        }

        UserDTO userDTO = new UserDTO();

        userDTO.setUsername( details.getUsername() );
        userDTO.setEmail( details.getEmail() );
        // The integer status code becomes a UserStatus only through toUserStatus, that is
        // UserStatus.fromCode.
        userDTO.setStatus( toUserStatus( details.getStatus() ) );
        userDTO.setDepartmentCode( details.getDepartmentCode() );
        // Group ids [1, 4] become two DTOs carrying only ids 1 and 4; names and roles are not
        // looked up here.
        userDTO.setGroups( toUserGroupDTOs( details.getGroupIds() ) );
        // The password stays plain; createUser hashes it once.
        userDTO.setPassword( details.getPassword() );

        return userDTO;
    }

    /**
     * The record's passwordExpiryDate is not copied, as the interface's mapping ignores it, so a
     * caller cannot set the expiry date through this path.
     */
    @Override
    public UserDTO toDTO(UserRecord details) {
        if ( details == null ) {
            return null;
        }

        UserDTO userDTO = new UserDTO();

        userDTO.setId( details.getId() );
        userDTO.setUsername( details.getUsername() );
        // A plain new password, if any; updateUserById hashes it.
        userDTO.setPassword( details.getPassword() );
        userDTO.setEmail( details.getEmail() );
        userDTO.setStatus( toUserStatus( details.getStatus() ) );
        userDTO.setDepartmentCode( details.getDepartmentCode() );
        userDTO.setGroups( toUserGroupDTOs( details.getGroupIds() ) );

        return userDTO;
    }

    /**
     * Keeps order and size; a null id still yields a DTO whose id is null.
     */
    @Override
    public List<UserGroupDTO> toUserGroupDTOs(List<Long> groupIds) {
        if ( groupIds == null ) {
            return null;
        }

        List<UserGroupDTO> list = new ArrayList<UserGroupDTO>( groupIds.size() );
        for ( Long long1 : groupIds ) {
            list.add( toUserGroupDTO( long1 ) );
        }

        return list;
    }

    /**
     * Each code goes through toUserStatus in order, so the result matches the input in size.
     */
    @Override
    public List<UserStatus> toUserStatuses(List<Integer> statusCodes) {
        if ( statusCodes == null ) {
            return null;
        }

        List<UserStatus> list = new ArrayList<UserStatus>( statusCodes.size() );
        for ( Integer integer : statusCodes ) {
            list.add( toUserStatus( integer ) );
        }

        return list;
    }

    /**
     * Each DTO goes through toUserGroupId, which dereferences it, so a null element stops the
     * whole conversion with a NullPointerException.
     */
    @Override
    public List<Long> toUserGroupIds(List<UserGroupDTO> groups) {
        if ( groups == null ) {
            return null;
        }

        List<Long> list = new ArrayList<Long>( groups.size() );
        for ( UserGroupDTO userGroupDTO : groups ) {
            list.add( toUserGroupId( userGroupDTO ) );
        }

        return list;
    }

    /**
     * The password is never set on the record, so whatever the DTO holds stays inside the gateway.
     */
    @Override
    public UserRecord toUserRecord(UserDTO user) {
        if ( user == null ) {
            return null;
        }

        UserRecord userRecord = new UserRecord();

        userRecord.setId( user.getId() );
        userRecord.setUsername( user.getUsername() );
        userRecord.setEmail( user.getEmail() );
        // Any missing link, whether the DTO or its status, yields a null status on the record
        // instead of an exception.
        userRecord.setStatus( userStatusCode( user ) );
        userRecord.setDepartmentCode( user.getDepartmentCode() );
        userRecord.setGroupIds( toUserGroupIds( user.getGroups() ) );
        userRecord.setPasswordExpiryDate( user.getPasswordExpiryDate() );

        return userRecord;
    }

    /**
     * UserData is filled through add, one record per DTO, so an empty list gives an empty
     * UserData.
     */
    @Override
    public UserData toUserData(List<UserDTO> userList) {
        if ( userList == null ) {
            return null;
        }

        UserData userData = new UserData();

        for ( UserDTO userDTO : userList ) {
            userData.add( toUserRecord( userDTO ) );
        }

        return userData;
    }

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

    /**
     * Converts a group with the same field-by-field copy as UserGroupMapperImpl.toDTO(UserGroup),
     * including the audit fields.
     */
    protected UserGroupDTO userGroupToUserGroupDTO(UserGroup userGroup) {
        if ( userGroup == null ) {
            return null;
        }

        UserGroupDTO userGroupDTO = new UserGroupDTO();

        userGroupDTO.setId( userGroup.getId() );
        userGroupDTO.setName( userGroup.getName() );
        userGroupDTO.setRoles( roleListToRoleDTOList( userGroup.getRoles() ) );
        userGroupDTO.setLastUpdatedTime( userGroup.getLastUpdatedTime() );
        userGroupDTO.setLastUpdatedBy( userGroup.getLastUpdatedBy() );

        return userGroupDTO;
    }

    /**
     * Used only for an entity's groups; a null list stays null on the DTO rather than becoming
     * empty.
     */
    protected List<UserGroupDTO> userGroupListToUserGroupDTOList(List<UserGroup> list) {
        if ( list == null ) {
            return null;
        }

        List<UserGroupDTO> list1 = new ArrayList<UserGroupDTO>( list.size() );
        for ( UserGroup userGroup : list ) {
            list1.add( userGroupToUserGroupDTO( userGroup ) );
        }

        return list1;
    }

    /**
     * Walks the DTO, then its status, then the code, returning null at the first missing step; a
     * status whose getCode() gives 2 stores 2 in the record.
     */
    private Integer userStatusCode(UserDTO userDTO) {
        if ( userDTO == null ) {
            return null;
        }
        UserStatus status = userDTO.getStatus();
        if ( status == null ) {
            return null;
        }
        Integer code = status.getCode();
        if ( code == null ) {
            return null;
        }
        return code;
    }
}
