/*
 * Screen that asks a logged-in user to bind a watch, routing its single button by the int type.
 * Launched with not_need_check true, it shows the prompt at once as type 6. Otherwise it shows a
 * loading dialog and queries the account's bindings: none leads to the bind prompt (type 1), any
 * starts InitProcessService, and a failure offers a retry (type 2). The receiver registered in
 * init and unregistered in onDestroy waits for broadcasts that open InitActivity or offer a retry
 * (type 3). The exchange link takes the account offline, clears local account state and returns to
 * LoginActivity.
 */
package com.brirevan.watch.init;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountController;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.common.util.DialogUtil;
import com.brirevan.watch.init.process.InitProcessService;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.account.activity.bind.CaptureActivity;

import java.util.List;

public class NeedBindActivity extends BActivity {

	private TextView info_tv;
	private Button ok_bt;

	Dialog mDialog;
	/**
	 * Drives ok_bt: 1 and 6 open CaptureActivity, 2 and 3 retry getInfo, and 0, the value before
	 * any result, makes the button do nothing.
	 */
	int type = 0;
	AccountManager accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.needbindconfirm);
		init();
	}

	private void init() {
		dbcontroller = new Dbcontroller(this);

		info_tv = (TextView) findViewById(R.id.needbind_info_tv);
		ok_bt = (Button) findViewById(R.id.needbind_ok_bt);

		accountManager = AccountManager.getManager(this);

		boolean not_need_openservice = getIntent().getBooleanExtra(
				"not_need_check", false);

		if (!not_need_openservice) {
			mDialog = DialogUtil.createLoadingDialog(NeedBindActivity.this,
					"正在获取数据。。。");
			mDialog.show();
			getInfo();
		} else {
			info_tv.setText("您需要绑定手表后才能正常使用功能！");
			type = 6;
		}
		ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 1) {
					Intent fIntent = new Intent(NeedBindActivity.this,
							CaptureActivity.class);
					startActivity(fIntent);
				} else if (type == 2 || type == 3) {
					// After the not_need_check path no dialog exists yet, so one is created before
					// a retry.
					if (mDialog == null)
						mDialog = DialogUtil.createLoadingDialog(NeedBindActivity.this,
								"正在获取数据。。。");
					mDialog.show();
					getInfo();
				} else if (type == 6) {
					Intent fIntent = new Intent(NeedBindActivity.this,
							CaptureActivity.class);
					startActivity(fIntent);
				}

			}
		});

		exchange_tv = (TextView) findViewById(R.id.needbind_exchange_tv);
		exchange_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (accountManager.getInitailAccount() == null) {
					number = "";
				} else {
					number = accountManager.getInitailAccount().getAccountId();
				}
				mDialog = DialogUtil.createLoadingDialog(NeedBindActivity.this,
						"正在切换...");
				mDialog.show();
				// With no current account the offline request is skipped and outBack runs directly
				// with a null result, which it never reads.
				if (accountManager.getCurrentAccount() == null) {
					outBack.result_back(null);
					return;
				}
				String accountId = accountManager.getCurrentAccount().getId();
				accountManager.outline(outBack, accountId);

			}
		});

		IntentFilter filter = new IntentFilter();

		filter.addAction("com.brirevan.childwatch.init.process.finish");
		filter.addAction("com.brirevan.childwatch.init.process.fail");
		filter.addAction("com.brirevan.childwatch.login.fail");
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Without a current account id, it goes straight to the retry state (type 2) instead of
	 * querying.
	 */
	private void getInfo() {
		if (accountManager.getCurrentAccount() != null
				&& accountManager.getCurrentAccount().getId() != null)
			accountManager.getMobileWatchs(new AccountController.MobileWatchInfoListner() {

				@Override
				public void getMobileWatchsOver(List<MobileWatch> mws,
						String code) {
					if (!code.equals("000001")) {
						if (mDialog != null)
							mDialog.dismiss();
						ok_bt.setText("重试");
						type = 2;
					} else {
						// Every returned binding counts here, with no filtering. The dialog stays
						// up until the receiver gets the finish or fail broadcast.
						if (mws.size() > 0) {
							Intent sIntent = new Intent(NeedBindActivity.this,
									InitProcessService.class);
							startService(sIntent);
						} else {
							info_tv.setText("您需要绑定手表后才能正常使用功能！");
							mDialog.dismiss();
							type = 1;
							ok_bt.setText("立即绑定手表");
						}
					}

				}
			}, accountManager.getCurrentAccount().getId());
		else {
			if (mDialog != null)
				mDialog.dismiss();
			ok_bt.setText("重试");
			type = 2;
		}
	}

	/**
	 * The login failure action is handled the same as an init process failure: it offers a retry
	 * as type 3 and dismisses the dialog.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.brirevan.childwatch.init.process.finish")) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Intent fIntent = new Intent(NeedBindActivity.this,
						InitActivity.class);
				startActivity(fIntent);
				finish();
			} else if (action.equals("com.brirevan.childwatch.init.process.fail")) {
				ok_bt.setText("重试");
				type = 3;

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} else if (action.equals("com.brirevan.childwatch.login.fail")) {
				ok_bt.setText("重试");
				type = 3;
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

		}
	};

	/**
	 * Runs whatever the offline result is. It clears the account manager, drops and recreates the
	 * local account table, calls StateManager.exchange, cancels all notifications and broadcasts
	 * "main.service.destroy", then reopens LoginActivity and finishes this screen.
	 */
	private BaseCallBack outBack = new BaseCallBack()
	{

		@Override
		public void result_back(BaseResult result) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			accountManager.clear();
			dbcontroller.accountDropAndCreate();
			StateManager.getStateManager().exchange(NeedBindActivity.this);
			NotificationManager nfManager = (NotificationManager) NeedBindActivity.this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nfManager.cancelAll();

			Intent dIntent = new Intent("main.service.destroy");
			sendBroadcast(dIntent);

			Intent sIntent = new Intent(NeedBindActivity.this,
					LoginActivity.class);
			startActivity(sIntent);

			finish();
		}
	};

	private Dbcontroller dbcontroller;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in init, which runs on every onCreate.
		unregisterReceiver(mReceiver);
	}

	private TextView exchange_tv;
	String number = "";
}
