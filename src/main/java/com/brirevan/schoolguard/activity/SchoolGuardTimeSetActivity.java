/*
 * Edits a watch's school-guard schedule: morning start and end, afternoon start and end, a home
 * time, a weekday value and a legal-holiday switch. The stored setting of type 2 is read from
 * SchoolGuardServiceImpl, parsed into hour and minute fields, and each field is copied into an
 * "original" twin. Picker, week-screen and switch callbacks change only the working fields, then
 * refresh the labels and compare against the twins to set hasChanges. Save checks the time order,
 * may ask the user to confirm, then sends a new SchoolGuardSet and finishes with RESULT_OK on
 * success. Back with unsaved edits asks whether to save or leave.
 */
package com.brirevan.schoolguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.behavior.SgBeh;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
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
 * Handles its own clicks and the legal-holiday switch, so onClick and onCheckedChanged are the
 * entry points for every user edit.
 */
public class SchoolGuardTimeSetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "SetGuardTimeActivity";
    /**
     * Looked up from currentWatchId and passed to FunSupportUtil to choose which default times are
     * seeded before the stored period is parsed.
     */
    private WatchAccount account;
    private String currentWatchId;
    TextView homeTimeText;
    TextView repeatText;
    TextView morningBeginText;
    TextView morningEndText;
    TextView afternoonBeginText;
    TextView afternoonEndText;
    TextView morningNoticeText;
    TextView afternoonNoticeText;
    TextView leaveSchoolTimeText;
    TextView goSchoolTimeText;
    TextView tvTip;
    LinearLayout afternoonNoticeLayout;
    LinearLayout supportAfterLayout;
    RelativeLayout legalHolidayLayout;
    RelativeLayout dividerLine;
    TextView morningTipText;
    private Dialog timeSelectDialog;

    /**
     * Snapshot read in initData. Only its period JSON and legal-holiday value are read; save
     * builds a fresh SchoolGuardSet instead of editing this one.
     */
    private SchoolGuardSet schoolGuardSet;
    private LoadingDialog mLoadingDialog;
    /**
     * "HH:mm" strings written by refreshTimeTexts and parsed again by refreshNoticeTexts, so they
     * must be refreshed before the notice texts are built.
     */
    private String morningBeginStr;
    private String morningEndStr;
    private String afternoonBeginStr;
    private String afternoonEndStr;
    private String homeTimeStr;
    /**
     * Cached result of the last updateChangedFlag call. validateAndSave and the power-prompt
     * dialog read it without recomputing, so every edit path must call updateChangedFlag.
     */
    private boolean hasChanges = false;

    /**
     * Each time value comes in a pair: the "original" field holds what was loaded and the plain
     * field holds the edit. The initializers here are the defaults kept when no stored period
     * exists.
     */
    private int originalMorningBeginHour = 8;
    private int morningBeginHour = 8;
    private int originalMorningBeginMinute = 0;
    private int morningBeginMinute = 0;

    private int originalMorningEndHour = 11;
    private int morningEndHour = 11;
    private int originalMorningEndMinute = 30;
    private int morningEndMinute = 30;

    private int originalAfternoonBeginHour = 14;
    private int afternoonBeginHour = 14;
    private int originalAfternoonBeginMinute = 0;
    private int afternoonBeginMinute = 0;

    private int originalAfternoonEndHour = 16;
    private int afternoonEndHour = 16;
    private int originalAfternoonEndMinute = 30;
    private int afternoonEndMinute = 30;

    private int originalHomeHour = 18;
    private int homeHour = 18;
    private int originalHomeMinute = 0;
    private int homeMinute = 0;

    /**
     * Day selection as an int, shown through TimeAndWeekUtil and sent in the period.
     * validateAndSave rejects 0 when afternoon guard is supported, and buildSchoolPeriod sends 31
     * in its place.
     */
    private int originalWeek = 31;
    private int week = 31;

    /**
     * Offsets are in seconds and are divided by 60 when applied as minutes. The morning offsets
     * are both added to the morning start; the afternoon offset is added to the afternoon end.
     */
    private int morningStartOffset = -30 * 60;
    private int morningEndOffset = 30 * 60;
    private int afternoonStartOffset = -10 * 60;
    private ModuleSwitch moduleSwitch;
    /**
     * 0 shows the legal-holiday row unless the watch model hides it, 1 always hides it, and 2
     * keeps the switch locked to its loaded state and shows a module tip instead.
     */
    private int legalHolidayDisplay = 0;
    /**
     * Set by updatePowerPromptFlag just before saving; true when the afternoon end is at least two
     * whole hours before the home time.
     */
    private boolean showPowerPrompt = false;
    private Dialog confirmSaveDialog;
    private Dialog exitConfirmDialog;
    /**
     * Request code used for the week-repeat screen and checked in onActivityResult before the
     * returned boolean array is read.
     */
    public static final int REQUEST_WEEK_REPEAT = 13;

    /**
     * Selector values passed from onClick to showTimeSelectDialog and on to applyTimeSelection, so
     * a picker result reaches the right hour and minute pair.
     */
    public static final int TYPE_MORNING_BEGIN = 1;
    public static final int TYPE_MORNING_END = 2;
    public static final int TYPE_AFTERNOON_BEGIN = 3;
    public static final int TYPE_AFTERNOON_END = 4;
    public static final int TYPE_HOME_TIME = 5;

    /**
     * 1 means on and 0 means off; save sends the current value, and the original is the loaded
     * value used for change detection.
     */
    private int legalHolidaySwitchValue = 0;//关闭
    private int originalLegalHolidaySwitchValue = 0;
    SwitchButton legalHolidaySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sg_set_time);
        // Views must be bound before init, because initData writes to the text views and the
        // switch straight away.
        bindViews();
        init();
    }

    private void bindViews() {
        homeTimeText = findViewById(R.id.tv_sg_home_time);
        repeatText = findViewById(R.id.tv_sg_repeat);
        morningBeginText = findViewById(R.id.tv_sg_morning_begin);
        morningEndText = findViewById(R.id.tv_sg_morning_end);
        afternoonBeginText = findViewById(R.id.tv_sg_afternoon_begin);
        afternoonEndText = findViewById(R.id.tv_sg_afternoon_end);
        morningNoticeText = findViewById(R.id.tv_sg_morning_notice);
        afternoonNoticeText = findViewById(R.id.tv_sg_afternoon_notice);
        legalHolidaySwitch = findViewById(R.id.sg_legal_holiday_switch);
        legalHolidayLayout = findViewById(R.id.rl_sg_legal_holiday);
        dividerLine = findViewById(R.id.rl_divier_line);
        morningTipText = findViewById(R.id.tv_tip_morning);
        goSchoolTimeText = findViewById(R.id.tv_go_school_time);
        leaveSchoolTimeText = findViewById(R.id.tv_leave_school_time);
        tvTip = findViewById(R.id.tv_schoolguard_time_tip);
        afternoonNoticeLayout = findViewById(R.id.rl_sg_afternoon_notice);
        supportAfterLayout = findViewById(R.id.ll_support_after);


        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        findViewById(R.id.rl_sg_morning_begin).setOnClickListener(this);
        findViewById(R.id.rl_sg_morning_end).setOnClickListener(this);
        findViewById(R.id.rl_sg_afternoon_begin).setOnClickListener(this);
        findViewById(R.id.rl_sg_afternoon_end).setOnClickListener(this);
        findViewById(R.id.rl_sg_home_time).setOnClickListener(this);
        findViewById(R.id.rl_sg_repeat).setOnClickListener(this);
    }

    private void init() {
        initWatchContext();
        initData();
    }

    private void initWatchContext() {
        // Made non-cancelable so the user cannot dismiss the wait while a save request is in
        // flight.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.baby_info_update_save_tip)), false);
        mLoadingDialog.setCancelable(false);
        //宝贝身份取得
        currentWatchId = getIntent().getStringExtra("CurrentWatchId");
        // Falls back to the current watch from AccountInfoApi when the caller passed no
        // "CurrentWatchId" extra or an empty one.
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        }
        account = AccountInfoApi.getWatchByWatchId(SchoolGuardTimeSetActivity.this, currentWatchId);
    }

    private void initData() {
        // Type 2 is the same type that save writes, so reading and writing address the same
        // setting.
        schoolGuardSet = SchoolGuardServiceImpl.getInstance(this).getSchoolGuardSet(currentWatchId, 2);
        // Visibility is decided first because refreshNoticeTexts reads afternoon-guard support.
        // loadSchoolPeriod must run before refreshTimeTexts so the labels and the notice ranges
        // use the loaded values.
        updateLayoutVisibility();
        loadSchoolPeriod();
        refreshTimeTexts();
        refreshWeekText();
        setupLegalHolidaySwitch();
    }

    private void updateLayoutVisibility() {
        // Module 15 supplies the legal-holiday display mode from the local database; its object is
        // kept for the tip dialog shown when the mode is 2.
        moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(15, this);
        LogUtil.e("-----moduleSwitch------" + moduleSwitch);
        if (moduleSwitch != null) {
            legalHolidayDisplay = moduleSwitch.getDisplay();
        } else {
            // With no module record, support for legal holidays maps to display mode 0 (shown) and
            // no support maps to 1 (hidden).
            legalHolidayDisplay = FunSupportUtil.isSupportLegalHoliday(this) ? 0 : 1;
        }
        if (legalHolidayDisplay == 1) {
            legalHolidayLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            // Even in a showing mode, the row and its divider stay hidden on these three watch
            // models.
            if (FunSupportUtil.isI2C(this) || FunSupportUtil.isY1A(this)
                    || FunSupportUtil.isY02(this)) {
                legalHolidayLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else {
                legalHolidayLayout.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            }
        }
        // Without afternoon guard, the afternoon rows and notices are hidden and the two remaining
        // labels become go-school and leave-school times. Validation then compares only the
        // morning start, afternoon end and home time.
        if (!FunSupportUtil.isSupportAfternoonGuard(SchoolGuardTimeSetActivity.this)) {
            supportAfterLayout.setVisibility(View.GONE);
            afternoonNoticeLayout.setVisibility(View.GONE);
            morningTipText.setVisibility(View.GONE);
            goSchoolTimeText.setText(R.string.school_guardtime);
            leaveSchoolTimeText.setText(R.string.school_leave_time);
        } else {
            supportAfterLayout.setVisibility(View.VISIBLE);
            afternoonNoticeLayout.setVisibility(View.VISIBLE);
            morningTipText.setVisibility(View.VISIBLE);
            goSchoolTimeText.setText(R.string.settint_guard_time_begin);
            leaveSchoolTimeText.setText(R.string.settint_guard_time_end);
        }
    }

    private void loadSchoolPeriod() {
        // With no stored setting or no period, the field initializers stay as both working and
        // original values (08:00, 11:30, 14:00, 16:30, 18:00), and the week stays 31.
        if (schoolGuardSet == null || schoolGuardSet.getPeriod() == null) {
            return;
        }

        // Presets by default-time type are applied before parsing and serve as the values if the
        // JSON yields no period. Types 2 and 4 leave the morning end and afternoon start at their
        // current values; type 2 gives 07:00, 12:00 and 14:00 for start, end and home.
        if (FunSupportUtil.getSchoolGuardDefaultTimeType(account) == 2) {
            morningBeginHour = 7;
            originalMorningBeginHour = morningBeginHour;

            morningBeginMinute = 0;
            originalMorningBeginMinute = morningBeginMinute;

            afternoonEndHour = 12;
            originalAfternoonEndHour = afternoonEndHour;

            afternoonEndMinute = 0;
            originalAfternoonEndMinute = afternoonEndMinute;

            homeHour = 14;
            originalHomeHour = homeHour;

            homeMinute = 0;
            originalHomeMinute = homeMinute;
        } else if (FunSupportUtil.getSchoolGuardDefaultTimeType(account) == 1) {
            morningBeginHour = 7;
            originalMorningBeginHour = morningBeginHour;

            morningBeginMinute = 0;
            originalMorningBeginMinute = morningBeginMinute;

            morningEndHour = 11;
            originalMorningEndHour = morningEndHour;

            morningEndMinute = 30;
            originalMorningEndMinute = morningEndMinute;

            afternoonBeginHour = 14;
            originalAfternoonBeginHour = afternoonBeginHour;

            afternoonBeginMinute = 30;
            originalAfternoonBeginMinute = afternoonBeginMinute;

            afternoonEndHour = 16;
            originalAfternoonEndHour = afternoonEndHour;

            afternoonEndMinute = 30;
            originalAfternoonEndMinute = afternoonEndMinute;

            homeHour = 17;
            originalHomeHour = homeHour;

            homeMinute = 30;
            originalHomeMinute = homeMinute;
        } else if (FunSupportUtil.getSchoolGuardDefaultTimeType(account) == 4) {
            morningBeginHour = 8;
            originalMorningBeginHour = morningBeginHour;

            morningBeginMinute = 0;
            originalMorningBeginMinute = morningBeginMinute;

            afternoonEndHour = 16;
            originalAfternoonEndHour = afternoonEndHour;

            afternoonEndMinute = 30;
            originalAfternoonEndMinute = afternoonEndMinute;

            homeHour = 18;
            originalHomeHour = homeHour;

            homeMinute = 0;
            originalHomeMinute = homeMinute;
        } else {
            morningBeginHour = 8;
            originalMorningBeginHour = morningBeginHour;

            morningBeginMinute = 0;
            originalMorningBeginMinute = morningBeginMinute;

            morningEndHour = 11;
            originalMorningEndHour = morningEndHour;

            morningEndMinute = 30;
            originalMorningEndMinute = morningEndMinute;

            afternoonBeginHour = 14;
            originalAfternoonBeginHour = afternoonBeginHour;

            afternoonBeginMinute = 0;
            originalAfternoonBeginMinute = afternoonBeginMinute;

            afternoonEndHour = 16;
            originalAfternoonEndHour = afternoonEndHour;

            afternoonEndMinute = 30;
            originalAfternoonEndMinute = afternoonEndMinute;

            homeHour = 18;
            originalHomeHour = homeHour;

            homeMinute = 0;
            originalHomeMinute = homeMinute;
        }

        // Every parse step writes the working field and its original together. If one step throws,
        // the fields already parsed keep their new values and the rest keep the presets.
        try {
            String schoolGuardPeriod = schoolGuardSet.getPeriod();
            SchoolPeriod period = JSONUtil.fromJSON(schoolGuardPeriod, SchoolPeriod.class);
            // A null period keeps the presets and skips the legal-holiday value, so the switch
            // stays off.
            if (period == null) {
                return;
            }
            week = period.getWeek();
            originalWeek = week;

            // Each time string must begin with "HH:mm": characters 0-1 are the hour and 3-4 the
            // minute. For example, "07:45:00" gives hour 7 and minute 45. A shorter or non-numeric
            // string throws, which the catch below logs.
            morningBeginHour = Integer.parseInt(period.getMorningStart().substring(0, 2));
            originalMorningBeginHour = morningBeginHour;

            morningBeginMinute = Integer.parseInt(period.getMorningStart().substring(3, 5));
            originalMorningBeginMinute = morningBeginMinute;

            morningEndHour = Integer.parseInt(period.getMorningEnd().substring(0, 2));
            originalMorningEndHour = morningEndHour;

            morningEndMinute = Integer.parseInt(period.getMorningEnd().substring(3, 5));
            originalMorningEndMinute = morningEndMinute;

            afternoonBeginHour = Integer.parseInt(period.getAfternoonStart().substring(0, 2));
            originalAfternoonBeginHour = afternoonBeginHour;

            afternoonBeginMinute = Integer.parseInt(period.getAfternoonStart().substring(3, 5));
            originalAfternoonBeginMinute = afternoonBeginMinute;

            afternoonEndHour = Integer.parseInt(period.getAfternoonEnd().substring(0, 2));
            originalAfternoonEndHour = afternoonEndHour;

            afternoonEndMinute = Integer.parseInt(period.getAfternoonEnd().substring(3, 5));
            originalAfternoonEndMinute = afternoonEndMinute;

            homeHour = Integer.parseInt(period.getLtgh().substring(0, 2));
            originalHomeHour = homeHour;

            homeMinute = Integer.parseInt(period.getLtgh().substring(3, 5));
            originalHomeMinute = homeMinute;

            // Offsets are taken from the stored period as they are, so the notice ranges follow
            // the server values instead of the field defaults.
            morningStartOffset = period.getMorningStartOffset();
            morningEndOffset = period.getMorningEndOffset();
            afternoonStartOffset = period.getAfternoonStartOffset();

            LogUtil.d("------schoolGuardSet.getLegalHolidaySwitch()----------" + schoolGuardSet.getLegalHolidaySwitch());
            // A missing switch value counts as off.
            if (schoolGuardSet.getLegalHolidaySwitch() != null) {
                legalHolidaySwitchValue = schoolGuardSet.getLegalHolidaySwitch();
                originalLegalHolidaySwitchValue = legalHolidaySwitchValue;
            } else {
                legalHolidaySwitchValue = 0;
                originalLegalHolidaySwitchValue = 0;
            }
        } catch (Exception e) {
            // Any failure in parsing is only logged; the screen still opens with whatever values
            // were set before the failure.
            LogUtil.e("数据解析异常");
            LogUtil.e(e);
        }
    }

    private void setupLegalHolidaySwitch() {
        // Sets the switch from the loaded value, not the edited one. Besides its use during setup,
        // this is how a blocked toggle in mode 2 is reset.
        if (SchoolGuardHelper.isSwitchOn(originalLegalHolidaySwitchValue)) {
            legalHolidaySwitch.setCheckedNoAnim(true);
        } else {
            legalHolidaySwitch.setCheckedNoAnim(false);
        }
        // The listener is attached after the initial state is set, so setting that state does not
        // pass through onCheckedChanged during setup.
        legalHolidaySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the loading dialog when the screen is destroyed mid-save, before the request
        // callback runs.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Each dialog is dismissed and its reference cleared; a later save or prompt creates new
        // instances.
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;

        DialogUtil.dismissDialog(confirmSaveDialog);
        confirmSaveDialog = null;

        DialogUtil.dismissDialog(exitConfirmDialog);
        exitConfirmDialog = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through back(), which consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The click is reported for every view routed here, before the id is matched.
        SgBeh.reportClick(SchoolGuardTimeSetActivity.this, v.getId());
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left || id == R.id.iv_titleBarView_left) {
            back();
        } else if (id == R.id.tv_titleBarView_right) {
            validateAndSave();
        } else if (id == R.id.rl_sg_morning_begin) {
            showTimeSelectDialog(TYPE_MORNING_BEGIN);
        } else if (id == R.id.rl_sg_morning_end) {
            showTimeSelectDialog(TYPE_MORNING_END);
        } else if (id == R.id.rl_sg_afternoon_begin) {
            showTimeSelectDialog(TYPE_AFTERNOON_BEGIN);
        } else if (id == R.id.rl_sg_afternoon_end) {
            showTimeSelectDialog(TYPE_AFTERNOON_END);
        } else if (id == R.id.rl_sg_home_time) {
            showTimeSelectDialog(TYPE_HOME_TIME);
        } else if (id == R.id.rl_sg_repeat) {
            // The current week is passed as "week"; the result comes back through onActivityResult
            // with REQUEST_WEEK_REPEAT. If no intent is resolved, nothing happens.
            Intent intent = ActivityStartApi.getActivityIntent(getApplicationContext(),
                    "WeekRepeatActivity");
            if (intent != null) {
                intent.putExtra("week", week);
                startActivityForResult(intent, REQUEST_WEEK_REPEAT);
            }
        } else {
            LogUtil.i("invalid click");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.getId() == R.id.sg_legal_holiday_switch) {
            // In locked mode 2 the user's toggle is undone by reapplying the loaded state, and
            // updateChangedFlag is skipped by the early return.
            if (legalHolidayDisplay == 2) {
                setupLegalHolidaySwitch();
                ModuleSwitchApi.showModuleUselessTipDialog(this, moduleSwitch);
                return;
            }
            //判断开关状态
            if (buttonView.isChecked()) {
                // Only the value is recorded here; it is saved only if the user saves later.
                legalHolidaySwitchValue = 1;//开启
            } else {
                legalHolidaySwitchValue = 0;//关闭
            }

        }
        //刷新变更标记（是否需要保存）
        updateChangedFlag();
    }

    /**
     * Checks run in a fixed order and stop at the first conflict with a toast. After that, the
     * power prompt decides whether a confirm dialog comes between validation and save. Nothing is
     * sent when hasChanges is false.
     */
    private void validateAndSave() {
        //校验不通过警告
        if (FunSupportUtil.isSupportAfternoonGuard(SchoolGuardTimeSetActivity.this)) {
            // With afternoon guard, the five times must rise strictly: morning start, morning end,
            // afternoon start, afternoon end, home. Equal hours fall back to comparing minutes, so
            // 11:30 followed by 11:30 is rejected.
            if (morningBeginHour > morningEndHour
                    || (morningBeginHour == morningEndHour && morningBeginMinute >= morningEndMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_start_to_end, Toast.LENGTH_SHORT);
                return;
            } else if (morningEndHour > afternoonBeginHour
                    || (morningEndHour == afternoonBeginHour && morningEndMinute >= afternoonBeginMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_morning_to_after, Toast.LENGTH_SHORT);
                return;
            } else if (afternoonBeginHour > afternoonEndHour
                    || (afternoonBeginHour == afternoonEndHour && afternoonBeginMinute >= afternoonEndMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_start_to_end, Toast.LENGTH_SHORT);
                return;
            } else if (afternoonEndHour > homeHour
                    || (afternoonEndHour == homeHour && afternoonEndMinute >= homeMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_end_to_home, Toast.LENGTH_SHORT);
                return;
            } else {
                LogUtil.d("------week------" + week);
                // An empty day selection is refused only on this branch; without afternoon guard a
                // 0 week passes and buildSchoolPeriod sends 31.
                if (week == 0) {
                    ToastUtil.toastNormal(R.string.sg_repeat_week_null, Toast.LENGTH_SHORT);
                    return;
                }
            }
        } else {
            // Without afternoon guard, the morning end and afternoon start are not checked at all;
            // only the start before the afternoon end, and the afternoon end before home, are
            // required.
            if (morningBeginHour > afternoonEndHour
                    || (morningBeginHour == afternoonEndHour && morningBeginMinute >= afternoonEndMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_start_to_end, Toast.LENGTH_SHORT);
                return;
            } else if (afternoonEndHour > homeHour
                    || (afternoonEndHour == homeHour && afternoonEndMinute >= homeMinute)) {
                ToastUtil.toastNormal(R.string.sg_conflict_end_to_home, Toast.LENGTH_SHORT);
                return;
            }
        }
        // Must run before the branch below, since showPowerPrompt is recomputed from the current
        // fields on each attempt.
        updatePowerPromptFlag();
        if (showPowerPrompt) {
            showConfirmSaveDialog();
        } else {
            // No prompt and no edits means the tap does nothing: no toast and no request.
            if (!hasChanges) {
                return;
            }
            save();
        }
    }

    /**
     * Builds the period twice just to read two of its "HH:mm:ss" strings, then measures the gap
     * from the afternoon end to home time in whole hours.
     */
    @SuppressLint("SimpleDateFormat")
    private void updatePowerPromptFlag() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        try {
            Date endDate = df.parse(buildSchoolPeriod().getAfternoonEnd());
            Date homeDate = df.parse(buildSchoolPeriod().getLtgh());
            // Integer division truncates toward zero. 16:30 to 18:29 is 119 minutes, which gives
            // 1, so no prompt. 16:30 to 18:30 gives 2, which prompts. A home time before the end
            // gives a negative value and no prompt.
            long durationHour = (homeDate.getTime() - endDate.getTime()) / (1000 * 60 * 60);
            showPowerPrompt = durationHour >= 2;
        } catch (Exception e) {
            // A parse failure turns the prompt off, so the save goes ahead without the confirm
            // dialog.
            showPowerPrompt = false;
            LogUtil.e(e);
        }
    }

    /**
     * The week is updated from any returned intent, not only the week-repeat request.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Reads "Week" with default 31 for any request that returns data. For REQUEST_WEEK_REPEAT
        // this is then overwritten by the boolean array below.
        week = data.getIntExtra("Week", 31);
        refreshWeekText();
        if (requestCode == REQUEST_WEEK_REPEAT) {
            boolean[] weekArray = data.getBooleanArrayExtra("weekResult");
            // Converts the per-day booleans from the week screen into the int form stored in week
            // and sent in the period.
            week = DealWeekUtils.booleanArrayToWeek(weekArray);
            refreshWeekText();
        }
    }

    /**
     * Formats the five working times for display, then recomputes the change flag and rebuilds the
     * notice ranges that depend on these strings.
     */
    @SuppressLint("DefaultLocale")
    private void refreshTimeTexts() {

        // Zero-padded so that refreshNoticeTexts can parse the strings back with "HH:mm"; for
        // example, 7 and 5 become "07:05".
        morningBeginStr = String.format("%02d:%02d", morningBeginHour, morningBeginMinute);
        morningBeginText.setText(morningBeginStr);

        morningEndStr = String.format("%02d:%02d", morningEndHour, morningEndMinute);
        morningEndText.setText(morningEndStr);

        afternoonBeginStr = String.format("%02d:%02d", afternoonBeginHour, afternoonBeginMinute);
        afternoonBeginText.setText(afternoonBeginStr);

        afternoonEndStr = String.format("%02d:%02d", afternoonEndHour, afternoonEndMinute);
        afternoonEndText.setText(afternoonEndStr);

        homeTimeStr = String.format("%02d:%02d", homeHour, homeMinute);
        homeTimeText.setText(homeTimeStr);

        //刷新变更标记（是否需要保存）
        updateChangedFlag();

        //刷新提示文案（上午模式、下午模式）
        refreshNoticeTexts();
    }

    /**
     * Called after load and after each week result, so the label and change flag follow the latest
     * week value.
     */
    private void refreshWeekText() {
        String weekText = TimeAndWeekUtil.intWeekToStrWeek(this, week);
        repeatText.setText(weekText);
        //刷新变更标记（是否需要保存）
        updateChangedFlag();
    }

    /**
     * Derives the two notice ranges from the time strings and offsets. If parsing fails, both
     * ranges stay null and are still written to the views.
     */
    @SuppressLint("SimpleDateFormat")
    private void refreshNoticeTexts() {
        String morningNoticeStr = null;
        String afternoonNoticeStr = null;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        try {
            //上午模式：起始时间加开始偏移
            c.setTime(sf.parse(morningBeginStr));
            // For example, with a morning start of 08:00 and the default offset of -1800 seconds,
            // this adds -30 minutes, giving 07:30.
            c.add(Calendar.MINUTE, morningStartOffset / 60);
            Date morningNoticeStartDate = c.getTime();

            //上午模式：起始时间加结束偏移
            c.setTime(sf.parse(morningBeginStr));
            // The end of the morning range is also measured from the morning start, not the
            // morning end. 08:00 plus 1800 seconds gives 08:30, so the text reads "07:30-08:30".
            c.add(Calendar.MINUTE, morningEndOffset / 60);
            Date morningNoticeEndDate = c.getTime();
            morningNoticeStr = sf.format(morningNoticeStartDate) + "-" + sf.format(morningNoticeEndDate);

            //下午模式：结束时间加下午偏移
            c.setTime(sf.parse(afternoonEndStr));
            // Starts from the afternoon end: 16:30 plus the default -600 seconds (-10 minutes)
            // gives 16:20.
            c.add(Calendar.MINUTE, afternoonStartOffset / 60);
            Date afternoonNoticeStartDate = c.getTime();

            // The range ends at the unshifted home time, for example "16:20-18:00".
            afternoonNoticeStr = sf.format(afternoonNoticeStartDate) + "-" + homeTimeStr;
        } catch (ParseException e) {
            LogUtil.e(e);
        }

        //赋值
        morningNoticeText.setText(morningNoticeStr);
        afternoonNoticeText.setText(afternoonNoticeStr);
        // The combined tip text is filled only without afternoon guard, using both ranges as
        // format arguments.
        if (!FunSupportUtil.isSupportAfternoonGuard(SchoolGuardTimeSetActivity.this)) {
            tvTip.setText(String.format(getString(R.string.sg_guard_time_tip), morningNoticeStr, afternoonNoticeStr));
        }


    }

    /**
     * Recomputes the change flag instead of trusting the cached field. Edits lead to the exit
     * dialog; otherwise the screen closes.
     */
    private void back() {
        if (updateChangedFlag()) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * Converts the working fields into the stored form, with times as "HH:mm:00", plus the week
     * and the three offsets carried over as loaded.
     */
    private SchoolPeriod buildSchoolPeriod() {
        //构建SchoolPeriod
        SchoolPeriod period = new SchoolPeriod();
        // Seconds are always written as 00, and the values use the same two-digit layout that
        // loadSchoolPeriod slices with substrings.
        period.setMorningStart(String.format(Locale.getDefault() ,"%02d:%02d:00", morningBeginHour, morningBeginMinute));
        period.setMorningEnd(String.format(Locale.getDefault() ,"%02d:%02d:00", morningEndHour, morningEndMinute));
        period.setAfternoonStart(String.format(Locale.getDefault() ,"%02d:%02d:00", afternoonBeginHour, afternoonBeginMinute));
        period.setAfternoonEnd(String.format(Locale.getDefault() ,"%02d:%02d:00", afternoonEndHour, afternoonEndMinute));
        period.setLtgh(String.format(Locale.getDefault() ,"%02d:%02d:00", homeHour, homeMinute));
        // A 0 week is never sent; it is replaced with 31.
        if (week == 0) {
            period.setWeek(31);
        } else {
            period.setWeek(week);
        }

        period.setMorningStartOffset(morningStartOffset);
        period.setMorningEndOffset(morningEndOffset);
        period.setAfternoonStartOffset(afternoonStartOffset);
        return period;
    }

    /**
     * Shows the blocking loading dialog and sends a new type-2 setting built from the working
     * fields. The dialog is closed in both the success and error callbacks.
     */
    private void save() {
        DialogUtil.showDialog(mLoadingDialog);
        SchoolGuardSet schoolGuardSet = new SchoolGuardSet();
        schoolGuardSet.setWatchId(currentWatchId);
        schoolGuardSet.setType(2);
        String period = JSONUtil.toJSON(buildSchoolPeriod());
        schoolGuardSet.setPeriod(period);
        schoolGuardSet.setLegalHolidaySwitch(legalHolidaySwitchValue);
        // Results are observed on the main thread because both callbacks touch dialogs, toasts and
        // the activity.
        SchoolGuardServiceImpl.getInstance(this).updateSgSetAsync(schoolGuardSet)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSaveSuccess((SchoolGuardSet) o);
                    }
                    public void handleSaveSuccess(SchoolGuardSet o) {
                        super.onNext(o);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Reloads from the service and refreshes the views before finishing with
                        // RESULT_OK and an empty result intent.
                        SchoolGuardTimeSetActivity.this.initData();
                        Intent resultData = new Intent();
                        SchoolGuardTimeSetActivity.this.setResult(RESULT_OK, resultData);
                        SchoolGuardTimeSetActivity.this.finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper begin) {
                        super.onHttpError(exception, begin);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // On error the screen stays open with the edits kept; the message chosen
                        // depends on whether the phone reports a network connection.
                        if (NetworkUtil.isConnectToNet(SchoolGuardTimeSetActivity.this)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    /**
     * Opens a time picker seeded with the current value of the selected field. An unknown type
     * logs an error and seeds 00:00.
     */
    private void showTimeSelectDialog(final int type) {
        int hour;
        int minute;
        if (type == TYPE_MORNING_BEGIN) {
            hour = morningBeginHour;
            minute = morningBeginMinute;
        } else if (type == TYPE_MORNING_END) {
            hour = morningEndHour;
            minute = morningEndMinute;
        } else if (type == TYPE_AFTERNOON_BEGIN) {
            hour = afternoonBeginHour;
            minute = afternoonBeginMinute;
        } else if (type == TYPE_AFTERNOON_END) {
            hour = afternoonEndHour;
            minute = afternoonEndMinute;
        } else if (type == TYPE_HOME_TIME) {
            hour = homeHour;
            minute = homeMinute;
        } else {
            LogUtil.e("error type");
            hour = 0;
            minute = 0;
        }

        // A second tap while the picker is open is ignored, so only one picker exists at a time.
        if (DialogUtil.isDialogShowing(timeSelectDialog)) {
            return;
        }
        if (DialogUtil.isDialogShowing(timeSelectDialog)) {
            return;
        }
        TimeSelectBean bean = new TimeSelectBean(this, hour, minute);
        bean.setListener(new TimeSelectBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int selectHour, int selectMinute) {

                // The selection is applied before the dialog closes; the left button discards it.
                applyTimeSelection(selectHour, selectMinute, type);
                DialogUtil.dismissDialog(dialog);
            }
        });
        // The reference is kept so the showing check above can see this dialog on the next tap.
        timeSelectDialog = DialogUtil.makeTimeSelectDialog(this, bean, false);
        DialogUtil.showDialog(timeSelectDialog);
    }

    /**
     * Writes the picked hour and minute into the pair chosen by type, then refreshes labels, the
     * change flag and the notices. An unknown type only logs, but the refresh still runs.
     */
    private void applyTimeSelection(int selectHour, int selectMinute, int type) {
        if (type == TYPE_MORNING_BEGIN) {
            morningBeginHour = selectHour;
            morningBeginMinute = selectMinute;
        } else if (type == TYPE_MORNING_END) {
            morningEndHour = selectHour;
            morningEndMinute = selectMinute;
        } else if (type == TYPE_AFTERNOON_BEGIN) {
            afternoonBeginHour = selectHour;
            afternoonBeginMinute = selectMinute;
        } else if (type == TYPE_AFTERNOON_END) {
            afternoonEndHour = selectHour;
            afternoonEndMinute = selectMinute;
        } else if (type == TYPE_HOME_TIME) {
            homeHour = selectHour;
            homeMinute = selectMinute;
        } else {
            LogUtil.e("error type");
        }

        //刷新
        refreshTimeTexts();
    }

    /**
     * Compares all twelve working values with their loaded twins and stores the result in the
     * field as well as returning it. Any single difference is enough, even when a value has been
     * changed and then set back.
     */
    private boolean updateChangedFlag() {
        boolean hasChanges = false;
        if (originalMorningBeginHour != morningBeginHour) {
            hasChanges = true;
        }
        if (originalMorningBeginMinute != morningBeginMinute) {
            hasChanges = true;
        }
        if (originalMorningEndHour != morningEndHour) {
            hasChanges = true;
        }
        if (originalMorningEndMinute != morningEndMinute) {
            hasChanges = true;
        }
        if (originalAfternoonBeginHour != afternoonBeginHour) {
            hasChanges = true;
        }
        if (originalAfternoonBeginMinute != afternoonBeginMinute) {
            hasChanges = true;
        }
        if (originalAfternoonEndHour != afternoonEndHour) {
            hasChanges = true;
        }
        if (originalAfternoonEndMinute != afternoonEndMinute) {
            hasChanges = true;
        }
        if (originalHomeHour != homeHour) {
            hasChanges = true;
        }
        if (originalHomeMinute != homeMinute) {
            hasChanges = true;
        }
        if (originalWeek != week) {
            hasChanges = true;
        }
        if (legalHolidaySwitchValue != originalLegalHolidaySwitchValue) {
            hasChanges = true;
        }
        // Writing the field here is what keeps validateAndSave and the power-prompt dialog in step
        // with the latest edit.
        this.hasChanges = hasChanges;
        return hasChanges;
    }


    /**
     * Asks the user to confirm a save when the home time is two or more hours after the afternoon
     * end. Cancel only closes the dialog.
     */
    private void showConfirmSaveDialog() {
        String titleStr = getString(R.string.reminder);
        String messageStr = getString(R.string.set_time_power_prompt);
        String leftBtnText = getString(R.string.cancel);
        String rightBtnText = getString(R.string.ensure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(titleStr, messageStr, leftBtnText, rightBtnText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Checks the cached flag again, so confirming with no edits closes the dialog
                // without sending anything.
                if (!hasChanges) {
                    return;
                }
                save();
            }
        });

        confirmSaveDialog = DialogUtil.makeDoubleBtnConfirmDialog(SchoolGuardTimeSetActivity.this, bean, false);
        DialogUtil.showDialog(confirmSaveDialog);
    }


    /**
     * 退出确认框
     */
    private void showExitConfirmDialog() {
        String titleStr = getString(R.string.tip);
        String messageStr = getString(R.string.setting_save_tip_content);
        String leftBtnText = getString(R.string.cancel);
        String rightBtnText = getString(R.string.ensure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(titleStr, messageStr, leftBtnText, rightBtnText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // Cancel leaves the screen and drops all edits without saving.
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // Confirm runs the full validation, so a conflict shows a toast and keeps the
                // screen open. The screen finishes only after a save succeeds.
                DialogUtil.dismissDialog(dialog);
                validateAndSave();
            }
        });

        exitConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(SchoolGuardTimeSetActivity.this, bean, false);
        DialogUtil.showDialog(exitConfirmDialog);
    }
}
