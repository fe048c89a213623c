/*
 * Loads the clinic summary list from ClinicRepository and hands it to the view, or hands over an
 * error message. The constructor also subscribes to WorkClinicModEvent on the RxBus, so any change
 * to a clinic posted elsewhere reloads the list.
 */
package com.norvatec.multipoint.ui.book.clinicselect;

import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.event.WorkClinicModEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ClinicSelectPresenter extends BasePresenter {
    private final ClinicSelectView mView;
    private final ClinicRepository mWorkClinicRepository;

    public ClinicSelectPresenter(ClinicSelectView view) {
        mView = view;
        mWorkClinicRepository = new ClinicRepository();

        // Each event calls loadData again on the main thread. The disposable is registered with
        // RxBus under this presenter, so the bus can release it by that key.
        Disposable disposable = RxBus.getDefault().toObservable(WorkClinicModEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> loadData()
                );
        RxBus.getDefault().register(this, disposable);
    }

    public void loadData() {
        // The subscription goes through addSubscription so the base presenter holds it. Any error
        // is turned into a message by RxException and shown by the view.
        addSubscription(
                mWorkClinicRepository.querySummary(1)
                        .compose(new AsynThread<>())
                        .subscribe(clinics -> mView.setData(clinics),
                                throwable -> mView.showError(RxException.create(throwable).getMessage())
                        )
        );
    }
}
