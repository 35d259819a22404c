/*
 * Takes a watch binding number from the launching intent, asks WatchManager for the matching watch
 * account and then for the phones bound to that watch, and routes the user from the result. With
 * no admin it opens relation selection to bind directly. With an admin it either reports that the
 * current user is already bound or opens the join-request page. The lookup callbacks store
 * scanAccount and adminId and then post a message to mHandler, which starts the next screen and
 * finishes. createFinish instead shows a message and an OK button whose action depends on ok_type.
 */
package com.brirevan.watch.scanning;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.WatchController;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.contact.ContactRelationSelectActivity;
import com.brirevan.watch.contact.apply.ApplySendActivity;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.ProgressManager;

import java.util.List;

/**
 * 检查imei
 */
public class ImeiCheckActivity extends BActivity implements View.OnClickListener,
		WatchController.WatchAccountItf, MobileWatchController.WatchMobileInfoItf, WatchController.CreateWatchListner {
	private TextView info_tv;
	private String imei;
	private ImageView back_bt;
	private Button ok_bt, tryagain_bt;
	private int try_type = 0;
	/**
	 * Stays 0 until createFinish sets 1 or 4; while it is 0, pressing OK does nothing.
	 */
	private int ok_type = 0; // 1 转入绑定页 2 转入申请页 4 返回首页 5 重试
	/**
	 * Message codes handled by mHandler; each branch ends by finishing this activity.
	 */
	private static final int FINISH = 110;
	private static final int MUST_APPLY = 111; // 转入申请页
	private static final int BIND = 112; // 没有管理员，直接绑定
	private ProgressBar check_pb;

	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static ImeiCheckActivity instance = null;
	/**
	 * Read from the "com.scantype" extra; "scan" and "input" choose the not-found toast text, and
	 * any other value, including null, shows none.
	 */
	private String type;
	/**
	 * Set on a successful lookup or a successful create; the handler and OK branches call getId on
	 * it, so it must be set before BIND, MUST_APPLY or ok_type 1 or 2.
	 */
	private WatchAccount scanAccount;
	WatchManager watchManager;
	SharedPreferences spf;

	/**
	 * Mobile id of the watch's admin, filled in watchbinds_over before MUST_APPLY is posted and
	 * passed on to ApplySendActivity.
	 */
	private String adminId;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setFinishOnTouchOutside exists only from API 11, hence the version check; false stops a
		// touch outside the window from closing it.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		setFinishOnTouchOutside(false);
		setContentView(R.layout.scan_imei_check);
		instance = ImeiCheckActivity.this;
		type = getIntent().getStringExtra("com.scantype");
		init();
	}

	private void init() {
		back_bt = (ImageView) findViewById(R.id.imei_check_reback_btn);
		ok_bt = (Button) findViewById(R.id.imei_check_ok_bt);
		tryagain_bt = (Button) findViewById(R.id.imei_check_tryagain_bt);
		info_tv = (TextView) findViewById(R.id.imei_check_info_tv);
		check_pb = (ProgressBar) findViewById(R.id.imei_check_pb);
		back_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		tryagain_bt.setOnClickListener(this);
		imei = getIntent().getStringExtra("com.scanning.result.string");
		watchManager = WatchManager.getManager(this);
		// The lookup starts at once; its result comes back through watchaccout_over.
		watchManager.getWatchAccountByImei(ImeiCheckActivity.this, imei);

	}


	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FINISH) {
				finish();
			} else if (msg.what == MUST_APPLY) {

				Intent sIntent = new Intent(ImeiCheckActivity.this,
                        ApplySendActivity.class);
				sIntent.putExtra("adminId", adminId);
				sIntent.putExtra("watchId", scanAccount.getId());
				startActivity(sIntent);
				finish();

			} else if (msg.what == BIND) {
				Intent fIntent = new Intent(ImeiCheckActivity.this,
						ContactRelationSelectActivity.class);
				fIntent.putExtra("watchId", scanAccount.getId());
				fIntent.putExtra("bindtype",0);
				startActivity(fIntent);
				finish();

			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imei_check_reback_btn:
			finish();
			break;
		case R.id.imei_check_ok_bt:
			// Same target and bindtype 0 as the BIND message, but this activity stays open.
			if (ok_type == 1) {
				Intent fIntent = new Intent(ImeiCheckActivity.this,
						ContactRelationSelectActivity.class);
				fIntent.putExtra("watchId", scanAccount.getId());
				fIntent.putExtra("bindtype",0);
				startActivity(fIntent);
			}
			if (ok_type == 2) {
				Intent sIntent = new Intent(ImeiCheckActivity.this,
                        ApplySendActivity.class);
				sIntent.putExtra("adminId", adminId);
				sIntent.putExtra("watchId", scanAccount.getId());
				startActivity(sIntent);
			}
			if (ok_type == 4) {
				Intent sIntent = new Intent(ImeiCheckActivity.this,
						HomePageActivity.class);
				startActivity(sIntent);
				ProgressManager.getManager().removeAll();
			}
			if (ok_type == 5) {
				info_tv.setText("正在重试...");
				watchManager.getWatchAccountByImei(ImeiCheckActivity.this,
						imei);
			}

			break;
		}
	}

	@Override
	public void watchaccout_over(WatchAccount account, String code) {
		// These codes mean the number was not found or the request failed; the user gets a toast
		// and the screen closes.
		if (code.equals("000005") || code.equals("000007")
				||code.equals("000002")) {
			if (type != null)
				if (type.equals("scan")) {
					Toast.makeText(this, "二维码不正确或扫描不出来，请重试", Toast.LENGTH_SHORT)
							.show();
				} else if (type.equals("input")) {
					Toast.makeText(this, "您输入的绑定号未检测到，请检查后重试",
							Toast.LENGTH_SHORT).show();
				}
			mHandler.sendEmptyMessage(FINISH);

		} else if (code.equals("000001") || code.equals("000005")
				|| code.equals("000007")) {
			scanAccount = account;
			watchManager.getWatchMobilesByWatchId(ImeiCheckActivity.this,account.getId());
		} else {
			// Any other code, such as a transport failure, is treated as a network problem.
			Toast.makeText(this, "检测失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(FINISH);
		}
	}

	/**
	 * Maps a result code to a user message; for example "011100" gives the cannot-connect text,
	 * and any code not listed gives "未知错误".
	 */
	private String getCodeTips(String code) {
		String str = "";
		if (code.equals("000001")) {
			str = "成功";
		} else if (code.equals("000002")) {
			str = "未知错误";
		} else if (code.equals("000003")) {
			str = "证书错误";
		} else if (code.equals("000004")) {
			str = "签名错误";
		} else if (code.equals("000005")) {
			str = "该IMEI号不存在，请检查您的二维码！";
		} else if (code.equals("000006")) {
			str = "数据已存在";
		} else if (code.equals("000007")) {
			str = "IMEI错误！";
		} else if (code.equals("010000")) {
			str = "没有接收到服务器的数据，请重试！";
		} else if (code.equals("011000")) {
			str = "网络或服务器异常";
		} else if (code.equals("011100")) {
			str = "无法连接服务器，请检查网络";
		} else {
			str = "未知错误";
		}
		return str;
	}

	@Override
	public void watchbinds_over(List<MobileWatch> beens, String code) {
		if(code.equals("000001")){
			//没有管理员则直接绑定，有管理员则跳转到加入申请页
			if(watchManager.getAdmin(beens)==null){
				mHandler.sendEmptyMessage(BIND);
			}else{
				// The admin's id is kept even when the user turns out to be bound already, because
				// the check against the current account comes next.
				adminId = watchManager.getAdmin(beens).getMobileId();
				if(watchManager.hasAlreadyBind(beens, AccountManager.getManager(this).getCurrentAccount().getId())){
					Toast.makeText(this, "您已经绑定该手表，请勿重复绑定。", Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(FINISH);
				}else{
					mHandler.sendEmptyMessage(MUST_APPLY);
				}
			}
		}else{
			// Without a success code the screen closes with no message.
			mHandler.sendEmptyMessage(FINISH);
		}
	}
	@Override
	public void createFinish(WatchAccount account, String code) {
		// Both outcomes hide the progress bar and retry button and show OK. Failure sets ok_type
		// 4, so OK goes to the home page. Success stores the account and sets ok_type 1, so OK
		// opens relation selection.
		if (!code.equals("000001")) {// 创建失败
			info_tv.setText("创建手表账号失败，请重新扫描二维码！");
			ok_type = 4;
			ok_bt.setVisibility(View.VISIBLE);
			check_pb.setVisibility(View.GONE);
			tryagain_bt.setVisibility(View.GONE);
		} else {// 创建成功
			scanAccount = account;
			info_tv.setText("该手表还没有管理员，点击确定，将直接绑定该手表。");
			ok_type = 1;
			ok_bt.setVisibility(View.VISIBLE);
			check_pb.setVisibility(View.GONE);
			tryagain_bt.setVisibility(View.GONE);
		}
	}
}
