package com.gitlab.fenteto.crp.gateway.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for indicating the target enum property type
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TargetEnum {

	/**
	 * Declaring target enum type.
	 * @return  target enum type.
	 */
	Class<? extends ValuedEnum<?>> value();
}
