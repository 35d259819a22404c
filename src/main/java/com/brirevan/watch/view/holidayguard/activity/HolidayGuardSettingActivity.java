/*
 * Lets the user create a new holiday guard for a watch, or edit or delete an existing one: a theme
 * title, begin and end times, a week value and a home Wi-Fi. onCreate binds views, resolves the
 * watch and account, then loads either the guard passed as JSON in the intent or default values.
 * Each edit (time picker, results from the title, repeat and Wi-Fi screens) updates the working
 * fields, refreshes labels and calls isNeedPut, which enables saving when something differs from
 * the loaded base values. Saving runs checkIfAllowToSave, optional warning dialogs, saveOrUpdate
 * and checkIfAllowSaveOrUpdate before HolidayGuardServiceImpl sends the create or update request,
 * and deleting follows a confirm dialog. Leaving through the title bar, the back key or a
 * successful request starts HolidayGuardMainActivity with a showHint flag and finishes this
 * screen.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.third.behavior.holidayguard.HolidayGuardBeh;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.TimeAndWeekUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class HolidayGuardSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = HolidayGuardSettingActivity.class.getSimpleName();

    /**
     * Request codes for the title and repeat screens; their results are read whenever data comes
     * back, whatever the result code.
     */
    public static final int SETTING_TITLE = 11;
    public static final int SETTING_REPEAT_REMINDER = 13;
    /**
     * Choose the loading text in setDialogInfo: save, update and delete.
     */
    public static final int DIALOG_ONE = 1;
    public static final int DIALOG_TWO = 2;
    public static final int DIALOG_THREE = 3;
    /**
     * Values of the openType intent extra.
     */
    public static final int OPEN_TYPE_ADD = 1;
    public static final int OPEN_TYPE_UPDATE = 2;
    /**
     * Results for these request codes are applied only when resultCode is RESULT_OK.
     */
    private static final int SET_WEEK_CODE = 10001;
    private static final int SET_WIFI_CODE = 10002;

    @Bind(R.id.titlebar_guard_setting_top)
    TitleBarView titleBarView;

    @Bind(R.id.rl_holiday_guard_theme)
    RelativeLayout hgTheme;

    @Bind(R.id.rl_holiday_guard_begintime)
    RelativeLayout hgBeginTime;
    @Bind(R.id.tv_begin_time)
    TextView txtBeginTime;

    @Bind(R.id.rl_holiday_guard_endtime)
    RelativeLayout hgEndTime;
    @Bind(R.id.tv_end_time)
    TextView txtEndTime;

    @Bind(R.id.rl_setting_week)
    RelativeLayout hgWeek;

    @Bind(R.id.rl_holiday_guard_wifi)
    RelativeLayout hgWifi;

    @Bind(R.id.tv_homewifi)
    TextView hgWifiName;


    @Bind(R.id.tv_hg_week)
    TextView txtWeek;

    @Bind(R.id.tv_setting_notice_hint)
    TextView hgNoticeHint;
    @Bind(R.id.tv_setting_theme)
    TextView settingTheme;

    @Bind(R.id.tv_hg_save)
    TextView saveTxt;

    /**
     * Dialogs are kept in fields so releaseDialogs can dismiss them.
     */
    private Dialog conflictDialog, overTimeLimitDialog,closeTimeConflictDialog;
    private Dialog overFourHourDialog;

    /**
     * Working record sent to the service. setDefaultData copies the edit fields into it just
     * before validation, so between edits it can hold older values.
     */
    private HolidayGuardSet holidayGuardSet;

    private HolidayGuardHelper helper;
    private LoadingDialog mLoadingDialog;
    private Dialog delRemindDialog,cancelRemindDialog;
    private Dialog selectTimeDialog;

    private WatchAccount accountInfo;


    private String curWatchId;

    //open type 1: a new guard is added, 2: an existing guard is edited.
    private int openType = 1;

    /**
     * Each edited value has a base copy, set when an existing guard is loaded; isNeedPut compares
     * the two to decide whether saving is offered.
     */
    private String themeTitle = "";
    private String baseThemeTitle = "";

    /**
     * beginTimeStr and endTimeStr must stay in step with the hour and minute fields:
     * updateTimeText rebuilds them, while setDefaultData and the close-time check read the strings
     * rather than the numbers.
     */
    private String beginTimeStr = "08:00";
    private int beginHour = 8;
    private int baseBeginHour = 8;
    private int beginMinute = 0;
    private int baseBeginMinute = 0;
    private String endTimeStr = "10:00";
    private int endHour = 10;
    private int baseEndHour = 10;
    private int endMinute = 0;
    private int baseEndMinute = 0;
    /**
     * A week of 0 is refused when saving.
     */
    private int week = 31;
    private int baseWeek = 31;
    private String wifiName = "";
    private String baseWiFiName = "";
    /**
     * wifiMac has no base copy and is not part of the change check.
     */
    private String wifiMac = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before init and initData because initData writes to the title bar and
        // labels; init runs first so helper exists when updateViewText reaches updateGuardText.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_holiday_guard_setting);
        ButterKnife.bind(this);

        init();
        initData();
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
        // Dismisses the loading dialog that a pending save, update or delete may still be showing.
        DialogUtil.dismissDialog(mLoadingDialog);

    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(selectTimeDialog);

        DialogUtil.dismissDialog(delRemindDialog);
        DialogUtil.dismissDialog(conflictDialog);
        DialogUtil.dismissDialog(overTimeLimitDialog);
        DialogUtil.dismissDialog(overFourHourDialog);
        DialogUtil.dismissDialog(closeTimeConflictDialog);
        DialogUtil.dismissDialog(cancelRemindDialog);
    }

    private void init() {
        // The watch id comes from the CurrentWatchId extra and falls back to the current watch
        // when the extra is missing or empty; accountInfo may still be null, which
        // checkIfAllowToSave allows for.
        curWatchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(curWatchId)) {
            curWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        }
        accountInfo = StateManager.getStateManager().getWatchAccountByWatchId(getApplicationContext(), curWatchId);
        helper = new HolidayGuardHelper(this);

    }

    /**
     * Sets up add or edit mode from the intent and fills the edit fields and their base copies,
     * either from the passed guard or from the field defaults.
     */
    private void initData() {
        themeTitle = getResources().getString(R.string.holiday_guard_stay_home);
        baseThemeTitle = getResources().getString(R.string.holiday_guard_stay_home);
        // A missing extra gives 0, which is treated like an edit here; saveOrUpdate sends a
        // request only for 1 or 2.
        openType = getIntent().getIntExtra("openType", 0);
        if (openType == OPEN_TYPE_ADD) {//打开功能
            // A new guard has nothing to delete, so the right title bar text is hidden.
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.holiday_guard_setting_add));
        } else {//打开详情

            titleBarView.setTitleBarViewTitle(getString(R.string.holiday_guard_set_modify));
        }
        String holidayGuardJSON = getIntent().getStringExtra("holidayGuardSet");
        // A null extra keeps holidayGuardSet null and leads to the new-guard branch below.
        if (holidayGuardJSON != null) holidayGuardSet = BusinessUtil.parseJsonToHolidayGuardSet(holidayGuardJSON);
        if (holidayGuardSet != null) {//修改提醒
            try {
                themeTitle = holidayGuardSet.getThemeTitle();
                baseThemeTitle = themeTitle;
                // Times must start with HH:mm; for example "09:30:00" gives hour 9 from characters
                // 0-1 and minute 30 from characters 3-4. A shorter or non-numeric value throws,
                // and the catch leaves the later fields at their defaults and skips
                // updateViewText.
                beginHour = Integer.parseInt(holidayGuardSet.getBeginTime().substring(0, 2));
                baseBeginHour = beginHour;
                beginMinute = Integer.parseInt(holidayGuardSet.getBeginTime().substring(3, 5));
                baseBeginMinute = beginMinute;
                endHour = Integer.parseInt(holidayGuardSet.getEndTime().substring(0, 2));
                baseEndHour = endHour;
                endMinute = Integer.parseInt(holidayGuardSet.getEndTime().substring(3, 5));
                baseEndMinute = endMinute;
                week = holidayGuardSet.getWeek();
                baseWeek = week;
                wifiName = holidayGuardSet.getWifiName();
                baseWiFiName = wifiName;
                wifiMac = holidayGuardSet.getWifiMac();

                updateViewText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//打开控制项
            // A new guard's record is filled from the field defaults (08:00 to 10:00, week 31, the
            // stay-home title); the labels are not refreshed here.
            holidayGuardSet = new HolidayGuardSet();
            setDefaultData();
        }
    }

    /**
     * Refreshes the week, time, Wi-Fi and theme labels from the fields, and updateRepeatText and
     * updateTimeText also re-run isNeedPut. A Wi-Fi name that is empty or the literal text "null"
     * shows the example hint instead.
     */
    private void updateViewText() {
        updateRepeatText();
        updateTimeText();
        if (!TextUtils.isEmpty(wifiName) && !"null".equals(wifiName)) {
            hgWifiName.setText(wifiName);
        } else {
            hgWifiName.setText(getString(R.string.holiday_guard_home_wifi_example));
        }
        settingTheme.setText(themeTitle);

    }

    @Override
    @OnClick({R.id.tv_titleBarView_left, R.id.rl_holiday_guard_theme, R.id.rl_holiday_guard_begintime, R.id.rl_holiday_guard_endtime, R.id.rl_setting_week, R.id.rl_holiday_guard_wifi, R.id.tv_titleBarView_right, R.id.tv_hg_save})
    public void onClick(View v) {

        // BusinessUtil.isFastDoubleClick(500) drops a click that follows another too closely, on
        // top of the debounce the binder adds.
        if (BusinessUtil.isFastDoubleClick(500)) {
            LogUtil.i("---click too fast---");
            return;
        }

        switch (v.getId()) {
            //save
            case R.id.tv_hg_save:
                // Saving needs a network connection and a non-zero week before the warning and
                // blocking checks run.
                if (!BusinessUtil.isConnectToNet(this)) {
                    ToastUtil.toastFail(R.string.timed_reminder_not_connect_net, 0);
                    return;
                }
                LogUtil.d("------week------" + week);
                if (week == 0) {
                    ToastUtil.toastNormal(R.string.sg_repeat_week_null, 0);
                    return;
                }
                checkIfAllowToSave();
                break;
            case R.id.rl_holiday_guard_wifi:
                Intent wiFiIntent = new Intent(HolidayGuardSettingActivity.this, HolidayGuardWiFiActivity.class);
                // The Wi-Fi screen gets the working record as JSON; holidayGuardSet is refreshed
                // only by setDefaultData, so it may not yet hold edits made here.
                wiFiIntent.putExtra("holidayGuardSet", BusinessUtil.parseHolidayGuardSetToJson(holidayGuardSet));
                wiFiIntent.putExtra("CurrentWatchId", curWatchId);
                startActivityForResult(wiFiIntent, SET_WIFI_CODE);
                break;
            case R.id.rl_holiday_guard_theme:
                Intent intent = new Intent(this, HolidayGuardTitleActivity.class);
                intent.putExtra("ClassModeTitle", themeTitle);
                startActivityForResult(intent, SETTING_TITLE);
                break;
            case R.id.rl_holiday_guard_begintime:
                // Type 1 edits the begin time and 2 the end time; parseTime uses the same codes.
                showSetTimeDialog(1);
                break;
            case R.id.rl_holiday_guard_endtime:
                showSetTimeDialog(2);
                break;
            case R.id.rl_setting_week:
                Intent intentNew = new Intent(this, TimedRepeatActivity.class);
                intentNew.putExtra("week", week);
                startActivityForResult(intentNew, SETTING_REPEAT_REMINDER);
                break;
            case R.id.tv_titleBarView_left:
                // Leaving an existing guard with unsaved edits asks first; a new guard, or an
                // unchanged one, leaves at once with showHint 0. isNeedPut also restyles the save
                // text as a side effect.
                if (isNeedPut()) {
                    if (openType != OPEN_TYPE_ADD) {
                        showCancelRemindDialog();
                    } else {
                        finishCurrentActivity(0);
                    }
                } else {
                    finishCurrentActivity(0);
                }
                break;
            case R.id.tv_titleBarView_right://删除
                // The behaviour event is sent before the network check, so it fires even when
                // deleting is refused offline.
                HolidayGuardBeh.changeStatusEvent(this, 2);
                if (!BusinessUtil.isConnectToNet(this)) {
                    ToastUtil.toastFail(R.string.holiday_guard_not_connect_net, 0);
                    return;
                } else {
                    showDeleteRemindDialog();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs the checks that only warn, in order: when the account's on-time switch is 1, a clash
     * between the guard times and the account's off and on times; then a checkTime value strictly
     * between 14400000 and 28800000. Each warning lets the user continue, and the close-time
     * dialog re-runs the second check first. With no warning it calls saveOrUpdate at once. A
     * value of exactly 14400000 skips the second warning, and 28800000 or more is rejected later
     * in checkIfAllowSaveOrUpdate.
     */
    private void checkIfAllowToSave() {
        if (accountInfo != null && accountInfo.getOnTimeSwitch() == 1 &&
                helper.checkCloseTime(accountInfo.getOffTime(), accountInfo.getOnTime(), beginTimeStr, endTimeStr)) {
            showCloseTimeConflictDialog();
        } else if (helper.checkTime(beginHour, beginMinute, endHour, endMinute) > 14400000L &&
                helper.checkTime(beginHour, beginMinute, endHour, endMinute) < 28800000L) {
            showOverFourHoursDialog();
        } else {
            saveOrUpdate();
        }
    }

    /**
     * setDefaultData must run before checkIfAllowSaveOrUpdate because the conflict check reads
     * holidayGuardSet. Only a new guard gets guard status 1 here; an edited guard keeps the status
     * it was loaded with.
     */
    private void saveOrUpdate() {
        if (openType == OPEN_TYPE_ADD) {//打开功能
            setDefaultData();
            holidayGuardSet.setGuardStatus(1);
            if (checkIfAllowSaveOrUpdate()) {
                save();
            }
        } else if (openType == OPEN_TYPE_UPDATE) {//打开提醒的详情
            setDefaultData();
            if (checkIfAllowSaveOrUpdate()) {
                update();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            //循环提醒
            if (requestCode == SETTING_REPEAT_REMINDER) {
                // The repeat screen returns one boolean per day, which HandleWeekUtils folds back
                // into the week value.
                week = HandleWeekUtils.booleanArrayToWeek(data.getBooleanArrayExtra("weekResult"));
                updateRepeatText();
            }
            if (requestCode == SETTING_TITLE) {
                String NewTitleName = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    NewTitleName = bundle.getString("newTitleName");
                }

                // The returned name goes to both the label and themeTitle, and isNeedPut then
                // enables saving if it differs from baseThemeTitle.
                if (themeTitle != null) {
                    settingTheme.setText(NewTitleName);
                    themeTitle = NewTitleName;
                    isNeedPut();
                } else {
                    LogUtil.i("accountInfo is null");
                }

            }

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case SET_WEEK_CODE:
                        week = data.getIntExtra("Week", 31);
                        updateRepeatText();
                        break;
                    case SET_WIFI_CODE:
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // Both values are stored even when one is empty; the label shows the
                            // example text unless both are present, and checkIfAllowSaveOrUpdate
                            // blocks saving only on an empty name.
                            wifiName = bundle.getString("wifiName");
                            wifiMac = bundle.getString("wifiMac");

                            if (TextUtils.isEmpty(wifiName) || TextUtils.isEmpty(wifiMac)) {
                                hgWifiName.setText(getString(R.string.holiday_guard_home_wifi_example));
                            } else {
                                hgWifiName.setText(wifiName);
                            }
                            isNeedPut();
                        } else {
                            hgWifiName.setText(getString(R.string.holiday_guard_home_wifi_example));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Copies the edit fields into holidayGuardSet; the times gain seconds, so beginTimeStr "08:05"
     * becomes "08:05:00", the form initData parses back with substring. The id and guard status
     * are left as they are.
     */
    private void setDefaultData() {
        holidayGuardSet.setWeek(week);
        holidayGuardSet.setBeginTime(beginTimeStr + ":00");
        holidayGuardSet.setEndTime(endTimeStr + ":00");
        holidayGuardSet.setThemeTitle(themeTitle);
        holidayGuardSet.setWatchId(curWatchId);
        holidayGuardSet.setWifiName(wifiName);
        holidayGuardSet.setWifiMac(wifiMac);
    }

    /**
     * The confirm button runs delete, and the cancel button only closes the dialog.
     */
    private void showDeleteRemindDialog() {
        String title = ResUtil.getString(R.string.tip);
        String text = ResUtil.getString(R.string.holiday_guard_setting_delete);
        String btnLeft = ResUtil.getString(R.string.cancel);
        String btnRight = ResUtil.getString(R.string.holiday_guard_setting_delete_confirm);
        DButtonDialogBean bean = new DButtonDialogBean(title, text, 3, btnLeft, btnRight, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                delete();
            }
        });
        delRemindDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, bean, false);
        DialogUtil.showDialog(delRemindDialog);
    }

    /**
     * Asked when leaving an edited guard: the left button discards the edits and leaves with
     * showHint 0, the right one goes through the full save path instead.
     */
    private void showCancelRemindDialog() {
        String title = ResUtil.getString(R.string.tip);
        String text = ResUtil.getString(R.string.holiday_guard_setting_cancel);
        String btnLeft = ResUtil.getString(R.string.cancel);
        String btnRight = ResUtil.getString(R.string.holiday_guard_setting_cancel_confirm);
        DButtonDialogBean bean = new DButtonDialogBean(title, text, 3, btnLeft, btnRight, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                finishCurrentActivity(0);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                checkIfAllowToSave();
            }
        });
        cancelRemindDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, bean, false);
        DialogUtil.showDialog(cancelRemindDialog);
    }

    /**
     * Returns true only when every blocking check passes; each failure shows a toast or dialog and
     * returns false. The order is empty Wi-Fi name, preciseCheckTime equal to 0, then below 0, a
     * checkTime of 28800000 or more, then a week and time clash with a guard stored locally for
     * the same watch.
     */
    private boolean checkIfAllowSaveOrUpdate() {
        if (TextUtils.isEmpty(wifiName)) {
            ToastUtil.toastNormal(R.string.holiday_guard_wifi_notallow_null, 0);
        } else if (helper.preciseCheckTime(beginHour, beginMinute, endHour, endMinute) == 0) {
            ToastUtil.toastNormal(R.string.holiday_guard_setting_notice103, 0);
        } else if (helper.preciseCheckTime(beginHour, beginMinute, endHour, endMinute) < 0) {
            ToastUtil.toastNormal(R.string.holiday_guard_setting_notice101, 0);
        } else if (helper.checkTime(beginHour, beginMinute, endHour, endMinute) > 28800000L ||
                helper.checkTime(beginHour, beginMinute, endHour, endMinute) == 28800000L) {
            showOverTimeLimitDialog();
        } else {
            // The clash check compares holidayGuardSet with the local list, so setDefaultData must
            // already have copied the current edits into it.
            HolidayGuardInfo holidayGuardInfo = helper.checkTimeAndWeekConflict(HolidayGuardServiceImpl
                    .getInstance(getApplicationContext()).searchLocalHolidayGuards(curWatchId), holidayGuardSet);
            if (holidayGuardInfo != null) {
                showGuardConflictDialog(holidayGuardInfo);
            } else {
                return true;
            }

        }
        return false;
    }

    /**
     * Shows the save text in the loading dialog and makes the save text unclickable until a
     * response arrives; both the success and the error callback restore it and dismiss the loading
     * dialog. Success leaves with showHint 1.
     */
    private void save() {
        setDialogInfo(DIALOG_ONE);
        saveTxt.setClickable(false);
        HolidayGuardServiceImpl
                .getInstance(getApplicationContext()).createHolidayGuardAsync(holidayGuardSet)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String clockId) {
                        super.onNext(clockId);
                        saveTxt.setClickable(true);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        finishCurrentActivity(1);
                        HolidayGuardBeh.changeStatusEvent(
                                HolidayGuardSettingActivity.this, 9);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        saveTxt.setClickable(true);
                        LogUtil.d("------codeWapper.code----->" + wapper.code);
                        // Codes 1109 and 1003 each get their own message with the code appended;
                        // any other error gets the generic connection failure.
                        if (wapper.code == 1109) {
                            ToastUtil.toastNormal(ResUtil.getString(R.string.holiday_guard_over_limit) + wapper.code + ")", 0);
                        } else if (wapper.code == 1003) {
                            ToastUtil.toastFail(ResUtil.getString(R.string.holiday_guard_save_net_error_fail)+wapper.code+")", 0);
                        } else {
                            ToastUtil.toastFail(R.string.fail_connect_internet, 0);
                        }
                        HolidayGuardBeh.changeStatusEvent(
                                HolidayGuardSettingActivity.this, 16);
                    }
                });
    }

    /**
     * Unlike save, the save text stays clickable during the request, and any error shows the
     * generic connection failure.
     */
    private void update() {
        setDialogInfo(DIALOG_TWO);
        HolidayGuardBeh.changeStatusEvent(HolidayGuardSettingActivity.this, 3);
        HolidayGuardServiceImpl
                .getInstance(getApplicationContext()).updateHolidayGuardAsync(holidayGuardSet)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        HolidayGuardBeh.changeStatusEvent(
                                HolidayGuardSettingActivity.this, 19);
                        finishCurrentActivity(1);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastFail(R.string.fail_connect_internet, 0);
                        HolidayGuardBeh.changeStatusEvent(
                                HolidayGuardSettingActivity.this, 20);
                    }
                });
    }

    /**
     * Deletes by the id of the loaded guard; the delete button is hidden for a new guard. On
     * failure the error code is appended to the message.
     */
    private void delete() {
        setDialogInfo(DIALOG_THREE);
        HolidayGuardServiceImpl
                .getInstance(getApplicationContext()).deleteHolidayGuardAsync(holidayGuardSet.getId())
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        ToastUtil.toastNormal(R.string.delete_success, 0);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        finishCurrentActivity(1);
                        HolidayGuardBeh.changeStatusEvent(
                                HolidayGuardSettingActivity.this, 17);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ResUtil.getString(R.string.holiday_guard_delete_fail) + wapper.code + ")", 0);
                        HolidayGuardBeh.changeStatusEvent(
                                HolidayGuardSettingActivity.this, 18);
                    }
                });

    }

    /**
     * Creates a new loading dialog on each call and stores it in mLoadingDialog, replacing the
     * reference to any earlier one; a type other than the three constants gets the generic submit
     * text. It is cancelable, so it can be closed before the callbacks dismiss it.
     */
    private void setDialogInfo(int type) {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        if (type == DIALOG_ONE) {
            mLoadingDialog.setText(getResources().getString(R.string.holiday_guard_submit_save));
        } else if (type == DIALOG_TWO) {
            mLoadingDialog.setText(getResources().getString(R.string.holiday_guard_submit_update));
        } else if (type == DIALOG_THREE) {
            mLoadingDialog.setText(getResources().getString(R.string.holiday_guard_submit_delete));
        } else {
            mLoadingDialog.setText(getResources().getString(R.string.holiday_guard_submit_data));
        }
        mLoadingDialog.setCancelable(true);
        DialogUtil.showDialog(mLoadingDialog);
    }


    /**
     * Opens a time picker preset to the begin time (type 1) or end time (type 2); any other type
     * logs an error and starts at 00:00. Nothing opens while the previous picker is still showing.
     */
    private void showSetTimeDialog(final int type) {
        int hour = 0;
        int min = 0;
        if (type == 1) {
            hour = beginHour;
            min = beginMinute;
        } else if (type == 2) {
            hour = endHour;
            min = endMinute;
        } else {
            LogUtil.e("error type");
        }
        if (DialogUtil.isDialogShowing(selectTimeDialog) || DialogUtil.isDialogShowing(selectTimeDialog)) {
            return;
        }

        TimeSelectBean timeBean = new TimeSelectBean(getApplicationContext(), new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v, int hour, int minute) {
                // The pick is stored through parseTime before the dialog closes.
                parseTime(hour, minute, type);
                DialogUtil.dismissDialog(dialog);
            }
        });
        timeBean.setCurrentHour(hour);
        timeBean.setCurrentMin(min);
        selectTimeDialog = DialogUtil.makeTimeSelcetDialog(this, timeBean, false);
        DialogUtil.showDialog(selectTimeDialog);
    }

    /**
     * Stores the picked time for the given type, then updateTimeText rebuilds the strings, labels,
     * save button state and hint.
     */
    private void parseTime(int hour, int min, int type) {
        if (type == 1) {
            beginHour = hour;
            beginMinute = min;
        } else if (type == 2) {
            endHour = hour;
            endMinute = min;
        } else {
            LogUtil.e("error type");
        }
        updateTimeText();
    }

    @SuppressLint("DefaultLocale")
    private void updateTimeText() {
        // "%02d:%02d" pads both parts, so 8 and 5 give "08:05"; for hours and minutes below 100
        // the result is five characters, so substring(0, 5) returns it whole.
        beginTimeStr = String.format("%02d:%02d", beginHour, beginMinute);
        txtBeginTime.setText(beginTimeStr.substring(0, 5));
        endTimeStr = String.format("%02d:%02d", endHour, endMinute);
        txtEndTime.setText(endTimeStr.substring(0, 5));
        // The strings are rebuilt first because updateGuardText puts them into the hint text.
        isNeedPut();
        updateGuardText();
    }


    /**
     * 更新循环日期文本
     */
    private void updateRepeatText() {
        // The label text comes from TimeAndWeekUtil, and isNeedPut re-checks whether the new week
        // differs from baseWeek.
        txtWeek.setText(TimeAndWeekUtil.intWeekToStrWeek(week));
        isNeedPut();
    }


    /**
     * Decides whether saving is offered, styles the save text to match and returns the decision.
     * With no holidayGuardSet it returns false and leaves the button alone. A new guard is always
     * savable; an existing one only when the theme, either time, the week or the Wi-Fi name
     * differs from its base copy. For example, moving the begin time from 08:00 to 08:30 changes
     * beginMinute from 0 to 30 and enables saving.
     */
    private boolean isNeedPut() {
        boolean isNeedChange = false;

        if (holidayGuardSet == null) {
            return isNeedChange;
        }


        if (openType == OPEN_TYPE_ADD) {
            isNeedChange = true;
        } else {
            isNeedChange = false;
        }


        if (!baseThemeTitle.equals(themeTitle)) {
            isNeedChange = true;
        }

        if (beginHour != baseBeginHour) {
            isNeedChange = true;
        }

        if (beginMinute != baseBeginMinute) {
            isNeedChange = true;
        }

        if (endHour != baseEndHour) {
            isNeedChange = true;
        }

        if (endMinute != baseEndMinute) {
            isNeedChange = true;
        }

        if (week != baseWeek) {
            isNeedChange = true;
        }

        if (!TextUtils.equals(wifiName, baseWiFiName)) {
            isNeedChange = true;
        }


        if (isNeedChange) {
            saveTxt.setClickable(true);
            saveTxt.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            saveTxt.setClickable(false);
            saveTxt.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }

        return isNeedChange;
    }

    /**
     * Picks a hint from the helper.checkTime value: up to 7200000 hides it; above 7200000 and
     * below 14400000 shows hint3; from 14400000 to below 28800000 shows hint4; 28800000 or more
     * shows hint5. Each shown hint reads hint1, then "begin-end" such as "08:00-13:00", then the
     * range text.
     */
    private void updateGuardText() {
        String time = beginTimeStr + "-" + endTimeStr;
        hgNoticeHint.setText("");
        boolean isNone, isTime4Hcheck, isTime8HcheckLess, isTimeLess4Hcheck;
        // isNone is false only for values strictly greater than 7200000, so exactly 7200000 hides
        // the hint.
        isNone = (helper.checkTime(beginHour, beginMinute, endHour, endMinute) >= 7200000L &&
                7200000L != helper.checkTime(beginHour, beginMinute, endHour, endMinute)) ? false : true;

        isTimeLess4Hcheck = (7200000L < helper.checkTime(beginHour, beginMinute, endHour, endMinute) &&
                helper.checkTime(beginHour, beginMinute, endHour, endMinute) < 14400000L) ? true : false;

        isTime4Hcheck = ((14400000L < helper.checkTime(beginHour, beginMinute, endHour, endMinute) &&
                helper.checkTime(beginHour, beginMinute, endHour, endMinute) < 28800000L) ||
                14400000L == helper.checkTime(beginHour, beginMinute, endHour, endMinute)) ? true : false;


        // isTime8HcheckLess is true from 28800000 upward, including 28800000 itself.
        isTime8HcheckLess = (28800000L >= helper.checkTime(beginHour, beginMinute, endHour, endMinute) &&
                28800000L != helper.checkTime(beginHour, beginMinute, endHour, endMinute)) ? false : true;

        if (isNone) {
            hgNoticeHint.setVisibility(View.GONE);
        } else if (isTimeLess4Hcheck) {
            hgNoticeHint.setVisibility(View.VISIBLE);
            String content = getResources().getString(R.string.holiday_guard_setting_notice_hint1) + time
                    + getResources().getString(R.string.holiday_guard_setting_notice_hint3);
            hgNoticeHint.setText(content);
        } else if (isTime4Hcheck) {
            hgNoticeHint.setVisibility(View.VISIBLE);
            String content = getResources().getString(R.string.holiday_guard_setting_notice_hint1) + time
                    + getResources().getString(R.string.holiday_guard_setting_notice_hint4);
            hgNoticeHint.setText(content);
        } else if (isTime8HcheckLess) {
            hgNoticeHint.setVisibility(View.VISIBLE);
            String content = getResources().getString(R.string.holiday_guard_setting_notice_hint1) + time
                    + getResources().getString(R.string.holiday_guard_setting_notice_hint5);
            hgNoticeHint.setText(content);
        } else {
            hgNoticeHint.setVisibility(View.GONE);
        }
    }

    /**
     * Names the clashing guard by its title, its HH:mm begin and end (the first five characters of
     * its times) and its week text; the single button only closes, leaving the user on this
     * screen.
     */
    private void showGuardConflictDialog(HolidayGuardInfo holidayGuardInfo) {
        String title = ResUtil.getString(R.string.holiday_guard_setting_modify_title2);
        String week = HandleWeekUtils.weekToText(this, holidayGuardInfo.getWeek());
        String text = getString(R.string.holiday_guard_conflict1) + holidayGuardInfo.getThemeTitle() + getString(R.string.holiday_guard_conflict2) +
                "(" + holidayGuardInfo.getBeginTime().substring(0, 5) + "-" + holidayGuardInfo.getEndTime().substring(0, 5) + "," +
                week + ")," + getString(R.string.holiday_guard_conflict3);
        CharSequence[] btns = {
                getString(R.string.i_known)
        };
        SButtonDialogBean bean = new SButtonDialogBean(title, text, 3, btns, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        conflictDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, bean, false);
        DialogUtil.showDialog(conflictDialog);
    }

    @SuppressLint("InflateParams")
    private void showOverTimeLimitDialog() {
        // Shown when checkTime reaches 28800000 or more; saving stops, and the one button only
        // closes.
        String title = ResUtil.getString(R.string.tip);
        String text = ResUtil.getString(R.string.holiday_guard_setting_modify);
        CharSequence[] btns = {
                getString(R.string.i_known)
        };
        SButtonDialogBean bean = new SButtonDialogBean(title, text, 3, btns, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        overTimeLimitDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, bean, false);
        DialogUtil.showDialog(overTimeLimitDialog);
    }

    @SuppressLint("InflateParams")
    private void showOverFourHoursDialog() {
        String title = ResUtil.getString(R.string.tip);
        String content = ResUtil.getString(R.string.holiday_guard_setting_over_four_hour);
        String btnLeft = ResUtil.getString(R.string.cancel);
        String btnRight = ResUtil.getString(R.string.holiday_guard_setting_save);
        DButtonDialogBean bean = new DButtonDialogBean(title, content, 3, btnLeft, btnRight, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                saveOrUpdate();
            }
        });
        overFourHourDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, bean, false);
        DialogUtil.showDialog(overFourHourDialog);
    }

    @SuppressLint("InflateParams")
    private void showCloseTimeConflictDialog() {
        // When the account lacks either time, both stay empty and the message shows only the dash;
        // otherwise each is cut to its first five characters.
        String offTime = "";
        String onTime = "";
        if (!TextUtils.isEmpty(accountInfo.getOffTime()) && !TextUtils.isEmpty(accountInfo.getOnTime())) {
            offTime = accountInfo.getOffTime().substring(0, 5);
            onTime = accountInfo.getOnTime().substring(0, 5);
        }
        String title = ResUtil.getString(R.string.tip);
        String content = getString(R.string.holiday_guard_setting_confilit_remind1) + offTime + "-" + onTime + getString(R.string.holiday_guard_setting_confilit_remind2);
        String btnLeft = ResUtil.getString(R.string.cancel);
        String btnRight = ResUtil.getString(R.string.holiday_guard_setting_save);
        DButtonDialogBean bean = new DButtonDialogBean(title, content, 3, btnLeft, btnRight, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // Confirming the close-time clash re-runs the duration warning, so both warnings
                // can appear one after the other before saving.
                if (helper.checkTime(beginHour, beginMinute, endHour, endMinute) > 14400000L &&
                        helper.checkTime(beginHour, beginMinute, endHour, endMinute) < 28800000L) {
                    showOverFourHoursDialog();
                } else {
                    saveOrUpdate();
                }
            }
        });
        closeTimeConflictDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, bean, false);
        DialogUtil.showDialog(closeTimeConflictDialog);
    }

    /**
     * Starts HolidayGuardMainActivity with showHint, 1 after a successful save, update or delete
     * and 0 otherwise, then finishes this screen.
     */
    public void finishCurrentActivity(int showHint) {
        Intent intent = new Intent(this, HolidayGuardMainActivity.class);
        intent.putExtra("showHint", showHint);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isNeedPut()) {
                    if (openType != OPEN_TYPE_ADD) {
                        showCancelRemindDialog();
                    } else {
                        finishCurrentActivity(0);
                    }
                } else {
                    finishCurrentActivity(0);
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
