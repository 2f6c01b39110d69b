/*
 * Answers position queries by JDBC from an entity_position table that the constructor creates if
 * missing. findByEntityId gives at most one row, the newest; queryEntityTraceByCondition pages
 * rows from startTime oldest first, page 1 at offset 0, with the count under the same filter as
 * total.
 */
package com.ai.bss.position.service;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.service.api.EntityPositionQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the position service: answers from its own table of reported points
 * (entity_position), which it creates when missing. Points are put there by whoever reports them.
 */
@Service
public class EntityPositionQueryStandIn implements EntityPositionQuery {
    private final NamedParameterJdbcTemplate jdbcTemplate;

    public EntityPositionQueryStandIn(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
        jdbcTemplate.getJdbcTemplate().execute("create table if not exists entity_position ("
                + "entity_id varchar(64) not null, longitude double, latitude double, "
                + "position_time datetime not null, index (entity_id, position_time))");
    }

    @Override
    public CommonResponse<List<EntityPosition>> findByEntityId(CommonRequest<String> entityIdRequest) {
        List<EntityPosition> positions = jdbcTemplate.query("select entity_id, longitude, latitude, position_time "
                        + "from entity_position where entity_id = :entityId order by position_time desc limit 1",
                Map.of("entityId", entityIdRequest.getData()), (rs, rowNum) -> {
                    EntityPosition position = new EntityPosition();
                    position.setEntityId(rs.getString("entity_id"));
                    position.setLongitude(rs.getDouble("longitude"));
                    position.setLatitude(rs.getDouble("latitude"));
                    position.setPositionTime(rs.getTimestamp("position_time"));
                    return position;
                });
        return CommonResponse.ok(positions);
    }

    @Override
    public CommonResponse<PageBean<Map<String, Object>>> queryEntityTraceByCondition(CommonRequest<Map<String, Object>> conditionRequest) {
        Map<String, Object> params = new HashMap<>(conditionRequest.getData());
        params.put("offset", (conditionRequest.getPageNumber() - 1) * conditionRequest.getPageSize());
        params.put("pageSize", conditionRequest.getPageSize());
        String where = " from entity_position where entity_id = :entityId and position_time >= :startTime";
        List<Map<String, Object>> trace = jdbcTemplate.queryForList("select longitude, latitude, position_time positionTime"
                + where + " order by position_time limit :offset, :pageSize", params);
        Long total = jdbcTemplate.queryForObject("select count(*)" + where, params, Long.class);
        return CommonResponse.ok(new PageBean<>(trace, conditionRequest.getPageNumber(), conditionRequest.getPageSize(), total));
    }
}
