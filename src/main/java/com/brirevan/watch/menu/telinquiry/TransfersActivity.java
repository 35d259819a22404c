/*
 * Pass-through activity: when the intent type is "Tel", it broadcasts CHAGE_WATCH with the watch
 * id, opens TelinqMessageActivity for that watch and finishes. Any other type leaves it open and
 * idle. Page start and end go to the analytics helper under TAG.
 */
package com.brirevan.watch.menu.telinquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.watch.XtcApplication;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

public class TransfersActivity extends Activity{
	private String watchId;
	private String type;
	public final static String TAG = "TransfersActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((XtcApplication)getApplication()).addActivity(this);
		// The type extra must be present, since equals is called on it directly.
		type=getIntent().getStringExtra("type");
		if(type.equals("Tel"))
		{
			watchId=getIntent().getStringExtra("watchId");
			Intent intent=new Intent();
			intent.putExtra("watchId", watchId);
			intent.setAction("com.brirevan.watch.telinq.CHAGE_WATCH");
			sendBroadcast(intent);
			intent = new Intent(this,TelinqMessageActivity.class);
			intent.putExtra("watchId", watchId);
			
			startActivity(intent);
			LogUtil.d("查话费界面跳转！");
			finish();
		}			
	}
	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalyticsUtil.onPageStart(TAG);
		UmengAnalyticsUtil.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalyticsUtil.onPageEnd(TAG);
		UmengAnalyticsUtil.onPause(this);
	}
	
}
