/*
 * JPA entity for one order inside a work task, stored in wm_work_order, holding its spec, the
 * employee role, its status with the time it was set, and the reported result and characteristic
 * text.
 */
package com.ai.bss.work.task.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_work_order")
public class WorkOrder {
    @Id
    private String workOrderId;
    private String workOrderSpecId;
    private String workEmployeeRoleId;
    private String status;
    private Date statusTime;
    private String processResult;
    private String charValueSet;

    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "work_task_id")
    private WorkTask workTask;
}
