/*
 * Empty implementation that Mappers.getMapper instantiates; all behavior comes from the
 * interface's default methods.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

public class BaseCRPServiceResponseMapperImpl implements BaseCRPServiceResponseMapper {
}
