package com.norvatec.multipoint.utils.rx;

import com.norvatec.multipoint.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus. Events reach only subscribers present when they are posted. Subscriptions
 * registered for an owner are disposed together by unregister(owner), which
 * BasePresenter.onDestroy calls.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(RxEvent event) {
        bus.onNext(event);
    }

    /**
     * Events of eventType (and its subclasses), delivered on the posting thread unless the caller
     * picks schedulers.
     */
    public <T> Flowable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public synchronized void register(Object subscriber, Disposable disposable) {
        CompositeDisposable composite = subscriptions.get(subscriber);
        if (composite == null) {
            composite = new CompositeDisposable();
            subscriptions.put(subscriber, composite);
        }
        composite.add(disposable);
    }

    /**
     * Delivers eventType to onNext on the main thread; an error thrown by onNext is logged and ends
     * this subscription.
     */
    public <T> void register(Object subscriber, Class<T> eventType, Consumer<T> onNext) {
        register(subscriber, toObservable(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> LogUtils.e(e.getMessage(), e)));
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable composite = subscriptions.remove(subscriber);
        if (composite != null) {
            composite.dispose();
        }
    }

    /**
     * Base class of every event posted on the bus.
     */
    public static class RxEvent {
    }
}
