/*
 * Converts CRP message DTOs into system notification records by copying fields one by one, reading
 * the message type's code null-safely and passing the status through BaseCRPServiceResponseMapper.
 * The list method reuses the single-item method for each element.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.model.SystemNotificationRecord;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class CRPSystemNotificationMapperImpl implements CRPSystemNotificationMapper {

	/**
	 * Status converter fetched once per mapper instance and reused for every record.
	 */
	private final BaseCRPServiceResponseMapper baseCRPServiceResponseMapper = Mappers.getMapper( BaseCRPServiceResponseMapper.class );

	@Override
	public SystemNotificationRecord toSystemNotificationRecord(CRPMessageDTO crpMessage) {
		// A null message maps to null rather than to an empty record.
		if ( crpMessage == null ) {
			return null;
		}

		SystemNotificationRecord systemNotificationRecord = new SystemNotificationRecord();

		systemNotificationRecord.setMessageId( crpMessage.getMessageId() );
		systemNotificationRecord.setMessageType( dtoMessageTypeCode( crpMessage ) );
		systemNotificationRecord.setSource( crpMessage.getSource() );
		systemNotificationRecord.setCreateDatetime( crpMessage.getCreationTime() );
		// lastUpdateDatetime is never set here, so it keeps whatever default the record has.
		systemNotificationRecord.setStatus( baseCRPServiceResponseMapper.toMessageStatus( crpMessage.getMessageStatus() ) );

		return systemNotificationRecord;
	}

	@Override
	public List<SystemNotificationRecord> toSystemNotificationRecords(Iterable<CRPMessageDTO> crpMessages) {
		if ( crpMessages == null ) {
			return null;
		}

		List<SystemNotificationRecord> list = new ArrayList<SystemNotificationRecord>();
		// Iteration order is kept, and a null element becomes a null entry in the result.
		for ( CRPMessageDTO cRPMessageDTO : crpMessages ) {
			list.add( toSystemNotificationRecord( cRPMessageDTO ) );
		}

		return list;
	}

	private String dtoMessageTypeCode(CRPMessageDTO cRPMessageDTO) {
		MessageType messageType = cRPMessageDTO.getMessageType();
		// A message without a type yields a null code instead of throwing a NullPointerException.
		if ( messageType == null ) {
			return null;
		}
		return messageType.getCode();
	}
}
