/*
 * Receives reported work order results over HTTP and hands them to WorkIntake. WorkIntake loads
 * the stored order, copies in the reported result and charValueSet, lets the task spec's processor
 * apply it and saves the task.
 */
package com.ai.bss.work.controller;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.service.WorkIntake;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workOrder")
public class WorkOrderController {

    @Autowired
    WorkIntake workIntake;

    @PostMapping("/reportWorkOrderResult")
    public CommonResponse<WorkTask> reportWorkOrderResult(@RequestBody CommonRequest<WorkOrder> request) throws Exception {
        // Only the order id, result and charValueSet of the body are used.
        return workIntake.reportWorkOrderResult(request.getData());
    }
}
