/*
 * Binds UploadActionType, through TargetEnum, to the shared valued-enum attribute converter with
 * String codes, matching its five-letter codes; no members added.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;

@TargetEnum(UploadActionType.class)
public class UploadActionTypeConverter extends ValuedEnumAttributeConverter<UploadActionType, String> {

}
