/*
 * Declares an empty subclass of the generic valued-enum converter, binding it to ActivityCategory
 * with Integer as the value type; TargetEnum names that same enum.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;

@TargetEnum(ActivityCategory.class)
public class ActivityCategoryConverter extends ValuedEnumAttributeConverter<ActivityCategory, Integer> {
}
