/*
 * Lets the user edit a watch account's power-off and power-on times and upload them. The times
 * start at 22:00 and 06:00, initData replaces them with the account's stored values, and
 * DialogUtils' time dialog changes them through updateTimeListener. Each accepted edit writes
 * "HH:MM:00" strings into accountInfo, then isNeedPut compares them with WatchManager's stored
 * account to enable or disable saving. save() uploads accountInfo with field type 5, and the
 * broadcast receiver waits for a type 5 reply before returning the account as JSON and finishing.
 * initWidget must run before initData, because updateTimeText writes to the buttons it looks up.
 */
package com.brirevan.watch.babyinfo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.net.WactchAccountUpdateManager;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * 设置关开机时间
 * 
 */
public class BabyInfoOnOffTimeActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = "BabyInfoOnOffTimeActivity";
	private WactchAccountUpdateManager updateManager;// 更新用的
	private String currentWatchId;

	/**
	 * 未保存提示dialog
	 */
	private Dialog dialog;
	private Button saveBt;
	private ImageView backbutton;

	// 广播
	private BroadcastReceiver broadcastReceiverBabyInfoChange;

	private Button offText, onText;
	private DialogUtils dialogUtils;

	private String offTime;
	private int offHour = 22;
	private int offMinute = 0;
	private String onTime;
	private int onHour = 6;
	private int onMinute = 0;
	
	private WatchManager watchManager;
	private WatchAccount accountInfo;
	private WatchAccount paramAccount;

	boolean[] arrayFruitSelected;

	/**
	 * 当前设置时间类型(0表示关机，1表示开机)
	 */
	private int NowSetTimeType = 0;

	/**
	 * Called by the time dialog with the picked time. Nothing happens while accountInfo is null,
	 * and a time equal to the other end shows a toast and returns before any field changes.
	 * Example: with the on time at 06:00, picking 06:00 as the off time is rejected, while picking
	 * 23:30 sets offHour 23 and offMinute 30.
	 */
	DialogUtils.OnUpdateTimeListener updateTimeListener = new DialogUtils.OnUpdateTimeListener() {

		@Override
		public void onUpdateTime(int hour, int minute, int nowSetTimeType,
			int callBackId) {
			if (accountInfo != null) {
				NowSetTimeType = nowSetTimeType;
				if (NowSetTimeType == 0) {
					if (hour == onHour && minute == onMinute) {
						Toast.makeText(BabyInfoOnOffTimeActivity.this,
								"关机时间不能等于开机时间！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						offHour = hour;
						offMinute = minute;
					}

				} else if (NowSetTimeType == 1) {
					if (hour == offHour && minute == offMinute) {
						Toast.makeText(BabyInfoOnOffTimeActivity.this,
								"开机时间不能等于关机时间！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						onHour = hour;
						onMinute = minute;
					}
				}
				// Order matters: setOnOffTime must write the new strings into accountInfo before
				// isNeedPut compares it with the stored account, or the save button would reflect
				// the previous edit.
				setOnOffTime();
				isNeedPut();
				updateTimeText();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baby_info_onoff_time);
		
		//加入全局Activity
		((XtcApplication) getApplication()).addActivity(this);
		initIalize();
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
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initBroadcast; the progress dialog shown by save() is
		// also closed here so it does not outlive the activity.
		unregisterReceiver(broadcastReceiverBabyInfoChange);
		dialogUtils.dismissProgressDialog();
	}

	private void initIalize() {
		initValue();
		initWidget();
		initBroadcast();
		initData();
		// The time dialog is built once, after initValue attached the listener; onClick later only
		// calls showSetTimeDialog.
		dialogUtils.createSetTimeDialog();
	}

	private void initValue() {
		arrayFruitSelected = new boolean[7];
		dialogUtils = new DialogUtils(this);
		dialogUtils.setOnUpdateTimeListener(updateTimeListener);
		currentWatchId = StateManager.getStateManager().getCurrentWatchId(this);
		watchManager = WatchManager.getManager(this);
		updateManager = WactchAccountUpdateManager.getInstance(this);
	}

	private void initData() {
		// 获取手表信息
		accountInfo = StateManager.getStateManager().getCurrentWatchAccount(this);
		try {
			if (null != accountInfo && null != accountInfo.getOffTime()  
					&& null != accountInfo.getOnTime()) {
				String on, off;
				off = accountInfo.getOffTime();
				on = accountInfo.getOnTime();
				offHour = Integer.parseInt(off.split(":")[0]);
				offMinute = Integer.parseInt(off.split(":")[1]);
				onHour = Integer.parseInt(on.split(":")[0]);
				onMinute = Integer.parseInt(on.split(":")[1]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		updateTimeText();
	}

	private void initWidget() {
		saveBt = (Button) findViewById(R.id.baby_onoff_time_save_bt);
		saveBt.setOnClickListener(this);
		// Saving stays disabled until isNeedPut finds a difference from the stored account.
		saveBt.setClickable(false);
		backbutton = (ImageView) findViewById(R.id.baby_onoff_time_back_btn);
		
		offText = (Button)findViewById(R.id.baby_off_time);
		onText = (Button)findViewById(R.id.baby_on_time);

		backbutton.setOnClickListener(this);
		offText.setOnClickListener(this);
		onText.setOnClickListener(this);
	}

	private void initBroadcast() {
		broadcastReceiverBabyInfoChange = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String action = intent.getAction();
					switch (action) {
					// 手表信息提交完成
					case "com.brirevan.watch.action.UPDATE_WATCHACCOUNT_FINISH":
						boolean flag = intent.getBooleanExtra(
								"flag", false);
						int type = intent.getIntExtra(
								"WatchAccountfiledType", -1);
						LogUtil.e("收到提交完成重置状态的广播，type=" + type
								+ ",isSuccess=" + flag);
						switch (type) {
						// 开关机时间
						case 5:
							dialogUtils.dismissProgressDialog();
							if (flag) {
								Intent resultIntent = new Intent();
								resultIntent.putExtra("accountInfo", BabyInfoParseTool
										.parseWatchAccountToJson(accountInfo));
								BabyInfoOnOffTimeActivity.this
										.setResult(RESULT_OK, resultIntent);
								BabyInfoOnOffTimeActivity.this.finish();
							}
							break;
						default:
							break;
						}
						break;
					// 收到获取手表信息完成广播
					case "com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH":
						String watchId = intent
								.getStringExtra("watchId");
						if (watchId != null
								&& watchId.equals(currentWatchId)) {
							// Only a refresh of the watch being edited reloads the times and
							// redraws the buttons.
							BabyInfoOnOffTimeActivity.this.initData();
						}
						break;
					default:
						break;
					}
				}
			}
		};
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction("com.brirevan.watch.action.UPDATE_WATCHACCOUNT_FINISH");
		bFilter.addAction("com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH");
		registerReceiver(broadcastReceiverBabyInfoChange, bFilter);
	}

	/**
	 * 更新界面上的关机、开机时间显示
	 */
	private void updateTimeText() {
		// 关机时间
		if (offMinute < 10) {
			// Hour and minute are padded to two digits separately: offHour 7 with offMinute 5
			// shows "07:05", and 22 with 30 shows "22:30".
			if (offHour < 10) {
				offText.setText("0" + offHour + ":0" + offMinute);
			} else {
				offText.setText(offHour + ":0" + offMinute);
			}
		} else {
			if (offHour < 10) {
				offText.setText("0" + offHour + ":" + offMinute);
			} else {
				offText.setText(offHour + ":" + offMinute);
			}
		}
		// 开机时间
		if (onMinute < 10) {
			if (onHour < 10) {
				onText.setText("0" + onHour + ":0" + onMinute);
			} else {
				onText.setText(onHour + ":0" + onMinute);
			}
		} else {
			if (onHour < 10) {
				onText.setText("0" + onHour + ":" + onMinute);
			} else {
				onText.setText(onHour + ":" + onMinute);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baby_onoff_time_back_btn:
			// 返回
			back();
			break;
		case R.id.baby_off_time:
			//设置关机时间
			NowSetTimeType = 0;
			// The dialog opens at the off time currently shown, and NowSetTimeType 0 marks that
			// the off time is being set.
			dialogUtils.showSetTimeDialog(offHour, offMinute, NowSetTimeType, -1);
			break;
		case R.id.baby_on_time:
			//设置开机时间
			NowSetTimeType = 1;
			dialogUtils.showSetTimeDialog(onHour, onMinute, NowSetTimeType, -1);
			break;
		case R.id.baby_onoff_time_save_bt:
			// 保存
			save();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by back() alone, so the unsaved-changes dialog is waited for.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 返回
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}

	private void back() {
		// isNeedPut also refreshes the save button. It returns false when either account is null,
		// so back then finishes without asking.
		if (isNeedPut()) {
			showSaveTipDialog();
		} else {
			finish();
		}
	}

	private void save() {
		// The progress dialog cannot be cancelled; it closes on the type 5 broadcast or in
		// onDestroy. The whole accountInfo is sent, not paramAccount.
		dialogUtils.showNotCancelProgressDialog("正在保存设置...");
		// 更新宝宝信息
		updateManager.setAccountParamAndToNet(
				5,
				accountInfo);
	}

	private boolean isNeedPut() {
		// Each time counts as changed when both strings are non-null and differ, or when exactly
		// one is null; both null counts as unchanged. Example: stored "22:00:00" and edited
		// "23:30:00" give true, and paramAccount gets offTime "23:30:00". paramAccount is rebuilt
		// on every call and carries only the changed fields.
		WatchAccount lastWatchAccount = watchManager.getWatchAccountById(currentWatchId);
		boolean flag = false;
		if (null != lastWatchAccount && null != accountInfo) {
			paramAccount = new WatchAccount();
			paramAccount.setId(currentWatchId);

			// 判断关机时间
			if (lastWatchAccount.getOffTime() != null
					|| accountInfo.getOffTime() != null) {

				if (lastWatchAccount.getOffTime() != null
						&& accountInfo.getOffTime() != null) {
					if (!lastWatchAccount.getOffTime().equals(
							accountInfo.getOffTime())) {
						flag = true;
						paramAccount.setOffTime(accountInfo.getOffTime());
					}

				} else {
					flag = true;
					paramAccount.setOffTime(accountInfo.getOffTime());
				}
			}

			// 判断开机时间
			if (lastWatchAccount.getOnTime() != null
					|| accountInfo.getOnTime() != null) {

				if (lastWatchAccount.getOnTime() != null
						&& accountInfo.getOnTime() != null) {
					if (!lastWatchAccount.getOnTime().equals(
							accountInfo.getOnTime())) {
						flag = true;
						paramAccount.setOnTime(accountInfo.getOnTime());
					}
				} else {
					flag = true;
					paramAccount.setOnTime(accountInfo.getOnTime());

				}
			}

			if (flag) {
				saveBt.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
				saveBt.setClickable(true);
			} else {
				saveBt.setBackgroundResource(R.drawable.charge_box_black);
				saveBt.setClickable(false);
			}
		}
		return flag;
	}

	
	private void showSaveTipDialog() {
		// The guard keeps a second tip dialog from stacking when back is pressed while one is
		// already showing.
		if (dialog == null || !dialog.isShowing()) {
			View layout = View.inflate(this, R.layout.baby_info_dialog_save_tip, null);
			dialog = new AlertDialog.Builder(this).setView(layout)
					.create();
			dialog.show();
			Button cancelBtn = (Button) layout.findViewById(R.id.cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Cancel discards the edits and closes the screen at once.
					finish();
				}
			});
			Button sureBtn = (Button) layout.findViewById(R.id.sure);
			sureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Confirm does not finish here; the screen closes only when the type 5 success
					// broadcast arrives.
					save();
				}
			});
		}

	}

	/**
	 * 设置开关机时间
	 */
	private void setOnOffTime() {
		// Both times are rewritten on every call, even when only one changed; for example hour 7
		// and minute 5 become "07:05:00". initData's split ignores the trailing seconds when
		// reading these strings back.
		offTime = String.format("%02d:%02d:00", offHour, offMinute);
		accountInfo.setOffTime(offTime);
		onTime = String.format("%02d:%02d:00", onHour, onMinute);
		accountInfo.setOnTime(onTime);
	}
}
