/*
 * Base activity that sets analytics options when it is created and gives subclasses paired calls
 * to time named pages.
 */
package com.brirevan.watch.umeng.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class UmengActivity extends Activity {
	
	private final static String TAG = UmengActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置是否为测试模式
		UmengAnalyticsUtil.setDebugMode(true);					
		
		// 不按Activity统计时长，改由onPageResume/onPagePause按页面统计
		UmengAnalyticsUtil.openActivityDurationTrack(false);

		// 更新在线参数
		UmengAnalyticsUtil.updateOnlineConfig(this);
	}
	
	/**
	 * 开始统计页面的访问及时长
	 * 
	 * @param methodName 页面名称
	 */
	protected void onPageResume(String methodName, Context context) {
		// A subclass calls this from onResume and calls onPagePause from onPause with the same
		// name, so the start and end of one page match up.
		UmengAnalyticsUtil.onPageStart(methodName);
		UmengAnalyticsUtil.onResume(context);
	}
	
	protected void onPagePause(String methodName, Context context) {
		UmengAnalyticsUtil.onPageEnd(methodName);
		UmengAnalyticsUtil.onPause(context);
	}
}
