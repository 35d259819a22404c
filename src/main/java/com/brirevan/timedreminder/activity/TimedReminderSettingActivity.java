/*
 * Lets the user create or edit one timed reminder for the current watch, then creates, updates or
 * deletes it through TimedReminderServiceImpl and returns the outcome to the caller. initData
 * fills the working fields (hour, minute, week, themeTitle, status, voiceStatus, reminderType) and
 * their original* snapshots from the intent and the watch account. initView wires the views and
 * draws every row from those fields. Edits arrive from a time dialog, from three child activities
 * via onActivityResult and from two switches; each writes a working field, redraws its row and
 * calls updateSaveState, which compares against the snapshots to drive the status switch and the
 * save button. save runs its checks in order before saveReminder copies the fields into
 * timedReminder and sends it; success ends the page through finishWithResult, failure through
 * showSaveError.
 */
package com.brirevan.timedreminder.activity;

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
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.baby.CommonTitleActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.R;
import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.timedreminder.behavior.TRBigDataUtil;
import com.brirevan.timedreminder.service.impl.TimedReminderServiceImpl;
import com.brirevan.timedreminder.util.TimedReminderUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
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
 * @desc 新建或者修改时间提醒的页面
 */
public class TimedReminderSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "TimedReminderSettingActivity";

    /**
     * Id of the current watch, or null when AccountInfoApi returns no watch; it is passed to all
     * four service calls here and stamped onto new reminders in fillReminder.
     */
    private String watchId;
    /**
     * Read from the "settingOpenType" extra, with 0 when absent. Any value other than 1 or 2
     * behaves like adding but uses the default theme name, and only 2 turns on the change tracking
     * in updateSaveState.
     */
    private int openType;       // 1 - 添加  2 - 修改
    /**
     * Written onto the reminder only when adding; fillReminder uses "#ffffff" instead when this is
     * null or empty.
     */
    private String color;
    /**
     * Null for a new reminder, which makes saveReminder create instead of update; it is also
     * handed to the conflict check and to the delete call.
     */
    private String trId;        // 当前 tr 的 id
    /* 是否显示语音播报开关 */
    private boolean voiceReportEnabled = false;

    /**
     * 初始的时间和标题
     */
    private int originalHour = 7;
    private int originalMinute = 0;
    private int originalWeeks = 31;
    private String originalTitle = "";
    private int originalStatus = 1;
    /**
     * Snapshot of the "weatherAlarmSwitch" extra, -1 when absent; in that case voiceReportEnabled
     * stays false and the voice row is hidden.
     */
    private int originalVoiceStatus = -1;
    /**
     * Set from the reminder's sound and vibration switches when editing, or to 3 together with
     * reminderType for a new one, so a fresh page never counts the type as changed.
     */
    private int originalReminderType;

    /**
     * 当前时间和标题
     */
    private int hour = 7;
    private int minute = 0;
    private int week = 31;
    private String themeTitle = "";
    private int status = 1; // 初始状态为开启
    /**
     * Stays -1 until the user flips the status switch; after that, updateSaveState restores this
     * value rather than originalStatus when the edited content returns to its original values.
     */
    private int lastManualStatus = -1; //记录手动打开关闭的状态
    private int voiceStatus = -1;
    /**
     * One value combining the sound and vibration switches through
     * TimedReminderUtil.getSwitchCombination; fillReminder splits it back with isFlagOneSet and
     * isFlagTwoSet.
     */
    private int reminderType;
    /**
     * From the "display" extra, -1 when absent; only 1 lets the voice report row show, and
     * fillReminder writes it back unchanged.
     */
    private int displayType;

    private TitleBarView titleBarView;
    private LinearLayout subjectLayout;
    private TextView subjectNameView;
    private LinearLayout timeLayout;
    private TextView timeView;
    private LinearLayout repeatLayout;
    private TextView repeatView;
    private SwitchButton statusSwitch;
    private SwitchButton voiceStatusSwitch;
    private RelativeLayout voiceReportLayout;
    private View voiceReportDivider;
    private LinearLayout reminderTypeLayout;
    private View reminderTypeDivider;

    private TextView reminderTypeView;
    private TextView bottomButton;          // 保存按钮

    private LoadingDialog mLoadingDialog;    // 加载提示框
    private Dialog closeConfirmDialog;       // 关闭时间冲突的提示框
    private Dialog timeSelectDialog;         // 时间选择框
    private Dialog firmwareDialog;           // 固件版本过低提示框

    private WatchAccount watchAccount;
    /**
     * Either the reminder parsed from the intent or a new empty one; fillReminder overwrites its
     * fields just before it is sent, so it holds the edited values only once a save starts.
     */
    private TimedReminder timedReminder;     // 当前编辑的 tr 实例

    /**
     * 跳转到主题名称修改页面
     */
    public static final int REQUEST_CODE_SUBJECT = 11;

    /**
     * 跳转到重复设置页面
     */
    public static final int REQUEST_CODE_REPEAT = 13;

    /**
     * 跳转到提醒方式设置页面
     */
    public static final int REQUEST_CODE_REMINDER_TYPE = 14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder_setting_new);
        // initData must run before initView, because initView reads openType to set up the title
        // bar and draws every row from the fields initData sets.
        initData();
        initView();
    }

    private void initData() {
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        // A missing watch leaves watchId null rather than failing at this point.
        watchId = watchAccount == null ? null:watchAccount.getWatchId();
        Intent intent = getIntent();
        openType = intent.getIntExtra("settingOpenType", 0);
        color = intent.getStringExtra("color");
        String themeName = intent.getStringExtra("themeName");
        // The voice setting comes from its own extra, not from the parsed reminder, and both the
        // working and the original value start from it.
        voiceStatus = intent.getIntExtra("weatherAlarmSwitch", -1);
        originalVoiceStatus = voiceStatus;
        displayType = intent.getIntExtra("display", -1);
        // display为1，并且语音开关值为0或1时，要显示语音播报开关
        if (displayType == 1 && (voiceStatus == 0 || voiceStatus == 1)) {
            voiceReportEnabled = true;
        }
        // 如果传过来的tr不为null，就把tr解析出来
        String timedReminderStr = intent.getStringExtra("timedReminder");
        // A null result selects the new-reminder branch below.
        TimedReminder oTimedReminder = TimedReminderUtil.parseTimedReminder(timedReminderStr);

        // 主题
        themeTitle = themeName;
        // The intent's theme name is the starting title for both copies; when a reminder is passed
        // in, its own title replaces both below.
        originalTitle = themeName;
        // 如果不为空，就把当前tr设置为oTimedReminder；如果为空，就新建一个，使用默认值，时间是当前时间
        if (oTimedReminder != null) {
            timedReminder = oTimedReminder;
            /* 初始化所有旧的值 */
            hour = timedReminder.getHours();
            minute = timedReminder.getMinutes();
            week = timedReminder.getWeeks();
            themeTitle = timedReminder.getTitle();
            status = timedReminder.getStatus();
            int soundSwitch;
            int vibrationSwitch;
            // A reminder without its own sound or vibration value falls back to the watch
            // account's message switches, so the combined reminderType and its snapshot reflect
            // what the watch currently uses.
            if (timedReminder.getSoundSwitch() == null) {
                soundSwitch = watchAccount.getMsgSoundSwitch();
            } else {
                soundSwitch = timedReminder.getSoundSwitch();
            }
            if (timedReminder.getVibrationSwitch() == null) {
                vibrationSwitch = watchAccount.getMsgVibrationSwitch();
            } else {
                vibrationSwitch = timedReminder.getVibrationSwitch();
            }
            reminderType = TimedReminderUtil.getSwitchCombination(soundSwitch, vibrationSwitch);
            /* 提醒类型 */
            originalHour = hour;
            originalMinute = minute;
            originalWeeks = week;
            originalTitle = themeTitle;
            originalStatus = status;
            originalReminderType = reminderType;

            trId = timedReminder.getId();
        } else {
            timedReminder = new TimedReminder();

            // A new reminder starts at the current local time. Week, title and status keep their
            // field defaults (31, the intent's theme name, 1), which match their snapshots.
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            /* 提醒类型 */
            originalHour = hour;
            originalMinute = minute;
            originalReminderType = 3;
            reminderType = 3;
        }
    }

    private void initView() {
        // Made cancelable, so the back key can dismiss the waiting dialog while a request is
        // pending.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.timed_reminder_add_voice_committing)), false);
        mLoadingDialog.setCancelable(true);
        titleBarView = (TitleBarView) findViewById(R.id.titlebar_remindsetting_top);
        subjectLayout = (LinearLayout) findViewById(R.id.ll_setting_subject);
        subjectNameView = (TextView) findViewById(R.id.tv_subject_name);
        timeLayout = (LinearLayout) findViewById(R.id.ll_setting_time);
        timeView = (TextView) findViewById(R.id.tv_subject_time);
        repeatLayout = (LinearLayout) findViewById(R.id.ll_setting_repeat);
        repeatView = (TextView) findViewById(R.id.tv_subject_repeat);
        statusSwitch = (SwitchButton) findViewById(R.id.sb_status);
        voiceReportDivider = findViewById(R.id.v_last_divider);
        voiceReportLayout = (RelativeLayout) findViewById(R.id.rl_setting_voice_report);
        voiceStatusSwitch = (SwitchButton) findViewById(R.id.sb_voice_status);
        reminderTypeDivider = findViewById(R.id.view_reminder_type);
        reminderTypeLayout = (LinearLayout) findViewById(R.id.ll_reminder_type);
        reminderTypeView = (TextView) findViewById(R.id.tv_reminder_type);
        bottomButton = (TextView) findViewById(R.id.tv_bottom);

        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        subjectLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        // Both switches get a click listener and a checked-change listener. Their clicks land in
        // the last branch of onClick and only log; the state changes are handled in
        // onCheckedChanged.
        statusSwitch.setOnClickListener(this);
        voiceStatusSwitch.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        reminderTypeLayout.setOnClickListener(this);
        statusSwitch.setOnCheckedChangeListener(this);
        voiceStatusSwitch.setOnCheckedChangeListener(this);
        // Only edit mode (2) starts with the save button disabled. In the other modes
        // updateSaveState returns at once, so the button keeps its layout state.
        if (openType == 1) {
            // 添加提醒时，右侧不显示删除
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_add_setting_title));
        } else if(openType == 2) {
            // 编辑提醒时，右侧显示删除
            titleBarView.setRightTvVisibleOrInvisible(true);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_modify_setting_title));
            // 初始化进来时保存按钮不能点击
            setSaveButtonEnabled(false);
        } else {
            // Any openType other than 1 or 2 replaces the intent's theme name with the default
            // string before the rows are drawn.
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_add_setting_title));
            // 使用默认主题名称
            themeTitle = getResources().getString(R.string.timed_reminder_default_themee);
        }

        // First pass at the reminder type row, based on the watch's feature support; for I2C
        // watches the module switch lookup below may override it later.
        if (FunSupportUtil.isSupportShowReminderType(AccountInfoApi.getCurrentWatch(this))) {
            reminderTypeLayout.setVisibility(View.VISIBLE);
            reminderTypeDivider.setVisibility(View.VISIBLE);
        } else {
            reminderTypeLayout.setVisibility(View.GONE);
            reminderTypeDivider.setVisibility(View.GONE);
        }

        // 根据模块开关决定是否显示提醒方式
        if (FunSupportUtil.isI2C(watchAccount)) {
            // The lookup delivers on the main thread after initView returns, so the row can change
            // after the page is first drawn. A display value of exactly 0 shows the row; null, any
            // other value or an error hides it.
            ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(Integer.valueOf(55), watchAccount, this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleModuleSwitch((ModuleSwitch) o);
                        }

                        public void handleModuleSwitch(ModuleSwitch moduleSwitch) {
                            // onNext reaches BaseSubscriber only through this helper, which
                            // forwards the value itself before applying it.
                            super.onNext(moduleSwitch);
                            LogUtil.i("moduleSwitch for I2C:" + moduleSwitch);
                            if (moduleSwitch != null && moduleSwitch.getDisplay() != null &&
                                    moduleSwitch.getDisplay() == 0) {
                                reminderTypeLayout.setVisibility(View.VISIBLE);
                                reminderTypeDivider.setVisibility(View.VISIBLE);
                            } else {
                                reminderTypeLayout.setVisibility(View.GONE);
                                reminderTypeDivider.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtil.e("getModuleSwitchByModuleFromDBSync error:" + e);
                            reminderTypeLayout.setVisibility(View.GONE);
                            reminderTypeDivider.setVisibility(View.GONE);
                        }
                    });
        }

        // Draws every row from the working fields; each refresh also runs again after the matching
        // edit.
        refreshSubjectName();
        refreshTimeText();
        refreshRepeatText();
        refreshReminderTypeText();
        refreshStatusSwitch();
        refreshVoiceReport();
    }

    /**
     * 刷新时间提醒名称的样式
     */
    private void refreshSubjectName() {
        subjectNameView.setText(themeTitle);
    }

    /**
     * 刷新时间提醒时间的布局
     */
    private void refreshTimeText() {
        // Zero-pads both parts, so hour 7 and minute 5 show as 07:05; isInOffTime builds its alarm
        // time with the same pattern.
        String hourStr = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        timeView.setText(hourStr);
    }

    /**
     * 刷新时间提醒“重复”选项的布局
     */
    private void refreshRepeatText() {
        // week is the integer form produced by DealWeekUtils; the text shown for it comes entirely
        // from TimedReminderUtil.
        repeatView.setText(TimedReminderUtil.getWeekRepeatText(this, week));
    }

    /**
     * 刷新时间提醒提醒方式的布局
     */
    private void refreshReminderTypeText() {
        reminderTypeView.setText(TimedReminderUtil.getTypeText(this, reminderType));
    }

    /**
     * 刷新时间提醒状态的布局
     */
    private void refreshStatusSwitch() {
        // Also called after updateSaveState forces or restores status, so the switch follows the
        // field.
        if (TimedReminderUtil.isSwitchOn(status)) {
            statusSwitch.setCheckedNoAnimAndNoCallBack(true);
        } else {
            statusSwitch.setCheckedNoAnimAndNoCallBack(false);
        }
    }

    private void refreshVoiceReport() {
        LogUtil.d(TAG, "voiceStatusValue = " + voiceStatus);
        // The row needs both the flag worked out in initData and app-level support. When the row
        // is hidden, voiceStatus keeps its intent value and is still written to the reminder.
        if (voiceReportEnabled && AppFunSupportUtil.isSupportTimeRemindWeather()) {
            voiceReportLayout.setVisibility(View.VISIBLE);
            voiceReportDivider.setVisibility(View.VISIBLE);
            if (TimedReminderUtil.isSwitchOn(voiceStatus)) {
                voiceStatusSwitch.setCheckedNoAnimAndNoCallBack(true);
            } else {
                voiceStatusSwitch.setCheckedNoAnimAndNoCallBack(false);
            }
        } else {
            voiceReportLayout.setVisibility(View.GONE);
            voiceReportDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置保存按钮的状态
     */
    private void setSaveButtonEnabled(boolean isBtnEnable) {
        // Disabling only turns off clicks and swaps the background; the view stays visible.
        bottomButton.setClickable(isBtnEnable);
        if(isBtnEnable) {
            bottomButton.setBackgroundResource(R.drawable.bg_save_btn_yellow_press);
        } else {
            bottomButton.setBackgroundResource(R.drawable.bg_save_btn_yellow_unpress);
        }
    }

    /**
     * 判断内容是否发生变化
     */
    private boolean isContentChanged() {
        /* 判断title是否发生变化 */
        if (!originalTitle.equals(themeTitle)) {
            // Covers title, hour, minute, reminder type, voice switch and repeat days, but not
            // status, which updateSaveState handles separately because it is the value it may
            // rewrite. Example: moving an edited reminder from 07:00 to 07:30 returns true at the
            // minute check.
            return true;
        }
        /* 判断设置内容发生变化 */
        if (originalHour != hour) {
            return true;
        }
        if (originalMinute != minute) {
            return true;
        }
        if (originalReminderType != reminderType) {
            return true;
        }
        if (originalVoiceStatus != voiceStatus) {
            return true;
        }
        // Reached only when the first five values match, so the result is false only when all six
        // equal their snapshots.
        return originalWeeks != week;
    }

    /**
     * 更新保存按钮的状态
     * @param isSaveStatus 是否需要重新设置开关状态
     */
    private void updateSaveState(boolean isSaveStatus) {
        // Change tracking only applies when editing; in add mode neither status nor the save
        // button is touched here.
        if (openType != 2) {
            return;
        }

        // Despite the name, this reflects all six values checked in isContentChanged.
        boolean threeChanged = isContentChanged();
        LogUtil.d(TAG, "threeChanged = " + threeChanged);

        /* 是否要修改status值 */
        if(isSaveStatus) {
            // Example: for a reminder stored as off at 07:00, moving the time to 08:00 forces
            // status to 1 and turns the switch on. Moving it back to 07:00 restores
            // lastManualStatus if the user flipped the switch, otherwise the stored 0.
            if(threeChanged) {
                status = 1;
            } else {
                if(lastManualStatus != -1) {
                    status = lastManualStatus;
                } else {
                    status = originalStatus;
                }
            }
            refreshStatusSwitch();
        }
        /* 再次判断是否需要打开保存按钮 */
        boolean anyOneChanged = threeChanged || originalStatus != status || originalVoiceStatus != voiceStatus;
        LogUtil.i(TAG, "anyOneChanged = " + anyOneChanged);
        if (anyOneChanged) {
            setSaveButtonEnabled(true);
        } else {
            setSaveButtonEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.d(TAG, "onClick:" + buttonView.getId());
        int viewId = buttonView.getId();
        // The status switch records the user's choice in lastManualStatus and passes false, so
        // updateSaveState does not overwrite what was just chosen.
        if (viewId == R.id.sb_status) {
            if (buttonView.isChecked()) {
                status = 1;
                lastManualStatus = 1;
            } else {
                status = 0;
                lastManualStatus = 0;
            }
            updateSaveState(false);
        } else if (viewId == R.id.sb_voice_status) {
            if (buttonView.isChecked()) {
                voiceStatus = 1;
            } else {
                voiceStatus = 0;
            }
            // The voice switch counts as a content change, so it passes true and, like the other
            // edits, may force status on.
            updateSaveState(true);
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int viewId = v.getId();
        if (viewId == R.id.tv_titleBarView_left) {
            onBackClick();
        } else if (viewId == R.id.tv_titleBarView_right) {
            confirmDelete();
        } else if (viewId == R.id.ll_setting_subject) {
            openSubjectEdit();
        } else if (viewId == R.id.ll_setting_time) {
            showTimePicker();
        } else if (viewId == R.id.ll_setting_repeat) {
            openRepeatSetting();
        } else if (viewId == R.id.ll_reminder_type) {
            // The type row opens the type page only on watches that support setting it; otherwise
            // a dialog offers a firmware update instead.
            if (FunSupportUtil.isSupportSetReminderType(watchAccount)) {
                openReminderTypeSetting();
            } else {
                showUpdateFirmwareDialog();
            }
        } else if (viewId == R.id.tv_bottom) {
            save();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    /**
     * 标题栏返回
     */
    private void onBackClick() {
        // A true result from isFastClick drops this click; the same guard fronts deleting, the
        // child pages and saving.
        if (TimedReminderUtil.isFastClick((Integer) null)) {
            return;
        }

        back();
    }

    /**
     * 确认删除
     */
    private void confirmDelete() {
        if (TimedReminderUtil.isFastClick((Integer) null)) {
            return;
        }

        // Deleting needs the network; without it only a toast is shown and the page stays open.
        if (!TimedReminderUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.timed_reminder_not_connect_net, Toast.LENGTH_SHORT);
            return;
        }

        deleteReminder();
    }

    /**
     * 删除
     */
    private void deleteReminder() {
        LogUtil.i(TAG, "准备删除" + " 当前 tr , currentTrId = " + trId);
        TRBigDataUtil.logDeleteAction();
        // The loading dialog is closed by finishWithResult on success or by showSaveError on
        // failure, so each callback must keep calling one of them.
        DialogUtil.showDialog(mLoadingDialog);
        TimedReminderServiceImpl.obtain(TimedReminderSettingActivity.this)
                .deleteOneTrAsync(watchId, trId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "删除 成功!");
                        TRBigDataUtil.logDeleteSucceed();
                        // Type 2 tells the caller the reminder was deleted; the string the service
                        // emitted is returned as trId.
                        finishWithResult(2, s);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "删除 失败!");
                        TRBigDataUtil.logDeleteFail();
                        showSaveError(codeWapper);
                    }
                });
    }

    /**
     * 打开主题的编辑页面
     */
    private void openSubjectEdit() {
        if (TimedReminderUtil.isFastClick((Integer) null)) {
            return;
        }

        Intent intent = new Intent(this, CommonTitleActivity.class);
        intent.putExtra("Title", themeTitle);
        // Mode 3 is passed to the shared title editor as is; the new title comes back as
        // "newTitleName" in onSubjectResult.
        intent.putExtra("Mode", 3);
        startActivityForResult(intent, REQUEST_CODE_SUBJECT);
    }

    /**
     * 打开时间选择的对话框
     */
    private void showTimePicker() {
        // Keeps a second picker from stacking on top of one that is already showing.
        if (DialogUtil.isDialogShowing(timeSelectDialog)) {
            return;
        }

        // The picker opens at the current working time, not the original one.
        TimeSelectBean timeSelectBean = new TimeSelectBean(TimedReminderSettingActivity.this,
                hour, minute);
        timeSelectBean.setListener(new TimeSelectBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int hour, int minute) {
                // The callback's parameters shadow the fields, hence the explicit activity
                // qualifier. After they are stored, the row is redrawn and change tracking reruns
                // with the status rewrite.
                TimedReminderSettingActivity.this.hour = hour;
                TimedReminderSettingActivity.this.minute = minute;
                refreshTimeText();
                updateSaveState(true);
                DialogUtil.dismissDialog(dialog);
            }
        });
        timeSelectDialog = DialogUtil.makeTimeSelectDialog(this, timeSelectBean, false);
        DialogUtil.showDialog(timeSelectDialog);
    }

    /**
     * 打开重复设置的页面
     */
    private void openRepeatSetting() {
        if (TimedReminderUtil.isFastClick((Integer) null)) {
            return;
        }

        Intent intent = new Intent(this, TimedRepeatActivity.class);
        // TimedRepeatActivity receives the integer week and answers with a boolean array, which
        // onRepeatResult handles.
        intent.putExtra("week", week);
        startActivityForResult(intent, REQUEST_CODE_REPEAT);
    }

    /**
     * 打开提醒方式设置的页面
     */
    private void openReminderTypeSetting() {
        if (TimedReminderUtil.isFastClick((Integer) null)) {
            return;
        }

        Intent intent = new Intent(this, TimedReminderTypeActivity.class);
        // The chosen value comes back as "remindValueResult" in onReminderTypeResult.
        intent.putExtra("reminderValue", reminderType);
        startActivityForResult(intent, REQUEST_CODE_REMINDER_TYPE);
    }

    /**
     * 保存时间提醒
     */
    private void save() {
        if (TimedReminderUtil.isFastClick((Integer) null)) {
            return;
        }

        if (!TimedReminderUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.timed_reminder_not_connect_net, Toast.LENGTH_SHORT);
            return;
        }

        // A week value of 0 is refused with a toast before any conflict check runs.
        if (week == 0) {
            ToastUtil.toastNormal(R.string.timed_reminder_setting_null, Toast.LENGTH_SHORT);
            return;
        }

        // A non-empty text from checkConflict is shown followed by the time-repeat message, and
        // the save stops.
        String errorInfo = checkConflict();
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtil.toastNormal(errorInfo + getResources().getString(R.string.timed_reminder_time_repeat), Toast.LENGTH_SHORT);
            return;
        }

        // Only an enabled reminder that falls inside the watch's off period asks for confirmation.
        // The dialog's confirm button calls saveReminder directly, so the checks above are not
        // repeated.
        if (isInOffTime() && status == 1) {
            showCloseConflictDialog();
            return;
        }

        saveReminder();
    }

    /**
     * 检查是否冲突
     */
    private String checkConflict() {
        // 取出自身的tr
        List<TimedReminder> myOwner = TimedReminderServiceImpl.obtain(this)
                .getTrFromDb(watchId);
        // 当前设置的周
        boolean[] currentWeeks = DealWeekUtils.weekToBoolean(week);
        // The list comes from getTrFromDb for this watch, read synchronously on the calling
        // thread; the current trId is passed with it and is null for a new reminder.
        return TimedReminderUtil.getConflictWeekText(this, trId, myOwner, currentWeeks, hour, minute);
    }

    /**
     * 判断是否在关闭时间内
     */
    private boolean isInOffTime() {
        // Applies only when the watch's off-time switch equals 1. All times are parsed with the
        // same HH:mm:ss pattern onto the same base date, so their millisecond values compare
        // directly.
        if (watchAccount != null && watchAccount.getOffTimeSwitch() == 1) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                long offTime = format.parse(watchAccount.getOffTime()).getTime();
                long onTime = format.parse(watchAccount.getOnTime()).getTime();
                long dayEnd = format.parse("24:00:00").getTime();

                String alarmTimeString = String.format(Locale.getDefault(), "%02d:%02d", hour, minute) + ":00";
                long alarmTime = format.parse(alarmTimeString).getTime();

                // Off later than on means the period wraps past midnight. Example: with off 22:00
                // and on 07:00, 23:30 matches the first test, 06:00 matches the second, and 12:00
                // matches neither. With off 12:00 and on 14:00, only times from 12:00 to 14:00
                // inclusive match.
                if (offTime > onTime) {
                    if (alarmTime >= offTime && alarmTime <= dayEnd) {
                        return true;
                    }

                    if (alarmTime <= onTime) {
                        return true;
                    }

                } else {
                    if (offTime <= alarmTime && alarmTime <= onTime) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // A parse failure, such as a missing or malformed off or on time, is logged and
                // treated as outside the off period.
                LogUtil.e(e);
            }
        }
        return false;
    }

    /**
     * 保存tr
     */
    private void saveReminder() {
        // fillReminder must run before the branch, because both service calls send timedReminder
        // itself.
        DialogUtil.showDialog(mLoadingDialog);
        fillReminder();

        LogUtil.w(TAG, "最终 tr = " + timedReminder);
        // Create or update is chosen by trId, not by openType.
        if (trId != null) {
            updateReminder();
        } else {
            createReminder();
        }
    }

    /**
     * 修改一个 tr
     */
    private void updateReminder() {
        LogUtil.i(TAG, "修改这个 tr:" + timedReminder);
        TRBigDataUtil.logUpdateAction();
        TimedReminderServiceImpl.obtain(TimedReminderSettingActivity.this)
                .updateOneTrAsync(timedReminder, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "更新tr 成功");
                        TRBigDataUtil.logUpdateSucceed(getApplicationContext(), timedReminder);
                        // Type 3 marks an update, and 1 below marks a creation; each returns the
                        // string the service emitted as trId.
                        finishWithResult(3, s);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "更新tr 失败");
                        TRBigDataUtil.logUpdateFail();
                        showSaveError(codeWapper);
                    }
                });
    }

    /**
     * 创建一个 tr
     */
    private void createReminder() {
        LogUtil.i(TAG, "创建一个 tr !" + timedReminder);
        TRBigDataUtil.logAddAction();
        TimedReminderServiceImpl.obtain(TimedReminderSettingActivity.this)
                .createOneTrAsync(timedReminder, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        LogUtil.d(TAG, "创建 成功 , timedReminderId = " + s);
                        TRBigDataUtil.logAddSucceed(getApplicationContext(), timedReminder);
                        finishWithResult(1, s);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "创建 失败");
                        TRBigDataUtil.logAddFail();
                        showSaveError(codeWapper);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result is only logged; the handlers below still run, and each returns early
        // when data is null.
        if (resultCode != RESULT_OK) {
            LogUtil.w(TAG, "resultCode != RESULT_OK , return !");
        }

        switch (requestCode) {
            case REQUEST_CODE_SUBJECT:
                onSubjectResult(data);
                break;
            case REQUEST_CODE_REPEAT:
                onRepeatResult(data);
                break;
            case REQUEST_CODE_REMINDER_TYPE:
                onReminderTypeResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * 编辑完主题回来后，刷新页面
     */
    private void onSubjectResult(Intent data) {
        if (data != null) {
            // The returned title is taken as is, with no empty check.
            themeTitle = data.getStringExtra("newTitleName");
            refreshSubjectName();
            updateSaveState(true);
        }
    }

    /**
     * 编辑完时间重复回来后，刷新页面
     */
    private void onRepeatResult(Intent data) {
        if (data != null) {
            boolean[] weekResult = data.getBooleanArrayExtra("weekResult");
            // The boolean array from the repeat page is converted back into the integer form used
            // everywhere else.
            week = DealWeekUtils.booleanArrayToWeek(weekResult);
            refreshRepeatText();
            updateSaveState(true);
        }
    }

    /**
     * 编辑完提醒方式回来后，刷新页面
     */
    private void onReminderTypeResult(Intent data) {
        if (data != null) {
            // 0 is used when the extra is missing.
            reminderType = data.getIntExtra("remindValueResult", 0);
            refreshReminderTypeText();
            updateSaveState(true);
        }
    }

    /**
     * 用本地的值填充tr
     */
    private void fillReminder() {
        timedReminder.setHours(hour);
        timedReminder.setMinutes(minute);
        timedReminder.setWeeks(week);
        timedReminder.setTitle(themeTitle);
        timedReminder.setStatus(status);
        timedReminder.setDisplay(displayType);
        timedReminder.setWeatherAlarmSwitch(voiceStatus);
        // trId is null for a new reminder, so the id set here is null as well.
        timedReminder.setId(trId);
        /* 新增提醒方式 */
        timedReminder.setSoundSwitch(TimedReminderUtil.isFlagOneSet(reminderType));
        timedReminder.setVibrationSwitch(TimedReminderUtil.isFlagTwoSet(reminderType));

        // watchId and color are written only when adding; an edited reminder keeps the values from
        // its parsed original.
        if (openType == 1) {
            timedReminder.setWatchId(watchId);
            if (!TextUtils.isEmpty(color)) {
                timedReminder.setColor(color);
            } else {
                timedReminder.setColor("#ffffff");
            }
        }
    }

    /**
     * Shared success path: it closes the loading dialog, returns RESULT_OK with the action type (1
     * create, 2 delete, 3 update) and the service's string as trId, then closes the page.
     */
    private void finishWithResult(int typeAction, String timedReminderId) {
        DialogUtil.dismissDialog(mLoadingDialog);

        Intent sendIntent = new Intent();
        sendIntent.putExtra("trId", timedReminderId);
        sendIntent.putExtra("type", typeAction);
        setResult(RESULT_OK, sendIntent);
        finish();
    }

    /**
     * 保存出错时的处理
     */
    private void showSaveError(CodeWapper codeWapper) {
        DialogUtil.dismissDialog(mLoadingDialog);
        // 1105 and 1109 get their own messages. Any other code is shown between the left and right
        // bracket strings, after a message chosen by whether the phone is online when the error
        // arrives; for example, code 500 while offline gives the no-internet text followed by 500
        // in brackets.
        if (codeWapper.code == 1105) {
            ToastUtil.toastNormal(getResources().getString(R.string.timed_reminder_set_conflict), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1109) {
            ToastUtil.toastNormal(
                    getResources().getString(R.string.timed_reminder_over_max_number)
                            + getResources().getString(R.string.left_bracket)
                            + codeWapper.code
                            + getResources().getString(R.string.right_bracket),
                    Toast.LENGTH_SHORT);
        } else {
            if (TimedReminderUtil.isConnectToNet(getApplicationContext())) {
                ToastUtil.toastFail(getResources().getString(R.string.fail_connect_internet)
                        + getResources().getString(R.string.left_bracket)
                        + codeWapper.code
                        + getResources().getString(R.string.right_bracket), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.toastFail(getResources().getString(R.string.phone_no_internet)
                        + getResources().getString(R.string.left_bracket)
                        + codeWapper.code
                        + getResources().getString(R.string.right_bracket), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title bar's back button, but without the
        // fast-click guard, and the event is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
        finish();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses each of the four dialogs this page may have created.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(closeConfirmDialog);
        DialogUtil.dismissDialog(timeSelectDialog);
        DialogUtil.dismissDialog(firmwareDialog);
    }

    /**
     * 展示关闭时间时弹出的提示
     */
    private void showCloseConflictDialog() {
        String startTime = "";
        String endTime = "";

        if (!TextUtils.isEmpty(watchAccount.getOffTime())) {
            // Keeps the first five characters, so "22:00:00" becomes "22:00"; an empty or null
            // time leaves that end of the range blank.
            startTime = watchAccount.getOffTime().substring(0, 5);
        }

        if (!TextUtils.isEmpty(watchAccount.getOnTime())) {
            endTime = watchAccount.getOnTime().substring(0, 5);
        }

        String doubleBtnConfirmContent = getResources().getString(R.string.timed_reminder_dialog_close_content1) + startTime + "-" + endTime + getResources().getString(R.string.timed_reminder_dialog_close_content2);
        DoubleBtnConfirmBean doubleBtnConfirmbean = new DoubleBtnConfirmBean(getResources().getString(R.string.timed_reminder_dialog_title),
                doubleBtnConfirmContent, getResources().getString(R.string.cancel),
                getResources().getString(R.string.timed_reminder_dialog_class_sure));
        doubleBtnConfirmbean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Confirming saves the reminder still enabled inside the off period; cancelling
                // only closes the dialog.
                saveReminder();
            }
        });
        closeConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(TimedReminderSettingActivity.this, doubleBtnConfirmbean, false);
        DialogUtil.showDialog(closeConfirmDialog);
    }

    /**
     * 展示固件版本过低提示框
     */
    private void showUpdateFirmwareDialog() {
        String doubleBtnConfirmContent = getResources().getString(R.string.timed_reminder_update_fireware);
        DoubleBtnConfirmBean doubleBtnConfirmbean = new DoubleBtnConfirmBean(getResources().getString(R.string.reminder),
                doubleBtnConfirmContent, getResources().getString(R.string.cancel),
                getResources().getString(R.string.go_to_update));
        doubleBtnConfirmbean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // Opens the watch version page, passing the true flag through as is.
                WatchVersionApi.startWatchVersionActivity(TimedReminderSettingActivity.this, true);
                DialogUtil.dismissDialog(dialog);
            }
        });
        firmwareDialog = DialogUtil.makeDoubleBtnConfirmDialog(TimedReminderSettingActivity.this, doubleBtnConfirmbean, false);
        DialogUtil.showDialog(firmwareDialog);
    }
}
