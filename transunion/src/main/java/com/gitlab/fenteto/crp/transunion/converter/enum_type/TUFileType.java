package com.gitlab.fenteto.crp.transunion.converter.enum_type;

import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDF10;
import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDF11;
import com.gitlab.fenteto.crp.transunion.converter.tuef.model.TUEF10;
import com.gitlab.fenteto.crp.transunion.converter.tuef.model.TUEF11;
import com.gitlab.fenteto.crp.transunion.converter.tuef.model.TUEF12;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponse11;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponse12;

/**
 * Kinds of TransUnion files, by the tag that starts their header. A response starts with "TUEF"
 * too, so fromCode("TUEF") gives TUEF.
 */
public enum TUFileType {
    TUDF("TUDF", TUVersion.VERSION_11),
    TUEF("TUEF", TUVersion.VERSION_12),
    TUEF_RESPONSE("TUEF", TUVersion.VERSION_12);

    private final String code;
    private final TUVersion latestSupportedVersion;

    TUFileType(String code, TUVersion latestSupportedVersion) {
        this.code = code;
        this.latestSupportedVersion = latestSupportedVersion;
    }

    public String getCode() {
        return code;
    }

    public TUVersion getLatestSupportedVersion() {
        return latestSupportedVersion;
    }

    /**
     * @throws IllegalArgumentException if no file type has this code
     */
    public static TUFileType fromCode(String code) {
        for (TUFileType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown TransUnion file type: " + code);
    }

    /**
     * The record class for one version of this file type, or null when the version has none.
     */
    public Class<?> getModelClass(TUVersion version) {
        switch (this) {
            case TUDF:
                return version == TUVersion.VERSION_10 ? TUDF10.class
                        : version == TUVersion.VERSION_11 ? TUDF11.class : null;
            case TUEF:
                return version == TUVersion.VERSION_10 ? TUEF10.class
                        : version == TUVersion.VERSION_11 ? TUEF11.class : TUEF12.class;
            default:
                return version == TUVersion.VERSION_11 ? TUEFResponse11.class
                        : version == TUVersion.VERSION_12 ? TUEFResponse12.class : null;
        }
    }
}
