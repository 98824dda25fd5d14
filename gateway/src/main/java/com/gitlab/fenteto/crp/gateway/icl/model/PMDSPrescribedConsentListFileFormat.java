package com.gitlab.fenteto.crp.gateway.icl.model;

/**
 * File format of a PMDS prescribed consent list, as the API shows it.
 */
public enum PMDSPrescribedConsentListFileFormat {
    CSV,
    OTH
}
