/*
 * Approval task linking to the work task it concerns, with the request type and the approval
 * result and comment.
 */
package com.ai.bss.work.task.model.approval;

import com.ai.bss.work.task.model.common.WorkTask;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "wm_approval_task")
public class ApprovalTask extends WorkTask {
    private String relateWorkTaskId;
    private String requestType;
    private String approvalResult;
    private String approvalComment;
}
