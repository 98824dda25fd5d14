/*
 * Holds one approval request as a mutable JSON model with seven fields that all start null. Each
 * field has a getter, a setter and a fluent method that returns this for chaining. Reference data
 * can also be built item by item. Equality and hashing cover all seven fields, and toString prints
 * a multi-line, indented dump. Swagger annotations on the getters describe each property for API
 * documentation, and @Valid marks status, createDatetime and referenceData for cascaded bean
 * validation.
 */
package com.gitlab.fenteto.crp.gateway.approval.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Model class about Approved/Rejected/Pending Request
 */
@Validated
public class ApprovalRequestRecord {
    /**
     * Each JSON property name matches its field name, so renaming a field leaves the wire format
     * unchanged as long as the annotation stays.
     */
    @JsonProperty("id")
    private Long id = null;

    @JsonProperty("approvalRequestId")
    private String approvalRequestId = null;

    @JsonProperty("requestType")
    private String requestType = null;

    @JsonProperty("status")
    private ApprovalStatus status = null;

    @JsonProperty("requestUser")
    private String requestUser = null;

    @JsonProperty("createDatetime")
    private Date createDatetime = null;

    /**
     * Starts null rather than empty, so readers must cope with a missing list until a setter or
     * addReferenceDataItem fills it.
     */
    @JsonProperty("referenceData")
    @Valid
    private List<Object> referenceData = null;

    /**
     * The fluent form lets a record be built in one expression, e.g. new
     * ApprovalRequestRecord().id(1L).requestUser("u"); each call mutates and returns the same
     * instance.
     */
    public ApprovalRequestRecord id(Long id) {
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

    public ApprovalRequestRecord approvalRequestId(String approvalRequestId) {
        this.approvalRequestId = approvalRequestId;
        return this;
    }

    /**
     * Request ID of the approval request
     *
     * @return approvalRequestId
     **/
    @ApiModelProperty("Request ID of the approval request")
    public String getApprovalRequestId() {
        return approvalRequestId;
    }

    public void setApprovalRequestId(String approvalRequestId) {
        this.approvalRequestId = approvalRequestId;
    }

    public ApprovalRequestRecord requestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    /**
     * Request Type of the approval request
     *
     * @return requestType
     **/
    @ApiModelProperty("Request Type of the approval request")
    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public ApprovalRequestRecord status(ApprovalStatus status) {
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
    public ApprovalStatus getStatus() {
        return status;
    }

    public void setStatus(ApprovalStatus status) {
        this.status = status;
    }

    public ApprovalRequestRecord requestUser(String requestUser) {
        this.requestUser = requestUser;
        return this;
    }

    /**
     * Request User of the approval request
     *
     * @return requestUser
     **/
    @ApiModelProperty("Request User of the approval request")
    public String getRequestUser() {
        return requestUser;
    }

    public void setRequestUser(String requestUser) {
        this.requestUser = requestUser;
    }

    public ApprovalRequestRecord createDatetime(Date createDatetime) {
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

    /**
     * Stores the caller's list itself, not a copy, so later addReferenceDataItem calls change that
     * same list.
     */
    public ApprovalRequestRecord referenceData(List<Object> referenceData) {
        this.referenceData = referenceData;
        return this;
    }

    public ApprovalRequestRecord addReferenceDataItem(Object referenceDataItem) {
        // Creates the list lazily on the first add, so adding one item to a fresh record yields a
        // list of size one instead of a null-pointer failure.
        if (this.referenceData == null) {
            this.referenceData = new ArrayList<Object>();
        }
        this.referenceData.add(referenceDataItem);
        return this;
    }

    /**
     * Generic objects of the reference data of the approval request
     *
     * @return referenceData
     **/
    @ApiModelProperty("Generic objects of the reference data of the approval request")
    public List<Object> getReferenceData() {
        // Returns the internal list, possibly null, so edits made through it change this record.
        return referenceData;
    }

    public void setReferenceData(List<Object> referenceData) {
        this.referenceData = referenceData;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a base
        // instance, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApprovalRequestRecord approvalRequestRecord = (ApprovalRequestRecord) o;
        // All seven fields take part and are compared null-safely, so two records with every field
        // null are equal.
        return Objects.equals(this.id, approvalRequestRecord.id)
                && Objects.equals(this.approvalRequestId, approvalRequestRecord.approvalRequestId)
                && Objects.equals(this.requestType, approvalRequestRecord.requestType)
                && Objects.equals(this.status, approvalRequestRecord.status)
                && Objects.equals(this.requestUser, approvalRequestRecord.requestUser)
                && Objects.equals(this.createDatetime, approvalRequestRecord.createDatetime)
                && Objects.equals(this.referenceData, approvalRequestRecord.referenceData);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, so equal records get equal hashes; changing a field
        // after the record is put in a hash set makes it unfindable there.
        return Objects.hash(id, approvalRequestId, requestType, status, requestUser, createDatetime, referenceData);
    }

    @Override
    public String toString() {
        // Writes one indented line per field, e.g. id 5 prints as "    id: 5", and nested
        // multi-line values stay aligned through toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class ApprovalRequestRecord {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    approvalRequestId: ").append(toIndentedString(approvalRequestId)).append("\n");
        sb.append("    requestType: ").append(toIndentedString(requestType)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    requestUser: ").append(toIndentedString(requestUser)).append("\n");
        sb.append("    createDatetime: ").append(toIndentedString(createDatetime)).append("\n");
        sb.append("    referenceData: ").append(toIndentedString(referenceData)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null fields print as the word null instead of failing on toString.
        if (o == null) {
            return "null";
        }
        // Indents continuation lines, e.g. "a\nb" becomes "a\n    b", so a nested object's lines
        // sit under its field label.
        return o.toString().replace("\n", "\n    ");
    }
}
