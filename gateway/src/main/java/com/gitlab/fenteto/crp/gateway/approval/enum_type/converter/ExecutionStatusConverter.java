/*
 * Ties ExecutionStatus and its Integer codes to the shared ValuedEnumAttributeConverter without
 * adding members; @TargetEnum declares the enum being converted.
 */
package com.gitlab.fenteto.crp.gateway.approval.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ExecutionStatus;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;

@TargetEnum(ExecutionStatus.class)
public class ExecutionStatusConverter extends ValuedEnumAttributeConverter<ExecutionStatus, Integer> {

}
