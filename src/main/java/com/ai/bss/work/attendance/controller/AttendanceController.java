/*
 * Exposes the attendance HTTP endpoints as POST handlers that unwrap each CommonRequest. Clocking
 * and reclocking requests both go to WorkIntake. WorkIntake looks up the policy of the event's
 * eventSpecId and hands the event to the processor bean that policy names. The query endpoints
 * pass the whole request on to AttendanceQueryService.
 */
package com.ai.bss.work.attendance.controller;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.service.api.AttendanceQueryService;
import com.ai.bss.work.service.WorkIntake;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/attendance")
public class AttendanceController {

    @Autowired
    WorkIntake workIntake;

    @Autowired
    AttendanceQueryService attendanceQueryService;

    @PostMapping("/clocking")
    public CommonResponse<WorkTask> clocking(@RequestBody CommonRequest<AttendanceClockingEvent> request) throws Exception {
        // The body is bound as an AttendanceClockingEvent, so its clocking fields reach the
        // processor. A ComponentBusinessException thrown below is answered by
        // BusinessExceptionHandler.
        return workIntake.handleWorkEvent(request.getData());
    }

    @PostMapping("/reclockingRequest")
    public CommonResponse<WorkTask> reclockingRequest(@RequestBody CommonRequest<WorkEvent> request) throws Exception {
        // The body is bound as a plain WorkEvent, so any details beyond the common fields travel
        // in its charValueSet.
        return workIntake.handleWorkEvent(request.getData());
    }

    @PostMapping("/queryEmployeeAttendanceStatus")
    public CommonResponse<PageBean<Map<String, Object>>> queryEmployeeAttendanceStatus(@RequestBody CommonRequest<HashMap<String, Object>> request) {
        return attendanceQueryService.queryEmployeeAttendanceStatus(request);
    }

    @PostMapping("/queryApprovalWorkTaskInfoByEmployee")
    public CommonResponse queryApprovalWorkTaskInfoByEmployee(@RequestBody CommonRequest<HashMap<String, Object>> request) {
        return attendanceQueryService.queryApprovalWorkTaskInfoByEmployee(request);
    }
}
