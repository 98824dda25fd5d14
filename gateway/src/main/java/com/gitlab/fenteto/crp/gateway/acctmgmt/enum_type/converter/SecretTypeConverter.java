package com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretType;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;

/**
 * Converter for secret type.
 */
@TargetEnum(SecretType.class)
public class SecretTypeConverter extends ValuedEnumAttributeConverter<SecretType, Integer> {
}
