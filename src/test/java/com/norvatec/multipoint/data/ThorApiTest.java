/*
 * Tests the thor query, count, add, mod and delete calls, and repositories built on them, against
 * TestServer. The paging test adds 1205 room-code schedule rows in one batch, then checks unpaged
 * queries, descending order with limits, the GE, BETWEEN and IN conditions, and a delete, in that
 * order. The query and count helpers fix the model type and, for counts, the room id 777001. The
 * other tests seed rows and check how mod, the incoming totals, dentist schedules and work clinics
 * read them back.
 */
package com.norvatec.multipoint.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.DentistSchedule;
import com.norvatec.multipoint.data.bean.IncomingMonthlyDetail;
import com.norvatec.multipoint.data.bean.IncomingMonthlyStatus;
import com.norvatec.multipoint.data.bean.IncomingSummary;
import com.norvatec.multipoint.data.bean.RentOrderRemark;
import com.norvatec.multipoint.data.bean.WorkClinic;
import com.norvatec.multipoint.sal.thor.AddApi;
import com.norvatec.multipoint.sal.thor.CountApi;
import com.norvatec.multipoint.sal.thor.DelApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.AddResponse;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.CountRequest;
import com.norvatec.multipoint.sal.thor.api.DelRequest;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointRoomCodeSchedule.MultiPointRoomCodeScheduleConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointRoomCodeSchedule.MultiPointRoomCodeScheduleTypeField;
import com.norvatec.multipoint.utils.rx.RxException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.TestServer;

/** The thor API against the stand-in server: paging, conditions, order, limits, add/mod/del and errors. */
@RunWith(RobolectricTestRunner.class)
public class ThorApiTest {

    /**
     * The room id and start time fields used by the conditions and ordering below.
     */
    private static final MultiPointRoomCodeScheduleConditionField ROOM = MultiPointRoomCodeScheduleConditionField.multiPointRoomCodeId;
    private static final MultiPointRoomCodeScheduleConditionField START = MultiPointRoomCodeScheduleConditionField.startTime;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void queryPagesPastAThousandRowsAndAppliesConditionsOrderAndLimits() throws Exception {
        AddApi.Builder<JSONObject> add = new AddApi.Builder<>();
        // 1205 requests go in one batch; startTime is i / 60 hours and i % 60 minutes,
        // zero-padded, so i = 0 gives "00:00" and i = 1204 gives "20:04".
        for (int i = 0; i < 1205; i++) {
            AddRequest request = new AddRequest();
            request.addField(MultiPointRoomCodeScheduleTypeField.multiPointRoomCodeId, 777001);
            request.addField(MultiPointRoomCodeScheduleTypeField.startTime, String.format("%02d:%02d", i / 60, i % 60));
            add.addRequest(request);
        }
        // The add answer has one data item per request sent.
        assertEquals(1205, add.setType(new TypeReference<AddResponse<JSONObject>>() {
        }).execute(ModelType.multiPointRoomCodeSchedule).getData().size());

        QueryRequest all = new QueryRequest();
        all.addFields("id", "startTime");
        all.addCondition(ConditionFunc.EQ, ROOM, 777001);
        // All 1205 rows must come back, more than a thousand, and asking again gives the same
        // count.
        assertEquals(1205, query(all).size());
        assertEquals("the same request again", 1205, query(all).size());

        QueryRequest page = new QueryRequest();
        page.addFields("startTime");
        page.addCondition(ConditionFunc.EQ, ROOM, 777001);
        // Descending by start time the rows run 20:04, 20:03, 20:02, 20:01, 20:00, 19:59, 19:58,
        // …; limits (5, 2) skip five and take two.
        page.addOrderBy(START, true);
        page.setLimits(5, 2);
        assertEquals(Arrays.asList("19:59", "19:58"), startTimes(query(page)));

        // Zero-padded times compare as strings in time order, so GE "10:00" matches i = 600
        // through 1204: 605 rows.
        assertEquals(Long.valueOf(605), count(ConditionFunc.GE, "10:00"));
        // BETWEEN includes both ends: 01:00 through 01:09 is 10 rows.
        assertEquals(Long.valueOf(10), count(ConditionFunc.BETWEEN, "01:00", "01:09"));
        // IN counts only values that exist, so "99:99" adds nothing.
        assertEquals(Long.valueOf(2), count(ConditionFunc.IN, "00:01", "00:02", "99:99"));

        DelRequest<MultiPointRoomCodeScheduleTypeField> del = new DelRequest<>();
        del.addCondition(ConditionFunc.EQ, MultiPointRoomCodeScheduleTypeField.multiPointRoomCodeId, 777001);
        // The delete answer has one item per row removed, and no row of the room is left to count.
        assertEquals(1205, new DelApi.Builder<>().addRequest(del).execute(ModelType.multiPointRoomCodeSchedule).getData().size());
        assertEquals(Long.valueOf(0), count(ConditionFunc.GE, "00:00"));
    }

    @Test
    public void modChangesTheRecordAndAMissingRecordFailsWithTheServerError() throws Exception {
        RentOrderRemark remark = TestServer.add("multiPointRentOrderRemark", "{\"score\":0}").toJavaObject(RentOrderRemark.class);
        remark.setScore(5);
        // mod answers the updated record.
        assertEquals(Integer.valueOf(5), new RentOrderRemarkRepository().mod(remark).blockingFirst().getScore());

        // feedback on an id with no record fails with code 1002 from the server.
        RxException error = assertThrows(RxException.class, () -> new IncomingRepository().feedback(987654, "x").blockingFirst());
        assertEquals(1002, error.getCode());
    }

    @Test
    public void incomingTotalsFollowTheRecordsAndTheirConfirmation() throws Exception {
        int dentist = TestServer.add("multiPointDentist", "{\"name\":\"测试\",\"role\":1}").getIntValue("id");
        // Each row sets month, status, confirmStatus, noCountMoney and yesCountMoney; totalMoney
        // is always 100.
        String row = "{\"multiPointDentistId\":" + dentist + ",\"month\":\"%s\",\"status\":%d,\"confirmStatus\":%d,"
                + "\"noCountMoney\":%d,\"yesCountMoney\":%d,\"totalMoney\":100}";
        TestServer.add("multiPointDentistIncoming", String.format(row, "2030-01", 0, 0, 50, 0));
        int unconfirmed = TestServer.add("multiPointDentistIncoming", String.format(row, "2030-02", 0, 0, 100, 0)).getIntValue("id");
        TestServer.add("multiPointDentistIncoming", String.format(row, "2030-02", 0, 1, 200, 0));
        TestServer.add("multiPointDentistIncoming", String.format(row, "2030-02", 1, 1, 0, 300));
        IncomingRepository incomings = new IncomingRepository();

        // The summary spans both months: no-count money 50 + 100 + 200 = 350, counted money 300.
        IncomingSummary summary = incomings.querySummary(Collections.singleton(dentist), null).blockingFirst().get(0);
        assertEquals(350.0, summary.getNoCountMoney(), 0.001);
        assertEquals(300.0, summary.getYesCountMoney(), 0.001);
        // The count covers all four rows of the dentist, across months.
        assertEquals(Long.valueOf(4), incomings.count(dentist).blockingFirst());

        IncomingMonthlyDetail month = incomings.queryMonth(dentist, "2030-02").blockingFirst();
        // The February detail reports 350 as the no-count total, the same as the summary, though
        // February's rows alone add up to 300.
        assertEquals(350.0, month.getAllNoCountMoney(), 0.001);
        List<IncomingMonthlyStatus> statuses = month.getIncomingStatuses();
        // February's rows fall into four status groups holding 1, 1, 0 and 1 ids, and the second
        // group holds the unconfirmed row.
        assertEquals(Arrays.asList(1, 1, 0, 1), Arrays.asList(statuses.get(0).getIds().size(),
                statuses.get(1).getIds().size(), statuses.get(2).getIds().size(), statuses.get(3).getIds().size()));
        assertEquals(Integer.valueOf(unconfirmed), statuses.get(1).getIncomings().get(0).getId());

        // Confirming that row with status 1 moves it into the first group, which grows from one id
        // to two.
        incomings.confirmStatusBath(statuses.get(1).getIds(), 1).blockingFirst();
        assertEquals(2, incomings.queryMonth(dentist, "2030-02").blockingFirst().getIncomingStatuses().get(0).getIds().size());
    }

    @Test
    public void schedulesAndWorkClinicsAreReplacedAsSent() throws Exception {
        int dentist = TestServer.add("multiPointDentist", "{\"name\":\"排班\",\"role\":1}").getIntValue("id");
        long clinic = TestServer.add("multiPointCloudClinic", "{\"name\":\"甲诊所\",\"clinicType\":1}").getLongValue("id");
        long other = TestServer.add("multiPointCloudClinic", "{\"name\":\"乙诊所\",\"clinicType\":1}").getLongValue("id");
        DentistScheduleRepository schedules = new DentistScheduleRepository();
        // Dates and times are given out of order on purpose; the query answers them by date, then
        // time.
        Map<String, List<String>> week = new LinkedHashMap<>();
        week.put("2030-03-05", Collections.singletonList("10:00"));
        week.put("2030-03-04", Arrays.asList("09:15", "09:00"));
        assertTrue(schedules.add(dentist, clinic, week).blockingFirst());
        List<DentistSchedule> saved = schedules.query(dentist, clinic, "2030-03-01", "2030-03-31").blockingFirst();
        assertEquals("2030-03-04 09:00", saved.get(0).getBookDate() + " " + saved.get(0).getBookTime());
        assertEquals(3, saved.size());
        // Sending only 2030-03-04 00:00 leaves one row, so the earlier rows of both dates are
        // gone.
        assertTrue(schedules.add(dentist, clinic, Collections.singletonMap("2030-03-04", Collections.singletonList("00:00"))).blockingFirst());
        assertEquals(1, schedules.query(dentist, clinic, "2030-03-01", "2030-03-31").blockingFirst().size());

        WorkClinicRepository workClinics = new WorkClinicRepository();
        // Each commit replaces the dentist's set of work clinics: after two, then one, only the
        // second clinic remains.
        workClinics.commit(dentist, new HashSet<>(Arrays.asList(clinic, other))).blockingFirst();
        assertEquals(2, workClinics.queryDentist(dentist).blockingFirst().size());
        workClinics.commit(dentist, Collections.singleton(other)).blockingFirst();
        List<WorkClinic> left = workClinics.queryDentist(dentist).blockingFirst();
        assertEquals(1, left.size());
        assertEquals("乙诊所", left.get(0).getClinic().getName());
    }

    private static List<JSONObject> query(QueryRequest request) throws Exception {
        QueryResponse<JSONObject> response = new QueryApi.Builder<JSONObject>().setRequest(request)
                .setType(new TypeReference<QueryResponse<JSONObject>>() {
                }).execute(ModelType.multiPointRoomCodeSchedule);
        return response.getData();
    }

    private static List<String> startTimes(List<JSONObject> rows) {
        String[] times = new String[rows.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = rows.get(i).getString("startTime");
        }
        return Arrays.asList(times);
    }

    /**
     * Every count is limited to room 777001; the start times are the condition's values: one for
     * GE, the two bounds for BETWEEN, the list for IN.
     */
    private static Long count(ConditionFunc func, Object... startTimes) throws Exception {
        CountRequest<MultiPointRoomCodeScheduleConditionField> request = new CountRequest<>();
        request.addCondition(ConditionFunc.EQ, ROOM, 777001);
        request.addCondition(func, START, startTimes);
        return new CountApi.Builder<MultiPointRoomCodeScheduleConditionField>().setRequest(request)
                .execute(ModelType.multiPointRoomCodeSchedule).getData();
    }
}
