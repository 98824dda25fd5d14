/*
 * Runtime-visible marker for classes, carrying no attributes, so reflection can detect marked
 * types.
 */
package com.gitlab.fenteto.crp.transunion.csv.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface NamedCSVRecord {

}
