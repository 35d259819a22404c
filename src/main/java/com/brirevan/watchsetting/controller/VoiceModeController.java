/*
 * Keeps per-watch voice mode state in shared storage: the last VoiceModeDataBean as JSON, and a
 * flag that tells whether data has come from the network. Each is stored under a fixed prefix plus
 * the watch id. The class also builds the fixed list of three voice modes, maps a value to its
 * display name and converts a switch state to a sound mode. refreshVoiceMode reads the stored bean
 * and pushes it to the listeners registered with VoiceModeListenerManager.
 */
package com.brirevan.watchsetting.controller;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.babyinfo.R;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watchsetting.bean.VoiceModeListBean;
import com.brirevan.watchsetting.listener.VoiceModeListenerManager;

import java.util.ArrayList;
import java.util.List;

public class VoiceModeController {

    private static final String VOICE_MODE_DATA_KEY = "voice_mode_data";
    private static final String HAVE_NET_VOICE_MODE_KEY = "have_net_voice_mode";

    /**
     * 保存静音模式的消息
     *
     * @param context
     * @param voiceModeDataBean
     * @param watchId
     */
    public static void saveVoiceModeData(Context context, VoiceModeDataBean voiceModeDataBean, String watchId) {
        // Nothing is written for a null bean or an empty watch id. With id w1 the key becomes
        // voice_mode_dataw1.
        if (voiceModeDataBean == null || TextUtils.isEmpty(watchId)) {
            return;
        }
        String data = JSONUtil.toJSON(voiceModeDataBean);
        ShareToolManger.getDefaultInstance(context).saveString(VOICE_MODE_DATA_KEY + watchId, data);
    }

    /**
     * 获取静音模式数据信息
     *
     * @param context
     * @param watchId
     * @return
     */
    @Nullable
    public static VoiceModeDataBean getVoiceModeData(Context context, String watchId) {
        // Unlike saving, this does not check the watch id. The method is marked @Nullable, so
        // callers must handle a null result.
        String data = ShareToolManger.getDefaultInstance(context).getString(VOICE_MODE_DATA_KEY + watchId);
        return JSONUtil.fromJSON(data, VoiceModeDataBean.class);
    }

    /**
     * 获取静音模式列表
     *
     * @param context
     * @return
     */
    public static List<VoiceModeListBean> getVoiceModeList(Context context) {
        // Builds a new list on each call, with values 0, 1 and 2 paired with their localized
        // labels; getVoiceModeName relies on these values.
        List<VoiceModeListBean> voiceModeListBeans = new ArrayList<>();
        voiceModeListBeans.add(new VoiceModeListBean(context.getString(R.string.timed_reminder_vibration), 0));
        voiceModeListBeans.add(new VoiceModeListBean(context.getString(R.string.timed_reminder_ring), 1));
        voiceModeListBeans.add(new VoiceModeListBean(context.getString(R.string.timed_reminder_way), 2));

        return voiceModeListBeans;
    }

    /**
     * 根据静音模式的Value获取静音模式的Name
     *
     * @param context
     * @param voiceModeValue
     * @return
     */
    @Nullable
    public static String getVoiceModeName(Context context, Integer voiceModeValue) {
        List<VoiceModeListBean> list = getVoiceModeList(context);
        if (list == null || voiceModeValue == null) {
            return null;
        }
        // Searches the list in order by value. Any value outside 0 to 2, such as 5, falls through
        // and returns null.
        for (VoiceModeListBean bean : list) {
            if (bean != null && bean.getValue().intValue() == voiceModeValue.intValue()) {
                return bean.getMode();
            }
        }
        return null;
    }

    /**
     * 判断是否为震动模式
     *
     * @param soundMode
     * @return
     */
    public static boolean isVibrationMode(Integer soundMode) {
        // A missing sound mode counts as vibration. The comparison with 0 unboxes the Integer only
        // after the null check.
        return soundMode == null || soundMode == 0;
    }

    /**
     * 保存是否使用过静音模式开关
     *
     * @param context
     * @param watchId
     * @param haveNetVoiceMode
     */
    public static void saveHaveNetVoiceMode(Context context, String watchId, boolean haveNetVoiceMode) {
        // There is no empty-id check here, so an empty watch id uses the bare prefix as the key.
        ShareToolManger.getDefaultInstance(context).saveBoolean(HAVE_NET_VOICE_MODE_KEY + watchId, haveNetVoiceMode);
    }

    /**
     * 获取是否使用过静音模式开关
     *
     * @param context
     * @param watchId
     * @return
     */
    public static boolean getHaveNetVoiceMode(Context context, String watchId) {
        // Returns false for a watch that has never had a value saved.
        return ShareToolManger.getDefaultInstance(context).getBoolean(HAVE_NET_VOICE_MODE_KEY + watchId, false);
    }

    /**
     * @param open 是否为打开状态
     * @return soundMode 1 表示静音，0非静音
     */
    public static int toSoundMode(boolean open) {
        // true (open) gives 0 and false gives 1, matching the sound mode flag in
        // VoiceModeDataBean.
        return open ? 0 : 1;
    }

    /**
     * 用保存的静音模式数据刷新已注册的页面
     *
     * @param showLoading 是否显示加载状态
     */
    public static void refreshVoiceMode(Context context, String watchId, boolean showLoading) {
        // The stored bean, which may be null, is passed along with showLoading, which becomes the
        // listeners' needUpdateUI argument.
        VoiceModeListenerManager.notifyVoiceModeDataChange(getVoiceModeData(context, watchId), showLoading);
    }
}
