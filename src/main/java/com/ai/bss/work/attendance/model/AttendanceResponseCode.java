/*
 * Business result codes for attendance clocking checks, each pairing a code string from 1001 to
 * 1004 with its message.
 */
package com.ai.bss.work.attendance.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AttendanceResponseCode {
    DistanceOutOfRange("1001", "The clocking place is farther than the allowed distance"),
    DuplicateClocking("1002", "Already clocked"),
    ClockingTimeTooEarly("1003", "The clocking time is before the allowed window"),
    AttendanceTaskNotFound("1004", "The attendance task was not found");

    private final String code;
    private final String message;
}
