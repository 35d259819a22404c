/*
 * Launch screen that decides where the app starts. onCreate first checks that external storage is
 * mounted. If it is not, a blocking dialog appears whose only button closes the screen. Otherwise
 * it sets up file preferences and the map SDK's storage folder, and checkDate then routes by
 * stored account state to the welcome, login, bind or initialization screen. Every route in
 * checkDate starts one screen and finishes this one.
 */
package com.brirevan.watch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import com.amap.api.maps.MapsInitializer;
import com.gardebex.filepreference.FileConstants;
import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.watch.init.InitActivity;
import com.brirevan.watch.init.LoginActivity;
import com.brirevan.watch.init.NeedBindActivity;
import com.brirevan.watch.init.WelcomeActivity;
import com.brirevan.watch.init.process.InitProcessService;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.weichat.util.ChatXmlUtil;

/**
 * 主程序第一个页面
 * 
 */
public class FirstActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; Android throws if a window
		// feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.init);
		// 文件系统的初始化
		if (!Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
			// 不能使用存储卡
			cannotUse();
		} else {

			FilePreference.getInstance();
			// Points the map SDK's storage at a map folder inside the app directory from
			// FileConstants, before any next screen is started.
			MapsInitializer.sdcardDir = FileConstants.file_path_watch + "/map/";
			checkDate();

		}
	}

	/**
	 * 跳转页面
	 */
	private void checkDate() {
		SharedPreferences shared = getSharedPreferences(
				"xtcdata", MODE_PRIVATE);
		boolean isFirstUse = shared.getBoolean("isFirstUse",
				true);
		InitailAccount initAcc = AccountManager
				.getManager(this).getInitailAccount();
		// With no initial account, or one without an id, both isFirstUse branches open
		// WelcomeActivity, so the flag does not change the route.
		if (initAcc == null || initAcc.getAccountId() == null) {// 没有初始账号，进入欢迎页

			if (isFirstUse) {
				startActivity(new Intent(this,
						WelcomeActivity.class));
				finish();
			} else {

				Intent intent = new Intent(this, WelcomeActivity.class);
				startActivity(intent);
				finish();

			}
		} else {
			StateManager.getStateManager().init(
					this);

			AccountManager accountManager = AccountManager.getManager(this);
			// Without a current account id the route is LoginActivity; with one, the bound watch
			// list decides the route.
			if(accountManager.getCurrentAccount() != null && accountManager.getCurrentAccount().getId() != null) {
				// A non-null, non-empty bound watch list sets the first-use chat flag, starts
				// InitProcessService in the background and opens InitActivity; a null or empty
				// list goes to NeedBindActivity instead.
				if (accountManager.getBindMobileWatchs() != null && AccountManager.getManager(this).getBindMobileWatchs().size() != 0) {
					ChatXmlUtil.setFirstUerWeiChat(FirstActivity.this, true);
					// 启动后台初始化进程
					Intent serverIntent = new Intent(
							FirstActivity.this, InitProcessService.class);
					startService(serverIntent);
					// 进入初始化界面
					Intent sIntent = new Intent(
							FirstActivity.this, InitActivity.class);
					startActivity(sIntent);
					finish();
				} else {
					Intent intent = new Intent(FirstActivity.this, NeedBindActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			} else{
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}

		}
	}

	/**
	 * 当SD卡不能使用时
	 */
	private void cannotUse() {
		// The dialog is not cancelable, so back cannot dismiss it; its confirm button finishes
		// this activity and no further setup runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("检测到您的手机没有装载存储卡或存储卡被占用，将不能正常使用该app")
				.setCancelable(false)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								FirstActivity.this.finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
