package com.ai.bss.components.common.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's page of results: the rows of one page and the total of all pages.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PageBean<T> {
    private List<T> data;
    private Integer pageNumber;
    private Integer pageSize;
    private long total;
}
