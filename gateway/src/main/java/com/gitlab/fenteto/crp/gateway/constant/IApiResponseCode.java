/*
 * Marks response codes as valued enums whose getCode yields a String.
 */
package com.gitlab.fenteto.crp.gateway.constant;

import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

public interface IApiResponseCode extends ValuedEnum<String> {
}
