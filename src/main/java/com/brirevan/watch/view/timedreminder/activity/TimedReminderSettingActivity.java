/*
 * Screen for adding a timed reminder to the current watch, or changing or deleting an existing
 * one. initData reads the intent extras and copies an existing reminder's time, week, title,
 * status and ring/vibration setting into working fields, keeping a base copy of each. initView
 * then attaches listeners and paints the views from those fields. Edits come from the title,
 * repeat and reminder-type screens through onActivityResult, or from the time dialog, and each one
 * calls refreshOtherViewStatus. In TYPE_DELETE mode that method compares working and base values
 * to set the status switch and decide whether saving is allowed. Saving validates the input,
 * copies the working fields into timedReminder and calls the update or create service. Delete
 * calls the delete service, and any successful request sets RESULT_OK and finishes.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.third.behavior.timedreminder.TRBigDataUtil;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 定时提醒 设置 页面
 */
public class TimedReminderSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "TimedReminderSettingActivity";

    /**
     * 每次打开的方式
     */
    private int openType;

    /**
     * Values of the "settingOpenType" extra. 0 is also what an absent extra yields, and initView's
     * else branch then replaces themeTitle with the default theme name.
     */
    private static final int TYPE_UPDATE = 0;

    /**
     * Add mode: the right title-bar text is hidden and save is clickable from the start.
     * saveCurrentDataToTr also fills in watchId and color in this mode.
     */
    private static final int TYPE_ADD = 1;

    /**
     * Mode that shows the right title-bar action, which routes to whenDelBtnClicked, and uses the
     * modify title. Save starts disabled. This is the only mode in which refreshOtherViewStatus
     * updates the status switch and the save button.
     */
    private static final int TYPE_DELETE = 2;

    /**
     * 颜色、显示方式、显示语音汇报开关
     */
    private String color;

    /**
     * Comes from the "display" extra, default -1. It decides, together with voiceStatusValue,
     * whether the voice-report row appears, and it is written unchanged into the reminder on save.
     */
    private int display;

    /**
     * True only when display is 1 and the "weatherAlarmSwitch" extra is 0 or 1. Nothing changes it
     * after initData.
     */
    private boolean sbVoiceStatusVisible = false;

    /**
     * 控件值。
     */
    private int hours = 7;

    private int minutes = 0;

    /**
     * Repeat days as an int that HandleWeekUtils converts to and from a boolean array. 0 means no
     * day is chosen, and whenBottomBtnClicked refuses to save in that case.
     */
    private int week = 31;

    private String themeTitle = "";

    /**
     * Reminder on/off value. judgeChecked maps it onto the switch, and saving writes it back as
     * the reminder status. Only a value of 1 triggers the shutdown-time conflict check.
     */
    private int statusValue = 1;

    /**
     * Stays -1 when the caller passed no voice-report value. The voice row then stays hidden, but
     * this value is still written into the reminder on save.
     */
    private int voiceStatusValue = -1;

    /**
     * 提醒方式
     */
    private int remindValue;

    /**
     * 用于 排除 状态开关 影响。
     */
    private int userValue = -1;

    /**
     * 原始值。
     */
    private int baseHours = 7;

    /**
     * Base values are set once in initData and never updated while the screen is open. Change
     * detection compares the working fields against them.
     */
    private int baseMinutes = 0;

    private int baseWeek = 31;

    private String baseThemeTitle = "";

    private int baseStatusValue = 1;

    private int baseVoiceStatusValue = -1;

    /**
     * 提醒方式原始值
     */
    private int baseRemindValue;

    /**
     * 定时提醒 内容 对象
     */
    private TimedReminder timedReminder;

    /**
     * Id of the reminder being edited. It is null when the intent carried no reminder, and
     * saveThisChangeToUpload then creates a reminder instead of updating one.
     */
    private String currentTrId;

    /**
     * Null when StateManager has no current watch. Used by every service call and by the local
     * duplicate-time check.
     */
    private String watchId;

    /**
     * Shown before each network request and dismissed by both the success and the failure handler.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Dialogs are kept in fields so that releaseDialogs can dismiss whichever of them were
     * created.
     */
    private Dialog conflictDialog;

    private Dialog selectTimeDialog;

    private Dialog fireWareDialog;

    /**
     * Current watch account. It supplies the default ring/vibration switches, the feature-support
     * checks and the remote off/on times used by the conflict check.
     */
    private WatchAccount accountInfo;

    /**
     * Request codes that onActivityResult uses to send each sub-screen's result to its handler.
     */
    public static final int REQUEST_CODE_SETTING_NAME = 11;

    public static final int REQUEST_CODE_SETTING_REPEAT = 13;

    public static final int REQUEST_CODE_SETTING_TYPE = 14;

    /**
     * Fields from here to tvBottomBtn are assigned by the generated ViewBinder during
     * ButterKnife.bind, so they must stay non-private.
     */
    @Bind(R.id.titlebar_remindsetting_top)
    TitleBarView titleBarView;

    @Bind(R.id.ll_setting_subject)
    LinearLayout llSubject;

    @Bind(R.id.tv_subject_name)
    TextView tvSubjectName;

    @Bind(R.id.ll_setting_time)
    LinearLayout llTime;

    @Bind(R.id.tv_subject_time)
    TextView tvSubjectTime;

    @Bind(R.id.ll_setting_repeat)
    LinearLayout llRepeat;

    @Bind(R.id.tv_subject_repeat)
    TextView tvSubjectRepeat;

    @Bind(R.id.sb_status)
    SwitchButton sbStatus;

    @Bind(R.id.v_last_divider)
    View lastDivider;

    @Bind(R.id.rl_setting_voice_report)
    RelativeLayout rlSettingVoice;

    @Bind(R.id.sb_voice_status)
    SwitchButton sbVoiceStatus;

    @Bind(R.id.view_reminder_type)
    View viewReminderType;

    @Bind(R.id.ll_reminder_type)
    LinearLayout llReminderType;

    @Bind(R.id.tv_reminder_type)
    TextView tvReminderType;

    @Bind(R.id.tv_bottom)
    TextView tvBottomBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_timed_reminder_setting_new);
        // Must follow setContentView so that every required id can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        // initData runs first because initView reads openType, themeTitle and the other working
        // values that initData fills in.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);

        watchId = accountInfo != null ? accountInfo.getWatchId() : null;

        Intent intent = getIntent();

        // Defaults to 0 (TYPE_UPDATE) when the caller passes no open type.
        openType = intent.getIntExtra("settingOpenType", 0);

        color = intent.getStringExtra("color");

        String themeName = intent.getStringExtra("themeName");

        // One extra seeds both the working and the base voice value, so an untouched voice switch
        // never counts as a change.
        baseVoiceStatusValue = voiceStatusValue = intent.getIntExtra("weatherAlarmSwitch", -1);

        display = intent.getIntExtra("display", -1);
        // Example: display 1 with weatherAlarmSwitch 0 shows the row switched off. Display 1 with
        // the default -1, or any other display value, keeps the row hidden.
        if (display == 1 && (voiceStatusValue == 0 || voiceStatusValue == 1)) {
            sbVoiceStatusVisible = true;
        }

        String timedReminderStr = intent.getStringExtra("timedReminder");

        // When this returns null, the else branch below starts a fresh reminder.
        timedReminder = TimedReminderUtil.parseJsonToTr(timedReminderStr);

        // The themeName extra is the title used for a new reminder; an existing reminder's own
        // title replaces it below.
        themeTitle = themeName;
        baseThemeTitle = themeTitle;

        if (timedReminder != null) {
            currentTrId = timedReminder.getId();

            hours = timedReminder.getHours();
            baseHours = hours;

            minutes = timedReminder.getMinutes();
            baseMinutes = minutes;

            week = timedReminder.getWeeks();
            baseWeek = week;

            themeTitle = timedReminder.getTitle();
            baseThemeTitle = themeTitle;

            statusValue = timedReminder.getStatus();
            baseStatusValue = statusValue;

            // A reminder without its own sound or vibration switch inherits the watch account's
            // message defaults. Both switches are then folded into a single remindValue.
            int ringStatus = timedReminder.getSoundSwitch() == null ? accountInfo.getMsgSoundSwitch()
                    : timedReminder.getSoundSwitch();
            int vibrationStatus = timedReminder.getVibrationSwitch() == null ? accountInfo.getMsgVibrationSwitch()
                    : timedReminder.getVibrationSwitch();

            remindValue = TimedReminderUtil.checkRingAndVibrationValue(ringStatus, vibrationStatus);
            baseRemindValue = remindValue;
        } else {
            // A fresh object with currentTrId still null, so a later save goes through
            // createNewTr.
            timedReminder = new TimedReminder();

            // A new reminder starts at the current hour and minute. Week, status and title keep
            // their initial field values.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            hours = calendar.get(Calendar.HOUR_OF_DAY);
            baseHours = hours;

            minutes = calendar.get(Calendar.MINUTE);
            baseMinutes = minutes;

            // Fixed starting reminder type for new reminders. It is also stored as the base value,
            // so it does not count as an edit.
            remindValue = 3;
            baseRemindValue = remindValue;
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {

        // The loading dialog is cancelable, so the user can close it while a request is still
        // running. The request callbacks still run afterwards and finish the screen on success.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.timed_reminder_add_voice_committing)),
                false);
        mLoadingDialog.setCancelable(true);

        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        llSubject.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llRepeat.setOnClickListener(this);
        // The switches get both click and checked-change listeners. onClick has no case for their
        // ids, so their state changes are handled only in onCheckedChanged.
        sbStatus.setOnClickListener(this);
        sbVoiceStatus.setOnClickListener(this);
        tvBottomBtn.setOnClickListener(this);
        llReminderType.setOnClickListener(this);
        sbStatus.setOnCheckedChangeListener(this);
        sbVoiceStatus.setOnCheckedChangeListener(this);

        if (openType == TYPE_ADD) {
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_add_setting_title));
        } else if (openType == TYPE_DELETE) {
            titleBarView.setRightTvVisibleOrInvisible(true);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_modify_setting_title));
            // Must come after tvBottomBtn.setOnClickListener, because setting a click listener
            // makes a view clickable again.
            setBottomBtnClickable(false);
        } else {
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_add_setting_title));
            // Only this branch replaces themeTitle with the default theme string. baseThemeTitle
            // keeps the value set in initData.
            themeTitle = getResources().getString(R.string.timed_reminder_default_themee);
        }

        // For I2C watches, the reminder-type row's visibility depends on a locally stored module
        // switch and is set when that read completes. Other watches always show the row.
        if (FunSupportUtil.isI2C(accountInfo)) {
            ModuleSwitchServiceImpl.getInstance(this).getModuleSwitchByModuleFromDBSync(55, this)
                    .a(AndroidSchedulers.a())
                    .b(new BaseSubscriber<ModuleSwitch>() {
                        @Override
                        public void onNext(ModuleSwitch s) {
                            super.onNext(s);
                            LogUtil.i("moduleSwitch for I2C:" + s);
                            // A null switch, a null display value or any display value other than
                            // 0 hides the row.
                            if (s != null && s.getDisplay() != null && s.getDisplay() == 0) {
                                llReminderType.setVisibility(View.VISIBLE);
                                viewReminderType.setVisibility(View.VISIBLE);
                            } else {
                                llReminderType.setVisibility(View.GONE);
                                viewReminderType.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed read hides the row, the same as a missing switch.
                            super.onError(e);
                            LogUtil.e("getModuleSwitchByModuleFromDBSync error:" + e);
                            llReminderType.setVisibility(View.GONE);
                            viewReminderType.setVisibility(View.GONE);
                        }
                    });
        } else {
            llReminderType.setVisibility(View.VISIBLE);
            viewReminderType.setVisibility(View.VISIBLE);
        }

        // These paint every view from the working values. They run after the mode branch, so the
        // default title set there is the one shown.
        updateNameText();

        updateTimeText();

        updateRepeatText();

        updateReminderTypeText();

        updateSbStatus();

        updateSbVoiceStatus();
    }

    /**
     * 更新名称文本
     */
    private void updateNameText() {
        tvSubjectName.setText(themeTitle);
    }

    /**
     * 更新时间文本
     */
    private void updateTimeText() {
        // For example, hours 7 and minutes 5 display as "07:05".
        String time = String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
        tvSubjectTime.setText(time);
    }

    /**
     * 更新重复文本
     */
    private void updateRepeatText() {
        String repeatStr = TimedReminderUtil.getRepeatText(this, week);
        tvSubjectRepeat.setText(repeatStr);
    }

    private void updateReminderTypeText() {
        String reminderTypeStr = TimedReminderUtil.getReminderTypeText(this, remindValue);
        tvReminderType.setText(reminderTypeStr);
    }

    /**
     * 更新状态开关
     */
    private void updateSbStatus() {
        // Uses the no-callback setter instead of a plain setter, because onCheckedChanged treats
        // any change it sees as the user's own choice and would record it in userValue.
        boolean status = TimedReminderUtil.judgeChecked(statusValue);
        if (status) {
            sbStatus.setCheckedNoAnimAndNoCallBack(true);
        } else {
            sbStatus.setCheckedNoAnimAndNoCallBack(false);
        }
    }

    private void updateSbVoiceStatus() {
        LogUtil.d(TAG, "voiceStatusValue = " + voiceStatusValue);
        // A hidden voice row also hides lastDivider. The switch is only set when the row is
        // visible.
        if (!sbVoiceStatusVisible) {
            rlSettingVoice.setVisibility(View.GONE);
            lastDivider.setVisibility(View.GONE);
        } else {
            rlSettingVoice.setVisibility(View.VISIBLE);
            lastDivider.setVisibility(View.VISIBLE);
            boolean result = TimedReminderUtil.judgeChecked(voiceStatusValue);
            if (result) {
                sbVoiceStatus.setCheckedNoAnimAndNoCallBack(true);
            } else {
                sbVoiceStatus.setCheckedNoAnimAndNoCallBack(false);
            }
        }
    }

    /**
     * 设置保存 按钮 是否可点击
     */
    private void setBottomBtnClickable(boolean clickable) {
        tvBottomBtn.setClickable(clickable);
        if (clickable) {
            tvBottomBtn.setBackgroundResource(R.drawable.bg_save_btn_yellow_press);
        } else {
            tvBottomBtn.setBackgroundResource(R.drawable.bg_save_btn_yellow_unpress);
        }
    }

    /**
     * 检测 各设置项（状态开关除外）是否有变化
     */
    private boolean checkIfFourValueChanged() {
        // Compares title, hour, minute, reminder type, voice value and week against their base
        // values. The status value is left out, so the caller can decide it separately.
        return !baseThemeTitle.equals(themeTitle)
                || baseHours != hours
                || baseMinutes != minutes
                || baseRemindValue != remindValue
                || baseVoiceStatusValue != voiceStatusValue
                || baseWeek != week;
    }


    /**
     * 当手动修改了名称、时间、重复、提醒方式四个控件时，刷新一些相关控件。
     */
    private void refreshOtherViewStatus(boolean refreshStatus) {
        // Example in TYPE_DELETE mode with base status 0. Changing the time sets status to 1 and
        // enables save. Changing it back, with no user toggle, restores status 0 and disables
        // save. If the user had switched status on, userValue 1 keeps it on and save stays
        // enabled.
        if (openType == TYPE_DELETE) {

            boolean threeChanged = checkIfFourValueChanged();

            LogUtil.d(TAG, "threeChanged = " + threeChanged);

            // refreshStatus is false only when the status switch itself fired, so the user's
            // toggle is not overwritten here.
            if (refreshStatus) {
                // 四个参数任一参数变化了，状态变为 开启。
                if (threeChanged) {
                    statusValue = 1;
                } else {
                    // 四个参数都没变化。见检测用户是否操作过，如操作过 以用户为准，否则还原状态。
                    if (userValue != -1) {
                        statusValue = userValue;
                    } else {
                        statusValue = baseStatusValue;
                    }
                }
                // 更新 状态开关 控件。
                updateSbStatus();
            }

            // 四个参数，任一变化，包括 状态，都算 被修改了。这个值 用于 保存按钮 的 可点击性。
            boolean anyOneChanged = threeChanged || baseStatusValue != statusValue || baseVoiceStatusValue != voiceStatusValue;

            LogUtil.i(TAG, "anyOneChanged = " + anyOneChanged);

            // Save is enabled whenever anything, status included, differs from the values loaded
            // in initData. Toggling status from 0 to 1 and back to 0 disables it again.
            if (anyOneChanged) {
                setBottomBtnClickable(true);
            } else {
                setBottomBtnClickable(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_status:
                if (buttonView.isChecked()) {
                    // 点过 -> 开启
                    statusValue = 1;
                    // userValue records the user's own choice, so refreshOtherViewStatus can
                    // restore it once other edits are undone.
                    userValue = 1;
                } else {
                    statusValue = 0;
                    userValue = 0;
                }
                // Reports the new status, "1" or "0", to analytics before the refresh.
                TRBigDataUtil.operationEvent(6, userValue + "");
                // Passing false keeps refreshOtherViewStatus from recomputing statusValue, which
                // the user has just set.
                refreshOtherViewStatus(false);
                break;
            case R.id.sb_voice_status:
                if (buttonView.isChecked()) {
                    voiceStatusValue = 1;
                } else {
                    voiceStatusValue = 0;
                }
                // A voice change counts as an edit. With true passed here, TYPE_DELETE mode forces
                // the status switch on.
                refreshOtherViewStatus(true);
                break;
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBarView_left:
                whenBackClicked();
                break;
            case R.id.tv_titleBarView_right:
                whenDelBtnClicked();
                break;
            case R.id.ll_setting_subject:
                TRBigDataUtil.operationEvent(5, "");
                whenSubjectClicked();
                break;
            case R.id.ll_setting_time:
                whenTimeClicked();
                break;
            case R.id.ll_setting_repeat:
                whenRepeatClicked();
                break;
            case R.id.ll_reminder_type:
                TRBigDataUtil.goToReminderTypeEvent();
                // Watches without reminder-type support get the firmware-update dialog instead of
                // the type screen.
                if (FunSupportUtil.isSupportSetReminderType(accountInfo)) {
                    whenReminderType();
                } else {
                    showUpdateFireWareDialog();
                }
                break;
            case R.id.tv_bottom:
                whenBottomBtnClicked();
                break;
            default:break;
        }
    }

    /**
     * 当 返回按钮 被点击
     */
    private void whenBackClicked() {
        // isFastDoubleClick absorbs repeated taps. The same guard protects the delete, title,
        // repeat, type and save handlers, while the time picker checks whether its dialog is
        // already showing.
        if (!TimedReminderUtil.isFastDoubleClick(null)) {
            back();
        }
    }

    /**
     * 当 删除按钮 被点击
     */
    private void whenDelBtnClicked() {
        if (!TimedReminderUtil.isFastDoubleClick(null)) {
            // The delete analytics event is sent before the network check, so it is recorded even
            // when offline.
            TRBigDataUtil.deleteEvent();
            //判断当前网络是否能连接
            if (!TimedReminderUtil.isConnectToNet(this)) {
                ToastUtil.toastFail(R.string.timed_reminder_not_connect_net, Toast.LENGTH_SHORT);
            } else {
                deleteOneTr();
            }
        }
    }

    /**
     * 删除一个 tr
     */
    private void deleteOneTr() {
        LogUtil.i(TAG, "准备删除 当前 tr , currentTrId = " + currentTrId);
        // The loading dialog covers the request. Each outcome dismisses it through
        // whenNetOperationSuccess or whenNetOperationFail.
        DialogUtil.showDialog(mLoadingDialog);
        TimedReminderServiceImpl.getInstance(this).deleteOneTrAsync(watchId, currentTrId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "删除 成功!");
                        TRBigDataUtil.deleteSuccessEvent();
                        whenNetOperationSuccess(TYPE_DELETE);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "删除 失败!");
                        TRBigDataUtil.deleteFailEvent();
                        whenNetOperationFail(codeWapper);
                    }
                });
    }

    /**
     * 当 主题标题 被点击
     */
    private void whenSubjectClicked() {
        if (!TimedReminderUtil.isFastDoubleClick(null)) {
            Intent intent = new Intent(this, TimedReminderTitleActivity.class);
            // The title screen's result comes back as "newTitleName" under
            // REQUEST_CODE_SETTING_NAME.
            intent.putExtra("TimeReminderTitle", themeTitle);
            startActivityForResult(intent, REQUEST_CODE_SETTING_NAME);
        }
    }

    /**
     * 当时间被点击
     */
    private void whenTimeClicked() {
        if (!DialogUtil.isDialogShowing(selectTimeDialog)) {
            TimeSelectBean timeSelectBean = new TimeSelectBean(this, new TimeSelectBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view, int hour, int min) {
                    // Only the confirm button changes hours and minutes; cancel leaves them
                    // untouched.
                    hours = hour;
                    minutes = min;
                    updateTimeText();
                    refreshOtherViewStatus(true);
                    DialogUtil.dismissDialog(dialog);
                }
            });
            // The picker opens on the current working time, not the base time.
            timeSelectBean.setCurrentHour(hours);
            timeSelectBean.setCurrentMin(minutes);
            selectTimeDialog = DialogUtil.makeTimeSelcetDialog(this, timeSelectBean, false);
            DialogUtil.showDialog(selectTimeDialog);
        }
    }

    /**
     * 当重复被点击
     */
    private void whenRepeatClicked() {
        if (!TimedReminderUtil.isFastDoubleClick(null)) {
            Intent intent = new Intent(this, TimedRepeatActivity.class);
            // The repeat screen returns a "weekResult" boolean array that whenBackFromRepeatPage
            // turns back into week.
            intent.putExtra("week", week);
            startActivityForResult(intent, REQUEST_CODE_SETTING_REPEAT);
        }
    }

    private void whenReminderType() {
        if (!TimedReminderUtil.isFastDoubleClick(null)) {
            Intent intent = new Intent(this, TimedReminderTypeActivity.class);
            // The type screen returns "remindValueResult" under REQUEST_CODE_SETTING_TYPE.
            intent.putExtra("reminderValue", remindValue);
            startActivityForResult(intent, REQUEST_CODE_SETTING_TYPE);
        }
    }

    /**
     * 当底部按钮被点击
     */
    private void whenBottomBtnClicked() {
        // Checks run in a fixed order, and each failure stops with a toast: network, at least one
        // repeat day, no time clash with another cached reminder, then the shutdown-window
        // confirmation. Only after all of these does the upload happen.
        if (!TimedReminderUtil.isFastDoubleClick(null)) {

            // 判断当前网络连接状态..
            if (!TimedReminderUtil.isConnectToNet(this)) {
                ToastUtil.toastFail(R.string.timed_reminder_not_connect_net, Toast.LENGTH_SHORT);
            } else {
                // 判断是否 未选择重复..如选了就继续..
                if (week == 0) {
                    ToastUtil.toastNormal(R.string.timed_reminder_setting_null, Toast.LENGTH_SHORT);
                } else {
                    // 判断 是否 冲突
                    String duplicateText = getCoincidenceTimeString();
                    if (!TextUtils.isEmpty(duplicateText)) {
                        // 时间有冲突
                        ToastUtil.toastNormal(duplicateText + ResUtil.getString(R.string.timed_reminder_time_repeat),
                                Toast.LENGTH_SHORT);
                    } else {
                        // A reminder that is switched off skips the shutdown check and saves
                        // straight away.
                        if (conflictWithShutdownTime() && statusValue == 1) {
                            showConflictWidthShutdownDialog();
                        } else {
                            saveThisChangeToUpload();
                        }
                    }
                }
            }

        }
    }

    /**
     * 检测当前设置的定时提醒与已有的定时提醒是否重复
     *
     * @return 与哪个定时提醒重复
     */
    private String getCoincidenceTimeString() {
        // Reads this watch's reminders from the local database, not from the server, and passes
        // currentTrId along with them to the helper.
        List<TimedReminder> TimedReminderList = TimedReminderServiceImpl.getInstance(this).getTrFromDb(watchId);
        boolean[] weekArr = HandleWeekUtils.weekToBoolean(week);
        String content = TimedReminderUtil.getSameTrString(this, currentTrId, TimedReminderList,
                weekArr, hours, minutes);
        return content;
    }

    /**
     * 判断定时提醒时间 是不是 与远程关机时间冲突了
     *
     * @return 是否冲突
     */
    private boolean conflictWithShutdownTime() {
        // The check applies only when the account's remote off-time switch is 1. In every other
        // case the method returns false.
        if (accountInfo != null && accountInfo.getOffTimeSwitch() == 1) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                long offTimeLong = formatter.parse(accountInfo.getOffTime()).getTime();
                long onTimeLong = formatter.parse(accountInfo.getOnTime()).getTime();
                // SimpleDateFormat is lenient by default, so "24:00:00" rolls over to the next
                // midnight and lies after every time of the same day.
                long dayEnd = formatter.parse("24:00:00").getTime();
                // The reminder time is built in the same "HH:mm:ss" shape, for example 7:05
                // becomes "07:05:00".
                long trTimeLong = formatter.parse(String.format(Locale.getDefault(), "%02d:%02d", hours, minutes) + ":00").getTime();
                // An off time later than the on time means the window crosses midnight. For
                // example, with off 22:00 and on 07:00, a reminder at 23:30 or 06:00 clashes and
                // one at 12:00 does not.
                if (offTimeLong > onTimeLong) {
                    // 设置的提醒时间在 远程关闭时 区间内
                    if ((trTimeLong >= offTimeLong && trTimeLong <= dayEnd) || trTimeLong <= onTimeLong) {
                        return true;
                    }
                } else {
                    // 设置的提醒时间在 远程关闭时 区间内
                    if (trTimeLong >= offTimeLong && trTimeLong <= onTimeLong) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存当前更改 到 服务器
     */
    private void saveThisChangeToUpload() {
        // The loading dialog is shown first. The working values are then copied into
        // timedReminder, so both the log and the request use the final data.
        DialogUtil.showDialog(mLoadingDialog);
        saveCurrentDataToTr();
        setBellVibrationBigData();
        LogUtil.w(TAG, "最终 tr = " + timedReminder);
        // A non-null id means the reminder came in through the intent and is updated; otherwise a
        // new one is created.
        if (currentTrId != null) {
            updateThisTr();
        } else {
            createNewTr();
        }
    }

    /**
     * 修改这个 tr
     */
    private void updateThisTr() {
        LogUtil.i(TAG, "修改这个 tr:" + timedReminder);
        TRBigDataUtil.updateEvent();
        TimedReminderServiceImpl.getInstance(this).updateOneTrAsync(timedReminder, watchId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "更新tr 成功");
                        TRBigDataUtil.updateSuccessEvent(getApplicationContext(), timedReminder, week);
                        whenNetOperationSuccess(TYPE_UPDATE);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "更新tr 失败");
                        TRBigDataUtil.updateFailEvent();
                        whenNetOperationFail(codeWapper);
                    }
                });
    }

    /**
     * 创建一个 新的 tr
     */
    private void createNewTr() {
        LogUtil.i(TAG, "创建一个 tr !" + timedReminder);
        TimedReminderServiceImpl.getInstance(this).createOneTrAsync(timedReminder, watchId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "创建 成功 , timedReminderId = " + s);
                        TRBigDataUtil.addSuccessEvent(getApplicationContext(), timedReminder, week);
                        whenNetOperationSuccess(TYPE_ADD);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "创建 失败");
                        TRBigDataUtil.addFailEvent();
                        whenNetOperationFail(codeWapper);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            LogUtil.w(TAG, "resultCode != RESULT_OK , return !");
        }
        // Each handler ignores a null data Intent, so returning without a result leaves the
        // working fields unchanged.
        switch (requestCode) {
            case REQUEST_CODE_SETTING_NAME:
                whenBackFromTitlePage(data);
                break;
            case REQUEST_CODE_SETTING_REPEAT:
                whenBackFromRepeatPage(data);
                break;
            case REQUEST_CODE_SETTING_TYPE:
                whenBackFromTypePage(data);
                break;
            default:
                break;
        }
    }

    /**
     * 当 从 设置title的页面 返回
     */
    private void whenBackFromTitlePage(Intent data) {
        if (data != null) {
            themeTitle = data.getStringExtra("newTitleName");
            updateNameText();
            // Passing true lets an edited title switch status on in TYPE_DELETE mode and refresh
            // the save button.
            refreshOtherViewStatus(true);
        }
    }

    /**
     * 当 从 设置重复的页面 返回
     */
    private void whenBackFromRepeatPage(Intent data) {
        if (data != null) {
            boolean[] weekResult = data.getBooleanArrayExtra("weekResult");
            week = HandleWeekUtils.booleanArrayToWeek(weekResult);
            updateRepeatText();
            refreshOtherViewStatus(true);
        }
    }

    /**
     * 当设置提醒方式界面返回
     */
    private void whenBackFromTypePage(Intent data) {
        if (data != null) {
            // A missing extra yields 0.
            remindValue = data.getIntExtra("remindValueResult", 0);
            updateReminderTypeText();
            refreshOtherViewStatus(true);
        }
    }

    /**
     * 把当前数据保存到 tr对象 中。
     */
    private void saveCurrentDataToTr() {
        timedReminder.setHours(hours);
        timedReminder.setMinutes(minutes);
        timedReminder.setWeeks(week);
        timedReminder.setTitle(themeTitle);
        timedReminder.setStatus(statusValue);
        timedReminder.setDisplay(display);
        timedReminder.setWeatherAlarmSwitch(voiceStatusValue);
        timedReminder.setId(currentTrId);
        // remindValue is split back into separate sound and vibration switches through
        // TimedReminderUtil.
        timedReminder.setSoundSwitch(TimedReminderUtil.checkRingSwitchStatus(remindValue));
        timedReminder.setVibrationSwitch(TimedReminderUtil.checkVibrationSwitchStatus(remindValue));

        // Only a new reminder gets the watch id and a color. The color falls back to a fixed hex
        // value when the color extra is null or empty.
        if (openType == TYPE_ADD) {
            timedReminder.setWatchId(watchId);
            if (!TextUtils.isEmpty(color)) {
                timedReminder.setColor(color);
            } else {
                timedReminder.setColor("#ffffff");
            }
        }
    }

    /**
     * 当接口操作成功
     */
    private void whenNetOperationSuccess(int type) {
        // On success the screen always finishes. Only a delete shows a toast.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (type == TYPE_DELETE) {
            ToastUtil.toastNormal(R.string.timed_reminder_setting_delete_success, Toast.LENGTH_SHORT);
        }
        // RESULT_OK tells the caller that the reminder list changed on the server.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 当接口操作失败
     */
    private void whenNetOperationFail(CodeWapper codeWapper) {
        DialogUtil.dismissDialog(mLoadingDialog);
        // Codes 1105 and 1109 get their own conflict and over-limit messages. The over-limit
        // message and the fallback messages append the code between bracket strings.
        if (codeWapper.code == 1105) {
            ToastUtil.toastNormal(getResources().getString(R.string.timed_reminder_set_conflict), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1109) {
            ToastUtil.toastNormal(ResUtil.getString(R.string.timed_reminder_over_max_number)
                    + getResources().getString(R.string.left_bracket) + codeWapper.code
                    + getResources().getString(R.string.right_bracket), Toast.LENGTH_SHORT);
        } else {
            // Connectivity is checked again so that the fallback message can tell a server failure
            // apart from a lost connection.
            if (TimedReminderUtil.isConnectToNet(getApplicationContext())) {
                ToastUtil.toastFail(getResources().getString(R.string.fail_connect_internet)
                        + getResources().getString(R.string.left_bracket) + codeWapper.code
                        + getResources().getString(R.string.right_bracket), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.toastFail(getResources().getString(R.string.phone_no_internet)
                                + getResources().getString(R.string.left_bracket) + codeWapper.code
                                + getResources().getString(R.string.right_bracket),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 设置 响铃与震动 埋点 数据
     */
    private void setBellVibrationBigData() {
        // 响铃与震动 ...
        if (TimedReminderUtil.checkRingSwitchStatus(baseRemindValue)
                != TimedReminderUtil.checkRingSwitchStatus(remindValue)) {
            // Analytics is sent only when the ring part of the reminder type differs from the
            // base. For example, a change that alters only vibration sends nothing here.
            TRBigDataUtil.setBellEvent(
                    TimedReminderUtil.checkRingSwitchStatus(remindValue));
        }
        // Vibration is reported the same way, independently of the ring check above.
        if (TimedReminderUtil.checkVibrationSwitchStatus(baseRemindValue)
                != TimedReminderUtil.checkVibrationSwitchStatus(remindValue)) {
            TRBigDataUtil.serVibrationEvent(
                    TimedReminderUtil.checkVibrationSwitchStatus(remindValue));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned) and finishes without the double-click guard.
        // All other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(conflictDialog);
        DialogUtil.dismissDialog(selectTimeDialog);
        DialogUtil.dismissDialog(fireWareDialog);
    }

    /**
     * 展示 定时提醒 与 关机提醒 冲突
     */
    private void showConflictWidthShutdownDialog() {
        String offTime = "";
        String onTime = "";

        // accountInfo is non-null here, because this dialog is only shown after
        // conflictWithShutdownTime returned true, which requires it. Empty times stay "".
        if (!TextUtils.isEmpty(accountInfo.getOffTime())) {
            // For example, "22:00:00" becomes "22:00".
            offTime = accountInfo.getOffTime().substring(0, 5); // 取 HH:mm 部分
        }
        if (!TextUtils.isEmpty(accountInfo.getOnTime())) {
            onTime = accountInfo.getOnTime().substring(0, 5);
        }

        // The message reads as the first string, then "22:00-07:00", then the second string.
        String content = getResources().getString(R.string.timed_reminder_dialog_close_content1)
                + offTime + "-" + onTime + getResources().getString(R.string.timed_reminder_dialog_close_content2);

        conflictDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(getResources().getString(R.string.timed_reminder_dialog_title),
                        content,
                        3,
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.timed_reminder_dialog_class_sure),
                        new DButtonDialogBean.OnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog, View view) {
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onRightClick(Dialog dialog, View view) {
                                DialogUtil.dismissDialog(dialog);
                                // Confirming saves despite the conflict. Cancel only closes the
                                // dialog and saves nothing.
                                saveThisChangeToUpload();
                            }
                        }
                ), false);
        DialogUtil.showDialog(conflictDialog);
    }

    private void showUpdateFireWareDialog() {
        String content = getResources().getString(R.string.timed_reminder_update_fireware);
        String title = ResUtil.getString(R.string.realtime_hint);
        String cancel = ResUtil.getString(R.string.cancel);
        String updateNow = ResUtil.getString(R.string.real_time_go_update);
        fireWareDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, content, 3, cancel, updateNow, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        // Opens the watch version screen with "isFromMainActivityPop" set to true,
                        // then closes the dialog.
                        Intent intent = new Intent(TimedReminderSettingActivity.this, WatchVersionActivity.class);
                        intent.putExtra("isFromMainActivityPop", true);
                        startActivity(intent);
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(fireWareDialog);
    }
}
