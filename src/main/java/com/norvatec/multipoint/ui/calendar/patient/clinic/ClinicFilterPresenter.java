/*
 * Loads the clinic list from the repository and the saved filter selection side by side, joins
 * them, and hands them to the view. commit turns the chosen ids back into Clinic objects, stores
 * them as JSON, posts a ClinicFilterEvent and closes the view. allClinics is written by query and
 * read by commit, so commit only finds clinics after query has delivered.
 */
package com.norvatec.multipoint.ui.calendar.patient.clinic;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.common.config.AccountConfig;
import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.event.ClinicFilterEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ClinicFilterPresenter extends BasePresenter {

    private final ClinicRepository mClinicRepository;
    private final ClinicFilterView mView;
    private List<Clinic> allClinics;

    ClinicFilterPresenter(ClinicFilterView view) {
        mView = view;
        mClinicRepository = new ClinicRepository();
    }

    void commit(Set<Long> selected) {
        addSubscription(RxUtils.create(emitter -> {
            Map<Long, Clinic> map = CollectionUtils.toMap(allClinics, Clinic::getId);
            List<Clinic> list = new LinkedList<>();
            // The ids are walked in the order of the given set, not the list order, and any id
            // missing from the loaded list is dropped.
            for (Long clinicId : selected) {
                Clinic clinic = map.get(clinicId);
                if (clinic == null) continue;
                list.add(clinic);
            }
            // Whole Clinic objects are saved, and query later reduces them back to their ids.
            AccountConfig.saveExtra(AccountConfig.Key.filter_clinic, JSONHelper.toJson(list));
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(new AsynThread<>()).subscribe(aBoolean -> {
            RxBus.getDefault().post(new ClinicFilterEvent());
            mView.toFinish();
        }));
    }

    void query() {
        // zip pairs the first emission of each source and emits only when both have emitted, so a
        // failure in either source goes to the error handler.
        addSubscription(Flowable.zip(mClinicRepository.querySummary(), RxUtils.create(emitter -> {
            // "[]" is the default when nothing is saved. A null parse result becomes an empty
            // selection on the next line. Saved clinics with ids 3 and 7 give the set {3, 7}.
            List<Clinic> list = JSONHelper.fromJsonSafe(AccountConfig.getString(AccountConfig.Key.filter_clinic, "[]"), new TypeReference<List<Clinic>>() {
            });
            emitter.onNext(CollectionUtils.mapToSet(list == null ? new LinkedList<>() : list, Clinic::getId));
            emitter.onComplete();
        }), PageData::new).compose(new AsynThread<>()).subscribe(pageData -> {
            allClinics = pageData.clinics;
            mView.setData(pageData.clinics, pageData.selected);
        }, throwable -> mView.showError(RxException.create(throwable).getMessage())));
    }

    /**
     * A holder that carries the zipped clinic list and selected ids to the subscriber as one
     * value.
     */
    private static class PageData {
        public PageData(List<Clinic> clinics, Set<Long> selected) {
            this.clinics = clinics;
            this.selected = selected;
        }

        List<Clinic> clinics;
        Set<Long> selected;
    }

}
