/*
 * Holds one system-notification record as a mutable bean that Jackson maps to and from JSON under
 * its @JsonProperty names, with Swagger annotations describing each property. All eight fields
 * start as null and are filled through void setters or through fluent methods that assign the
 * value and return this for chaining. equals and hashCode use the same eight fields, and toString
 * prints one line per field, indenting nested multi-line values through a private helper.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;

@Validated

public class SystemNotificationRecord {
  @JsonProperty("id")
  private Long id = null;

  @JsonProperty("messageId")
  private String messageId = null;

  @JsonProperty("messageType")
  private String messageType = null;

  @JsonProperty("source")
  private String source = null;

  @JsonProperty("createDatetime")
  private Date createDatetime = null;

  @JsonProperty("lastUpdateDatetime")
  private Date lastUpdateDatetime = null;

  @JsonProperty("status")
  private MessageStatus status = null;

  /**
   * Boolean wrapper, so null means the flag was never set, as distinct from true or false.
   */
  @JsonProperty("containingFile")
  private Boolean containingFile = null;

  /**
   * Fluent setter: it assigns the value and returns this, so calls such as new
   * SystemNotificationRecord().id(1L).messageType("X") can be chained. The other fluent methods
   * follow the same pattern.
   */
  public SystemNotificationRecord id(Long id) {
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

  public void setId(Long id) {
    this.id = id;
  }

  public SystemNotificationRecord messageId(String messageId) {
    this.messageId = messageId;
    return this;
  }

  /**
   * Message ID of the system notification message
   *
   * @return messageId
   **/
  @ApiModelProperty("Message ID of the system notification message")

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public SystemNotificationRecord messageType(String messageType) {
    this.messageType = messageType;
    return this;
  }

  /**
   * Message Type of the system notification message
   *
   * @return messageType
   **/
  @ApiModelProperty("Message Type of the system notification message")

  public String getMessageType() {
    return messageType;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public SystemNotificationRecord source(String source) {
    this.source = source;
    return this;
  }

  /**
   * The source of the system notification message
   *
   * @return source
   **/
  @ApiModelProperty("The source of the system notification message")

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public SystemNotificationRecord createDatetime(Date createDatetime) {
    this.createDatetime = createDatetime;
    return this;
  }

  /**
   * Submitting date-time of the system notification
   *
   * @return createDatetime
   **/
  @ApiModelProperty("Submitting date-time of the system notification")

  @Valid
  public Date getCreateDatetime() {
    return createDatetime;
  }

  public void setCreateDatetime(Date createDatetime) {
    this.createDatetime = createDatetime;
  }

  /**
   * Stores the caller's Date object itself, so mutating that Date later also changes this record's
   * timestamp.
   */
  public SystemNotificationRecord lastUpdateDatetime(Date lastUpdateDatetime) {
    this.lastUpdateDatetime = lastUpdateDatetime;
    return this;
  }

  /**
   * Last updated date-time of the system notification
   *
   * @return lastUpdateDatetime
   **/
  @ApiModelProperty("Last updated date-time of the system notification")

  @Valid
  public Date getLastUpdateDatetime() {
    return lastUpdateDatetime;
  }

  public void setLastUpdateDatetime(Date lastUpdateDatetime) {
    this.lastUpdateDatetime = lastUpdateDatetime;
  }

  public SystemNotificationRecord status(MessageStatus status) {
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
  public MessageStatus getStatus() {
    return status;
  }

  public void setStatus(MessageStatus status) {
    this.status = status;
  }

  public SystemNotificationRecord containingFile(Boolean containingFile) {
    this.containingFile = containingFile;
    return this;
  }

  /**
   * Indicate whether the system notification message containing related file or not
   *
   * @return containingFile
   **/
  @ApiModelProperty("Indicate whether the system notification message containing related file or not")

  public Boolean isContainingFile() {
    // Returns the wrapper, which is null when the flag was never set, so unboxing it directly in a
    // condition throws NullPointerException.
    return containingFile;
  }

  public void setContainingFile(Boolean containingFile) {
    this.containingFile = containingFile;
  }


  /**
   * Requires the exact same runtime class, then compares all eight fields with Objects.equals, so
   * two nulls count as equal and dates must match to the millisecond.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SystemNotificationRecord systemNotificationRecord = (SystemNotificationRecord) o;
    return Objects.equals(this.id, systemNotificationRecord.id)
        && Objects.equals(this.messageId, systemNotificationRecord.messageId)
        && Objects.equals(this.messageType, systemNotificationRecord.messageType)
        && Objects.equals(this.source, systemNotificationRecord.source)
        && Objects.equals(this.createDatetime, systemNotificationRecord.createDatetime)
        && Objects.equals(this.lastUpdateDatetime, systemNotificationRecord.lastUpdateDatetime)
        && Objects.equals(this.status, systemNotificationRecord.status)
        && Objects.equals(this.containingFile, systemNotificationRecord.containingFile);
  }

  /**
   * Hashes the same eight fields that equals compares, keeping equal records' hashes equal;
   * mutating a field while the record sits in a hash-based collection changes its hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, messageId, messageType, source, createDatetime, lastUpdateDatetime, status, containingFile);
  }


  /**
   * Builds one "    name: value" line per field in declaration order, printing unset fields as
   * "null".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SystemNotificationRecord {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
    sb.append("    messageType: ").append(toIndentedString(messageType)).append("\n");
    sb.append("    source: ").append(toIndentedString(source)).append("\n");
    sb.append("    createDatetime: ").append(toIndentedString(createDatetime)).append("\n");
    sb.append("    lastUpdateDatetime: ").append(toIndentedString(lastUpdateDatetime)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    containingFile: ").append(toIndentedString(containingFile)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text "null" for an unset field instead of dereferencing it.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline so that a multi-line value lines up under its field
    // label, leaving the first line where the caller placed it.
    return o.toString().replace("\n", "\n    ");
  }

}
