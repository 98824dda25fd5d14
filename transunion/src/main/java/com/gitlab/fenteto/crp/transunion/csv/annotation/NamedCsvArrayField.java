/*
 * Runtime field annotation linking a field to a named CSV column holding several items, with the
 * item class, an optional length bound and a formatter class.
 */
package com.gitlab.fenteto.crp.transunion.csv.annotation;

import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.TypeFormatter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface NamedCsvArrayField {
	String csvFieldName();

	// Left unset, the bound is the largest int value.
	int maxLength() default Integer.MAX_VALUE;

	Class<?> itemType();

	Class<? extends FieldFormatter> formatter() default TypeFormatter.class;

}
