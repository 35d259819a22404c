/*
 * Drives the add and edit screen for one holiday guard rule. It reads the watch id, the open mode
 * and an optional serialized HolidayGuardSet from the launching Intent. It keeps the theme, begin
 * and end time, week value and Wi-Fi choice in fields and mirrors them into the views. Each edit
 * passes through refreshTimeDisplay, refreshWeek or updateSaveState, which compare the fields with
 * the original* copies to enable or disable saving. Saving runs checkAndSubmit, which may show
 * confirm dialogs before submit fills holidayGuardSet, validateInput checks it, and
 * HolidayGuardServiceImpl creates or updates the rule.
 */
package com.brirevan.holiday.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.holiday.R;
import com.brirevan.holiday.behavior.HolidayGuardBeh;
import com.brirevan.holiday.helper.HolidayGuardHelper;
import com.brirevan.holiday.service.impl.HolidayGuardServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 乐点锁屏,新增、修改页
 */
public class HolidayGuardSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "HolidayGuardSettingActivity";

    /**
     * Request code for the theme picker; onActivityResult matches the literal 11 rather than this
     * constant, so both must change together.
     */
    public static final int REQUEST_THEME = 11; // 主题

    /**
     * Request code for WeekRepeatActivity; onActivityResult matches the literal 13, so changing
     * this value also means changing that check.
     */
    public static final int REQUEST_WEEK = 13; // 星期

    /**
     * Passed to showTimeSelect and then to setTime to decide whether a picked time goes into the
     * begin or the end fields.
     */
    public static final int TYPE_BEGIN_TIME = 1; // 开始时间

    public static final int TYPE_END_TIME = 2; // 结束时间

    /**
     * Values of the "openType" Intent extra. Only ADD and EDIT make submit call the server. A
     * missing extra reads as 0, which gets the modify title but submits nothing.
     */
    public static final int OPEN_TYPE_ADD = 1; // 新增

    public static final int OPEN_TYPE_EDIT = 2; // 编辑

    public static final int OPEN_TYPE_VIEW = 3; // 查看

    /**
     * Handled in onActivityResult only when resultCode is RESULT_OK, where it reads an int "Week"
     * extra defaulting to 31; the week row itself launches with REQUEST_WEEK.
     */
    private static final int REQUEST_WEEK_LEGACY = 10001;

    /**
     * Request code for HolidayGuardWiFiActivity; its result is read only when the picker returned
     * RESULT_OK.
     */
    private static final int REQUEST_WIFI = 10002; // wifi

    TitleBarView titleBarView;

    RelativeLayout themeLayout; // 选择主题-布局

    RelativeLayout beginTimeLayout; // 开始时间-布局

    RelativeLayout endTimeLayout; // 结束时间

    RelativeLayout weekLayout; // 重复-布局

    RelativeLayout wifiLayout; // Wifi-布局

    TextView beginTimeText; // 显示开始时间

    TextView endTimeText; // 显示结束时间

    TextView weekText; // 显示重复的文字

    TextView wifiText; // 显示wifi的文字

    TextView saveButton;

    TextView themeText; // 显示主题文字

    /**
     * Filled by refreshNoticeHint and hidden whenever the span falls in the lowest band.
     */
    TextView noticeHintText; // 提示文案

    /**
     * The initializer is overwritten by initData from the Intent before anything reads it.
     */
    private int openType = OPEN_TYPE_ADD; // 打开模式(新增、修改、查看)

    private String themeTitle = ""; // 主题文字

    /**
     * The original* fields hold the values the screen opened with; updateSaveState compares the
     * live fields against them to decide whether there is anything to save.
     */
    private String originalThemeTitle = ""; // 原始主题文字

    /**
     * beginTime and endTime are "HH:mm" strings rebuilt by refreshTimeDisplay from the hour and
     * minute fields, and fillSetFromInputs sends these strings, so they must be refreshed after
     * any hour or minute change.
     */
    private String beginTime = "08:00"; // 开始时间

    private int beginHour = 8;

    private int originalBeginHour = 8;

    private int beginMinute = 0;

    private int originalBeginMinute = 0;

    private String endTime = "10:00"; // 结束时间

    private int endHour = 10;

    private int originalEndHour = 10;

    private int endMinute = 0;

    private int originalEndMinute = 0;

    /**
     * Week value from the parsed set, DealWeekUtils.booleanArrayToWeek or the "Week" extra; 0
     * means no day is selected and blocks saving in onClick.
     */
    private int week = 31; // 重复

    private int originalWeek = 31;

    private String wifiName = ""; // wifi名字

    private String originalWifiName = "";

    /**
     * Has no original copy, so a change of wifiMac alone is not seen by updateSaveState, which
     * compares only wifiName.
     */
    private String wifiMac = ""; // wifimac地址

    /**
     * Kept so showTimeSelect can decline to open a second picker while one is showing, and so
     * releaseDialogs can dismiss it.
     */
    private Dialog timeSelectDialog;

    private Dialog deleteDialog;

    private Dialog conflictDialog;

    private Dialog modifyTipDialog;

    private Dialog overFourHourDialog;

    private Dialog saveConfirmDialog;

    private Dialog cancelDialog;

    /**
     * Payload sent to the service. In edit mode it is parsed from the Intent and keeps its id for
     * delete; otherwise it is a new instance. updateSaveState returns false while it is null.
     */
    private HolidayGuardSet holidayGuardSet;

    private String currentWatchId;

    private WatchAccount watchAccount;

    /**
     * watchAccount, looked up by currentWatchId, is used only to pick the title resource;
     * currentWatch from getCurrentWatch supplies the on/off switch and times that checkAndSubmit
     * tests.
     */
    private WatchAccount currentWatch;

    /**
     * Supplies the span calculations, the watch-time overlap test and the conflict search; created
     * in init, so it exists before initData reaches refreshTimeDisplay.
     */
    private HolidayGuardHelper holidayGuardHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bindView must find the views before listeners are attached or filled, and
        // init must set holidayGuardHelper, watchAccount and currentWatchId before initData uses
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_guard_setting);
        bindView();
        init();
        setClickListeners();
        initData();
    }

    /**
     * 点击事件
     */
    private void setClickListeners() {
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        themeLayout.setOnClickListener(this);
        beginTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * 查找view
     */
    private void bindView() {
        titleBarView = (TitleBarView) findViewById(R.id.titlebar_guard_setting_top);
        themeLayout = (RelativeLayout) findViewById(R.id.rl_holiday_guard_theme);
        beginTimeLayout = (RelativeLayout) findViewById(R.id.rl_holiday_guard_begintime);
        beginTimeText = (TextView) findViewById(R.id.tv_begin_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_holiday_guard_endtime);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        weekLayout = (RelativeLayout) findViewById(R.id.rl_setting_week);
        wifiLayout = (RelativeLayout) findViewById(R.id.rl_holiday_guard_wifi);
        wifiText = (TextView) findViewById(R.id.tv_homewifi);
        weekText = (TextView) findViewById(R.id.tv_hg_week);
        noticeHintText = (TextView) findViewById(R.id.tv_setting_notice_hint);
        themeText = (TextView) findViewById(R.id.tv_setting_theme);
        saveButton = (TextView) findViewById(R.id.tv_hg_save);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Hook from BaseActivity; dismisses each of the seven dialogs this screen can hold.
        DialogUtil.dismissDialog(timeSelectDialog);
        DialogUtil.dismissDialog(deleteDialog);
        DialogUtil.dismissDialog(conflictDialog);
        DialogUtil.dismissDialog(modifyTipDialog);
        DialogUtil.dismissDialog(overFourHourDialog);
        DialogUtil.dismissDialog(saveConfirmDialog);
        DialogUtil.dismissDialog(cancelDialog);
    }

    // init
    private void init() {
        // The watch id falls back to getCurrentMobileId when the launcher passed none or an empty
        // string.
        currentWatchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountInfoApi.getCurrentMobileId(getApplicationContext());
        }
        currentWatch = AccountInfoApi.getCurrentWatch(getApplicationContext());
        watchAccount = AccountInfoApi.getWatchByWatchId(this, currentWatchId);
        holidayGuardHelper = new HolidayGuardHelper(this);
    }

    /**
     * 获取初始化数据
     */
    private void initData() {
        // Both the live and the original theme start as the stay-home string, so an unedited
        // add-mode theme does not count as a change.
        themeTitle = getResources().getString(R.string.holiday_guard_stay_home);
        originalThemeTitle = getResources().getString(R.string.holiday_guard_stay_home);
        openType = getIntent().getIntExtra("openType", 0);

        // isIndonesia selects title strings that take no holiday-name argument; it is true for the
        // "in-ID" language, and also for "en" when AppFunSupportUtil.isImoo() returns true.
        boolean isIndonesia = "in-ID".equals(SystemLanguageUtil.getFinalLanguage(this));
        if ("en".equals(SystemLanguageUtil.getFinalLanguage(this)) && AppFunSupportUtil.isImoo()) {
            isIndonesia = true;
        }

        if (openType == OPEN_TYPE_ADD) {
            // Add mode hides the right title button, which in the other modes opens the delete
            // confirmation.
            titleBarView.setRightTvVisibleOrInvisible(false);
            String title = isIndonesia ?
                    String.format(getString(R.string.holiday_guard_setting_add_in))
                    : String.format(getString(R.string.holiday_guard_setting_add),
                    getString(FunSupportUtil.getHolidayTitleResId(watchAccount)));
            titleBarView.setTitleBarViewTitle(title);
        } else {
            String title = isIndonesia ?
                    String.format(getString(R.string.holiday_guard_set_modify_in))
                    : String.format(getString(R.string.holiday_guard_set_modify),
                    getString(FunSupportUtil.getHolidayTitleResId(watchAccount)));
            titleBarView.setTitleBarViewTitle(title);
        }

        // The "holidayGuardSet" extra is parsed by HolidayGuardHelper.parseGuardSet; if the extra
        // is absent or parsing yields null, the screen builds a new set as in add mode.
        String stringExtra = getIntent().getStringExtra("holidayGuardSet");
        if (stringExtra != null) {
            holidayGuardSet = HolidayGuardHelper.parseGuardSet(stringExtra);
        }
        if (holidayGuardSet != null) {
            try {
                originalThemeTitle = themeTitle = holidayGuardSet.getThemeTitle();
                // Times are read at fixed positions of an "HH:mm..." string; for example,
                // "08:30:00" gives hour 8 and minute 30. A shorter or non-numeric value throws;
                // the exception is logged, the fields already assigned keep their new values, and
                // refreshViews is skipped.
                originalBeginHour = beginHour = Integer.parseInt(holidayGuardSet.getBeginTime().substring(0, 2));
                originalBeginMinute = beginMinute = Integer.parseInt(holidayGuardSet.getBeginTime().substring(3, 5));
                originalEndHour = endHour = Integer.parseInt(holidayGuardSet.getEndTime().substring(0, 2));
                originalEndMinute = endMinute = Integer.parseInt(holidayGuardSet.getEndTime().substring(3, 5));
                originalWeek = week = holidayGuardSet.getWeek();
                originalWifiName = wifiName = holidayGuardSet.getWifiName();
                wifiMac = holidayGuardSet.getWifiMac();

                // refreshViews also rebuilds beginTime and endTime from the parsed hours and
                // minutes, replacing the "08:00" and "10:00" defaults.
                refreshViews();
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            // With no incoming set, the defaults (08:00 to 10:00, week 31, empty Wi-Fi) are copied
            // into the new set at once.
            holidayGuardSet = new HolidayGuardSet();
            fillSetFromInputs();
        }

    }

    /**
     * 修改状态,刷新界面
     */
    private void refreshViews() {
        refreshWeek();
        refreshTimeDisplay();
        // A stored Wi-Fi name that is the literal text "null" is shown like an empty one, as the
        // example hint.
        if (TextUtils.isEmpty(wifiName) || "null".equals(wifiName)) {
            wifiText.setText(getString(R.string.holiday_guard_home_wifi_example));
        } else {
            wifiText.setText(wifiName);
        }
        themeText.setText(themeTitle);
    }

    @Override
    public void onClick(View v) {
        // Clicks that BusinessUtil.isFastDoubleClick(500) flags are logged and ignored before any
        // branch runs.
        if (BusinessUtil.isFastDoubleClick(500)) {
            LogUtil.i("---click too fast---");
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            // Edit mode with unsaved changes asks before leaving; add mode, or no change, returns
            // to the main page with showHint 0. updateSaveState also refreshes the save button as
            // a side effect.
            if (updateSaveState() && openType != OPEN_TYPE_ADD) {
                showCancelDialog();
            } else {
                openMainActivity(0);
            }
        } else if (id == R.id.tv_titleBarView_right) {
            // The network check comes before the confirm dialog, so no delete dialog appears while
            // offline.
            HolidayGuardBeh.recordEvent(this, 2);
            if (!BusinessUtil.isConnectToNet(this)) {
                ToastUtil.toastNormal(R.string.holiday_guard_not_connect_net, Toast.LENGTH_SHORT);
                return;
            }

            showDeleteDialog();
        } else if (id == R.id.rl_holiday_guard_theme) { // 主题选择
            Intent intent = ActivityStartApi.getActivityIntent(getApplicationContext(),
                    "CommonTitleActivity");
            intent.putExtra("Title", themeTitle);
            intent.putExtra("Mode", 2);
            startActivityForResult(intent, REQUEST_THEME);
        } else if (id == R.id.rl_holiday_guard_begintime) { // 开始时间
            showTimeSelect(TYPE_BEGIN_TIME);
        } else if (id == R.id.rl_holiday_guard_endtime) { // 结束时间
            showTimeSelect(TYPE_END_TIME);
        } else if (id == R.id.rl_setting_week) { // 重复
            Intent intent = ActivityStartApi.getActivityIntent(getApplicationContext(),
                    "WeekRepeatActivity");
            if (intent != null) {
                intent.putExtra("week", week);
            }
            startActivityForResult(intent, REQUEST_WEEK);
        } else if (id == R.id.rl_holiday_guard_wifi) {
            // The current SSID and BSSID go to the Wi-Fi screen as "SSID" and "BSSID" extras,
            // together with the watch id; the answer returns under REQUEST_WIFI.
            String ssid = wifiName;
            String bssid = wifiMac;
            Intent intent = new Intent(this, HolidayGuardWiFiActivity.class);
            intent.putExtra("SSID", ssid);
            intent.putExtra("BSSID", bssid);
            intent.putExtra("CurrentWatchId", currentWatchId);
            startActivityForResult(intent, REQUEST_WIFI);
        } else if (id == R.id.tv_hg_save) { // 保存
            if (!BusinessUtil.isConnectToNet(this)) {
                ToastUtil.toastNormal(getString(R.string.timed_reminder_not_connect_net),
                        Toast.LENGTH_SHORT);
                return;
            }
            LogUtil.d("------week------" + week);
            // A week value of 0 means no repeat day was picked and is rejected before
            // checkAndSubmit runs any other check.
            if (week == 0) { // 无星期
                ToastUtil.toastNormal(getString(R.string.sg_repeat_week_null),
                        Toast.LENGTH_SHORT);
                return;
            }

            checkAndSubmit();
        }
    }

    private void checkAndSubmit() {
        // Chooses which prompt, if any, comes before submit. First, if the watch's switch flag is
        // 1 and the helper finds the rule's time inside the watch's off/on window, the
        // save-confirm dialog is shown. Otherwise a span strictly between 4*60*60*1000
        // (14,400,000) and 8*60*60*1000 (28,800,000) shows the over-four-hour dialog. Anything
        // else goes straight to submit.
        if (currentWatch != null && currentWatch.getOnTimeSwitch() == 1 &&
                holidayGuardHelper.isTimeInRange(currentWatch.getOffTime(), currentWatch.getOnTime(), beginTime, endTime)) {
            showSaveConfirmDialog();
        } else if (holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) > 4 * 60 * 60 * 1000 && holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) < 8 * 60 * 60 * 1000) {
            showOverFourHourDialog();
        } else {
            submit();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Both modes copy the fields into holidayGuardSet before validating, because
        // validateInput's conflict search reads holidayGuardSet. Only add mode sets guard status
        // 1; edit keeps whatever status the parsed set carried.
        if (openType == OPEN_TYPE_ADD) {
            fillSetFromInputs();
            holidayGuardSet.setGuardStatus(1);
            if (validateInput()) {
                save();
            }
        } else if (openType == OPEN_TYPE_EDIT) {
            fillSetFromInputs();
            if (validateInput()) {
                update();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, as when a picker closes without setting a result, leaves every
        // field unchanged.
        if (data == null) {
            return;
        }
        // 星期
        if (requestCode == 13) {
            boolean[] boolWeek = data.getBooleanArrayExtra("weekResult");
            week = DealWeekUtils.booleanArrayToWeek(boolWeek);
            refreshWeek();
        }

        // 主题
        if (requestCode == 11) {
            // The new title replaces both themeTitle and the visible text, then updateSaveState
            // re-evaluates the save button.
            String newTitle = data.getExtras().getString("newTitleName");
            if (themeTitle != null) {
                themeText.setText(newTitle);
                themeTitle = newTitle;
                updateSaveState();
            } else {
                LogUtil.i("accountInfo is null");
            }
        }

        // The legacy week and Wi-Fi results are read only when the picker returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_WEEK_LEGACY:
                    week = data.getIntExtra("Week", 31);
                    refreshWeek();
                    break;
                case REQUEST_WIFI:
                    Bundle bundle = data.getExtras();
                    // With no extras, the Wi-Fi text falls back to the example hint, but wifiName
                    // and wifiMac keep their old values, and the early return skips
                    // updateSaveState.
                    if (bundle == null) {
                        wifiText.setText(getString(R.string.holiday_guard_home_wifi_example));
                        return;
                    }
                    wifiName = bundle.getString("wifiName");
                    wifiMac = bundle.getString("wifiMac");
                    // A name without a MAC, or the reverse, is still stored but is displayed as
                    // the example hint; validateInput rejects only an empty wifiName.
                    if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiMac)) {
                        wifiText.setText(wifiName);
                    } else {
                        wifiText.setText(getString(R.string.holiday_guard_home_wifi_example));
                    }
                    updateSaveState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 结构体填充
     */
    private void fillSetFromInputs() {
        // Copies the edited fields into holidayGuardSet. Times gain seconds, so beginTime "08:05"
        // is sent as "08:05:00". The id and guard status are not touched here.
        holidayGuardSet.setWeek(week);
        holidayGuardSet.setBeginTime(beginTime + ":00");
        holidayGuardSet.setEndTime(endTime + ":00");
        holidayGuardSet.setThemeTitle(themeTitle);
        holidayGuardSet.setWatchId(currentWatchId);
        holidayGuardSet.setWifiName(wifiName);
        holidayGuardSet.setWifiMac(wifiMac);
    }

    /**
     * 删除提示框
     */
    private void showDeleteDialog() {
        // The right button dismisses and calls delete; the left button only dismisses.
        String title = getString(R.string.tip);
        String message = getString(R.string.holiday_guard_setting_delete);
        String leftName = getString(R.string.cancel);
        String rightName = getString(R.string.holiday_guard_setting_delete_confirm);
        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(title, message,
                leftName, rightName);
        dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                delete();
            }
        });

        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dialogBean, false);
        DialogUtil.showDialog(deleteDialog);
    }

    /**
     * 取消修改提示框
     */
    private void showCancelDialog() {
        // Here the left button leaves without saving, and the right button runs the full
        // checkAndSubmit flow, so saving from this dialog still passes every prompt and
        // validation.
        String title = getString(R.string.tip);
        String message = getString(R.string.holiday_guard_setting_cancel);
        String leftName = getString(R.string.cancel);
        String rightName = getString(R.string.holiday_guard_setting_cancel_confirm);
        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(title, message,
                leftName, rightName);
        dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                openMainActivity(0);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                checkAndSubmit();
            }
        });

        cancelDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dialogBean, false);
        DialogUtil.showDialog(cancelDialog);
    }

    // private methods

    /**
     * 输入信息验证
     *
     * @return true:通过, false:不通过
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure: an empty wifiName, a zero span, a
        // negative span from getTimeSpanMillis, a span at or above 28,800,000, and then overlap
        // with stored rules. Each failure shows its own toast or dialog and returns false.
        if (TextUtils.isEmpty(wifiName)) {
            ToastUtil.toastNormal(getString(R.string.holiday_guard_wifi_notallow_null), Toast.LENGTH_SHORT);
            return false;
        }

        if (holidayGuardHelper.getTimeSpanMillis(beginHour, beginMinute, endHour, endMinute) == 0) {
            ToastUtil.toastNormal(getString(R.string.holiday_guard_setting_notice103), Toast.LENGTH_SHORT);
            return false;
        }

        if (holidayGuardHelper.getTimeSpanMillis(beginHour, beginMinute, endHour, endMinute) < 0) {
            ToastUtil.toastNormal(getString(R.string.holiday_guard_setting_notice101), Toast.LENGTH_SHORT);
            return false;
        }

        // The two conditions together mean a getTimeSpanMinutes result of at least 28,800,000,
        // which opens the modify-tip dialog instead of a toast.
        if (holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) > 8 * 60 * 60 * 1000
                || holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) == 8 * 60 * 60 * 1000) {
            showModifyTipDialog();
            return false;
        }

        // Conflicts are checked against the list searchLocalHolidayGuards returns for
        // currentWatchId; findConflictingInfo receives the already filled holidayGuardSet, and the
        // first match it returns is described in the dialog.
        HolidayGuardServiceImpl instance = HolidayGuardServiceImpl.getInstance(getApplicationContext());
        List<HolidayGuardInfo> holidayGuardInfoList = instance
                .searchLocalHolidayGuards(currentWatchId);
        HolidayGuardInfo conflictingInfo = holidayGuardHelper.findConflictingInfo(holidayGuardInfoList, holidayGuardSet);
        if (conflictingInfo == null) {
            return true;
        } else {
            showConflictDialog(conflictingInfo);
            return false;
        }
    }

    /**
     * 新增
     */
    private void save() {
        // The save button is made unclickable for the request and re-enabled in both callbacks, so
        // no second create can start from it while one is pending.
        saveButton.setClickable(false);
        HolidayGuardServiceImpl instance = HolidayGuardServiceImpl
                .getInstance(getApplicationContext());
        instance.createHolidayGuardAsync(holidayGuardSet).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        saveButton.setClickable(true);
                        openMainActivity(1);
                        HolidayGuardBeh.recordEvent(HolidayGuardSettingActivity.this, 9);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        saveButton.setClickable(true);
                        LogUtil.d("------codeWapper.code----->" + codeWapper.code);
                        // Codes 1109 and 1003 get their own messages, with the code and a closing
                        // parenthesis appended to the resource text; any other code shows the
                        // generic connection-failure string.
                        if (codeWapper.code == 1109) {
                            ToastUtil.toastNormal(
                                    getString(R.string.holiday_guard_over_limit) + codeWapper.code + ")",
                                    Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1003) {
                            ToastUtil.toastNormal(
                                    getString(R.string.holiday_guard_save_net_error_fail) + codeWapper.code
                                            + ")",
                                    Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        }
                        HolidayGuardBeh.recordEvent(HolidayGuardSettingActivity.this, 16);
                    }
                });
    }

    /**
     * 修改
     */
    private void update() {
        // Unlike save, update leaves the save button clickable during the request; success returns
        // to the main page with showHint 1, and failure keeps the screen open.
        HolidayGuardBeh.recordEvent(this, 3);
        HolidayGuardServiceImpl instance = HolidayGuardServiceImpl
                .getInstance(getApplicationContext());
        instance.updateHolidayGuardAsync(holidayGuardSet)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        HolidayGuardBeh.recordEvent(HolidayGuardSettingActivity.this, 19);
                        openMainActivity(1);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        HolidayGuardBeh.recordEvent(HolidayGuardSettingActivity.this, 20);
                    }
                });
    }

    /**
     * 删除
     */
    private void delete() {
        HolidayGuardServiceImpl instance = HolidayGuardServiceImpl
                .getInstance(getApplicationContext());
        // Deletes by the id held in the parsed holidayGuardSet. On failure the error code is
        // appended to the message and the screen stays open.
        instance.deleteHolidayGuardAsync(holidayGuardSet.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        openMainActivity(1);
                        HolidayGuardBeh.recordEvent(HolidayGuardSettingActivity.this, 17);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ToastUtil.toastNormal(getString(R.string.holiday_guard_delete_fail) + codeWapper.code + ")",
                                Toast.LENGTH_SHORT);
                        HolidayGuardBeh.recordEvent(HolidayGuardSettingActivity.this, 18);
                    }
                });
    }

    /**
     * 显示时间选择器Dialog
     *
     * @param type 开始或者结束时间
     */
    private void showTimeSelect(final int type) {
        int hour;
        int minute;
        // The picker opens on the current begin or end time; an unknown type logs an error and
        // starts at 00:00.
        if (type == TYPE_BEGIN_TIME) { // 开始时间
            hour = beginHour;
            minute = beginMinute;
        } else if (type == TYPE_END_TIME) { // 结束时间
            hour = endHour;
            minute = endMinute;
        } else {
            LogUtil.e("error type");
            hour = 0;
            minute = 0;
        }

        // Nothing opens while the time dialog is already showing.
        if (DialogUtil.isDialogShowing(timeSelectDialog)
                || DialogUtil.isDialogShowing(timeSelectDialog)) {
            return;
        }

        TimeSelectBean homeTimeBean = new TimeSelectBean(getApplicationContext(), hour, minute);
        homeTimeBean.setListener(new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int hourOfDay, int minute) {
                // setTime runs before the dismiss, so the fields, texts, hint and save button are
                // already updated when the dialog closes.
                setTime(hourOfDay, minute, type);
                DialogUtil.dismissDialog(dialog);
            }
        });
        timeSelectDialog = DialogUtil.makeTimeSelectDialog(this,
                homeTimeBean, false);
        DialogUtil.showDialog(timeSelectDialog);
    }

    /**
     * 设置时间
     *
     * @param hour   小时
     * @param minute 分钟
     * @param type   开始或者结束时间
     */
    private void setTime(int hour, int minute, int type) {
        // Updates only the hour and minute fields; refreshTimeDisplay then rebuilds the strings
        // that fillSetFromInputs sends.
        if (type == TYPE_BEGIN_TIME) {
            beginHour = hour;
            beginMinute = minute;
        } else if (type == TYPE_END_TIME) {
            endHour = hour;
            endMinute = minute;
        } else {
            LogUtil.e("error type");
        }
        refreshTimeDisplay();
    }

    /**
     * 刷新时间显示
     */
    @SuppressLint("DefaultLocale")
    private void refreshTimeDisplay() {
        // Zero-padded to two digits each; for example, hour 8 and minute 5 give "08:05".
        // substring(0, 5) keeps that whole string.
        beginTime = String.format("%02d:%02d", beginHour, beginMinute);
        beginTimeText.setText(beginTime.substring(0, 5));
        endTime = String.format("%02d:%02d", endHour, endMinute);
        endTimeText.setText(endTime.substring(0, 5));
        updateSaveState();
        refreshNoticeHint();
    }

    /**
     * 刷新星期
     */
    private void refreshWeek() {
        // The display text comes from TimeAndWeekUtil. The save button is re-evaluated too, so in
        // edit mode picking the original week again disables saving.
        weekText.setText(TimeAndWeekUtil.intWeekToStrWeek(this, week));
        updateSaveState();
    }

    /**
     * 更新保存
     *
     * @return 是否修改
     */
    private boolean updateSaveState() {
        // Reports whether there is something to save and shows it on the save button. It returns
        // false without touching the button while holidayGuardSet is null.
        if (holidayGuardSet == null) {
            return false;
        }
        boolean action = false;
        // Add mode always counts as changed. In other modes, any difference from the original
        // theme, begin or end hour or minute, week, or wifiName counts.
        if (openType == OPEN_TYPE_ADD) {
            action = true;
        }

        if (!originalThemeTitle.equals(themeTitle)) {
            action = true;
        }

        if (beginHour != originalBeginHour) {
            action = true;
        }
        if (beginMinute != originalBeginMinute) {
            action = true;
        }

        if (endHour != originalEndHour) {
            action = true;
        }
        if (endMinute != originalEndMinute) {
            action = true;
        }

        if (week != originalWeek) {
            action = true;
        }
        if (!wifiName.equals(originalWifiName)) {
            action = true;
        }
        if (action) {
            saveButton.setClickable(true);
            saveButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            saveButton.setClickable(false);
            saveButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
        return action;
    }

    /**
     * 刷新提示文案
     */
    private void refreshNoticeHint() {
        // The hint text is cleared first, so a band that hides the view also leaves it empty.
        String time = beginTime + "-" + endTime;

        noticeHintText.setText("");

        // Sorts the span into bands using 7,200,000, 14,400,000 and 28,800,000. Up to and
        // including 7,200,000 hides the hint. Strictly between the first two shows hint3. From
        // 14,400,000 up to but not including 28,800,000 shows hint4. From 28,800,000 upward shows
        // hint5.
        boolean lessThanTwoHour = !(holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) >= 2 * 60 * 60 * 1000
                && 2 * 60 * 60 * 1000 != holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute));
        boolean twoToFourHour = 2 * 60 * 60 * 1000 < holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute)
                && holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) < 4 * 60 * 60 * 1000;

        // The equality term puts a span of exactly 14,400,000 into this band, although
        // checkAndSubmit's strict comparison does not show the over-four-hour dialog for that
        // value.
        boolean overFourHour = (4 * 60 * 60 * 1000 < holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute)
                && holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) < 8 * 60 * 60 * 1000)
                || 4 * 60 * 60 * 1000 == holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute);

        boolean overEightHour = !(8 * 60 * 60 * 1000 >= holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute)
                && 8 * 60 * 60 * 1000 != holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute));

        // Zero and negative spans also satisfy lessThanTwoHour, so the hint stays hidden for them.
        if (lessThanTwoHour) {
            noticeHintText.setVisibility(View.GONE);
        } else {
            if (twoToFourHour) { // 2~4小时
                noticeHintText.setVisibility(View.VISIBLE);
                String text = getResources().getString(R.string.holiday_guard_setting_notice_hint1)
                        + time
                        + getResources().getString(R.string.holiday_guard_setting_notice_hint3);
                noticeHintText.setText(text);
            } else if (overFourHour) {
                noticeHintText.setVisibility(View.VISIBLE);
                String text = getResources().getString(R.string.holiday_guard_setting_notice_hint1)
                        + time
                        + getResources().getString(R.string.holiday_guard_setting_notice_hint4);
                noticeHintText.setText(text);
            } else if (overEightHour) {
                noticeHintText.setVisibility(View.VISIBLE);
                String text = getResources().getString(R.string.holiday_guard_setting_notice_hint1)
                        + time
                        + getResources().getString(R.string.holiday_guard_setting_notice_hint5);
                noticeHintText.setText(text);
            } else {
                noticeHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 提示与已有乐点锁屏规则冲突
     *
     * @param holidayGuardInfo 乐点锁屏结构体
     */
    private void showConflictDialog(final HolidayGuardInfo holidayGuardInfo) {
        String title = getString(R.string.holiday_guard_setting_modify_title2);
        // This local week shadows the field of the same name. The message lists the conflicting
        // rule's theme, its begin and end times cut to "HH:mm", and its week text.
        String week = DealWeekUtils.weekToText(this, holidayGuardInfo.getWeek());
        String message = getString(R.string.holiday_guard_conflict1) + holidayGuardInfo.getThemeTitle() +
                getString(R.string.holiday_guard_conflict2) + "(" +
                holidayGuardInfo.getBeginTime().substring(0, 5) + "-" +
                holidayGuardInfo.getEndTime().substring(0, 5) + "," +
                week + ")," +
                getString(R.string.holiday_guard_conflict3);
        String buttonText = getString(R.string.i_known);
        SingleBtnConfirmBean dialogBean = new SingleBtnConfirmBean(title, message, buttonText);
        dialogBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        conflictDialog = DialogUtil.makeSingleBtnConfirmDialog(this, dialogBean, false);
        DialogUtil.showDialog(conflictDialog);
    }

    /**
     * 提示超过8小时
     */
    @SuppressLint("InflateParams")
    private void showModifyTipDialog() {
        // Shown by validateInput for spans of 28,800,000 or more; dismissing it leaves the user on
        // this screen with nothing saved.
        String title = getString(R.string.tip);
        String message = getString(R.string.holiday_guard_setting_modify);
        String buttonText = getString(R.string.i_known);
        SingleBtnConfirmBean dialogBean = new SingleBtnConfirmBean(title, message, buttonText);
        dialogBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        modifyTipDialog = DialogUtil.makeSingleBtnConfirmDialog(this, dialogBean, false);
        DialogUtil.showDialog(modifyTipDialog);
    }

    /**
     * 超过4小时提示框
     */
    @SuppressLint("InflateParams")
    private void showOverFourHourDialog() {
        // Confirming calls submit directly, so the watch-time check in checkAndSubmit is not
        // repeated; cancelling only dismisses.
        String title = getString(R.string.tip);
        String message = getString(R.string.holiday_guard_setting_over_four_hour);
        String leftName = getString(R.string.cancel);
        String rightName = getString(R.string.holiday_guard_setting_save);
        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(title, message,
                leftName, rightName);
        dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                submit();
            }
        });
        overFourHourDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dialogBean, false);
        DialogUtil.showDialog(overFourHourDialog);
    }

    /**
     * 与手表开关时间冲突的提醒框
     */
    @SuppressLint("InflateParams")
    private void showSaveConfirmDialog() {

        // If either watch time is empty, the message shows only "-" between the two remind
        // strings; otherwise each time is cut to its first five characters.
        String xxTime = "";
        String xxSleepTime = "";
        if (TextUtils.isEmpty(currentWatch.getOffTime()) || TextUtils.isEmpty(currentWatch.getOnTime())) {
            xxTime = "";
            xxSleepTime = "";
        } else {
            xxTime = currentWatch.getOffTime().substring(0, 5);
            xxSleepTime = currentWatch.getOnTime().substring(0, 5);
        }

        String title = getString(R.string.tip);
        String message = getString(R.string.holiday_guard_setting_confilit_remind1)
                + xxTime + "-" + xxSleepTime
                + getString(R.string.holiday_guard_setting_confilit_remind2);
        String leftName = getString(R.string.cancel);
        String rightName = getString(R.string.holiday_guard_setting_save);
        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(title, message,
                leftName, rightName);
        dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // After this confirmation the span is still checked, so a rule strictly between
                // 14,400,000 and 28,800,000 also gets the over-four-hour prompt before submit.
                if (holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) > 4 * 60 * 60 * 1000
                        && holidayGuardHelper.getTimeSpanMinutes(beginHour, beginMinute, endHour, endMinute) < 8 * 60 * 60 * 1000) {
                    showOverFourHourDialog();
                } else {
                    submit();
                }
            }
        });
        saveConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dialogBean, false);
        DialogUtil.showDialog(saveConfirmDialog);
    }

    // private common methods

    /**
     * 打开到乐点锁屏主页
     *
     * @param isRefresh 传给主页的showHint值
     */
    public void openMainActivity(int isRefresh) {
        // showHint carries 1 after a successful create, update or delete, and 0 when leaving
        // without a server change. finish() then removes this screen from the back stack.
        Intent intent = new Intent(this, HolidayGuardMainActivity.class);
        intent.putExtra("showHint", isRefresh);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the title bar's left button; super.onKeyDown still runs
        // afterwards for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (updateSaveState() && openType != OPEN_TYPE_ADD) {
                showCancelDialog();
            } else {
                openMainActivity(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
