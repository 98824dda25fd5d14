/*
 * Enumerates approval action types, each pairing a short code with a configuration property key. A
 * static map, built once at class initialization, indexes every constant by its code so that
 * fromCode can resolve incoming values. getCode supplies both the serialized JSON form and the
 * ValuedEnum value.
 */
package com.gitlab.fenteto.crp.gateway.approval.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum ApprovalActionType implements ValuedEnum<String> {

	// @formatter:off
    DATA_SUBMISSION_UPLOAD             ("DSUL","crp.gateway.approval.crp.data_submission.upload"),
    DATA_AMENDMENT_UPLOAD              ("DAUL","crp.gateway.approval.crp.data_amendment.upload"),
    INITIAL_DATA_LOAD_UPLOAD           ("IDUL","crp.gateway.approval.crp.initial_data_load.upload"),
    CREDIT_REPORT_ENQUIRY_UPLOAD       ("CRUL","crp.gateway.approval.crp.credit_report_enquiry.upload"),
    PMDS_DATA_SUBMISSION_UPLOAD        ("PDUL","crp.gateway.approval.crp.pmds_data_submission.upload"),
    PMDS_CREDIT_REPORT_ENQUIRY_UPLOAD  ("PCUL","crp.gateway.approval.crp.pmds_credit_report_enquiry.upload"),
    DATA_CORRECTION_REQUEST_REPLY      ("DCRR","crp.gateway.approval.crp.data_correction_request.reply"),
    PMDS_PRESCRIBED_CONSENT_LIST_REPLY ("PPCR","crp.gateway.approval.crp.pmds_prescribed_consent_list.reply"),
    PMDS_WITHDRAWAL_PRESCRIBED_CONSENT_LIST_REPLY("PWCR","crp.gateway.approval.crp.pmds_withdrawal_prescribed_consent_list.reply"),
    
    /* system admin service action types */
    
    SYSTEM_CREATE_USER                 ("SUSC","crp.gateway.approval.sys.user.create"),
    SYSTEM_UPDATE_USER                 ("SUSU","crp.gateway.approval.sys.user.update"),
    /**
     * SUSS and SUSD reuse the user-update property key, so a lookup by confPropKey cannot tell
     * status changes or deletions from updates; only the code and name differ.
     */
    SYSTEM_UPDATE_USER_STATUS          ("SUSS","crp.gateway.approval.sys.user.update"),
    SYSTEM_DELETE_USER                 ("SUSD","crp.gateway.approval.sys.user.update"),
    SYSTEM_CREATE_USER_GROUP           ("SUGC","crp.gateway.approval.sys.usgp.create"),
    SYSTEM_UPDATE_USER_GROUP           ("SUGU","crp.gateway.approval.sys.usgp.update"),
    /**
     * Group and department deletions likewise reuse their respective update keys.
     */
    SYSTEM_DELETE_USER_GROUP           ("SUGD","crp.gateway.approval.sys.usgp.update"),
    SYSTEM_CREATE_DEPARTMENT           ("SDPC","crp.gateway.approval.sys.dept.create"),
    SYSTEM_UPDATE_DEPARTMENT           ("SDPU","crp.gateway.approval.sys.dept.update"),
    SYSTEM_DELETE_DEPARTMENT           ("SDPD","crp.gateway.approval.sys.dept.update");

    // @formatter:on

    private static Map<String, ApprovalActionType> codeMap = new HashMap<String, ApprovalActionType>();

    static {
        // The map is filled here rather than in the constructor because enum constants are built
        // before static fields such as codeMap are initialized; all codes are distinct, and a
        // repeated code would silently replace the earlier entry.
        for (ApprovalActionType v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    @Getter
    private String confPropKey;

    private ApprovalActionType(String code, String confPropKey) {
        this.code = code;
        this.confPropKey = confPropKey;
    }

    @Override
    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Returns null, not an exception, for a null or unknown code such as "XXXX".
     */
    @JsonCreator
    public static ApprovalActionType fromCode(String code) {
        return codeMap.get(code);
    }

    /**
     * Gives the name plus code, e.g. "SYSTEM_DELETE_USER [SUSD]".
     */
    public String toString() {
        return name() + " [" + code + "]";
    }
}
