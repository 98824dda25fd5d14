package com.gitlab.fenteto.crp.gateway.icl.entity;

import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.converter.CRPMessageStatusConverter;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.converter.MessageTypeConverter;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.hibernate.Length;

import lombok.Data;
import lombok.ToString;

import org.springframework.util.StringUtils;

/**
 * A message sent to or received from CRP, keyed by its message id.
 */
@Entity
@Table(name = "CRP_MESSAGE_TBL")
@Data
public class CRPMessage {

    @Id
    @Column(name = "MESSAGE_ID")
    private String messageId;

    @Convert(converter = MessageTypeConverter.class)
    @Column(name = "MESSAGE_TYPE")
    private MessageType messageType;

    @Column(name = "SENDER")
    private String sender;

    @Column(name = "RECEIVER")
    private String receiver;

    @Column(name = "SOURCE")
    private String source;

    /**
     * The destination participant codes, comma-joined.
     */
    @Column(name = "DESTINATION")
    private String destination;

    /**
     * The whole message as JSON.
     */
    @ToString.Exclude
    @Column(name = "MESSAGE_BODY", length = Length.LONG32)
    private String messageBody;

    @Column(name = "DCR_INITIATOR")
    private String dcrInitiator;

    @Column(name = "DCR_REFERENCE_ID")
    private String dcrReferenceId;

    @Column(name = "ORIGINAL_MESSAGE_ID")
    private String originalMessageId;

    @Enumerated(EnumType.STRING)
    @Column(name = "RETURN_CODE")
    private ReturnCode returnCode;

    @Column(name = "RETURN_DESCRIPTION")
    private String returnDescription;

    @Column(name = "RESPONDED_MESSAGE_ID")
    private String respondedMessageId;

    @Convert(converter = CRPMessageStatusConverter.class)
    @Column(name = "MESSAGE_STATUS")
    private CRPMessageStatus messageStatus;

    @Column(name = "CREATION_TIME")
    private Date creationTime;

    @Column(name = "PARENT_MESSAGE_ID")
    private String parentMessageId;

    /**
     * Starts false, not null: the list filters drop resolved rows with "resolved <> true", which
     * a null never passes.
     */
    @Column(name = "RESOLVED")
    private Boolean resolved = false;

    /**
     * Saved with the message: a file record is only ever stored through its message.
     */
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "FILE_RECORD_ID")
    private FileRecord fileRecord;

    /**
     * Read only, joined on FileProcessingResult.messageId, which has no foreign key because a
     * result may be saved before its message.
     */
    @ToString.Exclude
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "MESSAGE_ID", referencedColumnName = "MESSAGE_ID", insertable = false, updatable = false,
            foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private List<FileProcessingResult> fileProcessingResults;

    /**
     * Stores the destinations as a single comma-separated string.
     */
    public void setDestinations(final List<String> destinations) {
        this.destination = destinations != null ? String.join(",", destinations) : null;
    }

    public List<String> getDestinations() {
        return StringUtils.hasText(destination) ? Arrays.asList(destination.split(",")) : null;
    }

    public boolean isInwardMessage() {
        return ParticipantCode.CRP.getCode().equals(sender);
    }

}
