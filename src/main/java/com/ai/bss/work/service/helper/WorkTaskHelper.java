package com.ai.bss.work.service.helper;

import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.UUID;

public class WorkTaskHelper {

    /**
     * A new task of the given class for the event's employee and org, with one INI order per
     * work order spec of the task spec.
     */
    public static <T extends WorkTask> T newWorkTaskAndOrder(WorkEvent workEvent, WorkTaskSpec workTaskSpec, Date belongTime, Class<T> workTaskClass) throws Exception {
        Date now = new Date();
        T workTask = workTaskClass.getDeclaredConstructor().newInstance();
        workTask.setWorkTaskId(UUID.randomUUID().toString());
        workTask.setWorkTaskSpecId(workTaskSpec.getWorkTaskSpecId());
        workTask.setWorkEmployeeRoleId(workEvent.getWorkEmployeeRoleId());
        workTask.setOrgId(workEvent.getOrgId());
        workTask.setStatus("INI");
        workTask.setStatusTime(now);
        workTask.setTaskBelongTime(belongTime);
        workTask.setTaskCreateTime(now);
        workTask.setDataStatus("1");
        for (String workOrderSpecId : workTaskSpec.getWorkOrderSpecIds().split(",")) {
            WorkOrder workOrder = new WorkOrder();
            workOrder.setWorkOrderId(UUID.randomUUID().toString());
            workOrder.setWorkOrderSpecId(workOrderSpecId.trim());
            workOrder.setWorkEmployeeRoleId(workEvent.getWorkEmployeeRoleId());
            workOrder.setStatus("INI");
            workOrder.setStatusTime(now);
            workOrder.setWorkTask(workTask);
            workTask.getWorkOrderList().add(workOrder);
        }
        return workTask;
    }

    /**
     * The order takes the status, stamped now; the task ends once all its orders have ended.
     */
    public static void processWorkOrderStatusChange(WorkTask workTask, WorkOrder workOrder, String status) {
        workOrder.setStatus(status);
        workOrder.setStatusTime(new Date());
        if (workTask.getWorkOrderList().stream().allMatch(order -> "END".equals(order.getStatus()))) {
            workTask.setStatus("END");
            workTask.setStatusTime(new Date());
        }
    }

    /** The event's fields plus the entries of its charValueSet, as an instance of the given class. */
    public static <T extends WorkEvent> T createExtendEventObject(WorkEvent workEvent, Class<T> eventClass) {
        return extend(workEvent, workEvent.getCharValueSet(), eventClass);
    }

    /** The spec's fields plus the entries of its charValueSet, as an instance of the given class. */
    public static <T extends WorkTaskSpec> T createExtendWorkTaskSpecObject(WorkTaskSpec workTaskSpec, Class<T> specClass) {
        return extend(workTaskSpec, workTaskSpec.getCharValueSet(), specClass);
    }

    private static <T> T extend(Object source, String charValueSet, Class<T> targetClass) {
        JSONObject fields = (JSONObject) JSON.toJSON(source);
        if (charValueSet != null) {
            fields.putAll(JSON.parseObject(charValueSet));
        }
        return fields.toJavaObject(targetClass);
    }
}
