/*
 * JPA repository over the common WorkEvent entity; the approval processor saves incoming request
 * events through it.
 */
package com.ai.bss.work.repository.approval;

import com.ai.bss.work.task.model.common.WorkEvent;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ApprovalRequestEventRepository extends JpaRepository<WorkEvent, Serializable> {
}
