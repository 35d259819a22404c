/*
 * Resolves named values the H5 page may ask for from account and state stores: the current watch
 * id, mobile id, bind number, app version name and watch inner model. getMemoryData wraps the
 * lookup in an Observable that builds one MemoryData per key on the IO scheduler. It delivers the
 * whole list once to the caller's Subscriber on the main thread. parseData maps each key to its
 * getter, and each getter queries its store afresh, so values reflect the state at lookup time.
 */
package com.brirevan.watch.view.h5.handler.memory;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.h5.handler.MemoryData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 该类用于提供H5所需的内存数据
 *
 */
public class MemoryProvider {

    private static final String TAG = "MemoryProvider";

    /**
     * Key names the page must send exactly; matching in parseData is case-sensitive string
     * equality.
     */
    private static final String KEY_WATCH_ID = "watchId";
    private static final String KEY_MOBILE_ID = "mobileId";
    private static final String KEY_BIND_NUMBER = "bindNumber";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_INNER_MODEL = "innerModel";

    /**
     * The holder class is initialised only on first call, and JVM class initialisation makes
     * creating the single instance thread-safe.
     */
    public static MemoryProvider getProvider() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final MemoryProvider INSTANCE = new MemoryProvider();
    }

    private MemoryProvider() {

    }

    public void getMemoryData(final List<String> keyList, Subscriber<List<MemoryData>> subscriber) {
        Observable.create(new Observable.OnSubscribe<List<MemoryData>>() {

            @Override
            public void call(Subscriber<? super List<MemoryData>> subscriber) {
                // Output keeps the input order and length: duplicates produce duplicate entries
                // and unknown keys produce entries whose value stays unset.
                List<MemoryData> list = new ArrayList<>();
                for(String key: keyList) {
                    MemoryData memoryData = new MemoryData();
                    memoryData.setKey(key);

                    parseData(memoryData);
                    list.add(memoryData);
                }

                // Emits a single list followed by completion; an exception thrown inside the loop
                // above, such as one from a null key, is routed by RxJava to the subscriber's
                // onError instead.
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber);
    }

    /**
     * A key with no matching case only logs a warning and leaves the value unset; a null key makes
     * the string switch throw NullPointerException.
     */
    private void parseData(MemoryData memoryData) {
        switch (memoryData.getKey()) {
            case KEY_WATCH_ID:
                memoryData.setValue(getWatchId());
                break;
            case KEY_MOBILE_ID:
                memoryData.setValue(getMobileId());
                break;
            case KEY_BIND_NUMBER:
                memoryData.setValue(getBindNumber());
                break;
            case KEY_APP_VERSION:
                memoryData.setValue(getAppVersion());
                break;
            case KEY_INNER_MODEL:
                memoryData.setValue(getInnerModel());
                break;
            default:
                LogUtil.w(TAG, "not contain this key:" + memoryData.getKey());
        }
    }

    /**
     * 获取bindNumber
     *
     * @return bindNumber
     */
    private String getBindNumber() {
        return AccountUtil.getBindNumber(XtcApplication.getContext());
    }

    /**
     * 获取版本名
     *
     * @return 版本名
     */
    private String getAppVersion() {
        return VersionUtil.getVersionName("4.4.5");
    }

    /**
     * 拿到当前登录的手机id
     *
     * @return mobileId
     */
    private String getMobileId() {
        MobileAccountDao accountDao = new MobileAccountDao(XtcApplication.getContext());
        // Returns the id of whichever account the DAO finds for status 1, or null when none is
        // found.
        MobileAccount account = accountDao.queryByLoginStatus(1);
        return account == null ? null : account.getMobileId();
    }

    /**
     * 返回当前watchId
     *
     * @return watchId
     */
    private String getWatchId() {
        // Null when StateManager has no current watch, so watchId comes back as null instead of
        // failing.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        return watchAccount == null ? null : watchAccount.getWatchId();
    }

    /**
     * 返回当前手表型号innerModel
     *
     * @return innerModel
     */
    private String getInnerModel() {
        // Looks up the current watch again rather than sharing the result with getWatchId, so both
        // keys in one request read the state separately.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        return watchAccount == null ? null : watchAccount.getInnerModel();
    }

}
