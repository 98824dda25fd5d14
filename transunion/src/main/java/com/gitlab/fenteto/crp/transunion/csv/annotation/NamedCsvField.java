/*
 * Runtime field annotation mapping a field to a named CSV column, with an optional pattern (empty
 * by default) and a formatter class defaulting to TypeFormatter, which chooses by data type.
 */
package com.gitlab.fenteto.crp.transunion.csv.annotation;

import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.TypeFormatter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface NamedCsvField {
	String csvFieldName();

	String pattern() default "";

	Class<? extends FieldFormatter> formatter() default TypeFormatter.class;

}
