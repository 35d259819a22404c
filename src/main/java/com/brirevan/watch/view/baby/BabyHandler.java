/*
 * Routes IM push messages about a watch, by their type code, to steps that refresh local watch
 * data. Settings messages are parsed in place. Depending on their type, they trigger a school
 * guard settings request, an account request, or a local account update built from the embedded
 * data. Other codes request the watch account from the server through BabyServiceImpl. One of
 * those codes then posts an EventBusData of type 99 and asks LocationImHttpController to refresh
 * location for that watch. Network results are observed on the Android main thread through
 * HttpSubscriber.
 */
package com.brirevan.watch.view.baby;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.baby.BabyCenter;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.location.controller.LocationImHttpController;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class BabyHandler {
    private static final String TAG = "BabyHandler";

    /**
     * These are values of the type field inside a settings message's data object, and
     * handleBabySettings compares against them.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_WATCH_SETTING = 1;
    private static final int TYPE_SCHOOL_GUARD = 2;

    /**
     * 对IM通道中的推送消息进行分发
     */
    public static void dispatchMessage(Context context, ImMessage message) {
        // A message without a type is ignored, since the switch would otherwise unbox a null.
        if(message == null || message.getType() == null) {
            return;
        }
        
        switch (message.getType()) {
            // Types 30 and 47 both carry watch settings and share one handler.
            case 30:
            case 47:
                // 表设置
                handleBabySettings(context, message);
                break;

            // Types 36 and 104 both only re-fetch the account for the message's watch.
            case 36:
                syncWatchAccount(context, message.getWatchId());
                break;

            case 104:
                syncWatchAccount(context, message.getWatchId());
                break;

            case 182:
                syncAccountAndRefreshLocation(context, message.getWatchId());
                break;

            // Unknown types are logged and otherwise dropped.
            default:
                LogUtil.info("invalid type");
                break;
        }

    }

    private static void syncWatchAccount(Context context, String watchId) {
        LogUtil.info("同步手表账户数据");
        // The account request goes through BabyServiceImpl, and its result is delivered on the
        // main thread.
        BabyServiceImpl.getInstance(context)
                .requestWatchAccount(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    public void onAccountLoaded(WatchAccount watchAccount) {
                        super.onNext(watchAccount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wrapper) {
                        super.onHttpError(e, wrapper);

                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted item is cast to WatchAccount and passed to onAccountLoaded,
                        // which only forwards it to the base onNext.
                        onAccountLoaded((WatchAccount) o);
                    }
                });
    }

    private static void handleBabySettings(Context context, ImMessage message) {
        WatchService watchService = WatchServiceImpl.getInstance(context);

        try {
            // The content holds a data field that is itself a JSON string, so it is parsed a
            // second time to reach type and the inner settings data. For example, content
            // {"data":"{\"type\":1,\"data\":...}"} takes the type 1 path.
            JSONObject jsonObject = new JSONObject(message.getContent());
            String contentData = jsonObject.getString("data");
            JSONObject contentObject = new JSONObject(contentData);
            final int type = contentObject.getInt("type");

            // 学业守护
            if (type == TYPE_SCHOOL_GUARD) {
                syncSchoolGuardSettings(context, message.getWatchId());
                syncWatchAccount(context, message.getWatchId());
                return;
            }
            // 手表设置参数变化
            if (type == TYPE_WATCH_SETTING) {
                syncSchoolGuardSettings(context, message.getWatchId());
            }

            LogUtil.info("手表设置有变");
            // The inner data is mapped to BabyCenter and converted, together with the watch id,
            // into an account record. If the inner data is missing, getString throws, but any
            // server request already started above still runs.
            BabyCenter babyCenter = JSONUtil.fromJson(contentObject.getString("data"), BabyCenter.class);
            watchService.updateWatchAccount(NetModelConvert.convert(message.getWatchId(), babyCenter));

        } catch (JSONException e) {
            // Any parse error is logged, and the message is dropped without a local update.
            LogUtil.logException(e);
        }
    }

    private static void syncAccountAndRefreshLocation(final Context context, final String watchId) {
        LogUtil.infoWithTag(TAG, "同步账户数据，完成之后清空DBLocation表数据，并发送定位指令...");
        BabyServiceImpl.getInstance(context).requestWatchAccount(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    // This posts an EventBusData of type 99 first and then starts the location
                    // refresh, so both happen only after the account request has emitted.
                    public void onAccountLoaded(WatchAccount watchAccount) {
                        LogUtil.infoWithTag(TAG, "同步账户数据完成！通知主界面是否需要更换地图！");
                        EventBusData eventBusData = new EventBusData();
                        eventBusData.setType(99);
                        EventBus.getDefault().post(eventBusData);

                        LogUtil.infoWithTag(TAG, "开始清空DBLocation数据，并发送网络请求！");
                        LocationImHttpController locationImHttpController = new LocationImHttpController(context);
                        locationImHttpController.refreshLocation(watchId);
                    }

                    @Override
                    public void onNext(Object o) {
                        onAccountLoaded((WatchAccount) o);
                    }
                });

    }

    /**
     * 账户数据更新
     */
    private static void updateWatchAccount(Context context, ImMessage message) {
        // The content must contain watchId. Only the timeFormat, networkMode and volteSwitch
        // fields that are present and not null overwrite the stored values. Nothing is saved if no
        // stored account exists for that id.
        String content = message.getContent();
        try {
            JSONObject resJsonObj = new JSONObject(content);
            String watchId = resJsonObj.getString("watchId");
            if (watchId != null) {
                WatchAccount watchAccount = WatchServiceImpl.getInstance(context).getWatchAccount(watchId);
                if (watchAccount != null) {
                    if (!resJsonObj.isNull("timeFormat")) {
                        watchAccount.setTimeFormat(resJsonObj.getInt("timeFormat"));
                    }
                    if (!resJsonObj.isNull("networkMode")) {
                        watchAccount.setNetworkMode(resJsonObj.getInt("networkMode"));
                    }
                    if (!resJsonObj.isNull("volteSwitch")) {
                        watchAccount.setVolteSwitch(resJsonObj.getInt("volteSwitch"));
                    }
                    WatchServiceImpl.getInstance(context).updateWatchAccount(watchAccount);
                }
            }
        } catch (JSONException e) {
            // Malformed content or a missing watchId leaves the stored account unchanged.
            e.printStackTrace();
            LogUtil.warn("push format error!");
        }

    }

    private static void syncSchoolGuardSettings(Context context, String watchId) {
        LogUtil.info("同步上学守护设置");
        // This uses the application context and a bare HttpSubscriber, so nothing in this class
        // acts on the response.
        SchoolGuardServiceImpl.getInstance(context.getApplicationContext()).requestSchoolGuardSetting(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());

    }

}
