/*
 * Keeps an estimate of server time: init asks the server for its clock once, and getCurrentDate
 * adds the time elapsed on the monotonic elapsedRealtime clock since a baseline to a stored start
 * date. Until a server answer arrives, resetBaseline makes the device's own wall clock the start
 * date. The static flags isSuccess and isRequesting stop a second request while one is pending or
 * after one succeeded. The response callback runs on the Android main thread and replaces both
 * baseline values.
 */
package com.brirevan.system.time;

import android.content.Context;
import android.os.SystemClock;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.system.net.ServerTimeHttpServiceProxy;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

public class SystemTimeControl {

    private static final String TAG = "SystemTimeControl";

    /*服务器时间获取状态*/
    private static boolean isSuccess = false;    /*获取远程Server时间成功*/
    private static boolean isRequesting = false; /*是否请求中*/

    /*初始时间*/
    private static Date initDate;
    /*请求处理时间*/
    private static long requestTime;
    /*开机经过的时间*/
    private static long bootElapsedTime;

    private SystemTimeControl() {

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * Returns at once after a success or while a request is pending; a failed request clears
     * isRequesting, so calling init again retries.
     */
    public synchronized static void init(Context context) {
        if (isSuccess) {
            LogUtil.d(TAG, "isSuccess");
            return;
        }
        if (isRequesting) {
            LogUtil.d(TAG, "isRequesting");
            return;
        }
        // The baseline is reset before the request so that getCurrentDate returns device time
        // meanwhile, and so that bootElapsedTime marks the request start that onNext measures
        // from.
        resetBaseline();
        syncServerTime(context);
    }

    private static void syncServerTime(Context context) {
        LogUtil.i(TAG, "sync server time start.");
        isRequesting = true;
        ServerTimeHttpServiceProxy serviceProxy = new ServerTimeHttpServiceProxy(context);
        serviceProxy.getServerTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // 仅在尚未记录时计算请求耗时
                        if (requestTime == 0) {
                            // Example: baseline set at elapsed 5000 ms and response at 5400 ms
                            // gives requestTime 400, so the server value is advanced by 200 to
                            // allow for half the round trip; later responses reuse this first
                            // measurement.
                            requestTime = SystemClock.elapsedRealtime() - bootElapsedTime;
                        }
                        // 同步开机经过时间
                        bootElapsedTime = SystemClock.elapsedRealtime();
                        // The body must be a decimal count of milliseconds since the epoch;
                        // parsing happens after bootElapsedTime has already moved to the response
                        // time.
                        long serverTime = Long.parseLong(s);
                        isSuccess = true;
                        initDate = new Date(serverTime + (requestTime / 2));
                        isRequesting = false;
                        LogUtil.i(TAG, "sync server time success.");
                        LogUtil.i(TAG, "requestTime = " + requestTime + ", bootTime = " + bootElapsedTime
                                + ", serverTime = " + serverTime + ", initDate = " + initDate.getTime());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // isSuccess stays false here, so getCurrentDate keeps using the
                        // device-clock baseline set in init.
                        isRequesting = false;
                        LogUtil.d(TAG, "sync server time fail." + wapper);
                    }
                });
    }

    /**
     * Milliseconds since the current baseline, which is either the last resetBaseline or the last
     * successful response, not since process start.
     */
    public static long getAppRunningTime() {
        return SystemClock.elapsedRealtime() - bootElapsedTime;
    }

    public static Date getCurrentDate() {
        // Reached when init was never called; falls back to device time so the sum below always
        // has a start date.
        if (initDate == null) {
            LogUtil.w(TAG, "initDate == null");
            resetBaseline();
        }
        long currentTime = initDate.getTime() + getAppRunningTime();
        LogUtil.i(TAG, "intDataTime = " + initDate.getTime() + ", currentTime = " + currentTime);
        return new Date(currentTime);
    }

    private static void resetBaseline() {
        isSuccess = false;
        bootElapsedTime = SystemClock.elapsedRealtime();
        initDate = new Date();
    }
}
