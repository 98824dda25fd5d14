package com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;

/**
 * Converter for secret status.
 */
@TargetEnum(SecretStatus.class)
public class SecretStatusConverter extends ValuedEnumAttributeConverter<SecretStatus, Integer> {
}
