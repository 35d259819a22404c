/*
 * Keeps the locally cached watch account and school-guard settings in step with IM pushes received
 * over HTTP. handleImMessage chooses a path by push type: baby-center pushes go to
 * handleBabyCenterUpdate, and account pushes trigger a full account resync. handleBabyCenterUpdate
 * either refetches from the server or writes an account built from the pushed payload into the
 * local store. Every method is static, and the class holds no state besides its log tag.
 */
package com.brirevan.watch.view.baby.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.baby.BabyCenter;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc im的推送和发送的请求中点,使用http协议
 */
public class BabyImHttpController {
    private static final String TAG = "BabyImHttpController";

    /**
     * 对用户的账号本地缓存进行add，update，delete
     *
     * @param imMsg 推送
     */
    public static void handleImMessage(Context context, ImMessage imMsg) {
        if (imMsg == null) {
            return;
        }
        // A null type is ignored silently, just like a null message, instead of being logged as
        // unknown.
        Integer type = imMsg.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case 30:    //宝贝中心相关的推送
            case 47:
                handleBabyCenterUpdate(context, imMsg);
                break;
            case 36:
            case 104:
            case 182:
                // Nothing in these pushes is read except the watch ID, which is used to refetch
                // the whole account.
                syncWatchAccount(context, imMsg.getWatchId());
                break;

            default:
                LogUtil.i(TAG, "未知推送、网络请求处理类型...");
        }
    }

    /**
     * 服务器从宝贝中心属性修改的推送过来
     */
    private static void handleBabyCenterUpdate(Context context, ImMessage imMsg) {
        if (imMsg == null) {
            return;
        }

        String content = imMsg.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String watchId = imMsg.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }

        try {
            // The outer "data" is read as a string and parsed again, so the inner object is
            // accepted whether it is nested or escaped JSON text. A missing key or malformed text
            // throws JSONException, and then nothing is synced.
            String dataString = new JSONObject(content).getString("data");
            JSONObject dataJsonObject = new JSONObject(dataString);
            int type = dataJsonObject.getInt("type");
            // Type 2 refetches both the settings and the account. Any other type applies the
            // pushed baby-center data locally, and type 1 refetches the settings first. For
            // example, {"data":"{\"type\":1,\"data\":{...}}"} starts one settings sync and then
            // one local account write.
            if (type == 2) {
                syncSchoolGuardSettings(context, watchId);
                syncWatchAccount(context, watchId);
            } else {
                if (type == 1) {
                    syncSchoolGuardSettings(context, watchId);
                }

                LogUtil.i(TAG, "手表设置有变...");
                String babyCenterJson = dataJsonObject.getString("data");
                BabyCenter newBabyCenter = JSONUtil.fromJSON(babyCenterJson,
                        BabyCenter.class);

                WatchAccount account = NetModelConvert.toWatchAccount(watchId, newBabyCenter);
                // The update event is sent before the local write, so a listener may see the event
                // before the store holds the new values.
                WeichatApi.sendBabyUpdateEvent(context, watchId);
                // This stays false if the account service cannot be resolved, so the log below
                // can't tell that case from a failed write.
                boolean result = false;
                try {
                    result = Router.getService(WatchAccountApi.class).createOrUpdate(context, account);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(TAG, e);
                }
                LogUtil.d("----result---->" + result);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "处理宝贝中心相关和宝贝资料修改的推送出现异常！exception " + "-->> " + e.getMessage());
        }
    }

    /**
     * 同步手表账户数据
     *
     * @param watchId 手表ID
     */
    private static void syncWatchAccount(Context context, String watchId) {
        LogUtil.i(TAG, "同步手表账户数据...");
        WatchAccountApi watchAccountApi = null;
        try {
            watchAccountApi = Router.getService(WatchAccountApi.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        // If the service is missing, the resync is skipped and this code does not retry it.
        if (null == watchAccountApi) {
            return;
        }
        // Subscribing starts the request. Only errors are handled here, and this class never uses
        // the fetched account.
        watchAccountApi.syncWatchAccountById(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        LogUtil.e(TAG, "同步手表账户数据出现异常！exception -->> " + e.getMessage());
                    }
                });
    }

    /**
     * 同步上学守护设置
     *
     * @param watchId 手表ID
     */
    private static void syncSchoolGuardSettings(Context context, String watchId) {
        LogUtil.i(TAG, "同步上学守护设置...");
        // The application context is passed instead of the caller's context. The settings list is
        // ignored, and only errors are logged.
        SchoolGuardApi.getAllSgSetAsync(context.getApplicationContext(), watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        LogUtil.e(TAG, "同步上学守护设置出现异常！exception -->> " + e.getMessage());
                    }
                });
    }

}
