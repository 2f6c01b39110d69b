/*
 * Exposes the rescue HTTP endpoints. An alarm is an event handled through WorkIntake, which runs
 * the processor named by the policy of the alarm's eventSpecId. Assigning a rescuer, marking a
 * false alarm, closing and deleting a task go to RescueCommand. The four queries go to
 * RescueQueryService. Each command and query handler passes the whole CommonRequest on and leaves
 * the unwrapping to the service.
 */
package com.ai.bss.work.rescue.controller;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.rescue.model.EventAlarm;
import com.ai.bss.work.rescue.model.WorkTaskRescue;
import com.ai.bss.work.rescue.service.api.RescueCommand;
import com.ai.bss.work.rescue.service.api.RescueQueryService;
import com.ai.bss.work.service.WorkIntake;
import com.ai.bss.work.task.model.common.WorkTask;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rescue")
public class RescueController {

    @Autowired
    WorkIntake workIntake;

    @Autowired
    RescueCommand rescueCommand;

    @Autowired
    RescueQueryService rescueQueryService;

    @PostMapping("/alarm")
    public CommonResponse<WorkTask> alarm(@RequestBody CommonRequest<EventAlarm> request) throws Exception {
        // The body is bound as an EventAlarm, so the target employee and alarm time reach the
        // processor.
        return workIntake.handleWorkEvent(request.getData());
    }

    @PostMapping("/assignRescueEmployee")
    public CommonResponse<WorkTaskRescue> assignRescueEmployee(@RequestBody CommonRequest<WorkTaskRescue> request) {
        // Commands take the whole rescue task in the request; which of its fields each command
        // reads is up to RescueCommand.
        return rescueCommand.assignRescueEmployee(request);
    }

    @PostMapping("/falseAlarm")
    public CommonResponse<WorkTaskRescue> falseAlarm(@RequestBody CommonRequest<WorkTaskRescue> request) {
        return rescueCommand.falseAlarm(request);
    }

    @PostMapping("/closeTask")
    public CommonResponse<WorkTaskRescue> closeTask(@RequestBody CommonRequest<WorkTaskRescue> request) {
        return rescueCommand.closeTask(request);
    }

    @PostMapping("/deleteTask")
    public CommonResponse<WorkTaskRescue> deleteTask(@RequestBody CommonRequest<WorkTaskRescue> request) {
        return rescueCommand.deleteTask(request);
    }

    @PostMapping("/queryWorkTaskRescue")
    public CommonResponse<List<Map<String, Object>>> queryWorkTaskRescue(@RequestBody CommonRequest<Map<String, Object>> request) {
        // Conditions arrive as a free-form map whose keys are interpreted by the query service.
        return rescueQueryService.queryWorkTaskRescue(request);
    }

    @PostMapping("/queryWorkTaskRescueByOrgId")
    public CommonResponse<List<WorkTaskRescue>> queryWorkTaskRescueByOrgId(@RequestBody CommonRequest<Map<String, Object>> request) {
        return rescueQueryService.queryWorkTaskRescueByOrgId(request);
    }

    @PostMapping("/queryWorkTaskRescuePositionTrace")
    public CommonResponse<Map<String, Object>> queryWorkTaskRescuePositionTrace(@RequestBody CommonRequest<String> request) {
        // The request data is a single string, which the service interface calls a work task id.
        return rescueQueryService.queryWorkTaskRescuePositionTrace(request);
    }

    @PostMapping("/queryHisWorkTaskRescue")
    public CommonResponse<PageBean<Map<String, Object>>> queryHisWorkTaskRescue(@RequestBody CommonRequest<Map<String, Object>> request) {
        // History comes back paged, unlike the two list queries above.
        return rescueQueryService.queryHisWorkTaskRescue(request);
    }
}
