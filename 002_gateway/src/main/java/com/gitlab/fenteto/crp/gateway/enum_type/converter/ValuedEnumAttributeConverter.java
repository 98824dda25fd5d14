/*
 * Maps ValuedEnum attributes to and from a database column through their code. Writing returns the
 * enum's code. Reading takes the target enum type from the TargetEnum annotation on the concrete
 * subclass and calls that enum's public static fromCode method by reflection. Any failure on the
 * read path is logged and ends in a RuntimeException.
 */
package com.gitlab.fenteto.crp.gateway.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import javax.persistence.AttributeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base converter for the ValuedEnum type
 */
public abstract class ValuedEnumAttributeConverter<T extends ValuedEnum<K>, K> implements AttributeConverter<T, K> {

	private static final Logger log = LoggerFactory.getLogger(ValuedEnumAttributeConverter.class);

	@Override
	public K convertToDatabaseColumn(T attribute) {
		if (attribute == null) {
			return null;
		}
		return attribute.getCode();
	}

	@Override
	@SuppressWarnings("unchecked")
	public T convertToEntityAttribute(K dbValue) {
		if (dbValue == null) {
			return null;
		}
		
		Class<T> enumClass = null;
		try {
			// Without the annotation, anno is null and the next line throws the
			// NullPointerException caught below, which leaves enumClass null.
			TargetEnum anno = this.getClass().getAnnotation(TargetEnum.class);
			enumClass = (Class<T>) anno.value();
			Method fromCodeMethod = null;
			try {
				// The parameter type must match the value's runtime class exactly, so an Integer
				// column value needs fromCode(Integer), not fromCode(int).
				fromCodeMethod = enumClass.getMethod("fromCode", dbValue.getClass());
			} catch (NoSuchMethodException ex) {
				log.error("Enum [{}] does not contain method fromCode({})", 
					enumClass.getSimpleName(), dbValue.getClass().getSimpleName());
			}
			
			if (fromCodeMethod != null) {
				Object enumValue = null;
				try {
					enumValue = fromCodeMethod.invoke(null, dbValue);
					// A non-null result is returned only when its class is exactly the target
					// class; otherwise control falls through to the exception below.
					if (enumValue == null || enumValue.getClass() == enumClass) {
						return (T) enumValue;
					}
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error("Enum [{}] failed on executing method fromCode({})", 
						enumClass.getSimpleName(), dbValue.getClass().getSimpleName());
				}
			}
		} catch (NullPointerException npe) {
			log.error("Annotation not found for underlying converter: [{}]", this.getClass().getSimpleName());
		}
		
		String errorMsg;
		if (enumClass != null) {
			errorMsg = MessageFormat.format("Enum [{0}] occurs error when convertToEntityAttribute", 
					enumClass.getSimpleName());
		} else {
			errorMsg = MessageFormat.format("AttributeConverter [{0}] occurs system error when convertToEntityAttribute", 
					this.getClass().getSimpleName());
		}
		
		throw new RuntimeException(errorMsg);
	}
}
