package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import java.util.ArrayList;

/**
 * The list of OAuth2 credentials a list response carries.
 */
public class OAuth2CredentialRecord extends ArrayList<OAuth2Credential> {
}
