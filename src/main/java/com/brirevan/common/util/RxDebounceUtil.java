/*
 * A process-wide registry of debounced event channels, keyed by tag. debounce or debounceAsync
 * builds an Observable whose emitter is stored under the tag, and start pushes values into that
 * emitter. The debounce operator passes on a value only if no newer one arrives within the
 * timeout, delivering it on the main thread or an io thread. remove completes the channel and
 * drops the tag. A tag must be registered before start, because start on an unknown tag does
 * nothing, and a tag that is already registered keeps its first subscriber.
 */
package com.brirevan.common.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>Rx操作符Debounce封装类</p>
 */

public class RxDebounceUtil {
    private static final String TAG = "RxDebounceUtil";

    private RxDebounceUtil() {

    }

    public static RxDebounceUtil getInstance() {
        return RxDebounceUtil.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * Created once, on the first getInstance call, through class initialization of the holder.
         */
        private static final RxDebounceUtil INSTANCE = new RxDebounceUtil();
    }

    //按tag保存的事件发送者
    private ConcurrentHashMap<String,Subscriber<Object>> mSubscriberList
            = new ConcurrentHashMap<String,Subscriber<Object>>();

    /**
     * 按tag注册防抖订阅，结果在主线程回调
     * @param tag        标识
     * @param timeOut    防抖时长
     * @param unit       时间单位
     * @param subscriber 订阅者
     * @return this
     */
    public RxDebounceUtil debounce(@NonNull final String tag, long timeOut,
                                   TimeUnit unit, Subscriber subscriber) {
        if(TextUtils.isEmpty(tag)){
            LogUtil.w(TAG,"tag is null");
            return this;
        }
        synchronized (mSubscriberList){
            Subscriber<Object> share = mSubscriberList.get(tag);
            if(share == null){
                // Subscribing runs the OnSubscribe at once on this thread, so the emitter is in
                // the map before the lock is released; a second call with the same tag therefore
                // builds nothing, and its subscriber is never subscribed.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        mSubscriberList.put(tag,subscriber);
                    }
                }).debounce(timeOut,unit)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }
            return this;
        }
    }

    /**
     * 按tag注册防抖订阅，结果在io线程回调
     * @param tag        标识
     * @param timeOut    防抖时长
     * @param unit       时间单位
     * @param subscriber 订阅者
     * @return this
     */
    public RxDebounceUtil debounceAsync(@NonNull final String tag, long timeOut,
                                   TimeUnit unit, Subscriber subscriber) {
        if(TextUtils.isEmpty(tag)){
            LogUtil.w(TAG,"tag is null");
            return this;
        }
        synchronized (mSubscriberList){
            Subscriber<Object> share = mSubscriberList.get(tag);
            if(share == null){
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        mSubscriberList.put(tag,subscriber);
                    }
                }).debounce(timeOut,unit).observeOn(Schedulers.io()).subscribe(subscriber);
            }
            return this;
        }
    }

    public void start(String tag, Object obj){
        if(TextUtils.isEmpty(tag)){
            LogUtil.w(TAG,"tag is null");
            return;
        }
        if(mSubscriberList == null || mSubscriberList.size() <= 0){
            LogUtil.w(TAG,"mSubscriberList == null || mSubscriberList.size() <= 0");
            return;
        }
        Subscriber<Object> share = mSubscriberList.get(tag);
        if(share != null){
            // Each value restarts the debounce window; with a 300 ms timeout, values sent at 0,
            // 100 and 200 ms deliver only the last one, at about 500 ms.
            share.onNext(obj);
        }
    }
    public void remove(String tag){
        if(mSubscriberList == null || mSubscriberList.size() <= 0){
            LogUtil.w(TAG,"mSubscriberList == null || mSubscriberList.size() <= 0");
            return;
        }
        if(TextUtils.isEmpty(tag)){
            LogUtil.w(TAG,"tag is null");
            return;
        }
        Subscriber<Object> share = mSubscriberList.get(tag);
        if(share != null){
            // Completing the emitter makes debounce emit any value still waiting and then complete
            // the subscriber.
            share.onCompleted();

        }
        LogUtil.d(TAG,"mSubscriberList remove tag,"+tag);
        // The tag is removed even when no emitter was found, so a later debounce call can register
        // it afresh.
        mSubscriberList.remove(tag);
    }
}
