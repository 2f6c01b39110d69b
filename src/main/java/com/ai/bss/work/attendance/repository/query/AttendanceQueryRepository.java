package com.ai.bss.work.attendance.repository.query;

import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class AttendanceQueryRepository {

    @Autowired
    AttendanceTaskRepository attendanceTaskRepository;

    /** The employee's work orders in the status given whose status time lies between the two times. */
    public List<Map<String, Object>> queryApprovalWorkTaskInfoByEmployee(String employeeRoleId, String beginTime, String endTime, String status) {
        return attendanceTaskRepository.selectApprovalWorkTaskInfoByEmployeeListWithName(Collections.singletonList(employeeRoleId), beginTime, endTime, status);
    }
}
