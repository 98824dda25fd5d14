package com.gitlab.fenteto.crp.gateway.masker.annotation;

import com.gitlab.fenteto.crp.gateway.masker.serializer.DefaultDataMaskSerializer;
import com.gitlab.fenteto.crp.gateway.masker.serializer.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The data mask annotation for declaring masking for sensitive data.
 * <p>
 * <b>Note</b> <br/>
 * The mask annotation cannot be used to mask data of primitive data types.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface DataMask {
    // Instantiated through its no-arg constructor for every masked value written; must turn a
    // String into a String.
    Class<? extends Serializer<String>> value() default DefaultDataMaskSerializer.class;

}
