/*
 * Resolves named pieces of app state for pages: the current watch id, the logged-in mobile account
 * id, the bind number and the formatted app version. query wraps a loop in an Observable that
 * builds one MemoryData per requested key, fills it through fillValue, and emits the whole list
 * once before completing. The caller's subscriber receives that list. A single shared instance is
 * created lazily through the holder class.
 */
package com.brirevan.watch.view.h5.handler;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 数据提供者
 */

public class MemoryProvider {

    /**
     * 应用版本号
     */
    private static final String KEY_APP_VERSION = "appVersion";
    /**
     * 绑定码
     */
    private static final String KEY_BIND_NUMBER = "bindNumber";
    /**
     * 当前用户id
     */
    private static final String KEY_MOBILE_ID = "mobileId";
    /**
     * 当前手表id
     */
    private static final String KEY_WATCH_ID = "watchId";
    private static final String TAG = "MemoryProvider";

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private MemoryProvider() {
    }

    public static MemoryProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void fillValue(MemoryData data) {
        // A null key throws NullPointerException at this switch, which fails the whole query. An
        // unknown key is only logged, and its value stays null.
        switch (data.getKey()) {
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
            default:
                LogUtil.d(TAG, "not contain this key:" + data.getKey());
                break;
        }
    }

    private String getBindNumber() {
        return AccountUtil.getBindNumber(XtcApplication.getContext());
    }

    private String getAppVersion() {
        // The version is a fixed literal passed through VersionUtil.formatVersion, not read from
        // the installed package.
        return VersionUtil.formatVersion("3.7.3.AP_Release_78");
    }

    private String getMobileId() {
        MobileAccountDao mobileAccountDao = new MobileAccountDao(XtcApplication.getContext());

        // Looks up the account with login status 1; if none is found, the returned id is null.
        MobileAccount mobileAccount = mobileAccountDao.queryByLoginStatus(1);

        return mobileAccount == null ? null : mobileAccount.getMobileId();
    }

    private String getWatchId() {
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(XtcApplication.getContext());
        // With no current watch, the id is null rather than an error.
        return watchAccount == null ? null : watchAccount.getWatchId();
    }

    public void query(final List<String> keys, Subscriber<List<MemoryData>> subscriber) {
        Observable.a(new Observable.OnSubscribe<List<MemoryData>>() {

            @Override
            public void call(Subscriber<? super List<MemoryData>> subscriber) {
                loadMemoryData(subscriber);
            }

            private void loadMemoryData(Subscriber<? super List<MemoryData>> subscriber) {
                List<MemoryData> list = new ArrayList<>();
                MemoryData memoryData;
                // Output keeps the order of the requested keys, one entry per key, duplicates
                // included.
                for (String key : keys) {
                    memoryData = new MemoryData();
                    memoryData.setKey(key);
                    fillValue(memoryData);
                    list.add(memoryData);
                }
                // The list is emitted once and then completion is signalled, so the subscriber
                // sees a single result.
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).d(Schedulers.e()).a(AndroidSchedulers.mainThread()).b(subscriber);

    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and once under the JVM's class initialisation rules.
     */
    private static class InstanceHolder {
        private static final MemoryProvider INSTANCE = new MemoryProvider();
    }

}
