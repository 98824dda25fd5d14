package com.gitlab.fenteto.crp.transunion.converter.formatter.annotation;

import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.TypeFormatter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for TransUnion records class field definitions.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TransUnionField {

    /**
     * Returns the defined id of the field
     * 
     * @return The id of the field
     */
    String id() default "";

    /**
     * Returns the defined maximum length of the field
     * 
     * @return The maximum length of the field
     */
    int maxLength() default Integer.MAX_VALUE;

    /**
     * Returns the defined fixed length of the field
     * 
     * @return The field length
     */
    int fixLength() default Integer.MIN_VALUE;

    /**
     * Returns the defined character used to pad the field
     * 
     * @return charater value
     */
    char paddingChar() default ' ';

    /**
     * Returns the defined pattern
     * 
     * @return String value
     */
    String pattern() default "";

    /**
     * Returns the defined padding alignment of the field (when the length of the data is less then the defined length)
     * 
     * @return which side to apply padding
     */
    Align align() default Align.LEFT;

    /**
     * Returns the defined order of the field
     * 
     * @return Order of field
     */
    int order() default Integer.MIN_VALUE;

    /**
     * Returns the defined formatter of the field
     * 
     * @return Class<? extends FieldFormatter> instance of a FieldFormatter
     */
    Class<? extends FieldFormatter> formatter() default TypeFormatter.class;

}
