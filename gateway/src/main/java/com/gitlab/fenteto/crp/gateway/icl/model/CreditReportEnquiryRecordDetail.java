/*
 * Holds one credit report enquiry submission record as a Jackson-mapped bean: each property is
 * bound to a JSON field of the same name through @JsonProperty on the field. Each property can be
 * set in two ways: a fluent method that returns this so calls can be chained, or a plain void
 * setter for JavaBean tools. There is no constructor logic, so every property stays null until it
 * is set. equals, hashCode and toString each cover the same 22 properties, so two records with
 * matching values compare equal, hash alike and print alike.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * CreditReportEnquiryRecordDetail
 */
@Validated

public class CreditReportEnquiryRecordDetail {
    /**
     * The declared initializer of null is the same as the Java default. It is kept for reading
     * only, and the fields written without it, such as messageId, behave the same way.
     */
    @JsonProperty("id")
    private Long id = null;

    @JsonProperty("originalFilename")
    private String originalFilename = null;

    @JsonProperty("messageId")
    private String messageId;

    @JsonProperty("actionType")
    private CreditReportEnquiryType actionType;

    @JsonProperty("channel")
    private SubmissionChannel channel = null;

    @JsonProperty("user")
    private String user = null;

    @JsonProperty("approvedUserName")
    private String approvedUserName = null;

    @JsonProperty("departmentCode")
    private String departmentCode = null;

    @JsonProperty("filename")
    private String filename;

    @JsonProperty("fileVersion")
    private String fileVersion;

    /**
     * Per the getter's description this is a size in bytes held as an Integer, so it cannot hold
     * values above Integer.MAX_VALUE (about 2 GiB). Null means the size was never set.
     */
    @JsonProperty("fileSize")
    private Integer fileSize = null;

    /**
     * File action of the submission
     */
    public enum FileActionEnum {
        CREATE("CREATE"),
        
        @Deprecated
        REPLACE("REPLACE"),
        
        KEY_ROTATION("KEY_ROTATION");

        /**
         * Assigned only in the constructor, so each constant's string never changes after class
         * loading even though the field is not final.
         */
        private String value;

        FileActionEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            // String.valueOf would print "null" for a null value, but every constant above passes
            // a non-null literal, so this returns the constant's name.
            return String.valueOf(value);
        }

        /**
         * Does a linear, case-sensitive scan over the three constants. For example, "KEY_ROTATION"
         * returns KEY_ROTATION, while "create" or null matches nothing, because
         * String.equals(null) is false.
         */
        @JsonCreator
        public static FileActionEnum fromValue(String text) {
            for (FileActionEnum b : FileActionEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // An unknown text yields null instead of an exception. During JSON reading, fileAction
            // then ends up null rather than the read failing.
            return null;
        }
    }

    /**
     * Typed by the nested enum above, so only CREATE, REPLACE, KEY_ROTATION or null can be stored.
     */
    @JsonProperty("fileAction")
    private FileActionEnum fileAction = null;

    @JsonProperty("recordCount")
    private Integer recordCount = null;

    @JsonProperty("targetedCRAs")
    @Valid
    private List<String> targetedCRAs = null;

    /**
     * A mutable java.util.Date. The getter and setter hand the same reference in and out, so a
     * caller that changes the Date it passed in or got back changes this record too.
     */
    @JsonProperty("createDatetime")
    private Date createDatetime;

    @JsonProperty("status")
    private RecordStatus status = null;

    @JsonProperty("messageRemark")
    private String messageRemark;

    /**
     * A single response object, unlike craResponses below, which holds a list of responses.
     */
    @JsonProperty("crpResponse")
    private CRPResponseMessage crpResponse;

    @JsonProperty("craResponses")
    @Valid
    private List<CRAResponseMessage> craResponses = null;

    @JsonProperty("creditReports")
    @Valid
    private List<CreditReportMessage> creditReports = null;

    /**
     * A three-state Boolean: null when unset, otherwise true or false. Its getter is named
     * isResolved, not getResolved.
     */
    @JsonProperty("resolved")
    private Boolean resolved;

    @JsonProperty("resolvedMessage")
    private String resolvedMessage;

    /**
     * Sets the field and returns this, so calls can be chained, for example new
     * CreditReportEnquiryRecordDetail().id(1L).filename("a.csv"). Every other fluent method in the
     * class follows this same pattern.
     */
    public CreditReportEnquiryRecordDetail id(Long id) {
        this.id = id;
        return this;
    }

    /**
     * ID in database
     * 
     * @return id
     **/
    @ApiModelProperty(value = "ID in database")

    public Long getId() {
        return id;
    }

    /**
     * Does the same assignment as id(Long) but returns nothing, matching the JavaBean setter
     * shape.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public CreditReportEnquiryRecordDetail originalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
        return this;
    }

    /**
     * Original file name of the submitting file
     * 
     * @return originalFilename
     **/
    @ApiModelProperty(value = "Original file name of the submitting file")

    public String getOriginalFilename() {
        return originalFilename;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public CreditReportEnquiryRecordDetail messageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * Message ID of the credit report enquiry message submitted to CRP
     * 
     * @return messageId
     **/
    @ApiModelProperty(value = "Message ID of the credit report enquiry message submitted to CRP")

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public CreditReportEnquiryRecordDetail actionType(CreditReportEnquiryType actionType) {
        this.actionType = actionType;
        return this;
    }

    /**
     * Get actionType
     * 
     * @return actionType
     **/
    @ApiModelProperty(value = "")

    @Valid

    public CreditReportEnquiryType getActionType() {
        return actionType;
    }

    public void setActionType(CreditReportEnquiryType actionType) {
        this.actionType = actionType;
    }

    public CreditReportEnquiryRecordDetail channel(SubmissionChannel channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Get channel
     * 
     * @return channel
     **/
    @ApiModelProperty(value = "")

    @Valid

    public SubmissionChannel getChannel() {
        return channel;
    }

    public void setChannel(SubmissionChannel channel) {
        this.channel = channel;
    }

    public CreditReportEnquiryRecordDetail user(String user) {
        this.user = user;
        return this;
    }

    /**
     * Submitting user of the enquiry
     * 
     * @return user
     **/
    @ApiModelProperty(value = "Submitting user of the enquiry")

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public CreditReportEnquiryRecordDetail approvedUserName(String approvedUserName) {
        this.approvedUserName = approvedUserName;
        return this;
    }

    /**
     * Approved user of the submission
     * 
     * @return approvedUserName
     **/
    @ApiModelProperty(value = "Approved user of the submission")

    public String getApprovedUserName() {
        return approvedUserName;
    }

    public void setApprovedUserName(String approvedUserName) {
        this.approvedUserName = approvedUserName;
    }

    public CreditReportEnquiryRecordDetail departmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
        return this;
    }

    /**
     * Department code of the submitting user
     * 
     * @return departmentCode
     **/
    @ApiModelProperty(value = "Department code of the submitting user")

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public CreditReportEnquiryRecordDetail filename(String filename) {
        this.filename = filename;
        return this;
    }

    /**
     * File name of the submitting file
     * 
     * @return filename
     **/
    @ApiModelProperty(value = "File name of the submitting file")

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public CreditReportEnquiryRecordDetail fileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
        return this;
    }

    /**
     * File version of the submitting file returned by CRP
     * 
     * @return fileVersion
     **/
    @ApiModelProperty(value = "File version of the submitting file returned by CRP")

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public CreditReportEnquiryRecordDetail fileSize(Integer fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * File size of the submitting file in byte
     * 
     * @return fileSize
     **/
    @ApiModelProperty(value = "File size of the submitting file in byte")

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public CreditReportEnquiryRecordDetail fileAction(FileActionEnum fileAction) {
        this.fileAction = fileAction;
        return this;
    }

    /**
     * File action of the submitting file
     * 
     * @return fileAction
     **/
    @ApiModelProperty(value = "File action of the submitting file")

    public FileActionEnum getFileAction() {
        return fileAction;
    }

    public void setFileAction(FileActionEnum fileAction) {
        this.fileAction = fileAction;
    }

    public CreditReportEnquiryRecordDetail recordCount(Integer recordCount) {
        this.recordCount = recordCount;
        return this;
    }

    /**
     * Number of record of the uploaded file
     * 
     * @return recordCount
     **/
    @ApiModelProperty(value = "Number of record of the uploaded file")

    public Integer getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(Integer recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Stores the caller's list reference itself. Later changes the caller makes to that list show
     * through this record, and addTargetedCRAsItem appends into that same list.
     */
    public CreditReportEnquiryRecordDetail targetedCRAs(List<String> targetedCRAs) {
        this.targetedCRAs = targetedCRAs;
        return this;
    }

    /**
     * Creates an ArrayList on first use. For example, on a fresh record, adding "A" and then "B"
     * gives [A, B]. If the stored list came from targetedCRAs or setTargetedCRAs and does not
     * support add, the list's own add call throws instead.
     */
    public CreditReportEnquiryRecordDetail addTargetedCRAsItem(String targetedCRAsItem) {
        if (this.targetedCRAs == null) {
            this.targetedCRAs = new ArrayList<String>();
        }
        // ArrayList accepts null and duplicate items, so neither is filtered here.
        this.targetedCRAs.add(targetedCRAsItem);
        return this;
    }

    /**
     * CRAs targeted to enquired for the credit report
     * 
     * @return targetedCRAs
     **/
    @ApiModelProperty(value = "CRAs targeted to enquired for the credit report")

    public List<String> getTargetedCRAs() {
        // Returns the live list or null. It is only ever an empty list if a caller stored one.
        return targetedCRAs;
    }

    public void setTargetedCRAs(List<String> targetedCRAs) {
        this.targetedCRAs = targetedCRAs;
    }

    public CreditReportEnquiryRecordDetail createDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
        return this;
    }

    /**
     * Submitting date-time of the submission
     * 
     * @return createDatetime
     **/
    @ApiModelProperty(value = "Submitting date-time of the submission")

    @Valid

    public Date getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }

    public CreditReportEnquiryRecordDetail status(RecordStatus status) {
        this.status = status;
        return this;
    }

    /**
     * Get status
     * 
     * @return status
     **/
    @ApiModelProperty(value = "")
    @Valid

    public RecordStatus getStatus() {
        return status;
    }

    public void setStatus(RecordStatus status) {
        this.status = status;
    }

    public CreditReportEnquiryRecordDetail messageRemark(String messageRemark) {
        this.messageRemark = messageRemark;
        return this;
    }

    /**
     * Message remark of the submission record by user
     * 
     * @return messageRemark
     **/
    @ApiModelProperty(value = "Message remark of the submission record by user")

    public String getMessageRemark() {
        return messageRemark;
    }

    public void setMessageRemark(String messageRemark) {
        this.messageRemark = messageRemark;
    }

    public CreditReportEnquiryRecordDetail crpResponse(CRPResponseMessage crpResponse) {
        this.crpResponse = crpResponse;
        return this;
    }

    /**
     * Get crpResponse
     * 
     * @return crpResponse
     **/
    @ApiModelProperty(value = "")

    @Valid

    public CRPResponseMessage getCrpResponse() {
        return crpResponse;
    }

    public void setCrpResponse(CRPResponseMessage crpResponse) {
        this.crpResponse = crpResponse;
    }

    /**
     * Replaces the whole list reference with the caller's list. Any items added earlier through
     * addCraResponsesItem are dropped with the old list.
     */
    public CreditReportEnquiryRecordDetail craResponses(List<CRAResponseMessage> craResponses) {
        this.craResponses = craResponses;
        return this;
    }

    /**
     * Creates an ArrayList on first use, as addTargetedCRAsItem does, and then appends the
     * response in call order.
     */
    public CreditReportEnquiryRecordDetail addCraResponsesItem(CRAResponseMessage craResponsesItem) {
        if (this.craResponses == null) {
            this.craResponses = new ArrayList<CRAResponseMessage>();
        }
        this.craResponses.add(craResponsesItem);
        return this;
    }

    /**
     * Get craResponses
     * 
     * @return craResponses
     **/
    @ApiModelProperty(value = "")
    @Valid

    public List<CRAResponseMessage> getCraResponses() {
        return craResponses;
    }

    public void setCraResponses(List<CRAResponseMessage> craResponses) {
        this.craResponses = craResponses;
    }

    /**
     * Keeps the caller's list as is, so appending later through addCreditReportsItem changes that
     * same list.
     */
    public CreditReportEnquiryRecordDetail creditReports(List<CreditReportMessage> creditReports) {
        this.creditReports = creditReports;
        return this;
    }

    /**
     * Lazy creation means an unset record reports null from getCreditReports until the first item
     * is added. After that it reports a list holding the items in insertion order.
     */
    public CreditReportEnquiryRecordDetail addCreditReportsItem(CreditReportMessage creditReportsItem) {
        if (this.creditReports == null) {
            this.creditReports = new ArrayList<CreditReportMessage>();
        }
        this.creditReports.add(creditReportsItem);
        return this;
    }

    /**
     * Get creditReports
     * 
     * @return creditReports
     **/
    @ApiModelProperty(value = "")
    @Valid

    public List<CreditReportMessage> getCreditReports() {
        return creditReports;
    }

    public void setCreditReports(List<CreditReportMessage> creditReports) {
        this.creditReports = creditReports;
    }

    public CreditReportEnquiryRecordDetail resolved(Boolean resolved) {
        this.resolved = resolved;
        return this;
    }

    /**
     * Indicator of the submission record is resolved by user
     * 
     * @return resolved
     **/
    @ApiModelProperty(value = "Indicator of the submission record is resolved by user")

    public Boolean isResolved() {
        // Returns the Boolean wrapper. A caller that writes if (detail.isResolved()) gets a
        // NullPointerException from auto-unboxing when the flag was never set.
        return resolved;
    }

    public void setResolved(Boolean resolved) {
        this.resolved = resolved;
    }

    public CreditReportEnquiryRecordDetail resolvedMessage(String resolvedMessage) {
        this.resolvedMessage = resolvedMessage;
        return this;
    }

    /**
     * Resolved message of the submission record by user
     * 
     * @return resolvedMessage
     **/
    @ApiModelProperty(value = "Resolved message of the submission record by user")

    public String getResolvedMessage() {
        return resolvedMessage;
    }

    public void setResolvedMessage(String resolvedMessage) {
        this.resolvedMessage = resolvedMessage;
    }

    /**
     * Field-by-field value equality over every property, using Objects.equals so that two nulls
     * count as equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass() instead of instanceof means an instance of a subclass is never
        // equal to an instance of this class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CreditReportEnquiryRecordDetail creditReportEnquiryRecordDetail = (CreditReportEnquiryRecordDetail) o;
        // Lists compare element by element in order, so [A, B] and [B, A] differ. Dates compare by
        // millisecond instant.
        return Objects.equals(this.id, creditReportEnquiryRecordDetail.id)
                && Objects.equals(this.originalFilename, creditReportEnquiryRecordDetail.originalFilename)
                && Objects.equals(this.messageId, creditReportEnquiryRecordDetail.messageId)
                && Objects.equals(this.actionType, creditReportEnquiryRecordDetail.actionType)
                && Objects.equals(this.channel, creditReportEnquiryRecordDetail.channel)
                && Objects.equals(this.user, creditReportEnquiryRecordDetail.user)
                && Objects.equals(this.approvedUserName, creditReportEnquiryRecordDetail.approvedUserName)
                && Objects.equals(this.departmentCode, creditReportEnquiryRecordDetail.departmentCode)
                && Objects.equals(this.filename, creditReportEnquiryRecordDetail.filename)
                && Objects.equals(this.fileVersion, creditReportEnquiryRecordDetail.fileVersion)
                && Objects.equals(this.fileSize, creditReportEnquiryRecordDetail.fileSize)
                && Objects.equals(this.fileAction, creditReportEnquiryRecordDetail.fileAction)
                && Objects.equals(this.recordCount, creditReportEnquiryRecordDetail.recordCount)
                && Objects.equals(this.targetedCRAs, creditReportEnquiryRecordDetail.targetedCRAs)
                && Objects.equals(this.createDatetime, creditReportEnquiryRecordDetail.createDatetime)
                && Objects.equals(this.status, creditReportEnquiryRecordDetail.status)
                && Objects.equals(this.messageRemark, creditReportEnquiryRecordDetail.messageRemark)
                && Objects.equals(this.crpResponse, creditReportEnquiryRecordDetail.crpResponse)
                && Objects.equals(this.craResponses, creditReportEnquiryRecordDetail.craResponses)
                && Objects.equals(this.creditReports, creditReportEnquiryRecordDetail.creditReports)
                && Objects.equals(this.resolved, creditReportEnquiryRecordDetail.resolved)
                && Objects.equals(this.resolvedMessage, creditReportEnquiryRecordDetail.resolvedMessage);
    }

    /**
     * Hashes the same fields that equals compares, so equal records always share a hash code.
     * Because every field is mutable, changing a record after putting it in a HashSet or using it
     * as a HashMap key can make it impossible to find there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, originalFilename, messageId, actionType, channel, user, approvedUserName, departmentCode,
                filename, fileVersion, fileSize, fileAction, recordCount, targetedCRAs, createDatetime, status,
                messageRemark, crpResponse, craResponses, creditReports, resolved, resolvedMessage);
    }

    /**
     * Prints one "name: value" line per property, in declaration order. It is for logs and
     * debugging, not for the JSON wire format.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The header names the class literally instead of using getClass(), so a subclass would
        // still print this name.
        sb.append("class CreditReportEnquiryRecordDetail {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    originalFilename: ").append(toIndentedString(originalFilename)).append("\n");
        sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
        sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
        sb.append("    channel: ").append(toIndentedString(channel)).append("\n");
        sb.append("    user: ").append(toIndentedString(user)).append("\n");
        sb.append("    approvedUserName: ").append(toIndentedString(approvedUserName)).append("\n");
        sb.append("    departmentCode: ").append(toIndentedString(departmentCode)).append("\n");
        sb.append("    filename: ").append(toIndentedString(filename)).append("\n");
        sb.append("    fileVersion: ").append(toIndentedString(fileVersion)).append("\n");
        sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
        sb.append("    fileAction: ").append(toIndentedString(fileAction)).append("\n");
        sb.append("    recordCount: ").append(toIndentedString(recordCount)).append("\n");
        sb.append("    targetedCRAs: ").append(toIndentedString(targetedCRAs)).append("\n");
        sb.append("    createDatetime: ").append(toIndentedString(createDatetime)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    messageRemark: ").append(toIndentedString(messageRemark)).append("\n");
        sb.append("    crpResponse: ").append(toIndentedString(crpResponse)).append("\n");
        sb.append("    craResponses: ").append(toIndentedString(craResponses)).append("\n");
        sb.append("    creditReports: ").append(toIndentedString(creditReports)).append("\n");
        sb.append("    resolved: ").append(toIndentedString(resolved)).append("\n");
        sb.append("    resolvedMessage: ").append(toIndentedString(resolvedMessage)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints the text "null" instead of failing, because most properties stay null until they
        // are set.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so a nested object's multi-line
        // toString lines up under its property name. For example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
