/*
 * Unpacks the data map of a CommonRequest, passes its conditions to a data-access object or the
 * query repository, and wraps the result in CommonResponse.ok. The status query also passes the
 * request's page number and size through for paging. The approval query turns four map entries
 * into strings before delegating.
 */
package com.ai.bss.work.attendance.service;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.attendance.dto.AttendanceDao;
import com.ai.bss.work.attendance.repository.query.AttendanceQueryRepository;
import com.ai.bss.work.attendance.service.api.AttendanceQueryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttendanceQueryServiceImpl implements AttendanceQueryService {

    @Autowired
    AttendanceQueryRepository attendanceQueryRepository;

    @Autowired
    AttendanceDao attendanceDao;

    @Override
    public CommonResponse<PageBean<Map<String, Object>>> queryEmployeeAttendanceStatus(CommonRequest<HashMap<String, Object>> conditionMapRequest) {
        Map<String, Object> conditionMap = conditionMapRequest.getData();
        PageBean<Map<String, Object>> queryResult = attendanceDao.queryAttendanceStatusByConditions(conditionMap, conditionMapRequest.getPageNumber(), conditionMapRequest.getPageSize());
        return CommonResponse.ok(queryResult);
    }

    @Override
    public CommonResponse queryApprovalWorkTaskInfoByEmployee(CommonRequest<HashMap<String, Object>> conditionMapRequest) {
        HashMap<String, Object> conditionMap = conditionMapRequest.getData();
        // String.valueOf turns a missing key into the text "null" rather than a null argument, so
        // an absent condition reaches the repository as that literal string and filters on it.
        List result = attendanceQueryRepository.queryApprovalWorkTaskInfoByEmployee(String.valueOf(conditionMap.get("employeeRoleId")), String.valueOf(conditionMap.get("beginTime")), String.valueOf(conditionMap.get("endTime")), String.valueOf(conditionMap.get("status")));
        return CommonResponse.ok(result);
    }
}
