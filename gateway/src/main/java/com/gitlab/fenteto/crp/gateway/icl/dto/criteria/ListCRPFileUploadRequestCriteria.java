/*
 * Holds filter values and paging settings for listing CRP file upload requests, covering more
 * fields than the message criteria, such as channel, user, remark and department. Lombok's @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto.criteria;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class ListCRPFileUploadRequestCriteria {
    public static final int DEFAULT_PAGE = 0;
    public static final int DEFAULT_SIZE = 10;

    private String originalFileName;

    private List<UploadActionType> uploadActionTypes;

    private String messageId;

    private String fileName;

    private String dcrReferenceId;

    private String targetedCRA;

    private ActionChannel channel;

    private String username;

    private Date createDatetimeFrom;

    private Date createDatetimeTo;

    private String messageRemark;

    private Boolean excludeResolved;

    private List<MessageStatus> statuses;

    private String departmentCode;

    /**
     * Page and size default to 0 and 10 rows, and the generated setters can set either of these
     * boxed values to null.
     */
    private Integer page = DEFAULT_PAGE;
    private Integer size = DEFAULT_SIZE;
}
