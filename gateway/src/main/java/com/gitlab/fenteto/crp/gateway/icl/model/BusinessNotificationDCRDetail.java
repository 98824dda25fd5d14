/*
 * Holds one DCR business notification record as a mutable object that Jackson maps to and from
 * JSON by each field's @JsonProperty name. Every field has three accessors: a fluent method that
 * assigns and returns this so calls can chain, a getter that returns the stored reference, and a
 * setter. The record carries scalar identifiers, metadata about the submitted file, a status, two
 * lazily created lists of follow-up messages and an optional completion notification of type
 * CRAResponseMessage. The fileAction field converts through the nested enum's @JsonValue and
 * @JsonCreator pair. The equals, hashCode and toString methods all walk the same eighteen fields,
 * so a new field has to be added to all three.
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
public class BusinessNotificationDCRDetail {
	/**
	 * Every field starts as null, so a property that never arrives in the JSON stays null and
	 * serializes back out as null.
	 */
	@JsonProperty("id")
	private Long id = null;

	@JsonProperty("messageId")
	private String messageId = null;

	@JsonProperty("messageType")
	private String messageType = null;

	@JsonProperty("source")
	private String source = null;

	@JsonProperty("dcrCreationDatetime")
	private Date dcrCreationDatetime = null;

	@JsonProperty("dcrReferenceId")
	private String dcrReferenceId = null;

	@JsonProperty("dcrInitiator")
	private String dcrInitiator = null;

	@JsonProperty("fileName")
	private String fileName = null;

	@JsonProperty("fileVersion")
	private String fileVersion = null;

	/**
	 * The field is an Integer, so the largest byte count it can hold is Integer.MAX_VALUE, about 2
	 * GiB.
	 */
	@JsonProperty("fileSize")
	private Integer fileSize = null;

	/**
	 * Gets or Sets fileAction
	 */
	public enum FileActionEnum {

		CREATE("CREATE"), DELETE("DELETE"), @Deprecated REPLACE("REPLACE");

		/**
		 * This is the wire text of the constant, and in each constant it is spelled the same as
		 * the constant's name.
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
		 * Jackson calls this to read the JSON text, and it compares it against each constant's
		 * value exactly and case-sensitively. For example, "CREATE" returns CREATE, but "create"
		 * or any unknown text falls through the loop and returns null instead of throwing, which
		 * leaves fileAction null.
		 */
		@JsonCreator
		public static FileActionEnum fromValue(String text) {
			for (FileActionEnum b : FileActionEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("fileAction")
	private FileActionEnum fileAction = null;

	@JsonProperty("dataFormat")
	private String dataFormat = null;

	@JsonProperty("createDatetime")
	private Date createDatetime = null;

	@JsonProperty("status")
	private MessageStatus status = null;

	@JsonProperty("reminderMessages")
	@Valid
	private List<DCRReminderMessage> reminderMessages = null;

	@JsonProperty("repliedMessages")
	@Valid
	private List<DCRReplyMessage> repliedMessages = null;

	@JsonProperty("dcrCompletionNotification")
	private CRAResponseMessage dcrCompletionNotification = null;

	@JsonProperty("lastUpdateDatetime")
	private Date lastUpdateDatetime = null;

	/**
	 * This is the chaining form of setId, for example new
	 * BusinessNotificationDCRDetail().id(1L).messageId("m1").fileSize(2048) builds the record in
	 * one expression.
	 */
	public BusinessNotificationDCRDetail id(Long id) {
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

	public BusinessNotificationDCRDetail messageId(String messageId) {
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

	public BusinessNotificationDCRDetail messageType(String messageType) {
		this.messageType = messageType;
		return this;
	}

	/**
	 * Message Type of the business notification message
	 * 
	 * @return messageType
	 **/
	@ApiModelProperty("Message Type of the business notification message")
	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public BusinessNotificationDCRDetail source(String source) {
		this.source = source;
		return this;
	}

	/**
	 * The source of the business notification message
	 * 
	 * @return source
	 **/
	@ApiModelProperty("The source of the business notification message")
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public BusinessNotificationDCRDetail dcrCreationDatetime(Date dcrCreationDatetime) {
		this.dcrCreationDatetime = dcrCreationDatetime;
		return this;
	}

	/**
	 * Creation date-time of the DCR
	 * 
	 * @return dcrCreationDatetime
	 **/
	@ApiModelProperty("Creation date-time of the DCR")
	@Valid
	public Date getDcrCreationDatetime() {
		return dcrCreationDatetime;
	}

	public void setDcrCreationDatetime(Date dcrCreationDatetime) {
		this.dcrCreationDatetime = dcrCreationDatetime;
	}

	public BusinessNotificationDCRDetail dcrReferenceId(String dcrReferenceId) {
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

	public BusinessNotificationDCRDetail dcrInitiator(String dcrInitiator) {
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

	public BusinessNotificationDCRDetail fileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	/**
	 * File name of the submitted file
	 * 
	 * @return fileName
	 **/
	@ApiModelProperty("File name of the submitted file")
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public BusinessNotificationDCRDetail fileVersion(String fileVersion) {
		this.fileVersion = fileVersion;
		return this;
	}

	/**
	 * File version of the submitted file returned by CRP
	 * 
	 * @return fileVersion
	 **/
	@ApiModelProperty("File version of the submitted file returned by CRP")
	public String getFileVersion() {
		return fileVersion;
	}

	public void setFileVersion(String fileVersion) {
		this.fileVersion = fileVersion;
	}

	public BusinessNotificationDCRDetail fileSize(Integer fileSize) {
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

	public BusinessNotificationDCRDetail fileAction(FileActionEnum fileAction) {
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

	public BusinessNotificationDCRDetail dataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
		return this;
	}

	/**
	 * Data format which specified in MIME type values
	 * 
	 * @return dataFormat
	 **/
	@ApiModelProperty("Data format which specified in MIME type values")
	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	public BusinessNotificationDCRDetail createDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
		return this;
	}

	/**
	 * Creation date-time of the DCR file
	 * 
	 * @return createDatetime
	 **/
	@ApiModelProperty("Creation date-time of the DCR file")
	@Valid
	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}

	public BusinessNotificationDCRDetail status(MessageStatus status) {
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

	/**
	 * Stores the caller's list reference itself, not a copy, so later changes to that list show up
	 * here, and addReminderMessagesItem appends into that same list. If the caller passed an
	 * unmodifiable list, the append throws UnsupportedOperationException.
	 */
	public BusinessNotificationDCRDetail reminderMessages(List<DCRReminderMessage> reminderMessages) {
		this.reminderMessages = reminderMessages;
		return this;
	}

	public BusinessNotificationDCRDetail addReminderMessagesItem(DCRReminderMessage reminderMessagesItem) {
		// The list is created only on the first append, so a record that never receives reminders
		// keeps a null list rather than an empty one.
		if (this.reminderMessages == null) {
			this.reminderMessages = new ArrayList<DCRReminderMessage>();
		}
		this.reminderMessages.add(reminderMessagesItem);
		return this;
	}

	/**
	 * Get reminderMessages
	 * 
	 * @return reminderMessages
	 **/
	@ApiModelProperty("")
	@Valid
	public List<DCRReminderMessage> getReminderMessages() {
		// Returns the live list, so anything a caller adds or removes changes this record and its
		// equals and hashCode results.
		return reminderMessages;
	}

	public void setReminderMessages(List<DCRReminderMessage> reminderMessages) {
		this.reminderMessages = reminderMessages;
	}

	/**
	 * Keeps the given list by reference in the same way as reminderMessages, and
	 * addRepliedMessagesItem later appends into that same list.
	 */
	public BusinessNotificationDCRDetail repliedMessages(List<DCRReplyMessage> repliedMessages) {
		this.repliedMessages = repliedMessages;
		return this;
	}

	public BusinessNotificationDCRDetail addRepliedMessagesItem(DCRReplyMessage repliedMessagesItem) {
		// As with reminders, the list is created lazily on the first append, so a record with no
		// replies keeps repliedMessages null.
		if (this.repliedMessages == null) {
			this.repliedMessages = new ArrayList<DCRReplyMessage>();
		}
		this.repliedMessages.add(repliedMessagesItem);
		return this;
	}

	/**
	 * Get repliedMessages
	 * 
	 * @return repliedMessages
	 **/
	@ApiModelProperty("")
	@Valid
	public List<DCRReplyMessage> getRepliedMessages() {
		return repliedMessages;
	}

	public void setRepliedMessages(List<DCRReplyMessage> repliedMessages) {
		this.repliedMessages = repliedMessages;
	}

	/**
	 * The nested response is stored by reference, so later changes made through it are seen by
	 * this record's equals, hashCode and toString.
	 */
	public BusinessNotificationDCRDetail dcrCompletionNotification(CRAResponseMessage dcrCompletionNotification) {
		this.dcrCompletionNotification = dcrCompletionNotification;
		return this;
	}

	/**
	 * Get dcrCompletionNotification
	 * 
	 * @return dcrCompletionNotification
	 **/
	@ApiModelProperty("")
	@Valid
	public CRAResponseMessage getDcrCompletionNotification() {
		return dcrCompletionNotification;
	}

	public void setDcrCompletionNotification(CRAResponseMessage dcrCompletionNotification) {
		this.dcrCompletionNotification = dcrCompletionNotification;
	}

	public BusinessNotificationDCRDetail lastUpdateDatetime(Date lastUpdateDatetime) {
		this.lastUpdateDatetime = lastUpdateDatetime;
		return this;
	}

	/**
	 * Last updated date-time of the DCR messages chain
	 * 
	 * @return lastUpdateDatetime
	 **/
	@ApiModelProperty("Last updated date-time of the DCR messages chain")
	@Valid
	public Date getLastUpdateDatetime() {
		return lastUpdateDatetime;
	}

	public void setLastUpdateDatetime(Date lastUpdateDatetime) {
		this.lastUpdateDatetime = lastUpdateDatetime;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass instead of using instanceof means an instance of a subclass is never
		// equal to an instance of this exact class, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BusinessNotificationDCRDetail businessNotificationDCRDetail = (BusinessNotificationDCRDetail) o;
		// Objects.equals is null-safe, so two records with the same field null still match. The
		// lists are compared element by element in order, and the Dates by their millisecond
		// value.
		return Objects.equals(this.id, businessNotificationDCRDetail.id)
				&& Objects.equals(this.messageId, businessNotificationDCRDetail.messageId)
				&& Objects.equals(this.messageType, businessNotificationDCRDetail.messageType)
				&& Objects.equals(this.source, businessNotificationDCRDetail.source)
				&& Objects.equals(this.dcrCreationDatetime, businessNotificationDCRDetail.dcrCreationDatetime)
				&& Objects.equals(this.dcrReferenceId, businessNotificationDCRDetail.dcrReferenceId)
				&& Objects.equals(this.dcrInitiator, businessNotificationDCRDetail.dcrInitiator)
				&& Objects.equals(this.fileName, businessNotificationDCRDetail.fileName)
				&& Objects.equals(this.fileVersion, businessNotificationDCRDetail.fileVersion)
				&& Objects.equals(this.fileSize, businessNotificationDCRDetail.fileSize)
				&& Objects.equals(this.fileAction, businessNotificationDCRDetail.fileAction)
				&& Objects.equals(this.dataFormat, businessNotificationDCRDetail.dataFormat)
				&& Objects.equals(this.createDatetime, businessNotificationDCRDetail.createDatetime)
				&& Objects.equals(this.status, businessNotificationDCRDetail.status)
				&& Objects.equals(this.reminderMessages, businessNotificationDCRDetail.reminderMessages)
				&& Objects.equals(this.repliedMessages, businessNotificationDCRDetail.repliedMessages)
				&& Objects.equals(this.dcrCompletionNotification, businessNotificationDCRDetail.dcrCompletionNotification)
				&& Objects.equals(this.lastUpdateDatetime, businessNotificationDCRDetail.lastUpdateDatetime);
	}

	@Override
	public int hashCode() {
		// Hashes the same eighteen fields that equals compares, which keeps equal records' hash
		// codes equal. Because every field is mutable, changing one after the record has been put
		// in a HashSet or used as a HashMap key makes it unreachable there.
		return Objects.hash(id, messageId, messageType, source, dcrCreationDatetime, dcrReferenceId, dcrInitiator,
				fileName, fileVersion, fileSize, fileAction, dataFormat, createDatetime, status, reminderMessages,
				repliedMessages, dcrCompletionNotification, lastUpdateDatetime);
	}

	@Override
	public String toString() {
		// Builds one line per field in declaration order, inside a "class
		// BusinessNotificationDCRDetail { ... }" wrapper, and runs nested values through
		// toIndentedString so their own lines nest beneath the field name.
		StringBuilder sb = new StringBuilder();
		sb.append("class BusinessNotificationDCRDetail {\n");

		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
		sb.append("    messageType: ").append(toIndentedString(messageType)).append("\n");
		sb.append("    source: ").append(toIndentedString(source)).append("\n");
		sb.append("    dcrCreationDatetime: ").append(toIndentedString(dcrCreationDatetime)).append("\n");
		sb.append("    dcrReferenceId: ").append(toIndentedString(dcrReferenceId)).append("\n");
		sb.append("    dcrInitiator: ").append(toIndentedString(dcrInitiator)).append("\n");
		sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
		sb.append("    fileVersion: ").append(toIndentedString(fileVersion)).append("\n");
		sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
		sb.append("    fileAction: ").append(toIndentedString(fileAction)).append("\n");
		sb.append("    dataFormat: ").append(toIndentedString(dataFormat)).append("\n");
		sb.append("    createDatetime: ").append(toIndentedString(createDatetime)).append("\n");
		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("    reminderMessages: ").append(toIndentedString(reminderMessages)).append("\n");
		sb.append("    repliedMessages: ").append(toIndentedString(repliedMessages)).append("\n");
		sb.append("    dcrCompletionNotification: ").append(toIndentedString(dcrCompletionNotification)).append("\n");
		sb.append("    lastUpdateDatetime: ").append(toIndentedString(lastUpdateDatetime)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except
	 * the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field prints as the literal text null rather than throwing.
		if (o == null) {
			return "null";
		}
		// Each newline in the nested text gains four spaces, for example "a\nb" becomes "a\n
		// b". This indents a nested object's inner lines one level deeper than the outer record.
		return o.toString().replace("\n", "\n    ");
	}
}
