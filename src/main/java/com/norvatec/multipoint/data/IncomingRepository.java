/*
 * Reads and updates dentist incoming records through the Thor count, query and mod APIs, wrapping
 * each call in a Flowable made by RxUtils.create. Read methods build a CountRequest or
 * QueryRequest with fields, filter conditions and ordering, then hand the API result to the
 * emitter; most target ModelType.multiPointDentistIncoming, while the summary and monthly queries
 * use endpoints from Constant. queryMonth chains a monthly aggregate query into queryByIds so each
 * status group is filled with full records. Writes go through mod or modBatch, which send the
 * record id plus the values that wrap2Fields picks out.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.Incoming;
import com.norvatec.multipoint.data.bean.IncomingMonthlyDetail;
import com.norvatec.multipoint.data.bean.IncomingMonthlyStatus;
import com.norvatec.multipoint.data.bean.IncomingSummary;
import com.norvatec.multipoint.sal.thor.CountApi;
import com.norvatec.multipoint.sal.thor.ModApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.CountRequest;
import com.norvatec.multipoint.sal.thor.api.ModRequest;
import com.norvatec.multipoint.sal.thor.api.ModResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic.MultiPointCloudClinicTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentist.MultiPointDentistTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentistIncoming.MultiPointDentistIncomingConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentistIncoming.MultiPointDentistIncomingTypeField;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 进账Repository
 */

public class IncomingRepository {

  /**
   * 获取待确认/待处理的进账数目
   */
  public Flowable<Long> count(Integer... dentistId) {
    return RxUtils.create(subscriber -> {
      CountRequest countRequest = new CountRequest<>();
      // Each passed id becomes one value of the IN condition on the dentist id.
      countRequest.addCondition(ConditionFunc.IN, MultiPointDentistIncomingConditionField.multiPointDentistId, (Object[]) dentistId);
      // Only records whose status is 0 or 1 are counted; countByClinicId, queryUserSummary and
      // querySummary apply the same status filter.
      countRequest.addCondition(ConditionFunc.IN, MultiPointDentistIncomingConditionField.status, 0, 1);
      RxUtils.subscriberResult(subscriber, new CountApi.Builder()
          .setRequest(countRequest)
          .execute(ModelType.multiPointDentistIncoming));
    });
  }
  /**
   * 获取待确认/待处理的进账数目
   */
  public Flowable<Long> countByClinicId(Long clinicId) {
    return RxUtils.create(subscriber -> {
      CountRequest countRequest = new CountRequest<>();
      // IN is given a single clinic id here, so it matches just that one clinic.
      countRequest.addCondition(ConditionFunc.IN, MultiPointDentistIncomingConditionField.multiPointCloudClinicId, clinicId);
      countRequest.addCondition(ConditionFunc.IN, MultiPointDentistIncomingConditionField.status, 0, 1);
      RxUtils.subscriberResult(subscriber, new CountApi.Builder()
          .setRequest(countRequest)
          .execute(ModelType.multiPointDentistIncoming));
    });
  }

  /**
   * 查询用户进账
   *
   * @param dentistId
   * @param month
   * @param offset
   * @param limit
   * @return
   */
  public Flowable<List<IncomingSummary>> queryUserSummary(Integer dentistId, String month, Integer offset, Integer limit) {
    // Returns one page of a single dentist's incoming rows, with the six fields the summary list
    // needs; offset and limit are passed straight to setLimits.
    return RxUtils.create(emitter -> {
      QueryRequest queryRequest = new QueryRequest<>();
      queryRequest.addFields(MultiPointDentistIncomingTypeField.id.name(), MultiPointDentistIncomingTypeField.patientName.name(),
          MultiPointDentistIncomingTypeField.noCountMoney.name(), MultiPointDentistIncomingTypeField.yesCountMoney.name(),
          MultiPointDentistIncomingTypeField.incomingAddTime.name(), MultiPointDentistIncomingTypeField.confirmStatus.name());
      // An empty month skips the date range, so every status 0 or 1 record of the dentist is
      // paged.
      if (!StringUtil.isEmpty(month)) {
        // month must be in "year-month" form: a value without a dash throws
        // ArrayIndexOutOfBoundsException at temp[1], and a non-numeric part throws
        // NumberFormatException from Integer.valueOf.
        String[] temp = month.split("-");
        int year = Integer.valueOf(temp[0]);
        int mon = Integer.valueOf(temp[1]);
        String start = String.format(Locale.getDefault(), "%d-%02d-%02d", year, mon, 1);
        // The end date is the first day of the next month. For "Y-12", mon becomes 13, then 13 %
        // 12 = 1 and the year becomes Y+1, so the end is "(Y+1)-01-01"; for "Y-3" it is simply
        // "Y-04-01".
        if (mon + 1 > 12) {
          ++year;
          ++mon;
          mon = mon % 12;
        } else {
          ++mon;
        }
        String end = String.format(Locale.getDefault(), "%d-%02d-%02d", year, mon, 1);
        // The range is half-open, GE the first day and LT the next month's first day, so records
        // dated on that next first day fall outside it.
        queryRequest.addCondition(ConditionFunc.GE, MultiPointDentistIncomingConditionField.incomingAddTime, start);
        queryRequest.addCondition(ConditionFunc.LT, MultiPointDentistIncomingConditionField.incomingAddTime, end);
      }
      queryRequest.addCondition(ConditionFunc.EQ, MultiPointDentistIncomingConditionField.multiPointDentistId, dentistId);
      queryRequest.addCondition(ConditionFunc.IN, MultiPointDentistIncomingConditionField.status, 0, 1);
      queryRequest.addOrderBy(MultiPointDentistTypeField.id, true);
      queryRequest.setLimits(offset, limit);
      RxUtils.subscriberResult(emitter, new QueryApi.Builder()
          .setRequest(queryRequest)
          .setType(new TypeReference<QueryResponse<IncomingSummary>>() {
          })
          .execute(ModelType.multiPointDentistIncoming));
    });
  }

  /**
   * 查询进账汇总
   *
   * @param dentistId
   * @param clinicId
   * @return
   */
  public Flowable<List<IncomingSummary>> querySummary(Collection<Integer> dentistId, Long clinicId) {
    // Both filters are optional: with an empty dentist collection and a null clinicId the query
    // covers every record with status 0 or 1. It runs against Constant.INCOMMING_SUMMARY instead
    // of the model type and sets no paging limits.
    return RxUtils.create(emitter -> {
      QueryRequest queryRequest = new QueryRequest<>();
      queryRequest.addFields(MultiPointDentistIncomingTypeField.id.name(), MultiPointDentistIncomingTypeField.
              confirmStatus.name(), MultiPointDentistIncomingTypeField.noCountMoney.name(),
          MultiPointDentistIncomingTypeField.yesCountMoney.name());
      if (!CollectionUtils.isEmpty(dentistId)) {
        // toArray spreads the collection into separate IN values.
        queryRequest.addCondition(ConditionFunc.IN, MultiPointDentistIncomingConditionField.multiPointDentistId, dentistId.toArray());
      }
      if (clinicId != null) {
        queryRequest.addCondition(ConditionFunc.EQ, MultiPointDentistIncomingConditionField.multiPointCloudClinicId, clinicId);
      }
      queryRequest.addCondition(ConditionFunc.IN, MultiPointDentistIncomingConditionField.status, 0, 1);
      queryRequest.addOrderBy(MultiPointDentistTypeField.id, true);
      RxUtils.subscriberResult(emitter, new QueryApi.Builder()
          .setRequest(queryRequest)
          .setType(new TypeReference<QueryResponse<IncomingSummary>>() {
          })
          .execute(Constant.INCOMMING_SUMMARY));
    });
  }

  /**
   * 根据Id获取进账列表
   *
   * @param ids
   * @return
   */
  public Flowable<List<Incoming>> queryByIds(Collection<Integer> ids) {
    return RxUtils.create(emiter -> {
      // An empty id set emits an empty list and completes without a request, so no IN condition
      // with zero values is sent; queryMonth reaches this case when none of its status groups
      // lists an id.
      if (ids.isEmpty()) {
        emiter.onNext(new LinkedList<>());
        emiter.onComplete();
        return;
      }
      QueryRequest queryRequest = new QueryRequest<>();
      queryRequest.addFields(getFields());
      queryRequest.addCondition(ConditionFunc.IN, MultiPointDentistIncomingConditionField.id, ids.toArray());
      queryRequest.addOrderBy(MultiPointDentistTypeField.id, true);
      RxUtils.subscriberResult(emiter, new QueryApi.Builder()
          .setRequest(queryRequest)
          .setType(new TypeReference<QueryResponse<Incoming>>() {
          })
          .execute(ModelType.multiPointDentistIncoming));
    });
  }

  /**
   * 根据ID获取进账
   *
   * @param incomeId
   * @return
   */
  public Flowable<Incoming> get(Integer incomeId) {
    return RxUtils.create(emiter -> {
      QueryRequest queryRequest = new QueryRequest<>();
      queryRequest.addFields(getFields());
      queryRequest.addCondition(ConditionFunc.EQ, MultiPointDentistIncomingConditionField.id, incomeId);
      // The EQ on id selects a single record, and the result is narrowed to one Incoming through
      // subscriberFirstResult.
      RxUtils.subscriberFirstResult(emiter, new QueryApi.Builder()
          .setRequest(queryRequest)
          .setType(new TypeReference<QueryResponse<Incoming>>() {
          })
          .execute(ModelType.multiPointDentistIncoming));
    });
  }

  /**
   * Field list shared by queryByIds and get. The last two entries are built as the clinic relation
   * name, an underscore and a clinic field name, so the linked cloud clinic's id and name are
   * requested with each record.
   */
  private String[] getFields() {
    return new String[]{MultiPointDentistIncomingTypeField.id.name(), MultiPointDentistIncomingTypeField.multiPointDentistId.name(),
        MultiPointDentistIncomingTypeField.disease.name(), MultiPointDentistIncomingTypeField.multiPointDentistId.name(),
        MultiPointDentistIncomingTypeField.incomingAddTime.name(), MultiPointDentistIncomingTypeField.shouldMoney.name(),
        MultiPointDentistIncomingTypeField.totalMoney.name(), MultiPointDentistIncomingTypeField.arrears.name(),
        MultiPointDentistIncomingTypeField.itemMoney.name(), MultiPointDentistIncomingTypeField.processMoney.name(),
        MultiPointDentistIncomingTypeField.chairMoney.name(), MultiPointDentistIncomingTypeField.incomingMoney.name(),
        MultiPointDentistIncomingTypeField.status.name(), MultiPointDentistIncomingTypeField.confirmStatus.name(),
        MultiPointDentistIncomingTypeField.stuffInfos.name(), MultiPointDentistIncomingTypeField.fabricInfos.name(),
        MultiPointDentistIncomingTypeField.stuffActualMoney.name(), MultiPointDentistIncomingTypeField.stuffAdvanceMoney.name(),
        MultiPointDentistIncomingTypeField.fabricAdvanceMoney.name(), MultiPointDentistIncomingTypeField.fabricActualMoney.name(),
        MultiPointDentistIncomingTypeField.byoStuffMoney.name(), MultiPointDentistIncomingTypeField.byoFabricMoney.name(),
        MultiPointDentistIncomingTypeField.noCountMoney.name(), MultiPointDentistIncomingTypeField.yesCountMoney.name(),
        MultiPointDentistIncomingTypeField.countHistory.name(), MultiPointDentistIncomingTypeField.patientName.name(),
        MultiPointDentistIncomingTypeField.nurseName.name(), MultiPointDentistIncomingTypeField.channel.name(),
        MultiPointDentistIncomingTypeField.feedback.name(), MultiPointDentistIncomingTypeField.confirmStatus.name(),
        MultiPointDentistIncomingTypeField.sharingRatio.name(),
        MultiPointDentistIncomingTypeField.multiPointCloudClinic.name() + "_" + MultiPointCloudClinicTypeField.id.name(),
        MultiPointDentistIncomingTypeField.multiPointCloudClinic.name() + "_" + MultiPointCloudClinicTypeField.name.name()
    };
  }

  /**
   * Builds one month's detail in two requests: an aggregate query to Constant.INCOMMING_MONTHLY
   * that returns JSON rows, then queryByIds to load the full record for every id those rows list.
   * month is matched as-is with EQ on the month condition field, unlike queryUserSummary, which
   * turns it into a date range.
   */
  public Flowable<IncomingMonthlyDetail> queryMonth(Integer dentistId, String month) {
    return RxUtils.<List<JSONObject>>create(emitter -> {
      QueryRequest queryRequest = new QueryRequest<>();
      queryRequest.addFields(MultiPointDentistIncomingTypeField.id.name());
      queryRequest.addCondition(ConditionFunc.EQ, MultiPointDentistIncomingConditionField.multiPointDentistId, dentistId);
      queryRequest.addCondition(ConditionFunc.EQ, MultiPointDentistIncomingConditionField.month, month);
      queryRequest.addOrderBy(MultiPointDentistTypeField.id, true);
      RxUtils.subscriberResult(emitter, new QueryApi.Builder()
          .setRequest(queryRequest)
          .setType(new TypeReference<QueryResponse<JSONObject>>() {
          })
          .execute(Constant.INCOMMING_MONTHLY));
    }).map(res -> {
      // Rows are read by position: row 0 maps to the detail itself and rows 1 to 4 to status
      // groups, so a response with fewer than five rows throws IndexOutOfBoundsException.
      IncomingMonthlyDetail monthlyDetail = res.get(0).toJavaObject(IncomingMonthlyDetail.class);
      List<IncomingMonthlyStatus> statuses = new LinkedList<>();
      // Groups are stored in the row order 2, 1, 3, 4, so the group from row 2 comes first in the
      // list, and each group gets a fixed display title.
      statuses.add(getStatus(res, 2, "已确认"));
      statuses.add(getStatus(res, 1, "未确认"));
      statuses.add(getStatus(res, 3, "结算中"));
      statuses.add(getStatus(res, 4, "已结算"));
      monthlyDetail.setIncomingStatuses(statuses);
      return monthlyDetail;
    }).flatMap(detail -> {
      // Ids are merged into a set, so an id listed in several groups is fetched only once.
      Set<Integer> ids = new HashSet<>();
      for (IncomingMonthlyStatus status : detail.getIncomingStatuses()) {
        ids.addAll(status.getIds());
      }
      return queryByIds(ids).map(summaries -> {
        // Each group's incomings follow the order of that group's own id list, not the order in
        // which queryByIds returns them.
        Map<Integer, Incoming> idSummaryMap = CollectionUtils.toMap(summaries, Incoming::getId);
        for (IncomingMonthlyStatus status : detail.getIncomingStatuses()) {
          List<Incoming> incomings = new LinkedList<>();
          for (Integer id : status.getIds()) {
            incomings.add(idSummaryMap.get(id));
          }
          status.setIncomings(incomings);
        }
        return detail;
      });
    });
  }

  /**
   * Converts the row at position into an IncomingMonthlyStatus and attaches the given title.
   */
  private IncomingMonthlyStatus getStatus(List<JSONObject> res, int position, String title) {
    IncomingMonthlyStatus status = res.get(position).toJavaObject(IncomingMonthlyStatus.class);
    status.setTitle(title);
    return status;
  }

  /**
   * 确认进账
   *
   * @param incomeId
   * @return
   */
  public Flowable<Incoming> confirmStatus(Integer incomeId, Integer status) {
    Incoming incoming = new Incoming();
    incoming.setId(incomeId);
    incoming.setConfirmStatus(status);
    return mod(incoming);
  }

  /**
   * 确认批量进账
   *
   * @param incomeId
   * @return
   */
  public Flowable<Map<Long, Incoming>> confirmStatusBath(Collection<Integer> incomeId, Integer status) {
    // One Incoming is built per id, so a duplicate id in the collection yields a duplicate mod
    // request in the same batch.
    List<Incoming> incomings = new LinkedList<>();
    for (Integer id : incomeId) {
      Incoming incoming = new Incoming();
      incoming.setId(id);
      incoming.setConfirmStatus(status);
      incomings.add(incoming);
    }
    return modBatch(incomings);
  }

  /**
   * 提交反馈
   *
   * @param incomeId
   * @param feedback
   * @return
   */
  public Flowable<Incoming> feedback(Integer incomeId, String feedback) {
    Incoming incoming = new Incoming();
    incoming.setId(incomeId);
    incoming.setFeedback(feedback);
    return mod(incoming);
  }

  /**
   * 提交数据并返回
   *
   * @param incoming
   * @return
   */
  private Flowable<Incoming> mod(Incoming incoming) {
    // Builds a single ModRequest keyed by the record id and narrows the ModResponse to one
    // Incoming through subscriberFirstResult.
    return RxUtils.create(emitter -> {
      ModRequest modRequest = new ModRequest<>();
      modRequest.setId(incoming.getId());
      modRequest.setFields(wrap2Fields(incoming));
      RxUtils.subscriberFirstResult(emitter, new ModApi.Builder()
          .addRequest(modRequest)
          .setType(new TypeReference<ModResponse<Incoming>>() {
          })
          .execute(ModelType.multiPointDentistIncoming));
    });
  }

  /**
   * 提交数据并返回
   *
   * @param incomings
   * @return
   */
  private Flowable<Map<Long, Incoming>> modBatch(Collection<Incoming> incomings) {
    return RxUtils.create(emitter -> {
      // All requests are added to one builder, so the whole batch goes out in a single execute
      // call; an empty collection executes with no requests.
      ModApi.Builder<Incoming> modApi = new ModApi.Builder<>();
      for (Incoming incoming : incomings) {
        ModRequest modRequest = new ModRequest<>();
        modRequest.setId(incoming.getId());
        modRequest.setFields(wrap2Fields(incoming));
        modApi.addRequest(modRequest);
      }
      RxUtils.subscriberResult(emitter, modApi.setType(new TypeReference<ModResponse<Incoming>>() {
      }).execute(ModelType.multiPointDentistIncoming));
    });
  }

  /**
   * Both keys are always put, so the field the caller did not set is sent as null alongside the
   * one it did. Every other Incoming property is left out of the update.
   */
  private Map<MultiPointDentistIncomingTypeField, Object> wrap2Fields(Incoming incoming) {
    Map<MultiPointDentistIncomingTypeField, Object> fields = new HashMap<>();
    fields.put(MultiPointDentistIncomingTypeField.confirmStatus, incoming.getConfirmStatus());
    fields.put(MultiPointDentistIncomingTypeField.feedback, incoming.getFeedback());
    return fields;
  }


}
