/*
 * JPA repository for common work tasks, with one native query that lists task ids for an employee
 * and spec within a belong-time range.
 */
package com.ai.bss.work.repository.task;

import com.ai.bss.work.task.model.common.WorkTask;

import java.io.Serializable;
import java.util.ArrayList;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Dates are passed as strings and compared by the database with between, which includes both ends.
 * WorkIntake saves updated tasks through this repository.
 */
@Repository
public interface WorkTaskRepository extends JpaRepository<WorkTask, Serializable> {
    /**
     * Ids of the employee's tasks of a spec whose belong time lies between beginDate and endDate.
     */
    @Query(nativeQuery = true, value = "select work_task_id from wm_work_task where work_task_spec_id = :workTaskSpecId "
            + "and work_employee_role_id = :employeeRoleId and task_belong_time between :beginDate and :endDate")
    ArrayList<String> selectWorkTaskIdByWorkTaskSpecIdAndBelongTime(@Param("workTaskSpecId") String workTaskSpecId, @Param("employeeRoleId") String employeeRoleId, @Param("beginDate") String beginDate, @Param("endDate") String endDate);
}
