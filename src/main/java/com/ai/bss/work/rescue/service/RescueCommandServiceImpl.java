/*
 * Handles commands that change an existing rescue task: assigning a rescuer, closing it as a false
 * alarm or a real alarm, and soft-deleting it. Every method reads the task id from the request
 * data and loads the stored row by that id. If no row exists, it throws ComponentBusinessException
 * with the TaskNotFound code. Otherwise it copies or sets a few fields, saves the row and returns
 * the updated entity in an ok response. Only assignRescueEmployee carries a transaction
 * annotation.
 */
package com.ai.bss.work.rescue.service;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.rescue.model.AlarmResponseCode;
import com.ai.bss.work.rescue.model.WorkTaskRescue;
import com.ai.bss.work.rescue.repository.WorkTaskRescueRepository;
import com.ai.bss.work.rescue.service.api.RescueCommand;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RescueCommandServiceImpl implements RescueCommand {
    @Autowired
    WorkTaskRescueRepository workTaskRescueRepository;

    @Transactional
    @Override
    public CommonResponse<WorkTaskRescue> assignRescueEmployee(CommonRequest<WorkTaskRescue> workTaskRescueRequest) {
        WorkTaskRescue workTaskRescueParam = workTaskRescueRequest.getData();
        // The lookup returns null for an unknown id so that the single check below can raise the
        // business error instead of an Optional exception.
        WorkTaskRescue workTaskRescue = workTaskRescueRepository.findById(workTaskRescueParam.getWorkTaskId()).orElse(null);
        if(workTaskRescue == null){
            // The failure response is wrapped in the exception, so the caller gets the
            // TaskNotFound code and message and nothing is saved.
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.TaskNotFound.getCode(),AlarmResponseCode.TaskNotFound.getMessage()));
        }
        // Only these three assignment fields come from the request; all other stored values,
        // including status, are kept as loaded.
        workTaskRescue.setRescueWorkEmployeeRoleId(workTaskRescueParam.getRescueWorkEmployeeRoleId());
        workTaskRescue.setAssignTime(workTaskRescueParam.getAssignTime());
        workTaskRescue.setAssignWorkEmployeeRoleId(workTaskRescueParam.getAssignWorkEmployeeRoleId());
        workTaskRescueRepository.save(workTaskRescue);
        return CommonResponse.ok(workTaskRescue);
    }

    @Override
    public CommonResponse<WorkTaskRescue> falseAlarm(CommonRequest<WorkTaskRescue> workTaskRescueRequest) {
        WorkTaskRescue workTaskRescueParam = workTaskRescueRequest.getData();
        WorkTaskRescue workTaskRescue = workTaskRescueRepository.findById(workTaskRescueParam.getWorkTaskId()).orElse(null);
        if(workTaskRescue == null){
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.TaskNotFound.getCode(),AlarmResponseCode.TaskNotFound.getMessage()));
        }
        // A flag of "1" is the only difference from closeTask, which writes "0"; both end the task
        // with status END.
        workTaskRescue.setIsFalseAlarm("1");
        workTaskRescue.setCloseTime(workTaskRescueParam.getCloseTime());
        workTaskRescue.setStatus("END");
        // The status time reuses the request's close time rather than the server clock, so a null
        // close time clears both fields.
        workTaskRescue.setStatusTime(workTaskRescueParam.getCloseTime());
        workTaskRescueRepository.save(workTaskRescue);
        return CommonResponse.ok(workTaskRescue);
    }

    @Override
    public CommonResponse<WorkTaskRescue> deleteTask(CommonRequest<WorkTaskRescue> workTaskRescueRequest) {
        WorkTaskRescue workTaskRescueParam = workTaskRescueRequest.getData();
        WorkTaskRescue workTaskRescue = workTaskRescueRepository.findById(workTaskRescueParam.getWorkTaskId()).orElse(null);
        if(workTaskRescue == null){
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.TaskNotFound.getCode(),AlarmResponseCode.TaskNotFound.getMessage()));
        }
        // This is a soft delete: the row stays, and dataStatus "0" is the value
        // queryWorkTaskRescueByOrgId filters out.
        workTaskRescue.setDataStatus("0");
        workTaskRescueRepository.save(workTaskRescue);
        return CommonResponse.ok(workTaskRescue);
    }

    @Override
    public CommonResponse<WorkTaskRescue> closeTask(CommonRequest<WorkTaskRescue> workTaskRescueRequest) {
        WorkTaskRescue workTaskRescueParam = workTaskRescueRequest.getData();
        WorkTaskRescue workTaskRescue = workTaskRescueRepository.findById(workTaskRescueParam.getWorkTaskId()).orElse(null);
        if(workTaskRescue == null){
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.TaskNotFound.getCode(),AlarmResponseCode.TaskNotFound.getMessage()));
        }
        // The flag "0" marks a real alarm; the close fields and END status are set exactly as in
        // falseAlarm.
        workTaskRescue.setIsFalseAlarm("0");
        workTaskRescue.setCloseTime(workTaskRescueParam.getCloseTime());
        workTaskRescue.setStatus("END");
        workTaskRescue.setStatusTime(workTaskRescueParam.getCloseTime());
        workTaskRescueRepository.save(workTaskRescue);
        return CommonResponse.ok(workTaskRescue);
    }
}
