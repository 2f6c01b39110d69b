/*
 * Clocking event stored in wm_attendance_clocking_event alongside its common wm_work_event row,
 * adding the clocking's time, type, coordinates and process status.
 */
package com.ai.bss.work.attendance.model;

import com.ai.bss.work.task.model.common.WorkEvent;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_attendance_clocking_event")
public class AttendanceClockingEvent extends WorkEvent {
    private Date clockingTime;
    private String clockingType;
    private Double clockingLongitude;
    private Double clockingLatitude;
    private String processStatus;
}
