/*
 * Declares how a CRP message DTO becomes a system notification record, field by field, and how a
 * whole sequence of them is converted, with status conversion delegated to
 * BaseCRPServiceResponseMapper.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.model.SystemNotificationRecord;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {BaseCRPServiceResponseMapper.class})
public interface CRPSystemNotificationMapper {

	// Shared instance obtained through the MapStruct Mappers factory, which loads the implementing
	// class by name.
	CRPSystemNotificationMapper MAPPER = Mappers.getMapper( CRPSystemNotificationMapper.class );

	// The message type is flattened to its code, creationTime feeds createDatetime, and
	// lastUpdateDatetime is deliberately left unset.
	@Mappings(value = {
			@Mapping(target = "messageId", source = "messageId"),
			@Mapping(target = "messageType", source = "messageType.code"),
			@Mapping(target = "source", source = "source"),
			@Mapping(target = "createDatetime", source = "creationTime"),
			@Mapping(target = "lastUpdateDatetime", ignore = true),
			@Mapping(target = "status", source = "messageStatus")
	})
	SystemNotificationRecord toSystemNotificationRecord(CRPMessageDTO crpMessage);

	List<SystemNotificationRecord> toSystemNotificationRecords(Iterable<CRPMessageDTO> crpMessages);
}
