/*
 * Holds filter values and paging settings for listing CRP messages. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString for these fields.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto.criteria;

import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class ListCRPMessageCriteria {
    public static final int DEFAULT_PAGE = 0;
    public static final int DEFAULT_SIZE = 10;

    private List<MessageType> messageTypes;
    private String messageId;
    private String fileName;
    private String dcrReferenceId;

    private Date createDatetimeFrom;
    private Date createDatetimeTo;

    private Boolean excludeResolved;
    private List<CRPMessageStatus> statuses;

    /**
     * Page and size start at 0 and 10, but because they are boxed Integers, a setter can still
     * make them null.
     */
    private Integer page = DEFAULT_PAGE;
    private Integer size = DEFAULT_SIZE;
}
