/*
 * Specializes the shared ValuedEnumAttributeConverter for ApprovalStatus with Integer codes,
 * adding no members; @TargetEnum names the handled enum.
 */
package com.gitlab.fenteto.crp.gateway.approval.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;

@TargetEnum(ApprovalStatus.class)
public class ApprovalStatusConverter extends ValuedEnumAttributeConverter<ApprovalStatus, Integer> {

}
