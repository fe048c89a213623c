/*
 * Fetches the work-clinic records of one dentist and passes the clinics inside them to
 * DentistWorkClinicView. The constructor subscribes to WorkClinicModEvent on the shared RxBus, so
 * each such event runs loadData again. That subscription is registered with RxBus under this
 * presenter. loadData keeps its own subscription through BasePresenter.addSubscription, and a
 * failure reaches the view as the message built by RxException.
 */
package com.norvatec.multipoint.ui.dentist.workclinic;

import com.norvatec.multipoint.data.WorkClinicRepository;
import com.norvatec.multipoint.data.bean.WorkClinic;
import com.norvatec.multipoint.event.WorkClinicModEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DentistWorkClinicPresenter extends BasePresenter {
    private final DentistWorkClinicView mView;
    private final WorkClinicRepository mWorkClinicRepository;
    private Integer dentistId;

    public DentistWorkClinicPresenter(DentistWorkClinicView view, Integer dentistId) {
        mView = view;
        this.dentistId = dentistId;
        this.mWorkClinicRepository = new WorkClinicRepository();
        Disposable subscribe = RxBus.getDefault().toObservable(WorkClinicModEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> loadData());

        RxBus.getDefault().register(this, subscribe);
    }

    public void loadData() {
        addSubscription(mWorkClinicRepository.queryDentist(dentistId)
                .map(workClinicList -> CollectionUtils.map(workClinicList, WorkClinic::getClinic))
                .compose(new AsynThread<>())
                .subscribe(clinicList -> mView.setData(clinicList)
                        , t -> mView.showError(RxException.create(t).getMessage())));
    }
}
