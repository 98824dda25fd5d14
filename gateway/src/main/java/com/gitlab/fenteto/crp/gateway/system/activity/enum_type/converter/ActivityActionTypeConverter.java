/*
 * Declares an empty subclass of the generic valued-enum converter, binding it to
 * ActivityActionType with Integer as the value type; TargetEnum repeats that enum class.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;

@TargetEnum(ActivityActionType.class)
public class ActivityActionTypeConverter extends ValuedEnumAttributeConverter<ActivityActionType, Integer> {
}
