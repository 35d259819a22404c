/*
 * Third step: the screen takes the number, randCodeId and code from the previous step's extras,
 * checks the new password pair and sends resetPassword. On service code "000001" it updates
 * ProgressManager. If a HomePageActivity instance is alive, it also tears down the signed-in
 * session before opening LoginActivity and finishing. A server rejection shows the returned desc;
 * a transport failure shows the network warning.
 */
package com.brirevan.watch.init;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.ResetPasswordResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.utils.ToastUtil;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.ProgressManager;
import com.brirevan.watch.init.process.StateManager;

public class Forget2_Activity extends BActivity {
	private ImageView back_bt;
	private TextView next_bt;
	private EditText newpsd;
	private EditText newpsd1;
	

	private String tel;
	private String randCodeId;
	private String verifycode;
	private RequestBiz requestBiz;
	private Dbcontroller dbcontroller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget2_psd);
		dbcontroller = new Dbcontroller(this);
		back_bt = (ImageView) findViewById(R.id.forget2_back);
		next_bt = (TextView) findViewById(R.id.forget2_next);
		newpsd = (EditText) findViewById(R.id.forget2_psd_edit);
		newpsd1 = (EditText) findViewById(R.id.forget2_psd1_edit);
		// These extras are null if the screen is opened without them, and changepsd sends whatever
		// values are held here.
		tel = this.getIntent().getStringExtra("forget_no");
		randCodeId = this.getIntent().getStringExtra("forget_randCodeId");
		verifycode = this.getIntent().getStringExtra("forget_verifycode");
		requestBiz = new RequestBiz(getApplicationContext());
		back_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = newpsd.getText().toString().trim();
				String confirmPassword = newpsd1.getText().toString().trim();
				// The checks run in order: empty, shorter than 6, mismatch, longer than 16.
				// Example: "abc" gets the too-short toast. A 17-character pair that differs gets
				// the mismatch toast, and only a matching 17-character pair gets the 6-16 message.
				if (password.length() == 0) {
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6) {
					Toast.makeText(getApplicationContext(), "密码长度过短", Toast.LENGTH_SHORT).show();
				} else if (!password.equals(confirmPassword)) {
					Toast.makeText(getApplicationContext(), "两个密码不一致", Toast.LENGTH_SHORT).show();
				} else if (password.length() > 16) {
					Toast.makeText(Forget2_Activity.this, "密码的长度是6-16位", Toast.LENGTH_SHORT).show();
				} else {
					changepsd(password);
				}
			}
		});

	}

	/**
	 * 修改密码
	 */
	private void changepsd(String psd) {
		requestBiz.resetPassword(resetPasswordCallback, tel, AreaCodeUtil.DEFAULT_AREA_CODE, psd, randCodeId,
				verifycode, 5000, 5000, 11);
	}

	/**
	 * 修改密码回调
	 */
	private UICallBack<ResetPasswordResponse> resetPasswordCallback = new UICallBack<ResetPasswordResponse>() {

		@Override
		public void callInMain(ResponseResult e) {
			if (e.isSuccess()) {
				ResetPasswordResponse result = (ResetPasswordResponse) e;
				if (result.code.equals("000001")) {
					ToastUtil.showToastOnUIThread(Forget2_Activity.this, "修改密码成功");
					// This runs for every success, whether or not a home page is open.
					ProgressManager.getManager().remove_1();
					resetUseState();
					Intent gIntent = new Intent(Forget2_Activity.this,
							LoginActivity.class);
					startActivity(gIntent);
					finish();
				} else {
					ToastUtil.showToastOnUIThread(Forget2_Activity.this,
							"修改密码失败，"+result.desc);
				}
			} else {
				ToastUtil.showToastOnUIThread(Forget2_Activity.this,
						getString(R.string.net_warn));
			}
		}
	};
	
	private void resetUseState() {
		// With no live HomePageActivity, notifications and stored account state are left
		// untouched, and the user only lands on the login screen.
		if (HomePageActivity.instance != null) {
			HomePageActivity.instance.finish();
			clearNotification();
			reset();
		}
	}

	/**
	 * 清除所有通知
	 */
	private void clearNotification() {
		NotificationManager manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	/**
	 * 恢复初始值
	 */
	private void reset() {
		// The steps run in order: the destroy broadcast goes out, the application exits, the
		// account table is dropped and recreated, the account manager is cleared, and the state
		// manager is switched.
		Intent dIntent = new Intent("main.service.destroy");
		sendBroadcast(dIntent);
		((XtcApplication) getApplication()).exit();
		dbcontroller.accountDropAndCreate();
		AccountManager.getManager(this).clear();
		StateManager.getStateManager().exchange(this);
	}
}
