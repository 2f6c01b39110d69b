/*
 * Central entry for work events and reported work order results. An event's eventSpecId selects a
 * WorkTaskSpecPolicy whose processor field is a Spring bean name, and that bean does the work,
 * including any saving. A reported order is merged into the stored one and the processor bean
 * named by its task's spec applies it. This class then saves the returned task.
 */
package com.ai.bss.work.service;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.repository.task.WorkOrderRepository;
import com.ai.bss.work.repository.task.WorkTaskRepository;
import com.ai.bss.work.repository.task.WorkTaskSpecPolicyRepository;
import com.ai.bss.work.repository.task.WorkTaskSpecRepository;
import com.ai.bss.work.service.api.EventProcessor;
import com.ai.bss.work.service.processor.CommonWorkOrderProcessor;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * Hands events to the processor their policy names, and reported work order results to the
 * processor their task's spec names.
 */
@Service
public class WorkIntake {

    @Autowired
    ApplicationContext applicationContext;

    @Autowired
    WorkTaskSpecPolicyRepository workTaskSpecPolicyRepository;

    @Autowired
    WorkOrderRepository workOrderRepository;

    @Autowired
    WorkTaskSpecRepository workTaskSpecRepository;

    @Autowired
    WorkTaskRepository workTaskRepository;

    public CommonResponse<WorkTask> handleWorkEvent(WorkEvent workEvent) throws Exception {
        WorkTaskSpecPolicy workTaskSpecPolicy = workTaskSpecPolicyRepository.findByEventSpecId(workEvent.getEventSpecId());
        // getBean throws if no bean has that name or if the bean is not an EventProcessor.
        EventProcessor eventProcessor = applicationContext.getBean(workTaskSpecPolicy.getProcessor(), EventProcessor.class);
        // Each processor receives a fresh success response with no data, along with the event and
        // its policy.
        return eventProcessor.handleWorkEvent(CommonResponse.ok(null), workEvent, workTaskSpecPolicy);
    }

    public CommonResponse<WorkTask> reportWorkOrderResult(WorkOrder reportedWorkOrder) throws Exception {
        // Optional.get throws NoSuchElementException when no order has the reported id.
        WorkOrder workOrder = workOrderRepository.findById(reportedWorkOrder.getWorkOrderId()).get();
        workOrder.setProcessResult(reportedWorkOrder.getProcessResult());
        // Only the result and charValueSet are taken from the report; the status and the task link
        // stay as stored.
        workOrder.setCharValueSet(reportedWorkOrder.getCharValueSet());
        WorkTaskSpec workTaskSpec = workTaskSpecRepository.findById(workOrder.getWorkTask().getWorkTaskSpecId()).get();
        CommonWorkOrderProcessor workOrderProcessor = applicationContext.getBean(workTaskSpec.getWorkOrderProcessor(), CommonWorkOrderProcessor.class);
        WorkTask workTask = workOrderProcessor.whenReportWorkOrderResult(workOrder);
        // The task is saved here because the base CommonWorkOrderProcessor only changes the
        // objects in memory.
        workTaskRepository.save(workTask);
        return CommonResponse.ok(workTask);
    }
}
