/*
 * Integration tests for the attendance flow, run through HTTP against the started service. The
 * helpers build clocking, reclocking-request and approval-report bodies and post them. The tests
 * then check the returned JSON together with the stored rows read by SQL. Every test uses a fresh
 * employee id, so rows left by other tests or runs do not change the counts.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.service.common.AttendanceInitial;
import com.ai.bss.work.repository.task.WorkTaskSpecRepository;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AttendanceJobsTest extends JobTestBase {
    /**
     * Clocking point used for on-site clockings; every clocking sends the same latitude.
     */
    static final double PLACE_LONGITUDE = 116.397128;
    /**
     * About 0.103 degrees east of the clocking point, roughly 8.8 km away along that latitude, so
     * the service is expected to refuse a NORMAL clocking there.
     */
    static final double FAR_LONGITUDE = 116.5;

    @Autowired
    AttendanceInitial attendanceInitial;

    @Autowired
    WorkTaskSpecRepository workTaskSpecRepository;

    /**
     * Returns the whole response envelope, so callers can read either "code" for a refusal or
     * "data" for the result.
     */
    JSONObject clock(String eventSpecId, String employee, String time, String clockingType, double longitude) {
        return post("/attendance/clocking", new JSONObject().fluentPut("eventSpecId", eventSpecId).fluentPut("workEmployeeRoleId", employee)
                .fluentPut("clockingTime", time).fluentPut("clockingType", clockingType)
                .fluentPut("clockingLongitude", longitude).fluentPut("clockingLatitude", 39.916527));
    }

    JSONObject clockIn(String employee, String time) {
        return clock("GO_TO_WORK_CLOCKING", employee, time, "NORMAL", PLACE_LONGITUDE);
    }

    JSONObject clockOut(String employee, String time) {
        return clock("GO_OFF_WORK_CLOCKING", employee, time, "NORMAL", PLACE_LONGITUDE);
    }

    /**
     * Picks the task's first order of the given spec. get() throws NoSuchElementException when
     * there is none, which fails the calling test.
     */
    static JSONObject order(JSONObject task, String workOrderSpecId) {
        return task.getJSONArray("workOrderList").stream().map(JSONObject.class::cast)
                .filter(order -> order.getString("workOrderSpecId").equals(workOrderSpecId)).findFirst().get();
    }

    /**
     * charValueSet is sent as a JSON string nested in the body, not as an object. A null
     * relateWorkTaskId is dropped by fastjson, so the key is absent and the service is left to
     * choose the day task. Returns only "data", the new approval task.
     */
    JSONObject requestReclocking(String employee, String requestType, String time, String relateWorkTaskId) {
        JSONObject charValueSet = new JSONObject().fluentPut("requestType", requestType).fluentPut("reclockingTime", time)
                .fluentPut("relateWorkTaskId", relateWorkTaskId);
        return post("/attendance/reclockingRequest", new JSONObject().fluentPut("eventSpecId", "RECLOCKING_APPROVAL_REQUEST")
                .fluentPut("workEmployeeRoleId", employee).fluentPut("charValueSet", charValueSet.toJSONString())).getJSONObject("data");
    }

    /**
     * Reports the result on the APPROVAL order of the given approval task. The result goes both as
     * processResult and inside charValueSet, together with a fixed comment that a later test reads
     * back.
     */
    JSONObject reportApproval(JSONObject approvalTask, String processResult) {
        String charValueSet = new JSONObject().fluentPut("approvalResult", processResult).fluentPut("approvalComment", "checked").toJSONString();
        return post("/workOrder/reportWorkOrderResult", new JSONObject().fluentPut("workOrderId", order(approvalTask, "APPROVAL").getString("workOrderId"))
                .fluentPut("processResult", processResult).fluentPut("charValueSet", charValueSet));
    }

    /**
     * Joins the base task row to its attendance row, so one map holds the common status and the
     * attendance columns. queryForMap throws unless exactly one row matches.
     */
    Map<String, Object> attendanceRow(String workTaskId) {
        return jdbcTemplate.queryForMap("select t.status, a.* from wm_work_task t join wm_attendance_task a on t.work_task_id = a.work_task_id where t.work_task_id = ?", workTaskId);
    }

    @Test
    void clockInStartsTheDayTask() {
        // A clock-in at 08:55 is expected to start the day task (RUN), end its GO_TO_WORK order
        // and mark arrival NOR. Both the response and the database are checked.
        JSONObject task = clockIn(newId("emp"), "2026-03-02 08:55:00").getJSONObject("data");

        assertEquals("RUN", task.getString("status"));
        assertEquals("END", order(task, "GO_TO_WORK").getString("status"));
        Map<String, Object> stored = attendanceRow(task.getString("workTaskId"));
        assertEquals("RUN", stored.get("status"));
        assertEquals("NOR", stored.get("go_to_work_status"));
        assertEquals("END", jdbcTemplate.queryForObject("select status from wm_work_order where work_task_id = ? and work_order_spec_id = 'GO_TO_WORK'",
                String.class, task.getString("workTaskId")));
    }

    /**
     * Calls AttendanceInitial.init directly, bypassing HTTP, with work task spec "1". The get()
     * throws if that spec row is absent.
     */
    AttendanceInitial initFor(String employee) throws Exception {
        AttendanceClockingEvent event = new AttendanceClockingEvent();
        event.setWorkEmployeeRoleId(employee);
        event.setClockingTime(new Date());
        return attendanceInitial.init(event, workTaskSpecRepository.findById("1").get(), "GO_TO_WORK");
    }

    /**
     * The autowired AttendanceInitial is one bean. After a second init for another employee, the
     * first result must still hold the first employee's event and task; the test fails if init
     * hands back the same object with its fields overwritten.
     */
    @Test
    void eachClockingKeepsItsOwnTask() throws Exception {
        AttendanceInitial first = initFor("emp-first");
        initFor("emp-second");
        assertEquals("emp-first", first.getAttendanceClockingEvent().getWorkEmployeeRoleId());
        assertEquals("emp-first", first.getAttendanceTask().getWorkEmployeeRoleId());
    }

    @Test
    void clockInChecksTimePlaceAndRepeats() {
        String employee = newId("emp");
        // Each clocking uses a different day, so the first four do not count as repeats. A 09:30
        // clock-in is accepted but marked LAT.
        assertEquals("LAT", clockIn(employee, "2026-03-02 09:30:00").getJSONObject("data").getString("goToWorkStatus"));
        // A 06:30 clock-in is expected to be refused with code 1003.
        assertEquals("1003", clockIn(employee, "2026-03-03 06:30:00").getString("code"));
        // The far point with type NORMAL is expected to give 1001, while the same point with type
        // FIELD a minute later succeeds.
        assertEquals("1001", clock("GO_TO_WORK_CLOCKING", employee, "2026-03-04 08:30:00", "NORMAL", FAR_LONGITUDE).getString("code"));
        assertEquals("0", clock("GO_TO_WORK_CLOCKING", employee, "2026-03-04 08:31:00", "FIELD", FAR_LONGITUDE).getString("code"));
        // A second clock-in on the day of the accepted FIELD one is expected to give 1002.
        assertEquals("1002", clockIn(employee, "2026-03-04 08:40:00").getString("code"));

        // All five clockings, refused ones included, are stored as events. Only the two accepted
        // ones (09:30 and FIELD) carry process_status SUC.
        assertEquals(5, jdbcTemplate.queryForObject("select count(*) from wm_work_event where work_employee_role_id = ?", Integer.class, employee));
        assertEquals(2, jdbcTemplate.queryForObject("select count(*) from wm_work_event e join wm_attendance_clocking_event c on e.event_id = c.event_id "
                + "where e.work_employee_role_id = ? and c.process_status = 'SUC'", Integer.class, employee));
    }

    @Test
    void clockOutEndsTheTaskAndCountsMinutes() {
        String employee = newId("emp");
        clockIn(employee, "2026-03-02 08:55:00");
        // Clocking out ends the task. From 08:55 to 17:00 is 8 h 5 min, which is 485 minutes, so
        // the minutes run from clock-in to clock-out with nothing deducted. 17:00 is reported as
        // EAR.
        JSONObject early = clockOut(employee, "2026-03-02 17:00:00").getJSONObject("data");
        assertEquals("END", early.getString("status"));
        assertEquals("EAR", early.getString("goOffWorkStatus"));
        assertEquals(485, early.getIntValue("actualWorkMinutes"));

        clockIn(employee, "2026-03-03 09:00:00");
        // On the next day a clock-out at 18:30 is reported as NOR.
        assertEquals("NOR", clockOut(employee, "2026-03-03 18:30:00").getJSONObject("data").getString("goOffWorkStatus"));
    }

    @Test
    void approvedReclockingSetsTheDayTask() {
        String employee = newId("emp");
        // No task id is given, so the service is expected to create the day's attendance task, in
        // INI status, and return its id as relateWorkTaskId. The approval order also starts in
        // INI.
        JSONObject toRequest = requestReclocking(employee, "RECLO_TO", "2026-03-05 08:50:00", null);
        String attendanceTaskId = toRequest.getString("relateWorkTaskId");
        assertEquals("INI", attendanceRow(attendanceTaskId).get("status"));
        assertEquals("INI", order(toRequest, "APPROVAL").getString("status"));

        // Approving ends the approval task, echoes the result and sets the linked day task's
        // arrival status to NOR.
        JSONObject approved = reportApproval(toRequest, "SUCCESS").getJSONObject("data");
        assertEquals("END", approved.getString("status"));
        assertEquals("SUCCESS", approved.getString("approvalResult"));
        assertEquals("NOR", attendanceRow(attendanceTaskId).get("go_to_work_status"));

        // The off-work request for the same day is expected to reuse the same attendance task.
        JSONObject offRequest = requestReclocking(employee, "RECLO_OFF", "2026-03-05 18:20:00", null);
        assertEquals(attendanceTaskId, offRequest.getString("relateWorkTaskId"));
        reportApproval(offRequest, "SUCCESS");
        Map<String, Object> reclocked = attendanceRow(attendanceTaskId);
        assertEquals("END", reclocked.get("status"));
        // Once both reclockings are approved the task is END, and 08:50 to 18:20 gives 9 h 30 min,
        // which is 570 minutes.
        assertEquals(570L, ((Number) reclocked.get("actual_work_minutes")).longValue());
    }

    @Test
    void refusedOrUnlinkedReclockingLeavesAttendanceAlone() {
        String employee = newId("emp");
        JSONObject request = requestReclocking(employee, "RECLO_TO", "2026-03-06 08:50:00", null);
        // A REJECT approval still echoes the result and comment, but the linked task gets no
        // arrival time.
        JSONObject refused = reportApproval(request, "REJECT").getJSONObject("data");
        assertEquals("REJECT", refused.getString("approvalResult"));
        assertEquals("checked", refused.getString("approvalComment"));
        assertNull(attendanceRow(request.getString("relateWorkTaskId")).get("go_to_work_time"));

        // A request naming a task that does not exist is still accepted; the failure, code 1004,
        // only shows when the approval reports SUCCESS.
        JSONObject unlinked = requestReclocking(employee, "RECLO_TO", "2026-03-06 08:50:00", "no-such-task");
        assertEquals("1004", reportApproval(unlinked, "SUCCESS").getString("code"));
    }

    @Test
    void attendanceStatusListsEveryWorkDayInPages() {
        // Only the first day of the range gets a clock-in. The range is seven days starting on a
        // Monday, and the test expects 5 day rows in total.
        String employee = newId("emp");
        clockIn(employee, "2026-03-02 08:55:00");
        JSONObject condition = new JSONObject().fluentPut("employeeRoleId", employee)
                .fluentPut("beginTime", "2026-03-02 00:00:00").fluentPut("endTime", "2026-03-08 23:59:59");

        // Page 1 with size 3 returns 3 rows. The first day shows arrival NOR and departure MIS,
        // because there was no clock-out.
        JSONObject firstPage = post("/attendance/queryEmployeeAttendanceStatus", condition, 1, 3).getJSONObject("data");
        assertEquals(5, firstPage.getIntValue("total"));
        JSONArray days = firstPage.getJSONArray("data");
        assertEquals(3, days.size());
        assertEquals("NOR", days.getJSONObject(0).getString("goToWorkStatus"));
        assertEquals("MIS", days.getJSONObject(0).getString("goOffWorkStatus"));
        // Page 2 holds the remaining 2 rows. The fifth day had no clocking at all, so its arrival
        // is MIS.
        JSONArray lastPage = post("/attendance/queryEmployeeAttendanceStatus", condition, 2, 3).getJSONObject("data").getJSONArray("data");
        assertEquals(2, lastPage.size());
        assertEquals("MIS", lastPage.getJSONObject(1).getString("goToWorkStatus"));
    }

    @Test
    void approvalOrdersOfAnEmployee() {
        String employee = newId("emp");
        // The new request's approval task is still INI, so an INI query over a wide time range
        // must list it among the employee's approval tasks.
        JSONObject request = requestReclocking(employee, "RECLO_TO", "2026-03-09 08:50:00", null);
        JSONObject condition = new JSONObject().fluentPut("employeeRoleId", employee).fluentPut("status", "INI")
                .fluentPut("beginTime", "2000-01-01 00:00:00").fluentPut("endTime", "2099-12-31 23:59:59");

        JSONArray orders = post("/attendance/queryApprovalWorkTaskInfoByEmployee", condition).getJSONArray("data");
        assertTrue(orders.stream().map(JSONObject.class::cast).anyMatch(order -> order.getString("workTaskId").equals(request.getString("workTaskId"))));
    }
}
