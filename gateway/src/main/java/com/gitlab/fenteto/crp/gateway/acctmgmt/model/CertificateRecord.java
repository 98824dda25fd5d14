package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import java.util.ArrayList;

/**
 * The list of certificates a list response carries.
 */
public class CertificateRecord extends ArrayList<CertificateDetail> {
}
