/*
 * Attendance task that adds the go-to-work and go-off-work times and statuses and the minutes
 * actually worked to the common work task fields.
 */
package com.ai.bss.work.attendance.model;

import com.ai.bss.work.task.model.common.WorkTask;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_attendance_task")
public class AttendanceTask extends WorkTask {
    private Date goToWorkTime;
    private Date goOffWorkTime;
    private String goToWorkStatus;
    private String goOffWorkStatus;
    private Long actualWorkMinutes;
}
