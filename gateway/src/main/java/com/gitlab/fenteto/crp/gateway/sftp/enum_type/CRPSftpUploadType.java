/*
 * Names each upload folder by a direction (submit or receive) plus a leaf folder, and lets callers
 * look a type up by its leaf name. Both lookup maps are filled once, in static blocks, keyed by
 * the leaf string.
 */
package com.gitlab.fenteto.crp.gateway.sftp.enum_type;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * CRPSftpUploadType:
 * </p>
 * <li>NEW:             SFTP submit/new directory</li>
 * <li>SUBMITTED:       SFTP submit/submitted directory</li>
 * <li>COMPLETED:       SFTP submit/completed directory</li>
 * <li>SUBMIT_ERROR:    SFTP submit/error directory</li>
 */
public enum CRPSftpUploadType {

    NEW(CRPFileDirection.SUBMIT, "new"),
    SUBMITTED(CRPFileDirection.SUBMIT, "submitted"),
    COMPLETED(CRPFileDirection.SUBMIT, "completed"),
    SUBMIT_ERROR(CRPFileDirection.SUBMIT, "error"),

    /**
     * RECEIVED_FILE has no leaf, so its path is just receive, and it is stored in codeMap under a
     * null key.
     */
    RECEIVED_FILE(CRPFileDirection.RECEIVE, null);

    private static Map<String, CRPSftpUploadType> codeMap;

    static {
        codeMap = new HashMap<>();
        for (CRPSftpUploadType v : CRPSftpUploadType.values()) {
            // HashMap accepts a null key, so fromType(null) returns RECEIVED_FILE; leaf names must
            // stay distinct, or a later constant replaces an earlier one.
            codeMap.put(v.type, v);
        }
    }

    private CRPFileDirection direction;
    private String type;

    CRPSftpUploadType(CRPFileDirection direction, String type) {
        this.direction = direction;
        this.type = type;
    }

    /**
     * <p>getPath.</p>
     *
     * @return a {@link String} object.
     */
    public String getPath() {
        // Paths.get joins with the platform separator, so SUBMIT_ERROR gives submit/error on
        // Unix-style systems.
        if (this.type != null) {
            return Paths.get(this.direction.getDirection(), this.type).toString();
        } else {
            return this.direction.getDirection();
        }
    }

    /**
     * <p>fromType.</p>
     *
     * @param type a {@link String} object.
     * @return a {@link CRPSftpUploadType} object.
     */
    public static CRPSftpUploadType fromType(String type) {
        // Matches exactly and is case-sensitive; an unknown name returns null.
        return codeMap.get(type);
    }

    enum CRPFileDirection {

        SUBMIT("submit"),
        RECEIVE("receive");

        private static Map<String, CRPFileDirection> codeMap;

        static {
            codeMap = new HashMap<>();
            for (CRPFileDirection v : CRPFileDirection.values()) {
                codeMap.put(v.direction, v);
            }
        }

        private String direction;

        CRPFileDirection(String direction) {
            this.direction = direction;
        }

        public String getDirection() {
            return this.direction;
        }

        public static CRPFileDirection fromDirection(String direction) {
            return codeMap.get(direction);
        }

    }

}
