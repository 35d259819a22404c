/*
 * Answers a list of keyed queries with values about the app and the current account. queryMemory
 * turns each requested key into a MemoryData entry on an RxJava io thread and fills it through a
 * switch over five known keys. It then delivers the whole list once to the subscriber on the
 * Android main thread before completing. Every lookup reads the account store again through the
 * application context, so nothing is cached here.
 */
package com.brirevan.h5.util;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;
import com.brirevan.watch.view.h5.handler.MemoryData;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des 数据读取提供者
 */

public class MemoryProvider {

    private static final String TAG = "MemoryProvider";

    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_WATCH_ID = "watchId";
    private static final String KEY_MOBILE_ID = "mobileId";
    private static final String KEY_BIND_NUMBER = "bindNumber";
    private static final String KEY_INNER_MODEL = "innerModel";


    /**
     * Uses the holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees a single instance even when threads race.
     */
    private static class InstanceHolder{
        private static final MemoryProvider INSTANCE = new MemoryProvider();
    }
    public static MemoryProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private MemoryProvider() {
    }

    /**
     * Entries keep the order of keys, and duplicate keys each get their own entry; an empty list
     * yields an empty result. The subscriber sees exactly one onNext, followed by onCompleted.
     */
    public void queryMemory(final List<String> keys , Subscriber<List<MemoryData>> subscriber){
        Observable.create(new Observable.OnSubscribe<List<MemoryData>>() {
            @Override
            public void call(Subscriber<? super List<MemoryData>> subscriber) {
                List<MemoryData> datas = new ArrayList<>();
                for(String key :keys){
                    MemoryData data = new MemoryData();
                    data.setKey(key);
                    fillValue(data);
                    datas.add(data);
                }
                subscriber.onNext(datas);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Unknown keys are logged and left without a value rather than failing the whole query.
     */
    private void fillValue(MemoryData data){
        switch (data.getKey()){
            case KEY_WATCH_ID:
                data.setValue(getWatchId());
                break;
            case KEY_MOBILE_ID:
                data.setValue(getMobileId());
                break;
            case KEY_BIND_NUMBER:
                data.setValue(getBindNumber());
                break;
            case KEY_APP_VERSION:
                data.setValue(getAppVersion());
                break;
            case KEY_INNER_MODEL:
                data.setValue(getInnerModel());
                break;
            default:
                LogUtil.w(TAG,"not contain this key:"+data.getKey());
                break;
        }
    }


    /**
     * Each account getter returns null when there is no current watch or mobile account, so that
     * entry's value is null.
     */
    private String getBindNumber(){
        WatchAccount account = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        return account == null ? null : account.getBindNumber();
    }

    private String getAppVersion(){
        return VersionUtil.getFormatVersionName();
    }

    private String getMobileId(){
        MobileAccount account = AccountInfoApi.getMobileAccount(Router.getApplicationContext());
        return account == null ? null : account.getMobileId();
    }

    private String getWatchId(){
        WatchAccount account = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        return account == null ? null :account.getWatchId();
    }

    private String getInnerModel(){
        WatchAccount account = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        return account == null? null:account.getInnerModel();
    }

}
