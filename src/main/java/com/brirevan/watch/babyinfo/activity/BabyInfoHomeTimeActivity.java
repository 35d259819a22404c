/*
 * Lets the user view and edit a child's home-arrival time and home address for the current watch.
 * On create it loads the home zone (type 1) and school zone (type 0) from the local database. A
 * pending-upload home period kept in shared preferences overrides the stored one, and the time is
 * then shown. Broadcasts tagged with the current watch id reload either zone. A time picked in the
 * dialog is rejected if it is earlier than the school's afternoon end, and is otherwise written
 * into the home zone's period. save() uploads the change on back or pause, and isPut suppresses
 * the pause-time save while an upload is outstanding.
 */
package com.brirevan.watch.babyinfo.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.db.SafeZoneDatabase;
import com.brirevan.watch.babyinfo.net.BabyInfoUptateManager;
import com.brirevan.watch.babyinfo.safearea.EditSafeZoneActivity;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

public class BabyInfoHomeTimeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tag
	 */
	public static final String TAG = "BabyInfoHomeTimeActivity";
	
	private String currentWatchId;                     //当前手表id
	
	private StateManager stateManager;
	private ImageView back;                 //返回按钮
	private TextView addressText;           //地址文本
	private RelativeLayout addressLayout;   //地址编辑框
	private Button TimeText;               //时间文本
	/**
	 * Stays null when the database has no school zone, and then no time is rejected.
	 */
	private Zone schoolZone = null;
	/**
	 * -1 means no school end time is known; no hour or minute from the dialog is below -1, so
	 * nothing is rejected.
	 */
	private int lastLessonHour = -1;
	private int lastLessonMinute = -1;
	private Zone homeZone = null;
	
	/**
	 * The default 18:00 is shown until a home zone period parses.
	 */
	private int hour = 18;
	private int minute = 0;
	/**
	 * Set only when the dialog delivers an accepted new time; save() consumes it.
	 */
	private Boolean isChange = false;
	
	private SafeZoneDatabase safeZoneDatabase;
	private BroadcastReceiver broadcastReceiverBabyInfoChange;
	private DialogUtils dialogUtils;
	/**
	 * Set when a pending period from preferences is applied or an upload starts, and cleared by
	 * UPDATE_HOMEZONE_FINISH and by save().
	 */
	private boolean isPut;
	
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_info_home_time);
		((XtcApplication) getApplication()).addActivity(BabyInfoHomeTimeActivity.this);
		initIalize();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalyticsUtil.onPageStart(BabyInfoHomeTimeActivity.TAG);
		UmengAnalyticsUtil.onResume(this);
	}
	
	@Override
    protected void onPause() {
    	super.onPause();
    	UmengAnalyticsUtil.onPageEnd(BabyInfoHomeTimeActivity.TAG);
    	UmengAnalyticsUtil.onPause(this);
    	// While an upload is outstanding, pausing does not start another one.
    	if (!isPut) 
    		save();
    }
	
	/**
	 * Order matters: initValue creates the database and dialog helper, and initWidget binds the
	 * views before initDate fills them.
	 */
	private void initIalize() {
		initValue();
		initWidget();
		initBroadcast();
		initDate();
		dialogUtils.createSetTimeDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made in onCreate.
		unregisterReceiver(broadcastReceiverBabyInfoChange);
		dialogUtils.dismissProgressDialog();
	}
	
	/**
	 * 初始化变量
	 */
	private void initValue() {
		stateManager = StateManager.getStateManager();
		currentWatchId = stateManager.getCurrentWatchId(this);
		dialogUtils = new DialogUtils(BabyInfoHomeTimeActivity.this);
		dialogUtils.setOnUpdateTimeListener(updateTimeListener);
		safeZoneDatabase = new SafeZoneDatabase(BabyInfoHomeTimeActivity.this);
		sharedPreferences = getSharedPreferences("baby_config", Context.MODE_APPEND);
	}
	
	/**
	 * 初始化广播
	 */
	private void initBroadcast() {
		broadcastReceiverBabyInfoChange = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (null == intent) {
					return;
				}
				String watchId = intent.getStringExtra("watchId");
				// Broadcasts for other watches are ignored, and so are broadcasts with no watch
				// id.
				if (null == watchId || !watchId.equals(currentWatchId)) {
					return;
				}
				String action = intent.getAction();
				switch (action) {
				case "com.brirevan.watch.action.GET_SCHOOLZONE_FINISH":
					getSchoolZoneFromDatabase();
					break;
				case "com.brirevan.watch.action.GET_HOMEZONE_FINISH":
					getHomeZoneFromDatabase();
					break;
				case "com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH":
					// The upload is finished, so clear the flag before reloading; resetData sets
					// it again if preferences still hold pending data.
					isPut = false;
					getHomeZoneFromDatabase();
					break;
				case "com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH":
					getSchoolZoneFromDatabase();
					break;
				default:
					break;
				}				
			}
		};
		//注册广播
		IntentFilter intentFilterGetBraceletStateReceive = new IntentFilter();
		intentFilterGetBraceletStateReceive.addAction("com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH");
		intentFilterGetBraceletStateReceive.addAction("com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH");
		intentFilterGetBraceletStateReceive.addAction("com.brirevan.watch.action.GET_SCHOOLZONE_FINISH");
		intentFilterGetBraceletStateReceive.addAction("com.brirevan.watch.action.GET_HOMEZONE_FINISH");
		registerReceiver(broadcastReceiverBabyInfoChange, intentFilterGetBraceletStateReceive);
	}
	
	/**
	 * 初始化数据
	 */
	private void initDate() {
		getZoneInfo();
	}
	
	/**
	 * 获取所有区域信息
	 */
	private void getZoneInfo() {
		getHomeZoneFromDatabase();
		getSchoolZoneFromDatabase();
	}
	
	/**
	 * 获取家庭区域信息
	 */
	private void getHomeZoneFromDatabase() {
		// Type 1 is the same value passed as AddressType when opening the home address editor.
		homeZone = safeZoneDatabase.queryByWatchAndType(currentWatchId, 1);
		resetData();
		updateHomeData();
	}
	
	/**
	 * 重新刷新数据
	 */
	private void resetData() {
		// The key is the fixed prefix plus the watch id. When a pending home period is stored, it
		// replaces the database period so an unconfirmed edit is still shown.
		Zone zoneTemp = BabyInfoParseTool.parseJsonToZone(sharedPreferences.getString("com.brirevan.watch.uploading_homezone_data" + currentWatchId, ""));
		if (homeZone != null && zoneTemp != null && zoneTemp.getPeriod() != null) {
			isPut = true;
			homeZone.setPeriod(zoneTemp.getPeriod());
		}
	}
	
	/**
	 * 获取学校区域信息
	 */
	private void getSchoolZoneFromDatabase() {
		// Type 0 is the school zone, whose afternoon end time limits the home time.
		schoolZone = safeZoneDatabase.queryByWatchAndType(currentWatchId, 0);
		updateSchoolData();
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initWidget() {
		back = (ImageView) findViewById(R.id.baby_home_time_back_btn);
		back.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.baby_home_time_address);
		addressLayout.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.baby_home_address_text);
		TimeText = (Button) findViewById(R.id.baby_home_time_text);
		TimeText.setOnClickListener(this);
	}
	
	/**
	 * 刷新家庭区的数据
	 */
	private void updateHomeData() {
		if (homeZone != null) {
			if (homeZone.getDescribe() != null) {
				addressText.setText(homeZone.getDescribe());
			}
			if (homeZone.getPeriod() != null) {
				try {
					// The period string is read as HH:mm, so "18:30:00" gives hour 18 and minute
					// 30; on any parse failure the previous hour and minute stay.
					String time = BabyInfoParseTool.parseJsonToString(homeZone.getPeriod());
					hour = Integer.parseInt(time.substring(0, 2));
					minute = Integer.parseInt(time.substring(3, 5));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// This runs even with no home zone, so the default or last time is still displayed.
		setTimeText();
	}
	
	/**
	 * 刷新学校区的数据
	 */
	private void updateSchoolData() {
		if (schoolZone != null && schoolZone.getPeriod() != null) {
			try {
				SchoolPeriod schoolPeriod = BabyInfoParseTool.parseJsonToSchoolPeriod(schoolZone.getPeriod());
				// For example, "16:45" sets lastLessonHour 16 and lastLessonMinute 45.
				String fPeriod = schoolPeriod.getAfternoonEnd();
				lastLessonHour = Integer.parseInt(fPeriod.substring(0, 2));
				lastLessonMinute = Integer.parseInt(fPeriod.substring(3, 5));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 显示当前时间
	 */
	private void setTimeText() {
		// Only the minute is padded: 9:05 shows "9:05" and 18:30 shows "18:30".
		if (minute < 10) {
			TimeText.setText(String.valueOf(hour)+":0" + minute);
		} else {
			TimeText.setText(String.valueOf(hour)+":" + minute);	
		}
		// Writes the shown time back into homeZone's period, so the two stay in step.
		saveTime();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//返回
		case R.id.baby_home_time_back_btn:
			// back() sets the result and uploads before the activity closes.
			back();
			finish();
			break;
		//修改回家区域
		case R.id.baby_home_time_address:
			Intent intentZhishidiqu = new Intent(BabyInfoHomeTimeActivity.this, EditSafeZoneActivity.class);
			intentZhishidiqu.putExtra("AddressType", 1);
			if(homeZone != null){
				intentZhishidiqu.putExtra("Zone", BabyInfoParseTool.parseZoneToJson(homeZone));
			}
			// 0x69 is the request code that onActivityResult matches.
			startActivityForResult(intentZhishidiqu, 0x69);
			break;
		//修改时间
		case R.id.baby_home_time_text:
			dialogUtils.showSetTimeDialog(hour, minute, 0, -1);
			break;

		default:
			break;
		}
	}
	
	private void back() {
		save();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("AreaResult", BabyInfoParseTool.parseZoneToJson(homeZone));
		BabyInfoHomeTimeActivity.this.setResult(RESULT_OK, resultIntent);
	}
	
	private void save() {
		// An upload happens only when a home zone exists and the user picked a new time since the
		// last save.
		if (homeZone != null && isChange) {
			isChange = false;
			// A new time is sent even while an earlier upload is still in flight.
			isPut = false;
			setZoneToNet();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Sets the result and uploads, then the default handling closes the activity.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 0x69) {
			String zoneStr = data.getStringExtra("AreaResult");
			Zone zone = BabyInfoParseTool.parseJsonToZone(zoneStr);
			if (zone != null) {
				if (homeZone != null) {
					// The edited zone takes the current period, so a time already chosen is not
					// lost.
					zone.setPeriod(homeZone.getPeriod());
				}
				homeZone = zone;
				addressText.setText(homeZone.getDescribe());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 更新地址至网络
	 */
	private void setZoneToNet() {
		// isPut is always false when this is called from save(), so each save sends an update.
		if (!isPut) {
			isPut = true;
			BabyInfoUptateManager.updateZoneToNet(BabyInfoHomeTimeActivity.this, homeZone, 0);
		}
	}
	
    DialogUtils.OnUpdateTimeListener updateTimeListener = new DialogUtils.OnUpdateTimeListener() {
		
		@Override
		public void onUpdateTime(int nowSetTimeHour, int nowSetTimeMinute, int nowSetTimeType, int repeatId) {
			// Picking the same time is a no-op and leaves isChange unset.
			if (hour == nowSetTimeHour && minute == nowSetTimeMinute) {
				return;
			}
			// For example, with a school end of 16:30, 16:20 and 15:50 are rejected, while 16:30
			// and 17:00 are accepted.
			if (nowSetTimeHour < lastLessonHour || (nowSetTimeHour == lastLessonHour && nowSetTimeMinute < lastLessonMinute)) {
			   	Toast.makeText(BabyInfoHomeTimeActivity.this, "设置失败，回家时间与下午放学时间冲突！", Toast.LENGTH_LONG).show();
			   	return;
			}
			hour = nowSetTimeHour;
			minute = nowSetTimeMinute;
			isChange = true;
			setTimeText();
		}
	};
	
	@SuppressLint("DefaultLocale")
	private void saveTime() {
		if(homeZone != null){
			// For example, 7:05 becomes "07:05:00", which matches the fixed positions
			// updateHomeData reads.
			String timeStr = String.format("%02d:%02d:00", hour, minute);
			homeZone.setPeriod(BabyInfoParseTool.parseStringToJson(timeStr));
		}
	}
	
}
