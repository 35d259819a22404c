/*
 * Drives a registration step: it requests an SMS verification code for the phone number passed in
 * the launching Intent, runs a 60-second resend countdown, and checks the typed code with the
 * server before opening the password screen. Each step goes through rHandler by message number: 1
 * requests a code, 5 starts the countdown, 8 and 7 are a tick and its end, 9 and 10 re-enable the
 * resend button after a failure, 2 checks the code and 3 moves on. The two UICallBack fields turn
 * server replies into these messages, and recive_mode is written by both the timer thread and the
 * handler.
 */
package com.brirevan.watch.init;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.CheckRandCodeResponse;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.utils.ToastUtil;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.util.DialogBuilder;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterVerifyActivity extends BActivity implements
		View.OnClickListener {
	private static final String TAG = "Register_Apply_1Activity";
	private ImageView back_bt;
	private TextView verify_bt;
	private TextView over_bt;
	private EditText verify_et;
	private TextView hint_tv;
	private String psd;
	private String tel;// 手机号
	private Timer mTimer;
	private VerifyTask mTask;
	/**
	 * Set to 1 by each countdown tick and to 2 by the handler; message 1 requests a code only
	 * while it is not 1, and it starts at 0 so the first request goes through.
	 */
	private int recive_mode = 0;// 接收方式标志位，1时不重新获取
	public static RegisterVerifyActivity instance;
	private RequestBiz requestBiz;
	/**
	 * Filled by a successful code request; the check request and the next screen both need it, and
	 * nextclick stops while it is null or blank.
	 */
	String randCodeId; // 获取验证码返回的randomCodeId
	String checkcode;// 验证码
	DialogBuilder builder;// 加载圆圈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registe2_verify);
		instance = this;
		init();
		register();
	}

	// 初始化
	private void init() {
		builder = new DialogBuilder(RegisterVerifyActivity.this);
		builder.setInfo("正在加载");
		back_bt = (ImageView) findViewById(R.id.register2_back);
		over_bt = (TextView) findViewById(R.id.register2_next);
		verify_bt = (TextView) findViewById(R.id.get_verifycode2_bt);
		back_bt.setOnClickListener(this);
		over_bt.setOnClickListener(this);
		verify_bt.setOnClickListener(this);
		hint_tv = (TextView) findViewById(R.id.register2_user_hint_tv);
		verify_et = (EditText) findViewById(R.id.register2_verifycode1);
		tel = getIntent().getStringExtra("com.register.tel");
		hint_tv.setText(getString(R.string.verifysendto1) + tel
				+ getString(R.string.input6verifys));
		requestBiz = new RequestBiz(this);
		mTimer = new Timer();
		mTask = new VerifyTask();
		// The first code request is sent through the handler right after the views are set up,
		// without a button press.
		rHandler.sendEmptyMessage(1);// 初次获取验证码
		checkLimit();
	}

	SmsContent content;

	// 监听短信
	private void register() {
		// Observes the SMS content provider, including descendant URIs, and hands verify_et to
		// SmsContent; onDestroy unregisters this observer.
		content = new SmsContent(RegisterVerifyActivity.this, new Handler(),
				verify_et);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
	}

	// 限制验证码长度为6位
	private void checkLimit() {
		verify_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed text longer than six characters is cut back, e.g. "1234567" becomes
				// "123456"; setText fires this listener again, which then stops because the length
				// is six, and the cursor is moved back to the end.
				String string = verify_et.getText().toString().trim();
				if (string.length() > 6) {
					verify_et.setText(string.substring(0, 6));
					Editable etable2 = verify_et.getText();
					Selection.setSelection(etable2, etable2.length());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed and the SMS observer removed so neither outlives the
		// activity.
		showDialog(false);
		getContentResolver().unregisterContentObserver(content);
		super.onDestroy();
	}

	// 60秒倒计时
	private class VerifyTask extends TimerTask {
		/**
		 * Decremented before each send, so the first tick carries 59 and the sixtieth reaches 0
		 * and sends message 7 instead of 8.
		 */
		private int k = 60;

		@Override
		public void run() {
			setRecive_mode(1);// 更新
			Message msg = new Message();
			msg.arg1 = --k;
			if (k == 0) {
				msg.what = 7;
			} else {
				msg.what = 8;
			}
			rHandler.sendMessage(msg);
		}

	}

	Handler rHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 不在计时中时获取验证码
			if (msg.what == 1 && getRecive_mode() != 1) {
				showDialog(true);
				requestBiz.getRandCode(getRandcodeCallback, tel, AreaCodeUtil.DEFAULT_AREA_CODE,
						SystemLanguageUtil.getLocalLanguageAndCountry(RegisterVerifyActivity.this), 0, 5000, 5000,
						11);
				// The button stays unclickable until the countdown ends (7) or the request fails
				// (9, 10).
				verify_bt.setClickable(false);
			}
			if (msg.what == 5) {
				// Runs the task at once and then every 1000 ms, so the countdown lasts about 60
				// seconds.
				mTimer.schedule(mTask, 0, 1000);
			}
			if (msg.what == 7) {
				if (mTask != null) {
					// A cancelled TimerTask cannot be scheduled again, so a fresh VerifyTask is
					// kept ready for the next message 5.
					mTask.cancel();
					mTask = new VerifyTask();// 内部类刚被cancel
				}
				verify_bt.setClickable(true);
				verify_bt.setText("重新获取");
				setRecive_mode(2);// 更新
			}
			if (msg.what == 8) {
				verify_bt.setText("重新获取" + "(" + msg.arg1 + "s)");
				setRecive_mode(2);// 更新
			}
			if (msg.what == 9) {
				verify_bt.setClickable(true);
				Toast.makeText(getApplicationContext(), "获取短信验证码失败", Toast.LENGTH_SHORT)
						.show();
			}
			if (msg.what == 10) {
				verify_bt.setClickable(true);
			}
			if (msg.what == 3) {
				Intent sIntent = new Intent(RegisterVerifyActivity.this,
						RegisterPasswordActivity.class);
				sIntent.putExtra("com.register.tel", tel);
				sIntent.putExtra("com.register.randcodeid", randCodeId);
				sIntent.putExtra("com.register.randcode", verify_et.getText()
						.toString().trim());// 验证码
				startActivity(sIntent);
			}
			if (msg.what == 2) {
				showDialog(true);
				requestBiz.checkRandCode(checkRandBack, randCodeId, verify_et
						.getText().toString().trim(), 5000, 5000, 11);
			}
		}
	};

	// 获取验证码回调
	private UICallBack<GetRandCodeResponse> getRandcodeCallback = new UICallBack<GetRandCodeResponse>() {

		@Override
		public void callInMain(ResponseResult result) {
			// Only code "000001" stores the returned data as randCodeId and starts the countdown;
			// any other code shows the server text, or a phone-number hint when it mentions email,
			// and sends 9. A failed call shows the network warning and sends 10.
			showDialog(false);
			if (result.isSuccess()) {
				GetRandCodeResponse response = (GetRandCodeResponse) result;
				if (response.code.equals("000001")) {
					randCodeId = response.data;
					rHandler.sendEmptyMessage(5);
				} else {
					if (response.desc.contains("邮箱")) {
						ToastUtil.showToastOnUIThread(
								RegisterVerifyActivity.this, "请用您的手机号码注册");
					} else {
						ToastUtil.showToastOnUIThread(
								RegisterVerifyActivity.this, response.desc);
					}
					rHandler.sendEmptyMessage(9);// 恢复重新获取
				}
			} else {
				ToastUtil.showToastOnUIThread(RegisterVerifyActivity.this,
						getString(R.string.net_warn));
				rHandler.sendEmptyMessage(10);// 恢复重新获取
			}

		}
	};

	// 校验验证码回调
	private UICallBack<CheckRandCodeResponse> checkRandBack = new UICallBack<CheckRandCodeResponse>() {

		@Override
		public void callInMain(ResponseResult result) {
			showDialog(false);
			if (result.isSuccess()) {
				CheckRandCodeResponse response = (CheckRandCodeResponse) result;
				// Only code "000001" leads on to message 3; any other code or a failed call shows
				// a toast and leaves the user here.
				if (response.code.equals("000001")) {
					Log.i(TAG, "验证验证码成功");
					rHandler.sendEmptyMessage(3);
				} else {
					ToastUtil.showToastOnUIThread(RegisterVerifyActivity.this,
							"验证码错误！");
				}
			} else {
				ToastUtil.showToastOnUIThread(RegisterVerifyActivity.this,
						getString(R.string.net_warn));
			}
		}
	};

	@Override
	// 布局按钮点击监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register2_back:// 返回
			finish();
			break;
		case R.id.get_verifycode2_bt:// 获取验证码
			rHandler.sendEmptyMessage(1);
			break;
		case R.id.register2_next:// 下一步
			nextclick();
			break;
		default:
			break;
		}
	}

	// 下一步
	private void nextclick() {
		// The code can be checked only after a request has stored a non-blank randCodeId.
		if (randCodeId == null || "".equals(randCodeId)
				|| randCodeId.trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "获取短信验证码失败", Toast.LENGTH_SHORT).show();
		} else {
			if (checkInput()) {
				rHandler.sendEmptyMessage(2);
			}
		}
	}

	// 加载圆圈
	private void showDialog(boolean state) {
		if (state)
			builder.show();
		else
			builder.dismiss();
	}

	// 验证输入
	private boolean checkInput() {
		// Accepts only a trimmed code of exactly six characters; an empty field and a wrong length
		// get different tips.
		boolean isTrue = false;
		String verString = verify_et.getText().toString().trim();
		if (verString.length() == 0) {
			showTips("验证码为空！请填写验证码。");
		} else if (verString.length() != 6) {
			showTips("验证码错误，请重新填写");
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	// 提示
	private void showTips(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public int getRecive_mode() {
		return recive_mode;
	}

	// 设置标志位（接收方式）
	public void setRecive_mode(int recive_mode) {
		this.recive_mode = recive_mode;
	}

}
