/*
 * Turns a Spring Data Page into a plain page bean by mapping each content element with the given
 * function and copying the paging figures.
 */
package com.gitlab.fenteto.crp.gateway.dto;

import java.util.List;
import java.util.function.Function;

import lombok.Data;

import org.springframework.data.domain.Page;

/**
 * One page of mapped records with its paging figures.
 */
@Data
public class PageDTO<T> {
    private List<T> data;
    private Integer pageNumber;
    private Integer pageSize;
    private int totalPages;
    private long totalRecords;

    public static <E, T> PageDTO<T> fromPageWithMapper(Page<E> page, Function<E, T> mapper) {
        PageDTO<T> dto = new PageDTO<>();
        // Stream.toList returns an unmodifiable list, so data cannot be added to afterward; an
        // empty page gives an empty list.
        dto.setData(page.getContent().stream().map(mapper).toList());
        // Spring Data page numbers start at zero, so the first page reports pageNumber 0.
        dto.setPageNumber(page.getNumber());
        dto.setPageSize(page.getSize());
        dto.setTotalPages(page.getTotalPages());
        dto.setTotalRecords(page.getTotalElements());
        return dto;
    }
}
