/*
 * Records clock-in and clock-out on an attendance task, either live from a clocking event or as a
 * later make-up entry with a supplied time. Each public method funnels into a shared core per
 * direction. For live clocking, the core first checks the place through PlaceAbility. It then
 * scores the time against the spec's window through TimeAbility, moves the matching work order to
 * END, stamps times on the task and sets its status codes. Clock-out also computes worked minutes
 * from the clock-in time already stored on the task.
 */
package com.ai.bss.work.attendance.service.ability;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.model.AttendanceResponseCode;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.task.model.common.WorkOrder;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClockingAbility {

    @Autowired
    PlaceAbility placeAbility;

    @Autowired
    TimeAbility timeAbility;

    /**
     * 上班签到
     *
     * @param attendanceClockingEvent
     * @param attendanceTask
     * @param workOrder
     * @param attendanceTaskSpec
     * @throws Exception
     */
    public void goToWorkClocking(AttendanceClockingEvent attendanceClockingEvent, AttendanceTask attendanceTask, WorkOrder workOrder, AttendanceTaskSpec attendanceTaskSpec) throws Exception {
        // Live clocking passes no time; the core reads it from the event.
        goToWorkClockingCore(attendanceClockingEvent, attendanceTask, workOrder, attendanceTaskSpec, false, null);
    }

    /**
     * 上班考勤补签卡
     *
     * @param clockingTime       --补签时间
     * @param attendanceTask
     * @param attendanceTaskSpec
     * @throws Exception
     */
    public void goToWorkReClocking(Date clockingTime, AttendanceTask attendanceTask, AttendanceTaskSpec attendanceTaskSpec) throws Exception {

        // Make-up clocking gets no order passed in, so it takes the first order on the task with
        // spec id GO_TO_WORK. get() throws NoSuchElementException if there is none.
        WorkOrder specificWorkOrder = attendanceTask.getWorkOrderList()
                .stream()
                .filter(workOrder -> workOrder.getWorkOrderSpecId().equals("GO_TO_WORK"))
                .findFirst()
                .get();

        // A null event skips the event-time override; with isReClocking true, the place and
        // duplicate checks are skipped too.
        goToWorkClockingCore(null, attendanceTask, specificWorkOrder, attendanceTaskSpec, true, clockingTime);
    }

    /**
     * clockingTime==null：实时签到
     * clockingTime!=null：补签
     *
     * @param attendanceClockingEvent
     * @param attendanceTask
     * @param workOrder
     * @param attendanceTaskSpec
     * @param isReClocking
     * @param clockingTime
     * @throws Exception
     */
    private void goToWorkClockingCore(AttendanceClockingEvent attendanceClockingEvent, AttendanceTask attendanceTask, WorkOrder workOrder, AttendanceTaskSpec attendanceTaskSpec, boolean isReClocking, Date clockingTime) throws Exception {
        //实时签到时从事件获取签到时间
        if (null != attendanceClockingEvent) {
            // When an event is present, its time overrides any clockingTime argument.
            clockingTime = attendanceClockingEvent.getClockingTime();
        }

        //判断签到的地点范围——只有自动考勤需要
        if (!isReClocking && !placeAbility.judgeClockPlaceInRange(attendanceClockingEvent, attendanceTaskSpec)) {
            // This runs only for live clocking, because on make-up the event that carries the
            // coordinates and clocking type is null.
            throw new ComponentBusinessException(CommonResponse.fail(AttendanceResponseCode.DistanceOutOfRange.getCode(), AttendanceResponseCode.DistanceOutOfRange.getMessage()));
        }

        //判断重复签到——只有自动考勤需要
        if (!isReClocking && workOrder.getStatus().equals("END")) {
            // A live clock-in on an order already at END is rejected, while a make-up clock-in may
            // overwrite an ended order.
            throw new ComponentBusinessException(CommonResponse.fail(AttendanceResponseCode.DuplicateClocking.getCode(), AttendanceResponseCode.DuplicateClocking.getMessage()));
        }

        //上班——判断签到/补签时间在合理范围（实时签到与补签复用）
        long timeValidation = timeAbility.judgeClockTimeValidation(clockingTime, attendanceTaskSpec.getGoToWorkTime(), attendanceTaskSpec.getGoToWorkAheadMinutes(), attendanceTaskSpec.getGoToWorkPostponeMinutes());
        // Only a negative score is rejected as too early. A positive score is accepted and later
        // marks the clock-in late; zero marks it normal.
        if (timeValidation < 0) {
            throw new ComponentBusinessException(CommonResponse.fail(AttendanceResponseCode.ClockingTimeTooEarly.getCode(), AttendanceResponseCode.ClockingTimeTooEarly.getMessage()));
        }
        //设置task状态 -> RUN
        attendanceTask.setStatus("RUN");

        //设置worker状态 -> END
        WorkTaskHelper.processWorkOrderStatusChange(attendanceTask, workOrder, "END");
        // Status time is the clocking time rather than the processing time, so make-up entries
        // carry the supplied time.
        workOrder.setStatusTime(clockingTime);

        //设置task上班记录
        attendanceTask.setGoToWorkTime(clockingTime);

        //判断迟到与否
        if (timeValidation > 0) {
            attendanceTask.setGoToWorkStatus("LAT");
        } else {
            attendanceTask.setGoToWorkStatus("NOR");
        }

        if (!isReClocking) {
            //签到的话，修改RUN状态
            attendanceTask.setStatus("RUN");
        }
    }

    /**
     * 下班签到
     *
     * @param attendanceClockingEvent
     * @param attendanceTask
     * @param workOrder
     * @param attendanceTaskSpec
     * @throws Exception
     */
    public void goOffWorkClocking(AttendanceClockingEvent attendanceClockingEvent, AttendanceTask attendanceTask, WorkOrder workOrder, AttendanceTaskSpec attendanceTaskSpec) throws Exception {
        goOffWorkClockingCore(attendanceClockingEvent, attendanceTask, workOrder, attendanceTaskSpec, false, null);
    }


    /**
     * 下班补签卡
     *
     * @param clockingTime       --补签时间
     * @param attendanceTask
     * @param attendanceTaskSpec
     * @throws Exception
     */
    public void goOffWorkReClocking(Date clockingTime, AttendanceTask attendanceTask, AttendanceTaskSpec attendanceTaskSpec) throws Exception {

        // Same lookup as the clock-in make-up, but for the GO_OFF_WORK order.
        WorkOrder specificWorkOrder = attendanceTask.getWorkOrderList()
                .stream()
                .filter(workOrder -> workOrder.getWorkOrderSpecId().equals("GO_OFF_WORK"))
                .findFirst()
                .get();

        goOffWorkClockingCore(null, attendanceTask, specificWorkOrder, attendanceTaskSpec, true, clockingTime);
    }

    /**
     * @param attendanceClockingEvent
     * @param attendanceTask
     * @param attendanceTaskSpec
     * @param isReClocking
     * @param clockingTime            将补签卡与实时签到复用，实时签到时clockingTime为空
     * @throws Exception
     */
    protected void goOffWorkClockingCore(AttendanceClockingEvent attendanceClockingEvent, AttendanceTask attendanceTask, WorkOrder workOrder, AttendanceTaskSpec attendanceTaskSpec, boolean isReClocking, Date clockingTime) throws Exception {
        //实时签到时从事件获取签到时间
        if (null != attendanceClockingEvent) {
            clockingTime = attendanceClockingEvent.getClockingTime();
        }

        //判断签到的地点范围——只有自动考勤需要
        if (!isReClocking && !placeAbility.judgeClockPlaceInRange(attendanceClockingEvent, attendanceTaskSpec)) {
            // Clock-out has no duplicate check, so a second live clock-out overwrites the earlier
            // time and status.
            throw new ComponentBusinessException(CommonResponse.fail(AttendanceResponseCode.DistanceOutOfRange.getCode(), AttendanceResponseCode.DistanceOutOfRange.getMessage()));
        }

        //下班——判断签到/补签时间在合理范围（实时签到与补签复用）
        long timeValidation = timeAbility.judgeClockTimeValidation(clockingTime, attendanceTaskSpec.getGoOffWorkTime(), attendanceTaskSpec.getGoOffWorkAheadMinutes(), attendanceTaskSpec.getGoOffWorkPostponeMinutes());

        //设置worker状态 -> END
        WorkTaskHelper.processWorkOrderStatusChange(attendanceTask, workOrder, "END");
        workOrder.setStatus("END");
        workOrder.setStatusTime(clockingTime);
        //设置task状态 -> END
        attendanceTask.setStatus("END");
        //设置task下班打卡时间
        attendanceTask.setGoOffWorkTime(clockingTime);

        //判断是否早退
        if (timeValidation < 0) {
            // Here no score is rejected. A negative score means leaving early, while zero or
            // positive counts as normal, so a late clock-out is not flagged.
            attendanceTask.setGoOffWorkStatus("EAR");
        } else {
            attendanceTask.setGoOffWorkStatus("NOR");
        }

        // Worked minutes are getTimeDiff's result divided by 60 and truncated. The value is
        // floored at 0, so a negative difference is stored as 0.
        attendanceTask.setActualWorkMinutes(Math.max(0L, DateTimeUtils.getTimeDiff(attendanceTask.getGoToWorkTime(), attendanceTask.getGoOffWorkTime()) / 60L));
    }
}
