package com.ai.bss.position.model;

import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the position service's model: an entity's reported point, and its trace once asked.
 */
@Getter
@Setter
public class EntityPosition {
    private String entityId;
    private Double longitude;
    private Double latitude;
    private Date positionTime;
    private List<Map<String, Object>> positionListTraceList;
}
