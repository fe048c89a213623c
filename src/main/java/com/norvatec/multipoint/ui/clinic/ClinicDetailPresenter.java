/*
 * Supplies ClinicDetailView with one clinic, either given directly or fetched by id through
 * ClinicRepository, and keeps it for later clicks. The id path ends in load(Clinic), so on both
 * paths mClinic is stored before the view is updated.
 */
package com.norvatec.multipoint.ui.clinic;

import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

public class ClinicDetailPresenter extends BasePresenter {
    private ClinicDetailView mView;

    private ClinicRepository mRepository;

    /**
     * Null until a load finishes; getClinic returns it as it is.
     */
    private Clinic mClinic;

    public ClinicDetailPresenter(ClinicDetailView view) {
        mView = view;
        mRepository = new ClinicRepository();
    }

    public void load(Clinic clinic) {
        mClinic = clinic;
        mView.setCloudClinic(clinic);
    }

    public void load(Long cloudClinicId) {
        // On success the fetched clinic goes through load(Clinic); on failure RxException's
        // message goes to showError. The subscription is passed to addSubscription.
        addSubscription(mRepository.get(cloudClinicId).compose(new AsynThread<Clinic>())
                .subscribe(this::load, throwable -> mView.showError(RxException.create(throwable).getMessage())));
    }

    public Clinic getClinic() {
        return mClinic;
    }
}
