package com.ai.abc.api.exception;

import com.ai.abc.api.model.CommonResponse;

import lombok.Getter;

/**
 * Stand-in for the maker's business exception: carries the response the caller is to get.
 */
@Getter
public class ComponentBusinessException extends RuntimeException {
    private final CommonResponse response;

    public ComponentBusinessException(CommonResponse response) {
        super(response.getMessage());
        this.response = response;
    }
}
