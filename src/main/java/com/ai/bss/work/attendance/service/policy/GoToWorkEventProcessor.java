/*
 * Handles a go-to-work clocking event in the same order as GoOffWorkEventProcessor, but with the
 * GO_TO_WORK action and goToWorkClocking. The context from AttendanceInitial.init supplies the
 * clocking event, attendance task, work order and spec. The event is saved before clocking, the
 * task is saved after it, and the event is re-saved with status SUC when no exception has been
 * thrown.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GoToWorkEventProcessor implements EventProcessor {

	private static final Logger log = LoggerFactory.getLogger(GoToWorkEventProcessor.class);

    @Autowired
    WorkTaskRepository workTaskRepository;

    @Autowired
    AttendanceClockingEventRepository attendanceClockingEventRepository;

    @Autowired
    AttendanceInitial attendanceInitial;

    @Autowired
    ClockingAbility clockingAbility;

    @Override
    public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent, WorkTaskSpecPolicy workTaskSpecPolicy) throws Exception {

        // create attendance task
        AttendanceInitial attendanceContext = this.attendanceInitial.init(requestWorkEvent, workTaskSpecPolicy.getWorkTaskSpec(), "GO_TO_WORK");
        // All four objects come from the one init call, so the clocking step works on the task and
        // order that init matched or built for this event.
        AttendanceClockingEvent attendanceClockingEvent = attendanceContext.getAttendanceClockingEvent();
        AttendanceTask attendanceTask = attendanceContext.getAttendanceTask();
        WorkOrder workOrder = attendanceContext.getSpecificWorkOrder();
        AttendanceTaskSpec attendanceTaskSpec = attendanceContext.getAttendanceTaskSpec();
        // The event is saved before clocking so it is stored even though its status is not yet
        // SUC.
        this.attendanceClockingEventRepository.save(attendanceClockingEvent);

        this.clockingAbility.goToWorkClocking(attendanceClockingEvent, attendanceTask, workOrder, attendanceTaskSpec);

        // The task goes through WorkTaskRepository, the general task repository, after
        // goToWorkClocking has acted on it.
        this.workTaskRepository.save(attendanceTask);
        //not exception, set clockEvent processStatus SUCCESS
        attendanceClockingEvent.setProcessStatus("SUC");
        // This is a plain save, not saveAndFlush, so the persistence context decides when the SUC
        // status reaches the database.
        this.attendanceClockingEventRepository.save(attendanceClockingEvent);

        return CommonResponse.ok(attendanceTask);
    }
}
