package com.ai.bss.work.task.model.common;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_work_task_spec")
public class WorkTaskSpec {
    @Id
    private String workTaskSpecId;
    private String workTaskSpecName;
    private String charValueSet;
    /** Comma list of the work order specs a new task of this spec gets. */
    private String workOrderSpecIds;
    /** Bean name of the CommonWorkOrderProcessor for reported results of this spec's orders. */
    private String workOrderProcessor;
}
