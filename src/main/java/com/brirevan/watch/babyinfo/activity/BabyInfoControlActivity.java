/*
 * Shows the watch's switch settings and screen-on time, lets the user change them locally, and
 * uploads only the fields that changed. The current account is loaded into two objects:
 * databaseAccount is the baseline and accountInfo is the working copy. Pending-upload values kept
 * in SharedPreferences are laid over accountInfo. isNeedPut compares the two objects field by
 * field to build paramAccount, set flagArray and enable or disable the save button. save sends
 * paramAccount through WactchAccountUpdateManager with type 3; the type-3
 * UPDATE_WATCHACCOUNT_FINISH broadcast closes the progress dialog, finishes on success and
 * otherwise shows caution icons for the flagged fields.
 */
package com.brirevan.watch.babyinfo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.adapter.WheelAdapter;
import com.brirevan.watch.babyinfo.db.SafeZoneDatabase;
import com.brirevan.watch.babyinfo.net.WactchAccountUpdateManager;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoChangeUtils;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.watch.babyinfo.utils.LoadResourceImage;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.view.SwitchButton;
import com.brirevan.watch.common.view.wheel.widget.WheelView;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * 宝贝开关管理主界面
 */
public class BabyInfoControlActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Also used as the page name for the analytics page start and end calls.
	 */
	public static final String TAG = "BabyInfoControlActivity";
	/**
	 * Opened on "baby_config" in initValue; it holds pending-upload JSON for the account and for
	 * the school zone, under keys that end with the watch id.
	 */
	private SharedPreferences sharedPreferences;

	private ImageView backIb;
	private ImageView warnIcon;
	
	/**
	 * Each *Iv field is a caution icon beside its setting; resetData shows it for a pending value
	 * and resetState shows or hides it from flagArray.
	 */
	private ImageView forceCallIv;
	private SwitchButton forceCallSwitch;
	private ImageView callPosIv;
	private SwitchButton callPosSwitch;
	private ImageView interactionCallIv;
	private SwitchButton interactionCallSwitch;
	private ImageView emergencyCallIv;
	private SwitchButton emergencyCallSwitch;
	private ImageView lessonModeIv;
	private SwitchButton lessonModeSwitch;
	private ImageView onOffIv;
	private SwitchButton onOffSwitch;
	private ImageView RefuseStrangerIv;
	private SwitchButton RefuseStrangerSwitch;
	private Button saveBt;
	private LinearLayout lessonModeLayout;
	private LinearLayout onOffLayout;
	private TextView on_off_time;
	private TextView lesson_time;
	private RelativeLayout remindLayout;

	private RelativeLayout lightTimeAdjustLayout;
	private WheelView wheelLithtTime;
	/**
	 * Index into lightTimeString; 1 ("10秒") is the fallback when the account has no light time or
	 * one that is not listed.
	 */
	private int lightTimeIndex = 1;
	/**
	 * Labels must stay in the same order as the millisecond cases in initLightTimeIndex and
	 * setAccountLightTime; for example, index 4 is "30秒" and 30000 ms.
	 */
	private String[] lightTimeString = new String[] { "5秒", "10秒", "15秒", "20秒",
			"30秒", "60秒" };
	private TextView lightTimeText;
	private ImageView lightTimeIv;

	/**
	 * Working copy that the switches and dialogs edit; resetData lays pending-upload values over
	 * it.
	 */
	private WatchAccount accountInfo;
	/**
	 * Baseline that isNeedPut compares accountInfo against; it comes from the same StateManager
	 * call as accountInfo.
	 */
	private WatchAccount databaseAccount;
	/**
	 * Holds the watch id plus only the fields that differ, and is rebuilt by each isNeedPut; save
	 * sends it, so save depends on an earlier isNeedPut run with both accounts non-null.
	 */
	private WatchAccount paramAccount;
	private SafeZoneDatabase safeZoneDatabase;
	/**
	 * School-zone record (type 0); its period feeds the lesson-time text.
	 */
	private Zone schoolZone = null;
	private StateManager stateManager;

	private String currentWatchId;
	private Dialog dialog;
	private View dialogView;

	private BroadcastReceiver broadcastReceiverBabyInfoChange;
	/**
	 * False while setTheSwitch sets the switches from data, so onCheckedChanged ignores those
	 * changes made by code and only user toggles edit accountInfo.
	 */
	private boolean needUpdate = false;
	/**
	 * Eight change flags in the index order used by resetState; the field is null until isNeedPut
	 * or onCheckedChanged first assigns it.
	 */
	private boolean[] flagArray;
	private DialogUtils dialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baby_info_control);
		((XtcApplication) getApplication()).addActivity(this);
		// The order matters: widgets must exist and preferences, watch id and database must be set
		// before initDate reads the data, and the receiver is registered before that first load.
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
		// Pairs with the registration in initBroadcast, which onCreate always runs.
		unregisterReceiver(broadcastReceiverBabyInfoChange);
	}

	private void initIalize() {
		initWidget();
		initValue();
		initBroadcast();
		initDate();
	}

	/**
	 * 初始化广播
	 */
	private void initBroadcast() {
		broadcastReceiverBabyInfoChange = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					// Only the load cases filter on currentWatchId; the upload result is matched
					// by its field type alone.
					switch (intent.getAction()) {
					case "com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH":
						LogUtil.d("宝贝信息更新了");
						String watchId = intent.getStringExtra("watchId");
						if (watchId != null
								&& watchId.equals(currentWatchId)) {
							// Reloads accountInfo from StateManager, which drops local unsaved
							// edits except what resetData lays back from the pending-upload store.
							getAccountInfo();// 用户账户信息
						}
						break;
					case "com.brirevan.watch.action.GET_SCHOOLZONE_FINISH":
						watchId = intent.getStringExtra("watchId");
						if (watchId != null
								&& watchId.equals(currentWatchId)) {
							getZoneInfo();// 上课禁用
						}
						break;
					case "com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH":
						watchId = intent.getStringExtra("watchId");
						if (watchId != null
								&& watchId.equals(currentWatchId)) {
							getZoneInfo();// 上课禁用
						}
						break;
					// 上传宝贝信息广播
					case "com.brirevan.watch.action.UPDATE_WATCHACCOUNT_FINISH":
						boolean isSuccess = intent.getBooleanExtra("flag", false);
						int accountType = intent.getIntExtra("WatchAccountfiledType", -1);
						// Type 3 is the same field type that save and resetUpdateData use, so
						// results of other upload types are ignored here.
						if (accountType == 3) {
							dialogUtils.dismissProgressDialog();
							if (isSuccess) {
								// On success the flags are cleared, so resetState below hides
								// every caution icon; on failure flagArray keeps the fields the
								// last isNeedPut found changed, and their icons are shown.
								finish();
								flagArray = new boolean[8];
							}
							resetState();
						}
						break;
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH");
		filter.addAction("com.brirevan.watch.action.UPDATE_WATCHACCOUNT_FINISH");
		filter.addAction("com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH");
		filter.addAction("com.brirevan.watch.action.GET_SCHOOLZONE_FINISH");
		registerReceiver(broadcastReceiverBabyInfoChange, filter);
	}

	private void initValue() {
		sharedPreferences = this.getSharedPreferences(
						"baby_config",
						Context.MODE_APPEND);
		stateManager = StateManager.getStateManager();
		// The watch id filters the broadcasts and suffixes the preference keys.
		currentWatchId = stateManager.getCurrentWatchId(this);
		safeZoneDatabase = new SafeZoneDatabase(this);
		dialogUtils = new DialogUtils(this);
	}

	private void initWidget() {
		backIb = (ImageView) findViewById(R.id.back_ib);
		backIb.setOnClickListener(this);
		
		warnIcon = (ImageView) findViewById(R.id.baby_info_control_warn);
		warnIcon.setImageBitmap(LoadResourceImage.getInstance().getBitmap(this, R.drawable.personal_warn));

		saveBt = (Button) findViewById(R.id.baby_control_save_bt);
		saveBt.setOnClickListener(this);

		lessonModeLayout = (LinearLayout) findViewById(R.id.baby_main_lesson_mode_content);
		lessonModeLayout.setOnClickListener(this);
		onOffLayout = (LinearLayout) findViewById(R.id.baby_main_on_off_content);
		onOffLayout.setOnClickListener(this);
		on_off_time = (TextView) findViewById(R.id.baby_main_on_off_time);
		lesson_time = (TextView) findViewById(R.id.baby_main_lesson_mode_time);

		forceCallSwitch = (SwitchButton) findViewById(R.id.baby_auto_pick_up_arrow);
		callPosSwitch = (SwitchButton) findViewById(R.id.baby_call_position_arrow);
		interactionCallSwitch = (SwitchButton) findViewById(R.id.baby_main_interaction_call_arrow);
		emergencyCallSwitch = (SwitchButton) findViewById(R.id.baby_emergency_call_arrow);
		lessonModeSwitch = (SwitchButton) findViewById(R.id.baby_main_lesson_mode_arrow);
		onOffSwitch = (SwitchButton) findViewById(R.id.baby_main_on_off_arrow);
		RefuseStrangerSwitch = (SwitchButton) findViewById(R.id.baby_main_refuse_stranger_arrow);

		// The switches also get click callbacks, but onClick has no case for their ids, so only
		// the checked-change callback acts on them.
		lessonModeSwitch.setOnClickListener(this);
		onOffSwitch.setOnClickListener(this);
		interactionCallSwitch.setOnClickListener(this);
		forceCallSwitch.setOnClickListener(this);
		RefuseStrangerSwitch.setOnClickListener(this);
		callPosSwitch.setOnClickListener(this);
		emergencyCallSwitch.setOnClickListener(this);

		lessonModeSwitch.setOnCheckedChangeListener(this);
		onOffSwitch.setOnCheckedChangeListener(this);
		interactionCallSwitch.setOnCheckedChangeListener(this);
		forceCallSwitch.setOnCheckedChangeListener(this);
		RefuseStrangerSwitch.setOnCheckedChangeListener(this);
		callPosSwitch.setOnCheckedChangeListener(this);
		emergencyCallSwitch.setOnCheckedChangeListener(this);

		lightTimeAdjustLayout = (RelativeLayout) findViewById(R.id.baby_info_light);
		lightTimeAdjustLayout.setOnClickListener(this);
		lightTimeText = (TextView) findViewById(R.id.baby_info_light_time);
		
		remindLayout = (RelativeLayout) findViewById(R.id.baby_info_remind);
		remindLayout.setOnClickListener(this);
		
		initErrorMark();
	}
	/**
	 * 更新失败显示的标志
	 */
	private void initErrorMark() {
		forceCallIv = (ImageView) findViewById(R.id.progressbar_auto_pick_up);
		callPosIv = (ImageView) findViewById(R.id.progressbar_call_position);
		interactionCallIv = (ImageView) findViewById(R.id.progressbar_interaction_call);
		emergencyCallIv = (ImageView) findViewById(R.id.progressbar_emergency_call);
		lessonModeIv = (ImageView) findViewById(R.id.progressbar_lesson_mode);
		onOffIv = (ImageView) findViewById(R.id.progressbar_on_off);
		RefuseStrangerIv = (ImageView) findViewById(R.id.progressbar_refuse_stranger);
		lightTimeIv = (ImageView) findViewById(R.id.progressbar_light_time);
		
		// One bitmap is shared by all eight caution icons.
		Bitmap cautionBitmap = LoadResourceImage.getInstance()
				.getBitmap(this,R.drawable.personal_caution);
		
		forceCallIv.setImageBitmap(cautionBitmap);
		callPosIv.setImageBitmap(cautionBitmap);
		interactionCallIv.setImageBitmap(cautionBitmap);
		emergencyCallIv.setImageBitmap(cautionBitmap);
		lessonModeIv.setImageBitmap(cautionBitmap);
		onOffIv.setImageBitmap(cautionBitmap);
		RefuseStrangerIv.setImageBitmap(cautionBitmap);
		lightTimeIv.setImageBitmap(cautionBitmap);
	}

	private void initDate() {
        getAccountInfo();
		getZoneInfo();
	}

	private void getAccountInfo() {
		// Two separate calls fill the baseline and the working copy, which isNeedPut then
		// compares.
		databaseAccount = stateManager.getCurrentWatchAccount(this);
		accountInfo = stateManager.getCurrentWatchAccount(this);
		// resetData must run before setTheSwitch so the switches show pending values; isNeedPut
		// runs last so the save button matches the result.
		resetData();
		setTheSwitch();
		setOnOffTimeText();
		initLightTimeIndex(accountInfo);
		
		isNeedPut();
	}
    
	private void resetData(){
        // Reads this watch's pending upload; each non-null field overrides accountInfo and shows
        // its caution icon, so a stored lightTime of 20000 replaces the loaded value and makes
        // lightTimeIv visible.
        String json = sharedPreferences.getString("com.brirevan.watch.uploading_watchaccount_data" + currentWatchId, "");
        WatchAccount isUpdateAccount = BabyInfoParseTool.parseJsonToWatchAccount(json);
        // Nothing is overlaid when either the account or the parsed JSON is null.
        if(accountInfo != null && isUpdateAccount != null){
        	if(isUpdateAccount.getForceCallSwitch() != null){
        		accountInfo.setForceCallSwitch(isUpdateAccount.getForceCallSwitch());
        		forceCallIv.setVisibility(View.VISIBLE);
        	}
        	if(isUpdateAccount.getLocationAlertSwitch() != null){
        		accountInfo.setLocationAlertSwitch(isUpdateAccount.getLocationAlertSwitch());
        		callPosIv.setVisibility(View.VISIBLE);
        	}
        	if(isUpdateAccount.getInteractionCallSwitch() != null){
        		accountInfo.setInteractionCallSwitch(isUpdateAccount.getInteractionCallSwitch());
        		interactionCallIv.setVisibility(View.VISIBLE);
        	}
        	if(isUpdateAccount.getPowerLowProtectSwitch() != null){
        		accountInfo.setPowerLowProtectSwitch(isUpdateAccount.getPowerLowProtectSwitch());
        		emergencyCallIv.setVisibility(View.VISIBLE);
        	}
        	if(isUpdateAccount.getSchoolMuteSwitch() != null){
        		accountInfo.setSchoolMuteSwitch(isUpdateAccount.getSchoolMuteSwitch());
        		lessonModeIv.setVisibility(View.VISIBLE);
        	}
        	if(isUpdateAccount.getOnTimeSwitch() != null){
        		accountInfo.setOnTimeSwitch(isUpdateAccount.getOnTimeSwitch());
        		onOffIv.setVisibility(View.VISIBLE);
        	}
        	if(isUpdateAccount.getRefuseStrangerSwitch() != null){
        		accountInfo.setRefuseStrangerSwitch(isUpdateAccount.getRefuseStrangerSwitch());
        		RefuseStrangerIv.setVisibility(View.VISIBLE);
        	}
        	if(isUpdateAccount.getLightTime() != null){
        		accountInfo.setLightTime(isUpdateAccount.getLightTime());
        		lightTimeIv.setVisibility(View.VISIBLE);
        	}
        }
 	}
	
	private void getZoneInfo() {
		// Type 0 selects the school zone of the current watch.
		schoolZone = safeZoneDatabase.queryByWatchAndType(
				currentWatchId, 0);
		resetSchoolData();
		setLessonTime();
	}

	private void resetSchoolData(){
        // Only the period of a pending school-zone upload is laid over the zone loaded from the
        // database.
        String json = sharedPreferences.getString("com.brirevan.watch.uploading_schoolzone_data" + currentWatchId, "");
        Zone zone = BabyInfoParseTool.parseJsonToZone(json);
        if(schoolZone != null && zone != null 
        		&& zone.getPeriod() != null){
    		schoolZone.setPeriod(zone.getPeriod());
        }
	}
	
	private void setLessonTime() {
		lesson_time.setText(BabyInfoChangeUtils.getSchoolTimeText(schoolZone));
	}

	private void setOnOffTimeText() {
		on_off_time.setText(BabyInfoChangeUtils.getOnOffTimeText(accountInfo));
	}

	private void setTheSwitch() {
		if (accountInfo != null) {
			needUpdate = false;
			// 上课禁用
			if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getSchoolMuteSwitch())) {
				lessonModeSwitch.setChecked(false);
			} else {
				lessonModeSwitch.setChecked(true);
			}

			// 定时开关机
			if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getOnTimeSwitch()) 
					|| BabyInfoChangeUtils.JudgeChecked(accountInfo.getOffTimeSwitch())) {
				onOffSwitch.setChecked(false);
			} else {
				onOffSwitch.setChecked(true);
			}

			// 互动呼叫
			if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getInteractionCallSwitch())) {
				interactionCallSwitch.setChecked(false);
			} else {
				interactionCallSwitch.setChecked(true);
			}

			// 强制接听
			if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getForceCallSwitch())) {
				forceCallSwitch.setChecked(false);
			} else {
				forceCallSwitch.setChecked(true);
			}

			// 拒绝陌生人
			if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getRefuseStrangerSwitch())) {
				RefuseStrangerSwitch.setChecked(false);
			} else {
				RefuseStrangerSwitch.setChecked(true);
			}
			
			// 呼叫定位
			if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getLocationAlertSwitch())) {
				callPosSwitch.setChecked(false);
			} else {
				callPosSwitch.setChecked(true);
			}

			// 紧急呼叫
			if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getPowerLowProtectSwitch())) {
				emergencyCallSwitch.setChecked(false);
			} else {
				emergencyCallSwitch.setChecked(true);
			}
			// Set back to true only after every switch is set; when accountInfo is null,
			// needUpdate keeps its previous value.
			needUpdate = true;
		}
	}
	
	private void setLightTimeText(){
		// Assumes lightTimeIndex is in 0..5, the bounds of lightTimeString.
		lightTimeText.setText(lightTimeString[lightTimeIndex]);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:// 返回按钮
			back();
			return;
		case R.id.baby_main_lesson_mode_content:// 上课禁用设置
			Intent intent = new Intent(this,
					BabyInfoClassDisableTimeActivity.class);
			startActivity(intent);
			return;
		case R.id.baby_main_on_off_content:// 定时开关机设置
			intent = new Intent(this, BabyInfoOnOffTimeActivity.class);
			// The working copy is sent as JSON and comes back in onActivityResult under request
			// code 106.
			intent.putExtra(
					"accountInfo",
					BabyInfoParseTool.parseWatchAccountToJson(accountInfo));
			startActivityForResult(intent, 106);
			return;
		case R.id.baby_info_light:// 亮屏时长设置
			// The light-time dialog and the save tip share the dialog field, so neither opens
			// while the other is showing.
			if (dialog == null || !dialog.isShowing()) {
				showSetLightTimeDialog();
			}
			return;
		case R.id.baby_info_remind://手表电量提醒功能主界面
			intent = new Intent(this,BabyInfoControlRemindActivity.class);
			startActivity(intent);
			return;
		case R.id.baby_control_save_bt:// 保存
			LogUtil.e("onClick");
			save();
			return;
		default:
			break;
		}
	}

	/**
	 * Prompts only when isNeedPut finds a difference; the call also refreshes flagArray,
	 * paramAccount and the save button.
	 */
	private void back() {
		if (isNeedPut()) {
			showSaveTipDialog();
		} else {
			finish();
		}
	}

	@SuppressLint("InflateParams")
	private void showSetLightTimeDialog(){
		dialogView = LayoutInflater.from(this).inflate(R.layout.wheel_grade_layout, null);
		wheelLithtTime = (WheelView) dialogView.findViewById(R.id.grade_wheel);
		wheelLithtTime.setVisibleItems(41);
		wheelLithtTime.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelLithtTime.setWheelForeground(R.drawable.wheel_val_holo);
		wheelLithtTime.setShadowColor(0xFFFFFFFF,0x33FFFFFF,0x00FFFFFF);
		wheelLithtTime.setViewAdapter(new WheelAdapter(this,
				WheelAdapter.STYLE_LIGHT_TIME));
		// The wheel opens at the current index, so its item order must match lightTimeString.
		wheelLithtTime.setCurrentItem(lightTimeIndex);

		dialog = new AlertDialog.Builder(this).setView(dialogView)
				.create();
		dialog.show();

		Button cancelBt = (Button) dialogView.findViewById(R.id.cancel);
		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves lightTimeIndex and accountInfo unchanged.
				dialog.dismiss();
			}
		});
		Button sureBt = (Button) dialogView.findViewById(R.id.sure);

		sureBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = wheelLithtTime.getCurrentItem();
				// A pick equal to the current index does nothing; a new pick writes milliseconds
				// into accountInfo, updates the label and reruns isNeedPut to update the save
				// button.
				if (index != lightTimeIndex) {
					lightTimeIndex = index;
					setAccountLightTime();
					setLightTimeText();
					isNeedPut();
				}
				dialog.dismiss();
			}
		});

	}
	private void initLightTimeIndex(WatchAccount account){
		// Maps milliseconds to an index by whole seconds: 15000 gives 15 and index 2, and 15999
		// also gives 15; unlisted values such as 45000 fall back to index 1.
		if(account != null && account.getLightTime() != null){
			int time = account.getLightTime();
			switch (time / 1000) {
			case 5:
				lightTimeIndex = 0;
				break;
			case 10:
				lightTimeIndex = 1;
				break;
			case 15:
				lightTimeIndex = 2;
				break;
			case 20:
				lightTimeIndex = 3;
				break;
			case 30:
				lightTimeIndex = 4;
				break;
			case 60:
				lightTimeIndex = 5;
				break;
			default:
				lightTimeIndex = 1;
				break;
			}
			setLightTimeText();
		}else {
			// This branch does not refresh the label, so it keeps the layout's text.
			lightTimeIndex = 1;
		}
	}
	/*
	 * 亮屏时长选择完成后写入账户
	 */
	protected void setAccountLightTime() {
		// Reverse of initLightTimeIndex: index 3 writes 20000 ms, and an index outside 0..5 leaves
		// the stored value unchanged.
		if (accountInfo != null) {
			switch (lightTimeIndex) {
			case 0:
				accountInfo.setLightTime(5000);
				break;
			case 1:
				accountInfo.setLightTime(10000);
				break;
			case 2:
				accountInfo.setLightTime(15000);
				break;
			case 3:
				accountInfo.setLightTime(20000);
				break;
			case 4:
				accountInfo.setLightTime(30000);
				break;
			case 5:
				accountInfo.setLightTime(60000);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() handles saving or finishing, and the event is consumed here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.d("onActivityResult，请求码：" + requestCode);
		// The intent is null when the child screen returns without data; nothing is applied then.
		if (intent == null) {
			LogUtil.e("activity回调intent为空");
		} else {
			// Only the on/off-time screen returns data here; its JSON carries the edited times.
			if (requestCode == 106) {
				String accountStr = intent.getStringExtra("accountInfo");
				WatchAccount account = BabyInfoParseTool
						.parseJsonToWatchAccount(accountStr);
				setOnOffTime(account);
			}
		}
	}

	private void setOnOffTime(WatchAccount account) {
		// Copies the on and off times into accountInfo, which must be non-null, and refreshes
		// their text; isNeedPut does not compare these times, so this alone does not change the
		// save button.
		if (account == null) {
			LogUtil.d("account=null");
		} else {
			accountInfo.setOffTime(account.getOffTime());
			accountInfo.setOnTime(account.getOnTime());
			setOnOffTimeText();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ignores changes made by setTheSwitch and any change before an account is loaded.
		if(accountInfo != null && needUpdate){
			// Flags are cleared and resetState hides every caution icon; the isNeedPut call at the
			// end rebuilds flagArray and paramAccount but does not redraw the icons.
			flagArray = new boolean[8];
			resetState();
			// Type 3 matches save and the upload-result broadcast.
			WactchAccountUpdateManager.getInstance(BabyInfoControlActivity.this).resetUpdateData(
					3, currentWatchId);
			switch (buttonView.getId()) {
			case R.id.baby_auto_pick_up_arrow:// 强制接听
				// For every switch here, checked writes 0 and unchecked writes 1.
				if (buttonView.isChecked()) {
					accountInfo.setForceCallSwitch(0);
				} else {
					accountInfo.setForceCallSwitch(1);
				}
				break;
			case R.id.baby_call_position_arrow:// 呼叫定位
				if (buttonView.isChecked()) {
					accountInfo.setLocationAlertSwitch(0);
				} else {
					accountInfo.setLocationAlertSwitch(1);
				}
				break;
			case R.id.baby_main_interaction_call_arrow:// 互动呼叫
				if (buttonView.isChecked()) {
					accountInfo.setInteractionCallSwitch(0);
				} else {
					accountInfo.setInteractionCallSwitch(1);
				}
				break;
			case R.id.baby_emergency_call_arrow:// 紧急呼叫
				if (buttonView.isChecked()) {
					accountInfo.setPowerLowProtectSwitch(0);
				} else {
					accountInfo.setPowerLowProtectSwitch(1);
				}
				break;
			case R.id.baby_main_lesson_mode_arrow:// 上课禁用
				if (buttonView.isChecked()) {
					accountInfo.setSchoolMuteSwitch(0);
				} else {
					accountInfo.setSchoolMuteSwitch(1);
					// The explanatory dialog appears only when the class-mute switch turns
					// unchecked, which writes value 1.
					DialogUtils
							.createDialog(
									this,
									"开启上课禁用",
									"开启后，在设定的时间内，手表无法使用微聊和电话功能。",
									"知道了");
				}
				break;
			case R.id.baby_main_on_off_arrow:// 定时开关机
				if (buttonView.isChecked()) {
					// The on and off switch fields are always written together; isNeedPut compares
					// only onTimeSwitch but sends both.
					accountInfo.setOnTimeSwitch(0);
					accountInfo.setOffTimeSwitch(0);
					
				} else {
					accountInfo.setOnTimeSwitch(1);
					accountInfo.setOffTimeSwitch(1);
				}
				break;
			case R.id.baby_main_refuse_stranger_arrow:// 拒绝陌生人来电
				if (buttonView.isChecked()) {
					accountInfo.setRefuseStrangerSwitch(0);
				} else {
					accountInfo.setRefuseStrangerSwitch(1);
				}
				break;
			}
			isNeedPut();
		}
	}

	/**
	 * 保存当前修改的参数
	 */
	private void save() {
		// The progress dialog cannot be cancelled; only the type-3 upload-result broadcast
		// dismisses it.
		dialogUtils.showNotCancelProgressDialog("正在保存设置...");
		// paramAccount comes from the latest isNeedPut; the save button is clickable only when
		// that call found a difference.
		WactchAccountUpdateManager.getInstance(BabyInfoControlActivity.this)
				.setAccountParamAndToNet(3, paramAccount);
		
	}

	/**
	 * 重置已经变更但是未上传状态
	 */
	private void resetState(){
		// flagArray must be non-null here; index i shows or hides one icon: 0 forced answer, 1
		// call position, 2 interaction call, 3 emergency call, 4 class mute, 5 timed on/off, 6
		// refuse stranger, 7 light time.
		if(flagArray[0]){
			forceCallIv.setVisibility(View.VISIBLE);
		}else {
			forceCallIv.setVisibility(View.INVISIBLE);
		}
		if(flagArray[1]){
			callPosIv.setVisibility(View.VISIBLE);
		}else {
			callPosIv.setVisibility(View.INVISIBLE);
		}
		if(flagArray[2]){
			interactionCallIv.setVisibility(View.VISIBLE);
		}else {
			interactionCallIv.setVisibility(View.INVISIBLE);
		}
		if(flagArray[3]){
			emergencyCallIv.setVisibility(View.VISIBLE);
		}else {
			emergencyCallIv.setVisibility(View.INVISIBLE);
		}
		if(flagArray[4]){
			lessonModeIv.setVisibility(View.VISIBLE);
		}else {
			lessonModeIv.setVisibility(View.INVISIBLE);
		}
		if(flagArray[5]){
			onOffIv.setVisibility(View.VISIBLE);
		}else {
			onOffIv.setVisibility(View.INVISIBLE);
		}
		if(flagArray[6]){
			RefuseStrangerIv.setVisibility(View.VISIBLE);
		}else {
			RefuseStrangerIv.setVisibility(View.INVISIBLE);
		}
		if(flagArray[7]){
			lightTimeIv.setVisibility(View.VISIBLE);
		}else {
			lightTimeIv.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 判断是否需要保存
	 */
	private boolean isNeedPut() {
		boolean isNeedPut = false;
		// When either account is null, the method returns false without touching the flags,
		// paramAccount or the button.
		if (databaseAccount != null && accountInfo != null) {
			// A fresh paramAccount starts with only the watch id, and each changed field is copied
			// into it.
			paramAccount = new WatchAccount();
			paramAccount.setId(currentWatchId);
			flagArray = new boolean[8];
			// 强制接听
			if (databaseAccount.getForceCallSwitch() == null
					&& accountInfo.getForceCallSwitch() == null) {
				// do nothing
			} else {
				// Every field uses the same rule: both null means unchanged, exactly one null
				// counts as changed, and otherwise equals decides; for example, a baseline of 1
				// and a working value of 0 set flagArray[0], copy 0 into paramAccount and make the
				// result true.
				if (databaseAccount.getForceCallSwitch() == null
						|| accountInfo.getForceCallSwitch() == null) {
					isNeedPut = true;
					flagArray[0] = true;
					paramAccount.setForceCallSwitch(accountInfo.getForceCallSwitch());
				} else {
					if (!databaseAccount.getForceCallSwitch().equals(
							accountInfo.getForceCallSwitch())) {
						isNeedPut = true;
						flagArray[0] = true;
						paramAccount.setForceCallSwitch(accountInfo.getForceCallSwitch());
					}
				}
			}
			
			// 呼叫定位
			if (databaseAccount.getLocationAlertSwitch() == null
					&& accountInfo.getLocationAlertSwitch() == null) {
				// do nothing
			} else {
				if (databaseAccount.getLocationAlertSwitch() == null
						|| accountInfo.getLocationAlertSwitch() == null) {
					isNeedPut = true;
					flagArray[1] = true;
					paramAccount.setLocationAlertSwitch(accountInfo.getLocationAlertSwitch());
				} else {
					if (!databaseAccount.getLocationAlertSwitch().equals(
							accountInfo.getLocationAlertSwitch())) {
						isNeedPut = true;
						flagArray[1] = true;
						paramAccount.setLocationAlertSwitch(accountInfo.getLocationAlertSwitch());
					}
				}
			}
			// 互动呼叫
			if (databaseAccount.getInteractionCallSwitch() == null
					&& accountInfo.getInteractionCallSwitch() == null) {
				// do nothing
			} else {
				if (databaseAccount.getInteractionCallSwitch() == null
						|| accountInfo.getInteractionCallSwitch() == null) {
					isNeedPut = true;
					flagArray[2] = true;
					paramAccount.setInteractionCallSwitch(accountInfo.getInteractionCallSwitch());
				} else {
					if (!databaseAccount.getInteractionCallSwitch().equals(
							accountInfo.getInteractionCallSwitch())) {
						isNeedPut = true;
						flagArray[2] = true;
						paramAccount.setInteractionCallSwitch(accountInfo.getInteractionCallSwitch());
					}
				}
			}
			// 紧急呼叫
			if (databaseAccount.getPowerLowProtectSwitch() == null
					&& accountInfo.getPowerLowProtectSwitch() == null) {
				// do nothing
			} else {
				if (databaseAccount.getPowerLowProtectSwitch() == null
						|| accountInfo.getPowerLowProtectSwitch() == null) {
					isNeedPut = true;
					flagArray[3] = true;
					paramAccount.setPowerLowProtectSwitch(accountInfo.getPowerLowProtectSwitch());
				} else {
					if (!databaseAccount.getPowerLowProtectSwitch().equals(
							accountInfo.getPowerLowProtectSwitch())) {
						isNeedPut = true;
						flagArray[3] = true;
						paramAccount.setPowerLowProtectSwitch(accountInfo.getPowerLowProtectSwitch());
					}
				}
			}
			// Class mute, flag index 4, follows the same null and equals rule.
			if (databaseAccount.getSchoolMuteSwitch() == null
					&& accountInfo.getSchoolMuteSwitch() == null) {
				// do nothing
			} else {
				if (databaseAccount.getSchoolMuteSwitch() == null
						|| accountInfo.getSchoolMuteSwitch() == null) {
					isNeedPut = true;
					flagArray[4] = true;
					paramAccount.setSchoolMuteSwitch(accountInfo.getSchoolMuteSwitch());
				} else {
					if (!databaseAccount.getSchoolMuteSwitch().equals(
							accountInfo.getSchoolMuteSwitch())) {
						isNeedPut = true;
						flagArray[4] = true;
						paramAccount.setSchoolMuteSwitch(accountInfo.getSchoolMuteSwitch());
					}
				}
			}
			// 定时开关机
			if (databaseAccount.getOnTimeSwitch() == null
					&& accountInfo.getOnTimeSwitch() == null) {
				// do nothing
			} else {
				if (databaseAccount.getOnTimeSwitch() == null
						|| accountInfo.getOnTimeSwitch() == null) {
					isNeedPut = true;
					flagArray[5] = true;
					paramAccount.setOnTimeSwitch(accountInfo.getOnTimeSwitch());
					// The off-time switch goes along whenever onTimeSwitch counts as changed,
					// because one switch sets both.
					paramAccount.setOffTimeSwitch(accountInfo.getOffTimeSwitch());
				} else {
					if (!databaseAccount.getOnTimeSwitch().equals(
							accountInfo.getOnTimeSwitch())) {
						isNeedPut = true;
						flagArray[5] = true;
						paramAccount.setOnTimeSwitch(accountInfo.getOnTimeSwitch());
						paramAccount.setOffTimeSwitch(accountInfo.getOffTimeSwitch());
					}
				}
			}
			// 拒绝陌生人来电
			if (databaseAccount.getRefuseStrangerSwitch() == null
					&& accountInfo.getRefuseStrangerSwitch() == null) {
				// do nothing
			} else {
				if (databaseAccount.getRefuseStrangerSwitch() == null
						|| accountInfo.getRefuseStrangerSwitch() == null) {
					isNeedPut = true;
					flagArray[6] = true;
					paramAccount.setRefuseStrangerSwitch(accountInfo.getRefuseStrangerSwitch());
				} else {
					if (!databaseAccount.getRefuseStrangerSwitch().equals(
							accountInfo.getRefuseStrangerSwitch())) {
						isNeedPut = true;
						flagArray[6] = true;
						paramAccount.setRefuseStrangerSwitch(accountInfo.getRefuseStrangerSwitch());
					}
				}
			}
			// 亮屏时长
			if (databaseAccount.getLightTime() == null
					&& accountInfo.getLightTime() == null) {
				// do nothing
			} else {
				if (databaseAccount.getLightTime() == null
						|| accountInfo.getLightTime() == null) {
					isNeedPut = true;
					flagArray[7] = true;
					paramAccount.setLightTime(accountInfo.getLightTime());
				} else {
					if (!databaseAccount.getLightTime().equals(
							accountInfo.getLightTime())) {
						isNeedPut = true;
						flagArray[7] = true;
						paramAccount.setLightTime(accountInfo.getLightTime());
					}
				}
			}

			// The save button's look and clickability follow the result; a false result also lets
			// back() finish without a prompt.
			if (isNeedPut) {
				saveBt.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
				saveBt.setClickable(true);
			}else {
				saveBt.setBackgroundResource(R.drawable.charge_box_black);
				saveBt.setClickable(false);
			}
		}
		return isNeedPut;
	}

	private void showSaveTipDialog() {
		// No new prompt opens while any dialog held in the shared field is showing.
		if (dialog == null || !dialog.isShowing()) {
			dialogView = View.inflate(this,
					R.layout.baby_info_dialog_save_tip, null);
			dialog = new AlertDialog.Builder(this).setView(dialogView)
					.create();
			dialog.show();

			Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Cancel discards the edits: it resets type-3 pending data for this watch and
					// finishes without uploading.
					WactchAccountUpdateManager.getInstance(
							BabyInfoControlActivity.this).resetUpdateData(
							3, currentWatchId);
					finish();
				}
			});

			Button sureBtn = (Button) dialogView.findViewById(R.id.sure);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Confirm uploads the changes; the activity finishes only when the result
					// broadcast reports success.
					save();
				}
			});
		}
	}
	
}
