/*
 * Applies one fixed set of analytics options: debug mode, no per-activity duration tracking,
 * encryption on and uncaught-exception collection on.
 */
package com.brirevan.watch.umeng.settings;

import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;
import com.brirevan.watch.umeng.analytics.UmengErrorCaughtUtil;

/**
 * 友盟各个模式的设置策略集合
 */
public class UmengSettingPolicyUtil {

	/**
	 * 使用默认的设置项
	 */
	public static void useDefaultSettingPolicy() {
		// 开启调试模式
		UmengAnalyticsUtil.setDebugMode(true);

		// 友盟平台上Activity是否能够统计页面PV
		UmengAnalyticsUtil.openActivityDurationTrack(false);
		UmengAnalyticsUtil.enableEncrypt(true);
		
		// 是否收集错误日志
		UmengErrorCaughtUtil.setCatchUncaughtExceptions(true);
	}
}
