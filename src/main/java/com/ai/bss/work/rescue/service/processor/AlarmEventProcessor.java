/*
 * Turns an incoming alarm event into a new rescue work task, unless the alarm's target already has
 * a rescue task whose status is not "END", in which case it throws a duplicate-alarm business
 * exception. handleWorkEvent checks for such tasks, builds the rescue task from the policy's spec,
 * saves the alarm and the task, and returns the task in an ok response.
 */
package com.ai.bss.work.rescue.service.processor;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.repository.task.WorkTaskSpecRepository;
import com.ai.bss.work.rescue.model.AlarmResponseCode;
import com.ai.bss.work.rescue.model.EventAlarm;
import com.ai.bss.work.rescue.model.WorkTaskRescue;
import com.ai.bss.work.rescue.repository.EventAlarmRepository;
import com.ai.bss.work.rescue.repository.WorkTaskRescueRepository;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.service.processor.approval.ApprovalRequestEventProcessor;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmEventProcessor extends ApprovalRequestEventProcessor {
    private static final Logger log = LoggerFactory.getLogger(AlarmEventProcessor.class);

    @Autowired
    WorkTaskSpecRepository workTaskSpecRepository;

    @Autowired
    WorkTaskRescueRepository workTaskRescueRepository;

    @Autowired
    EventAlarmRepository eventAlarmRepository;

    @Override
    public CommonResponse<WorkTask> handleWorkEvent(CommonResponse commonResponse, WorkEvent requestWorkEvent, WorkTaskSpecPolicy workTaskSpecPolicy) throws Exception {
        // Any WorkEvent that is not an EventAlarm makes this cast throw ClassCastException.
        EventAlarm eventAlarm = (EventAlarm) requestWorkEvent;
        // An open rescue task (spec "3", not yet ended) for the same target means the alarm is a duplicate
        List<WorkTaskRescue> workTaskRescueList = workTaskRescueRepository.findByTargetEmployeeRoleIdAndWorkTaskSpecIdAndStatusIsNot(eventAlarm.getAlarmTargetEmployeeRoleId(),"3", "END");

        // A null or empty list lets processing go on; the exception stops it before anything is
        // saved.
        if(!CollectionUtils.isEmpty(workTaskRescueList)){
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.AlarmDuplicate.getCode(),
                AlarmResponseCode.AlarmDuplicate.getMessage()));
        }
        WorkTaskSpec workTaskSpec = workTaskSpecPolicy.getWorkTaskSpec();

        // The helper gets the alarm's own time rather than the current time, plus the spec from
        // the policy, and is asked to return a WorkTaskRescue.
        WorkTaskRescue workTaskRescue = WorkTaskHelper.newWorkTaskAndOrder(eventAlarm,workTaskSpec,eventAlarm.getAlarmTime(),WorkTaskRescue.class);
        // Each new rescue task starts with the false-alarm flag set to "0".
        workTaskRescue.setIsFalseAlarm("0");
        // Storing the target role id is what lets the duplicate query above match this task on
        // later alarms.
        workTaskRescue.setTargetEmployeeRoleId(eventAlarm.getAlarmTargetEmployeeRoleId());

        eventAlarmRepository.save(eventAlarm);
        workTaskRescueRepository.save(workTaskRescue);

        return CommonResponse.ok(workTaskRescue);
    }
}
