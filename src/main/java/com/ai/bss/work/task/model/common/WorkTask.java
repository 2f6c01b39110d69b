/*
 * JPA entity for a work task in wm_work_task. JOINED inheritance puts a subclass's own columns in
 * a separate table keyed by the same id; the tests join wm_attendance_task this way. The task owns
 * its work orders.
 */
package com.ai.bss.work.task.model.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_work_task")
@Inheritance(strategy = InheritanceType.JOINED)
public class WorkTask {
    @Id
    private String workTaskId;
    private String workTaskSpecId;
    private String workEmployeeRoleId;
    private String orgId;
    private String status;
    private Date statusTime;
    private Date taskBelongTime;
    private Date taskCreateTime;
    private String charValueSet;
    private String dataStatus;

    /**
     * The link is stored in WorkOrder.workTask's work_task_id column. Cascade ALL carries persist,
     * merge and remove on a task to its orders. Eager fetch loads the orders with the task. The
     * list starts empty, so orders can be added to a new task without a null check.
     */
    @OneToMany(mappedBy = "workTask", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<WorkOrder> workOrderList = new ArrayList<>();
}
