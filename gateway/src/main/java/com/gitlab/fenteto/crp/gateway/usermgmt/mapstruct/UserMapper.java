/*
 * Declares the user conversions between the User entity, UserDTO and the API records
 * NewUserRecord, UserRecord and UserData. MAPPER holds the instance that Mappers.getMapper finds
 * for this interface, and the default methods supply the element conversions the mappings reuse: a
 * group id to an id-only group DTO and back, and a status code to UserStatus. The annotations fix
 * which fields cross each way; the password comes in from records but is never written out to a
 * UserRecord.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.User;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.NewUserRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserRecord;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface UserMapper {
    /**
     * Mappers.getMapper looks up the implementing class by the interface's name, so callers share
     * this one instance.
     */
    UserMapper MAPPER = Mappers.getMapper(UserMapper.class);

    UserDTO toDTO(User entity);

    List<UserDTO> toDTOs(Iterable<User> entities);

    @Mappings({
            // The password stays plain: UserServiceImpl.createUser hashes it. The status code goes
            // through toUserStatus, and group ids become id-only group DTOs.
            @Mapping(source = "username", target = "username"),
            @Mapping(source = "password", target = "password"),
            @Mapping(source = "email", target = "email"),
            @Mapping(source = "status", target = "status"),
            @Mapping(source = "departmentCode", target = "departmentCode"),
            @Mapping(source = "groupIds", target = "groups")
    })
    UserDTO toDTO(NewUserRecord details);

    @Mappings({
            // As for a new user, a password stays plain (updateUserById hashes it); the expiry
            // date is the service's, not the caller's.
            @Mapping(source = "groupIds", target = "groups"),
            @Mapping(target = "passwordExpiryDate", ignore = true)
    })
    UserDTO toDTO(UserRecord details);

    /**
     * Only the id is set: group 5 becomes a DTO with id 5 and no name or roles.
     */
    default UserGroupDTO toUserGroupDTO(Long groupId) {
        UserGroupDTO group = new UserGroupDTO();
        group.setId(groupId);
        return group;
    }

    List<UserGroupDTO> toUserGroupDTOs(List<Long> groupIds);

    /**
     * How a code, or a null code, becomes a status is left entirely to UserStatus.fromCode.
     */
    default UserStatus toUserStatus(Integer code) {
        return UserStatus.fromCode(code);
    }

    List<UserStatus> toUserStatuses(List<Integer> statusCodes);

    /**
     * Calls getId on the DTO directly, so a null element in a group list throws a
     * NullPointerException here.
     */
    default Long toUserGroupId(UserGroupDTO group) {
        return group.getId();
    }

    List<Long> toUserGroupIds(List<UserGroupDTO> groups);

    /**
     * The password is ignored so outbound records never carry it, and status.code flattens the
     * enum to its integer code.
     */
    @Mappings({
            @Mapping(source = "id", target = "id"),
            @Mapping(source = "username", target = "username"),
            @Mapping(source = "password", target = "password", ignore = true),
            @Mapping(source = "email", target = "email"),
            @Mapping(source = "status.code", target = "status"),
            @Mapping(source = "departmentCode", target = "departmentCode"),
            @Mapping(source = "groups", target = "groupIds"),
            @Mapping(source = "passwordExpiryDate", target = "passwordExpiryDate")
    })
    UserRecord toUserRecord(UserDTO user);

    /**
     * Built from toUserRecord for each DTO in turn.
     */
    UserData toUserData(List<UserDTO> userList);
}
