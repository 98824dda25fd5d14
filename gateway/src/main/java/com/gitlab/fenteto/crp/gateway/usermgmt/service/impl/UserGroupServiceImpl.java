/*
 * Reads and writes UserGroup records through UserGroupDAO, resolves role ids through RoleDAO and
 * maps the entities with UserGroupMapper. Reads use the class-wide read-only transaction. Create,
 * update and delete each carry an @Approval action type and run in a new writable transaction that
 * rolls back on any Throwable. Group names must be unique, which is checked with
 * findUserGroupByName on create and on rename. Create, and update when roles are given, rebuild
 * the role list through setRolesByDTO, which compares sets of role ids to decide whether anything
 * changed.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.service.impl;

import com.gitlab.fenteto.crp.gateway.approval.annotation.Approval;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityData;
import com.gitlab.fenteto.crp.gateway.usermgmt.constant.UserManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.RoleDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.UserGroupDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.specification.UserGroupSpecification;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListUserGroupCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Role;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserGroup;
import com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct.UserGroupMapper;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IUserGroupService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * <p>
 * User Group Service Implementation. </p>
 */
@Service
@Transactional(readOnly = true)
public class UserGroupServiceImpl implements IUserGroupService {
	
	@Autowired
	private UserGroupDAO userGroupDAO;
	
	@Autowired
	private RoleDAO roleDAO;
	
	@Override
	public List<UserGroupDTO> listUserGroups(ListUserGroupCriteria criteria) {
		// The criteria become a JPA Specification so findAll returns only the matching groups.
		Specification<UserGroup> spec = new UserGroupSpecification(criteria);
		List<UserGroup> users = userGroupDAO.findAll(spec);
		return UserGroupMapper.MAPPER.toDTOs(users);
	}

	/**
	 * Builds a new entity from the name and roles only, so any id in the DTO is ignored. A null or
	 * empty roles list makes setRolesByDTO change nothing, and the group keeps the roles it was
	 * constructed with.
	 */
	@Override
	@Approval(value=ApprovalActionType.SYSTEM_CREATE_USER_GROUP, requiredRole="502")
	@Transactional(readOnly=false, propagation=Propagation.REQUIRES_NEW, rollbackFor=Throwable.class)
	public UserGroupDTO createUserGroup(UserGroupDTO newGroup) throws ServiceException {
		if(!StringUtils.hasText(newGroup.getName())) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "group name cannot be empty");
		}
		
		// Any group returned for the name counts as a duplicate.
		UserGroup exists = userGroupDAO.findUserGroupByName(newGroup.getName());
		if (exists != null) {
			throw new ServiceException(UserManagementApiResponseCode.GROUP_NAME_DUPLICATED_ON_CREATE_OR_MODIFY_USER_GROUP, "group name exists");
		}
		UserGroup group = new UserGroup();
		group.setName(newGroup.getName());
		
		setRolesByDTO(group, newGroup.getRoles());
		group.setLastUpdatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
		group.setLastUpdatedTime(new Date());
		
		ActivityData activityData = ActivityData.getOrCreateInstance();
		activityData.setNewData(group);

		group = userGroupDAO.save(group);
		return UserGroupMapper.MAPPER.toDTO(group);
	}

	/**
	 * Returns null rather than throwing when no group has the id.
	 */
	@Override
	public UserGroupDTO getUserGroupById(long id) {
		Optional<UserGroup> result = userGroupDAO.findById(id);
		if(!result.isPresent()) {
			return null;
		}
		return UserGroupMapper.MAPPER.toDTO(result.get());
	}

	/**
	 * A null id in the DTO is accepted, but a non-null one must equal the path id. A blank name
	 * keeps the current name. Roles are replaced as a whole, so a null or empty roles list clears
	 * them, and callers must send the full list to keep the existing roles.
	 */
	@Override
	@Approval(value=ApprovalActionType.SYSTEM_UPDATE_USER_GROUP, requiredRole="502")
	@Transactional(readOnly=false, propagation=Propagation.REQUIRES_NEW, rollbackFor=Throwable.class)
	public boolean updateUserGroupById(Long id, UserGroupDTO update) throws ServiceException {
		if(id == null) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "id cannot be null");
		}
		
		Optional<UserGroup> result = userGroupDAO.findById(id);
		if(!result.isPresent()) {
			throw new ServiceException(UserManagementApiResponseCode.GROUP_NOT_FOUND);
		}
		UserGroup group = result.get();
		
		boolean hasChanges = false;
		ActivityData activityData = ActivityData.getOrCreateInstance();
		// The original entity is recorded before the id and name checks, so it is set even when
		// one of them throws.
		activityData.setOriginalData(group);

		if(update.getId() != null && !update.getId().equals(id)) {
			throw new ServiceException(UserManagementApiResponseCode.ID_MISMATCH_ON_UPDATE_GROUP);
		}
		// Keeping the group's own current name skips the duplicate lookup, which would otherwise
		// find the group itself.
		if(StringUtils.hasText(update.getName()) && !update.getName().equals(group.getName())) {
			UserGroup exists = userGroupDAO.findUserGroupByName(update.getName());
			if (exists != null) {
				throw new ServiceException(UserManagementApiResponseCode.GROUP_NAME_DUPLICATED_ON_CREATE_OR_MODIFY_USER_GROUP, "group name exists");
			}
			group.setName(update.getName());
			hasChanges = true;
		}
		// Example: a group holding roles 1 and 2 given roles [2,1] gets false from setRolesByDTO.
		// Given [] or null, its roles become null and hasChanges is true. A group with no roles
		// given null changes nothing.
		if(update.getRoles() != null && !update.getRoles().isEmpty()) {
			boolean roleChanged = setRolesByDTO(group, update.getRoles());
			hasChanges = hasChanges || roleChanged;
		} else if (group.getRoles() != null && !group.getRoles().isEmpty()) {
			group.setRoles(null);
			hasChanges = true;
		}
		// The audit stamp and the save happen only when the name or the roles changed.
		if(hasChanges) {
			group.setLastUpdatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
			group.setLastUpdatedTime(new Date());
			activityData.setNewData(group);
			userGroupDAO.save(group);
		}
		return hasChanges;
	}
	
	@Override
	@Approval(value=ApprovalActionType.SYSTEM_DELETE_USER_GROUP, requiredRole="502", approvalRequestIdPattern="USER_GROUP_{0}")
	@Transactional(readOnly=false, propagation=Propagation.REQUIRES_NEW, rollbackFor=Throwable.class)
	public boolean deleteUserGroupById(Long id) throws ServiceException {
		// A null id is a parameter error, but an unknown id returns false instead of throwing.
		if(id == null) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "id cannot be null");
		}
		
		Optional<UserGroup> result = userGroupDAO.findById(id);
		if(!result.isPresent()) {
			return false;
		}

		UserGroup group = result.get();
		ActivityData activityData = ActivityData.getOrCreateInstance();
		activityData.setOriginalData(group);

		userGroupDAO.delete(group);
		return true;
	}
	
	/**
	 * Replaces the group's roles with those whose ids appear in dtos and returns whether the id
	 * set differed. The comparison uses sets, so order and repeats don't count: [1,2] against
	 * [2,1,1] returns false before any lookup. Only each RoleDTO's id is read, and findAllById
	 * leaves out ids with no matching role.
	 */
	private boolean setRolesByDTO(UserGroup group, List<RoleDTO> dtos) {
		boolean hasChanges = false;
		
		List<Integer> originalRoleIds = null;
		if (group.getRoles() != null && !group.getRoles().isEmpty()) {
			originalRoleIds = group.getRoles().stream().map(role -> role.getId()).collect(Collectors.toList());
		}
		List<Integer> roleIds = null;
		if(dtos != null && !dtos.isEmpty()) {
			roleIds = dtos.stream().map(role -> role.getId()).collect(Collectors.toList());
		}
		if (roleIds == null) {
			if (originalRoleIds != null) {
				// Reached only when the original roles were non-empty, so getRoles is not null
				// here.
				group.getRoles().clear();
				hasChanges = true;
			}
		} else {
			if (originalRoleIds != null) {
				Set<Integer> original = new HashSet<Integer>(originalRoleIds);
				Set<Integer> after = new HashSet<Integer>(roleIds);
				if (original.equals(after)) {
					return false;
				}
			}
			// Reached when the group had no roles or when the id sets differ.
			hasChanges = true;
			Iterable<Role> roles = roleDAO.findAllById(roleIds);
			// A group without a role collection gets a new list; otherwise the existing list is
			// emptied and refilled in place.
			if (group.getRoles() == null) {
				group.setRoles(new ArrayList<Role>());
			} else {
				group.getRoles().clear();
			}
			roles.forEach(role -> group.getRoles().add(role));
		}
		
		return hasChanges;
	}

}
