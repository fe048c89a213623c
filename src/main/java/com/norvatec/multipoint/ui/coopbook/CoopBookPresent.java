/*
 * Loads and submits data for the cooperating room booking screen and reports back through
 * CoopBookView calls. init joins the disease catalogue with end-time schedules for the first slot
 * into one PageData, which later answers getDisease lookups. commit stores a new order and hands
 * it back with its server id, and updateCoopOrder refetches an order by id. Each call shows the
 * loading view first and hides it on both success and error.
 */
package com.norvatec.multipoint.ui.coopbook;

import com.norvatec.multipoint.data.CoopOrderRepository;
import com.norvatec.multipoint.data.DiseaseRepository;
import com.norvatec.multipoint.data.HouseScheduleRepository;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.Disease;
import com.norvatec.multipoint.data.bean.HouseEndSchedule;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CoopBookPresent extends BasePresenter {

    private final CoopBookView mView;
    private final DiseaseRepository mDiseaseRepository;
    private final CoopOrderRepository mCoopOrderRepository;
    private final HouseScheduleRepository mScheduleRepository;
    private PageData mPageData;

    public CoopBookPresent(CoopBookView view) {
        mView = view;
        mDiseaseRepository = new DiseaseRepository();
        mScheduleRepository = new HouseScheduleRepository();
        mCoopOrderRepository = new CoopOrderRepository();
    }

    /**
     * Queries by the room's clinic id, widened to long, and by the start slot's date and time.
     */
    private Flowable<LinkedHashMap<String, List<HouseEndSchedule>>> queryEnd(CoopOrder coopOrder, HouseSchedule startSchedule) {
        return mScheduleRepository.queryEnd(null, coopOrder.getCoopClinicRoom().getClinicId().longValue(), startSchedule.getDate(), startSchedule.getTime());
    }

    public void init(CoopOrder coopOrder, List<HouseSchedule> schedules) {
        mView.showLoading(null);
        // The first slot supplies the query start and the last slot the end time looked up in the
        // result, so the list must not be empty; a single slot serves as both.
        HouseSchedule startSchedule = schedules.get(0);
        HouseSchedule endSchedule = schedules.get(schedules.size() - 1);
        // zip waits for both queries and combines their results, so an error in either goes to the
        // error handler instead.
        addSubscription(Flowable.zip(mDiseaseRepository.query(), queryEnd(coopOrder, startSchedule),
                (diseases, scheduleEndMap) -> {
                    PageData pageData = new PageData();
                    // Only the "初诊" group is offered. If it is absent, firstVisit is null and the
                    // loop throws into the error handler.
                    LinkedHashMap<String, List<Disease>> firstVisit = diseases.get("初诊");
                    LinkedHashMap<String, List<String>> diseaseMap = new LinkedHashMap<>();
                    Map<String, Disease> dsMap = new HashMap<>();
                    for (Map.Entry<String, List<Disease>> entry : firstVisit.entrySet()) {
                        List<String> diseaseList = new LinkedList<>();
                        for (Disease disease : entry.getValue()) {
                            diseaseList.add(disease.getName());
                            // Keys join group and name with a dash, e.g. group "A" and disease "B"
                            // give "A-B", the text the activity shows after a pick.
                            dsMap.put(entry.getKey() + "-" + disease.getName(), disease);
                        }
                        diseaseMap.put(entry.getKey(), diseaseList);
                    }

                    pageData.diseasesMap = dsMap;
                    pageData.diseases = diseaseMap;

                    // The end slot's end time picks the list; if no entry has that key, the loop
                    // below throws and the error handler runs.
                    List<HouseEndSchedule> houseEndSchedules = scheduleEndMap.get(endSchedule.getEndTime());
                    String scheduleIds = null;
                    for (HouseEndSchedule scheduleEnd : houseEndSchedules) {
                        // When several entries match the room, the last one wins; with none,
                        // scheduleIds stays null.
                        if (scheduleEnd.getConsultingRoomId().equals(coopOrder.getCoopClinicRoom().getConsultingRoomId())) {
                            scheduleIds = scheduleEnd.getScheduleIds();
                        }
                    }
                    pageData.scheduleIds = scheduleIds;
                    return pageData;
                })
                .compose(new AsynThread<>())
                .subscribe(result -> {
                    mView.hideLoading();
                    // Stored only on success, so getDisease returns null until init has finished.
                    mPageData = result;
                    mView.setInitInfo(result.scheduleIds, result.diseases);
                }, throwable -> {
                    mView.hideLoading();
                    mView.showError(RxException.create(throwable).getMessage());
                })
        );
    }

    public void updateCoopOrder(Integer orderId) {
        mView.showLoading(null);
        addSubscription(mCoopOrderRepository.get(orderId)
                .compose(new AsynThread<>())
                .subscribe(order -> {
                    mView.hideLoading();
                    mView.updateCoopOrder(order);
                }, throwable -> {
                    mView.hideLoading();
                    mView.showError(RxException.create(throwable).getMessage());
                })
        );
    }

    public Disease getDisease(String name) {
        if (mPageData != null) {
            // Names outside the map also give null.
            return mPageData.diseasesMap.get(name);
        }
        return null;
    }

    public void commit(CoopOrder coopOrder) {
        mView.showLoading("提交中...");
        addSubscription(mCoopOrderRepository.add(coopOrder)
                .compose(new AsynThread<>())
                .subscribe(result -> {
                    // The id is copied onto the caller's own order object, which is then passed to
                    // toSuccess.
                    coopOrder.setId(result.getId());
                    mView.hideLoading();
                    mView.toSuccess(coopOrder);
                }, error -> {
                    mView.hideLoading();
                    mView.showError(RxException.create(error).getMessage());
                })
        );
    }

    /**
     * Holds init's combined result: the group-to-names map for the picker, the "group-name" lookup
     * map, and the room's schedule ids.
     */
    private class PageData {
        LinkedHashMap<String, List<String>> diseases;
        Map<String, Disease> diseasesMap;
        String scheduleIds;
    }
}
