/*
 * Holds optional filters plus paging values for listing CRP messages, with Lombok @Data generating
 * getters, setters, equality and toString.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto.criteria;

import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;

import java.time.Instant;
import java.util.List;

import lombok.Data;

@Data
public class ListCRPMessageCriteria {

  public static final int DEFAULT_PAGE = 0;
  public static final int DEFAULT_SIZE = 10;

  private List<MessageType> messageTypes;
  private String messageId;
  private String source;

  private String fileName;
  private String dcrReferenceId;

  private String destination;

  private Instant createDatetimeFrom;
  private Instant createDatetimeTo;

  private Boolean excludeResolved;

  private List<CRPMessageStatus> statuses;

  /**
   * Page and size start at 0 and 10; as Integer wrappers, either can still be set to null.
   */
  private Integer page = DEFAULT_PAGE;
  private Integer size = DEFAULT_SIZE;
}
