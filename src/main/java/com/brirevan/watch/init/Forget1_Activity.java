/*
 * Second step: verifies an SMS code for the phone number received in the "forget_no" extra. Every
 * UI state change goes through rHandler message codes. Code 1 requests a code, 5 starts a
 * one-second countdown Timer whose ticks post 8 and finally 7, and 9 and 10 re-enable the resend
 * button after a server or network failure. Code 2 checks the typed code, and 3 opens
 * Forget2_Activity with the number, the randCodeId returned by the request and the code. The first
 * request is posted from init, and an SMS content observer stays registered until onDestroy.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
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

public class Forget1_Activity extends BActivity implements OnClickListener {
	private static final String	TAG	= "Forget1_Activity";
	public static Forget1_Activity instance;
	private ImageView back_bt;
	private TextView next_bt;
	private EditText verifycode_et;
	private Button verifycode2_bt;
	DialogBuilder builder;

	
	
	private RequestBiz requestBiz;
	String randCodeId;
	String checkcode;

	private Timer mTimer;
	private VerifyTask mTask;
	/**
	 * VerifyTask sets 1 on each tick from the timer thread, and the handler sets 2 again when it
	 * handles message 7 or 8. Message 1 reads this value to skip a new request while it equals 1.
	 */
	private int recive_mode = 0;// 0,未获得过短信，1，倒计时，2，重新获取
	private String tel;
	SmsContent content;
	/**
	 * Built without a Looper argument, the handler binds to the thread that creates the activity,
	 * which is the main thread. Timer-thread messages therefore touch views only on the UI thread.
	 */
	Handler rHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (getRecive_mode() != 1) {
					builder.show();
					requestBiz.getRandCode(getRandcodeCallback, tel, AreaCodeUtil.DEFAULT_AREA_CODE, SystemLanguageUtil.getLocalLanguageAndCountry(Forget1_Activity.this), 2, 5000, 5000, 11);
					// The button stays disabled until message 7, 9 or 10 enables it again, so a
					// second request cannot be sent while one is pending.
					verifycode2_bt.setEnabled(false);
				}
			}
			if (msg.what == 5) {
				System.out.println("启动Task线程");
				// A TimerTask can be scheduled only once; scheduling it again throws
				// IllegalStateException. Message 7 therefore swaps in a fresh VerifyTask, so that
				// a later resend can reach this line again.
				mTimer.schedule(mTask, 0, 1000);
			}
			if (msg.what == 7) {
				// Cancelling stops the old task's ticks, and the replacement task starts its count
				// again at 60.
				if (mTask != null) {
					mTask.cancel();
					mTask = new VerifyTask();
				}
				verifycode2_bt.setEnabled(true);
				verifycode2_bt.setText("重新获取");
				recive_mode = 2;
			}
			if (msg.what == 8) {
				// Example: the first tick runs at once with arg1 59, so the label shows 59s, then
				// 58 one second later, and so on down to 1.
				verifycode2_bt.setText("重新获取(" + msg.arg1 + "s)");
				recive_mode = 2;
			}
			if (msg.what == 9) {
				verifycode2_bt.setEnabled(true);
				verifycode2_bt.setText("重新获取");
				Toast.makeText(getApplicationContext(), "获取短信验证码失败", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 10) {
				verifycode2_bt.setText("重新获取");
				verifycode2_bt.setEnabled(true);
			}

			if (msg.what == 2) {
				// This sends the randCodeId saved by the last successful getRandCode; it is still
				// null if no request has succeeded.
				requestBiz.checkRandCode(checkRandBack, randCodeId, verifycode_et.getText().toString().trim(), 3000, 3000, 11);
			}
			if (msg.what == 3) {
				Intent fIntent = new Intent(Forget1_Activity.this, Forget2_Activity.class);
				fIntent.putExtra("forget_no", tel);
				fIntent.putExtra("forget_randCodeId", randCodeId);
				fIntent.putExtra("forget_verifycode", verifycode_et.getText().toString().trim());
				startActivity(fIntent);
			}
		}

	};
	/**
	 * 获取验证码
	 */
	private UICallBack<GetRandCodeResponse> getRandcodeCallback = new UICallBack<GetRandCodeResponse>() {

		// Runs on the main thread, as the name callInMain and the direct dialog call here rely on.
		@Override
		public void callInMain(ResponseResult e) {
			builder.dismiss();
			if (e.isSuccess()) {
				GetRandCodeResponse result = (GetRandCodeResponse) e;
				// Success needs both a transport-level success and the service code "000001". The
				// data is then kept as randCodeId for messages 2 and 3.
				if (result.code.equals("000001")) {
					randCodeId = result.data;
					
					ToastUtil.showToastOnUIThread(Forget1_Activity.this, "获取验证码成功");
					// The countdown starts only after a successful request; failures post 9 or 10
					// instead, which re-enable the button at once.
					rHandler.sendEmptyMessage(5);
				} else {
					rHandler.sendEmptyMessage(9);
				}
			} else {
				ToastUtil.showToastOnUIThread(Forget1_Activity.this,
						getString(R.string.net_warn));
				rHandler.sendEmptyMessage(10);
			}
		}

	};
	private UICallBack<CheckRandCodeResponse> checkRandBack = new UICallBack<CheckRandCodeResponse>() {

		@Override
		public void callInMain(ResponseResult result) {
			if (result.isSuccess()) {
				CheckRandCodeResponse cResponse = (CheckRandCodeResponse) result;
				// A wrong code only shows a toast, so the user can edit the field and press next
				// again.
				if (cResponse.code.equals("000001")) {
					Log.i(TAG, "验证验证码成功");
					rHandler.sendEmptyMessage(3);
				} else {
					ToastUtil.showToastOnUIThread(Forget1_Activity.this,
							"验证码错误！");
				}
			} else {
				ToastUtil.showToastOnUIThread(Forget1_Activity.this, "和服务器链接不成功");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget1_verify);
		instance = this;
		tel = getIntent().getStringExtra("forget_no");
		// init must run first, because register hands SmsContent the verifycode_et field that init
		// looks up.
		init();
		register();
	}

	private void init() {
		builder = new DialogBuilder(this);
		builder.setInfo("正在获取");
		back_bt = (ImageView) findViewById(R.id.forget1_back);
		next_bt = (TextView) findViewById(R.id.forget1_next);
		verifycode_et = (EditText) findViewById(R.id.forget1_verifycode1);
		verifycode2_bt = (Button) findViewById(R.id.forget1_verifycode2_bt);
		back_bt.setOnClickListener(this);
		next_bt.setOnClickListener(this);
		verifycode2_bt.setOnClickListener(this);
		// The button starts disabled because message 1, posted just below, fires the first request
		// as soon as the main loop handles it.
		verifycode2_bt.setEnabled(false);
		requestBiz = new RequestBiz(this);
		mTimer = new Timer();
		mTask = new VerifyTask();
		rHandler.sendEmptyMessage(1);
		limitCode();

	}

	/**
	 * 验证码限制为6位
	 */
	private void limitCode(){
		verifycode_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = verifycode_et.getText().toString().trim();
				// Example: pasting 1234567 leaves 123456. setText fires this watcher again, but
				// the six-character text then passes unchanged, so the change happens only once.
				// The caret is moved to the end again after the text is replaced.
				if(str.length()>6){
					verifycode_et.setText(str.substring(0, 6));
					Editable etable2= verifycode_et.getText();
					Selection.setSelection(etable2, etable2.length());
					Toast.makeText(Forget1_Activity.this, "验证码为6位", Toast.LENGTH_SHORT).show();
				}
			}
		});	
	}
	private void register() {
		content = new SmsContent(this, new Handler(), verifycode_et);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		builder.dismiss();
		// This pairs with register in onCreate; without it the observer would stay registered
		// after the screen is gone.
		getContentResolver().unregisterContentObserver(content);
		super.onDestroy();
	}

	public int getRecive_mode() {
		return recive_mode;
	}

	public void setRecive_mode(int recive_mode) {
		this.recive_mode = recive_mode;
	}

	private class VerifyTask extends TimerTask {
		private int k = 60;

		@Override
		public void run() {
			setRecive_mode(1);
			Message msg = new Message();
			// The pre-decrement makes the first tick report 59. The 60th tick reaches 0 and posts
			// 7 instead of 8.
			msg.arg1 = --k;
			if (k == 0) {
				msg.what = 7;
				rHandler.sendMessage(msg);

				k = 60;
			} else {
				msg.what = 8;
				rHandler.sendMessage(msg);

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget1_back:
			finish();
			break;
		case R.id.forget1_verifycode2_bt:
			rHandler.sendEmptyMessage(1);
			break;
		case R.id.forget1_next:
			String str = verifycode_et.getText().toString().trim();
			// Text longer than 6 cannot reach here because limitCode cuts it, so only exactly 6
			// characters send the check.
			if (str.length() == 6) {
				rHandler.sendEmptyMessage(2);
			} else if (str.length() == 0) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if(str.length() < 6){
				Toast.makeText(this, "验证码为6位", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}
}
