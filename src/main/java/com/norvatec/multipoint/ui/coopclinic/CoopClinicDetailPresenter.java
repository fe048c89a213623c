/*
 * Holds the clinic shown on the detail screen and runs its two network calls through AsynThread,
 * reporting back through CoopClinicDetailView. load(Long) fetches the clinic and passes it to
 * load(Clinic), which stores it for getClinic and then pushes it to the view.
 * goToBookWithCheckMerchantInfo wraps the merchant-record query in a loading dialog.
 */
package com.norvatec.multipoint.ui.coopclinic;

import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.DentistMerchantInfoRepository;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

public class CoopClinicDetailPresenter extends BasePresenter {

    private Clinic mClinic;

    private ClinicRepository mRepository;

    private CoopClinicDetailView mView;

    private DentistMerchantInfoRepository mDentistMerchantInfoRepository;

    public CoopClinicDetailPresenter(CoopClinicDetailView view) {
        mView = view;
        mRepository = new ClinicRepository();
        mDentistMerchantInfoRepository = new DentistMerchantInfoRepository();
    }

    public void load(Clinic cloudClinic) {
        // Stored before the view is updated, so the booking buttons set up there find it through
        // getClinic.
        mClinic = cloudClinic;
        mView.setCloudClinic(cloudClinic);
    }

    public void load(Long cloudClinicId) {
        // On failure only an error is shown; mClinic stays null and setCloudClinic is never
        // called.
        addSubscription(mRepository.get(cloudClinicId)
                .compose(new AsynThread<>())
                .subscribe(this::load, throwable -> mView.showError(RxException.create(throwable).getMessage())));
    }

    public void goToBookWithCheckMerchantInfo(Integer dentistId, CoopClinicRoom coopClinicRoom) {
        mView.showLoading(null);
        addSubscription(mDentistMerchantInfoRepository.queryByDentistId(dentistId)
                .compose(new AsynThread<>())
                .subscribe(dentistMerchantInfos -> {
                    // Both outcomes hide the loading first, so the dialog closes whether the query
                    // succeeds or fails.
                    mView.hideLoading();
                    mView.GoToBookWithCheckMerchantInfo(dentistMerchantInfos, coopClinicRoom);
                }, throwable -> {
                    mView.hideLoading();
                    mView.showError(RxException.create(throwable).getMessage());
                }));
    }

    public Clinic getClinic() {
        return mClinic;
    }
}
