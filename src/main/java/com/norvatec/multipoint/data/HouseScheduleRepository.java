/*
 * Queries house schedule data for clinics in five shapes: per-slot available counts over a date
 * range, available start times for a date, available end times for a given start, raw schedule
 * records in a time window, and fully booked dates per clinic. Four methods go through
 * QueryCommonApi with a named query constant. query goes through QueryApi with the
 * multiPointHouseSchedule model type. Each builds its QueryRequest inside the lambda passed to
 * RxUtils.create. querySummary and queryEnd then reshape the response in a map step.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.HouseEndSchedule;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.QueryCommonApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryCommonResponse;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointHouseSchedule.MultiPointHouseScheduleConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointHouseSchedule.MultiPointHouseScheduleTypeField;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HouseScheduleRepository {

    /**
     * 获取排班汇总
     */
    public Flowable<List<HouseSchedule>> querySummary(Long clinicId, Integer consultingRoomId, String sDate, String eDate) {
        // The response is read as a map of date to a map of time to count, going by how the map
        // step below unpacks it.
        return RxUtils.<Map<String, Map<String, Integer>>>create(
                emitter -> {
                    QueryRequest request = new QueryRequest<>();
                    request.addFields(getSummaryFields());
                    // A single day uses one EQ condition. A range uses GE and LE, so both ends are
                    // included. A null sDate throws here.
                    if (sDate.equals(eDate)) {
                        request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.date, sDate);
                    } else {
                        request.addCondition(ConditionFunc.GE, MultiPointHouseScheduleConditionField.date, sDate);
                        request.addCondition(ConditionFunc.LE, MultiPointHouseScheduleConditionField.date, eDate);
                    }
                    // A null consultingRoomId means no room filter, so slots across all rooms are
                    // summarised.
                    if (consultingRoomId != null) {
                        request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.multiPointConsultingRoomId, consultingRoomId);
                    }
                    request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.multiPointCloudClinicId, clinicId);
                    request.setLimits(0, Integer.MAX_VALUE);

                    RxUtils.subscriberResult(emitter,
                            new QueryCommonApi.Builder<QueryRequest>()
                                    .setRequest(request)
                                    .setType(new TypeReference<QueryCommonResponse<Map<String, Map<String, Integer>>>>() {
                                    })
                                    .executeQueryCommon(Constant.HOUSE_SCHEDULE_SUMMARY));
                }
        ).map(stringMapMap -> {
            // Flattens the nested map into one HouseSchedule per inner entry. Example: outer key
            // D1 holding {09:00: 3, 10:00: 0} yields two rows, (D1, 09:00, 3) and (D1, 10:00, 0).
            List<HouseSchedule> result = new LinkedList<>();
            Iterator<Map.Entry<String, Map<String, Integer>>> iters1 = stringMapMap.entrySet().iterator();
            while (iters1.hasNext()) {
                Map.Entry<String, Map<String, Integer>> entry1 = iters1.next();
                Iterator<Map.Entry<String, Integer>> iters2 = entry1.getValue().entrySet().iterator();
                while (iters2.hasNext()) {
                    Map.Entry<String, Integer> entry2 = iters2.next();
                    HouseSchedule houseSchedule = new HouseSchedule();
                    houseSchedule.setDate(entry1.getKey());
                    houseSchedule.setAvailableCnt(entry2.getValue());
                    houseSchedule.setTime(entry2.getKey());
                    result.add(houseSchedule);
                }
            }
            // Sorts by the concatenated date+time string. This is chronological only when both
            // strings have fixed width, e.g. zero-padded 09:00 rather than 9:00.
            Collections.sort(result, (o1, o2) -> (o1.getDate() + o1.getTime()).compareTo(o2.getDate() + o2.getTime()));
            return result;
        });
    }

    /**
     * rentOrderId可以为null，此时不按租房订单过滤
     */
    public Flowable<List<String>> queryStart(Integer rentOrderId, Long clinicId, String date) {
        // The date is passed as the sole value of an IN condition. The result is a plain list of
        // time strings, handed on without reshaping.
        return RxUtils.<List<String>>create(
                emitter -> {
                    QueryRequest request = new QueryRequest<>();
                    // Called with no arguments, so no field list is requested. The named query
                    // decides what it returns.
                    request.addFields();
                    if (rentOrderId != null) {
                        request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.multiPointRentOrderId, rentOrderId);
                    }
                    request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.multiPointCloudClinicId, clinicId);
                    request.addCondition(ConditionFunc.IN, MultiPointHouseScheduleConditionField.date, date);

                    RxUtils.subscriberResult(emitter,
                            new QueryCommonApi.Builder<QueryRequest>()
                                    .setRequest(request)
                                    .setType(new TypeReference<QueryCommonResponse<List<String>>>() {
                                    })
                                    .executeQueryCommon(Constant.HOUSE_SCHEDULE_AVA_START));
                }
        );
    }

    /**
     * @param rentOrderId 租房订单id
     * @param clinicId    云间id
     * @param date        日期
     * @param startTime   预约开始时间
     */
    public Flowable<LinkedHashMap<String, List<HouseEndSchedule>>> queryEnd(Integer rentOrderId, Long clinicId, String date, String startTime) {
        // Computed eagerly when queryEnd is called, not on subscription. A startTime without a
        // colon, or with a non-numeric hour, throws here to the caller instead of through the
        // Flowable.
        String parts[] = startTime.split(":");
        // Adds two hours to the hour part and keeps the minutes, with the hour zero-padded.
        // Example: 07:30 becomes 09:30, and 09:30 becomes 11:30.
        String endTime = String.format(Locale.US, "%02d:%s", Integer.parseInt(parts[0]) + 2, parts[1]);
        return RxUtils.<LinkedHashMap<String, List<HouseEndSchedule>>>create(
                emitter -> {
                    QueryRequest request = new QueryRequest<>();
                    request.addFields();
                    if (rentOrderId != null) {
                        request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.multiPointRentOrderId, rentOrderId);
                    }
                    request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.multiPointCloudClinicId, clinicId);
                    request.addCondition(ConditionFunc.IN, MultiPointHouseScheduleConditionField.date, date);
                    // Both the date and the exact start time must match, so the server returns
                    // end-time options for that one start.
                    request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.startTime, startTime);

                    RxUtils.<LinkedHashMap<String, List<HouseEndSchedule>>>subscriberResult(emitter,
                            new QueryCommonApi.Builder<QueryRequest>()
                                    .setRequest(request)
                                    .setType(new TypeReference<QueryCommonResponse<LinkedHashMap<String, List<HouseEndSchedule>>>>() {
                                    })
                                    .executeQueryCommon(Constant.HOUSE_SCHEDULE_AVA_END));
                }
        ).map(o -> {
            // Iterating the response map and inserting into a new LinkedHashMap keeps the
            // response's key order.
            LinkedHashMap<String, List<HouseEndSchedule>> result = new LinkedHashMap<>();
            for (String time : o.keySet()) {
                // Keeps keys at or before endTime by string comparison, end inclusive. For start
                // 09:30, key 11:30 is kept and 11:45 is dropped. This relies on keys having the
                // same HH:mm width as endTime.
                if (time.compareTo(endTime) <= 0) {
                    result.put(time, o.get(time));
                }
            }
            return result;
        });
    }

    /**
     * 获取排班
     */
    public Flowable<List<HouseSchedule>> query(Integer clinicId, String date, String sTime, String eTime) {
        // The window is half-open: time >= sTime and time < eTime. Here clinicId is an Integer,
        // unlike the Long used by the other methods.
        return RxUtils.<List<HouseSchedule>>create(
                emitter -> {
                    QueryRequest request = new QueryRequest<>();
                    request.addFields(getFields());
                    request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.multiPointCloudClinicId, clinicId);
                    request.addCondition(ConditionFunc.EQ, MultiPointHouseScheduleConditionField.date, date);
                    request.addCondition(ConditionFunc.GE, MultiPointHouseScheduleConditionField.time, sTime);
                    request.addCondition(ConditionFunc.LT, MultiPointHouseScheduleConditionField.time, eTime);

                    RxUtils.<HouseSchedule>subscriberResult(emitter,
                            new QueryApi.Builder<QueryRequest>()
                                    .setRequest(request)
                                    .setType(new TypeReference<QueryResponse<HouseSchedule>>() {
                                    })
                                    .execute(ModelType.multiPointHouseSchedule));
                });
    }

    /**
     * 获取被排满的日期列表
     */
    public Flowable<LinkedHashMap<String, List<String>>> queryFull(Collection<Long> clinicIds, Collection<String> dates) {
        // Returns an empty map at once, with no request, whenever CollectionUtils.isEmpty reports
        // either collection empty.
        if (CollectionUtils.isEmpty(clinicIds) || CollectionUtils.isEmpty(dates)) {
            return Flowable.just(new LinkedHashMap<>());
        }
        return RxUtils.<LinkedHashMap<String, List<String>>>create(
                emitter -> {
                    QueryRequest request = new QueryRequest<>();
                    request.addFields(MultiPointHouseScheduleConditionField.id.name());
                    // toArray spreads every clinic id into the IN list. The dates are spread the
                    // same way on the next line.
                    request.addCondition(ConditionFunc.IN, MultiPointHouseScheduleConditionField.multiPointCloudClinicId, clinicIds.toArray());
                    request.addCondition(ConditionFunc.IN, MultiPointHouseScheduleConditionField.date, dates.toArray());

                    RxUtils.<LinkedHashMap<String, List<String>>>subscriberResult(emitter,
                            new QueryCommonApi.Builder<QueryRequest>()
                                    .setRequest(request)
                                    .setType(new TypeReference<QueryCommonResponse<LinkedHashMap<String, List<String>>>>() {
                                    })
                                    .executeQueryCommon(Constant.HOUSE_SCHEDULE_FULL));
                }
        );
    }

    /**
     * Used only by querySummary. It lists the same five columns as getFields, but the two are
     * separate, so changing one does not affect the other method's request.
     */
    private String[] getSummaryFields() {
        return new String[]{
                MultiPointHouseScheduleTypeField.id.name(),
                MultiPointHouseScheduleTypeField.multiPointCloudClinicId.name(),
                MultiPointHouseScheduleTypeField.multiPointConsultingRoomId.name(),
                MultiPointHouseScheduleTypeField.date.name(),
                MultiPointHouseScheduleTypeField.time.name()};
    }

    /**
     * Used only by query for the raw schedule records.
     */
    private String[] getFields() {
        return new String[]{
                MultiPointHouseScheduleTypeField.id.name(),
                MultiPointHouseScheduleTypeField.multiPointCloudClinicId.name(),
                MultiPointHouseScheduleTypeField.multiPointConsultingRoomId.name(),
                MultiPointHouseScheduleTypeField.date.name(),
                MultiPointHouseScheduleTypeField.time.name()};
    }

}
