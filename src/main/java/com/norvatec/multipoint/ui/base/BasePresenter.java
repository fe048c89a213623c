/*
 * Gives presenters empty lifecycle hooks to override, plus a lazily created CompositeDisposable
 * that collects Rx subscriptions; onDestroy disposes them all and unregisters the presenter from
 * RxBus.
 */
package com.norvatec.multipoint.ui.base;

import com.norvatec.multipoint.utils.rx.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter {

    private CompositeDisposable mSubscriptions;

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        clearSubscriptions();
        RxBus.getDefault().unregister(this);
    }

    protected void clearSubscriptions() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * The container is created on the first add, so a presenter that never subscribes holds none
     * and clearSubscriptions does nothing.
     */
    public void addSubscription(Disposable s) {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeDisposable();
        }
        mSubscriptions.add(s);
    }
}
