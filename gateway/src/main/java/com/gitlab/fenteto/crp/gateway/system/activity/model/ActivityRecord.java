/*
 * Holds one activity log entry as a mutable JSON model of nine nullable fields, with Jackson
 * reading and writing each field under the key given in its JsonProperty. Every field has a plain
 * setter and a fluent method that returns the same record, so a record can be built in one chained
 * expression. The Swagger annotations on the getters describe each field for the API docs. equals,
 * hashCode and toString all cover the same nine fields, so records holding matching values compare
 * equal, hash alike and print alike.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;

@Validated
public class ActivityRecord  {

  /**
   * Every field starts as null and stays null until a setter or fluent method assigns it, and it
   * is serialized as null until then.
   */
  @JsonProperty("id")
  private Long id = null;

  /**
   * Category, type and action type are kept as plain strings, so any text is stored as given, with
   * no check against a fixed set of values.
   */
  @JsonProperty("activityCategory")
  private String activityCategory = null;

  @JsonProperty("activityType")
  private String activityType = null;

  @JsonProperty("activityActionType")
  private String activityActionType = null;

  @JsonProperty("status")
  private ActivityStatus status = null;

  @JsonProperty("activityUsername")
  private String activityUsername = null;

  @JsonProperty("activityTime")
  private Date activityTime = null;

  @JsonProperty("activityMessage")
  private String activityMessage = null;

  /**
   * Typed as Object so any JSON value can be held here; equals and hashCode below rely on whatever
   * equality the stored value itself defines.
   */
  @JsonProperty("activityMetaData")
  private Object activityMetaData = null;

  /**
   * Fluent form of setId: it assigns the field and returns this same instance, so calls chain,
   * e.g. new ActivityRecord().id(1L).activityMessage("m"); the other fluent methods work the same
   * way.
   */
  public ActivityRecord id(Long id) {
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

  public void setId(Long id) {
    this.id = id;
  }

  public ActivityRecord activityCategory(String activityCategory) {
    this.activityCategory = activityCategory;
    return this;
  }

  /**
   * Category of the activity log
   * @return activityCategory
   **/
  @ApiModelProperty(value = "Category of the activity log")


  public String getActivityCategory() {
    return activityCategory;
  }

  public void setActivityCategory(String activityCategory) {
    this.activityCategory = activityCategory;
  }

  public ActivityRecord activityType(String activityType) {
    this.activityType = activityType;
    return this;
  }

  /**
   * Type of the activity log
   * @return activityType
   **/
  @ApiModelProperty(value = "Type of the activity log")


  public String getActivityType() {
    return activityType;
  }

  public void setActivityType(String activityType) {
    this.activityType = activityType;
  }

  public ActivityRecord activityActionType(String activityActionType) {
    this.activityActionType = activityActionType;
    return this;
  }

  /**
   * Action type of the activity log
   * @return activityActionType
   **/
  @ApiModelProperty(value = "Action type of the activity log")


  public String getActivityActionType() {
    return activityActionType;
  }

  public void setActivityActionType(String activityActionType) {
    this.activityActionType = activityActionType;
  }

  public ActivityRecord status(ActivityStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
   **/
  @ApiModelProperty(value = "")

  @Valid

  public ActivityStatus getStatus() {
    return status;
  }

  public void setStatus(ActivityStatus status) {
    this.status = status;
  }

  public ActivityRecord activityUsername(String activityUsername) {
    this.activityUsername = activityUsername;
    return this;
  }

  /**
   * Username of the user who performed the activity
   * @return activityUsername
   **/
  @ApiModelProperty(value = "Username of the user who performed the activity")


  public String getActivityUsername() {
    return activityUsername;
  }

  public void setActivityUsername(String activityUsername) {
    this.activityUsername = activityUsername;
  }

  public ActivityRecord activityTime(Date activityTime) {
    this.activityTime = activityTime;
    return this;
  }

  /**
   * Execution date-time of the activity
   * @return activityTime
   **/
  @ApiModelProperty(value = "Execution date-time of the activity")

  @Valid

  public Date getActivityTime() {
    return activityTime;
  }

  public void setActivityTime(Date activityTime) {
    this.activityTime = activityTime;
  }

  public ActivityRecord activityMessage(String activityMessage) {
    this.activityMessage = activityMessage;
    return this;
  }

  /**
   * Message of the activity
   * @return activityMessage
   **/
  @ApiModelProperty(value = "Message of the activity")


  public String getActivityMessage() {
    return activityMessage;
  }

  public void setActivityMessage(String activityMessage) {
    this.activityMessage = activityMessage;
  }

  public ActivityRecord activityMetaData(Object activityMetaData) {
    this.activityMetaData = activityMetaData;
    return this;
  }

  /**
   * Meta data of the activity, including original data and new data for some changes
   * @return activityMetaData
   **/
  @ApiModelProperty(value = "Meta data of the activity, including original data and new data for some changes")


  public Object getActivityMetaData() {
    return activityMetaData;
  }

  public void setActivityMetaData(Object activityMetaData) {
    this.activityMetaData = activityMetaData;
  }


  /**
   * Records are equal only when they have the exact same runtime class and all nine fields match
   * by Objects.equals, where two nulls count as a match; the getClass test means a subclass
   * instance never equals a plain ActivityRecord.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActivityRecord activityRecord = (ActivityRecord) o;
    return Objects.equals(this.id, activityRecord.id) &&
        Objects.equals(this.activityCategory, activityRecord.activityCategory) &&
        Objects.equals(this.activityType, activityRecord.activityType) &&
        Objects.equals(this.activityActionType, activityRecord.activityActionType) &&
        Objects.equals(this.status, activityRecord.status) &&
        Objects.equals(this.activityUsername, activityRecord.activityUsername) &&
        Objects.equals(this.activityTime, activityRecord.activityTime) &&
        Objects.equals(this.activityMessage, activityRecord.activityMessage) &&
        Objects.equals(this.activityMetaData, activityRecord.activityMetaData);
  }

  /**
   * Hashes exactly the nine fields that equals compares, so equal records always give equal
   * hashes; Objects.hash counts a null field as 0 rather than failing.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, activityCategory, activityType, activityActionType, status, activityUsername, activityTime, activityMessage, activityMetaData);
  }

  @Override
  public String toString() {
    // Produces one line per field inside a "class ActivityRecord {" block, each prefixed by four
    // spaces and its name, with the value passed through toIndentedString.
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivityRecord {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    activityCategory: ").append(toIndentedString(activityCategory)).append("\n");
    sb.append("    activityType: ").append(toIndentedString(activityType)).append("\n");
    sb.append("    activityActionType: ").append(toIndentedString(activityActionType)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    activityUsername: ").append(toIndentedString(activityUsername)).append("\n");
    sb.append("    activityTime: ").append(toIndentedString(activityTime)).append("\n");
    sb.append("    activityMessage: ").append(toIndentedString(activityMessage)).append("\n");
    sb.append("    activityMetaData: ").append(toIndentedString(activityMetaData)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null, so toString never calls a method on a missing value.
    if (o == null) {
      return "null";
    }
    // Keeps a multi-line value aligned under its field label, e.g. "a\nb" becomes "a\n    b", so
    // nested objects print as an indented block.
    return o.toString().replace("\n", "\n    ");
  }
}
