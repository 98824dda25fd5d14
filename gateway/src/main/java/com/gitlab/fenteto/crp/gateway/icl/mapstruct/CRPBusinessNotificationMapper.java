/*
 * Declares how a CRPMessageDTO and its nested file record become the business notification models.
 * Mapping annotations name each target property and its source path, and default methods supply
 * the enum conversions specific to these targets. Status conversion is borrowed from
 * BaseCRPServiceResponseMapper through the uses list. CRPBusinessNotificationMapperImpl carries
 * out these declarations, calling the default methods here for file action and file format and the
 * base mapper for status.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDCRDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDataFileDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationPMDSPrescribedConsentListDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationRecord;
import com.gitlab.fenteto.crp.gateway.icl.model.PMDSPrescribedConsentListFileFormat;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses={BaseCRPServiceResponseMapper.class})
public interface CRPBusinessNotificationMapper {

    // Singleton resolved by the Impl-suffix naming convention, so it is a
    // CRPBusinessNotificationMapperImpl.
    CRPBusinessNotificationMapper MAPPER = Mappers.getMapper(CRPBusinessNotificationMapper.class);

    // Paths such as fileRecord.fileName read through the nested file record. The target here is
    // spelled filename, unlike fileName in the other details. craResponses is never set by this
    // mapping.
    @Mappings({
            @Mapping(target="messageId", source="messageId"),
            @Mapping(target="messageType", source="messageType.code"),
            @Mapping(target="source", source="source"),
            @Mapping(target="filename", source="fileRecord.fileName"),
            @Mapping(target="fileVersion", source="fileRecord.fileVersion"),
            @Mapping(target="fileSize", source="fileRecord.fileSize"),
            @Mapping(target="fileAction", source="fileRecord.fileAction"),
            @Mapping(target="dcrReferenceId", source="dcrReferenceId"),
            @Mapping(target="dcrInitiator", source="dcrInitiator"),
            @Mapping(target="createDatetime", source="fileRecord.creationTime"),
            @Mapping(target="status", source="messageStatus"),
            @Mapping(target = "craResponses", ignore = true)
    })
    BusinessNotificationDataFileDetail toDataFileDetail(CRPMessageDTO businessNotification);

    // Has no version, action or DCR fields; fileFormat goes through toPMDSFileFormat.
    @Mappings({
            @Mapping(target="messageId", source="messageId"),
            @Mapping(target="messageType", source="messageType.code"),
            @Mapping(target="source", source="source"),
            @Mapping(target="fileName", source="fileRecord.fileName"),
            @Mapping(target="fileSize", source="fileRecord.fileSize"),
            @Mapping(target="fileFormat", source="fileRecord.fileFormat"),
            @Mapping(target="createDatetime", source="fileRecord.creationTime"),
            @Mapping(target="status", source="messageStatus")
    })
    BusinessNotificationPMDSPrescribedConsentListDetail toPMDSPrescribedConsentListDetail(CRPMessageDTO businessNotification);

    // createDatetime and dcrCreationDatetime both take the file record's creationTime, so they
    // always hold the same value. fileAction goes through toDCRActionEnum, not the data file
    // variant.
    @Mappings({
            @Mapping(target="messageId", source="messageId"),
            @Mapping(target="messageType", source="messageType.code"),
            @Mapping(target="source", source="source"),
            @Mapping(target="dcrReferenceId", source="dcrReferenceId"),
            @Mapping(target="dcrInitiator", source="dcrInitiator"),
            @Mapping(target="fileName", source="fileRecord.fileName"),
            @Mapping(target="fileVersion", source="fileRecord.fileVersion"),
            @Mapping(target="fileSize", source="fileRecord.fileSize"),
            @Mapping(target="fileAction", source="fileRecord.fileAction"),
            @Mapping(target="dataFormat", source="fileRecord.dataFormat"),
            @Mapping(target="createDatetime", source="fileRecord.creationTime"),
            @Mapping(target="dcrCreationDatetime", source="fileRecord.creationTime"),
            @Mapping(target="status", source="messageStatus")
    })
    BusinessNotificationDCRDetail toDCRDetail(CRPMessageDTO businessNotification);

    // Unlike the detail mappings, createDatetime here comes from the message's own creationTime,
    // not the file record's. lastUpdateDatetime is left unset.
    @Mappings({
            @Mapping(target="messageId", source="messageId"),
            @Mapping(target="messageType", source="messageType.code"),
            @Mapping(target="source", source="source"),
            @Mapping(target="createDatetime", source="creationTime"),
            @Mapping(target="lastUpdateDatetime", ignore = true),
            @Mapping(target="status", source="messageStatus")
    })
    BusinessNotificationRecord toBusinessNotificationRecord(CRPMessageDTO message);

    // Maps each element with toBusinessNotificationRecord, keeping iteration order.
    List<BusinessNotificationRecord> toBusinessNotificationRecords(Iterable<CRPMessageDTO> messages);

    // Accepts KEY_ROTATION but not DELETE, while the DCR variant below does the reverse. The same
    // FileAction can therefore yield null in one and a value in the other.
    default BusinessNotificationDataFileDetail.FileActionEnum toDataFileActionEnum(FileAction fileAction) {
        if(fileAction == null) {
            return null;
        }
        switch(fileAction) {
            case CREATE:
                return BusinessNotificationDataFileDetail.FileActionEnum.CREATE;
            case REPLACE:
                return BusinessNotificationDataFileDetail.FileActionEnum.REPLACE;
            case KEY_ROTATION:
                return BusinessNotificationDataFileDetail.FileActionEnum.KEY_ROTATION;
        }
        return null;
    }

    default BusinessNotificationDCRDetail.FileActionEnum toDCRActionEnum(FileAction fileAction) {
        if(fileAction == null) {
            return null;
        }
        switch(fileAction) {
            case CREATE:
                return BusinessNotificationDCRDetail.FileActionEnum.CREATE;
            case REPLACE:
                return BusinessNotificationDCRDetail.FileActionEnum.REPLACE;
            case DELETE:
                return BusinessNotificationDCRDetail.FileActionEnum.DELETE;
        }
        return null;
    }

    // OTHER_PMDS becomes the shorter OTH constant, and any other format yields null.
    default PMDSPrescribedConsentListFileFormat toPMDSFileFormat(FileFormat fileFormat) {
        if(fileFormat == null) {
            return null;
        }
        switch(fileFormat) {
            case CSV:
                return PMDSPrescribedConsentListFileFormat.CSV;
            case OTHER_PMDS:
                return PMDSPrescribedConsentListFileFormat.OTH;
        }
        return null;
    }
}
