package com.gitlab.fenteto.crp.gateway.model;

import lombok.Data;

/**
 * The paging part of a listed page: page number, page size, total pages and total records.
 */
@Data
public class GenericRecordPage {
    private Integer page;
    private Integer size;
    private Integer totalPages;
    private Long total;
}
