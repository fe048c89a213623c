/*
 * Updates the score of a rent-order remark and counts rent orders for a set of dentists,
 * optionally limited to one calendar month. Both public methods wrap their request in a Flowable
 * made by RxUtils.create, and the request is only built once the subscribe callback runs. mod
 * sends the fields from wrap2Fields against the remark's id and hands the response to
 * RxUtils.subscriberFirstResult, while count filters rent orders by dentist and by a month range
 * built from ym.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.RentOrderRemark;
import com.norvatec.multipoint.sal.thor.CountApi;
import com.norvatec.multipoint.sal.thor.ModApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.CountRequest;
import com.norvatec.multipoint.sal.thor.api.ModRequest;
import com.norvatec.multipoint.sal.thor.api.ModResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.multiPointRentOrder.MultiPointRentOrderConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointRentOrderRemark.MultiPointRentOrderRemarkTypeField;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RentOrderRemarkRepository {
  public Flowable<RentOrderRemark> mod(RentOrderRemark rentOrderRemark) {
    return RxUtils.create(new FlowableOnSubscribe<RentOrderRemark>() {
      @Override
      public void subscribe(FlowableEmitter<RentOrderRemark> e) throws Exception {
        ModRequest request = new ModRequest<>();
        // The remark's id selects the record to modify, so it must already be set.
        request.setId(rentOrderRemark.getId());
        request.setFields(wrap2Fields(rentOrderRemark));

        RxUtils.subscriberFirstResult(e,
            new ModApi.Builder()
                .addRequest(request)
                .setType(new TypeReference<ModResponse<RentOrderRemark>>(){})
                .execute(ModelType.multiPointRentOrderRemark));
      }
    });
  }

  /**
   * ym must look like a year, a hyphen and a month; a value without a hyphen throws
   * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. An empty ym
   * adds no date filter at all.
   */
  public Flowable<Long> count(final String ym, final Integer... dentistId) {
    return RxUtils.create(new FlowableOnSubscribe<Long>() {
      @Override
      public void subscribe(FlowableEmitter<Long> e) throws Exception {
        CountRequest request = new CountRequest<>();
        // The cast hands the dentist ids over as an Object array for the IN condition; with no ids
        // passed, the array is empty.
        request.addCondition(ConditionFunc.IN,
            MultiPointRentOrderConditionField.multiPointDentistId,
            (Object[]) dentistId);
        if (!StringUtil.isEmpty(ym)) {
          String[] temp = ym.split("-");
          int year = Integer.valueOf(temp[0]);
          int month = Integer.valueOf(temp[1]);

          // Locale.US keeps the digits ASCII, and %02d pads the month, so year Y with month 3
          // gives "Y-03-01".
          String start = String.format(Locale.US, "%d-%02d-%02d", year, month, 1);
          // December rolls over: month 12 becomes month 1 and the year goes up by 1, so the end is
          // the first day of the next year.
          if (month + 1 > 12) {
            month = 1;
            year += 1;
          } else {
            month += 1;
          }
          String end = String.format(Locale.US, "%d-%02d-%02d", year, month, 1);
          // GE on start and LT on end form a half-open range that covers every day of the month
          // and excludes the first day of the next one.
          request.addCondition(ConditionFunc.GE,
              MultiPointRentOrderConditionField.rentDate, start);
          request.addCondition(ConditionFunc.LT,
              MultiPointRentOrderConditionField.rentDate, end);
        }

        RxUtils.subscriberResult(e,
            new CountApi.Builder()
                .setRequest(request)
                .execute(ModelType.multiPointRentOrder));
      }
    });
  }

  /**
   * Only the score is sent, so other remark fields are left as they are by mod.
   */
  private Map<MultiPointRentOrderRemarkTypeField, Object> wrap2Fields(RentOrderRemark remark) {
    Map<MultiPointRentOrderRemarkTypeField, Object> fields = new HashMap<>();
    fields.put(MultiPointRentOrderRemarkTypeField.score, remark.getScore());

    return fields;
  }

  public String[] getFields() {
    return new String[]{
        MultiPointRentOrderRemarkTypeField.id.name(),
        MultiPointRentOrderRemarkTypeField.score.name()
    };
  }
}
