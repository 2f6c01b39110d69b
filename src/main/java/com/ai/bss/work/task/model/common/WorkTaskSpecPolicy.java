/*
 * JPA entity tying an event spec, within one work task spec, to the bean name of the processor
 * that handles that event; many policies can point at one spec through work_task_spec_id.
 */
package com.ai.bss.work.task.model.common;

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
@Table(name = "wm_work_task_spec_policy")
public class WorkTaskSpecPolicy {
    @Id
    private String policyId;
    private String eventSpecId;
    /** Bean name of the EventProcessor for events of eventSpecId. */
    private String processor;

    @ManyToOne
    @JoinColumn(name = "work_task_spec_id")
    private WorkTaskSpec workTaskSpec;
}
