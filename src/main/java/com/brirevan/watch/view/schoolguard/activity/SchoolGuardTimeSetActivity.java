/*
 * Edits a watch's school-day guard schedule: morning start and end, afternoon start and end, home
 * time, a week value and a legal-holiday switch. On creation it loads the stored SchoolGuardSet of
 * type 2 and parses its JSON period into two copies of each value, a base copy and an editable
 * copy. It then fills the time, repeat, notice and switch views. Time pickers, the repeat screen
 * and the switch change only the editable copies, and isNeedPut compares the two copies after each
 * change and caches the result in isSavable. Saving checks that the times run in order and the
 * week is nonzero, may ask for confirmation when home time is two or more hours after school end,
 * and sends the rebuilt period before finishing with RESULT_OK.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.TimeAndWeekUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置小学生守护的时间页面
 */
public class SchoolGuardTimeSetActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "SetGuardTimeActivity";

    /**
     * 上午开始 选择时间弹出框类型
     */
    public static final int DIALOG_TYPE_ONE = 1;
    /**
     * 上午结束 选择时间弹出框类型
     */
    public static final int DIALOG_TYPE_TWO = 2;
    /**
     * 下午开始 选择时间弹出框类型
     */
    public static final int DIALOG_TYPE_THREE = 3;
    /**
     * 下午结束 选择时间弹出框类型
     */
    public static final int DIALOG_TYPE_FOUR = 4;
    /**
     * 到家时间 选择时间弹出框类型
     */
    public static final int DIALOG_TYPE_FIVE = 5;

    /**
     * 设置重复提醒对应请求码
     */
    public static final int SETTING_REPEAT_REMINDER = 13;

    /**
     * 上午上课时间
     */
    @Bind(R.id.tv_sg_morning_begin)
    TextView                morningBeginText;
    /**
     * 上午放学时间
     */
    @Bind(R.id.tv_sg_morning_end)
    TextView                morningEndText;
    /**
     * 下午上课时间
     */
    @Bind(R.id.tv_sg_afternoon_begin)
    TextView                afterBeginText;
    /**
     * 下午放学时间
     */
    @Bind(R.id.tv_sg_afternoon_end)
    TextView                afterEndText;
    /**
     * 到家时间
     */
    @Bind(R.id.tv_sg_home_time)
    TextView                homeTimeText;
    /**
     * 重复提醒
     */
    @Bind(R.id.tv_sg_repeat)
    TextView                repeatText;
    /**
     * 上午课程状态提醒
     */
    @Bind(R.id.tv_sg_morning_notice)
    TextView                tvMorningNotice;
    /**
     * 下午课程状态提醒
     */
    @Bind(R.id.tv_sg_afternoon_notice)
    TextView                tvAfternoonNotice;
    /**
     * 法定节假日不上课开关
     */
    @Bind(R.id.sg_legal_holiday_switch)
    SwitchButton            legalHolidaySwitch;

    /**
     * 法定节假不上课模块项
     */
    @Bind(R.id.rl_sg_legal_holiday)
    RelativeLayout          rlLegalHoliday;
    /**
     * 分割线
     */
    @Bind(R.id.rl_divier_line)
    RelativeLayout          rlDivierLine;
    /**
     * 是否可保存
     */
    private boolean                 isSavable                = false;
    /**
     * 当前手表id
     */
    private String                  currentWatchId;
    /**
     * 加载框
     */
    private LoadingDialog           mLoadingDialog;
    /**
     * 选择时间弹出框
     */
    private Dialog                  selectTimeDialog;
    /**
     * 提示框
     */
    private Dialog                  saveDialog;
    /**
     * 充电提示框
     */
    private Dialog                  powerDialog;
    /**
     * 上午开始时间项
     */
    private String                  morningBeginStr;
    /**
     * 上午结束时间项
     */
    private String                  morningEndTStr;
    /**
     * 下午开始时间项
     */
    private String                  afterBeginStr;
    /**
     * 下午结束时间项
     */
    private String                  afterEndStr;
    /**
     * 到家时间项
     */
    private String                  homeTimeStr;
    /**
     * 服务器返回上午上课时间小时数
     */
    private int                     basemorningBeginHour     = 8;
    /**
     * 外部更改后上午上课时间小时数
     */
    private int                     morningBeginHour         = 8;
    /**
     * 服务器返回上午上课时间分钟数
     */
    private int                     basemorninigBeginMinute  = 0;
    /**
     * 外部更改后上午上课时间分钟数
     */
    private int                     morninigBeginMinute      = 0;
    /**
     * 服务器返回上午放学时间小时数
     */
    private int                     basemorningEndHour       = 11;
    /**
     * 外部更改后上午放学时间小时数
     */
    private int                     morningEndHour           = 11;
    /**
     * 服务器返回上午放学时间分钟数
     */
    private int                     basemorningEndMinute     = 30;
    /**
     * 外部更改后上午放学时间分钟数
     */
    private int                     morningEndMinute         = 30;
    /**
     * 服务器返回下午上课时间小时数
     */
    private int                     baseafterBeginHour       = 14;
    /**
     * 外部更改后下午上课时间小时数
     */
    private int                     afterBeginHour           = 14;
    /**
     * 服务器返回下午上课时间分钟数
     */
    private int                     baseafterBeginMinute     = 0;
    /**
     * 外部更改后下午上课时间分钟数
     */
    private int                     afterBeginMinute         = 0;
    /**
     * 服务器返回下午放学时间小时数
     */
    private int                     baseafterEndHour         = 16;
    /**
     * 外部更改后下午放学时间小时数
     */
    private int                     afterEndHour             = 16;
    /**
     * 服务器返回下午放学时间分钟数
     */
    private int                     baseafterEndMinute       = 30;
    /**
     * 外部更改后下午放学时间分钟数
     */
    private int                     afterEndMinute           = 30;
    /**
     * 服务器返回到家时间小时数
     */
    private int                     basehomeTimeHour         = 18;
    /**
     * 外部更改后到家时间小时数
     */
    private int                     homeTimeHour             = 18;
    /**
     * 服务器返回到家时间分钟数
     */
    private int                     basehomeTimeMinute       = 0;
    /**
     * 外部更改后到家时间分钟数
     */
    private int                     homeTimeMinute           = 0;
    /**
     * 服务器返回重复提醒对应的数
     */
    private int                     baseWeek                 = 31;
    /**
     * 外部更改后重复提醒对应的数
     */
    private int                     week                     = 31;
    /**
     * 上午开始前偏移量
     */
    private int                     morningStartOffset       = -1800;
    /**
     * 上午开始后偏移量
     */
    private int                     morningEndOffset         = 1800;
    /**
     * 下午开始前偏移量
     */
    private int                     afternoonStartOffset     = -600;
    /**
     * 功能模块实体
     */
    private ModuleSwitch            moduleSwitch;
    /**
     * 模块的显示类型
     */
    private int                     legalHolidayModuleType   = 0;
    /**
     * 判断放学和到家之间在两个小时及以上
     */
    private boolean                 overTwoHour              = false;
    /**
     * 法定节假日开关的值
     */
    private int                     statusSwitchValue        = 0;
    /**
     * 服务器返回法定节假日开关的值
     */
    private int                     baseStatusSwitchValue    = 0;
    /**
     * 需要设置的参数
     */
    private SchoolGuardSet schoolGuardSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sg_set_time);
        // bind must come before init, because init writes straight into the bound text views, rows
        // and switch.
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化.
     */
    private void init() {
        initValue();
        initData();
    }

    /**
     * 初始化值
     */
    private void initValue() {
        // One non-cancelable loading dialog is built here and reused by every save, so the user
        // waits for the server answer once a request is sent.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string.baby_info_update_save_tip)), false);
        mLoadingDialog.setCancelable(false);
        // The watch id comes from the "CurrentWatchId" extra. When that extra is missing or empty,
        // the account state's current watch is used instead.
        currentWatchId = getIntent().getStringExtra("CurrentWatchId");

        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        }
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // Type 2 is also the type that save writes back. When no set is returned, initTimeAndWeek
        // leaves the field defaults in place: 08:00, 11:30, 14:00, 16:30 and 18:00.
        schoolGuardSet = SchoolGuardServiceImpl.getInstance(this).getSchoolGuardSet(currentWatchId, 2);

        // Order matters. The period must be parsed before updateTimeText builds the strings that
        // updateGuardText parses, and updateSwitchView reads the base switch value set during
        // parsing. The same sequence runs again after a successful save.
        initWidget();

        //获取服务器返回数据
        initTimeAndWeek();

        updateTimeText();

        updateRepeatText();

        updateSwitchView();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // 获取模块是否显示的状态
        moduleSwitch = ModuleSwitchServiceImpl.getInstance(this).getModuleSwitchByModuleFromDB(15, this);
        LogUtil.e("-----moduleSwitch------" + moduleSwitch);
        // Without a stored module record the display type stays 0, so the holiday row is shown
        // unless the device check below hides it.
        if (null != moduleSwitch) {
            legalHolidayModuleType = moduleSwitch.getDisplay();
        }
        // Display type 1 hides the holiday row and its divider. Any other type shows them, except
        // on devices for which FunSupportUtil reports I2C or Y02. Type 2 keeps the row visible,
        // but onCheckedChanged then refuses edits.
        if (legalHolidayModuleType == 1) { //隐藏该模块项
            rlLegalHoliday.setVisibility(View.GONE);
            rlDivierLine.setVisibility(View.GONE);
        } else if (!FunSupportUtil.isI2C(this) && !FunSupportUtil.isY02(this)){ // 显示或置灰，判断是否为I2C或Y02,有则隐藏
            rlLegalHoliday.setVisibility(View.VISIBLE);
            rlDivierLine.setVisibility(View.VISIBLE);
        } else {
            rlLegalHoliday.setVisibility(View.GONE);
            rlDivierLine.setVisibility(View.GONE);
        }
    }

    /**
     * 小学生守护获取时间和周
     */
    private void initTimeAndWeek() {
        if (null != schoolGuardSet){
            String time = schoolGuardSet.getPeriod();
            if (null != time) {
                try {
                    // Each time string is read by fixed positions: characters 0-1 give the hour
                    // and 3-4 the minute, so "07:45:00" yields 7 and 45. A shorter or non-numeric
                    // string throws, and the catch below logs it. Values parsed before the failure
                    // keep their new values, and the rest keep their defaults.
                    SchoolPeriod periodFromJson = JSONUtil.fromJSON(time, SchoolPeriod.class);
                    if (null != periodFromJson) {
                        // Each chained assignment gives the base and editable copies the same
                        // value, so isNeedPut reports no change right after loading.
                        baseWeek = week = periodFromJson.getWeek();
                        basemorningBeginHour = morningBeginHour = Integer.parseInt(
                                periodFromJson.getMorningStart().substring(0, 2));
                        basemorninigBeginMinute = morninigBeginMinute = Integer.parseInt(
                                periodFromJson.getMorningStart().substring(3, 5));
                        basemorningEndHour = morningEndHour = Integer.parseInt(
                                periodFromJson.getMorningEnd().substring(0, 2));
                        basemorningEndMinute = morningEndMinute = Integer.parseInt(
                                periodFromJson.getMorningEnd().substring(3, 5));
                        baseafterBeginHour = afterBeginHour = Integer.parseInt(
                                periodFromJson.getAfternoonStart().substring(0, 2));
                        baseafterBeginMinute = afterBeginMinute = Integer.parseInt(
                                periodFromJson.getAfternoonStart().substring(3, 5));
                        baseafterEndHour = afterEndHour = Integer.parseInt(
                                periodFromJson.getAfternoonEnd().substring(0, 2));
                        baseafterEndMinute = afterEndMinute = Integer.parseInt(
                                periodFromJson.getAfternoonEnd().substring(3, 5));
                        basehomeTimeHour = homeTimeHour = Integer.parseInt(
                                periodFromJson.getLtgh().substring(0, 2));
                        basehomeTimeMinute = homeTimeMinute = Integer.parseInt(
                                periodFromJson.getLtgh().substring(3, 5));
                        // The offsets are in seconds, and updateGuardText divides them by 60 to
                        // shift the notice times by minutes. They have no base copy, so they never
                        // count as a change in isNeedPut.
                        morningStartOffset = periodFromJson.getMorningStartOffset();
                        morningEndOffset = periodFromJson.getMorningEndOffset();
                        afternoonStartOffset = periodFromJson.getAfternoonStartOffset();

                        //法定节假日开关的值
                        LogUtil.d("------schoolGuardSet.getLegalHolidaySwitch()----------" + schoolGuardSet
                                .getLegalHolidaySwitch());
                        // A missing switch value is treated as 0 for both copies.
                        if(schoolGuardSet.getLegalHolidaySwitch()!=null){
                            // getLegalHolidaySwitch returns an object here, so the null check
                            // keeps auto-unboxing from throwing into the catch.
                            baseStatusSwitchValue = statusSwitchValue = schoolGuardSet.getLegalHolidaySwitch();
                        }else{
                            statusSwitchValue = 0;
                            baseStatusSwitchValue = 0;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("数据解析异常");
                    LogUtil.e(e);
                }
            }
        }
    }

    /**
     * 判断开关的值,设置开关状态
     */
    private void updateSwitchView() {
        // The switch shows the base value, not statusSwitchValue; SchoolGuardHelper.judgeChecked
        // decides which integer counts as on. The listener is attached only after the state is
        // set.
        if (SchoolGuardHelper.judgeChecked((baseStatusSwitchValue))) {
            legalHolidaySwitch.setCheckedNoAnim(true);
        } else {
            legalHolidaySwitch.setCheckedNoAnim(false);
        }
        legalHolidaySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog may still be showing if the activity is destroyed while a save is in
        // flight.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
        DialogUtil.dismissDialog(powerDialog);
        powerDialog = null;
        DialogUtil.dismissDialog(saveDialog);
        saveDialog = null;
    }

    @Override // 实体返回键触发
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same unsaved-change check as the title bar's back
        // view. Returning true consumes the event, so the default handling does not also finish
        // the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.rl_sg_morning_begin,
            R.id.rl_sg_morning_end,
            R.id.rl_sg_afternoon_begin,
            R.id.rl_sg_afternoon_end,
            R.id.rl_sg_home_time,
            R.id.rl_sg_repeat,
            R.id.iv_titleBarView_left,
            R.id.tv_titleBarView_right
    })
    @Override
    public void onClick(View view) {
        // Each click is reported to SgBeh with its view id before being dispatched.
        SgBeh.clickEvent(this,view.getId());

        switch (view.getId()) {
            case R.id.rl_sg_morning_begin:
                showSetTimeDialog(DIALOG_TYPE_ONE);
                break;
            case R.id.rl_sg_morning_end:
                showSetTimeDialog(DIALOG_TYPE_TWO);
                break;
            case R.id.rl_sg_afternoon_begin:
                showSetTimeDialog(DIALOG_TYPE_THREE);
                break;
            case R.id.rl_sg_afternoon_end:
                showSetTimeDialog(DIALOG_TYPE_FOUR);
                break;
            case R.id.rl_sg_home_time:
                showSetTimeDialog(DIALOG_TYPE_FIVE);
                break;
            case R.id.rl_sg_repeat:
                // The repeat screen receives the current editable week value and answers through
                // onActivityResult under SETTING_REPEAT_REMINDER.
                Intent intent = new Intent(this, TimedRepeatActivity.class);
                intent.putExtra("week", week);
                startActivityForResult(intent, SETTING_REPEAT_REMINDER);
                break;
            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.tv_titleBarView_right:
                checkAndSave();
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    /**
     * 开关设置监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sg_legal_holiday_switch:
                // Display type 2 blocks the change: updateSwitchView puts the switch back to the
                // base value, and a tip dialog is shown. The early return skips isNeedPut, so
                // statusSwitchValue is not touched.
                if (legalHolidayModuleType == 2) {
                    updateSwitchView();
                    ModuleSwitchServiceImpl.getInstance(this).showModuleUselessTipDialog(SchoolGuardTimeSetActivity
                            .this, moduleSwitch);
                    return;
                } else {
                    // Checked maps to 1 and unchecked to 0. The new value is only sent to the
                    // server when save runs.
                    if (buttonView.isChecked()) {
                        statusSwitchValue = 1;
                    } else {
                        statusSwitchValue = 0;
                    }
                }
                break;
        }
        // Recomputing here lets a toggle back to the loaded value mark the form as unchanged
        // again.
        isNeedPut();
    }

    /**
     * 检测并保存
     */
    private void checkAndSave() {
        // Four checks enforce morning start < morning end < afternoon start < afternoon end < home
        // time. Each compares hours first and minutes only when the hours are equal, and equal
        // times also fail. For example, a morning end of 11:30 with an afternoon start of 11:30
        // fails the second check. The first failing check shows its toast and stops.
        if ((morningBeginHour > morningEndHour) ||
                ((morningBeginHour == morningEndHour) && (morninigBeginMinute >= morningEndMinute))) {
            ToastUtil.toastNormal(R.string.sg_conflict_start_to_end, Toast.LENGTH_SHORT); // 上课和放学时间相互矛盾
            return;
        }
        if ((morningEndHour > afterBeginHour) ||
                ((morningEndHour == afterBeginHour) && (morningEndMinute >= afterBeginMinute))) {
            ToastUtil.toastNormal(R.string.sg_conflict_morning_to_after, Toast.LENGTH_SHORT); // 上午和下午相互矛盾
            return;
        }
        if ((afterBeginHour > afterEndHour) ||
                ((afterBeginHour == afterEndHour) && (afterBeginMinute >= afterEndMinute))) {
            ToastUtil.toastNormal(R.string.sg_conflict_start_to_end, Toast.LENGTH_SHORT); // 上课和放学时间相互矛盾
            return;
        }
        if ((afterEndHour > homeTimeHour) ||
                ((afterEndHour == homeTimeHour) && (afterEndMinute >= homeTimeMinute))) {
            ToastUtil.toastNormal(R.string.sg_conflict_end_to_home, Toast.LENGTH_SHORT); // 放学到回家时间相互矛盾
            return;
        }

        LogUtil.d("------week------" + week);

        // A week value of 0 is rejected here. Because every save goes through this check,
        // getParam's replacement for 0 is never reached on the save path.
        if (week == 0) {
            ToastUtil.toastNormal(R.string.sg_repeat_week_null, Toast.LENGTH_SHORT); // 重复提醒不能为空
            return;
        }

        // When home time is two or more whole hours after school end, the charging prompt decides
        // whether to save; otherwise the save decision is made here. Either way, nothing is sent
        // unless isSavable records a change, so an unchanged form that passes validation sends no
        // request.
        checkOverTwoHour();

        if (overTwoHour == true) {
            showPowerDialog();
        } else {
            if (isSavable) {
                save();
            }
        }
    }

    /**
     * 判断放学和到家之间在两个小时及以上
     */
    @SuppressLint("SimpleDateFormat")
    private void checkOverTwoHour() {
        try {
            // getParam rebuilds both "HH:mm:ss" strings, and both parse onto the same default
            // date, so their difference is simply the gap in time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date afternoonEnd = sdf.parse(getParam().getAfternoonEnd());
            Date ltgh = sdf.parse(getParam().getLtgh());
            // Dividing by one hour truncates toward zero. From 16:30 to 18:00 is 5,400,000 ms,
            // which gives 1 and no prompt; 16:30 to 18:30 gives 2 and the prompt. The checks in
            // checkAndSave have already put home time after school end, so the difference is
            // positive.
            long time = (ltgh.getTime() - afternoonEnd.getTime()) / (60 * 60 * 1000);
            if (time >= 2) {
                overTwoHour = true;
            } else {
                overTwoHour = false;
            }
        } catch (Exception e) {
            // A parse failure falls back to no prompt, and saving continues on the direct path.
            overTwoHour = false;
            LogUtil.e(e);
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data first sets week from the "Week" extra, or 31 when that extra is
        // absent. For the repeat request, week is then replaced by the value HandleWeekUtils
        // builds from the "weekResult" boolean array. A result with no data leaves week unchanged.
        if (null != data) {
            week = data.getIntExtra("Week", 31);
            updateRepeatText();
            if (requestCode == SETTING_REPEAT_REMINDER) {
                boolean[] weekArray = data.getBooleanArrayExtra("weekResult");
                week = HandleWeekUtils.booleanArrayToWeek(weekArray);
                updateRepeatText();
            }
        }
    }

    /**
     * 更新时间文本
     */
    @SuppressLint("DefaultLocale")
    private void updateTimeText() {
        // These "HH:mm" strings are shared state. updateGuardText parses morningBeginStr and
        // afterEndStr and shows homeTimeStr as is, so all of them must be rebuilt before it runs.
        morningBeginStr = String.format("%02d:%02d", morningBeginHour, morninigBeginMinute);
        morningBeginText.setText(morningBeginStr);

        morningEndTStr = String.format("%02d:%02d", morningEndHour, morningEndMinute);
        morningEndText.setText(morningEndTStr);

        afterBeginStr = String.format("%02d:%02d", afterBeginHour, afterBeginMinute);
        afterBeginText.setText(afterBeginStr);

        afterEndStr = String.format("%02d:%02d", afterEndHour, afterEndMinute);
        afterEndText.setText(afterEndStr);

        homeTimeStr = String.format("%02d:%02d", homeTimeHour, homeTimeMinute);
        homeTimeText.setText(homeTimeStr);

        // Runs after every time edit, so isSavable always matches the values just shown.
        isNeedPut();

        updateGuardText();
    }

    /**
     * 更新 重复提醒 文本
     */
    private void updateRepeatText() {
        // TimeAndWeekUtil turns the week integer into the label shown. The check that follows
        // updates isSavable after a repeat change.
        repeatText.setText(TimeAndWeekUtil.intWeekToStrWeek(week));

        isNeedPut();
    }

    /**
     * 更新 守护状态 文本
     */
    @SuppressLint("SimpleDateFormat")
    private void updateGuardText() {
        // The morning notice runs from morning start plus morningStartOffset to morning start plus
        // morningEndOffset, both converted from seconds to minutes by integer division. With the
        // defaults 08:00, -1800 and 1800 it reads "07:30-08:30". The afternoon notice starts at
        // afternoon end plus afternoonStartOffset and ends at home time, so 16:30 with -600 gives
        // "16:20-18:00".
        String morning = null;
        String afternoon = null;
        Date morningDate = null;
        Date afternoonDate = null;

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            cal.setTime(sdf.parse(morningBeginStr));
            cal.add(Calendar.MINUTE, (morningStartOffset / 60));
            morningDate = cal.getTime();
            // The calendar is reset to morning start before the end offset is added, so both ends
            // are measured from the same start.
            cal.setTime(sdf.parse(morningBeginStr));
            cal.add(Calendar.MINUTE, (morningEndOffset / 60));

            Date date = cal.getTime();
            morning = sdf.format(morningDate) + "-" + sdf.format(date);

            cal.setTime(sdf.parse(afterEndStr));
            cal.add(Calendar.MINUTE, (afternoonStartOffset / 60));

            afternoonDate = cal.getTime();
            afternoon = sdf.format(afternoonDate) + "-" + homeTimeStr;
        } catch (ParseException e) {
            LogUtil.e(e);
        }

        // If a parse failed, the notice that was not finished is still null and is passed to
        // setText as null.
        tvMorningNotice.setText(morning);
        tvAfternoonNotice.setText(afternoon);
    }

    /**
     * 返回按钮的触发事件
     */
    private void back() {
        // isNeedPut recomputes the change state. Any difference from the loaded values asks
        // whether to save; otherwise the screen closes at once.
        if (isNeedPut()) {
            showSaveTipDialog();
        } else {
            finish();
        }


    }

    /**
     * 获取参数
     */
    private SchoolPeriod getParam() {
        // Builds the period to send from the editable values, formatting each time as "HH:mm:ss"
        // with zero seconds; for example, hour 7 and minute 5 become "07:05:00". The same object
        // feeds checkOverTwoHour.
        SchoolPeriod sPeriod = new SchoolPeriod();
        sPeriod.setMorningStart(String.format(Locale.getDefault(), "%02d:%02d:00", morningBeginHour,
                morninigBeginMinute));
        sPeriod.setMorningEnd(String.format(Locale.getDefault(), "%02d:%02d:00",
                morningEndHour, morningEndMinute));
        sPeriod.setAfternoonStart(String.format(Locale.getDefault(), "%02d:%02d:00",
                afterBeginHour, afterBeginMinute));
        sPeriod.setAfternoonEnd(String.format(Locale.getDefault(), "%02d:%02d:00",
                afterEndHour, afterEndMinute));
        sPeriod.setLtgh(String.format(Locale.getDefault(), "%02d:%02d:00",
                homeTimeHour, homeTimeMinute));
        // A week value of 0 is replaced by 31 in the outgoing period. The editable week field
        // itself is left unchanged.
        if (week == 0) {
            sPeriod.setWeek(31);
        } else {
            sPeriod.setWeek(week);
        }
        sPeriod.setMorningStartOffset(morningStartOffset);
        sPeriod.setMorningEndOffset(morningEndOffset);
        sPeriod.setAfternoonStartOffset(afternoonStartOffset);

        return sPeriod;
    }

    /**
     * 保存
     */
    private void save() {
        // The loading dialog stays up until the server answers, and both the success and error
        // callbacks dismiss it.
        DialogUtil.showDialog(mLoadingDialog);
        SchoolGuardSet set = new SchoolGuardSet();

        set.setWatchId(currentWatchId);
        set.setType(2);// 1：婴幼儿 2：小学生
        // The period goes out as JSON built by JSONUtil, the same form that initTimeAndWeek parses
        // on load. The switch value is sent as its own field, outside the period.
        set.setPeriod(JSONUtil.toJSON(getParam()));
        set.setLegalHolidaySwitch(statusSwitchValue);
        // The response is observed on the main thread, because the callbacks touch dialogs, views
        // and the activity result.
        SchoolGuardServiceImpl.getInstance(this)
                .updateSgSetAsync(set)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardSet>() {

                    @Override
                    public void onNext(SchoolGuardSet schoolGuardSet) {
                        super.onNext(schoolGuardSet);

                        DialogUtil.dismissDialog(mLoadingDialog);

                        // initData reloads the set and refreshes the views and both copies before
                        // the activity finishes.
                        initData();

                        Intent intent = new Intent();
                        // The caller receives RESULT_OK with an empty intent.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);

                        DialogUtil.dismissDialog(mLoadingDialog);

                        // On failure, the toast depends on whether the phone has a network
                        // connection. The screen stays open with the edits intact, so the user can
                        // save again.
                        if (NetStatusUtil.isConnectToNet(SchoolGuardTimeSetActivity.this)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT); // 请检查网络连接
                        }

                    }

                });
    }

    /**
     * 显示设置时间的对话框
     *
     * @param type 设置的时间类型
     */
    private void showSetTimeDialog(final int type) {
        // The picker opens at the current editable value for the given type. An unknown type logs
        // an error and opens at 00:00.
        int hour = 0, min = 0;
        if (type == DIALOG_TYPE_ONE) {
            hour = morningBeginHour;
            min = morninigBeginMinute;
        } else if (type == DIALOG_TYPE_TWO) {
            hour = morningEndHour;
            min = morningEndMinute;
        } else if (type == DIALOG_TYPE_THREE) {
            hour = afterBeginHour;
            min = afterBeginMinute;
        } else if (type == DIALOG_TYPE_FOUR) {
            hour = afterEndHour;
            min = afterEndMinute;
        } else if (type == DIALOG_TYPE_FIVE) {
            hour = homeTimeHour;
            min = homeTimeMinute;
        } else {
            LogUtil.e("error type");
        }

        // Returns early while a picker is already showing, so repeated taps do not stack pickers.
        if (DialogUtil.isDialogShowing(selectTimeDialog) || DialogUtil.isDialogShowing(selectTimeDialog)) {
            return;
        }

        TimeSelectBean timeSelectBean = new TimeSelectBean(getApplicationContext(), new TimeSelectBean.OnClickListener
                () {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v, int h, int m) {
                // Only the confirm button writes the chosen hour and minute, using the type
                // captured from the enclosing call. Cancel leaves every value untouched.
                parseTime(h, m, type);
                DialogUtil.dismissDialog(dialog);
            }
        });
        timeSelectBean.setCurrentHour(hour);
        timeSelectBean.setCurrentMin(min);
        selectTimeDialog = DialogUtil.makeTimeSelcetDialog(this,
                timeSelectBean, false);
        DialogUtil.showDialog(selectTimeDialog);

    }

    /**
     * 设置对应时间的文本
     *
     * @param hour 小时
     * @param min  分钟
     * @param type 时间类型
     */
    private void parseTime(int hour, int min, int type) {
        // Each type writes its own hour and minute pair. updateTimeText then refreshes the texts,
        // the change flag and the notices.
        if (type == DIALOG_TYPE_ONE) {
            morningBeginHour = hour;
            morninigBeginMinute = min;
        } else if (type == DIALOG_TYPE_TWO) {
            morningEndHour = hour;
            morningEndMinute = min;
        } else if (type == DIALOG_TYPE_THREE) {
            afterBeginHour = hour;
            afterBeginMinute = min;
        } else if (type == DIALOG_TYPE_FOUR) {
            afterEndHour = hour;
            afterEndMinute = min;
        } else if (type == DIALOG_TYPE_FIVE) {
            homeTimeHour = hour;
            homeTimeMinute = min;
        } else {
            LogUtil.e("error type");
        }
        updateTimeText();
    }

    /**
     * 判断获取数据与当前数据是否一致，不一致才上报
     */
    private boolean isNeedPut() {
        // Compares each of the twelve editable values with its base copy, and any single
        // difference means there are unsaved changes. The result is also stored in isSavable,
        // which checkAndSave and the charging prompt read without recomputing.
        boolean isSave = false;
        if (basemorningBeginHour != morningBeginHour) {
            isSave = true;
        }
        if (basemorninigBeginMinute != morninigBeginMinute) {
            isSave = true;
        }
        if (basemorningEndHour != morningEndHour) {
            isSave = true;
        }
        if (basemorningEndMinute != morningEndMinute) {
            isSave = true;
        }
        if (baseafterBeginHour != afterBeginHour) {
            isSave = true;
        }
        if (baseafterBeginMinute != afterBeginMinute) {
            isSave = true;
        }
        if (baseafterEndHour != afterEndHour) {
            isSave = true;
        }
        if (baseafterEndMinute != afterEndMinute) {
            isSave = true;
        }
        if (basehomeTimeHour != homeTimeHour) {
            isSave = true;
        }
        if (basehomeTimeMinute != homeTimeMinute) {
            isSave = true;
        }
        if (baseWeek != week) {
            isSave = true;
        }
        if (statusSwitchValue != baseStatusSwitchValue) {
            isSave = true;
        }

        isSavable = isSave;
        return isSave;
    }

    /**
     * 放学和到家时间超过两个小时，充电提示框
     */
    private void showPowerDialog() {
        String title = ResUtil.getString(R.string.reminder);
        String describe = ResUtil.getString(R.string.set_time_power_prompt);
        String cancel = ResUtil.getString(R.string.cancel);
        String ensure = ResUtil.getString(R.string.ensure);

        // Cancel only closes the prompt and leaves the user on the screen with the edits.
        powerDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, describe, 3, cancel,
                        ensure, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View v) { // 点击取消
                        DialogUtil.dismissDialog(dialog);

                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) { // 点击确定
                        DialogUtil.dismissDialog(dialog);

                        // isSavable still holds the value from the last isNeedPut, which ran
                        // during the edits that came before checkAndSave.
                        if (isSavable) {
                            save();
                        }
                    }
                }), false);
        DialogUtil.showDialog(powerDialog);
    }

    /**
     * 保存提示框
     */
    private void showSaveTipDialog() {
        String title = ResUtil.getString(R.string.tip);
        String describe = ResUtil.getString(R.string.setting_save_tip_content);
        String cancel = ResUtil.getString(R.string.cancel);
        String ensure = ResUtil.getString(R.string.ensure);

        // Cancel discards the edits and finishes. Confirm runs the full validation, so a failed
        // check leaves the user on the screen with its toast.
        saveDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, describe, 3, cancel,
                        ensure, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View v) { // 点击取消
                        DialogUtil.dismissDialog(dialog);
                        finish();

                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) { // 点击确定
                        DialogUtil.dismissDialog(dialog);
                        checkAndSave();
                    }
                }), false);
        DialogUtil.showDialog(saveDialog);
    }
}
