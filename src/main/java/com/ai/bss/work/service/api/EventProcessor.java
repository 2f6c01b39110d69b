package com.ai.bss.work.service.api;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;

/**
 * Handles the events of a policy's eventSpecId; the policy names the processor's bean.
 */
public interface EventProcessor {
    CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent, WorkTaskSpecPolicy workTaskSpecPolicy) throws Exception;
}
