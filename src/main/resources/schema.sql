create table if not exists wm_work_task_spec (
    work_task_spec_id varchar(64) primary key,
    work_task_spec_name varchar(128),
    char_value_set text,
    work_order_spec_ids varchar(255),
    work_order_processor varchar(128)
);

create table if not exists wm_work_task_spec_policy (
    policy_id varchar(64) primary key,
    event_spec_id varchar(64) not null unique,
    processor varchar(128) not null,
    work_task_spec_id varchar(64)
);

create table if not exists wm_work_task (
    work_task_id varchar(64) primary key,
    work_task_spec_id varchar(64),
    work_employee_role_id varchar(64),
    org_id varchar(64),
    status varchar(16),
    status_time datetime,
    task_belong_time datetime,
    task_create_time datetime,
    char_value_set text,
    data_status varchar(8),
    index (work_task_spec_id, work_employee_role_id, task_belong_time)
);

create table if not exists wm_work_order (
    work_order_id varchar(64) primary key,
    work_order_spec_id varchar(64),
    work_employee_role_id varchar(64),
    status varchar(16),
    status_time datetime,
    process_result varchar(64),
    char_value_set text,
    work_task_id varchar(64),
    index (work_task_id),
    index (work_employee_role_id, status_time)
);

create table if not exists wm_work_event (
    event_id varchar(64) primary key,
    event_spec_id varchar(64),
    work_employee_role_id varchar(64),
    org_id varchar(64),
    char_value_set text
);

create table if not exists wm_approval_task (
    work_task_id varchar(64) primary key,
    relate_work_task_id varchar(64),
    request_type varchar(16),
    approval_result varchar(64),
    approval_comment varchar(512)
);

create table if not exists wm_attendance_task (
    work_task_id varchar(64) primary key,
    go_to_work_time datetime,
    go_off_work_time datetime,
    go_to_work_status varchar(8),
    go_off_work_status varchar(8),
    actual_work_minutes bigint
);

create table if not exists wm_attendance_clocking_event (
    event_id varchar(64) primary key,
    clocking_time datetime,
    clocking_type varchar(16),
    clocking_longitude double,
    clocking_latitude double,
    process_status varchar(8)
);

create table if not exists wm_work_task_rescue (
    work_task_id varchar(64) primary key,
    target_employee_role_id varchar(64),
    rescue_work_employee_role_id varchar(64),
    assign_time datetime,
    assign_work_employee_role_id varchar(64),
    is_false_alarm varchar(1),
    close_time datetime,
    index (target_employee_role_id)
);

create table if not exists wm_event_alarm (
    event_id varchar(64) primary key,
    alarm_target_employee_role_id varchar(64),
    alarm_time datetime
);

create table if not exists wm_work_day (
    work_day date primary key
);
