/*
 * Builds requests against the multiPointRentOrder model and runs them through the thor Add, Mod,
 * Count, Query and Del APIs. Each request is built and executed inside a lambda passed to
 * RxUtils.create, which yields the returned Flowable. Writes (book, mod) turn a RentOrder into a
 * field map through wrap2Fields. Reads select the column list from getFields and decode rows as
 * RentOrder through a fastjson TypeReference. The count and paged query methods share one month
 * filter: a yearMonth such as 2018-09 becomes a rentDate range from the first of that month up to
 * the first of the next. The class holds no state, so its methods can be called in any order.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.sal.thor.AddApi;
import com.norvatec.multipoint.sal.thor.CountApi;
import com.norvatec.multipoint.sal.thor.DelApi;
import com.norvatec.multipoint.sal.thor.ModApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.AddResponse;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.CountRequest;
import com.norvatec.multipoint.sal.thor.api.DelRequest;
import com.norvatec.multipoint.sal.thor.api.ModRequest;
import com.norvatec.multipoint.sal.thor.api.ModResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointChannel.MultiPointChannelTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic.MultiPointCloudClinicTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentist.MultiPointDentistTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointRentOrder.MultiPointRentOrderConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointRentOrder.MultiPointRentOrderTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointRentOrderRemark.MultiPointRentOrderRemarkTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointRoomCode.MultiPointRoomCodeTypeField;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RentOrderRepository {

    /**
     * Inserts a new rent order using only the fields that wrap2Fields sets, decodes the reply as
     * AddResponse<RentOrder> and hands it to the subscriber through subscriberFirstResult.
     */
    public Flowable<RentOrder> book(final RentOrder rentOrder) {
        return RxUtils.create(subscriber -> {
            AddRequest<MultiPointRentOrderTypeField> addRequest = new AddRequest<>();
            addRequest.setFields(wrap2Fields(rentOrder));

            RxUtils.subscriberFirstResult(subscriber, new AddApi.Builder()
                    .addRequest(addRequest).setType(new TypeReference<AddResponse<RentOrder>>() {
                    })
                    .execute(ModelType.multiPointRentOrder));
        });
    }

    /**
     * Updates the record whose id is rentOrder.getId() with the same field map that book uses, so
     * fields wrap2Fields leaves out, such as rentDate or confirmStatus, are not sent by this call.
     */
    public Flowable<RentOrder> mod(final RentOrder rentOrder) {
        return RxUtils.create(subscriber -> {
            ModRequest<MultiPointRentOrderTypeField> modRequest = new ModRequest<>();
            modRequest.setId(rentOrder.getId());
            modRequest.setFields(wrap2Fields(rentOrder));

            RxUtils.subscriberFirstResult(subscriber, new ModApi.Builder()
                    .addRequest(modRequest).setType(new TypeReference<ModResponse<RentOrder>>() {
                    })
                    .execute(ModelType.multiPointRentOrder));
        });
    }

    /**
     * @param yearMonth 的format: 2018-09
     */
    public Flowable<Long> count(String yearMonth, Integer... ids) {
        // Builds a count over rent orders; the request carries only conditions, with no field
        // list, ordering or limits.
        return RxUtils.create(subscriber -> {
            CountRequest<MultiPointRentOrderConditionField> countRequest;
            countRequest = new CountRequest<>();
            // Matches orders whose dentist id is any of ids; the Object[] cast hands the varargs
            // array over as the IN value list rather than as a single value.
            countRequest.addCondition(ConditionFunc.IN, MultiPointRentOrderConditionField.multiPointDentistId, (Object[]) ids);

            // An empty yearMonth skips the date range, so the count spans all dates. Otherwise the
            // string must be year-dash-month: without a dash, index [1] throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part makes parseInt throw
            // NumberFormatException.
            if (!StringUtil.isEmpty(yearMonth)) {
                int year = Integer.parseInt(yearMonth.split("-")[0]);
                int month = Integer.parseInt(yearMonth.split("-")[1]);
                // 当月第一天（含）至下月第一天（不含）
                String dateStart = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, 1);

                int toMonth;
                int toYear;
                // Rolls December into January of the next year: for 2018-12, month + 1 is 13, so
                // the range ends at 2019-01-01 instead of an invalid 2018-13-01.
                if (month + 1 > 12) {
                    toYear = year + 1;
                    toMonth = 1;
                } else {
                    toYear = year;
                    toMonth = month + 1;
                }
                // %02d pads the month so the end matches the shape of the start string; for
                // 2018-09 this gives 2018-10-01.
                String dateEnd = String.format(Locale.getDefault(), "%d-%02d-%02d", toYear, toMonth, 1);

                // GE on the start and LT on the end keep orders dated the first of the next month
                // out of this month's count.
                countRequest.addCondition(ConditionFunc.GE, MultiPointRentOrderConditionField.rentDate, dateStart);
                countRequest.addCondition(ConditionFunc.LT, MultiPointRentOrderConditionField.rentDate, dateEnd);
            }

            // Unlike the queries, no TypeReference is set here; the Long result goes to the
            // subscriber through subscriberResult.
            RxUtils.subscriberResult(subscriber,
                    new CountApi.Builder()
                            .setRequest(countRequest)
                            .execute(ModelType.multiPointRentOrder));
        });
    }
    /**
     * Same month filter as count, but it matches a single cloud clinic id with EQ instead of a set
     * of dentist ids.
     */
    public Flowable<Long> countByClinicId(Long clinicId, String yearMonth) {
        return RxUtils.create(subscriber -> {
            CountRequest<MultiPointRentOrderConditionField> countRequest;
            countRequest = new CountRequest<>();
            countRequest.addCondition(ConditionFunc.EQ, MultiPointRentOrderConditionField.multiPointCloudClinicId, clinicId);
            // Any change to the month range must also be made in count, query and queryByClinicId,
            // which each repeat this parsing and rollover.
            if (!StringUtil.isEmpty(yearMonth)) {
                int year = Integer.parseInt(yearMonth.split("-")[0]);
                int month = Integer.parseInt(yearMonth.split("-")[1]);
                String dateStart = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, 1);

                int toMonth;
                int toYear;
                if (month + 1 > 12) {
                    toYear = year + 1;
                    toMonth = 1;
                } else {
                    toYear = year;
                    toMonth = month + 1;
                }
                String dateEnd = String.format(Locale.getDefault(), "%d-%02d-%02d", toYear, toMonth, 1);

                countRequest.addCondition(ConditionFunc.GE, MultiPointRentOrderConditionField.rentDate, dateStart);
                countRequest.addCondition(ConditionFunc.LT, MultiPointRentOrderConditionField.rentDate, dateEnd);
            }

            RxUtils.subscriberResult(subscriber,
                    new CountApi.Builder()
                            .setRequest(countRequest)
                            .execute(ModelType.multiPointRentOrder));
        });
    }

    /**
     * 查询个人出诊列表
     * yearMonth 不为空时只查询该月的
     */
    public Flowable<List<RentOrder>> query( Integer id, String yearMonth, Integer page, Integer size) {
        // Returns one page of a dentist's orders; getFields decides which columns, including the
        // underscore-joined ones, are filled on each RentOrder.
        return RxUtils.create(subscriber -> {
            QueryRequest<MultiPointRentOrderConditionField> queryRequest = new QueryRequest<>();
            queryRequest.addFields(getFields());

            // EQ on a single dentist id, whereas count takes several ids through IN.
            queryRequest.addCondition(ConditionFunc.EQ, MultiPointRentOrderConditionField.multiPointDentistId, id);

            // Same year-month handling as count: 2018-09 yields 2018-09-01 up to but not including
            // 2018-10-01.
            if (!StringUtil.isEmpty(yearMonth)) {
                int year = Integer.parseInt(yearMonth.split("-")[0]);
                int month = Integer.parseInt(yearMonth.split("-")[1]);
                String dateStart = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, 1);

                int toMonth;
                int toYear;
                if (month + 1 > 12) {
                    toYear = year + 1;
                    toMonth = 1;
                } else {
                    toYear = year;
                    toMonth = month + 1;
                }
                String dateEnd = String.format(Locale.getDefault(), "%d-%02d-%02d", toYear, toMonth, 1);

                queryRequest.addCondition(ConditionFunc.GE, MultiPointRentOrderConditionField.rentDate, dateStart);
                queryRequest.addCondition(ConditionFunc.LT, MultiPointRentOrderConditionField.rentDate, dateEnd);
            }



            // The two addOrderBy calls give rentDate first, then rentStartTime for orders on the
            // same day.
            queryRequest.addOrderBy(MultiPointRentOrderTypeField.rentDate, true);
            queryRequest.addOrderBy(MultiPointRentOrderTypeField.rentStartTime, true);
            // page and size are passed through unchanged; this overload and queryByClinicId are
            // the only rent order queries that set limits.
            queryRequest.setLimits(page, size);

            RxUtils.subscriberResult(subscriber, new QueryApi.Builder()
                    .setRequest(queryRequest)
                    .setType(new TypeReference<QueryResponse<RentOrder>>() {
                    })
                    .execute(ModelType.multiPointRentOrder));
        });
    }
    /**
     * Clinic-side variant of the paged query: the same columns, month filter, ordering and limits,
     * filtered on multiPointCloudClinicId.
     */
    public Flowable<List<RentOrder>> queryByClinicId(Long clinicId, String yearMonth, Integer page, Integer size) {
        return RxUtils.create(subscriber -> {
            QueryRequest<MultiPointRentOrderConditionField> queryRequest = new QueryRequest<>();
            queryRequest.addFields(getFields());
            queryRequest.addCondition(ConditionFunc.EQ, MultiPointRentOrderConditionField.multiPointCloudClinicId, clinicId);
            if (!StringUtil.isEmpty(yearMonth)) {
                int year = Integer.parseInt(yearMonth.split("-")[0]);
                int month = Integer.parseInt(yearMonth.split("-")[1]);
                String dateStart = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, 1);

                int toMonth;
                int toYear;
                if (month + 1 > 12) {
                    toYear = year + 1;
                    toMonth = 1;
                } else {
                    toYear = year;
                    toMonth = month + 1;
                }
                String dateEnd = String.format(Locale.getDefault(), "%d-%02d-%02d", toYear, toMonth, 1);

                queryRequest.addCondition(ConditionFunc.GE, MultiPointRentOrderConditionField.rentDate, dateStart);
                queryRequest.addCondition(ConditionFunc.LT, MultiPointRentOrderConditionField.rentDate, dateEnd);
            }
            queryRequest.addOrderBy(MultiPointRentOrderTypeField.rentDate, true);
            queryRequest.addOrderBy(MultiPointRentOrderTypeField.rentStartTime, true);
            queryRequest.setLimits(page, size);
            RxUtils.subscriberResult(subscriber, new QueryApi.Builder()
                    .setRequest(queryRequest)
                    .setType(new TypeReference<QueryResponse<RentOrder>>() {
                    })
                    .execute(ModelType.multiPointRentOrder));
        });
    }

    /**
     * 按 rentDate 查询
     *
     * @param date 形如 2018-07-29
     */
    public Flowable<List<RentOrder>> query(Integer id, Collection<String> date) {
        // Matches a dentist's orders whose rentDate equals one of the given dates exactly, e.g.
        // 2018-07-29; a null collection throws NullPointerException at toArray.
        return RxUtils.create(subscriber -> {
            QueryRequest<MultiPointRentOrderConditionField> queryRequest = new QueryRequest<>();
            queryRequest.addFields(getFields());
            queryRequest.addCondition(ConditionFunc.EQ, MultiPointRentOrderConditionField.multiPointDentistId, id);
            queryRequest.addCondition(ConditionFunc.IN, MultiPointRentOrderConditionField.rentDate, date.toArray());
            queryRequest.addOrderBy(MultiPointRentOrderTypeField.rentDate, true);
            queryRequest.addOrderBy(MultiPointRentOrderTypeField.rentStartTime, true);

            // Unlike the paged overload, no limits are set before executing, so the request keeps
            // its own defaults.
            RxUtils.subscriberResult(subscriber, new QueryApi.Builder()
                    .setRequest(queryRequest)
                    .setType(new TypeReference<QueryResponse<RentOrder>>() {
                        }
                    )
                    .execute(ModelType.multiPointRentOrder));
        });
    }

    /**
     * Deletes by id; the (long) cast unboxes the Integer, so a null id throws NullPointerException
     * inside the lambda.
     */
    public Flowable<Long> del(Integer id) {
        return RxUtils.create(subscriber -> {
            DelRequest<MultiPointRentOrderConditionField> delRequest = new DelRequest<>();
            delRequest.setId((long) id);

            RxUtils.subscriberFirstResult(subscriber, new DelApi.Builder()
                    .addRequest(delRequest)
                    .execute(ModelType.multiPointRentOrder));
        });
    }

    /**
     * Maps RentOrder getters to model fields for book and mod. Null getter results are stored as
     * null values, which HashMap allows. rentDate, the start and end times and confirmStatus are
     * not written here.
     */
    private Map<MultiPointRentOrderTypeField, Object> wrap2Fields(RentOrder rentOrder) {
        Map<MultiPointRentOrderTypeField, Object> fields = new HashMap<>();
        fields.put(MultiPointRentOrderTypeField.multiPointDentistId, rentOrder.getDentistId());
        fields.put(MultiPointRentOrderTypeField.multiPointCloudClinicId, rentOrder.getCloudClinicId());
        fields.put(MultiPointRentOrderTypeField.multiPointRoomCodeId, rentOrder.getRoomCodeId());
        fields.put(MultiPointRentOrderTypeField.patientInfos, rentOrder.getPatientInfos());
        fields.put(MultiPointRentOrderTypeField.disease, rentOrder.getDisease());
        fields.put(MultiPointRentOrderTypeField.channel, rentOrder.getChannel());
        fields.put(MultiPointRentOrderTypeField.multiPointChannelId, rentOrder.getMultiPointChannelId());

        fields.put(MultiPointRentOrderTypeField.multiPointHouseScheduleIds, rentOrder.getScheduleIds());
        return fields;
    }

    /**
     * Lists the columns that all three rent order queries read. Plain entries are the order's own
     * fields. Entries joined with an underscore name a field of a related model; for example,
     * multiPointDentist plus name gives multiPointDentist_name. The method is public, so other
     * callers can reuse the same list.
     */
    public String[] getFields() {
        return new String[]{
                MultiPointRentOrderTypeField.id.name(),
                MultiPointRentOrderTypeField.multiPointDentistId.name(),
                MultiPointRentOrderTypeField.multiPointCloudClinicId.name(),
                MultiPointRentOrderTypeField.multiPointRoomCodeId.name(),
                MultiPointRentOrderTypeField.rentDate.name(),
                MultiPointRentOrderTypeField.rentStartTime.name(),
                MultiPointRentOrderTypeField.rentEndTime.name(),
                MultiPointRentOrderTypeField.patientInfos.name(),
                MultiPointRentOrderTypeField.confirmStatus.name(),
                MultiPointRentOrderTypeField.channel.name(),
                MultiPointRentOrderTypeField.multiPointChannelId.name(),
                MultiPointRentOrderTypeField.multiPointChannel.name() + "_" + MultiPointChannelTypeField.name.name(),
                MultiPointRentOrderTypeField.disease.name(),
                MultiPointRentOrderTypeField.multiPointHouseScheduleIds.name(),

                MultiPointRentOrderTypeField.multiPointDentist.name() + "_" +
                        MultiPointDentistTypeField.name.name(),
                MultiPointRentOrderTypeField.multiPointCloudClinic.name() + "_" +
                        MultiPointCloudClinicTypeField.name.name(),
                MultiPointRentOrderTypeField.multiPointRentOrderRemarkId.name(),
                MultiPointRentOrderTypeField.multiPointRentOrderRemark.name() + "_" +
                        MultiPointRentOrderRemarkTypeField.score.name(),
                MultiPointRentOrderTypeField.multiPointRentOrderRemark.name() + "_" +
                        MultiPointRentOrderRemarkTypeField.addTime.name(),
                MultiPointRentOrderTypeField.multiPointRoomCode.name() + "_" +
                        MultiPointRoomCodeTypeField.roomCode.name(),

        };
    }

}
