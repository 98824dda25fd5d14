package com.gitlab.fenteto.crp.gateway.usermgmt.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.ChangePasswordRequestDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListUserCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;

import java.util.List;

/**
 * Portal users: the user management API, the sign-in paths (lookup, failed-login count) and the
 * user's own password change. A DTO's password is the plain password; the service hashes it.
 */
public interface IUserService {

    List<UserDTO> listUsers(ListUserCriteria criteria);

    long createUser(UserDTO newUser) throws ServiceException;

    /**
     * Null when no user has this id.
     */
    UserDTO getUserById(long id);

    /**
     * Null when no user has this username.
     */
    UserDTO findUserByUsername(String username);

    boolean updateUserById(Long id, UserDTO update) throws ServiceException;

    boolean updateUserStatusById(Long id, UserStatus newStatus) throws ServiceException;

    boolean deleteUserById(Long id) throws ServiceException;

    void incrementLoginFailedCount(String username);

    void resetLoginFailedCount(String username);

    void changeUserPassword(ChangePasswordRequestDTO changeRequest) throws ServiceException;
}
