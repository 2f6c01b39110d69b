/*
 * Business result codes for rescue handling, each pairing a code string with a message.
 */
package com.ai.bss.work.rescue.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AlarmResponseCode {
    AlarmDuplicate("2001", "The alarm target already has an open rescue task"),
    TaskNotFound("2002", "The rescue task was not found");

    private final String code;
    private final String message;
}
