/*
 * Handles IM push messages about a watch's data usage. For a usage event, the message content is
 * parsed into a FlowHelpEvent and tagged with the message's watch id. The event is then written to
 * local storage through FlowHelpImpl, and the write result is observed on the main thread. When
 * the caller passes isBackground as true, that result is forwarded to the listeners registered
 * with FlowHelpManager. A second entry point reads a data switch flag from the content and, when
 * it is on, calls setShowFlowOverTip for that watch with an empty value.
 */
package com.brirevan.flowhelp.imhandler;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.flowhelp.bean.FlowHelpEvent;
import com.brirevan.flowhelp.service.FlowHelpImpl;
import com.brirevan.flowhelp.utils.FlowHelpSharePreference;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * flow消息im
 *
 */
public class FlowHelpImHandler {
    /**
     * Value of dataSwitch that counts as on; any other number leaves the stored tip setting
     * untouched.
     */
    private static final int FLAG_ON = 1;
    /**
     * 流量超支等信息处理
     *
     * @param context 上下文
     * @param imMessage im消息
     */
    public static void handlerFlowHelpEvent(Context context, final ImMessage imMessage, final boolean isBackground) {
        FlowHelpEvent flowHelpEvent = null;
        String watchId = "";
        try {
            flowHelpEvent = JSONUtil.fromJSON(imMessage.getContent(), FlowHelpEvent.class);
            watchId = imMessage.getWatchId();
        } catch (Exception e) {
            // Any exception thrown while parsing is swallowed here, so flowHelpEvent stays null
            // and the method returns below without storing anything.
            LogUtil.e("FlowHelpManager error:" + e);
        }
        if (flowHelpEvent != null) {
            // The watch id is taken from the message envelope and overwrites whatever the parsed
            // content carried.
            flowHelpEvent.setWatchId(watchId);
            LogUtil.w("flowHelpEvent:" + flowHelpEvent);
        } else {
            LogUtil.w("flowHelpEvent error!");
            return;
        }
        // 加入本地数据库
        final FlowHelpEvent event = flowHelpEvent;
        storeAndNotify(context, event, isBackground);
    }

    /**
     * 发送通知
     *
     * @param context 上下文
     * @param event 流量信息
     */
    private static void storeAndNotify(Context context, final FlowHelpEvent event, final boolean isBackground) {
        // A new FlowHelpImpl is built per message, so nothing is shared between calls except what
        // that service persists.
        FlowHelpImpl service = new FlowHelpImpl(context);
        service.updateLocalData(event.getWatchId(), event)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.d("storeFlowHelpData success:" + aBoolean);
                        // Listeners hear about the stored event only for background deliveries;
                        // otherwise the event is just saved.
                        if (isBackground) {
                            FlowHelpManager.notifyListeners(aBoolean, event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed write is only logged, and registered listeners are not
                        // notified.
                        LogUtil.e("storeFlowHelpData error:" + e);
                    }
                });
    }

    //消息格式 {"dataSwitch":1}
    public static void handlerFlowOutSwitchChange(Context context, ImMessage imMessage) {
        try {
            JSONObject jsonObject = new JSONObject(imMessage.getContent());
            LogUtil.i("content" + jsonObject.toString());
            // getInt throws JSONException when the key is missing or not numeric, which the catch
            // below logs without changing any setting.
            int flag = jsonObject.getInt("dataSwitch");
            if (flag == FLAG_ON) {
                FlowHelpSharePreference.setShowFlowOverTip(context, imMessage.getWatchId(), "");
            }
        } catch (JSONException e) {
            LogUtil.e("handlerFlowOutSwitchChange() 出错：" + e);
        }
    }
}
