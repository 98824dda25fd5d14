package com.gitlab.fenteto.crp.gateway.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A GenericApiResponse that carries its data as a type parameter.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GeneralApiResponse<T> extends GenericApiResponse {
    private T data;
}
