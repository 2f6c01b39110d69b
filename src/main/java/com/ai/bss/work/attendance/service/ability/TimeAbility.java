package com.ai.bss.work.attendance.service.ability;

import com.ai.bss.components.common.util.DateTimeUtils;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class TimeAbility {

    /**
     * Places a clocking against the window from workTime less aheadMinutes to workTime plus
     * postponeMinutes on the clocking's own day: the seconds before the window as a negative
     * number, the seconds after it as a positive one, 0 inside it.
     */
    public long judgeClockTimeValidation(Date clockingTime, String workTime, Integer aheadMinutes, Integer postponeMinutes) throws Exception {
        Date workDateTime = DateTimeUtils.getDate(DateTimeUtils.getDatePartString(clockingTime) + " " + workTime);
        long fromWorkTime = DateTimeUtils.getTimeDiff(workDateTime, clockingTime);
        if (fromWorkTime < -aheadMinutes * 60L) {
            return fromWorkTime + aheadMinutes * 60L;
        }
        if (fromWorkTime > postponeMinutes * 60L) {
            return fromWorkTime - postponeMinutes * 60L;
        }
        return 0L;
    }
}
