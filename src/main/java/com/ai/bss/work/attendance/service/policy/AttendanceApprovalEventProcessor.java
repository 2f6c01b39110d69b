/*
 * Links a re-clocking approval request to an attendance task. The parent approval processor builds
 * the approval task first. If that task has no related work task id yet, the reclocking time is
 * read from its request data and used to initialise an attendance task with the GO_TO_WORK action,
 * and that task's id is stored on the approval task. The approval task is then saved and returned,
 * and AttendanceApprovalWorkOrderProcessor later loads the attendance task by that id.
 */
package com.ai.bss.work.attendance.service.policy;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.components.common.util.JsonUtils;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;
import com.ai.bss.work.attendance.service.common.AttendanceInitial;
import com.ai.bss.work.repository.approval.ApprovalRequestEventRepository;
import com.ai.bss.work.repository.approval.ApprovalTaskRepository;
import com.ai.bss.work.repository.task.WorkTaskSpecRepository;
import com.ai.bss.work.service.processor.approval.ApprovalRequestEventProcessor;
import com.ai.bss.work.task.model.approval.ApprovalTask;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttendanceApprovalEventProcessor extends ApprovalRequestEventProcessor {

    private static final Logger log = LoggerFactory.getLogger(AttendanceApprovalEventProcessor.class);

    @Autowired
    ApprovalTaskRepository approvalTaskRepository;

    @Autowired
    ApprovalRequestEventRepository approvalRequestEventRepository;

    @Autowired
    AttendanceInitial attendanceInitial;

    @Autowired
    WorkTaskSpecRepository workTaskSpecRepository;

    @Autowired
    AttendanceTaskRepository attendanceTaskRepository;

    @Override
    public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent, WorkTaskSpecPolicy workTaskSpecPolicy) throws Exception {
        // The parent call must run first, because it produces the approval task whose charValueSet
        // holds the request details. The cast requires the parent's response data to be an
        // ApprovalTask.
        ApprovalTask approvalTask = (ApprovalTask) super.handleWorkEvent(response, requestWorkEvent, workTaskSpecPolicy).getData();
        //create relate attendanceTask if none is linked yet
        if (approvalTask.getRelateWorkTaskId() == null) {
            // The time is nested two levels deep: the eventCharValueSet field of charValueSet is
            // read out as its own JSON string, and reclockingTime is then read from that string
            // and parsed into a Date.
            String eventCharValueSet = JsonUtils.readJsonValueByPath(approvalTask.getCharValueSet(),"$.eventCharValueSet");
            String reclockingTimeString = JsonUtils.readJsonValueByPath(eventCharValueSet, "$.reclockingTime");
            Date reclockingTime = DateTimeUtils.getDate(reclockingTimeString);
            AttendanceTask attendanceTask = initRelateAttendanceTask(requestWorkEvent, reclockingTime);
            // Once this id is set and saved, handling the same saved approval task again skips
            // this branch and does not initialise another attendance task.
            approvalTask.setRelateWorkTaskId(attendanceTask.getWorkTaskId());
        }
        // The save runs on both branches, so the fields set by the parent call are stored even
        // when a related id already existed.
        approvalTaskRepository.save(approvalTask);
        return CommonResponse.ok(approvalTask);
    }

    /**
     * match attendanceTask & clockingWorkEvent;
     * if matching none attendanceTask, create new attendanceTask;
     * @return AttendanceTask
     */
    private AttendanceTask initRelateAttendanceTask(WorkEvent requestWorkEvent, Date reClockingTime) throws Exception {
        //获取任务规格
        WorkTaskSpec attendanceTaskSpec = workTaskSpecRepository.findById("1").get();
        //构造attendanceEvent事件
        AttendanceClockingEvent attendanceWorkEvent = new AttendanceClockingEvent();
        // The clocking event copies the id, spec and employee role of the request event. Its
        // clocking time is the requested reclocking time, not the time of the request event.
        attendanceWorkEvent.setEventId(requestWorkEvent.getEventId());
        attendanceWorkEvent.setEventSpecId(requestWorkEvent.getEventSpecId());
        attendanceWorkEvent.setWorkEmployeeRoleId(requestWorkEvent.getWorkEmployeeRoleId());
        attendanceWorkEvent.setClockingTime(reClockingTime);
        // Only a returned task with status INI is saved here. A task with any other status is
        // returned without saving, and the caller still links its id.
        AttendanceInitial attendanceIniResult = attendanceInitial.init(attendanceWorkEvent, attendanceTaskSpec, "GO_TO_WORK");
        if (attendanceIniResult.getAttendanceTask().getStatus().equals("INI")) {
            attendanceTaskRepository.save(attendanceIniResult.getAttendanceTask());
        }
        return attendanceIniResult.getAttendanceTask();
    }
}
