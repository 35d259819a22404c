/*
 * Checks how fresh a watch's last stored location is and, when it is stale, asks the server to
 * locate the watch again. getWatchLocationAndSync loads the stored row for currentWatchId, saves
 * it in localLocation and calls sendLocateIfOutdated, then reports the outcome through
 * LocalLocationCallback on the main thread. Each command's end time is saved under its uuid
 * whether the send succeeds or fails. A failed send also fetches the server's last location, which
 * is only logged.
 */
package com.brirevan.videocall.service;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class VideoLocateService {
    private static final String TAG = "VideoLocateService";
    /**
     * Passed unchanged as the type argument of every locate command this class sends.
     */
    private static final int LOCATE_CMD_TYPE = 52;
    private DBLocation localLocation;
    private String currentWatchId;
    private final Context context;

    public VideoLocateService(Context context, String watchId) {
        this.context = context;
        initWatchId(watchId);
    }

    public interface LocalLocationCallback {
        void onObtainLocation(DBLocation localLocation, boolean isOutmoded);
    }

    private void initWatchId(String watchId) {
        // Read here first; getWatchLocationAndSync replaces it with the row it loads for this
        // watch.
        localLocation = LocationApi.getLocalLocation(context.getApplicationContext());
        if (TextUtils.isEmpty(watchId)) {
            // TextUtils.isEmpty covers both null and "", so either one falls back to the account's
            // current watch.
            currentWatchId = AccountInfoApi.getCurrentWatchId(context.getApplicationContext());
            LogUtil.d(TAG, "watchId is null ");
        } else {
            currentWatchId = watchId;
        }
    }

    /**
     * Returns true once a command has been dispatched, not once it has succeeded; the HTTP result
     * arrives later in the listener. Before getWatchLocationAndSync runs, this judges the location
     * read in the constructor.
     */
    public boolean sendLocateIfOutdated() {
        if (LocationApi.isDBLocationOutmoded(context.getApplicationContext(), localLocation)) {
            LogUtil.d(TAG, "Locate Monitor: sendLocateCMD: 本地定位点数据已过时，即将发送定位指令");
            sendLocateCmd();
            return true;
        } else {
            LogUtil.d(TAG, "Locate Monitor: sendLocateCMD: 本地定位点数据仍有效，不再发送定位指令，直接显示上一次定位点信息...");
            return false;
        }
    }

    public void sendLocateCmd() {
        // Start time in epoch milliseconds, taken before the request is sent.
        long locationStartTime = SystemDateUtil.getCurrentDate().getTime();
        LocationApi.sendLocateCMD(context, currentWatchId, locationStartTime, LOCATE_CMD_TYPE, new LocationHttpListener.SendLocationCMDListener() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper, String uuid, long locationStartTime) {
                // A JSON round trip builds a separate CodeWapper, so the error handler reads a
                // copy rather than the listener's object.
                CodeWapper codeWapperCopy = JSONUtil.fromJSON(JSONUtil.toJSON(codeWapper), CodeWapper.class);
                onLocateCmdError(codeWapperCopy, uuid, locationStartTime);
                // After a failed send, falls back to the server's last known location. That
                // location is logged but neither stored in localLocation nor passed to any
                // callback.
                requestServerLastLocation();
            }

            @Override
            public void onHttpSuccess(Object result, String uuid, long locationStartTime) {
                onSendLocateSuccess(uuid, locationStartTime);
            }
        });
    }

    private void onSendLocateSuccess(String uuid, long locationStartTime) {
        long locationEndTime = SystemDateUtil.getCurrentDate().getTime();
        LogUtil.d(TAG, "Locate Monitor: 向服务器发送定位指令成功:"
                + "locationStartTime:" + locationStartTime + "  uuid : " + uuid);
        // Success and failure both record the end time under the same watch and uuid. Appending ""
        // turns the millisecond value into its decimal string, e.g. 1234 becomes "1234".
        LocationApi.saveCMDEndTime(currentWatchId, uuid, locationEndTime + "");
    }

    private void onLocateCmdError(CodeWapper codeWapper, String uuid, long locationStartTime) {
        long locationEndTime = SystemDateUtil.getCurrentDate().getTime();
        LogUtil.i(TAG, "Locate Monitor: 向服务器发送定位指令失败,错误码 ：" + codeWapper.code);
        LocationApi.saveCMDEndTime(currentWatchId, uuid, locationEndTime + "");
    }

    /**
     * 当发送定位指令失败时，请求服务器最后一次定位信息
     *
     */
    private void requestServerLastLocation() {
        // observeOn delivers onNext and onHttpError on the main thread.
        LocationApi.requestLastLocationAsync(context, currentWatchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object object) {
                // The cast assumes the stream emits NetLocation; any other type throws
                // ClassCastException here.
                onLocationReceived((NetLocation) object);
            }

            public void onLocationReceived(NetLocation location) {
                LogUtil.d(TAG, "onNext: getLastPositionFromServer successful:" + location);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.d(TAG, "onHttpError: " + codeWapper, e);
                // Logs first, then keeps HttpSubscriber's default error handling.
                super.onHttpError(e, codeWapper);
            }
        });
    }

    /**
     * 主要获取数据库中本地的定位点，判断是否过时
     */
    public void getWatchLocationAndSync(LocalLocationCallback localLocationCallback) {
        LogUtil.d(TAG, "Locate Monitor: sendLocateCMD:  getWatchLocationAndSync");
        Observable<DBLocation> observable = LocationApi.getLocalLocationAsync(context, currentWatchId);
        if (observable == null) {
            LogUtil.e(TAG, "observable error");
            return;
        }
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object object) {
                handleLocalLocation((DBLocation) object);
            }

            public void handleLocalLocation(DBLocation locationDbBean) {
                // Freshness comes from the row just loaded, and a stale row also sends a command
                // as a side effect.
                localLocation = locationDbBean;
                boolean outDated = sendLocateIfOutdated();
                // The flag sent is the opposite of outDated: the call screen takes true (still
                // valid) as the point to mark, which stops its locate retries.
                if (outDated) {
                    LogUtil.d(TAG, "Locate Monitor: sendLocateCMD: " + locationDbBean);
                    // Example: a stale row makes sendLocateIfOutdated send a command and return
                    // true, so the callback receives that row with false.
                    localLocationCallback.onObtainLocation(locationDbBean, false);
                } else {
                    localLocationCallback.onObtainLocation(locationDbBean, true);
                    LogUtil.d(TAG, "Locate Monitor: : Local  Located Data is valid， " + locationDbBean);
                }
            }
        });
    }

}
