/*
 * Rescue task that adds to the common work task the alarm target, the rescuer, who assigned them
 * and when, a false-alarm flag and the close time.
 */
package com.ai.bss.work.rescue.model;

import com.ai.bss.work.task.model.common.WorkTask;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_work_task_rescue")
public class WorkTaskRescue extends WorkTask {
    private String targetEmployeeRoleId;
    private String rescueWorkEmployeeRoleId;
    private Date assignTime;
    private String assignWorkEmployeeRoleId;
    /** "1" for a false alarm, "0" otherwise. */
    private String isFalseAlarm;
    private Date closeTime;
}
