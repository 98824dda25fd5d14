/*
 * Specializes the shared ValuedEnumAttributeConverter for ApprovalActionType with String codes; it
 * adds no members, and @TargetEnum names the enum it handles.
 */
package com.gitlab.fenteto.crp.gateway.approval.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;

@TargetEnum(ApprovalActionType.class)
public class ApprovalActionTypeConverter extends ValuedEnumAttributeConverter<ApprovalActionType, String> {

}
