/*
 * Holds one response message as a mutable Jackson-mapped object: its database ID, its source, its
 * message ID, the message text, the name and MIME type of its data file, the submitted file's name
 * and version, and the time it was received. BusinessNotificationDCRDetail embeds one of these as
 * its dcrCompletionNotification. Each of the nine fields has a chaining method that returns this,
 * a getter that returns the stored reference, and a setter. The equals, hashCode and toString
 * methods all cover the same nine fields, so a new field has to be added to each of them.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;

@Validated
public class CRAResponseMessage {
	/**
	 * All fields start as null, so any property missing from the JSON stays null after reading.
	 */
	@JsonProperty("id")
	private Long id = null;

	@JsonProperty("source")
	private String source = null;

	@JsonProperty("messageId")
	private String messageId = null;

	@JsonProperty("message")
	private String message = null;

	@JsonProperty("dataFileName")
	private String dataFileName = null;

	@JsonProperty("dataMimeType")
	private String dataMimeType = null;

	@JsonProperty("fileName")
	private String fileName = null;

	@JsonProperty("fileVersion")
	private String fileVersion = null;

	/**
	 * Date is mutable and the getter returns this same object, so a caller who changes it changes
	 * this message too.
	 */
	@JsonProperty("createDatetime")
	private Date createDatetime = null;

	/**
	 * This is the chaining form of setId, for example new
	 * CRAResponseMessage().id(7L).source("x").messageId("m") fills three fields in one expression.
	 */
	public CRAResponseMessage id(Long id) {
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

	public CRAResponseMessage source(String source) {
		this.source = source;
		return this;
	}

	/**
	 * Source CRA of the response message
	 * 
	 * @return source
	 **/
	@ApiModelProperty("Source CRA of the response message")
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public CRAResponseMessage messageId(String messageId) {
		this.messageId = messageId;
		return this;
	}

	/**
	 * Message ID of the response message
	 * 
	 * @return messageId
	 **/
	@ApiModelProperty("Message ID of the response message")
	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public CRAResponseMessage message(String message) {
		this.message = message;
		return this;
	}

	/**
	 * Message from CRA, decrypted from enc_data
	 * 
	 * @return message
	 **/
	@ApiModelProperty("Message from CRA, decrypted from enc_data")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public CRAResponseMessage dataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
		return this;
	}

	/**
	 * The file name of the response message
	 * 
	 * @return dataFileName
	 **/
	@ApiModelProperty("The file name of the response message")
	public String getDataFileName() {
		return dataFileName;
	}

	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

	public CRAResponseMessage dataMimeType(String dataMimeType) {
		this.dataMimeType = dataMimeType;
		return this;
	}

	/**
	 * The data MIME type of the response message
	 * 
	 * @return dataMimeType
	 **/
	@ApiModelProperty("The data MIME type of the response message")
	public String getDataMimeType() {
		return dataMimeType;
	}

	public void setDataMimeType(String dataMimeType) {
		this.dataMimeType = dataMimeType;
	}

	public CRAResponseMessage fileName(String fileName) {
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

	public CRAResponseMessage fileVersion(String fileVersion) {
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

	public CRAResponseMessage createDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
		return this;
	}

	/**
	 * Received date-time of the response message
	 * 
	 * @return createDatetime
	 **/
	@ApiModelProperty("Received date-time of the response message")
	@Valid
	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Requiring the exact same class means an instance of a subclass never equals a plain
		// CRAResponseMessage, which keeps the comparison symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CRAResponseMessage cRAResponseMessage = (CRAResponseMessage) o;
		// The fields are compared with null-safe Objects.equals, so a pair that are both null
		// counts as equal, and createDatetime matches when both Dates hold the same millisecond
		// value.
		return Objects.equals(this.id, cRAResponseMessage.id) && Objects.equals(this.source, cRAResponseMessage.source)
				&& Objects.equals(this.messageId, cRAResponseMessage.messageId)
				&& Objects.equals(this.message, cRAResponseMessage.message)
				&& Objects.equals(this.dataFileName, cRAResponseMessage.dataFileName)
				&& Objects.equals(this.dataMimeType, cRAResponseMessage.dataMimeType)
				&& Objects.equals(this.fileName, cRAResponseMessage.fileName)
				&& Objects.equals(this.fileVersion, cRAResponseMessage.fileVersion)
				&& Objects.equals(this.createDatetime, cRAResponseMessage.createDatetime);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the nine fields that equals compares, so equal messages always hash
		// alike. Changing any field after the message is stored in a hashed collection will strand
		// it there.
		return Objects.hash(id, source, messageId, message, dataFileName, dataMimeType, fileName, fileVersion,
				createDatetime);
	}

	@Override
	public String toString() {
		// Prints one field per line inside a "class CRAResponseMessage { ... }" wrapper. When this
		// object is printed as a nested value, the outer toIndentedString pushes these lines one
		// more level to the right.
		StringBuilder sb = new StringBuilder();
		sb.append("class CRAResponseMessage {\n");

		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    source: ").append(toIndentedString(source)).append("\n");
		sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
		sb.append("    message: ").append(toIndentedString(message)).append("\n");
		sb.append("    dataFileName: ").append(toIndentedString(dataFileName)).append("\n");
		sb.append("    dataMimeType: ").append(toIndentedString(dataMimeType)).append("\n");
		sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
		sb.append("    fileVersion: ").append(toIndentedString(fileVersion)).append("\n");
		sb.append("    createDatetime: ").append(toIndentedString(createDatetime)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except
	 * the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Null prints as the literal text null, so printing never throws on a missing field.
		if (o == null) {
			return "null";
		}
		// Inserts four spaces after every newline, for example "x\ny" becomes "x\n    y", so
		// multi-line values stay indented under their field name.
		return o.toString().replace("\n", "\n    ");
	}
}
