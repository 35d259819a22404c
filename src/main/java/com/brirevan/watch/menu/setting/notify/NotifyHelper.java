/*
 * Reads and writes two boolean reminder flags in a private shared-preference file, each defaulting
 * to true when unset, and combines them into a NotifyType.
 */
package com.brirevan.watch.menu.setting.notify;

import android.content.Context;

/**
 * 消息提醒设置（声音、震动）的读写
 */
public class NotifyHelper {
	// 获得当前的提醒类型
	public static NotifyType getNotifyType(Context context) {
		boolean isVoiceNotify = isVoiceNotify(context);
		boolean isVibrateNotify = isVibrateNotify(context);
		// Sound decides the outer branch: voice true with vibrate false gives Voice, and both
		// false gives None.
		return isVoiceNotify ? (isVibrateNotify ? NotifyType.All : NotifyType.Voice) : (isVibrateNotify ? NotifyType.Vibrate : NotifyType.None);
	}

	public static boolean isVoiceNotify(Context context) {
		return context.getSharedPreferences("xtcdata", Context.MODE_PRIVATE).getBoolean("msg_notify_voice", true);
	}
	
	public static boolean isVibrateNotify(Context context) {
		return context.getSharedPreferences("xtcdata", Context.MODE_PRIVATE).getBoolean("msg_notify_vibrate", true);
	}

	public static void setVoiceNotify(Context context, boolean isNotify) {
		// commit writes synchronously, and its boolean result is ignored here.
		context.getSharedPreferences("xtcdata", Context.MODE_PRIVATE).edit().putBoolean("msg_notify_voice", isNotify).commit();
	}
	
	public static void setVibrateNotify(Context context, boolean isNotify) {
		context.getSharedPreferences("xtcdata", Context.MODE_PRIVATE).edit().putBoolean("msg_notify_vibrate", isNotify).commit();
	}
}
