/*
 * Attendance queries that take the whole request with its condition map: one returns a page of an
 * employee's attendance statuses, the other the employee's approval work task information.
 */
package com.ai.bss.work.attendance.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;

import java.util.HashMap;
import java.util.Map;

public interface AttendanceQueryService {
    CommonResponse<PageBean<Map<String, Object>>> queryEmployeeAttendanceStatus(CommonRequest<HashMap<String, Object>> conditionMapRequest);

    CommonResponse queryApprovalWorkTaskInfoByEmployee(CommonRequest<HashMap<String, Object>> conditionMapRequest);
}
