/*
 * Holds one untyped params value, with Lombok generating accessors, equality and toString.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ActivityContext {
    private Object   params;
}
