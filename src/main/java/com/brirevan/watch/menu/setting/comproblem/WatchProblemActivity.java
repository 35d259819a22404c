/*
 * Shows the watch FAQ page in a WebView loaded from the base URL in NetConstants, with caching
 * disabled so each open loads the page from the network. The back button finishes the activity,
 * and resume and pause report page start and end to analytics.
 */
package com.brirevan.watch.menu.setting.comproblem;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lannolor.net.NetConstants;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

public class WatchProblemActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = "WatchProblemActivity";
	private WebView view;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comproblem_watch);
		((XtcApplication)getApplication()).addActivity(this);
		back = (ImageView) findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		view = (WebView) findViewById(R.id.webview_watch_problem);
		// With LOAD_NO_CACHE the WebView ignores its cache and always requests the page from the
		// network.
		view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The HTML path is appended directly to the base URL with no separator added, so the base
		// must end with a slash for the address to be valid.
		view.loadUrl(new StringBuilder(String.valueOf(NetConstants.URL)).append("smartwatch/html/fqa_watch.html").toString());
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
