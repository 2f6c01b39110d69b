/*
 * Finds the employee role's attendance task for the calendar day of a clocking event, and creates
 * a task with its orders when none exists. It then picks the order with the requested spec id from
 * that task. Lookup happens in two steps: the work task repository returns task ids by spec, role
 * and day bounds, and each id is then loaded as an entity from the attendance task repository.
 */
package com.ai.bss.work.attendance.service.common;

import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;
import com.ai.bss.work.repository.task.WorkTaskRepository;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Loads or creates the attendance task for a clocking event. init keeps the event, spec, task and
 * chosen order in the fields of a new instance, whose getters return what that call set.
 */
@Service
public class AttendanceInitial {
    private static final Logger log = LoggerFactory.getLogger(AttendanceInitial.class);

    @Autowired
    WorkTaskRepository workTaskRepository;

    @Autowired
    EntityManager entityManager;

    @Autowired
    AttendanceTaskRepository attendanceTaskRepository;

    private AttendanceClockingEvent attendanceClockingEvent;
    private AttendanceTaskSpec attendanceTaskSpec;
    private AttendanceTask attendanceTask;
    private WorkOrder specificWorkOrder;

    public AttendanceInitial init(WorkEvent requestWorkEvent, WorkTaskSpec workTaskSpec, String workOrderSpec) throws Exception {

        // A fresh instance per call keeps one request's event, spec, task and order out of the
        // shared bean. Because it is built with new rather than by Spring, its injected fields
        // stay null, so the repository getters work only on the bean itself, not on the returned
        // context.
        AttendanceInitial context = new AttendanceInitial();
        context.attendanceClockingEvent = WorkTaskHelper.createExtendEventObject(requestWorkEvent, AttendanceClockingEvent.class);
        context.attendanceTaskSpec = WorkTaskHelper.createExtendWorkTaskSpecObject(workTaskSpec, AttendanceTaskSpec.class);

        context.attendanceTask = loadOrCreateBelongShiftWorkTask(context.attendanceClockingEvent, context.attendanceTaskSpec);

        // get() throws NoSuchElementException if the loaded or newly created task has no order
        // with the requested spec id; the first match wins.
        context.specificWorkOrder = context.attendanceTask.getWorkOrderList()
                .stream()
                .filter(workOrder -> workOrder.getWorkOrderSpecId().equals(workOrderSpec))
                .findFirst()
                .get();

        return context;
    }

    /**
     * 获取或创建工单
     * 根据task_spec_id查找当天task
     *
     * @param clockingEvent
     * @param attendanceTaskSpec
     * @return
     * @throws Exception
     */
    public AttendanceTask loadOrCreateBelongShiftWorkTask(AttendanceClockingEvent clockingEvent, AttendanceTaskSpec attendanceTaskSpec) throws Exception {

        List<WorkTask> workTaskList = loadAttendanceTask(clockingEvent, attendanceTaskSpec);
        log.info("loadAttendanceTask(clockingEvent, attendanceTaskSpec) result: {}", JSON.toJSONString(workTaskList, true));

        // The loader returns null when no ids match, and an empty list when ids match but no
        // entity loads. In both cases a new task is created, timed at the clocking time.
        if (null == workTaskList || workTaskList.size() == 0) {
            //创建新的task并返回
            return WorkTaskHelper.newWorkTaskAndOrder(clockingEvent, attendanceTaskSpec, clockingEvent.getClockingTime(), AttendanceTask.class);
        }

        // When several tasks exist that day, only the first one the id query yields is used.
        return (AttendanceTask) workTaskList.get(0);
    }

    /**
     * 加载签到当天符合task_spec_id的task
     *
     * @param clockingEvent
     * @param attendanceTaskSpec
     * @return
     */
    private List<WorkTask> loadAttendanceTask(AttendanceClockingEvent clockingEvent, AttendanceTaskSpec attendanceTaskSpec) {
        // The day is bounded by the date text plus 00:00:00 and 23:59:59, so a clocking late in
        // the evening still finds a task created earlier that day.
        String datePartString = DateTimeUtils.getDatePartString(clockingEvent.getClockingTime());
        return loadWorkTaskListByBelongTimeNew(clockingEvent.getWorkEmployeeRoleId(), attendanceTaskSpec.getWorkTaskSpecId(), datePartString + " 00:00:00", datePartString + " 23:59:59");
    }

    public List<WorkTask> loadWorkTaskListByBelongTimeNew(String employeeRoleId, String workTaskSpecId, String beginDate, String endDate) {
        ArrayList<String> workTaskIdList = workTaskRepository.selectWorkTaskIdByWorkTaskSpecIdAndBelongTime(workTaskSpecId, employeeRoleId, beginDate, endDate);

        if (null == workTaskIdList || workTaskIdList.size() == 0) {
            //没有查找到对应的task_id
            return null;
        }

        List<WorkTask> workTaskList = new ArrayList<>();

        for (String workTaskId : workTaskIdList) {
            // Ids with no attendance-task row are skipped silently, so the result can be shorter
            // than the id list, or empty.
            Optional<AttendanceTask> workTaskOptional = attendanceTaskRepository.findById(workTaskId);
            if (workTaskOptional.isPresent()) {
                workTaskList.add(workTaskOptional.get());
            }
        }

        return workTaskList;
    }

    public WorkTaskRepository getWorkTaskRepository() {
        return workTaskRepository;
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    public AttendanceTaskRepository getAttendanceTaskRepository() {
        return attendanceTaskRepository;
    }

    public AttendanceClockingEvent getAttendanceClockingEvent() {
        return attendanceClockingEvent;
    }

    public AttendanceTaskSpec getAttendanceTaskSpec() {
        return attendanceTaskSpec;
    }

    public AttendanceTask getAttendanceTask() {
        return attendanceTask;
    }

    public WorkOrder getSpecificWorkOrder() {
        return specificWorkOrder;
    }
}
