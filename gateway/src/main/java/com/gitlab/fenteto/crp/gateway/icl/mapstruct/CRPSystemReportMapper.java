/*
 * Declares how a CRPMessageDTO is reduced to a CRPSystemReportRecord for system reports, one at a
 * time or over an Iterable.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPSystemReportRecord;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CRPSystemReportMapper {

    CRPSystemReportMapper MAPPER = Mappers.getMapper(CRPSystemReportMapper.class);

    /**
     * Nested source paths pull the message type's code and the file record's file name, and
     * creationTime is renamed to createDatetime. A null link on either path gives a null target
     * value.
     */
    @Mappings({
            @Mapping(target = "messageId", source = "messageId"),
            @Mapping(target = "messageType", source = "messageType.code"),
            @Mapping(target = "filename", source = "fileRecord.fileName"),
            @Mapping(target = "createDatetime", source = "creationTime")
    })
    CRPSystemReportRecord toCRPSystemReportRecord(CRPMessageDTO crpMessageDTO);

    List<CRPSystemReportRecord> toCRPSystemReportRecords(Iterable<CRPMessageDTO> crpMessageDTOs);

}
