/*
 * Turns database change callbacks into an RxJava stream of one class. Each subscription registers
 * its own DaoListener with DaoObserver and forwards every changed object to the emitter. The
 * listener is unregistered when the subscription is cancelled. ofType then drops objects that are
 * not of the requested class.
 */
package com.brirevan.wechat.observe;

import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * [监听数据库变化]
 */

public class DatabaseObservable {
    private DatabaseObservable() {
    }

    public static <T> Observable<T> observeTable(final Class<T> clazz) {
        return Observable.create(new Action1<Emitter<T>>() {
            @Override
            public void call(Emitter<T> emitter) {
                bindEmitter(emitter);
            }

            public void bindEmitter(final Emitter<T> emitter) {
                final DaoListener listener = new DaoListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onDataChanged(Object data) {
                        // The cast is unchecked and erased, so nothing fails here; ofType below
                        // does the real filtering.
                        emitter.onNext((T) data);
                    }
                };
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        DaoObserver.unRegist(listener);
                    }
                });
                // The cancellation is set before registering, so unsubscribing always removes this
                // listener.
                DaoObserver.regist(listener);
            }
        }, Emitter.BackpressureMode.BUFFER).ofType(clazz);
    }
}
