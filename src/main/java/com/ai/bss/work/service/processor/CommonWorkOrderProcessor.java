package com.ai.bss.work.service.processor;

import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;

/**
 * Applies a reported work order result; a task spec names the bean of its subclass.
 */
public class CommonWorkOrderProcessor {

    /** Ends the order and returns its task. */
    public WorkTask whenReportWorkOrderResult(WorkOrder workOrder) throws Exception {
        WorkTask workTask = workOrder.getWorkTask();
        WorkTaskHelper.processWorkOrderStatusChange(workTask, workOrder, "END");
        return workTask;
    }
}
