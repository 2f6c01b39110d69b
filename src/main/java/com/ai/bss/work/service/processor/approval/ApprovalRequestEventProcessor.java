/*
 * Creates an approval task from an approval request event. The task gets the policy's spec, the
 * event's employee and org, a belong time of now and one INI order per order spec. The requestType
 * and relateWorkTaskId values come from the event's charValueSet JSON, and that whole JSON is kept
 * in the task's charValueSet under eventCharValueSet. The event is saved first, then the task, and
 * the task is returned.
 */
package com.ai.bss.work.service.processor.approval;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.repository.approval.ApprovalRequestEventRepository;
import com.ai.bss.work.repository.approval.ApprovalTaskRepository;
import com.ai.bss.work.service.api.EventProcessor;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.task.model.approval.ApprovalTask;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Turns an approval request event into an approval task of the policy's spec.
 */
public class ApprovalRequestEventProcessor implements EventProcessor {

    @Autowired
    ApprovalTaskRepository approvalTaskRepository;

    @Autowired
    ApprovalRequestEventRepository approvalRequestEventRepository;

    @Override
    public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent, WorkTaskSpecPolicy workTaskSpecPolicy) throws Exception {
        ApprovalTask approvalTask = WorkTaskHelper.newWorkTaskAndOrder(requestWorkEvent, workTaskSpecPolicy.getWorkTaskSpec(), new Date(), ApprovalTask.class);
        JSONObject eventCharValueSet = JSON.parseObject(requestWorkEvent.getCharValueSet());
        approvalTask.setRequestType(eventCharValueSet.getString("requestType"));
        approvalTask.setRelateWorkTaskId(eventCharValueSet.getString("relateWorkTaskId"));
        JSONObject taskCharValueSet = new JSONObject();
        // For example, an event charValueSet of {"requestType":"X"} becomes
        // {"eventCharValueSet":{"requestType":"X"}} on the task.
        taskCharValueSet.put("eventCharValueSet", eventCharValueSet);
        approvalTask.setCharValueSet(taskCharValueSet.toJSONString());
        // The event is stored as a plain WorkEvent row through its repository.
        approvalRequestEventRepository.save(requestWorkEvent);
        approvalTaskRepository.save(approvalTask);
        return CommonResponse.ok(approvalTask);
    }
}
