/*
 * Holds the details of one data-submission record as a mutable bean that Jackson maps to and from
 * JSON under the names in its @JsonProperty annotations, with Swagger annotations describing each
 * property. Every field starts as null, and callers fill it either through void setters or through
 * fluent methods that assign the value and return this, so a record can be built in one chained
 * expression. The nested response objects and the list of CRA responses are stored as given and
 * marked @Valid, so bean validation descends into them. equals, hashCode and toString all cover
 * the same twenty-five fields, and toString indents the multi-line output of nested objects
 * through a private helper.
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

@Validated

public class DataSubmissionRecordDetail {
  /**
   * Every field uses a wrapper or reference type initialised to null, so a property that was never
   * set stays distinguishable from zero, false or an empty string.
   */
  @JsonProperty("id")
  private Long id = null;

  @JsonProperty("originalFilename")
  private String originalFilename = null;

  @JsonProperty("messageId")
  private String messageId = null;

  @JsonProperty("actionType")
  private DataSubmissionType actionType = null;

  @JsonProperty("channel")
  private SubmissionChannel channel = null;

  @JsonProperty("user")
  private String user = null;

  @JsonProperty("approvedUserName")
  private String approvedUserName = null;

  @JsonProperty("departmentCode")
  private String departmentCode = null;

  @JsonProperty("filename")
  private String filename = null;

  @JsonProperty("fileVersion")
  private String fileVersion = null;

  /**
   * Size in bytes held as an Integer, so it can represent at most Integer.MAX_VALUE
   * (2,147,483,647) bytes; null means the size was never set.
   */
  @JsonProperty("fileSize")
  private Integer fileSize = null;

  @JsonProperty("fileFormat")
  private String fileFormat = null;

  /**
   * File action of the submitting file
   */
  public enum FileActionEnum {
    /**
     * Each constant carries a string equal to its own name, and that string is what appears in
     * JSON in both directions.
     */
    CREATE("CREATE"),
    
    @Deprecated
    REPLACE("REPLACE"),
    
    KEY_ROTATION("KEY_ROTATION");

    /**
     * Wire value of the constant; it is set once by the constructor and read by toString and
     * fromValue.
     */
    private String value;

    FileActionEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this to turn incoming text into a constant. It scans values() in declaration
     * order and returns the first exact, case-sensitive match, so "CREATE" gives CREATE. Text that
     * matches nothing, such as "create" or "DELETE", and null text all return null instead of
     * throwing, so the field quietly ends up null.
     */
    @JsonCreator
    public static FileActionEnum fromValue(String text) {
      for (FileActionEnum b : FileActionEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Reached only when no constant's value equals the text, including when text is null,
      // because equals(null) is false.
      return null;
    }
  }

  /**
   * Set through fileAction or setFileAction, or by Jackson through fromValue; an unrecognised JSON
   * value leaves it null.
   */
  @JsonProperty("fileAction")
  private FileActionEnum fileAction = null;

  @JsonProperty("recordCount")
  private Integer recordCount = null;

  @JsonProperty("dcrReferenceId")
  private String dcrReferenceId = null;

  @JsonProperty("dcrInitiator")
  private String dcrInitiator = null;

  @JsonProperty("createDatetime")
  private Date createDatetime = null;

  @JsonProperty("status")
  private RecordStatus status = null;

  @JsonProperty("messageRemark")
  private String messageRemark = null;

  @JsonProperty("crpResponse")
  private CRPResponseMessage crpResponse = null;

  @JsonProperty("craResponses")
  @Valid
  private List<CRAResponseMessage> craResponses = null;

  @JsonProperty("uploadResponse")
  private CRPResponseMessage uploadResponse = null;

  /**
   * Boolean wrapper with three states: true, false, and null for never set.
   */
  @JsonProperty("resolved")
  private Boolean resolved = null;

  @JsonProperty("resolvedMessage")
  private String resolvedMessage = null;

  @JsonProperty("errorMessage")
  private String errorMessage = null;

  /**
   * Fluent setter: it assigns the value and returns this, so new
   * DataSubmissionRecordDetail().id(1L).filename("a.csv") builds and fills a record in one
   * expression. The other fluent methods follow the same pattern.
   */
  public DataSubmissionRecordDetail id(Long id) {
    this.id = id;
    return this;
  }

  /**
   * ID in database
   *
   * @return id
   **/
  @ApiModelProperty("ID in database")

  public Long getId() {
    return id;
  }

  /**
   * Void JavaBean setter with the same effect as id(Long); frameworks that expect standard setters
   * use these.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public DataSubmissionRecordDetail originalFilename(String originalFilename) {
    this.originalFilename = originalFilename;
    return this;
  }

  /**
   * Original file name of the submitting file
   *
   * @return originalFilename
   **/
  @ApiModelProperty("Original file name of the submitting file")

  public String getOriginalFilename() {
    return originalFilename;
  }

  public void setOriginalFilename(String originalFilename) {
    this.originalFilename = originalFilename;
  }

  public DataSubmissionRecordDetail messageId(String messageId) {
    this.messageId = messageId;
    return this;
  }

  /**
   * Message ID of the submission message submitted to CRP
   *
   * @return messageId
   **/
  @ApiModelProperty("Message ID of the submission message submitted to CRP")

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public DataSubmissionRecordDetail actionType(DataSubmissionType actionType) {
    this.actionType = actionType;
    return this;
  }

  /**
   * Get actionType
   *
   * @return actionType
   **/
  @ApiModelProperty("")

  @Valid
  public DataSubmissionType getActionType() {
    return actionType;
  }

  public void setActionType(DataSubmissionType actionType) {
    this.actionType = actionType;
  }

  public DataSubmissionRecordDetail channel(SubmissionChannel channel) {
    this.channel = channel;
    return this;
  }

  /**
   * Get channel
   *
   * @return channel
   **/
  @ApiModelProperty("")

  @Valid
  public SubmissionChannel getChannel() {
    return channel;
  }

  public void setChannel(SubmissionChannel channel) {
    this.channel = channel;
  }

  public DataSubmissionRecordDetail user(String user) {
    this.user = user;
    return this;
  }

  /**
   * Submitting user of the submission
   *
   * @return user
   **/
  @ApiModelProperty("Submitting user of the submission")

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public DataSubmissionRecordDetail approvedUserName(String approvedUserName) {
    this.approvedUserName = approvedUserName;
    return this;
  }

  /**
   * Approved user of the submission
   *
   * @return approvedUserName
   **/
  @ApiModelProperty("Approved user of the submission")

  public String getApprovedUserName() {
    return approvedUserName;
  }

  public void setApprovedUserName(String approvedUserName) {
    this.approvedUserName = approvedUserName;
  }

  public DataSubmissionRecordDetail departmentCode(String departmentCode) {
    this.departmentCode = departmentCode;
    return this;
  }

  /**
   * Department code of the submitting user
   *
   * @return departmentCode
   **/
  @ApiModelProperty("Department code of the submitting user")

  public String getDepartmentCode() {
    return departmentCode;
  }

  public void setDepartmentCode(String departmentCode) {
    this.departmentCode = departmentCode;
  }

  public DataSubmissionRecordDetail filename(String filename) {
    this.filename = filename;
    return this;
  }

  /**
   * File name of the submitting file
   *
   * @return filename
   **/
  @ApiModelProperty("File name of the submitting file")

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public DataSubmissionRecordDetail fileVersion(String fileVersion) {
    this.fileVersion = fileVersion;
    return this;
  }

  /**
   * File version of the submitting file returned by CRP
   *
   * @return fileVersion
   **/
  @ApiModelProperty("File version of the submitting file returned by CRP")

  public String getFileVersion() {
    return fileVersion;
  }

  public void setFileVersion(String fileVersion) {
    this.fileVersion = fileVersion;
  }

  public DataSubmissionRecordDetail fileSize(Integer fileSize) {
    this.fileSize = fileSize;
    return this;
  }

  /**
   * File size of the submitting file in byte
   *
   * @return fileSize
   **/
  @ApiModelProperty("File size of the submitting file in byte")

  public Integer getFileSize() {
    return fileSize;
  }

  public void setFileSize(Integer fileSize) {
    this.fileSize = fileSize;
  }

  public DataSubmissionRecordDetail fileFormat(String fileFormat) {
    this.fileFormat = fileFormat;
    return this;
  }

  /**
   * File format of the submitting file
   *
   * @return fileFormat
   **/
  @ApiModelProperty("File format of the submitting file")

  public String getFileFormat() {
    return fileFormat;
  }

  public void setFileFormat(String fileFormat) {
    this.fileFormat = fileFormat;
  }

  public DataSubmissionRecordDetail fileAction(FileActionEnum fileAction) {
    this.fileAction = fileAction;
    return this;
  }

  /**
   * File action of the submitting file
   *
   * @return fileAction
   **/
  @ApiModelProperty("File action of the submitting file")

  public FileActionEnum getFileAction() {
    return fileAction;
  }

  public void setFileAction(FileActionEnum fileAction) {
    this.fileAction = fileAction;
  }

  public DataSubmissionRecordDetail recordCount(Integer recordCount) {
    this.recordCount = recordCount;
    return this;
  }

  /**
   * Number of record of the uploaded file
   *
   * @return recordCount
   **/
  @ApiModelProperty("Number of record of the uploaded file")

  public Integer getRecordCount() {
    return recordCount;
  }

  public void setRecordCount(Integer recordCount) {
    this.recordCount = recordCount;
  }

  public DataSubmissionRecordDetail dcrReferenceId(String dcrReferenceId) {
    this.dcrReferenceId = dcrReferenceId;
    return this;
  }

  /**
   * DCR reference ID of the data submission record when available
   *
   * @return dcrReferenceId
   **/
  @ApiModelProperty("DCR reference ID of the data submission record when available")

  public String getDcrReferenceId() {
    return dcrReferenceId;
  }

  public void setDcrReferenceId(String dcrReferenceId) {
    this.dcrReferenceId = dcrReferenceId;
  }

  public DataSubmissionRecordDetail dcrInitiator(String dcrInitiator) {
    this.dcrInitiator = dcrInitiator;
    return this;
  }

  /**
   * DCR initiator of the data submission reocrd when available
   *
   * @return dcrInitiator
   **/
  @ApiModelProperty("DCR initiator of the data submission reocrd when available")

  public String getDcrInitiator() {
    return dcrInitiator;
  }

  public void setDcrInitiator(String dcrInitiator) {
    this.dcrInitiator = dcrInitiator;
  }

  /**
   * Stores the caller's Date object itself, and the getter returns that same object, so changing
   * the Date afterwards also changes this record.
   */
  public DataSubmissionRecordDetail createDatetime(Date createDatetime) {
    this.createDatetime = createDatetime;
    return this;
  }

  /**
   * Submitting date-time of the submission
   *
   * @return createDatetime
   **/
  @ApiModelProperty("Submitting date-time of the submission")

  @Valid
  public Date getCreateDatetime() {
    return createDatetime;
  }

  public void setCreateDatetime(Date createDatetime) {
    this.createDatetime = createDatetime;
  }

  public DataSubmissionRecordDetail status(RecordStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
   **/
  @ApiModelProperty("")

  @Valid
  public RecordStatus getStatus() {
    return status;
  }

  public void setStatus(RecordStatus status) {
    this.status = status;
  }

  public DataSubmissionRecordDetail messageRemark(String messageRemark) {
    this.messageRemark = messageRemark;
    return this;
  }

  /**
   * Message remark of the submission record by user
   *
   * @return messageRemark
   **/
  @ApiModelProperty("Message remark of the submission record by user")

  public String getMessageRemark() {
    return messageRemark;
  }

  public void setMessageRemark(String messageRemark) {
    this.messageRemark = messageRemark;
  }

  public DataSubmissionRecordDetail crpResponse(CRPResponseMessage crpResponse) {
    this.crpResponse = crpResponse;
    return this;
  }

  /**
   * Get crpResponse
   *
   * @return crpResponse
   **/
  @ApiModelProperty("")

  @Valid
  public CRPResponseMessage getCrpResponse() {
    return crpResponse;
  }

  public void setCrpResponse(CRPResponseMessage crpResponse) {
    this.crpResponse = crpResponse;
  }

  /**
   * Stores the caller's list itself rather than a copy, so later addCraResponsesItem calls add to
   * the caller's list. If that list is unmodifiable, such as one from List.of, those calls throw
   * UnsupportedOperationException.
   */
  public DataSubmissionRecordDetail craResponses(List<CRAResponseMessage> craResponses) {
    this.craResponses = craResponses;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, so adding to a record whose list is still null yields
   * a one-element list instead of a NullPointerException. The item is appended as given, and
   * ArrayList accepts null items.
   */
  public DataSubmissionRecordDetail addCraResponsesItem(CRAResponseMessage craResponsesItem) {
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
  @ApiModelProperty("")

  @Valid
  public List<CRAResponseMessage> getCraResponses() {
    // Returns the live list, not a copy, so changes the caller makes to it show up in this record
    // and in equals and hashCode.
    return craResponses;
  }

  public void setCraResponses(List<CRAResponseMessage> craResponses) {
    this.craResponses = craResponses;
  }

  public DataSubmissionRecordDetail uploadResponse(CRPResponseMessage uploadResponse) {
    this.uploadResponse = uploadResponse;
    return this;
  }

  /**
   * Get uploadResponse
   *
   * @return uploadResponse
   **/
  @ApiModelProperty("")

  @Valid
  public CRPResponseMessage getUploadResponse() {
    return uploadResponse;
  }

  public void setUploadResponse(CRPResponseMessage uploadResponse) {
    this.uploadResponse = uploadResponse;
  }

  public DataSubmissionRecordDetail resolved(Boolean resolved) {
    this.resolved = resolved;
    return this;
  }

  /**
   * Indicator of the submission record is resolved by user
   *
   * @return resolved
   **/
  @ApiModelProperty("Indicator of the submission record is resolved by user")

  public Boolean isResolved() {
    // Returns the wrapper and may return null, so a caller that unboxes it directly, as in if
    // (record.isResolved()), gets a NullPointerException when the flag was never set.
    return resolved;
  }

  public void setResolved(Boolean resolved) {
    this.resolved = resolved;
  }

  public DataSubmissionRecordDetail resolvedMessage(String resolvedMessage) {
    this.resolvedMessage = resolvedMessage;
    return this;
  }

  /**
   * Resolved message of the submission record by user,
   *
   * @return resolvedMessage
   **/
  @ApiModelProperty("Resolved message of the submission record by user,")

  public String getResolvedMessage() {
    return resolvedMessage;
  }

  public void setResolvedMessage(String resolvedMessage) {
    this.resolvedMessage = resolvedMessage;
  }

  public DataSubmissionRecordDetail errorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * Error message of the upload request
   *
   * @return errorMessage
   **/
  @ApiModelProperty("Error message of the upload request")

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }


  /**
   * The getClass comparison means an instance of a subclass never equals an instance of this
   * class, even with identical fields. Fields are compared with Objects.equals, so two nulls count
   * as equal. The list is compared element by element, and dates are compared to the millisecond.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DataSubmissionRecordDetail dataSubmissionRecordDetail = (DataSubmissionRecordDetail) o;
    return Objects.equals(this.id, dataSubmissionRecordDetail.id)
        && Objects.equals(this.originalFilename, dataSubmissionRecordDetail.originalFilename)
        && Objects.equals(this.messageId, dataSubmissionRecordDetail.messageId)
        && Objects.equals(this.actionType, dataSubmissionRecordDetail.actionType)
        && Objects.equals(this.channel, dataSubmissionRecordDetail.channel)
        && Objects.equals(this.user, dataSubmissionRecordDetail.user)
        && Objects.equals(this.approvedUserName, dataSubmissionRecordDetail.approvedUserName)
        && Objects.equals(this.departmentCode, dataSubmissionRecordDetail.departmentCode)
        && Objects.equals(this.filename, dataSubmissionRecordDetail.filename)
        && Objects.equals(this.fileVersion, dataSubmissionRecordDetail.fileVersion)
        && Objects.equals(this.fileSize, dataSubmissionRecordDetail.fileSize)
        && Objects.equals(this.fileFormat, dataSubmissionRecordDetail.fileFormat)
        && Objects.equals(this.fileAction, dataSubmissionRecordDetail.fileAction)
        && Objects.equals(this.recordCount, dataSubmissionRecordDetail.recordCount)
        && Objects.equals(this.dcrReferenceId, dataSubmissionRecordDetail.dcrReferenceId)
        && Objects.equals(this.dcrInitiator, dataSubmissionRecordDetail.dcrInitiator)
        && Objects.equals(this.createDatetime, dataSubmissionRecordDetail.createDatetime)
        && Objects.equals(this.status, dataSubmissionRecordDetail.status)
        && Objects.equals(this.messageRemark, dataSubmissionRecordDetail.messageRemark)
        && Objects.equals(this.crpResponse, dataSubmissionRecordDetail.crpResponse)
        && Objects.equals(this.craResponses, dataSubmissionRecordDetail.craResponses)
        && Objects.equals(this.uploadResponse, dataSubmissionRecordDetail.uploadResponse)
        && Objects.equals(this.resolved, dataSubmissionRecordDetail.resolved)
        && Objects.equals(this.resolvedMessage, dataSubmissionRecordDetail.resolvedMessage)
        && Objects.equals(this.errorMessage, dataSubmissionRecordDetail.errorMessage);
  }

  /**
   * Hashes exactly the fields that equals compares, so equal records give equal hashes; changing
   * any field after putting a record into a HashSet or using it as a HashMap key changes its hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, originalFilename, messageId, actionType, channel, user, approvedUserName, departmentCode, filename, fileVersion, fileSize, fileFormat, fileAction, recordCount, dcrReferenceId, dcrInitiator, createDatetime, status, messageRemark, crpResponse, craResponses, uploadResponse, resolved, resolvedMessage, errorMessage);
  }


  /**
   * Writes one "    name: value" line per field in declaration order, with unset fields printed as
   * "null".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DataSubmissionRecordDetail {\n");
    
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
    sb.append("    fileFormat: ").append(toIndentedString(fileFormat)).append("\n");
    sb.append("    fileAction: ").append(toIndentedString(fileAction)).append("\n");
    sb.append("    recordCount: ").append(toIndentedString(recordCount)).append("\n");
    sb.append("    dcrReferenceId: ").append(toIndentedString(dcrReferenceId)).append("\n");
    sb.append("    dcrInitiator: ").append(toIndentedString(dcrInitiator)).append("\n");
    sb.append("    createDatetime: ").append(toIndentedString(createDatetime)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    messageRemark: ").append(toIndentedString(messageRemark)).append("\n");
    sb.append("    crpResponse: ").append(toIndentedString(crpResponse)).append("\n");
    sb.append("    craResponses: ").append(toIndentedString(craResponses)).append("\n");
    sb.append("    uploadResponse: ").append(toIndentedString(uploadResponse)).append("\n");
    sb.append("    resolved: ").append(toIndentedString(resolved)).append("\n");
    sb.append("    resolvedMessage: ").append(toIndentedString(resolvedMessage)).append("\n");
    sb.append("    errorMessage: ").append(toIndentedString(errorMessage)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text "null" instead of calling toString on a null reference.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline so that nested multi-line output lines up under its
    // field name; for example, "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }".
    // The first line is not indented because the caller already placed it after the field label.
    return o.toString().replace("\n", "\n    ");
  }

}
