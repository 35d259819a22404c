/*
 * Keeps a static map of voice mode listeners keyed by tag and sends events to all of them.
 * handlerImData parses a pushed message, stores its voice mode data through VoiceModeController
 * and then notifies every listener. The two notify methods can also be called directly, for
 * example by refreshVoiceMode. Listeners must be registered before an event arrives; otherwise the
 * event is only logged.
 */
package com.brirevan.watchsetting.listener;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watchsetting.controller.VoiceModeController;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceModeListenerManager {

    private static final String TAG = "VoiceModeListenerManager";
    /**
     * Created on the first registration. Until then it stays null, and each notify call only logs.
     */
    private static ConcurrentHashMap<String, VoiceModeDataListener> listeners;

    public static void registerListener(String key, VoiceModeDataListener listener) {
        if (null == listeners) {
            listeners = new ConcurrentHashMap<>(2);
        }
        // Registering a key that already exists replaces its listener.
        listeners.put(key, listener);
    }

    public static void unregisterListener(String key) {
        if (null != listeners) {
            listeners.remove(key);
        }
    }

    public static void clearListeners() {
        if (null != listeners) {
            // Empties the map but keeps the instance, so later notifications loop over nothing
            // instead of logging the null case.
            listeners.clear();
        }
    }

    /**
     * 通知静音模式数据的Listener修改数据信息
     */
    public static void notifyVoiceModeDataChange(VoiceModeDataBean data, boolean showLoading) {
        if (null == listeners) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }

        // ConcurrentHashMap iteration lets listeners remove themselves during a callback. A key
        // removed between keySet and get returns null, and that entry is skipped.
        for (String tag : listeners.keySet()) {
            VoiceModeDataListener listener = listeners.get(tag);
            if (null == listener) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
                continue;
            }
            listener.onVoiceModeDataChange(data, showLoading);
        }
    }

    /**
     * 更新修改静音模式接口修成功
     *
     * @param data
     */
    public static void updateVoiceModeSuccess(VoiceModeDataBean data) {
        if (null == listeners) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }

        for (String tag : listeners.keySet()) {
            VoiceModeDataListener listener = listeners.get(tag);
            if (null == listener) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
                continue;
            }
            listener.updateVoiceModeSuccess(data);
        }
    }


    public static void handlerImData(ImMessage imMessage, Context context) {
        if (null == imMessage) {
            LogUtil.e("imMessage is null!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(imMessage.getContent());
            // A missing data field throws JSONException, which is caught below.
            String data = jsonObject.getString("data");
            VoiceModeDataBean voiceModeDataBean = JSONUtil.fromJSON(data, VoiceModeDataBean.class);
            // Payloads without a watch id or sound mode are dropped before anything is stored.
            if (voiceModeDataBean == null || voiceModeDataBean.getWatchId() == null || voiceModeDataBean.getSoundMode() == null) {
                LogUtil.w("data is error");
                return;
            }
            // Storage uses the message's watch id, not the one inside the payload. The flag and
            // the data are both saved before listeners are told, with needUpdateUI set to false.
            VoiceModeController.saveHaveNetVoiceMode(context, imMessage.getWatchId(), true);
            VoiceModeController.saveVoiceModeData(context, voiceModeDataBean, imMessage.getWatchId());
            notifyVoiceModeDataChange(voiceModeDataBean, false);
        } catch (JSONException e) {
            LogUtil.e("handlerImData json error:" + e);
        }
    }

}
