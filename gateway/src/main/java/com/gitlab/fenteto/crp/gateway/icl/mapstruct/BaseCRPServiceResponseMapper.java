/*
 * Maps internal enums onto the response model enums as default methods that other mappers reuse,
 * either through MAPPER or through their uses lists. Each method returns null for a null input. No
 * switch has a default branch, so any constant it does not list also falls through to null instead
 * of throwing. The two status methods instead match by constant name with valueOf, which throws
 * IllegalArgumentException when the target enum lacks a constant of that name.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryType;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionType;
import com.gitlab.fenteto.crp.gateway.icl.model.RecordStatus;
import com.gitlab.fenteto.crp.gateway.icl.model.SubmissionChannel;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BaseCRPServiceResponseMapper {

    /**
     * Mappers.getMapper loads the class named after this interface with an Impl suffix. That class
     * can stay empty because every method here already has a body.
     */
    BaseCRPServiceResponseMapper MAPPER = Mappers.getMapper(BaseCRPServiceResponseMapper.class);

    default DataSubmissionType toDataSubmissionType(UploadActionType actionType) {
        if(actionType == null) {
            return null;
        }
        // Both contribution kinds collapse onto DATA_SUBMISSION. CREDIT_REPORT_ENQUIRY is not
        // listed, so it yields null here.
        switch(actionType) {
            case DATA_CONTRIBUTION:
            case PMDS_DATA_CONTRIBUTION:
                return DataSubmissionType.DATA_SUBMISSION;
            case DATA_AMENDMENT:
                return DataSubmissionType.DATA_AMENDMENT;
            case INITIAL_DATA_LOAD:
                return DataSubmissionType.INITIAL_DATA_LOAD;
        }
        return null;
    }

    default CreditReportEnquiryType toCreditReportEnquiryType(UploadActionType actionType) {
        if(actionType == null) {
            return null;
        }
        // Only CREDIT_REPORT_ENQUIRY maps; every other upload action, such as DATA_AMENDMENT,
        // yields null. A given action type therefore fills at most one of this method and
        // toDataSubmissionType.
        switch(actionType) {
            case CREDIT_REPORT_ENQUIRY:
                return CreditReportEnquiryType.CREDIT_REPORT_ENQUIRY;
        }
        return null;
    }

    default SubmissionChannel toSubmissionChannel(ActionChannel channel) {
        if(channel == null) {
            return null;
        }
        switch(channel) {
            case API:
                return SubmissionChannel.API;
            case PORTAL:
                return SubmissionChannel.PORTAL;
            case FILE_SYSTEM:
                return SubmissionChannel.FILE_SYSTEM;
        }
        return null;
    }

    default RecordStatus toRecordStatus(MessageStatus status) {
        if(status == null) {
            return null;
        }

        // Relies on RecordStatus declaring a constant with the same name as each MessageStatus
        // constant. A name missing there throws IllegalArgumentException.
        return RecordStatus.valueOf(status.name());
    }

    default DataSubmissionRecordDetail.FileActionEnum toDataSubmissionFileActionEnum(FileAction fileAction) {
        if(fileAction == null) {
            return null;
        }
        // Unlisted FileAction constants, for example DELETE, map to null here and in the credit
        // report variant below.
        switch(fileAction) {
            case CREATE:
                return DataSubmissionRecordDetail.FileActionEnum.CREATE;
            case REPLACE:
                return DataSubmissionRecordDetail.FileActionEnum.REPLACE;
            case KEY_ROTATION:
                return DataSubmissionRecordDetail.FileActionEnum.KEY_ROTATION;
        }
        return null;
    }

    default CreditReportEnquiryRecordDetail.FileActionEnum toCreditReportEnquiryFileActionEnum(FileAction fileAction) {
        if(fileAction == null) {
            return null;
        }

        switch(fileAction) {
            case CREATE:
                return CreditReportEnquiryRecordDetail.FileActionEnum.CREATE;
            case REPLACE:
                return CreditReportEnquiryRecordDetail.FileActionEnum.REPLACE;
            case KEY_ROTATION:
                return CreditReportEnquiryRecordDetail.FileActionEnum.KEY_ROTATION;
        }
        return null;
    }

    default com.gitlab.fenteto.crp.gateway.icl.model.MessageStatus toMessageStatus(CRPMessageStatus status) {
        if(status == null) {
            return null;
        }
        // The fully qualified name separates the model MessageStatus returned here from the
        // enum_type MessageStatus imported for toRecordStatus. As there, the mapping is by
        // constant name.
        return com.gitlab.fenteto.crp.gateway.icl.model.MessageStatus.valueOf(status.name());
    }

}
