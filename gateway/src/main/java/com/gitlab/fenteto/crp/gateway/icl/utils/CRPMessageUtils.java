package com.gitlab.fenteto.crp.gateway.icl.utils;

/**
 * The utility class for CRP message processing
 */
public class CRPMessageUtils {

}
