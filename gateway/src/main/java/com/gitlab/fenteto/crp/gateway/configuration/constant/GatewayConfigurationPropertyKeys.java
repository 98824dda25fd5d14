/*
 * Collects the gateway's dotted property-key strings as public constants, grouped by area: ICL
 * connection and integration, user login, SFTP, scheduler, realtime channel and approval flows.
 * Every key starts with "crp.gateway." and each group nests further prefixes beneath it. The class
 * holds no state and cannot be instantiated, so its constants are all it offers.
 */
package com.gitlab.fenteto.crp.gateway.configuration.constant;

public class GatewayConfigurationPropertyKeys {
    // ICL Connection and Integration
    public static final String PROP_KEY_ICL_CONN_HOST = "crp.gateway.icl.conn.crp.host";
    /**
     * Keys in this group share the prefix "crp.gateway.icl.conn.crp."; the string value is the
     * key, so renaming a constant is harmless but editing a value changes which property it names.
     */
    public static final String PROP_KEY_ICL_CONN_PROXY = "crp.gateway.icl.conn.crp.proxy";
    public static final String PROP_KEY_ICL_CONN_PROTOCOL = "crp.gateway.icl.conn.crp.protocol";
    public static final String PROP_KEY_ICL_CONN_PARTICIPANT_CODE = "crp.gateway.icl.conn.crp.participant_code";
    /**
     * The integration keys move to the "crp.gateway.integration." prefix and mix underscores
     * (api_key) with hyphens (token-url), so copy each one exactly instead of rebuilding it from a
     * naming pattern.
     */
    public static final String PROP_KEY_INWARD_API_KEY = "crp.gateway.integration.api_key";
    public static final String PROP_KEY_OAUTH2_TOKEN_URL = "crp.gateway.integration.oauth2.token-url";
    public static final String PROP_KEY_OAUTH2_VERIFY_URL = "crp.gateway.integration.oauth2.verify-url";
    public static final String PROP_KEY_OAUTH2_BUILTIN_CRP_CLIENT_ID = "crp.gateway.integration.oauth2.built-in.crp-client-id";
    public static final String PROP_KEY_OAUTH2_BUILTIN_CRP_CLIENT_SECRET = "crp.gateway.integration.oauth2.built-in.crp-client-secret";
    public static final String PROP_KEY_OAUTH2_BUILTIN_SIGNING_SECRET = "crp.gateway.integration.oauth2.built-in.signing-secret";

    // User Login
    public static final String PROP_KEY_MAX_LOGIN_ATTEMPTS = "crp.gateway.user.max-login-attempts";

    // SFTP
    public static final String PROP_KEY_SFTP_CONN_HOST = "crp.gateway.sftp.conn.host";
    /**
     * Host, user, password and remote-directory keys all sit under "crp.gateway.sftp.conn.".
     */
    public static final String PROP_KEY_SFTP_CONN_USER = "crp.gateway.sftp.conn.user";
    public static final String PROP_KEY_SFTP_CONN_PASSWORD = "crp.gateway.sftp.conn.password";
    public static final String PROP_KEY_SFTP_CONN_REMOTE_DIR = "crp.gateway.sftp.conn.remote-directory";

    // Scheduler
    public static final String PROP_KEY_SCHEDULER_DATA_SUBMISSION = "crp.gateway.scheduler.crp.dsul";
    /**
     * The two scheduler keys differ only in their last segment, dsul and crul, under
     * "crp.gateway.scheduler.crp.".
     */
    public static final String PROP_KEY_SCHEDULER_CREDIT_REPORT_ENQ = "crp.gateway.scheduler.crp.crul";

    // Realtime Channel
    public static final String PROP_KEY_ICL_REALTIME_CHANNEL_CRAOC_HOST = "crp.gateway.icl.conn.crp.realtime.craoc.host";
    /**
     * Realtime channel keys nest under the ICL connection prefix with "realtime.craoc." added, so
     * they share that prefix with the connection keys above.
     */
    public static final String PROP_KEY_ICL_REALTIME_CHANNEL_CRAOC_CLIENT_ID = "crp.gateway.icl.conn.crp.realtime.craoc.client-id";
    public static final String PROP_KEY_ICL_REALTIME_CHANNEL_CRAOC_CLIENT_SECRET = "crp.gateway.icl.conn.crp.realtime.craoc.client-secret";
    public static final String PROP_KEY_ICL_REALTIME_CHANNEL_CRAOC_SIGNING_SECRET = "crp.gateway.icl.conn.crp.realtime.craoc.signing-secret";

    // Approval Flow Configuration
    public static final String PROP_KEY_APPROVAL_CRP_DATA_SUBMISSION_UPLOAD = "crp.gateway.approval.crp.data_submission.upload";
    /**
     * Crp approval keys follow "crp.gateway.approval.crp.<flow>.<action>", where the action is
     * upload for the first six keys and reply for the last three.
     */
    public static final String PROP_KEY_APPROVAL_CRP_DATA_AMENDMENT_UPLOAD = "crp.gateway.approval.crp.data_amendment.upload";
    public static final String PROP_KEY_APPROVAL_CRP_INITIAL_DATA_LOAD_UPLOAD = "crp.gateway.approval.crp.initial_data_load.upload";
    public static final String PROP_KEY_APPROVAL_CRP_CREDIT_REPORT_ENQUIRY_UPLOAD = "crp.gateway.approval.crp.credit_report_enquiry.upload";
    public static final String PROP_KEY_APPROVAL_CRP_PMDS_DATA_SUBMISSION_UPLOAD = "crp.gateway.approval.crp.pmds_data_submission.upload";
    public static final String PROP_KEY_APPROVAL_CRP_PMDS_CREDIT_REPORT_ENQUIRY_UPLOAD = "crp.gateway.approval.crp.pmds_credit_report_enquiry.upload";
    public static final String PROP_KEY_APPROVAL_CRP_DATA_CORRECTION_REQUEST_REPLY = "crp.gateway.approval.crp.data_correction_request.reply";
    public static final String PROP_KEY_APPROVAL_CRP_PMDS_PRESCRIBED_CONSENT_LIST_REPLY = "crp.gateway.approval.crp.pmds_prescribed_consent_list.reply";
    public static final String PROP_KEY_APPROVAL_CRP_PMDS_WITHDRAWAL_PRESCRIBED_CONSENT_LIST_REPLY = "crp.gateway.approval.crp.pmds_withdrawal_prescribed_consent_list.reply";

    /**
     * System approval keys follow "crp.gateway.approval.sys.<entity>.<create|update>", with entity
     * user, usgp or dept, which gives one create key and one update key per entity.
     */
    public static final String PROP_KEY_APPROVAL_SYS_CREATE_USER = "crp.gateway.approval.sys.user.create";
    public static final String PROP_KEY_APPROVAL_SYS_UPDATE_USER = "crp.gateway.approval.sys.user.update";

    public static final String PROP_KEY_APPROVAL_SYS_CREATE_USER_GROUP = "crp.gateway.approval.sys.usgp.create";
    public static final String PROP_KEY_APPROVAL_SYS_UPDATE_USER_GROUP = "crp.gateway.approval.sys.usgp.update";

    public static final String PROP_KEY_APPROVAL_SYS_CREATE_DEPARTMENT = "crp.gateway.approval.sys.dept.create";
    public static final String PROP_KEY_APPROVAL_SYS_UPDATE_DEPARTMENT = "crp.gateway.approval.sys.dept.update";

    /**
     * Private, so no instance can be made outside the class; the constants are static and are read
     * through the class name.
     */
    private GatewayConfigurationPropertyKeys() {
    }
}
