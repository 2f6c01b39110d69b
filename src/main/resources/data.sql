insert ignore into wm_work_task_spec (work_task_spec_id, work_task_spec_name, char_value_set, work_order_spec_ids, work_order_processor) values
('1', 'attendance', '{"goToWorkTime":"09:00:00","goOffWorkTime":"18:00:00","goToWorkAheadMinutes":120,"goToWorkPostponeMinutes":10,"goOffWorkAheadMinutes":0,"goOffWorkPostponeMinutes":360,"clockingLongitude":116.397128,"clockingLatitude":39.916527,"allowDistance":500,"allowFieldClocking":"1"}', 'GO_TO_WORK,GO_OFF_WORK', null),
('2', 're-clocking approval', null, 'APPROVAL', 'attendanceApprovalWorkOrderProcessor'),
('3', 'rescue', null, 'RESCUE', null);

insert ignore into wm_work_task_spec_policy (policy_id, event_spec_id, processor, work_task_spec_id) values
('1', 'GO_TO_WORK_CLOCKING', 'goToWorkEventProcessor', '1'),
('2', 'GO_OFF_WORK_CLOCKING', 'goOffWorkEventProcessor', '1'),
('3', 'RECLOCKING_APPROVAL_REQUEST', 'attendanceApprovalEventProcessor', '2'),
('4', 'ALARM', 'alarmEventProcessor', '3');

insert ignore into wm_work_day (work_day)
with recursive day_list (work_day) as (
    select date '2026-01-01'
    union all
    select work_day + interval 1 day from day_list where work_day < date '2027-12-31'
)
select work_day from day_list where weekday(work_day) < 5;
