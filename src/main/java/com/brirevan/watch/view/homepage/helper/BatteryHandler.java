/*
 * Handles battery IM pushes for watches. handleBatteryMessageData only refreshes the watch's
 * online status, found from its IM account id. handleBatteryMessage reads the level from the JSON
 * content. updateWatchBattery then loads all watches on an io thread, finds the one with the
 * message's watch id and stores the level through the routed WatchAccountApi. Back on the main
 * thread, it posts an EventBusData for that watch. A missing watch or an empty account list ends
 * in a log and no event.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.eventbus.EventBusData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 电池电量
 *
 */
public class BatteryHandler {

    private static final String TAG = "BatteryHandler";

    public static void handleBatteryMessageData(Context context, ImMessageData data) {
        ImMessage imMessage = data.getMessage();
        // Only an empty content stops here. The content is not read further; the push just
        // triggers a status refresh.
        if ((imMessage == null) || TextUtils.isEmpty(imMessage.getContent())) {
            LogUtil.e("handleWatchOnLineState im content is null.");
            return;
        }
        String watchId  = AccountInfoApi.getWatchIdByWatchImAccountId(context, data.getAccountId());
        OnlineStaController.getInstance(context).refreshWatchStatus(watchId);
    }

    /**
     * 处理IM消息中的电池电量
     * @param context
     * @param imMesage
     */
    public static void handleBatteryMessage(Context context, ImMessage imMesage) {
        LogUtil.i("handleBattery:" + imMesage);
        if (null == imMesage) {
            return;
        }
        String batteryString = imMesage.getContent();
        // Stays 0 when the content is empty, is not JSON, or has no int-convertible "battery"
        // field, because getInt throws JSONException in that case. That 0 is still saved and
        // posted like a real level.
        int battery = 0;
        if (!TextUtils.isEmpty(batteryString)) {
            try {
                JSONObject json = new JSONObject(batteryString);
                battery = json.getInt("battery");
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }

        String watchId = imMesage.getWatchId();
        updateWatchBattery(context, watchId, battery);
    }

    /**
     * 向account插件，更新数据
     * @param context
     * @param watchId
     * @param battery
     */
    private static void updateWatchBattery(final Context context, final String watchId, final int battery) {
        Observable<List<WatchAccount>> retObs = AccountInfoApi.getAllWatchesAsync(context);
        // subscribeOn makes this map run on an io thread, so the lookup and the save happen off
        // the main thread. observeOn then delivers onNext on the main thread.
        retObs.map(new Func1<List<WatchAccount>, WatchAccount>() {
            @Override
            public WatchAccount call(List<WatchAccount> watchAccounts) {
                WatchAccount watchAccount = null;
                // A null or empty list skips the lookup and emits null, which onNext logs.
                if (watchAccounts != null && !watchAccounts.isEmpty()) {
                    watchAccount = findWatchAccount(watchId, watchAccounts);
                    // saveBattery ignores a null account, so an unknown watchId writes nothing and
                    // ends in the null log.
                    saveBattery(context, watchAccount, battery);
                }
                return watchAccount;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                Schedulers.io()).subscribe(new BaseSubscriber<WatchAccount>() {
            @Override
            public void onNext(WatchAccount watchAccount) {
                super.onNext(watchAccount);
                if (watchAccount != null) {
                    postBatteryEvent(watchAccount);
                } else {
                    LogUtil.e("watchAccount = null");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.e(e);
            }
        });
    }

    /**
     * Returns the first entry whose non-empty id equals watchId, skipping null entries. A null
     * watchId never matches, since equals(null) is false.
     */
    private static WatchAccount findWatchAccount(String watchId, List<WatchAccount> watchAccountList) {
        for (WatchAccount watchAccount : watchAccountList) {
            if (watchAccount != null) {
                String id = watchAccount.getWatchId();
                if (!TextUtils.isEmpty(id) && id.equals(watchId)) {
                    return watchAccount;
                }
            }
        }
        return null;
    }

    private static void saveBattery(Context context, WatchAccount watchAccount, int battery) {
        if (watchAccount != null) {
            // The level is set on the account object first. So the object later handed to
            // postBatteryEvent carries the new value even if the service step fails.
            watchAccount.setBattery(battery);
            WatchAccountApi watchAccountApi = null;
            try {
                // If Router.getService throws ComponentNotFoundException, it is only logged, and
                // the event is still posted afterwards.
                watchAccountApi = Router.getService(WatchAccountApi.class);
                watchAccountApi.createOrUpdate(context, watchAccount);
            } catch (ComponentNotFoundException e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * Reached only from updateWatchBattery's onNext, on the main thread, with a non-null account.
     */
    private static void postBatteryEvent(WatchAccount watchAccount) {
        EventBusData eventBusData = new EventBusData();
        eventBusData.setWatchId(watchAccount.getWatchId());
        eventBusData.setData(watchAccount.getBattery());
        eventBusData.setData(watchAccount);
        eventBusData.setType(1);
        EventBus.getDefault().post(eventBusData);
    }

}
