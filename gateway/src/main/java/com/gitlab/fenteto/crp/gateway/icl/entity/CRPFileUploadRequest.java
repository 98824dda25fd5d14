package com.gitlab.fenteto.crp.gateway.icl.entity;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.converter.MessageStatusConverter;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.converter.UploadActionTypeConverter;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import lombok.Data;

import org.springframework.util.StringUtils;

/**
 * A file upload (data submission, amendment, initial load or enquiry) queued for, or sent to, CRP.
 */
@Entity
@Table(name = "CRP_FILE_UPLOAD_REQUEST_TBL")
@Data
public class CRPFileUploadRequest {

    /**
     * The database assigns the id on insert; it is read right after save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    /**
     * The upload message sent to CRP; null until the request is sent.
     */
    @ManyToOne
    @JoinColumn(name = "CRP_MESSAGE_ID")
    private CRPMessage crpMessage;

    /**
     * The DCR download notification an amendment answers.
     */
    @ManyToOne
    @JoinColumn(name = "DCR_MESSAGE_ID")
    private CRPMessage dcrMessage;

    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "TEMP_FILE_ID")
    private CRPTempFile tempFile;

    @Convert(converter = UploadActionTypeConverter.class)
    @Column(name = "ACTION_TYPE", nullable = false)
    private UploadActionType actionType;

    @Enumerated(EnumType.STRING)
    @Column(name = "CHANNEL")
    private ActionChannel channel;

    @Column(name = "RECORD_COUNT")
    private Integer recordCount;

    /**
     * The targeted CRA codes, comma-joined.
     */
    @Column(name = "TARGETED_CRA")
    private String targetedCRA;

    @Column(name = "MESSAGE_REMARK")
    private String messageRemark;

    @Convert(converter = MessageStatusConverter.class)
    @Column(name = "STATUS")
    private MessageStatus status;

    /**
     * Starts false, not null: the list filters drop resolved rows with "resolved <> true", which
     * a null never passes.
     */
    @Column(name = "RESOLVED")
    private Boolean resolved = false;

    @Column(name = "RESOLVED_REMARK")
    private String resolvedRemark;

    @Column(name = "DEPARTMENT_CODE")
    private String departmentCode;

    @Column(name = "CREATED_USER_NAME")
    private String createdUserName;

    @Column(name = "APPROVED_USER_NAME")
    private String approvedUserName;

    @Column(name = "APPROVAL_REQUEST_ID")
    private String approvalRequestId;

    @Column(name = "CREATION_TIME")
    private Date creationTime;

    @Column(name = "ERROR_MESSAGE", length = 4000)
    private String errorMessage;

    public void setTargetedCRAs(final List<String> targetedCRAs) {
        this.targetedCRA = targetedCRAs != null ? String.join(",", targetedCRAs) : null;
    }

    public List<String> getTargetedCRAs() {
        return StringUtils.hasText(targetedCRA) ? Arrays.asList(targetedCRA.split(",")) : null;
    }

}
