/*
 * Reads and writes two stored booleans, voice and vibrate, and folds them into one NotifyType.
 * Both flags default to true, so before the user changes anything getNotifyType returns All. The
 * setters write the same keys the getters read.
 */
package com.brirevan.common.notifition;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.settings.constant.NotifyType;

/**
 * 通知辅助
 */
public class NotifyHelper {
    public static NotifyType getNotifyType(Context context) {
        // 读取配置
        boolean isVoice = isVoiceNotify(context);
        boolean isVibrate = isVibrateNotify(context);
        NotifyType notifyType = null;

        // Maps the two flags to four outcomes: both on gives All, voice only gives Voice, vibrate
        // only gives Vibrate, and both off gives None.
        if (isVoice) {
            if (isVibrate) {
                notifyType = NotifyType.All;
            } else {
                notifyType = NotifyType.Voice;
            }
        } else {
            if (isVibrate) {
                notifyType = NotifyType.Vibrate;
            } else {
                notifyType = NotifyType.None;
            }
        }
        return notifyType;
    }

    public static boolean isVoiceNotify(Context context) {
        // The second argument is the value returned when the key has never been saved.
        return ShareToolManger.getDefaultInstance(context).getBoolean("msg_notify_voice",true);
    }

    public static boolean isVibrateNotify(Context context) {
        return ShareToolManger.getDefaultInstance(context).getBoolean("msg_notify_vibrate",true);
    }

    /**
     * 修改通知语音状态
     */
    public static void setVoiceNotify(Context context , boolean flag) {
        ShareToolManger.getDefaultInstance(context).saveBoolean("msg_notify_voice",flag);
    }

    /**
     * 修改通知震动状态
     */
    public static void setVibrateNotify(Context context , boolean flag) {
        ShareToolManger.getDefaultInstance(context).saveBoolean("msg_notify_vibrate",flag);
    }
}
