/*
 * Implements DBLocationModel mostly by delegating: account lookups go to AccountInfoApi, dp
 * conversion to LocationViewController, and cache and network calls to the LocationService passed
 * into each method. The locate-command methods subscribe to the service's Rx observables and move
 * delivery to the Android main thread. They turn HttpSubscriber callbacks into
 * SendLocationCMDListener calls tagged with the caller's uid and send time. The variant without
 * actionType makes one fallback attempt through sendCmdByHttp before it reports a failure.
 */
package com.brirevan.location.view.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.view.controller.LocationViewController;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.model.DBLocationModel;
import com.brirevan.log.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class DBLocationModelImpl implements DBLocationModel {

    private static final String TAG = "DBLocationModelImpl";

    /**
     * Static factory that builds a new instance on every call; the class keeps no instance fields.
     */
    public static DBLocationModelImpl create() {
        return new DBLocationModelImpl();
    }

    @Override
    public int getDpData(Context context, int num) {
        return LocationViewController.getDpData(context, num);
    }

    @Override
    public WatchAccount getCurrentWatchAccount(Context context) {
        return AccountInfoApi.getCurrentWatch(context);
    }

    @Override
    public String getCurrentWatchInnerModel(WatchAccount watchAccount) {
        // Falls back to the fixed string "Y01" when the account is null or its inner model is null
        // or empty, so the result is never null.
        if (null != watchAccount && !TextUtils.isEmpty(watchAccount.getInnerModel())) {
            return watchAccount.getInnerModel();
        }
        return "Y01";
    }

    @Override
    public DBLocation getLocalLocationByService(LocationService locationService) {
        // The service is dereferenced with no check, so callers must pass a non-null
        // LocationService here and in the other service methods.
        return locationService.getLocalLocation();
    }

    @Override
    public DBLocationState getLocalLastStateByService(LocationService locationService, String watchId) {
        return locationService.getLocalLastState(watchId);
    }

    @Override
    public Subscription sendLocateCMD(final LocationService locationService
            , final String watchId, final String uid, final long sendCmdTime
            , final LocationHttpListener.SendLocationCMDListener sendLocationCMDListener) {
        // observeOn moves both onNext and onHttpError to the Android main thread, so listener
        // callbacks can update views directly.
        return locationService.sendLocateCMD(watchId, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "sendLocateCMD onHttpError: " + e + " codeWapper: " + codeWapper 
                                + "\n retry sendCmd, : uid: " + uid + "  watchId:" + watchId);
                        // The first failure is not reported to the listener; the call is tried
                        // once more through sendCmdByHttp, so the caller hears an error only if
                        // both attempts fail.
                        retrySendLocateCMD(locationService, sendLocationCMDListener, watchId, uid, sendCmdTime);
                    }

                    @Override
                    public void onNext(Object result) {
                        // uid and sendCmdTime are echoed back unchanged so the listener can match
                        // this result to the command it sent.
                        sendLocationCMDListener.onHttpSuccess(result, uid, sendCmdTime);
                    }
                });
    }

    private void retrySendLocateCMD(final LocationService locationService
            , final LocationHttpListener.SendLocationCMDListener sendCMDListener, final String watchId
            , final String uid, final long sendTime) {
        // This second attempt uses sendCmdByHttp rather than sendLocateCMD and is not retried
        // again, so its error goes straight to the listener.
        locationService.sendCmdByHttp(watchId, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "retrySendCmdByHttp onHttpError: " + e + " codeWapper: " + codeWapper);
                        sendCMDListener.onHttpError(e, codeWapper, uid, sendTime);
                    }

                    @Override
                    public void onNext(Object result) {
                        LogUtil.d(TAG, "retrySendCmdByHttp onNext: " + uid);
                        sendCMDListener.onHttpSuccess(result, uid, sendTime);
                    }
                });
    }

    @Override
    public void sendLocateCMD(final LocationService locationService
            , final String watchId, final String uid, final long sendCmdTime, final int actionType
            , final LocationHttpListener.SendLocationCMDListener sendLocationCMDListener) {
        // Same flow as the overload above, except that it passes actionType to the service and has
        // no fallback: the first error is reported directly, and no Subscription is returned for
        // cancelling.
        locationService.sendLocateCMD(watchId, uid, actionType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        sendLocationCMDListener.onHttpError(e, codeWapper, uid, sendCmdTime);
                    }

                    @Override
                    public void onNext(Object result) {
                        sendLocationCMDListener.onHttpSuccess(result, uid, sendCmdTime);
                    }
                });
    }

    @Override
    public DBLocation queryDBLocation(String watchId) {
        return null;
    }

    @Override
    public void getLastStateFromServer(LocationService locationService, final String watchId, final LocationHttpListener.GetLastStateFromServerListener getLastStateFromServerListener) {
        // Adapts the service's LocationFunListener.LocationHttpListener to the caller's listener
        // and adds the watchId, which the service callback does not carry.
        locationService.getLastStateFromServer(watchId, new LocationFunListener.LocationHttpListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i(TAG, "从服务器获取最后一次运动状态数据成功,数据 -->>" + result);
                getLastStateFromServerListener.onSuccessLastState(result, watchId);
            }

            @Override
            public void onFailure(CodeWapper codeWapper) {
                // codeWapper.code is read for the log, so this path needs a non-null CodeWapper
                // from the service.
                LogUtil.w(TAG, "从服务器获取最后一次运动状态数据失败,错误码 -->>" + codeWapper.code);
                getLastStateFromServerListener.onFailureLastState(codeWapper, watchId);
            }
        });
    }

    private Observable<?> buildRetryHandler(Observable<? extends Throwable> errors) {
        Observable<?> retryObservable = errors.zipWith(Observable.range(1, 3), new Func2<Object, Object, Integer>() {
            @Override
            public Integer call(Object throwable, Object attempt) {
                return countRetryAttempt((Throwable) throwable, (Integer) attempt);
            }

            /**
             * 记录重试次数与异常，并返回重试次数
             */
            public Integer countRetryAttempt(Throwable throwable, Integer attempt) {
                LogUtil.i(TAG, "SendLocationCMD开始重试！Count -->>" + attempt + "异常 -->>" + throwable.toString());
                return attempt;
            }
        }).flatMap(new Func1<Object, Observable<? extends Long>>() {
            @Override
            public Observable<? extends Long> call(final Object attempt) {
                return createRetryDelay((Integer) attempt);
            }

            /**
             * 创建一次重试延时
             */
            public Observable<? extends Long> createRetryDelay(Integer attempt) {
                //计算延迟重试时间
                long delay = (long) Math.pow(2.0, attempt.intValue());
                //每次重试的间隔时间都是两倍增长
                return Observable.timer(delay, TimeUnit.SECONDS);
            }
        });
        return retryObservable;
    }

}
