package com.ai.bss.position.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.EntityPosition;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the position service's query interface.
 */
public interface EntityPositionQuery {
    /** The entity's latest reported point (data: entityId). */
    CommonResponse<List<EntityPosition>> findByEntityId(CommonRequest<String> entityIdRequest);

    /** The entity's points from startTime, oldest first (data: entityId, startTime). */
    CommonResponse<PageBean<Map<String, Object>>> queryEntityTraceByCondition(CommonRequest<Map<String, Object>> conditionRequest);
}
