/*
 * Service for listing, creating, reading, updating and deleting user groups. Groups are found by
 * their generated numeric id, and the methods that change them may throw ServiceException.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListUserGroupCriteria;

import java.util.List;

/**
 * User groups and the roles they grant.
 */
public interface IUserGroupService {

    List<UserGroupDTO> listUserGroups(ListUserGroupCriteria criteria);

    UserGroupDTO createUserGroup(UserGroupDTO newGroup) throws ServiceException;

    /**
     * Null when no group has this id.
     */
    UserGroupDTO getUserGroupById(long id);

    /**
     * Takes a boxed Long id, while getUserGroupById takes a primitive long.
     */
    boolean updateUserGroupById(Long id, UserGroupDTO update) throws ServiceException;

    boolean deleteUserGroupById(Long id) throws ServiceException;
}
