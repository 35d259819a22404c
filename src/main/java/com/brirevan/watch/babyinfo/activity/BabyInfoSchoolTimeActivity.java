/*
 * Lets the user edit a watch's school schedule: two time ranges, morning and afternoon, plus a set
 * of school weekdays and the school address. On creation, the school zone (type 0) and home zone
 * (type 1) are loaded from SafeZoneDatabase for the current watch. A school period still waiting
 * in SharedPreferences replaces the stored one, and the parsed values become both the editable
 * fields and the base snapshot. Every edit rewrites the zone's period JSON through saveTime, and
 * needUpdateToNet compares the edits with the snapshot. onPause uploads the zone when something
 * changed and no upload is pending. Broadcasts for this watch reload the zones when a fetch or
 * upload finishes.
 */
package com.brirevan.watch.babyinfo.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brirevan.watch.babyinfo.utils.HandleWeekUtils;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * 设置上学期间“上学时间”界面
 */
@SuppressLint("ClickableViewAccessibility")
public class BabyInfoSchoolTimeActivity extends BaseActivity implements
	View.OnClickListener
{
	public static final String TAG = "BabyInfoSchoolTimeActivity";

	/**
	 * save is hidden in initWidget, but needUpdateToNet and the receiver still set its background
	 * and clickability.
	 */
	private Button morBeginText, morEndText, aftBeginText, aftEndText, save;

	private RelativeLayout setAddressLayout;

	private ImageView backbutton;

	// 上学时间及上学地址
	private TextView weekBtn1, weekBtn2, weekBtn3, weekBtn4, weekBtn5, weekBtn6,
			weekBtn7;

	/**
	 * Holds the seven day views in order, so that index i in arrayFruitSelected maps to
	 * weekList[i] in setTheSwitch and to setWeekValue(i) in onClick.
	 */
	private TextView[] weekList = new TextView[7];

	private TextView schoolAddressText;
	private LinearLayout repeatLayout;

	// 记录是否是第一次进入的，首次进入时注册广播并创建时间设置对话框
	private boolean isFirst = true;

	/**
	 * Created and registered only on the first onResume, then unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiverBabyInfoChange;

	/**
	 * Values being edited, all hours 0-23. The defaults stay in effect until updateSchoolData
	 * parses a stored period.
	 */
	private int morningBeginHour = 8;
	private int morninigBeginMinute = 0;
	private int morningEndHour = 11;
	private int morningEndMinute = 30;
	/**
	 * Week value converted to and from arrayFruitSelected by HandleWeekUtils; 0 is treated as "no
	 * weekday selected".
	 */
	private int week = 31;

	private int afterBeginHour = 14;
	private int afterBeginMinute = 0;
	private int afterEndHour = 16;
	private int afterEndMinute = 30;

	/**
	 * Upper bound for the afternoon end time; the default 23:59 is replaced by the home zone's
	 * period in updateHomeData.
	 */
	private int lastHomeHour = 23;
	private int lastHomeMinute = 59;

	// 上学区域所需要的对象
	private Zone schoolZone;
	/**
	 * Read only for lastHomeHour and lastHomeMinute; this screen never writes it back.
	 */
	private Zone homeZone = null;

	private SafeZoneDatabase safeZoneDatabase;

	private String currentWatchId;

	private StateManager stateManager;

	private SharedPreferences sharedPreferences;
	/**
	 * True while an upload of the school zone is pending, so onPause does not send it again. It is
	 * set by resetData and setZoneToNet and cleared by the UPDATE_SCHOOLZONE_FINISH broadcast.
	 */
	private boolean isPut;

	private DialogUtils dialogUtils;

	/**
	 * Makes the pre-draw listener resize the day views only once, although onPreDraw fires before
	 * every frame.
	 */
	private boolean hasMeasured = false;

	// 记录上学地址是否在本界面被修改过
	private boolean addressChanged = false;

	/**
	 * Snapshot of the last loaded period. needUpdateToNet compares each field with its edited
	 * counterpart, and only updateSchoolData refreshes these.
	 */
	private int baseWeek = 31;
	private int basemorningBeginHour = 8;
	private int basemorninigBeginMinute = 0;
	private int basemorningEndHour = 11;
	private int basemorningEndMinute = 30;

	private int baseafterBeginHour = 14;
	private int baseafterBeginMinute = 0;
	private int baseafterEndHour = 16;
	private int baseafterEndMinute = 30;

	/**
	 * Selection flag per day view. It starts with the first five selected and is overwritten from
	 * week by updateWeekView.
	 */
	private boolean[] arrayFruitSelected;

	/**
	 * Receives the time chosen in the dialog. pos gives which of the four times it is, in the same
	 * order as showSetTimeDialog. Each time must stay strictly between its neighbours: morning
	 * start < morning end < afternoon start < afternoon end < last home time.
	 */
	private DialogUtils.OnUpdateTimeListener updateTimeListener = new DialogUtils.OnUpdateTimeListener()
	{

		@Override
		public void onUpdateTime(int timeHour, int timeMin, int pos, int index)
		{
			// An unchanged value returns early, without a toast or a refresh. With morning end
			// 11:30, a start of 11:30 or later is rejected and 11:29 is accepted.
			if (pos == 0)
			{ // 上午上学时间
				if (timeHour == morningBeginHour
						&& timeMin == morninigBeginMinute)
				{
					return;
				}
				// Only the upper neighbour is checked for the morning start; nothing bounds it
				// from below.
				if (timeHour > morningEndHour
						|| (timeHour == morningEndHour && timeMin >= morningEndMinute))
				{
					Toast.makeText(BabyInfoSchoolTimeActivity.this,
							"设置时间无效，上学时间与放学时间冲突！", Toast.LENGTH_LONG).show();
					return;
				}
				else
				{
					morningBeginHour = timeHour;
					morninigBeginMinute = timeMin;
				}
			}
			else if (pos == 1)
			{ // 上午放学时间
				if (timeHour == morningEndHour
						&& timeMin == morningEndMinute)
				{
					return;
				}
				// The morning end must lie before the afternoon start and after the morning start;
				// equal times on either side are rejected.
				if (timeHour > afterBeginHour
						|| (timeHour == afterBeginHour && timeMin >= afterBeginMinute))
				{
					Toast.makeText(BabyInfoSchoolTimeActivity.this,
							"时间设置无效，上午和下午时间设置冲突！", Toast.LENGTH_LONG).show();
					return;
				}
				else if (timeHour < morningBeginHour
						|| (timeHour == morningBeginHour && timeMin <= morninigBeginMinute))
				{
					Toast.makeText(BabyInfoSchoolTimeActivity.this,
							"设置时间无效，上学时间与放学时间冲突！", Toast.LENGTH_LONG).show();
					return;
				}
				else
				{
					morningEndHour = timeHour;
					morningEndMinute = timeMin;
				}
			}
			else if (pos == 2)
			{ // 下午上学时间
				if (timeHour == afterBeginHour
						&& timeMin == afterBeginMinute)
				{
					return;
				}
				if (timeHour > afterEndHour
						|| (timeHour == afterEndHour && timeMin >= afterEndMinute))
				{
					Toast.makeText(BabyInfoSchoolTimeActivity.this,
							"设置时间无效，上学时间与放学时间冲突！", Toast.LENGTH_LONG).show();
					return;
				}
				else if (timeHour < morningEndHour
						|| (timeHour == morningEndHour && timeMin <= morningEndMinute))
				{
					Toast.makeText(BabyInfoSchoolTimeActivity.this,
							"时间设置无效，上午和下午时间设置冲突！", Toast.LENGTH_LONG).show();
					return;
				}
				else
				{
					afterBeginHour = timeHour;
					afterBeginMinute = timeMin;
				}
			}
			else if (pos == 3)
			{ // 下午放学时间
				if (timeHour == afterEndHour
						&& timeMin == afterEndMinute)
				{
					return;
				}
				// The afternoon end is bounded above by the home zone's time. With the default
				// 23:59, the latest time accepted is 23:58.
				if (timeHour > lastHomeHour
						|| (timeHour == lastHomeHour && timeMin >= lastHomeMinute))
				{
					Toast.makeText(BabyInfoSchoolTimeActivity.this,
							"设置时间无效，回家时间与上课时间冲突！", Toast.LENGTH_LONG).show();
					return;
				}
				else if (timeHour < afterBeginHour
						|| (timeHour == afterBeginHour && timeMin <= afterBeginMinute))
				{
					Toast.makeText(BabyInfoSchoolTimeActivity.this,
							"设置时间无效，上学时间与放学时间冲突！", Toast.LENGTH_LONG).show();
					return;
				}
				else
				{
					afterEndHour = timeHour;
					afterEndMinute = timeMin;
				}
			}
			// Only reached when a value was accepted. updateTimeText also rewrites the zone
			// period, and needUpdateToNet refreshes the save button state.
			updateTimeText();
			needUpdateToNet();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baby_info_school_time);
		((XtcApplication) getApplication()).addActivity(this);
		initIalize();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Receiver registration and dialog creation happen only once, on the first resume, so
		// later resumes do not register a second receiver.
		if (isFirst)
		{
			isFirst = !isFirst;
			this.initBroadcast();
			dialogUtils.createSetTimeDialog();
		}
		UmengAnalyticsUtil.onPageStart("BabyInfoSchoolTimeActivity");
		UmengAnalyticsUtil.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		UmengAnalyticsUtil.onPageEnd("BabyInfoSchoolTimeActivity");
		UmengAnalyticsUtil.onPause(this);
		// Leaving the screen acts as saving, unless an upload is already pending.
		if (!isPut)
		{
			this.save();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(broadcastReceiverBabyInfoChange);
		dialogUtils.dismissProgressDialog();
	}

	private void initIalize()
	{
		// Order matters: initValue sets the database, watch id and preferences used by initDate,
		// and initWidget finds the views that initDate fills in.
		this.initValue();
		this.initWidget();
		this.initDate();
	}

	private void initDate()
	{
		this.getZoneInfo();
	}

	private void getZoneInfo()
	{
		this.getSchoolZoneFromDatabase();
		this.getHomeZoneFromDatabase();
	}

	private void getSchoolZoneFromDatabase()
	{
		// Type 0 is the school zone; getHomeZoneFromDatabase queries type 1 the same way.
		schoolZone = safeZoneDatabase.queryByWatchAndType(currentWatchId, 0);
		// A fresh load discards any address edit, so needUpdateToNet no longer counts it.
		addressChanged = false;
		// Must run before updateSchoolData so that a pending period, not the stored one, is parsed
		// into the fields and the base snapshot.
		this.resetData();
		updateSchoolData();
	}

	private void resetData()
	{
		// The key is per watch. An empty or unparsable value leaves uploadingSchoolZone null and
		// the stored period untouched.
		String result = sharedPreferences.getString(
				"com.brirevan.watch.uploading_schoolzone_data" + currentWatchId, "");
		Zone uploadingSchoolZone = BabyInfoParseTool.parseJsonToZone(result);
		// When a pending upload exists, the screen shows that period and marks the upload as
		// pending, so onPause will not save.
		if (schoolZone != null && uploadingSchoolZone != null
				&& uploadingSchoolZone.getPeriod() != null)
		{
			schoolZone.setPeriod(uploadingSchoolZone.getPeriod());
			this.isPut = true;
		}
	}

	private void getHomeZoneFromDatabase()
	{
		// A null result leaves lastHomeHour and lastHomeMinute unchanged.
		homeZone = safeZoneDatabase.queryByWatchAndType(currentWatchId, 1);
		this.updateHomeData();
	}

	/**
	 * 注册上学/回家区域获取和更新完成的广播
	 */
	private void initBroadcast()
	{
		broadcastReceiverBabyInfoChange = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Broadcasts for other watches are ignored, so a result for another watch cannot
				// overwrite this screen's zone.
				if (intent != null)
				{
					String watchId = intent
							.getStringExtra("watchId");
					if (watchId != null
							&& watchId.equals(currentWatchId))
					{
						switch (intent.getAction())
						{
						case "com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH":
							// An upload finished, so the pending flag is cleared and the button
							// disabled before the school zone is reloaded from the database.
							isPut = false;
							save.setBackgroundResource(R.drawable.charge_box_black);
							save.setClickable(false);
							getSchoolZoneFromDatabase();
							break;
						case "com.brirevan.watch.action.GET_SCHOOLZONE_FINISH":
							getSchoolZoneFromDatabase();
							break;
						case "com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH":
							getHomeZoneFromDatabase();
							break;
						case "com.brirevan.watch.action.GET_HOMEZONE_FINISH":
							getHomeZoneFromDatabase();
							break;
						default:
							break;
						}
					}
				}

			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH");
		filter.addAction("com.brirevan.watch.action.GET_SCHOOLZONE_FINISH");
		filter.addAction("com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH");
		filter.addAction("com.brirevan.watch.action.GET_HOMEZONE_FINISH");
		registerReceiver(broadcastReceiverBabyInfoChange, filter);
	}

	private void updateHomeData()
	{
		// Reads the first five characters as "HH:MM". A string starting "21:05" gives 21 and 5. On
		// any parse error the previous limit stays.
		if (homeZone != null && homeZone.getPeriod() != null)
		{
			try
			{
				String jsonString = BabyInfoParseTool.parseJsonToString(homeZone
						.getPeriod());
				lastHomeHour = Integer.parseInt(jsonString.substring(0, 2));
				lastHomeMinute = Integer.parseInt(jsonString.substring(3, 5));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void updateSchoolData()
	{

		if (schoolZone != null)
		{
			if (schoolZone.getDescribe() != null)
			{
				schoolAddressText.setText(schoolZone.getDescribe());
			}
			if (schoolZone.getPeriod() != null)
			{
				try
				{
					SchoolPeriod schoolPeriod = BabyInfoParseTool
							.parseJsonToSchoolPeriod(schoolZone.getPeriod());
					// Each chained assignment sets the editable field and its base copy together,
					// so right after loading needUpdateToNet reports no change. Times are read as
					// "HH:MM" from the first five characters.
					basemorningBeginHour = morningBeginHour = Integer
							.parseInt(schoolPeriod.getMorningStart().substring(0, 2));
					basemorninigBeginMinute = morninigBeginMinute = Integer
							.parseInt(schoolPeriod.getMorningStart()
									.substring(3, 5));
					basemorningEndHour = morningEndHour = Integer
							.parseInt(schoolPeriod.getMorningEnd().substring(0, 2));
					basemorningEndMinute = morningEndMinute = Integer
							.parseInt(schoolPeriod.getMorningEnd().substring(3, 5));

					baseafterBeginHour = afterBeginHour = Integer
							.parseInt(schoolPeriod.getAfternoonStart()
									.substring(0, 2));
					baseafterBeginMinute = afterBeginMinute = Integer
							.parseInt(schoolPeriod.getAfternoonStart().substring(
									3, 5));
					baseafterEndHour = afterEndHour = Integer
							.parseInt(schoolPeriod.getAfternoonEnd()
									.substring(0, 2));
					baseafterEndMinute = afterEndMinute = Integer
							.parseInt(schoolPeriod.getAfternoonEnd()
									.substring(3, 5));
					// If any earlier parse throws, the fields assigned before it keep their new
					// values and the rest keep their old ones.
					baseWeek = week = schoolPeriod.getWeek();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Runs even without a period. It then shows the defaults and, through saveTime, writes
			// them into the zone as its period.
			this.updateTimeText();
			this.updateWeekView();

		}
	}

	/**
	 * 初始化全局变量
	 */
	private void initValue()
	{
		// Initial day selection until the first updateWeekView.
		arrayFruitSelected = new boolean[] { true, true, true, true, true,
				false, false };
		dialogUtils = new DialogUtils(BabyInfoSchoolTimeActivity.this);
		dialogUtils.setOnUpdateTimeListener(updateTimeListener);
		safeZoneDatabase = new SafeZoneDatabase(this);
		stateManager = StateManager.getStateManager();
		currentWatchId = stateManager.getCurrentWatchId(this);
		sharedPreferences = this.getSharedPreferences(
				"baby_config",
				32768);
	}

	/**
	 * 初始化组件
	 */
	private void initWidget()
	{
		save = (Button) findViewById(R.id.baby_school_time_save);
		// Hidden, so the only save paths are onPause and the receiver's reload.
		save.setVisibility(Button.GONE);
		setAddressLayout = (RelativeLayout) findViewById(R.id.baby_school_time_address);
		backbutton = (ImageView) findViewById(R.id.baby_school_time_back_btn);

		morBeginText = (Button) findViewById(R.id.baby_school_time_morning_begin_text);
		morEndText = (Button) findViewById(R.id.baby_school_time_morning_end_text);
		aftBeginText = (Button) findViewById(R.id.baby_school_time_afternoon_begin_text);
		aftEndText = (Button) findViewById(R.id.baby_school_time_afternoon_end_text);
		schoolAddressText = (TextView) findViewById(R.id.baby_school_address_text);
		repeatLayout = (LinearLayout) findViewById(R.id.ll_repeat_layout);
		weekBtn1 = (TextView) findViewById(R.id.school_week_1);
		weekBtn2 = (TextView) findViewById(R.id.school_week_2);
		weekBtn3 = (TextView) findViewById(R.id.school_week_3);
		weekBtn4 = (TextView) findViewById(R.id.school_week_4);
		weekBtn5 = (TextView) findViewById(R.id.school_week_5);
		weekBtn6 = (TextView) findViewById(R.id.school_week_6);
		weekBtn7 = (TextView) findViewById(R.id.school_week_7);
		weekList[0] = weekBtn1;
		weekList[1] = weekBtn2;
		weekList[2] = weekBtn3;
		weekList[3] = weekBtn4;
		weekList[4] = weekBtn5;
		weekList[5] = weekBtn6;
		weekList[6] = weekBtn7;

		// scale is pixels per dp, so height is 32dp in pixels, used as both width and height of
		// each day view.
		float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		final int height = (int) (32 * scale);

		ViewTreeObserver vtoLayout = repeatLayout.getViewTreeObserver();
		vtoLayout.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// Runs once, at the first pre-draw, when repeatLayout's measured width is known.
				if (hasMeasured == false)
				{
					hasMeasured = true;
					int fWidth = repeatLayout.getMeasuredWidth();
					// Spreads the leftover width over seven left margins. Example: width 720 px
					// and scale 2 give height 64; 720 - 448 = 272, and 272 / 7 = 38 px.
					int leftMargin = (fWidth - height * 7) / 7;
					// One LayoutParams object is shared by all seven views, so they all get the
					// same size and margin.
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) weekBtn1
							.getLayoutParams(); // 取控件textView当前的布局参数

					linearParams.height = height; // 控件的宽高都设成32dp
					linearParams.width = height;
					linearParams.leftMargin = leftMargin;
					weekBtn1.setLayoutParams(linearParams);
					weekBtn2.setLayoutParams(linearParams);
					weekBtn3.setLayoutParams(linearParams);
					weekBtn4.setLayoutParams(linearParams);
					weekBtn5.setLayoutParams(linearParams);
					weekBtn6.setLayoutParams(linearParams);
					weekBtn7.setLayoutParams(linearParams);
				}
				return true;
			}
		});
		backbutton.setOnClickListener(this);
		morBeginText.setOnClickListener(this);
		morEndText.setOnClickListener(this);

		aftBeginText.setOnClickListener(this);
		aftEndText.setOnClickListener(this);

		setAddressLayout.setOnClickListener(this);
		weekBtn1.setOnClickListener(this);
		weekBtn2.setOnClickListener(this);
		weekBtn3.setOnClickListener(this);
		weekBtn4.setOnClickListener(this);
		weekBtn5.setOnClickListener(this);
		weekBtn6.setOnClickListener(this);
		weekBtn7.setOnClickListener(this);
		// Paints the default selection before any period is loaded.
		setTheSwitch();
	}

	private void updateTimeText()
	{
		int[] timeArray = new int[] { morningBeginHour, morninigBeginMinute,
				morningEndHour, morningEndMinute, afterBeginHour,
				afterBeginMinute, afterEndHour, afterEndMinute };
		// Converts the eight numbers into four display strings, in the order of the four buttons.
		String[] result = HandleWeekUtils.TimeToText(timeArray);
		morBeginText.setText(result[0]);
		morEndText.setText(result[1]);
		aftBeginText.setText(result[2]);
		aftEndText.setText(result[3]);
		// Every display refresh also rewrites the zone's period JSON, so schoolZone always carries
		// the edited values before any upload.
		this.saveTime();
	}

	private void updateWeekView()
	{
		// Day colours always come from week, not from the previous array. A week of 0 shows a
		// warning but is still applied.
		arrayFruitSelected = HandleWeekUtils.WeelToBoolean(week);
		if (week == 0)
		{
			MsgUtils.showShort(this, "您未设置上学时间的星期！");
		}
		this.setTheSwitch();
		this.saveTime();
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.baby_school_time_back_btn:
			finish();
			break;
		case R.id.baby_school_time_address:
			Intent intent = new Intent(BabyInfoSchoolTimeActivity.this,
					EditSafeZoneActivity.class);
			intent.putExtra("AddressType", 0);
			if (schoolZone != null)
			{
				intent.putExtra("Zone", BabyInfoParseTool.parseZoneToJson(schoolZone));
			}
			startActivityForResult(intent, 109);
			break;
		case R.id.baby_school_time_morning_begin_text:
			showSetTimeDialog(0);
			break;
		case R.id.baby_school_time_morning_end_text:
			showSetTimeDialog(1);
			break;
		case R.id.baby_school_time_afternoon_begin_text:
			showSetTimeDialog(2);
			break;
		case R.id.baby_school_time_afternoon_end_text:
			showSetTimeDialog(3);
			break;
		case R.id.school_week_1:
			setWeekValue(0);
			break;
		case R.id.school_week_2:
			setWeekValue(1);
			break;
		case R.id.school_week_3:
			setWeekValue(2);
			break;
		case R.id.school_week_4:
			setWeekValue(3);
			break;
		case R.id.school_week_5:
			setWeekValue(4);
			break;
		case R.id.school_week_6:
			setWeekValue(5);
			break;
		case R.id.school_week_7:
			setWeekValue(6);
			break;

		default:
			break;
		}
	}

	private void setWeekValue(int pos)
	{
		// Toggles one day, then rebuilds week from the whole array so both stay in sync.
		if (arrayFruitSelected[pos])
		{
			arrayFruitSelected[pos] = false;
		}
		else
		{
			arrayFruitSelected[pos] = true;
		}
		week = HandleWeekUtils.BooleanArrayToWeek(arrayFruitSelected);
		updateWeekView();
		needUpdateToNet();
	}

	private void save()
	{
		// Also updates the button state. A week of 0 or no network only shows a message and keeps
		// the edits on screen; nothing is uploaded.
		if (this.needUpdateToNet())
		{
			if (week == 0)
			{
				MsgUtils.showShort(this, "设置未生效，您未设置上学时间的星期！");
			}
			else if (!AndroidUtil.isConnectToNet(BabyInfoSchoolTimeActivity.this))
			{
				Toast.makeText(BabyInfoSchoolTimeActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				this.setZoneToNet();
			}
		}
	}

	/**
	 * Returns false when no school zone is loaded, without touching the button. Otherwise it
	 * reports whether any of the nine time and week fields differ from the base snapshot, or
	 * whether the address was changed here.
	 */
	private boolean needUpdateToNet()
	{
		boolean needUpdateToNet = false;
		if (schoolZone == null)
		{
			return needUpdateToNet;
		}
		if (basemorningBeginHour != morningBeginHour)
		{
			needUpdateToNet = true;
		}
		if (basemorninigBeginMinute != morninigBeginMinute)
		{
			needUpdateToNet = true;
		}
		if (basemorningEndHour != morningEndHour)
		{
			needUpdateToNet = true;
		}
		if (basemorningEndMinute != morningEndMinute)
		{
			needUpdateToNet = true;
		}

		if (baseafterBeginHour != afterBeginHour)
		{
			needUpdateToNet = true;
		}
		if (baseafterBeginMinute != afterBeginMinute)
		{
			needUpdateToNet = true;
		}
		if (baseafterEndHour != afterEndHour)
		{
			needUpdateToNet = true;
		}
		if (baseafterEndMinute != afterEndMinute)
		{
			needUpdateToNet = true;
		}
		if (baseWeek != week)
		{
			needUpdateToNet = true;
		}
		if (addressChanged)
		{
			needUpdateToNet = true;
		}

		if (needUpdateToNet)
		{
			save.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
			save.setClickable(true);
		}
		else
		{
			save.setBackgroundResource(R.drawable.charge_box_black);
			save.setClickable(false);
		}
		return needUpdateToNet;
	}

	/**
	 * 显示时间设置对话框
	 *
	 * @param pos <br>
	 *            =0：上午上学时间<br>
	 *            =1：上午放学时间<br>
	 *            =2：下午上学时间<br>
	 *            =3：下午放学时间<br>
	 */
	private void showSetTimeDialog(int pos)
	{
		// Any pos other than 0, 1 or 2 falls through to the afternoon end time.
		int hour, minute;
		if (pos == 0)
		{
			hour = morningBeginHour;
			minute = morninigBeginMinute;
		}
		else if (pos == 1)
		{
			hour = morningEndHour;
			minute = morningEndMinute;
		}
		else if (pos == 2)
		{
			hour = afterBeginHour;
			minute = afterBeginMinute;
		}
		else
		{
			hour = afterEndHour;
			minute = afterEndMinute;
		}
		// The dialog is opened on the current value; its result comes back through
		// updateTimeListener with the same pos.
		dialogUtils.showSetTimeDialog(hour, minute, pos, -1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 109 matches the request code used for the address editor in onClick.
		if (resultCode == RESULT_OK && requestCode == 109)
		{

			String zoneJson = data.getStringExtra("AreaResult");
			Zone changeZone = BabyInfoParseTool.parseJsonToZone(zoneJson);
			if (changeZone != null)
			{
				if (schoolZone != null)
				{
					// The new zone keeps the period being edited, so picking an address does not
					// reset the times.
					changeZone.setPeriod(schoolZone.getPeriod());
				}
				schoolZone = changeZone;
				// Makes needUpdateToNet report a change even if every time is unchanged.
				addressChanged = true;
				schoolAddressText.setText(schoolZone.getDescribe());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存上学地址到手表端
	 */
	private void setZoneToNet()
	{
		// Marked pending before the request, so a later onPause skips saving until the finish
		// broadcast clears the flag.
		this.isPut = true;
		BabyInfoUptateManager.updateZoneToNet(this, schoolZone, 0);
	}

	@SuppressLint("DefaultLocale")
	private void saveTime()
	{
		// Without a school zone nothing is written; the times exist only on screen.
		if (schoolZone != null)
		{
			// Zero-padded 24-hour format with fixed seconds: 8 and 0 give "08:00:00". This matches
			// the "HH:MM" parsing in updateSchoolData.
			String morningStart = String.format("%02d:%02d:00",
					morningBeginHour, morninigBeginMinute);
			String morningEnd = String.format("%02d:%02d:00", morningEndHour,
					morningEndMinute);
			String afternoonStart = String.format("%02d:%02d:00",
					afterBeginHour, afterBeginMinute);
			String afternoonEnd = String.format("%02d:%02d:00", afterEndHour,
					afterEndMinute);
			SchoolPeriod schoolPeriod = new SchoolPeriod();
			schoolPeriod.setWeek(week);
			schoolPeriod.setMorningStart(morningStart);
			schoolPeriod.setMorningEnd(morningEnd);
			schoolPeriod.setAfternoonStart(afternoonStart);
			schoolPeriod.setAfternoonEnd(afternoonEnd);
			String period = BabyInfoParseTool.parseSchoolPeriodToJson(schoolPeriod);
			schoolZone.setPeriod(period);
		}
	}

	private void setTheSwitch()
	{
		// Returns without change if the array is missing or has fewer than seven entries.
		if (arrayFruitSelected == null || arrayFruitSelected.length < 7)
			return;

		for (int i = 0; i < 7; i++)
		{
			if (arrayFruitSelected[i])
			{
				weekList[i].setBackgroundResource(R.drawable.land_round_yellow);
				weekList[i].setTextColor(Color.WHITE);

			}
			else
			{
				// Resource 0 removes the background; unselected days get dark grey text.
				weekList[i].setBackgroundResource(0);
				weekList[i].setTextColor(0xff222222);
			}
		}
	}
}
