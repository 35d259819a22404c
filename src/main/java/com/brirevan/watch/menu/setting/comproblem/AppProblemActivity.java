/*
 * Shows the app FAQ. A WebView loads an HTML page from the server base NetConstants.URL, the back
 * button closes the screen, and resume/pause report the page visits to Umeng analytics.
 */
package com.brirevan.watch.menu.setting.comproblem;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lannolor.net.NetConstants;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * app的常见问题---设置
 */
public class AppProblemActivity extends BaseActivity implements android.view.View.OnClickListener {
	public static final String TAG = "AppProblemActivity";
	private WebView view;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comproblem_app);
		((XtcApplication) getApplication()).addActivity(this);
		back = (ImageView) findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		view = (WebView) findViewById(R.id.webview_app_problem);
		// LOAD_NO_CACHE makes the WebView fetch the page from the network every time instead of
		// using a cached copy, so without a network the page does not load.
		view.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		// The address is the shared server base plus this fixed path, so changing NetConstants.URL
		// moves this page as well.
		view.loadUrl(NetConstants.URL + "smartwatch/html/fqa_app.html");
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

	/**
	 * Only the back button is registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
