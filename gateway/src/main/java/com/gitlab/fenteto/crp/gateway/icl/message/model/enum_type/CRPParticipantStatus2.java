/*
 * Gives participant statuses a word-style JSON code, such as "Suspended", and links each one to
 * the matching one-letter CRPParticipantStatus. A value read in the word form can therefore be
 * turned into the letter form through getStatus.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum CRPParticipantStatus2 {
    NEW("New", CRPParticipantStatus.NEW),
    ACTIVE("Active", CRPParticipantStatus.ACTIVE),
    SUSPEND("Suspended", CRPParticipantStatus.SUSPEND),
    CLOSE("Closed", CRPParticipantStatus.CLOSE),
    MERGING("Merging", CRPParticipantStatus.MERGING);

    private static Map<String, CRPParticipantStatus2> codeMap;

    static {
        codeMap = new HashMap<>();
        for(CRPParticipantStatus2 v: CRPParticipantStatus2.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    /**
     * Each constant points to the CRPParticipantStatus of the same name; for example CLOSE reads
     * and writes "Closed" and maps to the status coded "C".
     */
    private CRPParticipantStatus status;

    CRPParticipantStatus2(String code, CRPParticipantStatus status) {
        this.code = code;
        this.status = status;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    public CRPParticipantStatus getStatus() {
        return status;
    }

    /**
     * Unknown or null words give null rather than an exception.
     */
    @JsonCreator
    public static CRPParticipantStatus2 fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }

}
