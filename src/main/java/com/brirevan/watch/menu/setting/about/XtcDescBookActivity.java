/*
 * Shows the guide page bundled in the app's assets in a WebView. It has a back handler and reports
 * the page to Umeng analytics on resume and pause.
 */
package com.brirevan.watch.menu.setting.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 *
 * XTC功能简介界面
 */

public class XtcDescBookActivity extends BaseActivity {

	public static final String TAG = "XtcDescBookActivity";
	private WebView  contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xtcdesc_book);
		contentView = (WebView) findViewById(R.id.text_content_view);
		contentView.loadUrl("file:///android_asset/xtc_description_book_1_0.html");
		XtcApplication xtcApplication = (XtcApplication) getApplication();
		xtcApplication.addActivity(this);
	}

	/**
	 * Public with a single View parameter, the signature Android requires for a method named in a
	 * layout's onClick attribute. It only closes the screen.
	 */
	public void back(View v) {
		finish();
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
