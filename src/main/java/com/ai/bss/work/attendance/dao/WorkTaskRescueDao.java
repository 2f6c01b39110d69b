/*
 * Reads rescue tasks by joining the common task table with the rescue table on the task id,
 * filtering by whichever known conditions are non-null and paging in SQL. The same from/where text
 * and parameter map serve both the page query and the count, so the total matches the filter.
 */
package com.ai.bss.work.attendance.dao;

import com.ai.bss.components.common.model.PageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class WorkTaskRescueDao {
    /** The conditions that may be given, by the column each compares. */
    private static final Map<String, String> CONDITION_COLUMNS = Map.of("workTaskId", "t.work_task_id", "status", "t.status",
            "orgId", "t.org_id", "targetEmployeeRoleId", "r.target_employee_role_id", "rescueWorkEmployeeRoleId", "r.rescue_work_employee_role_id");

    @Autowired
    NamedParameterJdbcTemplate jdbcTemplate;

    /** One page (numbered from 1) of the rescue tasks that are not deleted and meet the conditions given, newest first. */
    public PageBean<Map<String, Object>> queryWorkTaskRescueByConditions(Map<String, Object> conditionMap, Integer pageNumber, Integer pageSize) {
        StringBuilder where = new StringBuilder(" from wm_work_task t join wm_work_task_rescue r on t.work_task_id = r.work_task_id where t.data_status <> '0'");
        Map<String, Object> params = new HashMap<>();
        // Only the column names in the fixed map are pasted into the SQL, and keys outside the map
        // are ignored. The caller's values travel as named parameters. Clause order follows
        // Map.of's iteration order, which does not change the result.
        CONDITION_COLUMNS.forEach((key, column) -> {
            if (conditionMap.get(key) != null) {
                where.append(" and ").append(column).append(" = :").append(key);
                params.put(key, conditionMap.get(key));
            }
        });
        // Page 3 of size 10 gives offset 20, so rows 21 to 30 are returned.
        params.put("offset", (pageNumber - 1) * pageSize);
        params.put("pageSize", pageSize);
        List<Map<String, Object>> rows = jdbcTemplate.queryForList("select t.work_task_id workTaskId, t.work_task_spec_id workTaskSpecId, "
                + "t.work_employee_role_id workEmployeeRoleId, t.org_id orgId, t.status, t.status_time statusTime, "
                + "t.task_belong_time taskBelongTime, t.task_create_time taskCreateTime, r.target_employee_role_id targetEmployeeRoleId, "
                + "r.rescue_work_employee_role_id rescueWorkEmployeeRoleId, r.assign_time assignTime, "
                + "r.assign_work_employee_role_id assignWorkEmployeeRoleId, r.is_false_alarm isFalseAlarm, r.close_time closeTime"
                + where + " order by t.task_create_time desc limit :offset, :pageSize", params);
        // Counted over the same filter without the limit, so the total covers all pages.
        Long total = jdbcTemplate.queryForObject("select count(*)" + where, params, Long.class);
        return new PageBean<>(rows, pageNumber, pageSize, total);
    }
}
