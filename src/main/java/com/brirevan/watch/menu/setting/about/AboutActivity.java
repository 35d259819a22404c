/*
 * Shows the settings "about" screen: a version line, a share button, a link to the function guide
 * and a hidden tap counter on the image. Every click goes through the single onClick. Sharing uses
 * UmengSocialUtil, whose SSO login results come back through onActivityResult, and
 * onResume/onPause report the page to Umeng analytics under TAG.
 */
package com.brirevan.watch.menu.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.sso.UMSsoHandler;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;
import com.brirevan.watch.umeng.social.UmengSocialUtil;

/**
 * 
 * 设置 - 关于
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "AboutActivity";
	private ImageView backView;
	private Button shareView;
	private Button aboutInstallView;
	
	private TextView versionView;
	private ImageView img_set_about;
    /**
     * Taps on the about image, kept between 0 and 8.
     */
    private int count = 0;
    private UmengSocialUtil umengSocialUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_about);
		// Kept in a field because onActivityResult needs the same controller to finish an SSO
		// login started from the share pane.
		umengSocialUtil = new UmengSocialUtil(this);
		initView();
		XtcApplication xtcApplication = (XtcApplication) getApplication();
		xtcApplication.addActivity(this);
	}

	/**
	 * 界面初始化
	 */
	private void initView() {
		//分享
        shareView = (Button) findViewById(R.id.about_share);
        shareView.setOnClickListener(this);
        //返回
        backView = (ImageView) findViewById(R.id.about_return);
        backView.setOnClickListener(this);
        //XTC功能简介书
        aboutInstallView = (Button) findViewById(R.id.about_install);
        aboutInstallView.setOnClickListener(this);
        //彩蛋事件
        img_set_about = (ImageView) findViewById(R.id.img_set_about);
        img_set_about.setOnClickListener(this);
        versionView = (TextView) findViewById(R.id.version_set_about);
        String version = getResources().getString(R.string.version_name);
        String grey = StateManager.getStateManager().getGreyCode(this);
        // For example, version name "2.1" and grey code "3" display as "电话手表APP 2.1(3) 版本".
        versionView.setText("电话手表APP " + version + "(" + grey + ") 版本");

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Looks up the SSO handler for this request code. It is null for results unrelated to a
        // share login, and those are ignored here.
        UMSsoHandler ssoHandler = umengSocialUtil.getUMShareController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
        	ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_return:
			finish();
			break;
		case R.id.about_share:
			umengSocialUtil.showDefaultSocialSharePane();
			break;
		case R.id.about_install:
			Intent myIntent = new Intent(this,XtcDescBookActivity.class);
			startActivity(myIntent);
		case R.id.img_set_about:
			count++;
			//彩蛋点击计数，超过8次归零
			if(count > 8){
				count = 0;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start and end use the same TAG so that the analytics SDK can pair them into one visit of
		// this page.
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
