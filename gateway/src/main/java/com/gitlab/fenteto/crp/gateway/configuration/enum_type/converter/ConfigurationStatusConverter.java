/*
 * Binds the generic ValuedEnumAttributeConverter to ConfigurationStatus with Integer values, and
 * @TargetEnum names that same enum; the class body is empty, so all conversion comes from the base
 * class.
 */
package com.gitlab.fenteto.crp.gateway.configuration.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;

@TargetEnum(ConfigurationStatus.class)
public class ConfigurationStatusConverter extends ValuedEnumAttributeConverter<ConfigurationStatus, Integer> {
}
