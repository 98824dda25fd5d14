/*
 * Manages user accounts by reading users with a computed password expiry, creating, updating,
 * deleting and changing the status of users, counting failed logins, and letting a user change
 * their own password against policy and recent history. Each read result goes through
 * processPasswordExpiryDate before it is returned. The creating and changing methods run in their
 * own new transactions and pass snapshots of the user to the shared ActivityData instance. The
 * three configured limits and the two validators are shared by every call.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.service.impl;

import com.gitlab.fenteto.crp.gateway.approval.annotation.Approval;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.encryption.utils.PasswordEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityData;
import com.gitlab.fenteto.crp.gateway.usermgmt.constant.UserManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.UserDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.UserGroupDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.UserHistoricalPasswordDAO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dao.specification.UserSpecification;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.ChangePasswordRequestDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserGroupDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListUserCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.User;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserGroup;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserHistoricalPassword;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;
import com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct.UserMapper;
import com.gitlab.fenteto.crp.gateway.usermgmt.policy.CRPPasswordValidator;
import com.gitlab.fenteto.crp.gateway.usermgmt.policy.UsernameValidator;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IUserService;
import com.gitlab.lormetec.common.date.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.passay.PasswordData;
import org.passay.RuleResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Read-only transactions are the class default, so each method that writes declares its own
 * writable transaction; the DependsOn makes Spring initialise the crpPropertiesService bean before
 * this one.
 */
@Service
@Transactional(readOnly = true)
@DependsOn(value = "crpPropertiesService")
public class UserServiceImpl implements IUserService {

	@Autowired
	private UserDAO userDAO;
	@Autowired
	private UserHistoricalPasswordDAO userHistoricalPasswordDAO;
	@Autowired
	private UserGroupDAO userGroupDAO;

	/**
	 * incrementLoginFailedCount locks an account once its count reaches this value; with the
	 * default 5, failures one to four only count and the fifth locks.
	 */
	@Value("${crp.gateway.user.max-login-attempts:5}")
	private int maxLoginFailedCount;
	/**
	 * A value of zero or less turns password expiry off, and getPasswordExpiryDateFrom then
	 * returns null for every user.
	 */
	@Value("${crp.gateway.user.password-validity-days:0}")
	private int passwordValidityDays;
	/**
	 * With zero or less, changeUserPassword gives the validator no earlier hashes, so reuse of an
	 * old password is not checked.
	 */
	@Value("${crp.gateway.user.historical-password-limit:0}")
	private int historicalPasswordLimit;

	/**
	 * Both validators are built here with new rather than injected, one pair per service instance.
	 */
	private UsernameValidator usernameValidator = new UsernameValidator();
	private CRPPasswordValidator passwordValidator = new CRPPasswordValidator();


	@Override
	public List<UserDTO> listUsers(ListUserCriteria criteria) {
		Specification<User> spec = new UserSpecification(criteria);
		List<User> users = userDAO.findAll(spec);
		return processPasswordExpiryDate(UserMapper.MAPPER.toDTOs(users));
	}

	@Approval(value = ApprovalActionType.SYSTEM_CREATE_USER, requiredRole = "501")
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Throwable.class)
	@Override
	public long createUser(UserDTO newUser) throws ServiceException {
		String username = newUser.getUsername();
		// hasText rejects null, empty and whitespace-only names alike.
		if (!StringUtils.hasText(username)) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "username cannot be empty");
		}
		// The duplicate check runs before the policy check, so an existing name reports a
		// duplicate even if it also breaks the policy.
		if (userDAO.findUserByUsername(username) != null) {
			throw new ServiceException(UserManagementApiResponseCode.USERNAME_DUPLICATED_ON_CREATE_USER, "username exists");
		}

		// The username alone is wrapped in PasswordData so the passay-style validator can apply
		// its rules to it; all rule messages are joined with newlines into one error.
		PasswordData passwordData = new PasswordData(username);
		RuleResult validateResult = usernameValidator.validate(passwordData);
		if (!validateResult.isValid()) {
			List<String> violationMessages = usernameValidator.getMessages(validateResult);
			throw new ServiceException(UserManagementApiResponseCode.USERNAME_VIOLATED_POLICY, String.join("\n", violationMessages));
		}

		User user = new User();
		user.setUsername(newUser.getUsername());
		// Every new account is stored with only the hash of the given password and with
		// changePassword set to true.
		user.setPassword(PasswordEncryptionUtils.hashPassword(newUser.getPassword()));
		user.setChangePassword(true);
		// Email is stored in lower case, and a missing status falls back to ACTIVE.
		user.setEmail(newUser.getEmail() != null ? newUser.getEmail().toLowerCase() : null);
		user.setStatus(newUser.getStatus() != null ? newUser.getStatus() : UserStatus.ACTIVE);
		user.setDepartmentCode(newUser.getDepartmentCode());
		// A new User has no group list yet, so a non-empty request makes setUserGroupsByDTO create
		// one, and an empty or null request leaves it unset.
		this.setUserGroupsByDTO(user, newUser.getGroups());
		user.setLastUpdatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
		user.setLastUpdatedTime(new Date());
		// The new user is handed to the activity record before save, so the record is filled even
		// if saving then fails.
		ActivityData activityData = ActivityData.getOrCreateInstance();
		activityData.setNewData(user);

		user = userDAO.save(user);
		Long userId = user.getId();
		// A save that returns no generated id is treated as a failed creation.
		if (userId == null) {
			throw new ServiceException(UserManagementApiResponseCode.FAILED_ON_CREATE_USER, "Failed on create user");
		}
		return userId;
	}

	@Override
	public UserDTO getUserById(long id) {
		Optional<User> result = userDAO.findById(id);
		// A missing id gives null rather than an error; callers must check for it.
		if (!result.isPresent()) {
			return null;
		}
		return processPasswordExpiryDate(UserMapper.MAPPER.toDTO(result.get()));
	}

	public UserDTO findUserByUsername(String username) {
		User result = userDAO.findUserByUsername(username);
		return processPasswordExpiryDate(UserMapper.MAPPER.toDTO(result));
	}

	@Approval(value = ApprovalActionType.SYSTEM_UPDATE_USER, requiredRole = "501")
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Throwable.class)
	@Override
	public boolean updateUserById(Long id, UserDTO update) throws ServiceException {
		if (id == null) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "id cannot be null");
		}
		Optional<User> result = userDAO.findById(id);
		if (!result.isPresent()) {
			throw new ServiceException(UserManagementApiResponseCode.USER_NOT_FOUND);
		}
		User user = result.get();

		boolean hasChanges = false;
		final Date now = new Date();
		ActivityData activityData = ActivityData.getOrCreateInstance();
		// The user as loaded is registered as the original before any field below is changed.
		activityData.setOriginalData(user);

		// The id inside the DTO may be left null, but if given it must match the path id.
		if (update.getId() != null && !update.getId().equals(id)) {
			throw new ServiceException(UserManagementApiResponseCode.ID_MISMATCH_ON_UPDATE_USER);
		}
		// The username can never be changed here; a blank one in the request is simply ignored.
		if (StringUtils.hasText(update.getUsername()) && !update.getUsername().equals(user.getUsername())) {
			throw new ServiceException(UserManagementApiResponseCode.USERNAME_MISMATCH_ON_UPDATE_USER);
		}
		// The current hash is archived as a history row and saved before the new hash replaces it,
		// and changePassword is set again so the user is flagged to change it.
		if (StringUtils.hasText(update.getPassword())) {
			UserHistoricalPassword historicalPassword = new UserHistoricalPassword();
			historicalPassword.setUserId(user.getId());
			historicalPassword.setPassword(user.getPassword());
			historicalPassword.setCreationTime(now);
			userHistoricalPasswordDAO.save(historicalPassword);
			user.setPassword(PasswordEncryptionUtils.hashPassword(update.getPassword()));
			user.setChangePassword(true);
			user.addHistoricalPassword(historicalPassword);
			user.setLastPasswordUpdatedTime(now);
			hasChanges = true;
		}
		// Email uses replace semantics: a blank value clears the stored one, so a stored address
		// with a null request email ends as null and counts as a change.
		if (StringUtils.hasText(update.getEmail())) {
			if (!update.getEmail().toLowerCase().equals(user.getEmail())) {
				user.setEmail(update.getEmail().toLowerCase());
				hasChanges = true;
			}
		} else if (StringUtils.hasText(user.getEmail())) {
			hasChanges = true;
			user.setEmail(null);
		}
		// Unlike email and department, a null status means keep the current status.
		if (update.getStatus() != null && !update.getStatus().equals(user.getStatus())) {
			user.setStatus(update.getStatus());
			hasChanges = true;
		}
		// Department follows the same replace rule as email, so a blank value clears it.
		if (StringUtils.hasText(update.getDepartmentCode())) {
			if (!update.getDepartmentCode().equals(user.getDepartmentCode())) {
				user.setDepartmentCode(update.getDepartmentCode());
				hasChanges = true;
			}
		} else if (user.getDepartmentCode() != null) {
			hasChanges = true;
			user.setDepartmentCode(null);
		}
		// A null or empty group list removes every group by setting the list to null.
		if (update.getGroups() != null && !update.getGroups().isEmpty()) {
			boolean groupChanged = this.setUserGroupsByDTO(user, update.getGroups());
			hasChanges = hasChanges || groupChanged;
		} else if (user.getGroups() != null && !user.getGroups().isEmpty()) {
			user.setGroups(null);
			hasChanges = true;
		}

		// The user is saved, and the activity record gets new data, only when some field really
		// changed; the return value reports this to the caller.
		if (hasChanges) {
			user.setLastUpdatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
			user.setLastUpdatedTime(now);
			activityData.setNewData(user);
			userDAO.save(user);
		}
		return hasChanges;
	}

	@Approval(
			value = ApprovalActionType.SYSTEM_UPDATE_USER_STATUS,
			requiredRole = "501",
			approvalRequestIdPattern = "USER_{0}"
	)
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Throwable.class)
	@Override
	public boolean updateUserStatusById(Long id, UserStatus newStatus) throws ServiceException {
		if (id == null) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "id cannot be null");
		}
		if (newStatus == null) {
			throw new ServiceException(UserManagementApiResponseCode.STATUS_NOT_PROVIDED_ON_UPDATE_USER_STATUS);
		}
		Optional<User> result = userDAO.findById(id);
		if (!result.isPresent()) {
			throw new ServiceException(UserManagementApiResponseCode.USER_NOT_FOUND);
		}
		User user = result.get();
		ActivityData activityData = ActivityData.getOrCreateInstance();
		activityData.setOriginalData(user);

		// Asking for the current status is a no-op that returns false and saves nothing.
		if (newStatus.equals(user.getStatus())) {
			return false;
		}

		user.setStatus(newStatus);
		// Any status change resets the failed login count, so unlocking a LOCKED user also
		// restarts the lockout count from zero.
		user.setFailedLoginCount(0);
		user.setLastUpdatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
		user.setLastUpdatedTime(new Date());
		userDAO.save(user);
		activityData.setNewData(user);
		return true;
	}

	@Approval(
			value = ApprovalActionType.SYSTEM_DELETE_USER,
			requiredRole = "501",
			approvalRequestIdPattern = "USER_{0}"
	)
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Throwable.class)
	@Override
	public boolean deleteUserById(Long id) throws ServiceException {
		if (id == null) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "id cannot be null");
		}
		Optional<User> result = userDAO.findById(id);
		// Unlike update, a missing user is not an error here: it gives false.
		if (!result.isPresent()) {
			return false;
		}
		User user = result.get();
		ActivityData activityData = ActivityData.getOrCreateInstance();
		activityData.setOriginalData(user);

		userDAO.delete(user);
		return true;
	}

	/**
	 * Sets the user's groups to those named by the DTO ids and returns whether membership changed.
	 * Ids are compared as sets, so order and duplicates are ignored: stored [1, 2] with request
	 * [2, 1, 1] returns false and touches nothing.
	 */
	private boolean setUserGroupsByDTO(User user, List<UserGroupDTO> dtos) {
		boolean hasChanges = false;
		List<Long> originalGroupIds = null;
		if (user.getGroups() != null && !user.getGroups().isEmpty()) {
			originalGroupIds = user.getGroups().stream().map(group -> group.getId()).collect(Collectors.toList());
		}
		List<Long> groupIds = null;
		if (dtos != null && !dtos.isEmpty()) {
			groupIds = dtos.stream().map(group -> group.getId()).collect(Collectors.toList());
		}

		// An empty request clears the stored groups in place, and counts as a change only if there
		// were any.
		if (groupIds == null) {
			if (originalGroupIds != null) {
				user.getGroups().clear();
				hasChanges = true;
			}
		} else {
			// With no stored groups there is nothing to compare, so any non-empty request is a
			// change.
			if (originalGroupIds != null) {
				// both groups are not null
				Set<Long> original = new HashSet<>(originalGroupIds);
				Set<Long> after = new HashSet<>(groupIds);
				if (original.equals(after)) {
					return false;
				}
			}

			hasChanges = true;
			// findAllById returns only the groups that exist, so unknown ids are dropped without
			// an error.
			Iterable<UserGroup> groups = userGroupDAO.findAllById(groupIds);
			// An existing list is cleared and refilled in place rather than replaced.
			if (user.getGroups() == null) {
				user.setGroups(new ArrayList<>());
			} else {
				user.getGroups().clear();
			}
			groups.forEach(group -> user.getGroups().add(group));
		}

		return hasChanges;
	}

	/**
	 * SUPPORTS joins the caller's transaction if there is one, and otherwise runs without one.
	 */
	@Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
	public void incrementLoginFailedCount(String username) {
		User user = userDAO.findUserByUsername(username);
		// An unknown username is ignored so failed logins for names that don't exist change
		// nothing.
		if (user == null) {
			return;
		}
		int failedCount = user.getFailedLoginCount() + 1;
		user.setFailedLoginCount(failedCount);
		// Once locked, further failures keep the status LOCKED while the count keeps climbing.
		if (failedCount >= this.maxLoginFailedCount) {
			user.setStatus(UserStatus.LOCKED);
		}
		userDAO.save(user);
	}

	@Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
	public void resetLoginFailedCount(String username) {
		User user = userDAO.findUserByUsername(username);
		if (user == null) {
			return;
		}

		// Only the counter is reset; a LOCKED status stays until updateUserStatusById changes it.
		user.setFailedLoginCount(0);
		userDAO.save(user);
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Throwable.class)
	@Override
	public void changeUserPassword(ChangePasswordRequestDTO changeRequest) throws ServiceException {
		if (!StringUtils.hasText(changeRequest.getUsername())) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "username cannot be empty");
		}
		final String originalPassword = changeRequest.getOriginalPassword();
		if (!StringUtils.hasText(originalPassword)) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "originalPassword cannot be empty");
		}
		final String newPassword = changeRequest.getNewPassword();
		if (!StringUtils.hasText(newPassword)) {
			throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "newPassword cannot be empty");
		}

		User user = userDAO.findUserByUsername(changeRequest.getUsername());
		if (user == null) {
			throw new ServiceException(UserManagementApiResponseCode.USER_NOT_FOUND);
		}

		// The original password is checked against the stored hash before any policy work.
		if (!PasswordEncryptionUtils.verifyPassword(originalPassword, user.getPassword())) {
			throw new ServiceException(UserManagementApiResponseCode.USER_PASSWORD_NOT_MATCH,
					"Password not matched"
			);
		}

		// The current hash is added to the user's history before validation, so it is among the
		// references: with a limit of 3 the new password is checked against it and the two most
		// recent older hashes.
		Date now = new Date();
		UserHistoricalPassword historicalPassword = new UserHistoricalPassword();
		historicalPassword.setUserId(user.getId());
		historicalPassword.setPassword(user.getPassword());
		historicalPassword.setCreationTime(now);
		user.addHistoricalPassword(historicalPassword);

		List<UserHistoricalPassword> historicalPasswords = user.getHistoricalPasswords();
		PasswordData passwordData = new PasswordData(user.getUsername(), changeRequest.getNewPassword());
		if (this.historicalPasswordLimit > 0) {
			List<UserHistoricalPassword> lastN = getLatestHistoricalPassword(historicalPasswords, this.historicalPasswordLimit);
			passwordData.setPasswordReferences(
					toPasswordReference(lastN)
			);
		}
		// A policy failure throws, and rollbackFor Throwable rolls back the new transaction.
		RuleResult validateResult = passwordValidator.validate(passwordData);
		if (!validateResult.isValid()) {
			List<String> violationMessages = passwordValidator.getMessages(validateResult);
			throw new ServiceException(UserManagementApiResponseCode.PASSWORD_VIOLATED_POLICY, String.join("\n", violationMessages));
		}

		// The history row is saved only after validation has passed.
		userHistoricalPasswordDAO.save(historicalPassword);
		user.setPassword(PasswordEncryptionUtils.hashPassword(newPassword));
		// A self-service change clears the changePassword flag and records the user as its own
		// updater.
		user.setChangePassword(false);
		user.setLastUpdatedBy(user.getUsername());
		user.setLastUpdatedTime(now);
		user.setFailedLoginCount(0);
		user.setLastPasswordUpdatedTime(now);

		userDAO.save(user);
	}

	/**
	 * Sorts the history by creation time, newest first, and keeps the first limit entries; a null
	 * list gives null.
	 */
	protected List<UserHistoricalPassword> getLatestHistoricalPassword(List<UserHistoricalPassword> historicalPasswords, int limit) {
		if (historicalPasswords == null) return null;

		return historicalPasswords.stream()
				.sorted((p1, p2) -> p2.getCreationTime().compareTo(p1.getCreationTime()))
				.limit(limit)
				.collect(Collectors.toList());
	}

	/**
	 * Wraps each stored hash as a passay HistoricalReference labelled bcrypt-history, keeping the
	 * order of the input list.
	 */
	protected List<PasswordData.Reference> toPasswordReference(List<UserHistoricalPassword> historicalPasswords) {
		if (historicalPasswords == null) return null;

		return historicalPasswords.stream()
				.map(p -> new PasswordData.HistoricalReference("bcrypt-history", p.getPassword()))
				.collect(Collectors.toList());
	}

	/**
	 * Sets the expiry on each DTO in place and collects them into a new list; a null list gives
	 * null.
	 */
	protected List<UserDTO> processPasswordExpiryDate(List<UserDTO> dtos) {
		if (dtos == null) return null;

		return dtos.stream()
				.map(this::processPasswordExpiryDate)
				.collect(Collectors.toList());
	}

	/**
	 * The expiry date is stored on the DTO as an Instant, or as null when expiry is turned off.
	 */
	protected UserDTO processPasswordExpiryDate(UserDTO dto) {
		if (dto == null) return null;

		Date expiryDate = getPasswordExpiryDateFrom(dto.getLastPasswordUpdatedTime());
		dto.setPasswordExpiryDate(expiryDate != null ? expiryDate.toInstant() : null);
		return dto;
	}

	/**
	 * With 90 validity days, a password last changed at time T expires at T plus 90 days. A user
	 * with no recorded change gets a date one day in the past, so the password already counts as
	 * expired.
	 */
	protected Date getPasswordExpiryDateFrom(Date date) {
		if (this.passwordValidityDays <= 0) {
			return null;
		} else if (date == null) {
			return DateUtils.addDays(new Date(), -1);
		} else {
			return DateUtils.addDays(date, this.passwordValidityDays);
		}
	}

}
