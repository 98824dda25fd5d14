/*
 * Decides whether an action needs approval and records pending approval requests.
 * checkRequiredApproval lets super users skip approval and otherwise reads a boolean setting keyed
 * by the action type. The two create methods build a PENDING entity stamped with the current time,
 * save it through the DAO and map the saved entity back to a DTO. Each create method runs in its
 * own new transaction, while the class default is read-only.
 */
package com.gitlab.fenteto.crp.gateway.approval.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.approval.dao.ApprovalRequestDAO;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestReferenceDTO;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequest;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequestReference;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.mapstruct.ApprovalRequestMapper;
import com.gitlab.fenteto.crp.gateway.approval.service.IApprovalService;
import com.gitlab.fenteto.crp.gateway.configuration.service.IPropertiesService;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.security.user.service.IUserAuthoritiesService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class ApprovalServiceImpl implements IApprovalService {

	private static final Logger log = LoggerFactory.getLogger(ApprovalServiceImpl.class);

	@Autowired
	private ObjectMapper objectMapper;

	@Autowired
	private IPropertiesService propertiesService;

	@Autowired
	private ApprovalRequestDAO approvalRequestDAO;

    @Autowired
    private IUserAuthoritiesService userAuthoritiesService;


	@Override
	public boolean checkRequiredApproval(ApprovalActionType type) {
        // The super-user check runs first, so the configuration setting is never read for super
        // users.
        if (userAuthoritiesService.isSuperUser()) {
            log.info("Super user does not require for approval process");
            return false;
        }

        // If the setting is not configured, the default of false means the action needs no
        // approval.
        return propertiesService.getBooleanProperty(type.getConfPropKey(), false);
    }

	@Override
	public boolean isApprovalRequestExist(String requestId) {
		ApprovalRequest request = approvalRequestDAO.findByRequestId(requestId);
		// A lookup that finds nothing returns null, which is reported here as absent.
		return request != null;
	}

	/**
	 * REQUIRES_NEW commits this insert separately from any caller transaction. Because
	 * noRollbackFor covers Throwable, no exception marks this transaction for rollback.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, noRollbackFor = Throwable.class)
	public ApprovalRequestDTO createUploadApprovalRequest(ApprovalRequestDTO request) {
		ApprovalRequest entity = new ApprovalRequest();

		entity.setRequestId(request.getRequestId());
		entity.setApprovalActionType(request.getApprovalActionType());
		// Upload requests store an upload reference id and no invocation reference, unlike
		// createApprovalRequest.
		entity.setUploadReferenceId(request.getUploadReferenceId());
		entity.setStatus(ApprovalStatus.PENDING);
		entity.setRequiredRole(request.getRequiredRole());
		entity.setDepartment(request.getDepartment());
		entity.setRequestUser(request.getRequestUser());
		entity.setCreatedTime(new Date());

		entity = approvalRequestDAO.save(entity);

		return ApprovalRequestMapper.MAPPER.toDTO(entity);
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, noRollbackFor = ServiceException.class)
	public ApprovalRequestDTO createApprovalRequest(ApprovalRequestDTO request) {
		ApprovalRequest entity = new ApprovalRequest();

		entity.setRequestId(request.getRequestId());
		entity.setApprovalActionType(request.getApprovalActionType());
		entity.setStatus(ApprovalStatus.PENDING);
		entity.setRequiredRole(request.getRequiredRole());
		entity.setDepartment(request.getDepartment());
		entity.setRequestUser(request.getRequestUser());
		entity.setCreatedTime(new Date());

		ApprovalRequestReferenceDTO ref = request.getApprovalRequestReference();
		if (ref != null) {
			ApprovalRequestReference approvalRequestReference = new ApprovalRequestReference();
			approvalRequestReference.setRequestId(ref.getRequestId());
			approvalRequestReference.setBean(ref.getBean());
			approvalRequestReference.setMethod(ref.getMethod());
			if (ref.getArgs() != null) {
				try {
					List<String> paramsList = new ArrayList<String>();
					List<String> paramClassesList = new ArrayList<String>();
					// Each argument is serialized to JSON on its own, and the list of those
					// strings is serialized again. For example, the arguments ("a", 5) give params
					// ["\"a\"","5"] and paramClasses ["java.lang.String","java.lang.Integer"].
					for (Object arg : ref.getArgs()) {
						paramsList.add(objectMapper.writeValueAsString(arg));
						paramClassesList.add(arg.getClass().getName());
					}

					approvalRequestReference.setParams(objectMapper.writeValueAsString(paramsList));
					approvalRequestReference.setParamClasses(objectMapper.writeValueAsString(paramClassesList));
				} catch (JsonProcessingException e) {
					// The checked Jackson exception is wrapped so that it can leave the method; it
					// is thrown before anything is saved.
					throw new IllegalArgumentException("Failed to serialize the arguments of the approval request", e);
				}
			}

			entity.setApprovalRequestReference(approvalRequestReference);

		}

		// The instance returned by save is the one mapped to the DTO.
		entity = approvalRequestDAO.save(entity);

		return ApprovalRequestMapper.MAPPER.toDTO(entity);
	}

}
