/*
 * Adapts blocking calls and service responses to RxJava Flowables. create and createDataBase build
 * Flowables that buffer items when the subscriber is slow. The subscriberResult and
 * subscriberFirstResult overloads are called inside such a Flowable's subscribe body, and each
 * turns a response's status into onNext, onError and onComplete on the given emitter. For query,
 * count, add, modify and delete responses, status 200 emits data only, 400 emits an error only,
 * and any other status emits data followed by an error. UcResponse uses 0 and 1 in the same roles.
 * MapTo is a list-mapping Function for use with map.
 */
package com.norvatec.multipoint.utils.rx;

import com.norvatec.multipoint.sal.thor.api.AddResponse;
import com.norvatec.multipoint.sal.thor.api.CountResponse;
import com.norvatec.multipoint.sal.thor.api.DelResponse;
import com.norvatec.multipoint.sal.thor.api.ModResponse;
import com.norvatec.multipoint.sal.thor.api.QueryCommonResponse;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.uc.UcResponse;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.LogUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RxUtils {

    /**
     * onSubscribe may throw. RxException.create wraps the exception and it is sent as onError. If
     * the subscriber has already cancelled, the exception is only logged, since onError would
     * reach no one.
     */
    public static <T> Flowable<T> create(FlowableOnSubscribe<T> onSubscribe) {
        return Flowable.create(emitter -> {
            try {
                onSubscribe.subscribe(emitter);
            } catch (Exception e) {
                if (emitter.isCancelled()) {
                    LogUtils.e(e.getMessage(), e);
                } else {
                    emitter.onError(RxException.create(e));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Runs the blocking call once per subscription, emits its single result, then completes. An
     * exception from subscribe is not caught here; Flowable.create routes it to onError. A null
     * result also ends as an error, because RxJava 2 rejects null items.
     */
    public static <T> Flowable<T> createDataBase(OnDataSubscribe<T> onDataSubscribe) {

        return Flowable.create(sub -> {
            sub.onNext(onDataSubscribe.subscribe());
            sub.onComplete();

        }, BackpressureStrategy.BUFFER);
    }



    public interface OnDataSubscribe<T> {

        T subscribe() throws Exception;

    }

    /**
     * Example for status 500: the list from getData is emitted, then the error from getError.
     * Status 400 skips the list.
     */
    public static <T> void subscriberResult(FlowableEmitter<List<T>> subscriber, QueryResponse<T> result) {
        if ( result.getStatus() != 400)
            subscriber.onNext(result.getData());
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }

    public static <T> void subscriberResult(FlowableEmitter<T> subscriber, QueryCommonResponse<T> result) {
        if ( result.getStatus() != 400)
            subscriber.onNext(result.getData());
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }

    /**
     * Emits the count as a single Long. The type parameter T plays no part in this overload.
     */
    public static <T> void subscriberResult(FlowableEmitter<Long> subscriber, CountResponse result) {
        if ( result.getStatus() != 400)
            subscriber.onNext(result.getData());
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }

    /**
     * Copies the delete result map's Long keys into a list, in the map's iteration order, and
     * emits that list as one item.
     */
    public static void subscriberResult(FlowableEmitter<List<Long>> subscriber, DelResponse result) {
        if ( result.getStatus() != 400) {
            ArrayList<Long> list = new ArrayList<>();
            list.addAll(result.getData().keySet());
            subscriber.onNext(list);
        }
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }

    /**
     * Status 0 emits data only, and 1 emits only a UC error built from the error code and message.
     * Any other status emits both, data first.
     */
    public static <T> void subscriberResult(FlowableEmitter<T> subscriber, UcResponse<T> response) {
        if (response.getStatus() != 1) {
            subscriber.onNext(response.getData());
        }
        if (response.getStatus() != 0) {
            subscriber.onError(RxException.createUCException(response.getErrorCode(), response.getErrorMsg()));
        }
        subscriber.onComplete();
    }

    /**
     * Emits only element 0 of the query list. A null or empty list gives
     * RxException.createNullException in place of an item.
     */
    public static <T> void subscriberFirstResult(FlowableEmitter<T> subscriber, QueryResponse<T> result) {
        if ( result.getStatus() != 400) {
            if (CollectionUtils.isEmpty(result.getData()))
                subscriber.onError(RxException.createNullException());
            else
                subscriber.onNext(result.getData().get(0));
        }
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }

        subscriber.onComplete();
    }

    /**
     * Emits the first key of the delete result map, which depends on the map's iteration order. An
     * empty map gives an RxException with code 0 and a fixed failure message.
     */
    public static void subscriberFirstResult(FlowableEmitter<? super Long> subscriber, DelResponse result) {
        if ( result.getStatus() != 400) {
            if (CollectionUtils.isEmpty(result.getData()))
                subscriber.onError(new RxException(0, "删除失败!"));
            else
                subscriber.onNext(result.getData().keySet().iterator().next());
        }
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }

    /**
     * Emits the whole id-to-item map from an add. An empty map is reported as an RxException with
     * code 0.
     */
    public static <T> void subscriberResult(FlowableEmitter <Map<Long, T>> subscriber,
                                            AddResponse <T> result) {
        if ( result.getStatus() != 400) {
            if (CollectionUtils.isEmpty(result.getData()))
                subscriber.onError(new RxException(0, "添加失败!"));
            else
                subscriber.onNext(result.getData());
        }
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }


    /**
     * Same flow as the add overload: the id-to-item map from a modify is emitted whole, and an
     * empty map becomes a code-0 RxException.
     */
    public static <T> void subscriberResult(FlowableEmitter <Map<Long, T>> subscriber,
                                            ModResponse <T> result) {
        if ( result.getStatus() != 400) {
            if (CollectionUtils.isEmpty(result.getData()))
                subscriber.onError(new RxException(0, "修改失败!"));
            else
                subscriber.onNext(result.getData());
        }
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }

    /**
     * Emits only the first value of the add map, in its iteration order, not the map itself.
     */
    public static <T> void subscriberFirstResult(FlowableEmitter<T> subscriber, AddResponse<T> result) {
        if ( result.getStatus() != 400) {
            if (CollectionUtils.isEmpty(result.getData()))
                subscriber.onError(new RxException(0, "添加失败!"));
            else
                subscriber.onNext(result.getData().values().iterator().next());
        }
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }

    public static <T> void subscriberFirstResult(FlowableEmitter<T> subscriber, ModResponse<T> result) {
        if ( result.getStatus() != 400) {
            if (CollectionUtils.isEmpty(result.getData()))
                subscriber.onError(new RxException(0, "修改失败!"));
            else
                subscriber.onNext(result.getData().values().iterator().next());
        }
        if (result.getStatus() != 200) {
            subscriber.onError(RxException.create(result.getError()));
        }
        subscriber.onComplete();
    }

    /**
     * Returns the value at once when it is non-null. Otherwise it falls back to the given
     * Flowable, subscribed on the IO scheduler.
     */
    private <T> Flowable<T> ifNullFlowable(T t, Flowable<T> flowable) {
        if (t != null) {
            return Flowable.just(t);
        }

        return flowable.subscribeOn(Schedulers.io());
    }

    /**
     * Maps a list element by element through action. A null input list yields an empty list, and
     * null results are dropped, so the output can be shorter than the input. Example: [a, b, c]
     * with action(b) == null gives [A, C].
     */
    public static abstract class MapTo<T, R> implements Function<List<T>, List<R>> {
        @Override
        public List<R> apply(List<T> ls) throws Exception {
            List<R> list = new LinkedList<>();
            if (ls == null) {
                return list;
            }
            for (T elem : ls) {
                R r = action(elem);
                if (r != null) {
                    list.add(r);
                }
            }
            return list;
        }

        public abstract R action(T t);
    }
}
