/*
 * Declares conversions from a CRPMessageDTO to a CRPMessageLogRecord, to a list of them, or to a
 * CRPMessageLogDetail, and exposes one shared instance for callers.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogRecord;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CRPMessageLogMapper {

	/**
	 * Mappers.getMapper builds the class named after this interface plus Impl, found in the same
	 * package.
	 */
	CRPMessageLogMapper MAPPER = Mappers.getMapper(CRPMessageLogMapper.class);


	CRPMessageLogRecord toLogRecord(CRPMessageDTO source);


	List<CRPMessageLogRecord> toLogRecords(Iterable<CRPMessageDTO> source);



	CRPMessageLogDetail toDetail(CRPMessageDTO record);

}
