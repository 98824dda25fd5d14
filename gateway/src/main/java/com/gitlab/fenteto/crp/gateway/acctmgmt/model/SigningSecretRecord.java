package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import java.util.ArrayList;

/**
 * The list of message signing keys a list response carries.
 */
public class SigningSecretRecord extends ArrayList<SigningSecret> {
}
