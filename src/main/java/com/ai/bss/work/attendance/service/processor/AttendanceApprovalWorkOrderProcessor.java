/*
 * Completes a re-clocking approval when its work order result is reported. The parent processor
 * handles the generic report and returns the approval task, which gets the approvalResult and
 * approvalComment from the order's charValueSet. On a SUCCESS result, the attendance task linked
 * by AttendanceApprovalEventProcessor is loaded, and the reclocking time is read from the approval
 * task. That task is re-clocked for RECLO_TO or RECLO_OFF and then saved. Any other result only
 * sets the approval fields before the approval task is returned.
 */
package com.ai.bss.work.attendance.service.processor;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.components.common.util.JsonUtils;
import com.ai.bss.work.attendance.model.AttendanceResponseCode;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;
import com.ai.bss.work.attendance.service.ability.ClockingAbility;
import com.ai.bss.work.repository.approval.ApprovalTaskRepository;
import com.ai.bss.work.repository.task.WorkTaskRepository;
import com.ai.bss.work.repository.task.WorkTaskSpecRepository;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.service.processor.CommonWorkOrderProcessor;
import com.ai.bss.work.task.model.approval.ApprovalTask;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.alibaba.fastjson.JSON;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttendanceApprovalWorkOrderProcessor extends CommonWorkOrderProcessor {

    private static final Logger log = LoggerFactory.getLogger(AttendanceApprovalWorkOrderProcessor.class);

    @Autowired
    WorkTaskRepository workTaskRepository;

    @Autowired
    AttendanceTaskRepository attendanceTaskRepository;

    @Autowired
    ClockingAbility clockingAbility;

    @Autowired
    WorkTaskSpecRepository workTaskSpecRepository;

    @Autowired
    ApprovalTaskRepository approvalTaskRepository;

    @Override
    public WorkTask whenReportWorkOrderResult(WorkOrder workOrder) throws Exception {
        ApprovalTask approvalTask = (ApprovalTask) super.whenReportWorkOrderResult(workOrder);
        // The order is pointed at the approval task returned by the parent before the order's
        // fields are read.
        workOrder.setWorkTask(approvalTask);
        // fetch approvalResult
        approvalTask.setApprovalResult(JsonUtils.fetchJsonValueString(workOrder.getCharValueSet(), "approvalResult"));
        approvalTask.setApprovalComment(JsonUtils.fetchJsonValueString(workOrder.getCharValueSet(), "approvalComment"));

        // processResult must be non-null. Any value other than SUCCESS skips the attendance update
        // entirely.
        if (workOrder.getProcessResult().equals("SUCCESS")) {
            // The id was stored by AttendanceApprovalEventProcessor. If no task has that id, the
            // report fails with the AttendanceTaskNotFound business exception instead of
            // continuing.
            AttendanceTask attendanceTask =  attendanceTaskRepository.findById(approvalTask.getRelateWorkTaskId()).orElse(null);
            if (attendanceTask == null) {
                throw new ComponentBusinessException(
                        CommonResponse.fail(AttendanceResponseCode.AttendanceTaskNotFound.getCode(), AttendanceResponseCode.AttendanceTaskNotFound.getMessage()));
            }
            // The same two-step path as in AttendanceApprovalEventProcessor: the eventCharValueSet
            // string, then its reclockingTime, parsed into a Date.
            String eventCharValueSet = JsonUtils.readJsonValueByPath(approvalTask.getCharValueSet(),"$.eventCharValueSet");
            String reclockingTimeString = JsonUtils.readJsonValueByPath(eventCharValueSet, "$.reclockingTime");
            Date reclockingTime = DateTimeUtils.getDate(reclockingTimeString);
            WorkTaskSpec baseWorkTaskSpec = workTaskSpecRepository.findById("1").get();
            // The base spec with id "1", the same one used when the task was initialised, is
            // converted into the AttendanceTaskSpec type that the re-clocking methods take. A
            // missing spec makes get() throw.
            AttendanceTaskSpec attendanceTaskSpec = WorkTaskHelper.createExtendWorkTaskSpecObject(baseWorkTaskSpec, AttendanceTaskSpec.class);
            // A request type other than RECLO_TO or RECLO_OFF leaves the task unchanged, although
            // it is still logged and saved below.
            if (approvalTask.getRequestType().equals("RECLO_TO")) {
                this.clockingAbility.goToWorkReClocking(reclockingTime, attendanceTask, attendanceTaskSpec);
            } else if (approvalTask.getRequestType().equals("RECLO_OFF")) {
                this.clockingAbility.goOffWorkReClocking(reclockingTime, attendanceTask, attendanceTaskSpec);
            }
            // The task is logged as pretty-printed JSON after re-clocking, so the log shows its
            // updated state.
            log.info("关联考勤任务: {}", JSON.toJSONString(attendanceTask, true));
            this.attendanceTaskRepository.save(attendanceTask);
        }
        return approvalTask;
    }


}
