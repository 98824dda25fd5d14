/*
 * Runtime field marker that makes NamedCSVParser store that field's CSV value untrimmed; unmarked
 * fields are trimmed.
 */
package com.gitlab.fenteto.crp.transunion.csv.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PreserveSpaces {
}
