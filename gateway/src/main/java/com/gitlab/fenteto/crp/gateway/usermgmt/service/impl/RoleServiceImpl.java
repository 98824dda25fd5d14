/*
 * Read-only lookups that return every role and every role node from their DAOs, mapped to DTOs by
 * RoleMapper, with no filtering and no writes, all inside the class-wide read-only transaction.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.service.impl;

import com.gitlab.fenteto.crp.gateway.usermgmt.dao.RoleDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.RoleNodeDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleNodeDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct.RoleMapper;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IRoleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * Role Service Implementation. </p>
 */
@Service
@Transactional(readOnly = true)
public class RoleServiceImpl implements IRoleService {
	
	@Autowired
	private RoleDAO roleDAO;
	
	@Autowired
	private RoleNodeDAO roleNodeDAO;
	
	@Override
	public List<RoleDTO> listRoles() {
		return RoleMapper.MAPPER.toDTOs(roleDAO.findAll());
	}

	/**
	 * Role nodes come from their own DAO and are mapped with toNodeDTOs rather than toDTOs.
	 */
	@Override
	public List<RoleNodeDTO> listRoleNodes() {
		return RoleMapper.MAPPER.toNodeDTOs(roleNodeDAO.findAll());
	}
}
