/*
 * Binds MessageType, through TargetEnum, to the shared valued-enum attribute converter with String
 * codes; the class adds no members.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.converter.TargetEnum;
import com.gitlab.fenteto.crp.gateway.enum_type.converter.ValuedEnumAttributeConverter;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;

@TargetEnum(MessageType.class)
public class MessageTypeConverter extends ValuedEnumAttributeConverter<MessageType, String> {

}
