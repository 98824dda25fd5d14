/*
 * Runtime-retained marker: on a class it logs every public method, and on a method it logs only
 * that method, through HttpRequestAspect.
 */
package com.gitlab.fenteto.crp.gateway.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface HttpRequestLog {
}
