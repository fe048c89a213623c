/*
 * Builds a payment-code request and a patient-order query, and exposes each as a Flowable whose
 * request is assembled inside its subscribe callback. getPayCode turns a cooperation order and a
 * total price into a field map through wrap2Fields and sends it with an add call keyed by
 * Constant.GET_PAY_CODE, typed to return a map of strings. queryByCoopOrderId asks for the columns
 * listed by getFields and reads back PatientOrder records for one cooperation order id, sorted by
 * order date. The class keeps no state, so its methods can be called in any order.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.PatientOrder;
import com.norvatec.multipoint.sal.thor.AddCommonApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryCommonResponse;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic.MultiPointCloudClinicTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointCoopClinicRoom.MultiPointCoopClinicRoomTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentist.MultiPointDentistTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointDisease.MultiPointDiseaseTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointPatientOrder.MultiPointPatientOrderTypeField;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientOrderRepository {
  public Flowable<Map<String, String>> getPayCode(CoopOrder coopOrder, Double totalPrice) {
    return RxUtils.create(new FlowableOnSubscribe<Map<String, String>>() {
      @Override
      public void subscribe(FlowableEmitter<Map<String, String>> e) throws Exception {
        // The request is built only when a subscriber arrives, so each subscription sends its own
        // add call using the order's values at that moment.
        AddRequest request = new AddRequest<>();
        request.setFields(wrap2Fields(coopOrder, totalPrice));

        // The executed add call and emitter e are both handed to RxUtils.subscriberResult, which
        // is what reports to the subscriber.
        RxUtils.subscriberResult(e,
            new AddCommonApi.Builder()
                .addRequest(request)
                .setType(new TypeReference<QueryCommonResponse<Map<String, String>>>() {})
                .execute(Constant.GET_PAY_CODE));
      }
    });
  }

  public Flowable<List<PatientOrder>> queryByCoopOrderId(final Integer coopOrderId) {
    return RxUtils.create(new FlowableOnSubscribe<List<PatientOrder>>() {
      @Override
      public void subscribe(FlowableEmitter<List<PatientOrder>> e) throws Exception {
        QueryRequest request = new QueryRequest<>();
        request.addFields(getFields());
        // coopOrderId is declared final so the anonymous class can capture it; a null id is not
        // checked here and goes straight in as the EQ value.
        request.addCondition(ConditionFunc.EQ,
            MultiPointPatientOrderTypeField.multiPointCoopClinicOrderId, coopOrderId);
        // Rows are sorted on orderDate, with the true flag choosing the direction.
        request.addOrderBy(MultiPointPatientOrderTypeField.orderDate, true);

        RxUtils.subscriberResult(e,
            new QueryApi.Builder()
                .setRequest(request)
                .setType(new TypeReference<QueryResponse<PatientOrder>>() {})
                .execute(ModelType.multiPointPatientOrder));
      }
    });
  }

  /**
   * Every nested lookup below needs coopOrder, its dentist, its clinic room and its disease model
   * to be non-null, or building the map throws a NullPointerException inside the subscribe
   * callback.
   */
  private Map<MultiPointPatientOrderTypeField, Object> wrap2Fields(CoopOrder coopOrder, Double totalPrice) {
    Map<MultiPointPatientOrderTypeField, Object> fields = new HashMap<>();
    fields.put(MultiPointPatientOrderTypeField.multiPointCoopClinicOrderId, coopOrder.getId());
    fields.put(MultiPointPatientOrderTypeField.multiPointDentistId, coopOrder.getDentist().getId());
    fields.put(MultiPointPatientOrderTypeField.multiPointCoopClinicRoomId, coopOrder.getCoopClinicRoom().getId());
    // The cloud clinic id is taken from the clinic room's getClinicId rather than from a separate
    // clinic object, so it always matches the room sent on the line above.
    fields.put(MultiPointPatientOrderTypeField.multiPointCloudClinicId, coopOrder.getCoopClinicRoom().getClinicId());
    fields.put(MultiPointPatientOrderTypeField.multiPointDiseaseId, coopOrder.getDiseaseModel().getId());
    fields.put(MultiPointPatientOrderTypeField.disease, coopOrder.getDisease());
    fields.put(MultiPointPatientOrderTypeField.patientName, coopOrder.getPatientName());
    fields.put(MultiPointPatientOrderTypeField.patientTel, coopOrder.getPatientTel());
    fields.put(MultiPointPatientOrderTypeField.totalPrice, totalPrice);
    // Every order built here is written with order status 0, whatever state the cooperation order
    // is in.
    fields.put(MultiPointPatientOrderTypeField.orderStatus, 0);

    return fields;
  }

  /**
   * Nested columns are named as the relation's enum name, an underscore, then the related field's
   * name; for example the room id becomes "multiPointCoopClinicRoom_id".
   */
  public String[] getFields() {
    return new String[]{
        MultiPointPatientOrderTypeField.id.name(),
        MultiPointPatientOrderTypeField.orderStatus.name(),
        MultiPointPatientOrderTypeField.orderDate.name(),
        MultiPointPatientOrderTypeField.disease.name(),
        MultiPointPatientOrderTypeField.patientName.name(),
        MultiPointPatientOrderTypeField.patientTel.name(),
        MultiPointPatientOrderTypeField.totalPrice.name(),
        MultiPointPatientOrderTypeField.orderType.name(),
        MultiPointPatientOrderTypeField.orderNo.name(),
        MultiPointPatientOrderTypeField.multiPointCoopClinicRoom.name()+"_"+ MultiPointCoopClinicRoomTypeField.id.name(),
        MultiPointPatientOrderTypeField.multiPointCoopClinicRoom.name()+"_"+ MultiPointCoopClinicRoomTypeField.name.name(),
        MultiPointPatientOrderTypeField.multiPointCoopClinicRoom.name()+"_"+ MultiPointCoopClinicRoomTypeField.roomType.name(),
        MultiPointPatientOrderTypeField.multiPointCoopClinicRoom.name()+"_"+ MultiPointCoopClinicRoomTypeField.chargeType.name(),
        MultiPointPatientOrderTypeField.multiPointCoopClinicRoom.name()+"_"+ MultiPointCoopClinicRoomTypeField.depositPrice.name(),
        MultiPointPatientOrderTypeField.multiPointCoopClinicRoom.name()+"_"+ MultiPointCoopClinicRoomTypeField.priceDesc.name(),
        MultiPointPatientOrderTypeField.multiPointCoopClinicRoom.name()+"_"+ MultiPointCoopClinicRoomTypeField.multiPointCloudClinicId.name(),
        MultiPointPatientOrderTypeField.multiPointCloudClinic.name()+"_"+ MultiPointCloudClinicTypeField.id.name(),
        MultiPointPatientOrderTypeField.multiPointCloudClinic.name()+"_"+ MultiPointCloudClinicTypeField.name.name(),
        MultiPointPatientOrderTypeField.multiPointCloudClinic.name()+"_"+ MultiPointCloudClinicTypeField.clinicType.name(),
        MultiPointPatientOrderTypeField.multiPointDentist.name()+"_"+ MultiPointDentistTypeField.id.name(),
        MultiPointPatientOrderTypeField.multiPointDentist.name()+"_"+ MultiPointDentistTypeField.name.name(),
        MultiPointPatientOrderTypeField.multiPointDisease.name()+"_"+ MultiPointDiseaseTypeField.id.name()
    };
  }
}
