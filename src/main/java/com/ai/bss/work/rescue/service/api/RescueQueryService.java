/*
 * Rescue read queries: a list of rescue rows, rescue tasks by org id, the position trace of one
 * task, and a paged history. All except the trace query are driven by condition maps.
 */
package com.ai.bss.work.rescue.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.rescue.model.WorkTaskRescue;

import java.util.List;
import java.util.Map;

public interface RescueQueryService {
    CommonResponse<List<Map<String, Object>>> queryWorkTaskRescue(CommonRequest<Map<String, Object>> conditionMapRequest);

    CommonResponse<List<WorkTaskRescue>> queryWorkTaskRescueByOrgId(CommonRequest<Map<String, Object>> conditionMapRequest);

    CommonResponse<Map<String, Object>> queryWorkTaskRescuePositionTrace(CommonRequest<String> workTaskIdRequest);

    /**
     * History is the only query that returns a PageBean.
     */
    CommonResponse<PageBean<Map<String, Object>>> queryHisWorkTaskRescue(CommonRequest<Map<String, Object>> conditionMapRequest);
}
