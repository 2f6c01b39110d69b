/*
 * Spring Data JPA repository for AttendanceTask whose two native queries return rows as maps keyed
 * by column alias, not as entities. One builds a per-day clock-in and clock-out status calendar
 * for one employee role over a date range. The other lists work orders in a given status for
 * several roles, together with their task's characteristic value set.
 */
package com.ai.bss.work.attendance.repository;

import com.ai.bss.work.attendance.model.AttendanceTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AttendanceTaskRepository extends JpaRepository<AttendanceTask, Serializable> {
    /**
     * The right outer join on wm_work_day keeps every work day in the range even when the role has
     * no task with spec id '1' that day. Such days, and tasks still at 'INI', report 'MIS' for
     * both statuses. The spec and role filters sit in the join condition rather than the where
     * clause so they do not drop those days. The between test makes both range ends inclusive.
     */
    @Query(nativeQuery = true, value = "select c.work_day workDay, \n" +
            "CASE WHEN b.go_to_work_status is null then 'MIS'\n" +
            "    WHEN b.go_to_work_status='INI' then 'MIS'\n" +
            "    ELSE b.go_to_work_status\n" +
            "END goToWorkStatus,\n" +
            "CASE WHEN b.go_off_work_status is null then 'MIS'\n" +
            "    WHEN b.go_off_work_status='INI' then 'MIS'\n" +
            "      ELSE b.go_off_work_status\n" +
            "END goOffWorkStatus\n" +
            "from wm_work_task a \n" +
            "right outer join wm_work_day c on date(a.task_belong_time)=date(c.work_day) and a.work_task_spec_id='1'  and a.work_employee_role_id=:employeeRoleId\n" +
            "left join wm_attendance_task b on a.work_task_id=b.work_task_id\n" +
            "where c.work_day between :beginTime and :endTime")
    ArrayList<Map<String, Object>> selectAttendanceStateByIdAndTime(@Param("employeeRoleId") String employeeRoleId, @Param("beginTime") String beginTime, @Param("endTime") String endTime);

    /**
     * Rows are sorted by role, then status time, so each role's orders come out grouped and in
     * time order.
     */
    @Query(nativeQuery = true, value = "select o.work_employee_role_id work_employee_role_id, o.work_order_id workOrderId, t.work_task_id workTaskId, t.char_value_set charValueSet \n" +
            "from wm_work_task t,wm_work_order o\n" +
            "where t.work_task_id=o.work_task_id\n" +
            "and o.work_employee_role_id in (:employeeRoleIdList) \n" +
            "and o.status_time between :beginTime and :endTime\n" +
            "and o.status=:status\n" +
            "order by o.work_employee_role_id, o.status_time")
    ArrayList<Map<String, Object>> selectApprovalWorkTaskInfoByEmployeeListWithName(@Param("employeeRoleIdList") List<String> employeeRoleIdList, @Param("beginTime") String beginTime, @Param("endTime") String endTime, @Param("status") String status);
}
