package com.ai.bss.work.attendance.model;

import com.ai.bss.work.task.model.common.WorkTaskSpec;

import lombok.Getter;
import lombok.Setter;

/**
 * The attendance settings held in the attendance task spec's charValueSet.
 */
@Getter
@Setter
public class AttendanceTaskSpec extends WorkTaskSpec {
    /** HH:mm:ss */
    private String goToWorkTime;
    /** HH:mm:ss */
    private String goOffWorkTime;
    private Integer goToWorkAheadMinutes;
    private Integer goToWorkPostponeMinutes;
    private Integer goOffWorkAheadMinutes;
    private Integer goOffWorkPostponeMinutes;
    private Double clockingLongitude;
    private Double clockingLatitude;
    /** Metres */
    private Double allowDistance;
    /** "1" lets a FIELD clocking skip the distance check. */
    private String allowFieldClocking;
}
