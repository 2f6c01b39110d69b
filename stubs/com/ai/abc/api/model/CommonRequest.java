package com.ai.abc.api.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's request envelope: the payload and the paging asked for.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CommonRequest<T> {
    private T data;
    private Integer pageNumber;
    private Integer pageSize;
}
