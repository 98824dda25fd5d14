/*
 * Reads and writes Department records through DepartmentDAO and maps the entities to DepartmentDTO
 * with DepartmentMapper. Reads run in the class-wide read-only transaction. Create, update and
 * delete each carry an @Approval action type and run in a new writable transaction that rolls back
 * on any Throwable. Each write hands the entity to the ActivityData instance before saving or
 * deleting, and create and update stamp the authenticated username and the current time.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.service.impl;

import com.gitlab.fenteto.crp.gateway.approval.annotation.Approval;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityData;
import com.gitlab.fenteto.crp.gateway.usermgmt.constant.UserManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.DepartmentDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.specification.DepartmentSpecification;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.DepartmentDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListDepartmentCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Department;
import com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct.DepartmentMapper;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IDepartmentService;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * <p>
 * Department Service Implementation. </p>
 */
@Service
@Transactional(readOnly = true)
public class DepartmentServiceImpl implements IDepartmentService {

	@Autowired
	private DepartmentDAO departmentDAO; 
	
	@Override
	public List<DepartmentDTO> listDepartments(ListDepartmentCriteria criteria) {
		// The criteria are turned into a JPA Specification so findAll returns only the matching
		// departments.
		Specification<Department> spec = new DepartmentSpecification(criteria);
		List<Department> users = departmentDAO.findAll(spec);
		return DepartmentMapper.MAPPER.toDTOs(users);
	}
	
	/**
	 * Builds a fresh entity instead of mapping the DTO, so only code and name come from the caller
	 * and the audit fields are always set here. REQUIRES_NEW suspends any caller transaction, and
	 * rollbackFor Throwable also rolls back on the checked ServiceException.
	 */
	@Override
	@Approval(value = ApprovalActionType.SYSTEM_CREATE_DEPARTMENT, requiredRole="503")
	@Transactional(readOnly=false, propagation=Propagation.REQUIRES_NEW, rollbackFor=Throwable.class)
	public DepartmentDTO createDepartment(DepartmentDTO newDepartment) throws ServiceException {
		// Only null is rejected here; an empty code string passes and goes on to the lookup.
		if(newDepartment.getCode() == null) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "departmentCode cannot be null");
		}
		if(!StringUtils.hasText(newDepartment.getName())) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "departmentName cannot be empty");
		}

		// The code is the primary key, so any existing row with it makes the request a duplicate.
		Optional<Department> result = departmentDAO.findById(newDepartment.getCode());
		if(result.isPresent()) {
			throw new ServiceException(UserManagementApiResponseCode.DUPLICATED_CODE_ON_CREATE_DEPARTMENT);
		}
		Department dept = new Department();
		dept.setCode(newDepartment.getCode());
		dept.setName(newDepartment.getName());
		dept.setLastUpdatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
		dept.setLastUpdatedTime(new Date());
		
		ActivityData activityData = ActivityData.getOrCreateInstance();
		activityData.setNewData(dept);

		// save returns the persisted instance, and that instance is what gets mapped back to the
		// caller.
		dept = departmentDAO.save(dept);
		return DepartmentMapper.MAPPER.toDTO(dept);
	}
	

	/**
	 * Returns null rather than throwing when no department has the code.
	 */
	@Override
	public DepartmentDTO getDepartmentByCode(String code) {
		Optional<Department> result = departmentDAO.findById(code);
		if(!result.isPresent()) {
			return null;
		}
		return DepartmentMapper.MAPPER.toDTO(result.get());
	}

	/**
	 * Only the name can change. A code in the DTO must be blank or equal to the path code, and a
	 * blank name leaves the name as it is. Returns true only when a save happened: renaming
	 * 'Sales' to 'Sales' returns false with no write, while 'Sales' to 'Ops' saves and returns
	 * true.
	 */
	@Override
	@Approval(value = ApprovalActionType.SYSTEM_UPDATE_DEPARTMENT, requiredRole="503")
	@Transactional(readOnly=false, propagation=Propagation.REQUIRES_NEW, rollbackFor=Throwable.class)
	public boolean updateDepartmentByCode(String code, DepartmentDTO update) throws ServiceException {
		Optional<Department> result = departmentDAO.findById(code);
		if(!result.isPresent()) {
			throw new ServiceException(UserManagementApiResponseCode.DEPARTMENT_NOT_FOUND);
		}
		Department dept = result.get();
		
		boolean hasChanges = false;
		ActivityData activityData = ActivityData.getOrCreateInstance();
		// The original entity is recorded before the code check, so it is set even when the
		// mismatch exception follows.
		activityData.setOriginalData(dept);

		if(StringUtils.hasText(update.getCode()) && !update.getCode().equals(code)) {
			throw new ServiceException(UserManagementApiResponseCode.CODE_MISMATCH_ON_UPDATE_DEPARTMENT);
		}
		if(StringUtils.hasText(update.getName()) && !update.getName().equals(dept.getName())) {
			dept.setName(update.getName());
			hasChanges = true;
		}
		// The audit stamp, the new-data record and the save all happen only when the name actually
		// changed.
		if(hasChanges) {
			dept.setLastUpdatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
			dept.setLastUpdatedTime(new Date());
			activityData.setNewData(dept);
			departmentDAO.save(dept);
		}
		return hasChanges;
	}

	/**
	 * Unlike update, a missing code is not an error here; false tells the caller that nothing was
	 * deleted.
	 */
	@Override
	@Approval(value=ApprovalActionType.SYSTEM_DELETE_DEPARTMENT, requiredRole="503", approvalRequestIdPattern="DEPARTMENT_{0}")
	@Transactional(readOnly=false, propagation=Propagation.REQUIRES_NEW, rollbackFor=Throwable.class)
	public boolean deleteDepartmentByCode(String code) throws ServiceException {
		Optional<Department> result = departmentDAO.findById(code);
		if(!result.isPresent()) {
			return false;
		}
		Department dept = result.get();
		
		ActivityData activityData = ActivityData.getOrCreateInstance();
		// The entity is recorded as original data before it is removed.
		activityData.setOriginalData(dept);

		departmentDAO.delete(dept);
		return true;
	}
	
	
}
