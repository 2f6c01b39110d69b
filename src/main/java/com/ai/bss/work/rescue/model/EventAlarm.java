/*
 * Alarm event stored in wm_event_alarm alongside its common wm_work_event row, naming the alarm's
 * target employee and its time.
 */
package com.ai.bss.work.rescue.model;

import com.ai.bss.work.task.model.common.WorkEvent;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_event_alarm")
public class EventAlarm extends WorkEvent {
    private String alarmTargetEmployeeRoleId;
    private Date alarmTime;
}
