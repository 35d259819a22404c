/*
 * Lets the user pick how long the watch screen stays lit from six fixed options and sends the
 * choice at once. onCreate binds views, labels the six TextViews, reads the current watch's light
 * time into an index and marks that row, then starts the status banner. Taps go through
 * onViewClicked to updateLightTime, which marks the new row and uploads it with UpdateBabyManager.
 * The callback sets isSaveFail, and both a successful save and back navigation return an isShow
 * flag to the caller through setResult.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;

public class LightTimeActivity extends BabySetBaseActivity {
	@Bind(R.id.tv_light_time_5) TextView tvLightTime5;
	@Bind(R.id.tv_light_time_10) TextView tvLightTime10;
	@Bind(R.id.tv_light_time_15) TextView tvLightTime15;
	@Bind(R.id.tv_light_time_20) TextView tvLightTime20;
	@Bind(R.id.tv_light_time_30) TextView tvLightTime30;
	@Bind(R.id.tv_light_time_60) TextView tvLightTime60;
	@Bind(R.id.oav_watch_app_state) OnlineAlertView watchAppStateView;
	private boolean firstTime;
	/**
	 * Holds the six labels in option order. An index into this array is the same index that
	 * lightTimeToIndex returns and indexToLightTime accepts.
	 */
	private TextView[] textViews;
	/**
	 * lightIndex is the value read at start; setLightIndex is the option chosen last and is what
	 * getParam sends.
	 */
	private int lightIndex;
	private int setLightIndex;
	private String currentWatchId;
	private WatchAccount accountInfo;
	/**
	 * Starts as true, so leaving before any successful save reports isShow false.
	 */
	private boolean isSaveFail = true;
	private OnlineAlertViewController onlineAlertViewController;
	private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
		@Override public void onlineStatusChanged(boolean isOnline, boolean hasNetError, boolean hasLowPower) {
		}
	};


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_light_time);
		ButterKnife.bind(this);
		initView();
		initData();
		startOnLineTip();
	}

	private void initView() {
		textViews = new TextView[]{tvLightTime5, tvLightTime10, tvLightTime15, tvLightTime20, tvLightTime30, tvLightTime60};
		String[] strArray = getResources().getStringArray(R.array.baby_info_light_time);
		for (int i = 0; i < textViews.length; i++) {
			// Labels come from the baby_info_light_time array by position, so that array needs at
			// least six entries, in the same order as textViews.
			textViews[i].setText(strArray[i]);
		}
	}

	private void initData() {
		accountInfo = StateManager.getStateManager().getCurrentWatch(this);
		if (accountInfo != null) {
			currentWatchId = accountInfo.getWatchId();
			LogUtil.i("currentWatchId ： " + currentWatchId);
		} else {
			LogUtil.e("数据初始化失败");
		}
		lightIndex = BabyInfoDataConvertUtils.lightTimeToIndex(accountInfo);
		setLightIndex = lightIndex;
		setLightTime(lightIndex);
	}

	public void setLightTime(int index) {
		Drawable drawableHigh = getResources().getDrawable(R.drawable.icon_screen_time_radio_selected);
		Drawable nomalHigh = getResources().getDrawable(R.drawable.icon_screen_time_radio_default);
		for (int i = 0; i < textViews.length; i++) {
			TextView textView = textViews[i];
			// Only the row whose position equals index gets the selected icon on its right side.
			// An index outside 0 to 5 leaves every row unselected.
			if (i == index) {
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableHigh, null);
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, nomalHigh, null);
			}
		}
	}

	@OnClick({R.id.tv_light_time_5,
	  R.id.tv_light_time_10,
	  R.id.tv_light_time_15,
	  R.id.tv_light_time_20,
	  R.id.tv_light_time_30,
	  R.id.tv_light_time_60})
	public void onViewClicked(View view) {
		// Maps each label to its position in textViews; for example, the 15 label is position 2.
		switch (view.getId()) {
			case R.id.tv_light_time_5:
				updateLightTime(0);
				break;
			case R.id.tv_light_time_10:
				updateLightTime(1);
				break;
			case R.id.tv_light_time_15:
				updateLightTime(2);
				break;
			case R.id.tv_light_time_20:
				updateLightTime(3);
				break;
			case R.id.tv_light_time_30:
				updateLightTime(4);
				break;
			case R.id.tv_light_time_60:
				updateLightTime(5);
				break;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		onlineAlertViewController.destroy();
	}

	private void updateLightTime(int position) {
		// Tapping the row that is already chosen sends nothing. Example: with setLightIndex 2, a
		// tap on the 30 label gives position 4, so the row is redrawn and a save is sent; a second
		// tap on it then stops here.
		if (setLightIndex == position) {
			LogUtil.i("已经是当前选项");
			return;
		}
		setLightIndex = position;
		setLightTime(setLightIndex);
		changeLightTimeSwitch();

	}

	@Override protected void saveSuccess() {
		isSaveFail = false;
		skipToWatchSetting();
		finish();
	}

	@Override protected void saveFail() {
		isSaveFail = true;
	}

	@Override
	public void back(View v) {
		// With no successful save, this reports isShow false and closes; otherwise
		// skipToWatchSetting reports isShow true and closes.
		if (isSaveFail) {
			skipToWatchSettringFail();
			finish();
		} else {
			skipToWatchSetting();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void dealDataChange(WatchAccount watchAccount) {
		LogUtil.d("watchAccount change");
		// Only a change for this same watch that carries a light time replaces accountInfo; the
		// shown selection and both indices stay as they are.
		if (watchAccount.getWatchId() == null) {
			LogUtil.d("watchId is null");
		} else if (!watchAccount.getWatchId().equals(currentWatchId)) {
			LogUtil.i("非当前表的数据变化");
		} else if (watchAccount.getLightTime() != null) {
			accountInfo = watchAccount;
		}
	}

	@Override protected WatchAccount getParam() {
		// A new account object that carries just the watch id and the chosen light time.
		WatchAccount wa = new WatchAccount();
		wa.setWatchId(currentWatchId);
		wa.setLightTime(BabyInfoDataConvertUtils.indexToLightTime(setLightIndex));
		return wa;
	}

	protected void changeLightTimeSwitch() {
		WatchAccount params = getParam();
		if (params == null) {
			return;
		}
		// The listener turns the result into saveSuccess or saveFail, so the screen closes only on
		// success.
		UpdateBabyManager.updateBabyInfo(this, params, 7, new UpdateBabyManager.OnUpdateBabyInfoListener() {

			@Override
			public void onSuccess(WatchAccount account) {
				saveSuccess();
			}


			@Override
			public void onFail(CodeWapper codeWapper) {
				saveFail();
			}
		});
	}

	private void skipToWatchSetting() {
		setResultForShowHint(true);
		finish();
	}

	private void skipToWatchSettringFail() {
		setResultForShowHint(false);
	}

	public boolean getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	private void startOnLineTip() {
		Resources resources = getResources();
		String networkErrorText = resources.getString(R.string.app_network_error);
		String watchOfflineText = resources.getString(R.string.alert_third_status_watch_no_internet);
		String lowPowerText = resources.getString(R.string.alert_third_status_watch_low_power);
		String watchBeiyongText = resources.getString(R.string.alert_third_status_watch_set_success);
				onlineAlertViewController = new OnlineAlertViewController(this,watchAppStateView, accountInfo);
		onlineAlertViewController.setNetworkErrorAlertText(networkErrorText);
		onlineAlertViewController.setWatchOfflineAlertText(watchOfflineText);
		onlineAlertViewController.setLowPowerAlertText(lowPowerText);
		onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
		onlineAlertViewController.start(null, null, null);
	}
	private void setResultForShowHint(boolean isShow) {
		Intent intent = new Intent();
		intent.putExtra("isShow", isShow);
		setResult(RESULT_OK, intent);
	}
}
