/*
 * Declares an empty subclass of the generic valued-enum converter, binding it to ActivityStatus
 * with Integer as the value type; TargetEnum names that enum.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityStatus;

@TargetEnum(ActivityStatus.class)
public class ActivityStatusConverter extends ValuedEnumAttributeConverter<ActivityStatus, Integer> {
}
