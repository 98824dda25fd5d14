/*
 * Turns a CRPFileUploadRequestDTO into the two data-submission view models: a summary
 * DataSubmissionRecord, for one request or a whole iterable, and a fuller
 * DataSubmissionRecordDetail. Plain fields are copied straight across. Action type, channel,
 * status and file action are converted by the shared BaseCRPServiceResponseMapper. Values nested
 * in the request's crpMessage, its fileRecord or its dcrMessage are read through private helpers
 * that return null at the first missing link, so a request with no message still maps. A null
 * request or null iterable gives null.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecord;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetail;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class CRPDataSubmissionMapperImpl implements CRPDataSubmissionMapper {

  /**
   * Looked up once per mapper instance and used by both public mapping methods for every
   * enum-style conversion, so summary and detail convert action type, channel and status the same
   * way.
   */
  private final BaseCRPServiceResponseMapper baseCRPServiceResponseMapper = Mappers
      .getMapper(BaseCRPServiceResponseMapper.class);

  @Override
  public DataSubmissionRecord toDataSubmissionRecord(CRPFileUploadRequestDTO src) {
    if (src == null) {
      return null;
    }

    DataSubmissionRecord dataSubmissionRecord = new DataSubmissionRecord();

    dataSubmissionRecord.setId(src.getId());
    // The message id comes from crpMessage, not dcrMessage, even though both have the
    // CRPMessageDTO type.
    dataSubmissionRecord.setMessageId(dtoCrpMessageMessageId(src));
    dataSubmissionRecord.setFilename(dtoCrpMessageFileRecordFileName(src));
    dataSubmissionRecord.setActionType(baseCRPServiceResponseMapper.toDataSubmissionType(src.getActionType()));
    // The DCR reference, by contrast, is read from dcrMessage.
    dataSubmissionRecord.setDcrReferenceId(dtoDcrMessageDcrReferenceId(src));
    dataSubmissionRecord.setRecordCount(src.getRecordCount());
    dataSubmissionRecord.setChannel(baseCRPServiceResponseMapper.toSubmissionChannel(src.getChannel()));
    // The target's user is the request's creator, not its approver.
    dataSubmissionRecord.setUser(src.getCreatedUserName());
    dataSubmissionRecord.setDepartmentCode(src.getDepartmentCode());
    dataSubmissionRecord.setCreateDatetime(src.getCreationTime());
    dataSubmissionRecord.setStatus(baseCRPServiceResponseMapper.toRecordStatus(src.getStatus()));
    dataSubmissionRecord.setResolved(src.getResolved());
    dataSubmissionRecord.setMessageRemark(src.getMessageRemark());
    dataSubmissionRecord.setFileFormat(src.getFileFormat());
    dataSubmissionRecord.setOriginalFilename(src.getOriginalFileName());

    return dataSubmissionRecord;
  }

  @Override
  public List<DataSubmissionRecord> toDataSubmissionRecords(Iterable<CRPFileUploadRequestDTO> src) {
    if (src == null) {
      return null;
    }

    List<DataSubmissionRecord> list = new ArrayList<DataSubmissionRecord>();
    for (CRPFileUploadRequestDTO crpFileUploadRequestDTO : src) {
      list.add(toDataSubmissionRecord(crpFileUploadRequestDTO));
    }

    return list;
  }

  @Override
  public DataSubmissionRecordDetail toDataSubmissionRecordDetail(CRPFileUploadRequestDTO src) {
    if (src == null) {
      return null;
    }

    DataSubmissionRecordDetail dataSubmissionRecordDetail = new DataSubmissionRecordDetail();

    dataSubmissionRecordDetail.setId(src.getId());
    dataSubmissionRecordDetail.setMessageId(dtoCrpMessageMessageId(src));
    dataSubmissionRecordDetail.setActionType(baseCRPServiceResponseMapper.toDataSubmissionType(src.getActionType()));
    dataSubmissionRecordDetail.setChannel(baseCRPServiceResponseMapper.toSubmissionChannel(src.getChannel()));
    dataSubmissionRecordDetail.setUser(src.getCreatedUserName());
    dataSubmissionRecordDetail.setApprovedUserName(src.getApprovedUserName());
    dataSubmissionRecordDetail.setDepartmentCode(src.getDepartmentCode());
    dataSubmissionRecordDetail.setFilename(dtoCrpMessageFileRecordFileName(src));

    // The version is stored as text, so 3 becomes "3". When it is null the setter is skipped,
    // which keeps String.valueOf from producing the four-letter string "null".
    Integer tmp = dtoCrpMessageFileRecordFileVersion(src);
    if (tmp != null) {
      dataSubmissionRecordDetail.setFileVersion(String.valueOf(tmp));
    }

    dataSubmissionRecordDetail.setFileSize(dtoCrpMessageFileRecordFileSize(src));
    // The file action is read from crpMessage.fileRecord and handed to the base mapper, which
    // receives null when any link on that path is missing.
    dataSubmissionRecordDetail
        .setFileAction(baseCRPServiceResponseMapper.toDataSubmissionFileActionEnum(dtoCrpMessageFileRecordFileAction(src)));
    dataSubmissionRecordDetail.setRecordCount(src.getRecordCount());
    dataSubmissionRecordDetail.setDcrReferenceId(dtoDcrMessageDcrReferenceId(src));
    dataSubmissionRecordDetail.setDcrInitiator(dtoDcrMessageDcrInitiator(src));
    dataSubmissionRecordDetail.setCreateDatetime(src.getCreationTime());
    dataSubmissionRecordDetail.setStatus(baseCRPServiceResponseMapper.toRecordStatus(src.getStatus()));
    dataSubmissionRecordDetail.setMessageRemark(src.getMessageRemark());
    dataSubmissionRecordDetail.setResolved(src.getResolved());
    // The request's resolvedRemark is stored as the detail's resolvedMessage.
    dataSubmissionRecordDetail.setResolvedMessage(src.getResolvedRemark());
    dataSubmissionRecordDetail.setErrorMessage(src.getErrorMessage());
    dataSubmissionRecordDetail.setFileFormat(src.getFileFormat());
    dataSubmissionRecordDetail.setOriginalFilename(src.getOriginalFileName());

    return dataSubmissionRecordDetail;
  }

  /**
   * Each helper below follows one fixed chain of getters and returns null as soon as a step is
   * null, so callers need no null checks of their own. For example, a request whose crpMessage is
   * null gives a null message id instead of throwing a NullPointerException.
   */
  private String dtoCrpMessageMessageId(CRPFileUploadRequestDTO crpFileUploadRequestDTO) {
    if (crpFileUploadRequestDTO == null) {
      return null;
    }
    CRPMessageDTO crpMessage = crpFileUploadRequestDTO.getCrpMessage();
    if (crpMessage == null) {
      return null;
    }
    String messageId = crpMessage.getMessageId();
    if (messageId == null) {
      return null;
    }
    return messageId;
  }

  /**
   * Path: crpMessage, then fileRecord, then fileName; both record types use it for their filename.
   */
  private String dtoCrpMessageFileRecordFileName(CRPFileUploadRequestDTO crpFileUploadRequestDTO) {
    if (crpFileUploadRequestDTO == null) {
      return null;
    }
    CRPMessageDTO crpMessage = crpFileUploadRequestDTO.getCrpMessage();
    if (crpMessage == null) {
      return null;
    }
    FileRecordDTO fileRecord = crpMessage.getFileRecord();
    if (fileRecord == null) {
      return null;
    }
    String fileName = fileRecord.getFileName();
    if (fileName == null) {
      return null;
    }
    return fileName;
  }

  /**
   * Reads through dcrMessage rather than crpMessage, so a request that has only a crpMessage
   * yields a null reference id.
   */
  private String dtoDcrMessageDcrReferenceId(CRPFileUploadRequestDTO crpFileUploadRequestDTO) {
    if (crpFileUploadRequestDTO == null) {
      return null;
    }
    CRPMessageDTO dcrMessage = crpFileUploadRequestDTO.getDcrMessage();
    if (dcrMessage == null) {
      return null;
    }
    String dcrReferenceId = dcrMessage.getDcrReferenceId();
    if (dcrReferenceId == null) {
      return null;
    }
    return dcrReferenceId;
  }

  /**
   * Returns the raw Integer; the detail mapping turns it into a String itself.
   */
  private Integer dtoCrpMessageFileRecordFileVersion(CRPFileUploadRequestDTO crpFileUploadRequestDTO) {
    if (crpFileUploadRequestDTO == null) {
      return null;
    }
    CRPMessageDTO crpMessage = crpFileUploadRequestDTO.getCrpMessage();
    if (crpMessage == null) {
      return null;
    }
    FileRecordDTO fileRecord = crpMessage.getFileRecord();
    if (fileRecord == null) {
      return null;
    }
    Integer fileVersion = fileRecord.getFileVersion();
    if (fileVersion == null) {
      return null;
    }
    return fileVersion;
  }

  private Integer dtoCrpMessageFileRecordFileSize(CRPFileUploadRequestDTO crpFileUploadRequestDTO) {
    if (crpFileUploadRequestDTO == null) {
      return null;
    }
    CRPMessageDTO crpMessage = crpFileUploadRequestDTO.getCrpMessage();
    if (crpMessage == null) {
      return null;
    }
    FileRecordDTO fileRecord = crpMessage.getFileRecord();
    if (fileRecord == null) {
      return null;
    }
    Integer fileSize = fileRecord.getFileSize();
    if (fileSize == null) {
      return null;
    }
    return fileSize;
  }

  /**
   * Returns the raw FileAction; the caller converts it to the detail's enum.
   */
  private FileAction dtoCrpMessageFileRecordFileAction(CRPFileUploadRequestDTO crpFileUploadRequestDTO) {
    if (crpFileUploadRequestDTO == null) {
      return null;
    }
    CRPMessageDTO crpMessage = crpFileUploadRequestDTO.getCrpMessage();
    if (crpMessage == null) {
      return null;
    }
    FileRecordDTO fileRecord = crpMessage.getFileRecord();
    if (fileRecord == null) {
      return null;
    }
    FileAction fileAction = fileRecord.getFileAction();
    if (fileAction == null) {
      return null;
    }
    return fileAction;
  }

  private String dtoDcrMessageDcrInitiator(CRPFileUploadRequestDTO crpFileUploadRequestDTO) {
    if (crpFileUploadRequestDTO == null) {
      return null;
    }
    CRPMessageDTO dcrMessage = crpFileUploadRequestDTO.getDcrMessage();
    if (dcrMessage == null) {
      return null;
    }
    String dcrInitiator = dcrMessage.getDcrInitiator();
    if (dcrInitiator == null) {
      return null;
    }
    return dcrInitiator;
  }
}
