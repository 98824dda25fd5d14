/*
 * Marks a method with the category, type and action type of the activity it performs, plus an
 * optional message expression. Runtime retention lets reflection read these values.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.annotation;

import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActivityLog {

    ActivityCategory category();

    ActivityType type();

    ActivityActionType actionType();

    /**
     * This stays empty unless the method supplies an expression.
     */
    String messageExpression() default "";
}
