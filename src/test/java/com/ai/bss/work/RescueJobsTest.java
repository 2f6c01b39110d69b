/*
 * Integration tests for the rescue flow. They raise alarms that open rescue tasks, send
 * assignment, false-alarm, close and delete commands, and query tasks by organisation. Positions
 * are written straight into the entity_position table at chosen offsets from the current time, so
 * the tests can check which points the latest-position and trace queries pick.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RescueJobsTest extends JobTestBase {

    /**
     * Each alarm comes from a fresh reporter id but uses a fixed alarm time; the rescue task's
     * belong time is expected to equal it.
     */
    JSONObject alarm(String orgId, String target) {
        return post("/rescue/alarm", new JSONObject().fluentPut("eventSpecId", "ALARM").fluentPut("workEmployeeRoleId", newId("reporter"))
                .fluentPut("orgId", orgId).fluentPut("alarmTargetEmployeeRoleId", target).fluentPut("alarmTime", "2026-03-02 10:00:00"));
    }

    String openTask(String orgId, String target) {
        return alarm(orgId, target).getJSONObject("data").getString("workTaskId");
    }

    /**
     * Every rescue command gets this same body. assignTime and closeTime both take the given time,
     * and fields passed as null are dropped by fastjson.
     */
    JSONObject command(String path, String workTaskId, String rescuer, String time) {
        return post(path, new JSONObject().fluentPut("workTaskId", workTaskId).fluentPut("rescueWorkEmployeeRoleId", rescuer)
                .fluentPut("assignTime", time).fluentPut("assignWorkEmployeeRoleId", "dispatcher").fluentPut("closeTime", time));
    }

    /**
     * Inserts a point directly into entity_position. Offsets are in milliseconds from the current
     * time, so a negative offset places the point before tasks created during the test and a
     * positive one after them.
     */
    void reportPosition(String entityId, double longitude, long millisFromNow) {
        jdbcTemplate.update("insert into entity_position (entity_id, longitude, latitude, position_time) values (?, ?, 39.9, ?)",
                entityId, longitude, new Timestamp(System.currentTimeMillis() + millisFromNow));
    }

    static List<String> taskIds(JSONArray rows) {
        return rows.stream().map(row -> ((JSONObject) row).getString("workTaskId")).collect(Collectors.toList());
    }

    @Test
    void alarmOpensOneRescueTaskPerTarget() {
        String target = newId("target");
        // A new alarm opens a task of spec "3" for the target, not marked as a false alarm, with
        // the alarm's org and time and a single RESCUE order.
        JSONObject task = alarm("org-a", target).getJSONObject("data");
        assertEquals("3", task.getString("workTaskSpecId"));
        assertEquals(target, task.getString("targetEmployeeRoleId"));
        assertEquals("0", task.getString("isFalseAlarm"));
        assertEquals("org-a", task.getString("orgId"));
        assertEquals("2026-03-02 10:00:00", task.getString("taskBelongTime"));
        assertEquals("RESCUE", task.getJSONArray("workOrderList").getJSONObject(0).getString("workOrderSpecId"));

        // A second alarm for the same target while its task is open is expected to give 2001. The
        // counts show that neither a second alarm row nor a second task was stored.
        assertEquals("2001", alarm("org-a", target).getString("code"));
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from wm_event_alarm where alarm_target_employee_role_id = ?", Integer.class, target));
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from wm_work_task_rescue where target_employee_role_id = ?", Integer.class, target));
    }

    @Test
    void assignRescuer() {
        JSONObject task = command("/rescue/assignRescueEmployee", openTask("org-a", newId("target")), "rescuer-1", "2026-03-02 10:05:00").getJSONObject("data");
        assertEquals("rescuer-1", task.getString("rescueWorkEmployeeRoleId"));
        assertEquals("dispatcher", task.getString("assignWorkEmployeeRoleId"));
        assertEquals("2026-03-02 10:05:00", task.getString("assignTime"));

        // Assigning to an unknown task is expected to give 2002.
        assertEquals("2002", command("/rescue/assignRescueEmployee", "no-such-task", "rescuer-1", "2026-03-02 10:05:00").getString("code"));
    }

    @Test
    void falseAlarmAndCloseEndTheTask() {
        String target = newId("target");
        // A false alarm ends the task, flags isFalseAlarm "1" and records the close time.
        JSONObject falseAlarm = command("/rescue/falseAlarm", openTask("org-a", target), null, "2026-03-02 10:10:00").getJSONObject("data");
        assertEquals("1", falseAlarm.getString("isFalseAlarm"));
        assertEquals("END", falseAlarm.getString("status"));
        assertEquals("2026-03-02 10:10:00", falseAlarm.getString("closeTime"));

        // The same target can get a new task once the first has ended. Closing that task ends it
        // without the false-alarm flag.
        JSONObject closed = command("/rescue/closeTask", openTask("org-a", target), null, "2026-03-02 11:00:00").getJSONObject("data");
        assertEquals("0", closed.getString("isFalseAlarm"));
        assertEquals("END", closed.getString("status"));
        // With both tasks ended, a further alarm for the same target succeeds, so the one-task
        // rule applies to open tasks.
        assertEquals("0", alarm("org-a", target).getString("code"));
    }

    @Test
    void orgQueriesPageAndLeaveDeletedTasksOut() {
        // A fresh org keeps the counts to these two tasks. Moving the older task's create time
        // back one minute makes the order fixed even when both were created in the same second.
        String orgId = newId("org");
        String older = openTask(orgId, newId("target"));
        String newer = openTask(orgId, newId("target"));
        jdbcTemplate.update("update wm_work_task set task_create_time = task_create_time - interval 1 minute where work_task_id = ?", older);

        // The history query pages newest first: page 1 with size 1 holds the newer task, and the
        // total still counts both.
        JSONObject firstPage = post("/rescue/queryHisWorkTaskRescue", new JSONObject().fluentPut("orgId", orgId), 1, 1).getJSONObject("data");
        assertEquals(2, firstPage.getIntValue("total"));
        assertEquals(List.of(newer), taskIds(firstPage.getJSONArray("data")));
        assertEquals(2, post("/rescue/queryWorkTaskRescueByOrgId", new JSONObject().fluentPut("orgId", orgId)).getJSONArray("data").size());

        // Deleting returns dataStatus "0". The deleted task then drops out of both org queries and
        // the history query, leaving only the older one.
        assertEquals("0", command("/rescue/deleteTask", newer, null, null).getJSONObject("data").getString("dataStatus"));
        assertEquals(List.of(older), taskIds(post("/rescue/queryWorkTaskRescueByOrgId", new JSONObject().fluentPut("orgId", orgId)).getJSONArray("data")));
        assertEquals(List.of(older), taskIds(post("/rescue/queryHisWorkTaskRescue", new JSONObject().fluentPut("orgId", orgId), 1, 10).getJSONObject("data").getJSONArray("data")));
        assertEquals(1, post("/rescue/queryWorkTaskRescue", new JSONObject().fluentPut("orgId", orgId)).getJSONArray("data").size());
    }

    @Test
    void openTasksCarryLatestPositions() {
        String target = newId("target");
        String rescuer = newId("rescuer");
        // Two target points, at 60 s and 30 s before now; the query is expected to return the
        // later one, 116.2.
        reportPosition(target, 116.1, -60000);
        reportPosition(target, 116.2, -30000);
        reportPosition(rescuer, 116.3, -30000);
        String workTaskId = openTask("org-a", target);

        JSONObject row = post("/rescue/queryWorkTaskRescue", new JSONObject().fluentPut("workTaskId", workTaskId)).getJSONArray("data").getJSONObject(0);
        assertEquals(116.2, row.getJSONObject("rescueTargetEntityPosition").getDoubleValue("longitude"));
        // No rescuer is assigned yet, so the rescuer position is absent even though the rescuer
        // has a point.
        assertNull(row.get("rescueEntityPosition"));

        command("/rescue/assignRescueEmployee", workTaskId, rescuer, "2026-03-02 10:05:00");
        row = post("/rescue/queryWorkTaskRescue", new JSONObject().fluentPut("workTaskId", workTaskId)).getJSONArray("data").getJSONObject(0);
        // After assignment, the rescuer's latest point appears.
        assertEquals(116.3, row.getJSONObject("rescueEntityPosition").getDoubleValue("longitude"));
    }

    @Test
    void positionTraceStartsAtCreationAndAssignment() {
        String target = newId("target");
        String rescuer = newId("rescuer");
        // Both points lie 60 s before the task and the assignment, so neither may be in the
        // traces. Only the target point 60 s after now falls inside the target's trace.
        reportPosition(target, 116.1, -60000);
        reportPosition(rescuer, 116.3, -60000);
        String workTaskId = openTask("org-a", target);
        reportPosition(target, 116.2, 60000);
        // The assignment time is now, cut to the first 19 characters (yyyy-MM-dd HH:mm:ss), which
        // drops the fraction of a second. The rescuer's earlier point is therefore before the
        // start of its trace.
        command("/rescue/assignRescueEmployee", workTaskId, rescuer, new Timestamp(System.currentTimeMillis()).toString().substring(0, 19));

        // The body's data is the bare task id string, not an object.
        JSONObject row = post("/rescue/queryWorkTaskRescuePositionTrace", workTaskId).getJSONObject("data");
        JSONArray targetTrace = row.getJSONObject("rescueTargetEntityPosition").getJSONArray("positionListTraceList");
        assertEquals(1, targetTrace.size());
        assertEquals(116.2, targetTrace.getJSONObject(0).getDoubleValue("longitude"));
        assertTrue(row.getJSONObject("rescueEntityPosition").getJSONArray("positionListTraceList").isEmpty());

        // An unknown task id in the trace query is expected to give code 100.
        assertEquals("100", post("/rescue/queryWorkTaskRescuePositionTrace", "no-such-task").getString("code"));
    }
}
