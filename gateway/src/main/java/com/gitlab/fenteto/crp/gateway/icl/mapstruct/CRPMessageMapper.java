/*
 * Converts stored CRPMessage entities to CRPMessageDTO in two variants that differ only in which
 * named conversion fills fileRecord. It also turns a CRPMessageDTO into the outbound models: CRP
 * response, CRA response, credit report, DCR reminder and DCR reply. Each outbound model renames
 * creationTime to createDatetime. Values that need work are computed by methods on the DTO and
 * called through expressions.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.CRAResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.DCRReminderMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.DCRReplyMessage;

import java.util.List;

import org.mapstruct.IterableMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Named;
import org.mapstruct.factory.Mappers;

@Mapper(uses = { FileRecordMapper.class, FileProcessingResultMapper.class })
public interface CRPMessageMapper {

  CRPMessageMapper MAPPER = Mappers.getMapper(CRPMessageMapper.class);

  // The full variant fills fileRecord through the mapper method named convertFileRecord.
  @Named("convertCRPMessage")
  @Mapping(target = "fileRecord", qualifiedByName = "convertFileRecord")
  CRPMessageDTO toDTO(CRPMessage source);

  // Each list element goes through the full convertCRPMessage conversion, not the without-file
  // one.
  @IterableMapping(qualifiedByName = "convertCRPMessage")
  List<CRPMessageDTO> toDTOs(List<CRPMessage> source);

  @Named("convertCRPMessageWithoutFile")
  @Mapping(target = "fileRecord", qualifiedByName = "convertFileRecordWithoutFile")
  CRPMessageDTO toDTOWithoutFile(CRPMessage source);

  // Only creationTime changes name; the other three mappings copy properties of the same name.
  @Mapping(target = "messageId", source = "messageId")
  @Mapping(target = "returnCode", source = "returnCode")
  @Mapping(target = "returnDescription", source = "returnDescription")
  @Mapping(target = "createDatetime", source = "creationTime")
  CRPResponseMessage toCRPResponseMessage(CRPMessageDTO source);

  // the expressions below refer to the parameter by its name "dto"
  @Mapping(target = "messageId", source = "messageId")
  @Mapping(target = "source", source = "source")
  @Mapping(target = "message", expression = "java(dto.getEncodedProcessingResultData())")
  @Mapping(target = "dataMimeType", expression = "java(dto.getProcessingResultDataMimeType())")
  @Mapping(target = "dataFileName", expression = "java(dto.getProcessingResultDataFileName())")
  @Mapping(target = "fileName", source = "fileRecord.fileName")
  @Mapping(target = "fileVersion", source = "fileRecord.fileVersion")
  @Mapping(target = "createDatetime", source = "creationTime")
  CRAResponseMessage toCRAResponseMessage(CRPMessageDTO dto);

  // generatedCRA comes from the DTO's source. reportFileName comes from the nested fileRecord, so
  // a message without a fileRecord gives a null report file name. The inner file names are
  // produced by the DTO itself.
  @Mapping(target = "messageId", source = "messageId")
  @Mapping(target = "generatedCRA", source = "source")
  @Mapping(target = "reportFileName", source = "fileRecord.fileName")
  @Mapping(target = "innerFileNames", expression = "java(dto.getReportArchiveInnerFileNames())")
  @Mapping(target = "createDatetime", source = "creationTime")
  CreditReportMessage toCreditReportMessage(CRPMessageDTO dto);

  // Sets only messageId and the creation time explicitly; any other target property is matched by
  // name.
  @Mapping(target = "messageId", source = "messageId")
  @Mapping(target = "createDatetime", source = "creationTime")
  DCRReminderMessage toDCRReminderMessage(CRPMessageDTO source);

  // The message body, MIME type, data file name and DCR result are all computed by the DTO's
  // processing-result methods rather than copied from fields.
  @Mapping(target = "messageId", source = "messageId")
  @Mapping(target = "source", source = "source")
  @Mapping(target = "message", expression = "java(dto.getEncodedProcessingResultData())")
  @Mapping(target = "dataMimeType", expression = "java(dto.getProcessingResultDataMimeType())")
  @Mapping(target = "dataFileName", expression = "java(dto.getProcessingResultDataFileName())")
  @Mapping(target = "dcrResult", expression = "java(dto.getProcessingResultDCRResult())")
  @Mapping(target = "createDatetime", source = "creationTime")
  DCRReplyMessage toDCRReplyMessage(CRPMessageDTO dto);
}
