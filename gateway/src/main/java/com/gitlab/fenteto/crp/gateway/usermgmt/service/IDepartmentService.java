/*
 * Service for reading and changing departments by their code. The create, update and delete
 * methods may refuse with a ServiceException, and the read methods declare no checked exception.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.DepartmentDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListDepartmentCriteria;

import java.util.List;

/**
 * Departments, keyed by their code.
 */
public interface IDepartmentService {

    List<DepartmentDTO> listDepartments(ListDepartmentCriteria criteria);

    DepartmentDTO createDepartment(DepartmentDTO newDepartment) throws ServiceException;

    /**
     * Null when no department has this code.
     */
    DepartmentDTO getDepartmentByCode(String code);

    /**
     * Returns only a boolean outcome, not the changed department.
     */
    boolean updateDepartmentByCode(String code, DepartmentDTO update) throws ServiceException;

    boolean deleteDepartmentByCode(String code) throws ServiceException;
}
