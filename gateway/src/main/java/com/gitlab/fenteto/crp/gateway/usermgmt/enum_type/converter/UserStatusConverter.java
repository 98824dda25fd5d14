package com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;

/**
 * Stores UserStatus as its integer code.
 */
@TargetEnum(UserStatus.class)
public class UserStatusConverter extends ValuedEnumAttributeConverter<UserStatus, Integer> {
}
