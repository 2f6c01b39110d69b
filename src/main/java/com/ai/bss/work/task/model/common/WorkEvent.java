/*
 * Common work event entity in wm_work_event. With joined inheritance, each subclass keeps its own
 * fields in its own table, keyed by the shared event id.
 */
package com.ai.bss.work.task.model.common;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_work_event")
@Inheritance(strategy = InheritanceType.JOINED)
public class WorkEvent {
    /**
     * Hibernate's uuid2 generator fills this with a random UUID when the event is first persisted.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String eventId;
    private String eventSpecId;
    private String workEmployeeRoleId;
    private String orgId;
    private String charValueSet;
}
