/*
 * Holds the metadata of one data submission as a mutable bean that Jackson reads and writes using
 * the JSON property names fixed by each field's @JsonProperty, and that Swagger documents through
 * the getter annotations. Each field can be set through a plain setter or through a fluent method
 * of the same name that returns this, so calls chain, as in new
 * DataSubmissionRecord().id(1L).filename("a.csv"). All fields start as null and no method checks,
 * trims or defaults a value, so a property absent from incoming JSON simply stays null. equals,
 * hashCode and toString cover the same fifteen fields, giving value equality over the whole
 * record.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Data Submission Record
 */
@Validated

public class DataSubmissionRecord {
  /**
   * Every field uses a boxed or reference type, so null is a legal value throughout and the
   * getters hand it back unchanged.
   */
  @JsonProperty("id")
  private Long id = null;

  /**
   * Kept separate from filename; the two are set, compared and printed independently, so two
   * records that differ only here are not equal.
   */
  @JsonProperty("originalFilename")
  private String originalFilename = null;

  @JsonProperty("messageId")
  private String messageId = null;

  @JsonProperty("filename")
  private String filename = null;

  @JsonProperty("fileFormat")
  private String fileFormat = null;

  @JsonProperty("actionType")
  private DataSubmissionType actionType = null;

  @JsonProperty("dcrReferenceId")
  private String dcrReferenceId = null;

  /**
   * Null and zero are distinct values here; equals treats a record with count 0 as different from
   * one with no count.
   */
  @JsonProperty("recordCount")
  private Integer recordCount = null;

  @JsonProperty("channel")
  private SubmissionChannel channel = null;

  @JsonProperty("user")
  private String user = null;

  @JsonProperty("departmentCode")
  private String departmentCode = null;

  /**
   * The getter and setter pass the Date instance itself, so a caller who mutates that Date
   * afterwards also changes this record's equals and hashCode results.
   */
  @JsonProperty("createDatetime")
  private Date createDatetime = null;

  @JsonProperty("status")
  private RecordStatus status = null;

  /**
   * The JSON name is fixed to "resolved" by this annotation even though the getter is named
   * isResolved and returns a boxed Boolean.
   */
  @JsonProperty("resolved")
  private Boolean resolved = null;

  @JsonProperty("messageRemark")
  private String messageRemark = null;

  /**
   * Fluent variant of setId: it performs the same assignment and returns this so several fields
   * can be filled in one expression.
   */
  public DataSubmissionRecord id(Long id) {
    this.id = id;
    return this;
  }

  /**
   * ID in database
   * @return id
   **/
  @ApiModelProperty(value = "ID in database")
  
  public Long getId() {
    return id;
  }

  /**
   * Plain JavaBean setter for code and frameworks that populate properties through setX methods
   * rather than the fluent form.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public DataSubmissionRecord originalFilename(String originalFilename) {
    this.originalFilename = originalFilename;
    return this;
  }

  /**
   * Original file name of the submitting file
   * @return originalFilename
   **/
  @ApiModelProperty(value = "Original file name of the submitting file")
  
  public String getOriginalFilename() {
    return originalFilename;
  }

  public void setOriginalFilename(String originalFilename) {
    this.originalFilename = originalFilename;
  }

  public DataSubmissionRecord messageId(String messageId) {
    this.messageId = messageId;
    return this;
  }

  /**
   * Message ID of the submission message submitted to CRP
   * @return messageId
   **/
  @ApiModelProperty(value = "Message ID of the submission message submitted to CRP")
  
  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public DataSubmissionRecord filename(String filename) {
    this.filename = filename;
    return this;
  }

  /**
   * File name of the submitting file
   * @return filename
   **/
  @ApiModelProperty(value = "File name of the submitting file")
  
  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public DataSubmissionRecord fileFormat(String fileFormat) {
    this.fileFormat = fileFormat;
    return this;
  }

  /**
   * File format of the submitting file
   * @return fileFormat
   **/
  @ApiModelProperty(value = "File format of the submitting file")
  
  public String getFileFormat() {
    return fileFormat;
  }

  public void setFileFormat(String fileFormat) {
    this.fileFormat = fileFormat;
  }

  public DataSubmissionRecord actionType(DataSubmissionType actionType) {
    this.actionType = actionType;
    return this;
  }

  /**
   * Get actionType
   * @return actionType
   **/
  @ApiModelProperty(value = "")
  
  @Valid
  public DataSubmissionType getActionType() {
    return actionType;
  }

  public void setActionType(DataSubmissionType actionType) {
    this.actionType = actionType;
  }

  public DataSubmissionRecord dcrReferenceId(String dcrReferenceId) {
    this.dcrReferenceId = dcrReferenceId;
    return this;
  }

  /**
   * DCR reference ID of the data submission record when available
   * @return dcrReferenceId
   **/
  @ApiModelProperty(value = "DCR reference ID of the data submission record when available")
  
  public String getDcrReferenceId() {
    return dcrReferenceId;
  }

  public void setDcrReferenceId(String dcrReferenceId) {
    this.dcrReferenceId = dcrReferenceId;
  }

  /**
   * Accepts any Integer, including negative values or null, since nothing here checks the range.
   */
  public DataSubmissionRecord recordCount(Integer recordCount) {
    this.recordCount = recordCount;
    return this;
  }

  /**
   * Number of record of the uploaded file
   * @return recordCount
   **/
  @ApiModelProperty(value = "Number of record of the uploaded file")
  
  public Integer getRecordCount() {
    return recordCount;
  }

  public void setRecordCount(Integer recordCount) {
    this.recordCount = recordCount;
  }

  public DataSubmissionRecord channel(SubmissionChannel channel) {
    this.channel = channel;
    return this;
  }

  /**
   * Get channel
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

  public DataSubmissionRecord user(String user) {
    this.user = user;
    return this;
  }

  /**
   * Submitting user of the submission
   * @return user
   **/
  @ApiModelProperty(value = "Submitting user of the submission")
  
  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public DataSubmissionRecord departmentCode(String departmentCode) {
    this.departmentCode = departmentCode;
    return this;
  }

  /**
   * Department code of the submitting user
   * @return departmentCode
   **/
  @ApiModelProperty(value = "Department code of the submitting user")
  
  public String getDepartmentCode() {
    return departmentCode;
  }

  public void setDepartmentCode(String departmentCode) {
    this.departmentCode = departmentCode;
  }

  public DataSubmissionRecord createDatetime(Date createDatetime) {
    this.createDatetime = createDatetime;
    return this;
  }

  /**
   * Submitting date-time of the submission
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

  /**
   * Sets status with no check against the previous value, so any transition between RecordStatus
   * values is accepted.
   */
  public DataSubmissionRecord status(RecordStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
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

  public DataSubmissionRecord resolved(Boolean resolved) {
    this.resolved = resolved;
    return this;
  }

  /**
   * Indicator of the submission record is resolved by user
   * @return resolved
   **/
  @ApiModelProperty(value = "Indicator of the submission record is resolved by user")
  
  public Boolean isResolved() {
    // May return null when resolved was never set, so unboxing the result directly, as in if
    // (r.isResolved()), throws a NullPointerException in that case.
    return resolved;
  }

  public void setResolved(Boolean resolved) {
    this.resolved = resolved;
  }

  public DataSubmissionRecord messageRemark(String messageRemark) {
    this.messageRemark = messageRemark;
    return this;
  }

  /**
   * Message remark of the submission record
   * @return messageRemark
   **/
  @ApiModelProperty(value = "Message remark of the submission record")
  
  public String getMessageRemark() {
    return messageRemark;
  }

  public void setMessageRemark(String messageRemark) {
    this.messageRemark = messageRemark;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Identity short-cut: the same instance is always equal to itself without comparing fields.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a plain
    // DataSubmissionRecord, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DataSubmissionRecord dataSubmissionRecord = (DataSubmissionRecord) o;
    // Objects.equals treats two nulls as equal, so two freshly constructed records with no fields
    // set compare equal.
    return Objects.equals(this.id, dataSubmissionRecord.id) &&
        Objects.equals(this.originalFilename, dataSubmissionRecord.originalFilename) &&
        Objects.equals(this.messageId, dataSubmissionRecord.messageId) &&
        Objects.equals(this.filename, dataSubmissionRecord.filename) &&
        Objects.equals(this.fileFormat, dataSubmissionRecord.fileFormat) &&
        Objects.equals(this.actionType, dataSubmissionRecord.actionType) &&
        Objects.equals(this.dcrReferenceId, dataSubmissionRecord.dcrReferenceId) &&
        Objects.equals(this.recordCount, dataSubmissionRecord.recordCount) &&
        Objects.equals(this.channel, dataSubmissionRecord.channel) &&
        Objects.equals(this.user, dataSubmissionRecord.user) &&
        Objects.equals(this.departmentCode, dataSubmissionRecord.departmentCode) &&
        Objects.equals(this.createDatetime, dataSubmissionRecord.createDatetime) &&
        Objects.equals(this.status, dataSubmissionRecord.status) &&
        Objects.equals(this.resolved, dataSubmissionRecord.resolved) &&
        Objects.equals(this.messageRemark, dataSubmissionRecord.messageRemark);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal records get equal hashes; changing any
    // field after adding the record to a HashSet or using it as a HashMap key leaves it under its
    // old hash.
    return Objects.hash(id, originalFilename, messageId, filename, fileFormat, actionType, dcrReferenceId, recordCount, channel, user, departmentCode, createDatetime, status, resolved, messageRemark);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one "    name: value" line per field between "class
    // DataSubmissionRecord {" and "}".
    StringBuilder sb = new StringBuilder();
    sb.append("class DataSubmissionRecord {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    originalFilename: ").append(toIndentedString(originalFilename)).append("\n");
    sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
    sb.append("    filename: ").append(toIndentedString(filename)).append("\n");
    sb.append("    fileFormat: ").append(toIndentedString(fileFormat)).append("\n");
    // Nested values such as actionType print through their own toString, indented by
    // toIndentedString so their extra lines stay under this field.
    sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
    sb.append("    dcrReferenceId: ").append(toIndentedString(dcrReferenceId)).append("\n");
    sb.append("    recordCount: ").append(toIndentedString(recordCount)).append("\n");
    sb.append("    channel: ").append(toIndentedString(channel)).append("\n");
    sb.append("    user: ").append(toIndentedString(user)).append("\n");
    sb.append("    departmentCode: ").append(toIndentedString(departmentCode)).append("\n");
    sb.append("    createDatetime: ").append(toIndentedString(createDatetime)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    resolved: ").append(toIndentedString(resolved)).append("\n");
    sb.append("    messageRemark: ").append(toIndentedString(messageRemark)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints the literal text "null" for unset fields instead of calling toString on a null
    // reference.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces; for example a value whose toString is
    // "a\nb" becomes "a\n    b", and the first line needs none because it follows the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
