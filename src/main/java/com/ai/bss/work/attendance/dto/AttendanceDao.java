/*
 * Pages an employee's per-day attendance statuses in memory. The repository returns every day in
 * the range, and this code slices one page out of that list.
 */
package com.ai.bss.work.attendance.dto;

import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class AttendanceDao {

    @Autowired
    AttendanceTaskRepository attendanceTaskRepository;

    /** One page (numbered from 1) of the employee's attendance status per work day between beginTime and endTime. */
    public PageBean<Map<String, Object>> queryAttendanceStatusByConditions(Map<String, Object> conditionMap, Integer pageNumber, Integer pageSize) {
        List<Map<String, Object>> days = attendanceTaskRepository.selectAttendanceStateByIdAndTime(String.valueOf(conditionMap.get("employeeRoleId")), String.valueOf(conditionMap.get("beginTime")), String.valueOf(conditionMap.get("endTime")));
        // Clamping keeps the slice inside the list. With 25 days and size 10, page 3 yields days
        // 21 to 25, while page 4 starts at 25 and is empty.
        int from = Math.min((pageNumber - 1) * pageSize, days.size());
        return new PageBean<>(days.subList(from, Math.min(from + pageSize, days.size())), pageNumber, pageSize, days.size());
    }
}
