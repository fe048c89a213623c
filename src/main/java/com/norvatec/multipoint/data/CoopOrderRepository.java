/*
 * Builds requests for the cooperative clinic order model and turns each server call into a
 * Flowable through RxUtils.create. add sends a column map made by wrap2Fields through AddApi.
 * query, get and count send condition lists through QueryApi or CountApi. query and get request
 * the same column list from getFields, which covers the order's own columns and those of its
 * linked room, cloud clinic, dentist and disease. query and count apply the same dentist, status
 * and month filters, so a page from query and the total from count match when both are given the
 * same single dentist and month.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.sal.thor.AddApi;
import com.norvatec.multipoint.sal.thor.CountApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.AddResponse;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.CountRequest;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic.MultiPointCloudClinicTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointCoopClinicOrder.MultiPointCoopClinicOrderTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointCoopClinicRoom.MultiPointCoopClinicRoomTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentist.MultiPointDentistTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointDisease.MultiPointDiseaseTypeField;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CoopOrderRepository {

    /**
     * Creates one order. wrap2Fields turns the bean into column values, the values are sent as an
     * AddRequest, and the response is parsed as an AddResponse of CoopOrder and passed to the
     * emitter through subscriberFirstResult. The order's dentist, clinic room and disease model
     * must all be set, because wrap2Fields reads their ids.
     */
    public Flowable<CoopOrder> add(CoopOrder order) {
        return RxUtils.create(e -> {
            AddRequest request = new AddRequest();
            request.setFields(wrap2Fields(order));
            RxUtils.subscriberFirstResult(e, new AddApi.Builder()
                    .addRequest(request)
                    .setType(new TypeReference<AddResponse<CoopOrder>>() {
                    })
                    .execute(ModelType.multiPointCoopClinicOrder));
        });
    }

    /**
     * @param dentistId 当前牙医的id
     * @param yearMonth 年月
     * @param offset    列表偏移量
     * @param limit     返回的数量
     * @return 需要的订单列表
     */
    public Flowable<List<CoopOrder>> query(Integer dentistId, String yearMonth, Integer offset, Integer limit) {
        return RxUtils.create(e -> {
            QueryRequest request = new QueryRequest();
            request.addFields(getFields());
            request.addCondition(ConditionFunc.EQ, MultiPointCoopClinicOrderTypeField.multiPointDentistId, dentistId);
            // Only orders whose orderStatus is above zero are listed, and count applies the same
            // rule.
            request.addCondition(ConditionFunc.GT, MultiPointCoopClinicOrderTypeField.orderStatus, 0);
            // yearMonth must have the form "year-month" with numeric parts. A value with no dash,
            // or with a part that is not a number, makes split or Integer.valueOf throw. An empty
            // value adds no date bounds, so orders from every month match.
            if (!StringUtil.isEmpty(yearMonth)) {
                // restrict to [first day of the month, first day of the next month)
                String[] ym = yearMonth.split("-");
                int year = Integer.valueOf(ym[0]);
                int month = Integer.valueOf(ym[1]);
                String startDate = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, 1);
                // The end date rolls over into the next year. Month 12 gives (year+1)-01-01, and
                // month 3 gives year-04-01. With the start at year-03-01, the LT bound keeps every
                // day of March and excludes every day of April.
                String endDate = String.format(Locale.getDefault(), "%d-%02d-%02d", month + 1 > 12 ? year + 1 : year,
                        month + 1 > 12 ? 1 : (month + 1),
                        1);
                request.addCondition(ConditionFunc.GE, MultiPointCoopClinicOrderTypeField.orderDate, startDate);
                request.addCondition(ConditionFunc.LT, MultiPointCoopClinicOrderTypeField.orderDate, endDate);
            }
            // Results are ordered by orderDate, and offset and limit then select one slice of that
            // ordered list.
            request.addOrderBy(MultiPointCoopClinicOrderTypeField.orderDate, true);
            request.setLimits(offset, limit);
            RxUtils.subscriberResult(e, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<CoopOrder>>() {
                    })
                    .execute(ModelType.multiPointCoopClinicOrder));
        });
    }

    /**
     * Looks up one order by id, requesting the same columns as query. The response goes through
     * subscriberFirstResult rather than subscriberResult, which fits the single CoopOrder return
     * type.
     */
    public Flowable<CoopOrder> get(Integer orderId) {
        return RxUtils.create(e -> {
            QueryRequest request = new QueryRequest();
            request.addFields(getFields());
            request.addCondition(ConditionFunc.EQ, MultiPointCoopClinicOrderTypeField.id, orderId);
            RxUtils.subscriberFirstResult(e, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<CoopOrder>>() {
                    })
                    .execute(ModelType.multiPointCoopClinicOrder));
        });
    }

    /**
     * 计算这段时间内的订单数
     *
     * @param yearMonth 需要取公历的年份和月份
     * @param dentistId 订单所属牙医id
     * @return 订单数量
     */
    public Flowable<Long> count(String yearMonth, Integer... dentistId) {
        return RxUtils.create(e -> {
            CountRequest request = new CountRequest();
            // The varargs ids become one IN condition. The cast passes the Integer array as the
            // list of values rather than as a single value.
            request.addCondition(ConditionFunc.IN, MultiPointCoopClinicOrderTypeField.multiPointDentistId, (Object[]) dentistId);
            request.addCondition(ConditionFunc.GT, MultiPointCoopClinicOrderTypeField.orderStatus, 0);
            // These month bounds repeat the ones in query, including the December rollover to
            // January of the next year. If only one method is changed, counts and listed pages
            // stop agreeing.
            if (!StringUtil.isEmpty(yearMonth)) {
                String[] ym = yearMonth.split("-");
                int year = Integer.valueOf(ym[0]);
                int month = Integer.valueOf(ym[1]);
                String startDate = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, 1);
                String endDate = String.format(Locale.getDefault(), "%d-%02d-%02d", month + 1 > 12 ? year + 1 : year,
                        month + 1 > 12 ? 1 : (month + 1),
                        1);
                request.addCondition(ConditionFunc.GE, MultiPointCoopClinicOrderTypeField.orderDate, startDate);
                request.addCondition(ConditionFunc.LT, MultiPointCoopClinicOrderTypeField.orderDate, endDate);
            }
            // No field list or type reference is set, because only a Long count comes back.
            RxUtils.subscriberResult(e, new CountApi.Builder()
                    .setRequest(request)
                    .execute(ModelType.multiPointCoopClinicOrder));
        });
    }

    /**
     * Maps an order bean to the column values written by add. The dentist, clinic room and disease
     * model are stored by id only. The cloud clinic id comes from the room's clinicId, not from a
     * separate field on the order. If any of these three objects is null, this method throws a
     * NullPointerException.
     */
    private Map<MultiPointCoopClinicOrderTypeField, Object> wrap2Fields(CoopOrder order) {
        Map<MultiPointCoopClinicOrderTypeField, Object> fields = new HashMap<>();
        fields.put(MultiPointCoopClinicOrderTypeField.multiPointDentistId, order.getDentist().getId());
        fields.put(MultiPointCoopClinicOrderTypeField.multiPointCoopClinicRoomId, order.getCoopClinicRoom().getId());
        fields.put(MultiPointCoopClinicOrderTypeField.multiPointCloudClinicId, order.getCoopClinicRoom().getClinicId());
        fields.put(MultiPointCoopClinicOrderTypeField.multiPointDiseaseId, order.getDiseaseModel().getId());
        fields.put(MultiPointCoopClinicOrderTypeField.orderDate, order.getOrderDate());
        fields.put(MultiPointCoopClinicOrderTypeField.disease, order.getDisease());
        fields.put(MultiPointCoopClinicOrderTypeField.patientName, order.getPatientName());
        fields.put(MultiPointCoopClinicOrderTypeField.patientTel, order.getPatientTel());
        fields.put(MultiPointCoopClinicOrderTypeField.depositPrice, order.getDepositPrice());
        fields.put(MultiPointCoopClinicOrderTypeField.orderStatus, order.getOrderStatus());
        fields.put(MultiPointCoopClinicOrderTypeField.multiPointHouseScheduleIds, order.getScheduleIds());
        return fields;
    }

    /**
     * Lists the column names requested by query and get. Columns of linked records are named by
     * joining the relation and the target field with an underscore. For example, the dentist's id
     * is requested as multiPointDentist_id. orderType and orderNo are read back here, though
     * wrap2Fields never writes them.
     */
    public String[] getFields() {
        return new String[]{
                MultiPointCoopClinicOrderTypeField.id.name(),
                MultiPointCoopClinicOrderTypeField.orderStatus.name(),
                MultiPointCoopClinicOrderTypeField.orderDate.name(),
                MultiPointCoopClinicOrderTypeField.multiPointHouseScheduleIds.name(),
                MultiPointCoopClinicOrderTypeField.disease.name(),
                MultiPointCoopClinicOrderTypeField.patientName.name(),
                MultiPointCoopClinicOrderTypeField.patientTel.name(),
                MultiPointCoopClinicOrderTypeField.depositPrice.name(),
                MultiPointCoopClinicOrderTypeField.orderType.name(),
                MultiPointCoopClinicOrderTypeField.orderNo.name(),

                MultiPointCoopClinicOrderTypeField.multiPointCoopClinicRoom.name() + "_" + MultiPointCoopClinicRoomTypeField.id.name(),
                MultiPointCoopClinicOrderTypeField.multiPointCoopClinicRoom.name() + "_" + MultiPointCoopClinicRoomTypeField.name.name(),
                MultiPointCoopClinicOrderTypeField.multiPointCoopClinicRoom.name() + "_" + MultiPointCoopClinicRoomTypeField.roomType.name(),
                MultiPointCoopClinicOrderTypeField.multiPointCoopClinicRoom.name() + "_" + MultiPointCoopClinicRoomTypeField.chargeType.name(),
                MultiPointCoopClinicOrderTypeField.multiPointCoopClinicRoom.name() + "_" + MultiPointCoopClinicRoomTypeField.depositPrice.name(),
                MultiPointCoopClinicOrderTypeField.multiPointCoopClinicRoom.name() + "_" + MultiPointCoopClinicRoomTypeField.priceDesc.name(),
                MultiPointCoopClinicOrderTypeField.multiPointCoopClinicRoom.name() + "_" + MultiPointCoopClinicRoomTypeField.multiPointCloudClinicId.name(),

                MultiPointCoopClinicOrderTypeField.multiPointCloudClinic.name() + "_" + MultiPointCloudClinicTypeField.id.name(),
                MultiPointCoopClinicOrderTypeField.multiPointCloudClinic.name() + "_" + MultiPointCloudClinicTypeField.name.name(),
                MultiPointCoopClinicOrderTypeField.multiPointCloudClinic.name() + "_" + MultiPointCloudClinicTypeField.clinicType.name(),

                MultiPointCoopClinicOrderTypeField.multiPointDentist.name() + "_" + MultiPointDentistTypeField.id.name(),
                MultiPointCoopClinicOrderTypeField.multiPointDentist.name() + "_" + MultiPointDentistTypeField.name.name(),

                MultiPointCoopClinicOrderTypeField.multiPointDisease.name() + "_" + MultiPointDiseaseTypeField.id.name(),
        };
    }
}
