/*
 * Spring Data JPA repository for WorkTaskRescue rows, whose two finder queries are derived from
 * the method names.
 */
package com.ai.bss.work.rescue.repository;

import com.ai.bss.work.rescue.model.WorkTaskRescue;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface WorkTaskRescueRepository extends JpaRepository<WorkTaskRescue, Serializable> {
    /**
     * Returns tasks for one target role and task spec whose status differs from the given value.
     */
    public List<WorkTaskRescue> findByTargetEmployeeRoleIdAndWorkTaskSpecIdAndStatusIsNot(String targetEmployeeRoleId, String workTaskSpecId, String status);

    public List<WorkTaskRescue> findByOrgIdAndDataStatusNot(String orgId, String dataStatus);
}
