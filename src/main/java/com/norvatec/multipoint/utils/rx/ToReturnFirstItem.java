/*
 * Maps each upstream item to a single element. A Collection gives its first element, a Map gives
 * its first value, and anything else passes through unchanged. An empty Collection or Map ends the
 * stream with RxException.createNullException. R is reached by an unchecked cast, so it must match
 * the type the item actually holds.
 */
package com.norvatec.multipoint.utils.rx;

import com.norvatec.multipoint.utils.CollectionUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.Map;

import org.reactivestreams.Publisher;

public class ToReturnFirstItem<T, R> implements FlowableTransformer<T, R> {
    @Override
    public Publisher<R> apply(Flowable<T> upstream) {
        return upstream.map(new Function<T, R>() {
            @Override
            public R apply(T t) throws Exception {
                if (t instanceof Collection) {
                    Collection c = (Collection) t;
                    if (CollectionUtils.isEmpty(c)) {
                        throw RxException.createNullException();
                    }
                    return (R) c.iterator().next();
                } else if (t instanceof Map) {
                    Map c = (Map) t;
                    if (CollectionUtils.isEmpty(c)) {
                        throw RxException.createNullException();
                    }
                    // For a Map this takes the first value in its iteration order, not the first
                    // key.
                    return (R) c.values().iterator().next();
                }
                return (R) t;
            }
        });
    }
}
