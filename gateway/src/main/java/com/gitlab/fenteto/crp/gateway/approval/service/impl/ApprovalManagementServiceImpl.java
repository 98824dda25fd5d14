/*
 * Manages maker-checker approval requests: it lists pending requests and their history, and
 * cancels, rejects or approves a pending request. The list methods first narrow the caller's
 * criteria according to the caller's authorities, then run a paged specification query. Reject and
 * approve first check that the checker is not the maker and holds the required role. Each of the
 * three actions copies the request into a history record with its outcome, saves that record and
 * deletes the pending request. An approval either queues the linked file upload or calls a stored
 * bean method through reflection.
 */
package com.gitlab.fenteto.crp.gateway.approval.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.approval.constant.ApprovalApiResponseCode;
import com.gitlab.fenteto.crp.gateway.approval.dao.ApprovalRequestDAO;
import com.gitlab.fenteto.crp.gateway.approval.dao.ApprovalRequestHistoryDAO;
import com.gitlab.fenteto.crp.gateway.approval.dao.specification.ApprovalRequestHistorySpecification;
import com.gitlab.fenteto.crp.gateway.approval.dao.specification.ApprovalRequestSpecification;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestHistoryDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.criteria.ListApprovalRequestCriteria;
import com.gitlab.fenteto.crp.gateway.approval.dto.criteria.ListApprovalRequestHistoryCriteria;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequest;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequestHistory;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequestReference;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ExecutionStatus;
import com.gitlab.fenteto.crp.gateway.approval.mapstruct.ApprovalRequestMapper;
import com.gitlab.fenteto.crp.gateway.approval.service.IApprovalManagementService;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayGrantedAuthorities;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayRoles;
import com.gitlab.fenteto.crp.gateway.security.user.service.IUserAuthoritiesService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * The class-level read-only transaction covers the list methods; the three state-changing methods
 * override it with read-write transactions.
 */
@Service
@Transactional(readOnly=true)
public class ApprovalManagementServiceImpl implements IApprovalManagementService {
	private static final Logger log = LoggerFactory.getLogger(ApprovalManagementServiceImpl.class);
	
	@Autowired
	private ObjectMapper objectMapper;
	
	/**
	 * Used only to look up the target bean when an approval replays a stored method call.
	 */
	@Autowired
	private ApplicationContext ctx;
	
	@Autowired
	private ApprovalRequestHistoryDAO approvalRequestHistoryDAO;

	@Autowired
	private ICRPFileUploadService crpFileUploadService;
	
	@Autowired
	private ApprovalRequestDAO approvalRequestDAO;
	
	@Autowired
	private IUserAuthoritiesService userAuthoritiesService;

	/**
	 * Returns the pending request or throws APPROVAL_REQUEST_DOES_NOT_EXIST, so callers never
	 * handle an empty result. MessageFormat applies number grouping, so an ID of 1234 shows as
	 * "1,234" in the message under an English locale.
	 */
	protected ApprovalRequest retrieveApprovalRequest(long id)
			throws ServiceException {
		Optional<ApprovalRequest> result = approvalRequestDAO.findById(id);
		if(!result.isPresent()) {
			throw new ServiceException(ApprovalApiResponseCode.APPROVAL_REQUEST_DOES_NOT_EXIST, MessageFormat.format("Approval request for ID [{0}] does not exist", id));
		}
		return result.get();
	}
	
	@Override
	public PageDTO<ApprovalRequestDTO> listApprovalRequests(
			ListApprovalRequestCriteria criteria) {
		// The passed criteria object is changed in place. Two separate checks apply. A caller
		// lacking both the APPROVAL role and the API authority sees only their own requests. Any
		// caller without API is also limited to their roles and department. For example, an
		// APPROVAL holder without API sees other users' requests, but only those within their
		// roles and department.
		if(!userAuthoritiesService.isUserContainAnyAuthorities(new String[] {
				CRPGatewayRoles.APPROVAL.getAuthorityName(),
				CRPGatewayGrantedAuthorities.API.getAuthority()
		})) {
			//Users without approval or API authority can only see their own requests
			criteria.setRequestUser(HttpAuthenticationUtils.getAuthorizedUsername());
		}
		List<String> roles = userAuthoritiesService.getUserRoles();
		// Replaces a null role list with an empty one, so the criteria never receives null.
		if(roles == null) {
			roles = Collections.emptyList();
		}
		if(!userAuthoritiesService.isUserContainAnyAuthorities(new String[] {
				CRPGatewayGrantedAuthorities.API.getAuthority(),
		})) {
			criteria.setRoles(roles);
			criteria.setDepartment(userAuthoritiesService.getUserDepartmentCode());
		}
		ApprovalRequestSpecification specification = new ApprovalRequestSpecification(criteria);
		// Orders newest first. PageRequest.of throws IllegalArgumentException for a negative page
		// or a size below one, so the criteria must carry valid paging values.
		Sort sort = Sort.by(Sort.Direction.DESC, new String[] {
				"createdTime"
		});
		Pageable pageable = PageRequest.of(criteria.getPage(), criteria.getSize(), sort);
		Page<ApprovalRequest> page = approvalRequestDAO.findAll(specification, pageable);
		// Converts each entity on the page through the mapper's toDTO.
		return PageDTO.fromPageWithMapper(page, ApprovalRequestMapper.MAPPER::toDTO);
	}

	@Override
	public PageDTO<ApprovalRequestHistoryDTO> listApprovalRequestHistories(
			ListApprovalRequestHistoryCriteria criteria) {
		// Applies the same authority-based narrowing as the pending-request listing, but to
		// history records.
		if(!userAuthoritiesService.isUserContainAnyAuthorities(new String[] {
				CRPGatewayRoles.APPROVAL.getAuthorityName(),
				CRPGatewayGrantedAuthorities.API.getAuthority()
		})) {
			//Users without approval or API authority can only see their own requests
			criteria.setRequestUser(HttpAuthenticationUtils.getAuthorizedUsername());
		}
		List<String> roles = userAuthoritiesService.getUserRoles();
		if(!userAuthoritiesService.isUserContainAnyAuthorities(new String[] {
				CRPGatewayGrantedAuthorities.API.getAuthority(),
		})) {
			criteria.setRoles(roles);
			criteria.setDepartment(userAuthoritiesService.getUserDepartmentCode());
		}
		ApprovalRequestHistorySpecification specification = new ApprovalRequestHistorySpecification(criteria);
		// Sorts by updatedTime, which the cancel, reject and approve methods set when they write
		// each history record, so the latest outcomes appear first.
		Sort sort = Sort.by(Sort.Direction.DESC, new String[] {
				"updatedTime"
		});
		Pageable pageable = PageRequest.of(criteria.getPage(), criteria.getSize(), sort);
		Page<ApprovalRequestHistory> page = approvalRequestHistoryDAO.findAll(specification, pageable);
		return PageDTO.fromPageWithMapper(page, ApprovalRequestMapper.MAPPER::toHistoryDTO);
	}
	
	/**
	 * Returns without checking when the request names no role. Otherwise the role is normalised to
	 * the ROLE_ form: "CHECKER" becomes "ROLE_CHECKER", and "ROLE_CHECKER" is left unchanged. An
	 * API authority passes at once, skipping the role and department checks. Any other caller
	 * needs that exact authority. When an upload is linked, the caller's department must also
	 * match the upload's department. Every path that does not return ends in
	 * CHECKER_DOES_NOT_CONTAIN_PREVILEGE, including an empty authority collection.
	 */
	protected void checkApprovalPrivilege(String roleRequired, Long uploadReferenceId) throws ServiceException {
		if(!StringUtils.hasText(roleRequired)) {
			return;
		}
		String authorityRequired;
		if(roleRequired.startsWith("ROLE_")) {
			authorityRequired = roleRequired;
		} else {
			authorityRequired = "ROLE_" + roleRequired;
		}
		Authentication authentication = HttpAuthenticationUtils.getAuthentication();
		if(authentication == null) {
			throw new ServiceException(ApprovalApiResponseCode.CHECKER_DOES_NOT_CONTAIN_PREVILEGE, "No authentication found");
		}
		Collection<? extends GrantedAuthority> authorities = authentication.getAuthorities();
		if(authorities != null && authorities.size() > 0) {
			//Allow super role
			if(authorities.contains(CRPGatewayGrantedAuthorities.API)) {
				return;
			}
			boolean hasAuthorities = authorities.stream()
					.anyMatch(auth -> authorityRequired.equals(auth.getAuthority()));
			if(hasAuthorities) {
				if(uploadReferenceId != null) {
					CRPFileUploadRequestDTO uploadRequest = crpFileUploadService.getCRPFileUploadRequestById(uploadReferenceId);
					if(uploadRequest == null) {
						throw new ServiceException(ApprovalApiResponseCode.INVALID_APPROVAL_REQUEST, MessageFormat.format("The upload reference ID [{0}] of the approval request is invalid", uploadReferenceId));
					}
					String departmentCode = uploadRequest.getDepartmentCode();
					// A blank department on the upload request skips the comparison, so any holder
					// of the role may act on it.
					if(StringUtils.hasText(departmentCode) && !departmentCode.equals(userAuthoritiesService.getUserDepartmentCode())) {
						throw new ServiceException(ApprovalApiResponseCode.CHECKER_DEPARTMENT_NOT_MATCH, "The department of the checker not matched with the upload request");
					}
				}
				return;
			}
		}
		throw new ServiceException(ApprovalApiResponseCode.CHECKER_DOES_NOT_CONTAIN_PREVILEGE, "Not sufficient privilege for user " + authentication.getName());
	}

	@Override
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED, rollbackFor=Throwable.class)
	public void cancelRequestById(long id) throws ServiceException {
		// Only the creator may cancel, and no role check is made. Cancelling writes a CANCELLED
		// history record with no approve user set. With rollbackFor=Throwable, any failure here
		// undoes the history save and the delete together.
		ApprovalRequest request = this.retrieveApprovalRequest(id);
		String cancelUser = HttpAuthenticationUtils.getAuthorizedUsername();
		// The stored request user must be non-null, since equals is called on it.
		if(!request.getRequestUser().equals(cancelUser)) {
			throw new ServiceException(ApprovalApiResponseCode.APPROVAL_REQUEST_CANNOT_BE_CANCELLED, "Only the creation user can cancel the request");
		}
		ApprovalRequestHistory history = ApprovalRequestMapper.MAPPER.toApprovalRequestHistory(request);
		history.setStatus(ApprovalStatus.CANCELLED);
		history.setUpdatedTime(new Date());
		Long uploadReferenceId = request.getUploadReferenceId();
		// An upload reference takes precedence over a method reference. A cancelled upload is
		// marked APPROVAL_REJECTED, the same mark a rejection gives it.
		if(uploadReferenceId != null) {
			approvalRequestHistoryDAO.save(history);
			approvalRequestDAO.delete(request);
			crpFileUploadService.markRecordStatusById(uploadReferenceId, MessageStatus.APPROVAL_REJECTED);
			return;
		}
		ApprovalRequestReference reference = request.getApprovalRequestReference();
		if(reference != null) {
			approvalRequestHistoryDAO.save(history);
			approvalRequestDAO.delete(request);
			return;
		}
		// Reached only when the request has neither an upload ID nor a method reference. Nothing
		// has been written at this point.
		throw new ServiceException(ApprovalApiResponseCode.INVALID_APPROVAL_REQUEST, "Invalid approval request");
	}
	
	@Override
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED, rollbackFor=Throwable.class)
	public void rejectRequestById(long id) throws ServiceException {
		ApprovalRequest request = this.retrieveApprovalRequest(id);
		String rejectUser = HttpAuthenticationUtils.getAuthorizedUsername();
		// This is the reverse of the cancel check: the rejecter must not be the creator.
		if(request.getRequestUser().equals(rejectUser)) {
			throw new ServiceException(ApprovalApiResponseCode.MAKER_CHECKER_CANNOT_BE_SAME, "Maker and checker cannot be the same");
		}
		Long uploadReferenceId = request.getUploadReferenceId();
		//Check privilege before update
		this.checkApprovalPrivilege(request.getRequiredRole(), uploadReferenceId);
		ApprovalRequestHistory history = ApprovalRequestMapper.MAPPER.toApprovalRequestHistory(request);
		history.setStatus(ApprovalStatus.REJECTED);
		// The rejecter is stored in the approve-user field, the same field an approval uses.
		history.setApproveUser(rejectUser);
		history.setUpdatedTime(new Date());
		if(uploadReferenceId != null) {
			approvalRequestHistoryDAO.save(history);
			approvalRequestDAO.delete(request);
			crpFileUploadService.markRecordStatusById(uploadReferenceId, MessageStatus.APPROVAL_REJECTED);
			return;
		}
		ApprovalRequestReference reference = request.getApprovalRequestReference();
		if(reference != null) {
			approvalRequestHistoryDAO.save(history);
			approvalRequestDAO.delete(request);
			return;
		}
		throw new ServiceException(ApprovalApiResponseCode.INVALID_APPROVAL_REQUEST, "Invalid approval request");
	}

	@Override
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED, noRollbackFor=Throwable.class)
	public void approveRequestById(long id) throws ServiceException {
		ApprovalRequest request = this.retrieveApprovalRequest(id);
		String approveUser = HttpAuthenticationUtils.getAuthorizedUsername();
		if(request.getRequestUser().equals(approveUser)) {
			throw new ServiceException(ApprovalApiResponseCode.MAKER_CHECKER_CANNOT_BE_SAME, "Maker and checker cannot be the same");
		}
		Long uploadReferenceId = request.getUploadReferenceId();
		//Check privilege before update
		this.checkApprovalPrivilege(request.getRequiredRole(), uploadReferenceId);
		ApprovalRequestHistory history = ApprovalRequestMapper.MAPPER.toApprovalRequestHistory(request);
		history.setStatus(ApprovalStatus.APPROVED);
		history.setApproveUser(approveUser);
		history.setUpdatedTime(new Date());
		if(uploadReferenceId != null) {
			// Upload approvals run nothing here. They only move the upload record to QUEUED and
			// stamp it with the approver.
			try {
				//For uploading, just mark the record status to be queued
				crpFileUploadService.markRecordStatusById(uploadReferenceId, MessageStatus.QUEUED);
				crpFileUploadService.markRecordApprovedUserNameById(uploadReferenceId, approveUser);
				history.setExecStatus(ExecutionStatus.SUCCESS);
			} catch (Throwable t) {
				history.setExecStatus(ExecutionStatus.FAILED);
				history.setExecErrorMessage(t.getMessage());
				// Java's precise rethrow lets the caught Throwable be rethrown under the method's
				// throws clause. The finally block still persists the FAILED history before the
				// exception leaves.
				throw t;
			} finally {
				approvalRequestHistoryDAO.save(history);
				approvalRequestDAO.delete(request);
			}
			return;
		}
		ApprovalRequestReference reference = request.getApprovalRequestReference();
		if(reference != null) {
			try {
				String bean = reference.getBean();
				String method = reference.getMethod();
				// Parameter types come from the runtime classes of the deserialized arguments, so
				// getMethod needs exact type matches. For example, a Long argument will not find a
				// method declared with primitive long. Likewise an ArrayList argument will not
				// find one declared with List.
				Object[] args = convertRequestArguments(reference.getParams(), reference.getParamClasses());
				Class<?>[] argClasses = getObjectClasses(args);
				if(log.isTraceEnabled()) {
					log.trace("Converted request arguments [{}]", Arrays.asList(args));
					log.trace("Request argument classes [{}]", Arrays.asList(argClasses));
				}
				Class<?> cls;
				try {
					// The stored bean string is a fully qualified class name. The context then
					// resolves the instance by type, and getBean fails unless exactly one bean of
					// that type exists.
					cls = Class.forName(bean);
					if(log.isTraceEnabled()) {
						log.trace("Found class [{}]", cls);
					}
				} catch (ClassNotFoundException e) {
					log.error("Bean class [{}] not found", bean, e);
					throw new ServiceException(ApprovalApiResponseCode.BEAN_CLASS_NOT_FOUND, "Class not found", e);
				}
				Object target;
				try {
					target = this.ctx.getBean(cls);
					if(log.isTraceEnabled()) {
						log.trace("Found instance [{}] for class [{}]", target, cls);
					}
				} catch (Throwable t) {
					log.error("Failed to obtain bean instance for class [{}]", bean, t);
					throw new ServiceException(ApprovalApiResponseCode.BEAN_INSTANCE_OBTAIN_ERROR, "Failed to obtain bean instance", t);
				}
				Method targetMethod;
				try {
					// getMethod finds only public methods, including inherited ones.
					targetMethod = cls.getMethod(method, argClasses);
				} catch (NoSuchMethodException e) {
					log.error("Method [{}] not found in class [{}]", method, cls);
					throw new ServiceException(ApprovalApiResponseCode.METHOD_NOT_FOUND, "Failed to obtain method", e);
				} catch (SecurityException e) {
					log.error("Failed to obtain method [{}]", method, e);
					throw new ServiceException(ApprovalApiResponseCode.FAILED_TO_OBTAIN_METHOD, "Failed to obtain method", e);
				}
				try {
					targetMethod.invoke(target, args);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error("Failed to invoke method [{}]", method, e);
					// The target's own exception arrives wrapped in InvocationTargetException. A
					// ServiceException is unwrapped so its specific response code reaches the
					// caller; any other cause is wrapped as FAILED_TO_EXECUTE_METHOD.
					if(e.getCause() != null && e.getCause() instanceof ServiceException) {
						throw (ServiceException) e.getCause();
					} else {
						throw new ServiceException(ApprovalApiResponseCode.FAILED_TO_EXECUTE_METHOD, "Failed to execute method", e);
					}
				}
				// Reached only after the invocation returns normally. The method's return value is
				// discarded.
				history.setExecStatus(ExecutionStatus.SUCCESS);
			} catch (Throwable t) {
				history.setExecStatus(ExecutionStatus.FAILED);
				history.setExecErrorMessage(t.getMessage());
				throw t;
			} finally {
				approvalRequestHistoryDAO.save(history);
				approvalRequestDAO.delete(request);
			}
			return;
		}
		throw new ServiceException(ApprovalApiResponseCode.INVALID_APPROVAL_REQUEST, "Invalid approval request");
	}

	/**
	 * Both inputs are JSON arrays of strings, and each element of params is itself a JSON
	 * document. It is read into the class named at the same index. For example, params
	 * ["42","\"abc\""] with classes ["java.lang.Long","java.lang.String"] gives [42L, "abc"]. If
	 * either input is blank, no arguments are produced, so only a no-argument method can then be
	 * found.
	 */
	protected Object[] convertRequestArguments(String params, String paramClasses)
			throws ServiceException {
		if (StringUtils.hasText(params) && StringUtils.hasText(paramClasses)) {
			
			TypeReference<List<String>> type = new TypeReference<List<String>>() {};
			List<String> paramsList;
			try {
				paramsList = objectMapper.readValue(params, type);
			} catch (JsonProcessingException e1) {
				log.error("Failed to deserialize params to List");
				throw new ServiceException(ApprovalApiResponseCode.FAILED_TO_CONVERT_REQUEST_PARAMS, "Failed to deserialize params", e1);
			}
			List<String> paramClassesList;
			try {
				paramClassesList = objectMapper.readValue(paramClasses, type);
			} catch (JsonProcessingException e1) {
				log.error("Failed to deserialize paramClasses to List");
				throw new ServiceException(ApprovalApiResponseCode.FAILED_TO_CONVERT_REQUEST_PARAMS, "Failed to deserialize paramClasses", e1);
			}
			// A length mismatch is treated as a malformed request rather than a conversion
			// failure.
			if(paramsList.size() != paramClassesList.size()) {
				throw new ServiceException(ApprovalApiResponseCode.INVALID_APPROVAL_REQUEST, "Argument list and its corresponding class list lengths not matched");
			}
			Object[] args = new Object[paramsList.size()];
			for(int i=0; i< paramsList.size(); i++) {
				Class<?> paramCls;
				try {
					paramCls = Class.forName(paramClassesList.get(i));
				} catch (ClassNotFoundException e) {
					log.error("Param class [{}] not found", paramClassesList.get(i));
					throw new ServiceException(ApprovalApiResponseCode.FAILED_TO_CONVERT_REQUEST_PARAMS, "Param class not found", e);
				}
				try {
					// A param whose JSON is the literal null yields a null argument. The class
					// lookup in getObjectClasses then throws NullPointerException.
					args[i] = objectMapper.readValue(paramsList.get(i), paramCls);
				} catch (JsonProcessingException e) {
					log.error("Failed to deserialize param [{}] to type [{}]", paramsList.get(i), paramCls);
					throw new ServiceException(ApprovalApiResponseCode.FAILED_TO_CONVERT_REQUEST_PARAMS, "Failed to deserialize param to its type", e);
				}
			}
			return args;
		} else {
			return new Object[] {};
		}
	}
	
	/**
	 * Returns one runtime class per argument, in the same order. It requires every argument to be
	 * non-null, since getClass is called on each.
	 */
	protected Class<?>[] getObjectClasses(Object... args) {
		Class<?>[] classes = new Class<?>[args.length];
		for(int i=0; i< args.length; i++) {
			classes[i] = args[i].getClass();
		}
		return classes;
	}

}
