/*
 * Read side for rescue tasks. Condition-based queries go through WorkTaskRescueDao, and the org
 * lookup goes through the repository. Each row that comes back as a map is enriched with
 * EntityPosition objects from EntityPositionQuery. The current-task query adds the target's
 * position and, once a rescuer is assigned, the rescuer's position. The trace query also fills
 * each position with its trace log, starting at the task's creation time for the target and at the
 * assign time for the rescuer. The history query returns the DAO's page unchanged.
 */
package com.ai.bss.work.rescue.service;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.service.api.EntityPositionQuery;
import com.ai.bss.work.attendance.dao.WorkTaskRescueDao;
import com.ai.bss.work.rescue.model.WorkTaskRescue;
import com.ai.bss.work.rescue.repository.WorkTaskRescueRepository;
import com.ai.bss.work.rescue.service.api.RescueQueryService;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RescueQueryServiceImpl implements RescueQueryService {
    @Autowired
    private WorkTaskRescueDao workTaskRescueDao;

    @Autowired
    private EntityPositionQuery entityPositionQuery;

    @Autowired
    private WorkTaskRescueRepository workTaskRescueRepository;

    @Override
    public CommonResponse<List<Map<String, Object>>> queryWorkTaskRescue(CommonRequest<Map<String, Object>> conditionMapRequest) {
        // A request without data gets an empty condition map, so the DAO always receives a
        // non-null map.
        if(Objects.isNull(conditionMapRequest.getData())){
            Map<String,Object>paramMap=Maps.newHashMap();
            conditionMapRequest.setData(paramMap);
        }
        //不分页，默认查1000条
        conditionMapRequest.setPageNumber(1);
        // Paging from the caller is overridden: only the first 1000 matching rows are returned,
        // and any beyond that are dropped.
        conditionMapRequest.setPageSize(1000);
        PageBean<Map<String, Object>> dbResult = workTaskRescueDao.queryWorkTaskRescueByConditions(conditionMapRequest.getData(), conditionMapRequest.getPageNumber(), conditionMapRequest.getPageSize());
        List<Map<String, Object>> list=dbResult.getData();
        if(CollectionUtils.isNotEmpty(list)){
            list.forEach(tmpMap->{
                // Every row must carry targetEmployeeRoleId, because calling toString on a missing
                // value throws and aborts the whole query.
                String targetEmployeeRoleId=tmpMap.get("targetEmployeeRoleId").toString();
                // This request object is reused below for the rescuer lookup by swapping its data.
                CommonRequest<String> request=CommonRequest.<String>builder().data(targetEmployeeRoleId).build();
                CommonResponse<List<EntityPosition>> targetEmployee = entityPositionQuery.findByEntityId(request);
                if(CollectionUtils.isNotEmpty(targetEmployee.getData())){
                    // Only the first returned position is attached; when none is found, the key is
                    // simply absent from the row.
                    tmpMap.put("rescueTargetEntityPosition",targetEmployee.getData().get(0));
                }

                // A rescuer position is looked up only after assignRescueEmployee has set the
                // rescuer role id.
                if(Objects.nonNull(tmpMap.get("rescueWorkEmployeeRoleId"))){
                    String rescueWorkEmployeeRoleId=tmpMap.get("rescueWorkEmployeeRoleId").toString();
                    request.setData(rescueWorkEmployeeRoleId);
                    CommonResponse<List<EntityPosition>> rescueWorkEmployee = entityPositionQuery.findByEntityId(request);
                    if(CollectionUtils.isNotEmpty(rescueWorkEmployee.getData())){
                        tmpMap.put("rescueEntityPosition",rescueWorkEmployee.getData().get(0));
                    }
                }


            });
        }

        // The list is returned as the DAO gave it, whether empty or null, and rows are mutated in
        // place.
        return CommonResponse.ok(list);
    }

    @Override
    public CommonResponse<List<WorkTaskRescue>> queryWorkTaskRescueByOrgId(CommonRequest<Map<String, Object>> conditionMapRequest) {
        // A missing orgId becomes the string "null" through String.valueOf, and null request data
        // throws. Rows soft-deleted by deleteTask are excluded.
        return CommonResponse.ok(workTaskRescueRepository.findByOrgIdAndDataStatusNot(String.valueOf(conditionMapRequest.getData().get("orgId")), "0"));
    }

    @Override
    public CommonResponse<Map<String,Object>> queryWorkTaskRescuePositionTrace(CommonRequest<String> workTaskIdRequest) {
        Map<String,Object> paramMap=Maps.newHashMap();
        paramMap.put("workTaskId",workTaskIdRequest.getData());
        workTaskIdRequest.setPageNumber(1);
        // At most 100 rows are read for one task id.
        workTaskIdRequest.setPageSize(100);
        PageBean<Map<String, Object>> dbResult = workTaskRescueDao.queryWorkTaskRescueByConditions(paramMap, workTaskIdRequest.getPageNumber(), workTaskIdRequest.getPageSize());
        List<Map<String, Object>> list=dbResult.getData();
        if(CollectionUtils.isNotEmpty(list)) {
            list.forEach(tmpMap->{
                //get target entity position and trace log
                String targetEmployeeRoleId=tmpMap.get("targetEmployeeRoleId").toString();
                CommonRequest<String> request=CommonRequest.<String>builder().data(targetEmployeeRoleId).build();
                CommonResponse<List<EntityPosition>> targetEmployee = entityPositionQuery.findByEntityId(request);
                if(CollectionUtils.isNotEmpty(targetEmployee.getData())){
                    EntityPosition rescueTargetEntityPosition=targetEmployee.getData().get(0);
                    tmpMap.put("rescueTargetEntityPosition",rescueTargetEntityPosition);

                    //initPositionTrace with the match position information
                    initPositionTrace(rescueTargetEntityPosition,tmpMap.get("taskCreateTime").toString());
                }

                //get rescue entity position and trace
                if(Objects.nonNull(tmpMap.get("rescueWorkEmployeeRoleId"))){
                    String rescueWorkEmployeeRoleId=tmpMap.get("rescueWorkEmployeeRoleId").toString();
                    request.setData(rescueWorkEmployeeRoleId);
                    CommonResponse<List<EntityPosition>> rescueWorkEmployee = entityPositionQuery.findByEntityId(request);
                    if(CollectionUtils.isNotEmpty(rescueWorkEmployee.getData())){
                        EntityPosition rescueEntityPosition=rescueWorkEmployee.getData().get(0);
                        tmpMap.put("rescueEntityPosition",rescueEntityPosition);

                        //for rescue entity position, trace starts at assign time
                        initPositionTrace(rescueEntityPosition,tmpMap.get("assignTime").toString());
                    }
                }
            });


            // All rows are enriched, but only the first is returned.
            return CommonResponse.ok(list.get(0));
        }
        // An empty result becomes a failure with code "100" and a message saying no matching data
        // was found.
        return CommonResponse.fail("100","未查询到相关数据");
    }

    /**
     * initialize the position trace log data for position object.
     * @param entityPosition position object to fill with trace log
     * @param startTime start time of the trace query
     */
    private void initPositionTrace(EntityPosition entityPosition,String startTime){

        // A ConcurrentHashMap rejects null values, so a null entityId or startTime throws before
        // the query runs.
        Map<String, Object> param = Maps.newConcurrentMap();
        param.put("entityId",entityPosition.getEntityId());
        param.put("startTime",startTime);

        // Up to 2000 trace points are fetched from page 1; later points are not loaded.
        CommonRequest<Map<String,Object>> request=CommonRequest.<Map<String,Object>>builder().data(param).pageNumber(1).pageSize(2000).build();
        CommonResponse<PageBean<Map<String,Object>>> result=entityPositionQuery.queryEntityTraceByCondition(request);
        List<Map<String,Object>> traceLog=result.getData().getData();
        // The position object is mutated directly, and because that same object is already stored
        // in the row map, the trace appears in the response.
        entityPosition.setPositionListTraceList(traceLog);


    }

    @Override
    public CommonResponse<PageBean<Map<String, Object>>> queryHisWorkTaskRescue(CommonRequest<Map<String, Object>> conditionMapRequest) {
        // Paging and conditions pass through unchanged, with none of the null-data default that
        // queryWorkTaskRescue applies.
        PageBean<Map<String, Object>> dbResult = workTaskRescueDao.queryWorkTaskRescueByConditions(conditionMapRequest.getData(), conditionMapRequest.getPageNumber(), conditionMapRequest.getPageSize());
        return CommonResponse.ok(dbResult);
    }
}
