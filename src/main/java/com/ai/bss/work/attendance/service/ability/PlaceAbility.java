/*
 * Decides whether a live clocking position is acceptable: field clocking passes outright when the
 * spec allows it, and otherwise the distance from the spec's configured point must not exceed its
 * allowed distance.
 */
package com.ai.bss.work.attendance.service.ability;

import com.ai.bss.components.common.util.GeometryUtils;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class PlaceAbility {
    private static final Logger log = LoggerFactory.getLogger(PlaceAbility.class);

    /**
     * 判断签到的地点范围
     * @param requestWorkEvent
     * @param attendanceTaskSpec
     * @return
     * @throws Exception
     */
    public boolean judgeClockPlaceInRange(AttendanceClockingEvent requestWorkEvent, AttendanceTaskSpec attendanceTaskSpec) throws Exception {
        // The distance check is bypassed only when the spec flag is "1" and the event type is
        // FIELD. A FIELD event under a spec without that flag is still distance-checked.
        if(attendanceTaskSpec.getAllowFieldClocking().equals("1") && requestWorkEvent.getClockingType().equals("FIELD")){
            return true;
        }

        double distance = GeometryUtils.getDistance(attendanceTaskSpec.getClockingLongitude(), attendanceTaskSpec.getClockingLatitude(), requestWorkEvent.getClockingLongitude(), requestWorkEvent.getClockingLatitude());

        // The comparison is inclusive, so a distance exactly equal to the allowance passes.
        if (Math.abs(distance) > attendanceTaskSpec.getAllowDistance().longValue()){
            return false;
        }
        return true;
    }

}
