/*
 * Defines the fixed set of return codes the gateway can report, each pairing a code with a
 * human-readable reason text. When the enum is mapped to and from JSON by Jackson, the code (the
 * constant's name) is the only value written or read, and the reason is not included. toString
 * puts the code and the reason together for display.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ReturnCode {

    /**
     * Reason texts repeat across codes: CER00001, CER00002, CER00003 and CER00009 all read
     * "Invalid Public Certificate". The reason therefore cannot identify a constant, and any
     * lookup or comparison must go by the name.
     */
    CER00001("Invalid Public Certificate"),
    CER00002("Invalid Public Certificate"),
    CER00003("Invalid Public Certificate"),
    CER00004("Duplicated Certificate found"),
    CER00005("Invalid Effective Start Date Time"),
    CER00006("Invalid Effective End Date Time"),
    CER00007("Invalid Certificate"),
    CER00008("Not Allowed To Revoke"),
    CER00009("Invalid Public Certificate"),
    CER00010("Invalid Effective Start Date Time"),
    FIL00001("Duplicate File Name"),
    FIL00002("Duplicate File Processing Result"),
    FIL00003("File Download Does Not Permit"),
    FIL00005("Invalid Checksum"),
    FIL00006("Invalid Data Compression"),
    FIL00007("Invalid Data Format"),
    FIL00008("Invalid File Content"),
    FIL00009("Fila name does not exist"),
    FIL00010("Invalid File Name"),
    FIL00011("Invalid Number of record"),
    FIL00012("Over Download Limit"),
    FIL00013("Over Upload Limit"),
    FIL00014("Invalid Data Mime Type"),
    FIL00015("File Download Does Not Permit"),
    FIL00016("Invalid File Name Format"),
    FIL00017("Invalid File Size"),
    FIL00018("File Name Not Matched"),
    FIL00019("Invalid File Version"),
    FIL00020("Resume upload for file is not allowed"),
    KEY00001("Insufficient of Encrypted Symmetric Key"),
    KEY00002("Insufficient of Encrypted Symmetric Key"),
    KEY00003("Invalid Symmetric Key Owner"),
    KEY00004("Missing Encrypted Symmetric for CRP / MCRAUG"),
    KEY00005("Invalid Encrypted Symmetric Key"),
    KEY00006("Insufficient of Encrypted Symmetric Key"),
    RPT00001("Invalid Participant Code"),
    RPT00002("Invalid Report ID"),
    RPT00003("Invalid Report Name"),
    RPT00004("Invalid Report Date"),
    PTP00001("Invalid Sender Participant"),
    PTP00002("Invalid Receiver Participant"),
    PTP00003("Invalid Source Participant"),
    PTP00004("Invalid Destination Participant"),
    PTP00005("Invalid Digital Signature"),
    PTP00006("Invalid Participant Client ID"),
    PTP00007("Invalid Participant Code"),
    PTP00008("Operation is not allowed"),
    PTP00009("Operation is not allowed"),
    PTP00010("Operation is not allowed"),
    PTP00011("Invalid Participant Code"),
    /**
     * CRP00000 and CRA00000 are separate constants that share the text "Success". Code checking
     * for a successful result must test for the exact constant it expects.
     */
    CRP00000("Success"),
    CRP00001("Record Not Found"),
    CRA00000("Success"),
    MSG00001("Invalid Message Foramt"),
    MSG00002("Duplicated Message Identifier"),
    MSG00003("Invalid Message Type"),
    MSG00004("Invalid Message Communication Protocol"),
    MSG00005("Invalid Message Creation Date"),
    MSG00006("Unsupported Message Version"),
    SYS00001("Unexpected Exception"),
    DCB00001("Invalid Destination Participant"),
    HPL00001("Collateral Information is missing for Collateral Type"),
    HPL00002("Record is being locked by CRA with subscribed member"),
    HPL00003("Update is not allowed. The collateral status is not Active"),
    HPL00004("Data Submission Not Allowed. Lock for collateral record is not found"),
    HPL00005("Subscribed member not match with existing collateral"),
    HPL00006("CRA code does not match with transport from code"),
    HPL00007("Subscriber code does not match with business source code"),
    HPL00008("Incorrect data format for Hire Purchase"),
    HPL00009("Incorrect Action Type value"),
    HPL00010("Incorrect message type for Hire Purchase"),
    HPL00011("Collateral lock failed"),
    HPL00012("Lock cannot be acquired. Collateral Record cannot be found for update"),
    HPL00013("Lock cannot be acquired. Collateral Record already exists. Insert is not allowed"),
    HPL00014("Collateral information is not defined"),
    HPL00015("Hash ID is mandatory when action type is Update"),
    HPL00016("Collateral Type and Details are mandatory when action type is Create"),
    HPL00017("Collateral update failed"),
    HPL00018("CRA code not match with existing collateral"),
    HME00001("Invalid Participant Code"),
    HME00002("Invalid Searching Date Time"),
    HME00003("Invalid Message Type"),
    HMR00001("Invalid Message ID"),
    HMR00002("Resend Message Not Allowed"),
    HMR00003("Number of resend request exceed limitation"),
    MBN00001("Unsupported Sub-category type"),
    DLS00001("Invalid Searching Participant"),
    DLS00002("Invalid Searching Date Time"),
    FLS00001("Invalid Searching Participant"),
    FLS00002("Invalid Searching Date Time"),
    RFR00001("Invalid File Name"),
    RFR00002("Invalid Resume ID"),
    CLS00001("Invalid Expiry Date Time"),
    CSA00001("Invalid original password"),
    SKR00001("Duplicate Requested File Name"),
    SKR00002("Original Message Id Does Not Match"),
    SKR00003("Unsupported File Type or Business Destination"),
    SKP00001("Invalid File Name"),
    SKP00002("Original Message Id Does Not Exist"),
    SKP00003("Invalid File Type"),
    DAA00002("Data Correction Request Reference Id Does Not Exist"),
    DCU00001("Duplicate Data Correction Request Reference Id");
    ;

    /**
     * Set only by the constructor from the literal in each constant's declaration. Nothing in this
     * enum changes it afterwards.
     */
    private String reason;

    /**
     * Enum constructors are implicitly private. New codes are added only by declaring another
     * constant above the semicolon.
     */
    ReturnCode(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Jackson writes this name as a bare JSON string, so CRP00001 is sent as "CRP00001" rather
     * than as an object or as the toString form. Renaming a constant therefore changes the wire
     * value.
     */
    @JsonValue
    public String getCode() {
        return this.name();
    }
    /**
     * Jackson reads incoming strings through this method. valueOf needs an exact, case-sensitive
     * match of a constant name: "crp00001" or a reason text such as "Success" throws
     * IllegalArgumentException, and null throws NullPointerException. No fallback constant is
     * returned.
     */
    @JsonCreator
    public static ReturnCode fromCode(String code) {
        return ReturnCode.valueOf(code);
    }

    /**
     * Used for readable output only. CRP00001 renders as "CRP00001 [Record Not Found]". JSON
     * output is unaffected, because Jackson takes the value from getCode instead.
     */
    @Override
    public String toString() {
        return name() + " [" + reason + "]";
    }
}
