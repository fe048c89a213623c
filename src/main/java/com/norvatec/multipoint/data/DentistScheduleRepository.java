/*
 * Builds remote queries and inserts for dentist schedule records. Each method does its work inside
 * the lambda it passes to RxUtils.create and returns the resulting Flowable. query narrows records
 * to one clinic, one dentist and a date range, and reads back the columns named by getFields. add
 * sends a dentist's whole schedule map in one request and turns the response status into a
 * Boolean.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.DentistSchedule;
import com.norvatec.multipoint.sal.thor.AddApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.AddResponse;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointDentistSchedule.MultiPointDentistScheduleConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentistSchedule.MultiPointDentistScheduleTypeField;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class DentistScheduleRepository {

    /**
     * 获取排班
     */
    public Flowable<List<DentistSchedule>> query(Integer dentistId, Long clinicId, String sDate, String eDate) {
        // The clinic and dentist must both match exactly. The date must fall between sDate and
        // eDate, both passed to the BETWEEN condition.
        return RxUtils.<List<DentistSchedule>>create(emitter -> {
            QueryRequest request = new QueryRequest<>();
            request.addFields(getFields());
            request.addCondition(ConditionFunc.EQ, MultiPointDentistScheduleConditionField.multiPointCloudClinicId, clinicId);
            request.addCondition(ConditionFunc.EQ, MultiPointDentistScheduleConditionField.multiPointDentistId, dentistId);
            request.addCondition(ConditionFunc.BETWEEN, MultiPointDentistScheduleConditionField.date, sDate, eDate);
            // Records are ordered by date first, and time only orders records within the same
            // date.
            request.addOrderBy(MultiPointDentistScheduleTypeField.date, false);
            request.addOrderBy(MultiPointDentistScheduleTypeField.time, false);
            // Starts at offset 0 and uses the largest int as the count, so the whole date range is
            // asked for in one page rather than in pages.
            request.setLimits(0, Integer.MAX_VALUE);
            RxUtils.subscriberResult(emitter,
                    new QueryApi.Builder<QueryRequest>()
                            .setRequest(request)
                            .setType(new TypeReference<QueryResponse<DentistSchedule>>() {
                            })
                            .execute(ModelType.multiPointDentistSchedule));
        });
    }

    /**
     * 增加排班
     */
    public Flowable<Boolean> add(Integer dentistId, Long clinicId, Map<String, List<String>> schedules) {
        // The schedules map is sent as a single field value alongside the dentist and clinic ids,
        // so the receiver gets the whole map in one add call.
        return RxUtils.<Boolean>create(emitter -> {
            AddRequest request = new AddRequest<>();
            request.addField(MultiPointDentistScheduleTypeField.multiPointDentistId, dentistId);
            request.addField(MultiPointDentistScheduleTypeField.multiPointCloudClinicId, clinicId);
            request.addField(MultiPointDentistScheduleTypeField.schedules, schedules);
            // The emitted value is true only when the status is exactly 200. Any other status,
            // such as 201 or 500, emits false. Exceptions thrown by execute are not caught inside
            // this lambda.
            emitter.onNext(new AddApi.Builder()
                    .addRequest(request)
                    .setType(new TypeReference<AddResponse<String>>() {
                    })
                    .execute(ModelType.multiPointDentistSchedule)
                    .getStatus() == 200);
            // Completes right after the single Boolean, so a subscriber sees exactly one value per
            // add call.
            emitter.onComplete();
        });
    }

    /**
     * The names come from each enum constant's name(), so they always match the constant spelling.
     * query relies on this list for the id, date, time, clinic and dentist columns of each
     * DentistSchedule.
     */
    public static String[] getFields() {
        return new String[]{
                MultiPointDentistScheduleTypeField.id.name(),
                MultiPointDentistScheduleTypeField.date.name(),
                MultiPointDentistScheduleTypeField.time.name(),
                MultiPointDentistScheduleTypeField.multiPointCloudClinicId.name(),
                MultiPointDentistScheduleTypeField.multiPointDentistId.name()};
    }
}
