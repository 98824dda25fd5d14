/*
 * Copies CRPMessageDTO fields into the log record and detail models, one setter per field. Each
 * method returns null for null input. toLogRecords delegates every element to toLogRecord, and
 * toDetail repeats toLogRecord's copies and adds three more fields.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Mappers.getMapper finds this class by its name and package, so renaming or moving it breaks
 * CRPMessageLogMapper.MAPPER.
 */
public class CRPMessageLogMapperImpl implements CRPMessageLogMapper {
	@Override
	public CRPMessageLogRecord toLogRecord(final CRPMessageDTO source) {
		if ( source == null ) {
			return null;
		}

		final CRPMessageLogRecord logRecord = new CRPMessageLogRecord();

		logRecord.setMessageId( source.getMessageId() );
		logRecord.setMessageType( source.getMessageType() );
		logRecord.setSource( source.getSource() );
		logRecord.setDestination( source.getDestination() );
		logRecord.setMessageStatus( source.getMessageStatus() );
		logRecord.setReturnCode( source.getReturnCode() );
		// The creation time is converted with toInstant only when present; for a null time the
		// setter is never called.
		if ( source.getCreationTime() != null ) {
			logRecord.setCreationTime( source.getCreationTime().toInstant() );
		}
		logRecord.setParentMessageId( source.getParentMessageId() );
		logRecord.setRespondedMessageId( source.getRespondedMessageId() );

		return logRecord;
	}


	@Override
	public List<CRPMessageLogRecord> toLogRecords(final Iterable<CRPMessageDTO> source) {
		if ( source == null ) {
			return null;
		}

		final List<CRPMessageLogRecord> list = new ArrayList<CRPMessageLogRecord>();
		// A null element becomes a null entry rather than being skipped, so a three-element input
		// gives a three-element list; an empty input gives an empty list.
		for ( final CRPMessageDTO crpMessageDTO : source ) {
			list.add( toLogRecord( crpMessageDTO ) );
		}

		return list;
	}


	@Override
	public CRPMessageLogDetail toDetail(final CRPMessageDTO record) {
		if ( record == null ) {
			return null;
		}

		final CRPMessageLogDetail crpMessageLogDetail = new CRPMessageLogDetail();

		crpMessageLogDetail.setMessageId( record.getMessageId() );
		crpMessageLogDetail.setMessageType( record.getMessageType() );
		crpMessageLogDetail.setSource( record.getSource() );
		crpMessageLogDetail.setDestination( record.getDestination() );
		crpMessageLogDetail.setMessageStatus( record.getMessageStatus() );
		crpMessageLogDetail.setReturnCode( record.getReturnCode() );
		if ( record.getCreationTime() != null ) {
			crpMessageLogDetail.setCreationTime( record.getCreationTime().toInstant() );
		}
		crpMessageLogDetail.setParentMessageId( record.getParentMessageId() );
		crpMessageLogDetail.setRespondedMessageId( record.getRespondedMessageId() );
		// Sender, receiver and message body are copied only into the detail view; the log record
		// leaves them out.
		crpMessageLogDetail.setSender( record.getSender() );
		crpMessageLogDetail.setReceiver( record.getReceiver() );
		crpMessageLogDetail.setMessageBody( record.getMessageBody() );

		return crpMessageLogDetail;
	}
}
