/*
 * Handles a go-off-work clocking event. AttendanceInitial.init builds a context from the event and
 * the policy's task spec with the GO_OFF_WORK action. The context supplies the clocking event,
 * attendance task, work order and attendance spec. The event is saved, goOffWorkClocking runs, and
 * the task is saved. The event is marked SUC only if none of these steps throws an exception.
 */
package com.ai.bss.work.attendance.service.policy;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.attendance.repository.AttendanceClockingEventRepository;
import com.ai.bss.work.attendance.service.ability.ClockingAbility;
import com.ai.bss.work.attendance.service.common.AttendanceInitial;
import com.ai.bss.work.repository.task.WorkTaskRepository;
import com.ai.bss.work.service.api.EventProcessor;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GoOffWorkEventProcessor implements EventProcessor {

    @Autowired
    WorkTaskRepository workTaskRepository;

    @Autowired
    AttendanceClockingEventRepository attendanceClockingEventRepository;

    @Autowired
    ClockingAbility clockingAbility;

    @Autowired
    AttendanceInitial attendanceInitial;

    @Override
    public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent, WorkTaskSpecPolicy workTaskSpecPolicy) throws Exception {

        AttendanceInitial attendanceContext = this.attendanceInitial.init(requestWorkEvent, workTaskSpecPolicy.getWorkTaskSpec(), "GO_OFF_WORK");
        AttendanceClockingEvent attendanceClockingEvent = attendanceContext.getAttendanceClockingEvent();
        AttendanceTask attendanceTask = attendanceContext.getAttendanceTask();
        WorkOrder workOrder = attendanceContext.getSpecificWorkOrder();
        AttendanceTaskSpec attendanceTaskSpec = attendanceContext.getAttendanceTaskSpec();
        // The event is stored before the clocking logic runs, and the same entity is saved again
        // below once its status changes.
        this.attendanceClockingEventRepository.save(attendanceClockingEvent);

        this.clockingAbility.goOffWorkClocking(attendanceClockingEvent, attendanceTask, workOrder, attendanceTaskSpec);

        // The task is saved after goOffWorkClocking, so any changes that call makes to it are
        // persisted.
        this.workTaskRepository.save(attendanceTask);

        //not exception, set clockEvent processStatus SUCCESS
        attendanceClockingEvent.setProcessStatus("SUC");
        // saveAndFlush writes the status to the database at once, whereas GoToWorkEventProcessor
        // uses a plain save at this step.
        this.attendanceClockingEventRepository.saveAndFlush(attendanceClockingEvent);

        return CommonResponse.ok(attendanceTask);
    }
}
