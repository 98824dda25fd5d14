package com.gitlab.fenteto.crp.transunion.converter.enum_type;

/**
 * Format versions of TransUnion files, as written in characters 4 and 5 of a header ("TUEF12").
 */
public enum TUVersion {
    VERSION_10("10"),
    VERSION_11("11"),
    VERSION_12("12");

    private final String versionCode;

    TUVersion(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * @throws IllegalArgumentException if the code is not a known version
     */
    public static TUVersion fromCode(String code) {
        for (TUVersion version : values()) {
            if (version.versionCode.equals(code)) {
                return version;
            }
        }
        throw new IllegalArgumentException("Unknown TransUnion version: " + code);
    }

    /**
     * A version is supported for a file type when the type has a model class for it.
     */
    public boolean isSupportedFor(TUFileType fileType) {
        return fileType.getModelClass(this) != null;
    }

    public boolean isAtLeast(TUVersion other) {
        return compareTo(other) >= 0;
    }
}
