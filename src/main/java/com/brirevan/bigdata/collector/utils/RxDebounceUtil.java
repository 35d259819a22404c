/*
 * Routes values through per-tag debounced RxJava streams held by one shared singleton. Registering
 * a tag subscribes the caller's Subscriber at once, which stores the stream's emitter in the
 * shared map under that tag. start() pushes values into that emitter, and the subscriber gets only
 * the last value of each burst. remove() completes the stream and frees the tag, so start() must
 * follow registration and precede removal.
 */
package com.brirevan.bigdata.collector.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RxDebounceUtil {

    private static final String TAG = "RxDebounceUtil";
    /**
     * Maps each tag to the upstream emitter captured at subscription; an entry exists only while
     * that stream is registered.
     */
    private ConcurrentHashMap<String , Subscriber<Object>> mSubscriberList = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final RxDebounceUtil INSTANCE = new RxDebounceUtil();
    }

    private RxDebounceUtil(){
    }

    public static RxDebounceUtil getInstance(){
        return RxDebounceUtil.SingletonHolder.INSTANCE;
    }

    /**
     * Registering a tag that already has an entry does nothing, so a second Subscriber for the
     * same tag is ignored. Delivery runs on the debounce timer's scheduler, which is RxJava's
     * computation scheduler by default.
     */
    public RxDebounceUtil debounce(@NonNull final String tag, long time, TimeUnit timeUnit, Subscriber subscriber){
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG,"tag is null");
            return this;
        }
        if(mSubscriberList.get(tag) == null){
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    // Keep the emitter so start() can push values into the debounced stream
                    mSubscriberList.put(tag, subscriber);
                }
            }).debounce(time, timeUnit).subscribe(subscriber);
        }
        return RxDebounceUtil.SingletonHolder.INSTANCE;
    }

    /**
     * Same as debounce(), but observeOn moves the subscriber's callbacks to the io scheduler.
     */
    public RxDebounceUtil debounceAsync(@NonNull final String tag, long time, TimeUnit timeUnit, Subscriber subscriber){
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG,"tag is null");
            return this;
        }
        if(mSubscriberList.get(tag) == null){
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    mSubscriberList.put(tag, subscriber);
                }
            })
            .debounce(time, timeUnit)
            .observeOn(Schedulers.io())
            .subscribe(subscriber);
        }
        return RxDebounceUtil.SingletonHolder.INSTANCE;
    }

    /**
     * Values for unregistered tags are dropped. With 300 ms, calls at 0, 100 and 200 ms deliver
     * only the 200 ms value, at about 500 ms.
     */
    public void start(String tag, Object t){
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG,"tag is null");
            return;
        }
        if(mSubscriberList == null || mSubscriberList.size() <= 0){
            LogUtil.w(TAG,"mSubscriberList == null || mSubscriberList.size() <= 0");
            return;
        }
        Subscriber<Object> subscriber = mSubscriberList.get(tag);
        if (subscriber != null) {
            subscriber.onNext(t);
        }
    }

    /**
     * Completing the emitter makes debounce emit any pending value at once, then complete.
     * Removing the entry lets the tag be registered again.
     */
    public void remove(String tag){
        if(mSubscriberList == null || mSubscriberList.size() <= 0){
            LogUtil.w(TAG,"mSubscriberList == null || mSubscriberList.size() <= 0");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG,"tag is null");
            return;
        }

        Subscriber<Object> subscriber = mSubscriberList.get(tag);
        if (subscriber != null) {
            subscriber.onCompleted();
        }
        LogUtil.d(TAG,"mSubscriberList remove tag");
        mSubscriberList.remove(tag);
    }

}
