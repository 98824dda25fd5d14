/*
 * Binds CRPMessageStatus, through TargetEnum, to the shared valued-enum attribute converter with
 * Integer codes; the class adds no members.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;

@TargetEnum(CRPMessageStatus.class)
public class CRPMessageStatusConverter extends ValuedEnumAttributeConverter<CRPMessageStatus, Integer> {

}
