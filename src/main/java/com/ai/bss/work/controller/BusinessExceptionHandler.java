/*
 * Catches any ComponentBusinessException escaping a controller handler, including ones thrown
 * deeper in the services it calls, and returns the exception's CommonResponse as the reply body.
 */
package com.ai.bss.work.controller;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonResponse;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers a business exception with the response it carries.
 */
@RestControllerAdvice
public class BusinessExceptionHandler {

    @ExceptionHandler(ComponentBusinessException.class)
    public CommonResponse handle(ComponentBusinessException exception) {
        return exception.getResponse();
    }
}
