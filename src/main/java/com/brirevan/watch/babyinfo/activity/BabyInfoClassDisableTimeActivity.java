/*
 * Lets the user edit a watch's school schedule: a morning and an afternoon class period, each with
 * a begin and end time, and the weekdays they apply to. The stored school zone is read from
 * SafeZoneDatabase, and its period is copied into both the working fields and the base fields.
 * Time edits arrive through the dialog listener, weekday edits through the seven week buttons.
 * Each accepted edit is written back into the school zone's period by saveTime. needUpdateToNet
 * compares the working fields with the base fields to turn the Save button on or off. Saving sends
 * the zone to the network, and a broadcast reports the result, which reloads the zone and may
 * close the screen.
 */
package com.brirevan.watch.babyinfo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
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
 * The activity is the click listener for every button it binds, and onClick dispatches on the view
 * id.
 */
public class BabyInfoClassDisableTimeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used as the page name for the analytics start and end calls in onResume and onPause.
     */
    public static final String TAG = "BabyInfoSchoolTimeActivity";

    private StateManager stateManager;

    private ImageView backbutton;
    private Button save;
    private Button morBeginText;
    private Button morEndText;
    private Button aftBeginText;
    private Button aftEndText;
    private TextView schoolAddressText;

    private DialogUtils dialogUtils;
    private RelativeLayout setAddressLayout;
    private LinearLayout repeatLayout;
    private TextView weekBtn1;
    private TextView weekBtn2;
    private TextView weekBtn3;
    private TextView weekBtn4;
    private TextView weekBtn5;
    private TextView weekBtn6;
    private TextView weekBtn7;
    private String currentWatchId;
    /**
     * Slot i holds the button for weekday index i, the same index used by arrayFruitSelected and
     * by setWeekValue.
     */
    private TextView[] weekList = new TextView[7];
    private TextView title;
    private TextView divider_line;
    private Dialog dialog;

    /**当前设置数据*/
    private boolean[] arrayFruitSelected;
    /**
     * Working times that the dialogs edit. The defaults (08:00–11:30 and 14:00–16:30) stay in
     * place when no stored period is loaded or parsed.
     */
    private int morningBeginHour = 8;
    private int morninigBeginMinute = 0;
    private int morningEndHour = 11;
    private int morningEndMinute = 30;
    /**
     * Integer form of the weekday selection, converted to and from arrayFruitSelected by
     * HandleWeekUtils. Zero means no day is chosen, and save refuses it.
     */
    private int week = 31;
    private int afterBeginHour = 14;
    private int afterBeginMinute = 0;
    private int afterEndHour = 16;
    private int afterEndMinute = 30;

    /**回家时间*/
    private int lastHomeHour = 23;
    /**
     * Together with lastHomeHour, this is the upper bound for the afternoon end time. It stays
     * 23:59 unless a home-zone broadcast loads a parsable home period.
     */
    private int lastHomeMinute = 59;

    private Zone homeZone = null;
    private SafeZoneDatabase safeZoneDatabase;
    private Zone schoolZone;

    private BroadcastReceiver broadcastReceiverBabyInfoChange;

    /**
     * 星期按钮是否已经调整过尺寸
     */
    private boolean hasMeasured = false;
    /**
     * Makes the receiver registration and the dialog creation in onResume happen only on the first
     * resume.
     */
    private boolean isFirst = true;

    /**
     * The base fields hold the values last loaded from the database. needUpdateToNet treats any
     * difference from the working fields as an unsaved change.
     */
    private int baseWeek = 31 ;

    private int basemorningBeginHour = 8;
    private int basemorninigBeginMinute = 0;
    private int basemorningEndHour = 11;
    private int basemorningEndMinute = 30;
    private int baseafterBeginHour = 14;
    private int baseafterBeginMinute = 0;
    private int baseafterEndHour = 16;
    private int baseafterEndMinute = 30;

    /**
     * whitchDialog picks the field (0 morning begin, 1 morning end, 2 afternoon begin, 3 afternoon
     * end), matching showSetTimeDialog. An unchanged value returns silently. A value that breaks
     * the strict order is rejected with a toast. The required order is morning begin < morning end
     * < afternoon begin < afternoon end < last home time; for morning begin, only the upper bound
     * is checked. Example: with the afternoon beginning at 14:00, choosing 14:00 as the morning
     * end is rejected, because the hour equals 14 and the minute 0 is >= 0.
     */
    private DialogUtils.OnUpdateTimeListener updateTimeListener = new DialogUtils.OnUpdateTimeListener() {

        @Override
        public void onUpdateTime(int hour, int minute, int whitchDialog, int w) {
            if (whitchDialog == 0) {
                //如果时间任未改变就返回
                if(hour == morningBeginHour && minute == morninigBeginMinute){
                    return;
                }

                if ((hour > morningEndHour) || ((hour == morningEndHour) && (minute >= morningEndMinute))) {
                    Toast.makeText(BabyInfoClassDisableTimeActivity.this, "设置时间无效，上学时间与放学时间冲突！", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    morningBeginHour = hour;
                    morninigBeginMinute = minute;
                }
            } else if (whitchDialog == 1) {
                //如果时间任未改变就返回
                if(hour == morningEndHour && minute == morningEndMinute){
                    return;
                }

                if ((hour > afterBeginHour) || ((hour == afterBeginHour) && (minute >= afterBeginMinute))) {
                    Toast.makeText(BabyInfoClassDisableTimeActivity.this, "时间设置无效，上午和下午时间设置冲突！", Toast.LENGTH_LONG).show();
                    return;
                }
                if ((hour < morningBeginHour) || ((hour == morningBeginHour) && (minute <= morninigBeginMinute))) {
                    Toast.makeText(BabyInfoClassDisableTimeActivity.this, "设置时间无效，上学时间与放学时间冲突！", Toast.LENGTH_LONG).show();
                    return;
                }
                morningEndHour = hour;
                morningEndMinute = minute;
            } else if (whitchDialog == 2) {

                //如果时间任未改变就返回
                if(hour == afterBeginHour && minute == afterBeginMinute){
                    return;
                }

                if ((hour > afterEndHour) || ((hour == afterEndHour) && (minute >= afterEndMinute))) {
                    Toast.makeText(BabyInfoClassDisableTimeActivity.this, "设置时间无效，上学时间与放学时间冲突！", Toast.LENGTH_LONG).show();
                    return;
                }
                if ((hour < morningEndHour) || ((hour == morningEndHour) && (minute <= morningEndMinute))) {
                    Toast.makeText(BabyInfoClassDisableTimeActivity.this, "时间设置无效，上午和下午时间设置冲突！", Toast.LENGTH_LONG).show();
                    return;
                }
                afterBeginHour = hour;
                afterBeginMinute = minute;
            } else if (whitchDialog == 3) {

                //如果时间任未改变就返回
                if(hour == afterEndHour && minute == afterEndMinute){
                    return;
                }

                if ((hour > lastHomeHour) || ((hour == lastHomeHour) && (minute >= lastHomeMinute))) {
                    Toast.makeText(BabyInfoClassDisableTimeActivity.this, "设置时间无效，回家时间与上课时间冲突！", Toast.LENGTH_LONG).show();
                    return;
                }
                if ((hour < afterBeginHour) || ((hour == afterBeginHour) && (minute <= afterBeginMinute))) {
                    Toast.makeText(BabyInfoClassDisableTimeActivity.this, "设置时间无效，上学时间与放学时间冲突！", Toast.LENGTH_LONG).show();
                    return;
                }
                afterEndHour = hour;
                afterEndMinute = minute;
            }
            // updateTimeText also calls saveTime, so an accepted value is already in schoolZone's
            // period. needUpdateToNet then refreshes the Save button.
            updateTimeText();
            needUpdateToNet();
        }

    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置程序无标题
        this.setContentView(R.layout.baby_info_school_time);
        ((XtcApplication)getApplication()).addActivity(this);
        initIalize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            initBroadcast();
            dialogUtils.createSetTimeDialog();
        }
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
        // Unregisters the receiver that the first onResume created and registered.
        this.unregisterReceiver(broadcastReceiverBabyInfoChange);
    }


    /**
     * Order matters. initValue creates dialogUtils and the database and reads currentWatchId.
     * initWidget binds the views. initDate reads the database and writes into those views, so it
     * has to run last.
     */
    private void initIalize() {
        initValue();
        initWidget();
        initDate();
    }


    /**
     * 获取数据
     */
    private void initDate() {
        getZoneInfo();
    }

    /**
     * 获取地址信息---从数据库获取
     */
    private void getZoneInfo() {
        getSchoolZoneFromDatabase();
    }


    private void getSchoolZoneFromDatabase() {
        // Type 0 is the value this screen uses for the school zone throughout, also as AddressType
        // and in updateZoneToNet.
        schoolZone = safeZoneDatabase.queryByWatchAndType(currentWatchId, 0);
        updateSchoolData();
    }

    private void getHomeZoneFromDatabase() {
        homeZone = safeZoneDatabase.queryByWatchAndType(currentWatchId, 1);
        // The home zone only supplies the last-home bound. It is read here only after a home-zone
        // broadcast, never at startup.
        updateHomeData();
    }


    /**
     * 初始化广播---接受数据以及反映更新情况
     */
    private void initBroadcast() {
        // Reacts to finished zone requests by reloading from the database, which assumes the other
        // side has already written the result there.
        broadcastReceiverBabyInfoChange = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String watchId = intent.getStringExtra("watchId");
                    // Broadcasts without a watchId, or for another watch, are ignored.
                    if (watchId != null && watchId.equals(currentWatchId)) {
                        switch (intent.getAction()) {
                            //更新安全区域完成
                            case "com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH":
                                // The progress dialog shown by setZoneToNet is dismissed. The
                                // reload then resets both the working and base fields to what is
                                // stored.
                                dialogUtils.dismissProgressDialog();
                                getSchoolZoneFromDatabase();
                                String code = intent.getStringExtra("resultCode");
                                // Only this result code closes the screen. Any other code leaves
                                // it open showing the reloaded values.
                                if("000001".equals(code)){
                                    finish();
                                }
                                break;
                            //获取安全区域完成
                            case "com.brirevan.watch.action.GET_SCHOOLZONE_FINISH":
                                getSchoolZoneFromDatabase();
                                break;
                            case "com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH":
                                getHomeZoneFromDatabase();
                                break;
                            case "com.brirevan.watch.action.GET_HOMEZONE_FINISH":
                                getHomeZoneFromDatabase();
                                break;

                        }
                    }
                }
            }
        };

        // 定义intentfilter
        IntentFilter filter = new IntentFilter();
        // 接收安全区域更新广播
        filter.addAction("com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH");
        filter.addAction("com.brirevan.watch.action.GET_SCHOOLZONE_FINISH");
        filter.addAction("com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH");
        filter.addAction("com.brirevan.watch.action.GET_HOMEZONE_FINISH");
        //注册广播
        this.registerReceiver(broadcastReceiverBabyInfoChange, filter);
    }


    private void updateHomeData() {
        if(homeZone != null && homeZone.getPeriod() != null){
            try{
                // Hour is read from characters 0–2 and minute from 3–5, so "22:30" gives 22 and
                // 30. Any parse failure keeps the previous bound.
                String time = BabyInfoParseTool.parseJsonToString(homeZone.getPeriod());
                lastHomeHour = Integer.parseInt(time.substring(0, 2));
                lastHomeMinute = Integer .parseInt(time.substring(3, 5));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    private void updateSchoolData() {
        if(schoolZone != null){
            if(schoolZone.getDescribe() != null)
                schoolAddressText.setText(schoolZone.getDescribe());
            if(schoolZone.getPeriod() != null){
                try{
                    SchoolPeriod period = BabyInfoParseTool.parseJsonToSchoolPeriod(schoolZone.getPeriod());
                    // The chained assignment sets the base and working values together, so right
                    // after a load no change is detected. "08:05:00" gives 8 and 5, matching the
                    // format saveTime writes. If parsing fails partway, fields already assigned
                    // keep their new values and the rest keep their old ones.
                    basemorningBeginHour      = morningBeginHour  = Integer.parseInt(period.getMorningStart().substring(0, 2));
                    basemorninigBeginMinute   = morninigBeginMinute = Integer.parseInt(period.getMorningStart().substring(3, 5));
                    basemorningEndHour        = morningEndHour    = Integer.parseInt(period.getMorningEnd().substring(0, 2));
                    basemorningEndMinute      = morningEndMinute  = Integer.parseInt(period.getMorningEnd().substring(3, 5));
                    baseafterBeginHour      = afterBeginHour    = Integer.parseInt(period.getAfternoonStart().substring(0, 2));
                    baseafterBeginMinute    = afterBeginMinute  = Integer.parseInt(period.getAfternoonStart().substring(3, 5));
                    baseafterEndHour        = afterEndHour      = Integer.parseInt(period.getAfternoonEnd().substring(0, 2));
                    baseafterEndMinute      = afterEndMinute    = Integer.parseInt(period.getAfternoonEnd().substring(3, 5));
                    baseWeek = week = period.getWeek();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Runs even when there is no period or it failed to parse. Both calls end in saveTime,
            // which writes the current fields back into schoolZone as a fresh period.
            updateTimeText();
            updateWeekView();
        }
    }

    /**
     * 初始化值
     */
    private void initValue() {
        // Default weekday flags with the first five days on. updateWeekView replaces them from
        // week whenever it runs.
        arrayFruitSelected = new boolean[7];
        arrayFruitSelected[0] = true;
        arrayFruitSelected[1] = true;
        arrayFruitSelected[2] = true;
        arrayFruitSelected[3] = true;
        arrayFruitSelected[4] = true;
        dialogUtils = new DialogUtils(this);
        dialogUtils.setOnUpdateTimeListener(updateTimeListener);
        safeZoneDatabase = new SafeZoneDatabase(this);
        stateManager = StateManager.getStateManager();
        currentWatchId = stateManager.getCurrentWatchId(this);
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        title = (TextView) findViewById(R.id.baby_school_time_title);
        save = (Button) findViewById(R.id.baby_school_time_save);
        save.setOnClickListener(this);
        setAddressLayout = (RelativeLayout) findViewById(R.id.baby_school_time_address);
        divider_line = (TextView) findViewById(R.id.baby_school_time_divider0);
        backbutton = (ImageView) findViewById(R.id.baby_school_time_back_btn);
        morBeginText = (Button) findViewById(R.id.baby_school_time_morning_begin_text);
        morEndText = (Button) findViewById(R.id.baby_school_time_morning_end_text);
        aftBeginText = (Button) findViewById(R.id.baby_school_time_afternoon_begin_text);
        aftEndText = (Button) findViewById(R.id.baby_school_time_afternoon_end_text);
        schoolAddressText = (TextView) findViewById(R.id.baby_school_address_text);

        //星期
        repeatLayout = (LinearLayout) this.findViewById(R.id.ll_repeat_layout);
        weekBtn1 = (TextView) this.findViewById(R.id.school_week_1);
        weekBtn2 = (TextView) this.findViewById(R.id.school_week_2);
        weekBtn3 = (TextView) this.findViewById(R.id.school_week_3);
        weekBtn4 = (TextView) this.findViewById(R.id.school_week_4);
        weekBtn5 = (TextView) this.findViewById(R.id.school_week_5);
        weekBtn6 = (TextView) this.findViewById(R.id.school_week_6);
        weekBtn7 = (TextView) this.findViewById(R.id.school_week_7);

        weekList[0] = weekBtn1;
        weekList[1] = weekBtn2;
        weekList[2] = weekBtn3;
        weekList[3] = weekBtn4;
        weekList[4] = weekBtn5;
        weekList[5] = weekBtn6;
        weekList[6] = weekBtn7;
        //设置周开关高度宽度
        final float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        final int height = (int) (32 * dp);
        ViewTreeObserver vtoLayout = repeatLayout.getViewTreeObserver();
        // Pre-draw runs before every frame. hasMeasured limits the resize to the first one, when
        // repeatLayout already has a measured width.
        vtoLayout.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    hasMeasured = true;

                    final int w = repeatLayout.getMeasuredWidth();
                    // Spreads the leftover width as equal left margins. Example: width 700 px and
                    // button 84 px give (700 − 588) / 7 = 16 px. Integer division drops any
                    // remainder.
                    final int margin = (w - height * 7) / 7;

                    // One LayoutParams object is shared by all seven buttons, so they all get the
                    // same size and margin.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) weekBtn1.getLayoutParams();
                    linearParams.height = height;
                    linearParams.width = height;
                    linearParams.leftMargin = margin;
                    weekBtn1.setLayoutParams(linearParams);
                    weekBtn2.setLayoutParams(linearParams);
                    weekBtn3.setLayoutParams(linearParams);
                    weekBtn4.setLayoutParams(linearParams);
                    weekBtn5.setLayoutParams(linearParams);
                    weekBtn6.setLayoutParams(linearParams);
                    weekBtn7.setLayoutParams(linearParams);


                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

        //响应事件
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

        //隐藏地址设置，显示保存按钮
        title.setText("上学时间");
        setAddressLayout.setVisibility(View.GONE);
        divider_line.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
    }

    /**
     * 更新界面上各时间点对应的时间值
     */
    private void updateTimeText() {
        // Values are packed as hour/minute pairs in button order. TimeToText returns one text per
        // pair, in the same order.
        int[] array = new int[8];
        array[0] = this.morningBeginHour;
        array[1] = this.morninigBeginMinute;
        array[2] = this.morningEndHour;
        array[3] = this.morningEndMinute;
        array[4] = this.afterBeginHour;
        array[5] = this.afterBeginMinute;
        array[6] = this.afterEndHour;
        array[7] = this.afterEndMinute;

		/* 拿到数组转换过来的10:10之类的 */
        String[] textArray = HandleWeekUtils.TimeToText(array);
        morBeginText.setText(textArray[0]);
        morEndText.setText(textArray[1]);
        aftBeginText.setText(textArray[2]);
        aftEndText.setText(textArray[3]);
        saveTime();
    }

    /**
     * 更新星期开关显示
     */
    private void updateWeekView() {
        arrayFruitSelected = HandleWeekUtils.WeelToBoolean(week);
        // A zero week is shown as a warning but kept. save refuses to send it.
        if (this.week == 0) {
            MsgUtils.showShort(this, "您未设置上学时间的星期！");
        }
        setTheSwitch();
        saveTime();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.baby_school_time_back_btn:
                back();
                break;

            case R.id.baby_school_time_address://切换到学校地址
                Intent intent = new Intent(this, EditSafeZoneActivity.class);
                intent.putExtra("AddressType", 0);
                if(schoolZone != null)
                    intent.putExtra("Zone", BabyInfoParseTool.parseZoneToJson(schoolZone));
                // Request code 109 is the one onActivityResult accepts.
                this.startActivityForResult(intent, 109);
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
            case R.id.baby_school_time_save:
            	save();
            	break;
        }
    }

    /**
     * Toggles one day, recomputes week from all seven flags, repaints the buttons, and then
     * updates the Save button state.
     */
    private void setWeekValue(int index){
        if(arrayFruitSelected[index]){
            arrayFruitSelected[index] = false;
        }else{
            arrayFruitSelected[index] = true;
        }
        week = HandleWeekUtils.BooleanArrayToWeek(arrayFruitSelected);
        updateWeekView();
        needUpdateToNet();
    }

    /**
     * 返回保存周期
     */
    private void back() {
        // With unsaved changes, the user is asked whether to save. Otherwise the screen simply
        // closes.
        if(needUpdateToNet()){
            showSaveTipDialog();
        }else{
            finish();
        }
    }


    /**
     * 保存
     */
    private void save(){
        // Nothing happens when there is no change. A zero week is refused before the network
        // check, and sending only starts when a connection exists.
        if(needUpdateToNet()){
            if(this.week == 0){
                MsgUtils.showShort(this, "设置未生效，您未设置上学时间的星期！");
            }else{
                if(!AndroidUtil.isConnectToNet(this)){
                    Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }else{
                    this.setZoneToNet();
                }
            }
        }
    }

    /**
     * 是否需要更改网络数据库
     */
    private boolean needUpdateToNet() {
        // With no school zone, this returns false before the Save button code, so the button keeps
        // whatever state it had.
        boolean needUpdate = false;
        if(schoolZone == null){
            //如果没有编辑安全区域---即不存在安全区域是返回false
            return needUpdate;
        }
        if(this.basemorningBeginHour != this.morningBeginHour){
            //morning 开始小时
            needUpdate = true;
        }
        if(this.basemorninigBeginMinute != this.morninigBeginMinute){
            //morning 开始分钟
            needUpdate = true;
        }
        if(this.basemorningEndHour != this.morningEndHour){
            //morning 结束小时
            needUpdate = true;
        }
        if(this.basemorningEndMinute != this.morningEndMinute){
            //morning  结束分钟
            needUpdate = true;

        }
        if(this.baseafterBeginHour != this.afterBeginHour){
            //afternoon 开始小时
            needUpdate = true;

        }
        if(this.baseafterBeginMinute != this.afterBeginMinute){
            //afternoon  开始分钟
            needUpdate = true;

        }
        if(this.baseafterEndHour != this.afterEndHour){
            //afternoon 结束小时
            needUpdate = true;
        }
        if(this.baseafterEndMinute != this.afterEndMinute){
            //afternoon 结束分钟
            needUpdate = true;

        }
        if(this.baseWeek != this.week){
            needUpdate = true;
        }
        //设置保存按钮的可点击性
        if (needUpdate) {
            save.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
            save.setClickable(true);
        } else {
            save.setBackgroundResource(R.drawable.charge_box_black);
            save.setClickable(false);
        }
        return needUpdate;
    }




    /**
     * 显示dialog
     */
    private void showSetTimeDialog(int w) {
        int hour = 0; //小时
        int minute = 0;//分钟

        if (w == 0) {
            hour = morningBeginHour;
            minute = morninigBeginMinute;
        } else if (w == 1) {
            hour = morningEndHour;
            minute = morningEndMinute;
        } else if (w == 2) {
            hour = afterBeginHour;
            minute = afterBeginMinute;
        } else {
            hour = afterEndHour;
            minute = afterEndMinute;
        }

        dialogUtils.showSetTimeDialog(hour, minute, w, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. The returned zone takes the current period, which holds the
        // edits that saveTime has already written, so pending times survive the address change.
        if (resultCode == -1 && requestCode == 109) {
            String json = data.getStringExtra("AreaResult");
            Zone zone = BabyInfoParseTool.parseJsonToZone(json);
            if(zone != null){
                //如果修改成功则修改地址信息
                //同时需要保留上次没保存的时间信息--不能够直接修改  的时间信息
                zone.setPeriod(schoolZone.getPeriod());
                schoolZone = zone;
                schoolAddressText.setText(schoolZone.getDescribe());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through back(), which consumes the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将设置好的时间写入到网络中
     */
    private void setZoneToNet(){
        // Sends schoolZone, whose period saveTime has already filled with the working values. The
        // non-cancelable progress dialog stays up until the update-finished broadcast dismisses
        // it.
        BabyInfoUptateManager.updateZoneToNet(this, schoolZone, 0);
        dialogUtils.showNotCancelProgressDialog("正在保存设置...");
    }


    /**
     * Builds the period from the working fields. For example, 8 and 5 become "08:05:00", and
     * seconds are always 00. Nothing is written when there is no school zone.
     */
    @SuppressLint("DefaultLocale") private void saveTime(){
        if(schoolZone != null){
            //获取各个时间点
            String morningStart = String.format("%02d:%02d:00", morningBeginHour, morninigBeginMinute);
            String morningEnd = String.format("%02d:%02d:00", morningEndHour, morningEndMinute);
            String afternoonStart = String.format("%02d:%02d:00", afterBeginHour, afterBeginMinute);
            String afternoonEnd = String.format("%02d:%02d:00", afterEndHour, afterEndMinute);
            SchoolPeriod period = new SchoolPeriod();
            period.setWeek(week);
            period.setMorningStart(morningStart);
            period.setMorningEnd(morningEnd);
            period.setAfternoonStart(afternoonStart);
            period.setAfternoonEnd(afternoonEnd);
            schoolZone.setPeriod(BabyInfoParseTool.parseSchoolPeriodToJson(period));
        }
    }

    /**设置开关*/
    private void setTheSwitch() {
        // Guards against a missing or short flag array before indexing seven slots.
        if( arrayFruitSelected == null || arrayFruitSelected.length < 7){
            return;
        }
        // Selected days get the round yellow background and white text. Unselected days lose the
        // background and get dark text.
        for (int i = 0; i < 7; ++i) {
            if (arrayFruitSelected[i]) {
                weekList[i].setBackgroundResource(R.drawable.land_round_yellow);
                weekList[i].setTextColor(0xFFFFFFFF);
            }
            else {
                weekList[i].setBackgroundResource(0);
                weekList[i].setTextColor(0xFF222222);
            }
        }
    }

    /**
     * 信息改变dialog
     */
    private void showSaveTipDialog(){
        // A second dialog is not opened while one is showing. Cancel drops the edits and closes
        // the screen. Confirm calls save.
        if(dialog == null || !dialog.isShowing()){
            View dialogView = View.inflate(this, R.layout.baby_info_dialog_save_tip, null);
            dialog = new AlertDialog.Builder(this).setView(dialogView).create();
            dialog.show();

            Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            Button sureBtn = (Button) dialogView.findViewById(R.id.sure);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // save may do nothing, for example with a zero week or no network. In that
                    // case the dialog is gone and the screen stays open with the edits intact.
                    save();
                }
            });
        }
    }

}
