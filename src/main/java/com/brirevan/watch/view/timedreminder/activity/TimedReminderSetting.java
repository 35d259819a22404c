/*
 * Lets the user create, edit or delete one timed reminder for the current watch. onCreate binds
 * the views, initListeners wires the wheels, switches and day buttons, and initData loads intent
 * extras and the reminder JSON into two sets of fields: base values and current values. Each edit
 * updates a current field and calls updateSaveButtonView, which outside add mode compares current
 * with base to enable or dim the save text, and switches the reminder off after some edits. Saving
 * passes onSaveClicked's checks for empty days, clashing reminders and the watch's off-time
 * window. fillReminder then copies the fields into mTimedReminder and an update or create request
 * runs. Delete and save both end in sendFinish, which sets the result and closes the page.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.timedreminder.TimedReminderService;
import com.brirevan.watch.service.timedreminder.TimedReminderVoiceService;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderVoiceServiceImpl;
import com.brirevan.watch.third.behavior.timedreminder.TRBigDataUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dialogbox.WarningDialog;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.download.DownloadVoiceCallback;
import com.brirevan.watch.view.timedreminder.download.DownloadVoiceThread;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.widget.SwitchButton;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.watch.view.widget.wheel.WheelStyle;
import com.brirevan.watch.view.widget.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置闹钟页面
 */
public class TimedReminderSetting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 主题最大字符长度
     */
    private static final int MAX_THEME_LENGTH = 8 ;
    /**
     * Handles the create, update and delete requests, and gives isWeekRepeat the locally stored
     * reminders of this watch.
     */
    private TimedReminderService mReminderService;
    /**
     * Gives local voice lookups for the label and default choice, and the sync call that
     * loadAlarmVoices subscribes to.
     */
    private TimedReminderVoiceService mVoiceService;
    /**
     * Parsed from the intent, or new when none is passed. fillReminder writes the screen state
     * into it just before each request.
     */
    private TimedReminder mTimedReminder;
    /**
     * Source of the off-time window read by showDialog and isInOffTime, and of the school period
     * read by isInSchoolMute.
     */
    private WatchAccount account_t;  //手表账号，用于读取关机时段
    private List<AlarmVoice> mVoiceList = new ArrayList<>(); //存放闹钟声音列表
    private DialogBuilder ldb;
    private StateManager stateManager;
    private String watchId;
    /**
     * The theme row opens its dialog only when this is non-empty. The dialog seeds its text from
     * it, and a confirmed entry replaces it.
     */
    private String themePosition;  //主题名字
    private String alarmId;
    /**
     * Read from the "openType" extra, default 0. Value 2 shows the modify title and the delete
     * text and starts with save dimmed. Value 1 shows the add title and skips the save
     * comparisons. Other values show the add title with the default theme.
     */
    private int mOpenType;
    /**
     * Colour name from the intent. It is used only in add mode, by changeClockTheme and
     * fillReminder.
     */
    private String color;
    private int hour = 7;  //选中的时
    private int minute = 0;  //选中的分
    /**
     * Voice id that will be saved. It starts from the extra, the reminder, or the first local
     * voice, and the voice list result changes it.
     */
    private String alarmVoiceId;
    /**
     * Last voice picked on this page. It is sent back to the voice list so that list reopens on
     * it.
     */
    private String temporaryAlarmVoiceId;
    /**
     * Voice id that alarmVoiceId is compared with to decide whether the voice changed. An empty
     * value on either side counts as a change.
     */
    private String baseAlarmVoiceId;
    private String alarmOptionsTitle = "";  //闹钟主题
    /**
     * Title snapshot taken at load and compared with alarmOptionsTitle. It stays "" for a new
     * reminder in mode 0.
     */
    private String baseAlarmOptionsTitle = "";
    private String voiceTitle; //闹钟声音名
    /**
     * Set by the pre-draw listener so the day buttons are sized only once.
     */
    private boolean repeatLayoutAdjusted = false;  //重复天数按钮布局是否已调整
    private AlertDialog dialog;
    /**
     * Seven day flags, index 0 to 6, matching weekBtns. refreshRepeatWeek rebuilds it from weeks,
     * and dayClicked toggles one flag and re-encodes weeks.
     */
    private boolean[] repeatTabItem; //重复天数集合
    /**
     * Day set encoded by HandleWeekUtils. A value of 0 means no day selected, which onSaveClicked
     * refuses to save.
     */
    private int weeks = 31;  //重复天数
    private int baseWeeks = 31;
    /**
     * Set to 0 when the reminder switch is checked and 1 when it is unchecked.
     */
    private int status = 1;  //闹钟开关状态
    private int baseStatus = 1;
    /**
     * Stays -1 until a value is loaded or the switch changes. Afterwards it is 0 when checked and
     * 1 when unchecked, the same mapping as status.
     */
    private int weatherStatus = -1;  //天气语音播报开关状态
    private int baseWeatherStatus = 1;
    /**
     * Set to -1 when the caller sends no value, which hides the weather row and makes fillReminder
     * send -1.
     */
    private int weatherAlarmSwitch;  //传入的天气语音播报开关
    private boolean hasWeatherReport;  //是否显示天气语音播报
    private Dialog themeDialog;
    /**
     * Colour index from the "position" extra, default 1. In edit mode it is copied into
     * colorPosition.
     */
    private int position;
    /**
     * Taken modulo 5 to pick one of five round day backgrounds in refreshWeekColor.
     */
    private int colorPosition = 0;
    /**
     * Kept so a second showWarningDialog call while the dialog is open does nothing.
     */
    WarningDialog warningDialog;

    @Bind(R.id.rl_setting_theme)
    RelativeLayout rl_theme;

    @Bind(R.id.rl_setting_voice)
    RelativeLayout rl_voice;

    @Bind(R.id.txt_tr_save)
    TextView txt_save;

    @Bind(R.id.setting_theme)
    TextView setting_theme;

    @Bind(R.id.txt_voice)
    TextView txt_voice;

    @Bind(R.id.setting_week_1)
    TextView weekBtn1;

    @Bind(R.id.setting_week_2)
    TextView weekBtn2;

    @Bind(R.id.setting_week_3)
    TextView weekBtn3;

    @Bind(R.id.setting_week_4)
    TextView weekBtn4;

    @Bind(R.id.setting_week_5)
    TextView weekBtn5;

    @Bind(R.id.setting_week_6)
    TextView weekBtn6;

    @Bind(R.id.setting_week_7)
    TextView weekBtn7;

    @Bind(R.id.ll_setting_layout)
    LinearLayout repeatLayout;

    @Bind(R.id.time_wheel_hours)
    WheelView wheelHours;

    @Bind(R.id.time_wheel_minutes)
    WheelView wheelMinutes;

    @Bind(R.id.switch_status)
    SwitchButton statusSwitch;  //开关

    @Bind(R.id.divider_3)
    RelativeLayout layoutDivider;

    @Bind(R.id.rl_setting_voice_report)
    RelativeLayout layoutSettingVoiceReport;

    @Bind(R.id.switch_voice_status)
    SwitchButton voiceStatusSwitch;

    @Bind(R.id.titleBar_remindSetting_top)
    TitleBarView titleBarView;
    /**
     * Voice name shown on the voice row. It is set from the local voice lookup or from the voice
     * list result.
     */
    private String currentVoiceTitle;
    /**
     * Filled in initListeners. It must be filled before any call to refreshWeekColor or
     * changeClockTheme indexes it.
     */
    private TextView[] weekBtns = new TextView[7];  //重复天数按钮
    /**
     * Hour and minute snapshot for change detection. They are replaced at load by the reminder's
     * time, or by the current time for a new reminder.
     */
    private int baseHours = 7;
    private int baseMinutes;

    /**
     * Cursor position restored together with themeBackup when a theme edit is rejected.
     */
    private int themeBtnSelection = 0;  //主题输入框光标位置

    /**
     * 关机时间段弹窗
     */
    private void showDialog() {
        // A new dialog is built only when none exists or the previous one is closed, so a repeated
        // call while it is open does nothing.
        if (dialog == null || !dialog.isShowing()) {
            Context context = this;
            dialog = new AlertDialog.Builder(context).create();
            View dialogView = View.inflate(context, R.layout.timed_reminder_dialog, null);
            dialog.setView(dialogView);
            dialog.show();
            TextView titleView = (TextView) dialogView.findViewById(R.id.timedreminder_text_title);
            TextView contentView = (TextView) dialogView.findViewById(R.id.timedreminder_dialog_content);
            titleView.setText(getResources().getString(R.string.tip));
            String offTime="";
            String onTime="";
            // Off and on times are cut to their first five characters, so "22:00:00" becomes
            // "22:00". An empty value puts an empty string into the message.
            if(!TextUtils.isEmpty(account_t.getOffTime())){
                offTime = account_t.getOffTime().substring(0,5);
            }
            if(!TextUtils.isEmpty(account_t.getOnTime())){
                onTime = account_t.getOnTime().substring(0,5);
            }
            contentView.setText(getResources().getString(R.string.timed_reminder_dialog_close_content1) + offTime +
                    "-" + onTime   + getResources().getString(R.string.timed_reminder_dialog_close_content2));
            Button btnCancel = (Button) dialogView.findViewById(R.id.timedreminder_dialog_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });
            Button btnSure = (Button) dialogView.findViewById(R.id.timedreminder_dialog_sure);
            btnSure.setText(getResources().getString(R.string.know));
            // Confirming dismisses the dialog and then saves. Cancelling only dismisses, so the
            // reminder is not sent.
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        saveReminder();
                    }
                }
            });
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {

        // The watch id and the account both come from StateManager. They scope every local lookup
        // and server call below.
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        stateManager = StateManager.getStateManager();
        account_t = stateManager.getCurrentWatch(this);
        mVoiceService = TimedReminderVoiceServiceImpl.getInstance(getApplicationContext());
        mReminderService = TimedReminderServiceImpl.getInstance(getApplicationContext());
        // Temporary pattern. refreshRepeatWeek further down replaces it with the flags decoded
        // from weeks.
        repeatTabItem = new boolean[]{true, true, true, true, true, false, false};
        mOpenType = getIntent().getIntExtra("openType", 0);
        color = getIntent().getStringExtra("color");

        LogUtil.debug("test", "color---->>" + color);
        position = getIntent().getIntExtra("position", 1);
        themePosition = getIntent().getStringExtra("themePosition");
        // A missing extra gives -1, which initWeatherVoiceReportSwitch treats as no weather
        // report.
        weatherAlarmSwitch = getIntent().getIntExtra("weatherAlarmSwitch", -1);

        // Runs after mOpenType is read because it depends on it. In edit mode the save text starts
        // dimmed and unclickable.
        initSaveButton();

        String reminderContentJson = getIntent().getStringExtra("timedReminder");
        // A passed voice id is only a starting value. A reminder with its own voice id, or
        // selectDefaultVoice, overwrites alarmVoiceId below.
        String clockVoiceTheme = getIntent().getStringExtra("voiceItemId");
        if (clockVoiceTheme != null && !clockVoiceTheme.isEmpty()) {
            alarmVoiceId = clockVoiceTheme;
        }
        if (reminderContentJson != null) {
            mTimedReminder = TimedReminderUtil.parseJsonToTr(reminderContentJson);
            LogUtil.debug("this is 111-->>" + mTimedReminder);
        }
        // For an existing reminder, each value goes into both the base and the current field, so
        // change detection starts with nothing changed. An exception partway through leaves the
        // remaining fields at their defaults.
        if (mTimedReminder != null) {
            try {
                alarmId = mTimedReminder.getId();
                if (!TextUtils.isEmpty(mTimedReminder.getAlarmVoiceId())) {
                    baseAlarmVoiceId = alarmVoiceId = mTimedReminder.getAlarmVoiceId();
                } else {
                    selectDefaultVoice();
                }
                baseAlarmOptionsTitle = alarmOptionsTitle = mTimedReminder.getTitle();
                LogUtil.debug("this is baseThemeTitle-->>" + mTimedReminder.getTitle());
                baseHours = hour = mTimedReminder.getHours();
                baseMinutes = minute = mTimedReminder.getMinutes();
                baseWeeks = weeks = mTimedReminder.getWeeks();
                baseStatus = status = mTimedReminder.getStatus();
                // Copied only when present; otherwise weatherStatus stays -1 and the weather
                // switch is left alone by refreshVoiceSwitchButton.
                if (mTimedReminder.getWeatherAlarmSwitch() != null) {
                    baseWeatherStatus = weatherStatus = mTimedReminder.getWeatherAlarmSwitch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A new reminder starts at the current time. Opened at 14:37, the wheels show 14 and
            // 37, and base equals current.
            mTimedReminder = new TimedReminder();
            selectDefaultVoice();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            baseHours = hour = calendar.get(Calendar.HOUR_OF_DAY);
            baseMinutes = minute = calendar.get(Calendar.MINUTE);
        }
        // Hour and minute are used directly as wheel item indices. fillReminder reads them back
        // the same way.
        wheelHours.setCurrentItem(hour);
        wheelMinutes.setCurrentItem(minute);
        // Decodes weeks into day flags and colours the buttons. This must come after the extras
        // are read, because refreshWeekColor depends on mOpenType, color and position.
        refreshRepeatWeek();
        refreshStatusSwitchButton();
        refreshVoiceSwitchButton();
        if (!TextUtils.isEmpty(currentVoiceTitle)) {
            txt_voice.setText(currentVoiceTitle);
        }

        // Mode 1 takes the title from themePosition and makes it the base too. Mode 2 shows the
        // loaded title. Any other mode shows the default theme string while the base keeps its
        // loaded value.
        if (mOpenType == 1) {
            alarmOptionsTitle = themePosition;
            baseAlarmOptionsTitle = themePosition;
            setting_theme.setText(themePosition);
        } else if (mOpenType == 2) {
            setting_theme.setText(alarmOptionsTitle);
            LogUtil.debug("this is themeTitle-->>" + alarmOptionsTitle);
        } else {
            alarmOptionsTitle = getResources().getString(R.string.timed_reminder_default_themee);
            setting_theme.setText(alarmOptionsTitle);
        }
        // Only mode 2 shows the right title text, which onClick handles as delete.
        if (mOpenType == 1) {
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_add_setting_title));
        } else if (mOpenType == 2) {
            titleBarView.setRightTvVisibleOrInvisible(true);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_modify_setting_title));
        } else {
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setTitleBarViewTitle(getString(R.string.timed_reminder_add_setting_title));
        }
        //天气语音播报
        initWeatherVoiceReportSwitch();
        // Runs last and finishes asynchronously. When the sync returns, the voice label is
        // refreshed and each voice is downloaded.
        loadAlarmVoices();
    }


    /**
     * Only mode 2 gets a starting dimmed state here. In mode 1 updateSaveButtonView never changes
     * the save text.
     */
    private void initSaveButton() {
        if (mOpenType == 2) {
            txt_save.setTextColor(Color.parseColor("#555555"));
            txt_save.setClickable(false);
        }

    }

    /**
     * 根据type判断设置是否有变化
     * 修改保存按钮的状态和颜色
     *
     * @param type
     * @return
     */
    private boolean updateSaveButtonView(int type) {
        boolean isChange = false;

        // In add mode, or while mTimedReminder is null, nothing is compared, the save text is left
        // as it is, and false is returned.
        if (mTimedReminder != null && mOpenType != 1) {
            // Type 1 runs after edits to the time, days, title, voice or weather. Every difference
            // except voice id and status also calls disableStatus, which turns the reminder switch
            // off. Example: base 07:00 and the hour wheel moved to 8; 8 != 7, so status becomes 1
            // and save is highlighted.
            if (type == 1) {
                if (baseWeeks != weeks) {
                    disableStatus();
                    isChange = true;
                } else {
                    isChange = false;
                }
                if (baseHours != hour) {
                    disableStatus();
                    isChange = true;
                }
                if (baseMinutes != minute) {
                    disableStatus();
                    isChange = true;
                }

                if (baseAlarmOptionsTitle != null && alarmOptionsTitle != null) {
                    if (!baseAlarmOptionsTitle.equals(alarmOptionsTitle)) {
                        disableStatus();
                        isChange = true;
                    }
                }
                // If either voice id is empty, the case counts as changed and the switch is turned
                // off, even when every other value matches.
                if (!TextUtils.isEmpty(baseAlarmVoiceId) && !TextUtils.isEmpty(alarmVoiceId)) {
                    if (!baseAlarmVoiceId.equals(alarmVoiceId)) {
                        isChange = true;
                    }
                } else {
                    disableStatus();
                    isChange = true;

                }
                if (baseWeatherStatus != weatherStatus) {
                    disableStatus();
                    isChange = true;
                }
                // A status difference alone enables save without calling disableStatus, so turning
                // the switch on is not undone here.
                if (baseStatus != status) {
                    isChange = true;
                }
            } else if (type == 2) {
                // Type 2 is called from onCheckedChanged. It uses hasAction for the other fields
                // and does not call disableStatus.
                if (baseWeatherStatus != weatherStatus || baseStatus != status || hasAction()) {
                    isChange = true;
                } else {
                    isChange = false;
                }
            }

            // Highlighted colour and clickable when something differs; dimmed colour and not
            // clickable otherwise.
            if (isChange) {
                txt_save.setTextColor(Color.parseColor("#ff6000"));
                txt_save.setClickable(true);
            } else {
                txt_save.setTextColor(Color.parseColor("#555555"));
                txt_save.setClickable(false);
            }
        }
        return isChange;
    }

    /**
     * 返回
     */
    private void back() {
        // Closes without calling setResult, so the caller gets the default cancelled result rather
        // than the RESULT_OK set by sendFinish.
        finish();

    }

    /**
     * 默认选择主题声音
     */
    private void selectDefaultVoice() {
        //加载下载好的闹钟列表
        mVoiceList = mVoiceService.getAlarmVoices(watchId);
        // When no voices are stored locally, the ids keep their earlier values. If those are
        // empty, updateSaveButtonView counts the voice as changed.
        if (mVoiceList != null && mVoiceList.size() > 0) {
            baseAlarmVoiceId = alarmVoiceId = mVoiceList.get(0).getId();//默认取第0个声音id
        }
    }

    /**
     * 提交完成
     */
    private void sendFinish(int type) {
        // Closes the progress dialog first. Only a delete (type 2) shows a toast; modify (0) and
        // add (1) close without a message.
        ldb.dismiss();
        switch (type) {
            case 0:    //修改
                break;

            case 1:  //添加
                break;

            case 2:    //删除
                ToastUtil.showToast(getResources().getString(R.string.timed_reminder_setting_delete_success));
                break;
            default:
                break;
        }
        Intent resultIntent = new Intent();
        // -1 is RESULT_OK, so the activity that started this page is told the request succeeded.
        setResult(-1, resultIntent);
        finish();
    }

    /**
     * 刷新声音名字
     */
    private void refreshVoiceName() {
        // Looks up the selected voice in the locally stored list. When it is not found, the
        // default voice label is shown and voiceTitle keeps its old value.
        AlarmVoice voice = mVoiceService.getAlarmVoice(watchId, alarmVoiceId);
        if (voice != null) {
            voiceTitle = currentVoiceTitle = voice.getTitle();
            txt_voice.setText(currentVoiceTitle);
        } else {
            txt_voice.setText(getResources().getString(R.string.timed_reminder_defaultvoice));
        }
    }

    /**
     * 初始化事件监听器
     */
    private void initListeners() {
        // The progress dialog is created here, before initData. The save and delete requests,
        // sendFinish and onDestroy all use it.
        ldb = new DialogBuilder(this);
        ldb.setTipText("正在提交数据...");
        ldb.setCancelable(true);
        // The activity itself handles these clicks and switch changes. onClick and
        // onCheckedChanged dispatch on the view id.
        titleBarView.setLeftOnClickListener(this);
        //保存点击
        txt_save.setOnClickListener(this); //保存
        rl_theme.setOnClickListener(this); //主题
        rl_voice.setOnClickListener(this); //声音
        titleBarView.setRightOnClickListener(this); //删除
        statusSwitch.setOnClickListener(this); //闹钟状态
        statusSwitch.setOnCheckedChangeListener(this);
        voiceStatusSwitch.setOnClickListener(this); //天气语音播报
        voiceStatusSwitch.setOnCheckedChangeListener(this);//天气语音播报状态

        wheelHours.setWheelStyle(WheelStyle.HOUR); //小时滚轮
        wheelMinutes.setWheelStyle(WheelStyle.MINUTE);//分钟滚轮

        // Each wheel selection stores the item index and re-checks the save state, which may turn
        // the reminder switch off.
        wheelHours.setOnSelectListener(new WheelView.onSelectListener() {

            @Override
            public void onSelect(int position, String value) {
                hour = wheelHours.getCurrentItem();
                LogUtil.debug("this is hours-->>" + hour);
                updateSaveButtonView(1);
            }
        });
        wheelMinutes.setOnSelectListener(new WheelView.onSelectListener() {

            @Override
            public void onSelect(int position, String value) {
                minute = wheelMinutes.getCurrentItem();
                LogUtil.debug("this is minutes-->>" + minute);
                updateSaveButtonView(1);
            }
        });

        // The index order must match repeatTabItem and the dayClicked indices 0 to 6.
        weekBtns[0] = weekBtn1;
        weekBtns[1] = weekBtn2;
        weekBtns[2] = weekBtn3;
        weekBtns[3] = weekBtn4;
        weekBtns[4] = weekBtn5;
        weekBtns[5] = weekBtn6;
        weekBtns[6] = weekBtn7;

        //设置重复天数每个按钮宽度
        final int childWidth = (int) (40 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        //为重复天数layout添加监听方法
        repeatLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreDraw() {
                if (!repeatLayoutAdjusted) {
                    repeatLayoutAdjusted = true;
                    int totalMargin = 7 * childWidth;

                    // Spreads the leftover width as an equal left margin on each button. With a
                    // 1080 px layout and 120 px buttons: (1080 - 840) / 7 = 34 px.
                    int margin = (repeatLayout.getMeasuredWidth() - totalMargin) / 7;
                    // One params object, taken from weekBtn1, is given to all seven buttons, so
                    // they all get the same size and margin.
                    LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) weekBtn1.getLayoutParams();
                    params.height = childWidth;
                    params.width = childWidth;
                    params.leftMargin = margin;

                    weekBtn1.setLayoutParams(params);
                    weekBtn2.setLayoutParams(params);
                    weekBtn3.setLayoutParams(params);
                    weekBtn4.setLayoutParams(params);
                    weekBtn5.setLayoutParams(params);
                    weekBtn6.setLayoutParams(params);
                    weekBtn7.setLayoutParams(params);
                }
                return true;
            }
        });
        //为重复天数按钮添加监听方法
        weekBtn1.setOnClickListener(this);
        weekBtn2.setOnClickListener(this);
        weekBtn3.setOnClickListener(this);
        weekBtn4.setOnClickListener(this);
        weekBtn5.setOnClickListener(this);
        weekBtn6.setOnClickListener(this);
        weekBtn7.setOnClickListener(this);

        // repeatTabItem is still null here because initData has not run yet, so the guarded loop
        // is skipped and only the save check is left out too.
        refreshWeekColor();
    }

    /**
     * 天气语音播报初始化
     */
    private void initWeatherVoiceReportSwitch() {
        // The weather row is shown only when the caller passed a value. Inside, the -1 test always
        // passes, so only the value 1 leaves the switch unchecked and sets both weather fields to
        // 1 so they compare equal. Any other value, such as 0, checks the switch.
        if (weatherAlarmSwitch != -1) {
            hasWeatherReport = true;
            layoutSettingVoiceReport.setVisibility(View.VISIBLE);
            layoutDivider.setVisibility(View.VISIBLE);
            if (weatherAlarmSwitch != 1 && weatherAlarmSwitch != -1) {
                //开启
                voiceStatusSwitch.setChecked(true);
            } else {
                //不开启
                voiceStatusSwitch.setChecked(false);
                weatherStatus = 1;
                baseWeatherStatus = 1;
            }
        } else {
            // With hasWeatherReport false, fillReminder sends -1 whatever weatherStatus holds.
            hasWeatherReport = false;
            layoutSettingVoiceReport.setVisibility(View.GONE);
            layoutDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 加载所有闹钟声音列表
     */
    private void loadAlarmVoices() {
        // Results are delivered on the main thread because the handler updates the voice label.
        mVoiceService.syncAlarmVoices(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleAlarmVoices((List<AlarmVoice>) o);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
            }

            // Replaces mVoiceList with the synced list and refreshes the label. It then fills
            // missing fields in each voice before downloading it.
            public void handleAlarmVoices(List<AlarmVoice> voices) {
                super.onNext(voices);
                mVoiceList = voices;
                refreshVoiceName();

                for (int i = 0; i < mVoiceList.size(); i++) {
                    // A missing or literal "null" create time becomes the current time in
                    // milliseconds as a string. A missing or "null" watch id becomes this page's
                    // watch id.
                    if (mVoiceList.get(i).getCreatetime() == null || mVoiceList.get(i).getCreatetime().equals("null")) {
                        mVoiceList.get(i).setCreatetime(Long.toString(System.currentTimeMillis()));
                    }
                    if (TextUtils.isEmpty(mVoiceList.get(i).getWatchId()) || mVoiceList.get(i).getWatchId().equals("null")) {
                        mVoiceList.get(i).setWatchId(TimedReminderSetting.this.watchId);
                    }

                    downloadVoice(mVoiceList.get(i));
                }
            }
        });
    }

    /**
     * 下载闹钟声音
     *
     * @param onlineVoice
     */
    private void downloadVoice(AlarmVoice onlineVoice) {
        // Both callbacks are empty, so this page takes no action on the outcome of a download.
        DownloadVoiceThread t = new DownloadVoiceThread(this, onlineVoice, new DownloadVoiceCallback() {

            @Override
            public void onSuccess(AlarmVoice voice, int type) {
            }

            @Override
            public void onFailure(AlarmVoice voice, int type) {
            }
        }, 1);
        t.run();
    }


    /**
     * 刷新闹钟开关状态
     */
    private void refreshStatusSwitchButton() {
        // Status 1 shows unchecked and any other value checked, matching onCheckedChanged, which
        // sets 0 when checked and 1 when not.
        if (status == 1) {
            statusSwitch.setChecked(false); //关闭动作
        } else {
            statusSwitch.setChecked(true);
        }
    }

    /**
     * 天气播报开关
     */
    private void refreshVoiceSwitchButton() {
        // A value of -1 leaves the weather switch as it is. 1 unchecks it, and any other value
        // checks it.
        if (weatherStatus != -1) {
            if (weatherStatus == 1) {
                voiceStatusSwitch.setChecked(false); //关闭动作
            } else {
                voiceStatusSwitch.setChecked(true); //开启
            }
        }
    }

    /**
     * 刷新重复天数
     */
    private void refreshRepeatWeek() {
        // A weeks value of 0 shows a toast on every refresh, including at load, but does not stop
        // editing. onSaveClicked is where saving is refused.
        repeatTabItem = HandleWeekUtils.weekToBoolean(weeks);
        if (weeks == 0) {
            //如果重复天数都没选择,不可保存
            ToastUtil.showToast(getResources().getString(R.string.timed_reminder_setting_null));
        }
        refreshWeekColor();
    }

    /**
     * 刷新日子颜色
     */
    private void refreshWeekColor() {
        // In add mode changeClockTheme paints from the color extra; in edit mode position chooses
        // the colour. The loop below then repaints selected days by colorPosition % 5, which stays
        // 0 in add mode. Position 7 gives 7 % 5 = 2, the purple drawable.
        if (mOpenType == 1) {
            changeClockTheme();
        }
        if (mOpenType == 2) {
            colorPosition = position;
        }

        // The null and length check keeps the loop from running before initData has set
        // repeatTabItem.
        if (repeatTabItem != null && repeatTabItem.length >= 7) {
            for (int i = 0; i < 7; i++) {
                if (repeatTabItem[i]) {
                    switch (colorPosition % 5) {
                        case 0:
                            weekBtns[i].setBackgroundResource(R.drawable.land_round_green);
                            break;
                        case 1:
                            weekBtns[i].setBackgroundResource(R.drawable.land_round_blue);
                            break;
                        case 2:
                            weekBtns[i].setBackgroundResource(R.drawable.land_round_purple);
                            break;
                        case 3:
                            weekBtns[i].setBackgroundResource(R.drawable.land_round_red);
                            break;
                        case 4:
                            weekBtns[i].setBackgroundResource(R.drawable.land_round_meiguizi);
                            break;

                    }
                    weekBtns[i].setTextColor(Color.WHITE);
                } else {
                    // Unselected days get the plain round background and dark text, replacing any
                    // colour a previous selection left.
                    weekBtns[i].setBackgroundResource(0);//设置背景色
                    weekBtns[i].setBackgroundResource(R.drawable.timed_reminder_round_bg);//设置背景色
                    weekBtns[i].setTextColor(Color.parseColor("#222222"));
                }
            }
            // Each repaint re-checks the save state, so day toggles and the first load both update
            // it.
            updateSaveButtonView(1);
        }
    }

    /**
     * 改变闹钟主题颜色
     */
    private void changeClockTheme() {

        // Compares color with the colour names in string resources. Any other value falls back to
        // green. Unselected days here only have their background cleared.
        if (color.equals(getResources().getString(R.string.timed_reminder_clock_green))) {
            for (int i = 0; i < 7; i++) {
                if (repeatTabItem[i]) {
                    weekBtns[i].setBackgroundResource(R.drawable.land_round_green);
                    weekBtns[i].setTextColor(Color.WHITE);
                } else {
                    weekBtns[i].setBackgroundResource(0);//设置背景色
                    weekBtns[i].setTextColor(Color.parseColor("#222222"));
                }
            }
        } else if (color.equals(getResources().getString(R.string.timed_reminder_clock_yellow))) {
            for (int i = 0; i < 7; i++) {
                if (repeatTabItem[i]) {
                    weekBtns[i].setBackgroundResource(R.drawable.land_round_yellow);
                    weekBtns[i].setTextColor(Color.WHITE);
                } else {
                    weekBtns[i].setBackgroundResource(0);//设置背景色
                    weekBtns[i].setTextColor(Color.parseColor("#222222"));
                }
            }
        } else if (color.equals(getResources().getString(R.string.timed_reminder_clock_blue))) {
            for (int i = 0; i < 7; i++) {
                if (repeatTabItem[i]) {
                    weekBtns[i].setBackgroundResource(R.drawable.land_round_blue);
                    weekBtns[i].setTextColor(Color.WHITE);
                } else {
                    weekBtns[i].setBackgroundResource(0);//设置背景色
                    weekBtns[i].setTextColor(Color.parseColor("#222222"));
                }
            }

        } else if (color.equals(getResources().getString(R.string.timed_reminder_clock_purple))) {
            for (int i = 0; i < 7; i++) {
                if (repeatTabItem[i]) {
                    weekBtns[i].setBackgroundResource(R.drawable.land_round_purple);
                    weekBtns[i].setTextColor(Color.WHITE);
                } else {
                    weekBtns[i].setBackgroundResource(0);//设置背景色
                    weekBtns[i].setTextColor(Color.parseColor("#222222"));
                }
            }

        } else if (color.equals(getResources().getString(R.string.timed_reminder_clock_red))) {
            for (int i = 0; i < 7; i++) {
                if (repeatTabItem[i]) {
                    weekBtns[i].setBackgroundResource(R.drawable.land_round_red);
                    weekBtns[i].setTextColor(Color.WHITE);
                } else {
                    weekBtns[i].setBackgroundResource(0);//设置背景色
                    weekBtns[i].setTextColor(Color.parseColor("#222222"));
                }
            }

        } else if (color.equals(getResources().getString(R.string.timed_reminder_clock_purred))) {
            for (int i = 0; i < 7; i++) {
                if (repeatTabItem[i]) {
                    weekBtns[i].setBackgroundResource(R.drawable.land_round_meiguizi);
                    weekBtns[i].setTextColor(Color.WHITE);
                } else {
                    weekBtns[i].setBackgroundResource(0);//设置背景色
                    weekBtns[i].setTextColor(Color.parseColor("#222222"));
                }
            }

        } else {
            //未匹配的颜色默认用绿色
            for (int i = 0; i < 7; i++) {
                if (repeatTabItem[i]) {
                    weekBtns[i].setBackgroundResource(R.drawable.land_round_green);
                    weekBtns[i].setTextColor(Color.WHITE);
                } else {
                    weekBtns[i].setBackgroundResource(0);//设置背景色
                    weekBtns[i].setTextColor(Color.parseColor("#222222"));
                }
            }
        }
        // Re-checks the save state after painting, the same as refreshWeekColor.
        updateSaveButtonView(1);

    }

    /**
     * 变为关闭,发生过变更名字、时刻、重复天数
     */
    private void disableStatus() {
        // 1 is the unchecked state, so after such an edit the reminder stays off until the user
        // switches it on again.
        status = 1;
        refreshStatusSwitchButton();
    }

    /**
     * 判断设置是否有改动
     *
     * @return
     */
    private boolean hasAction() {	//是否有动作
        // Repeats the type 1 checks of updateSaveButtonView without weather and status and without
        // side effects. An empty voice id on either side counts as a change.
        boolean changed = false;
        if (baseWeeks != weeks) {
            changed = true;
        }
        if (baseHours != hour) {
            changed = true;
        }
        if (baseMinutes != minute) {
            changed = true;
        }
        if (!baseAlarmOptionsTitle.equals(alarmOptionsTitle)) {
            changed = true;
        }
        if (!TextUtils.isEmpty(baseAlarmVoiceId) && !TextUtils.isEmpty(alarmVoiceId)) {
            if (!baseAlarmVoiceId.equals(alarmVoiceId)) {
                changed = true;
            }
        } else {
            changed = true;
        }
        return changed;
    }

    /**
     * 把界面上的设置写入闹钟对象
     */
    private void fillReminder() {
        // The wheels are read again rather than relying on the last onSelect, so the saved time is
        // exactly what the wheels show.
        hour = wheelHours.getCurrentItem();
        minute = wheelMinutes.getCurrentItem();
        mTimedReminder.setHours(hour);
        mTimedReminder.setMinutes(minute);
        mTimedReminder.setWeeks(weeks);
        mTimedReminder.setTitle(alarmOptionsTitle);
        mTimedReminder.setAlarmVoiceId(alarmVoiceId);
        mTimedReminder.setStatus(status);
        // -1 is sent when the weather row is hidden, whatever weatherStatus holds.
        if (hasWeatherReport) {
            mTimedReminder.setWeatherAlarmSwitch(weatherStatus);
        } else {
            mTimedReminder.setWeatherAlarmSwitch(-1);
        }
        // A null alarmId means the reminder has no server id yet, which saveReminder treats as a
        // create.
        mTimedReminder.setId(alarmId);
        // Watch id and colour are set only in add mode. A missing or empty colour becomes
        // "255,255,255".
        if (mOpenType == 1) {
            mTimedReminder.setWatchId(watchId);

            if (color != null && !color.isEmpty()) {
                mTimedReminder.setColor(color);
            } else {
                mTimedReminder.setColor("255,255,255");
            }
        }
    }

    /**
     * 发起删除闹钟请求
     *
     * @return
     */
    private void updateReminder() {
        // Sends a delete for the reminder's id. fillReminder runs first, so the id comes from
        // alarmId.
        ldb.show();
        fillReminder();
        if (mTimedReminder != null) {
            mReminderService.deleteOneTrAsync(watchId, mTimedReminder.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleAddSuccess((String) o);
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    ldb.dismiss();
                    TRBigDataUtil.operationEvent(16, null);
                    // The error toast depends on connectivity: the connection-failure message when
                    // a network is present, the no-internet message when it is not.
                    if (NetworkUtil.isNetworkConnected(TimedReminderSetting.this)) {
                        ToastUtil.showToast(R.string.fail_connect_internet);
                    } else {
                        ToastUtil.showToast(R.string.phone_no_internet);
                    }
                }

                // On success, sendFinish(2) shows the delete toast and returns RESULT_OK.
                public void handleAddSuccess(String s) {
                    super.onNext(s);
                    sendFinish(2);
                    TRBigDataUtil.operationEvent(9, null);

                }

            });
        }
    }

    /**
     * 发起保存闹钟请求（已有id时修改，否则添加）
     *
     * @return
     */
    private void saveReminder() {
        ldb.show();
        fillReminder();
        if (mTimedReminder != null) {
            // An existing id selects update, otherwise create. Both paths share the same
            // error-code handling.
            if (mTimedReminder.getId() != null) {
                TRBigDataUtil.operationEvent(20, null);
                mReminderService.updateOneTrAsync(mTimedReminder, watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUpdateSuccess((String) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ldb.dismiss();
                        // Makes the save text enabled again after a failed update.
                        txt_save.setEnabled(true);
                        TRBigDataUtil.operationEvent(22, null);
                        // Code 1105 shows the connection-failure message. Code 1109 shows the
                        // over-maximum message with the code in brackets, for example "...(1109)".
                        // Other codes fall back to the connectivity check.
                        if (codeWapper.code == 1105) {
                            ToastUtil.showToast(getResources().getString(R.string.fail_connect_internet));
                        } else if (codeWapper.code == 1109) {
                            ToastUtil.showToast(getResources().getString(R.string.timed_reminder_over_max_number) + "(" + codeWapper.code + ")");
                        } else if (NetworkUtil.isNetworkConnected(TimedReminderSetting.this)) {
                            ToastUtil.showToast(R.string.fail_connect_internet);
                        } else {
                            ToastUtil.showToast(R.string.phone_no_internet);
                        }
                    }

                    // sendFinish has already called finish() when the statistics events below are
                    // sent; they still run inside this callback.
                    public void handleUpdateSuccess(String s) {
                        super.onNext(s);
                        sendFinish(0);
                        txt_save.setEnabled(true);
                        TRBigDataUtil.operationEvent(21, null);
                        TRBigDataUtil.operationEvent(23, mTimedReminder.getTitle());
                        TRBigDataUtil.operationEvent(7, HandleWeekUtils.weekToText(TimedReminderSetting.this, weeks));
                        TRBigDataUtil.operationEvent(24, mTimedReminder.getHours() + "-" + mTimedReminder.getMinutes());
                    }

                });
            } else {
                // A reminder without an id is created. Its error handling matches the update path,
                // but it does not touch txt_save.
                mReminderService.createOneTrAsync(mTimedReminder, watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAddSuccess((String) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ldb.dismiss();
                        TRBigDataUtil.operationEvent(19, null);
                        if (codeWapper.code == 1105) {
                            ToastUtil.showToast(getResources().getString(R.string.fail_connect_internet));
                        } else if (codeWapper.code == 1109) {
                            ToastUtil.showToast(getResources().getString(R.string.timed_reminder_over_max_number) + "(" + codeWapper.code + ")");
                        } else if (NetworkUtil.isNetworkConnected(TimedReminderSetting.this)) {
                            ToastUtil.showToast(R.string.fail_connect_internet);
                        } else {
                            ToastUtil.showToast(R.string.phone_no_internet);
                        }
                    }

                    // Create success is handled like update success, but with type 1 and its own
                    // statistics event.
                    public void handleAddSuccess(String s) {
                        super.onNext(s);
                        sendFinish(1);
                        TRBigDataUtil.operationEvent(18, null);
                        TRBigDataUtil.operationEvent(23, mTimedReminder.getTitle());
                        TRBigDataUtil.operationEvent(7, HandleWeekUtils.weekToText(TimedReminderSetting.this, weeks));
                        TRBigDataUtil.operationEvent(24, mTimedReminder.getHours() + "-" + mTimedReminder.getMinutes());
                    }
                });
            }
        }

    }

    /**
     * 显示主题弹窗
     */
    private void showThemeDialog() {
        // A new dialog is inflated on every call, and themeDialog always refers to the latest one.
        View view = View.inflate(this, R.layout.timed_reminder_setting_theme, null);
        themeDialog = new AlertDialog.Builder(this).setView(view).create();
        themeDialog.show();
        final EditText theme_edit = (EditText) view.findViewById(R.id.text_theme);
        // Clearing the default title lets the cancel button restore it, and lets a confirmed title
        // replace it.
        if (alarmOptionsTitle.equals(getResources().getString(R.string.timed_reminder_default_themee))) {
            alarmOptionsTitle = "";
        }

        // The text and cursor start from themePosition, not alarmOptionsTitle. onClick opens the
        // dialog only when themePosition is non-empty.
        themeBackup = themePosition;
        LogUtil.debug("this is themePosition111-->>" + themePosition);
        themeBtnSelection = themeBackup.length();
        theme_edit.setSingleLine();
        theme_edit.setText(themeBackup);
        theme_edit.setSelection(themeBtnSelection); //光标移到主题名字末尾
        theme_edit.setFocusable(true);
        theme_edit.setFocusableInTouchMode(true);
        theme_edit.requestFocus();
        // The keyboard is requested after 300 ms on a Timer background thread rather than
        // immediately.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(theme_edit, 0);
            }
        }, 300);
        theme_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text that stringFilters changes, or text whose getLengthStringByGB2312 length is
                // over MAX_THEME_LENGTH, is reverted to the last accepted text and cursor. At the
                // limit, typing one more character brings back the previous text.
                String afterStr = theme_edit.getText().toString();
                afterStr = TimedReminderUtil.stringFilters(afterStr);
                if (!theme_edit.getText().toString().equals(afterStr)) {
                    theme_edit.setText(themeBackup);
                    theme_edit.setSelection(themeBtnSelection);

                }
                if (TimedReminderUtil.getLengthStringByGB2312(afterStr) > MAX_THEME_LENGTH) {//字符长度进行限制
                    LogUtil.debug("字符超过限制啦,beforStr=" + themeBackup + "  ,beforSelEndIndex" + themeBtnSelection);
                    theme_edit.setText(themeBackup);
                    theme_edit.setSelection(themeBtnSelection);
                }
                // The current text becomes the new accepted text with the cursor at its end, so a
                // rejected change rolls back only the last edit.
                themeBackup = theme_edit.getText().toString();
                themeBtnSelection = themeBackup.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        view.findViewById(R.id.setting_theme_cancel).setOnClickListener(new View.OnClickListener() { //主题取消

            @Override
            public void onClick(View v) {
                // Cancel discards the edit. It restores the default title only when the title was
                // cleared on opening.
                dismissThemeDialog();
                if (TextUtils.isEmpty(alarmOptionsTitle)) {
                    alarmOptionsTitle = getResources()
                            .getString(R.string.timed_reminder_default_themee);
                }
            }
        });
        view.findViewById(R.id.setting_theme_sure).setOnClickListener(new View.OnClickListener() { //主题确认

            @Override
            public void onClick(View v) {
                // A blank or all-space entry is refused with a toast. Otherwise the untrimmed text
                // becomes both the title and themePosition, so the next opening starts from it.
                if (theme_edit.getText().toString().trim().length() > 0) {
                    dismissThemeDialog();
                    alarmOptionsTitle = theme_edit.getText().toString();
                    themePosition = theme_edit.getText().toString();
                    LogUtil.debug("this is themeTitle-->>" + alarmOptionsTitle);
                    setting_theme.setText(alarmOptionsTitle);
                    updateSaveButtonView(1);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.timed_reminder_setting_theme));
                }
            }
        });
    }

    /**
     * 关闭主题弹窗
     */
    private void dismissThemeDialog() {
        // Closes only the most recently created theme dialog, and only while it is showing.
        if (themeDialog.isShowing()) {
            themeDialog.dismiss();
        }
    }

    /**
     * 设置确定保存按钮方法
     */
    private void onSaveClicked() {
        // The checks run in this order and stop at the first match: no day selected; a clash found
        // by isWeekRepeat, called once to test and once for the message; then off-time with status
        // 0 (switch checked), which asks for confirmation through showDialog.
        if (weeks == 0) {
            ToastUtil.showToast(getResources().getString(R.string.timed_reminder_setting_null));
        } else if (!TextUtils.isEmpty(isWeekRepeat())) {
            ToastUtil.showToast(getResources().getString(R.string.timed_reminder_time_weekrepeat) + isWeekRepeat() + getResources()
                    .getString(R.string.timed_reminder_time_repeat));
        } else if (isInOffTime() && status == 0) {
            showDialog();
        } else {
            saveReminder();
        }
    }

    /**
     * 判断重复的天数
     *
     * @return
     */
    private String isWeekRepeat() {
        // Compares against reminders stored locally for this watch. A stored reminder clashes when
        // it shares a day, has the same hour and minute, has status 1, and when editing has a
        // different id. Each clash overwrites overlapText, so the result names the shared days of
        // the last clash in list order, or "" when there is none.
        List<TimedReminder> alarmList = mReminderService.getTrFromDb(watchId);
        boolean isRepeat = false;
        String overlapText = "";
        for (int i = 0; i < alarmList.size(); i++) {
            // reminderDays is the same on every pass; it is decoded again each time through the
            // loop.
            boolean[] reminderDays = HandleWeekUtils.weekToBoolean(weeks);
            boolean[] alarmDays = HandleWeekUtils.weekToBoolean(alarmList.get(i).getWeeks());
            if ((reminderDays[0] && alarmDays[0])
                    || (reminderDays[1] && alarmDays[1])
                    || (reminderDays[2] && alarmDays[2])
                    || (reminderDays[3] && alarmDays[3])
                    || (reminderDays[4] && alarmDays[4])
                    || (reminderDays[5] && alarmDays[5])
                    || (reminderDays[6] && alarmDays[6])) {
                isRepeat = true;
            } else {
                isRepeat = false;
            }
            // With an alarmId, the reminder being edited is skipped by id. For a new reminder,
            // every stored reminder is checked.
            if (alarmId != null) {
                if (isRepeat && alarmList.get(i).getHours() == hour && alarmList.get(i).getMinutes() == minute
                        && (!alarmList.get(i).getId().equals(alarmId)) && alarmList.get(i).getStatus() == 1) {

                    // If this reminder has days 0 to 4 and the stored one has days 4 to 6, only
                    // index 4 is set, so the text names that single day.
                    boolean[] overlapDays = new boolean[]{false, false, false, false, false, false, false};
                    if (reminderDays[0] && alarmDays[0]) {
                        overlapDays[0] = true;
                    }
                    if (reminderDays[1] && alarmDays[1]) {
                        overlapDays[1] = true;
                    }
                    if (reminderDays[2] && alarmDays[2]) {
                        overlapDays[2] = true;
                    }
                    if (reminderDays[3] && alarmDays[3]) {
                        overlapDays[3] = true;
                    }
                    if (reminderDays[4] && alarmDays[4]) {
                        overlapDays[4] = true;
                    }
                    if (reminderDays[5] && alarmDays[5]) {
                        overlapDays[5] = true;
                    }
                    if (reminderDays[6] && alarmDays[6]) {
                        overlapDays[6] = true;
                    }
                    overlapText = HandleWeekUtils.weekToText(this, HandleWeekUtils.booleanArrayToWeek(overlapDays)); //overlapText = 重复的天数

                }
            } else {
                if (isRepeat && alarmList.get(i).getHours() == hour && alarmList.get(i).getMinutes() == minute && alarmList.get(i).getStatus() == 1) {

                    boolean[] overlapDays = new boolean[]{false, false, false, false, false, false, false};
                    if (reminderDays[0] && alarmDays[0]) {
                        overlapDays[0] = true;
                    }
                    if (reminderDays[1] && alarmDays[1]) {
                        overlapDays[1] = true;
                    }
                    if (reminderDays[2] && alarmDays[2]) {
                        overlapDays[2] = true;
                    }
                    if (reminderDays[3] && alarmDays[3]) {
                        overlapDays[3] = true;
                    }
                    if (reminderDays[4] && alarmDays[4]) {
                        overlapDays[4] = true;
                    }
                    if (reminderDays[5] && alarmDays[5]) {
                        overlapDays[5] = true;
                    }
                    if (reminderDays[6] && alarmDays[6]) {
                        overlapDays[6] = true;
                    }
                    overlapText = HandleWeekUtils.weekToText(this, HandleWeekUtils.booleanArrayToWeek(overlapDays)); //overlapText = 重复的天数
                }
            }

        }
        return overlapText;
    }

    /**
     * 判断是否在上课时间
     *
     * @return
     */
    private boolean isInSchoolMute() {
        // Checked only when the account has a period and its school mute switch is 1. The period
        // JSON is parsed into SchoolPeriod.
        Date timeStart_am = null;
        Date timeEnd_am = null;
        Date timeStart_pm = null;
        Date timeEnd_pm = null;
        Date timeNow = null;
        SchoolPeriod school;
        if (account_t.getPeriod() != null && account_t.getSchoolMuteSwitch() == 1) {
            try {  //账号中获取保存的开启时间和结束时间
                school = JSONUtil.fromJson(account_t.getPeriod(), SchoolPeriod.class);
                boolean inWeekRepeat = false;
                boolean[] reminderDays = HandleWeekUtils.weekToBoolean(weeks);
                boolean[] schoolDays = HandleWeekUtils.weekToBoolean(school.getWeek());
                // The reminder must share at least one day with the school period before the times
                // matter.
                if ((reminderDays[0] && schoolDays[0])
                        || (reminderDays[1] && schoolDays[1])
                        || (reminderDays[2] && schoolDays[2])
                        || (reminderDays[3] && schoolDays[3])
                        || (reminderDays[4] && schoolDays[4])
                        || (reminderDays[5] && schoolDays[5])
                        || (reminderDays[6] && schoolDays[6])) {
                    inWeekRepeat = true;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                timeStart_am = sdf.parse(school.getMorningStart());
                timeEnd_am = sdf.parse(school.getMorningEnd());
                timeStart_pm = sdf.parse(school.getAfternoonStart());
                timeEnd_pm = sdf.parse(school.getAfternoonEnd());
                // The alarm time is formatted as HH:mm:00 so it parses with the same pattern; 8
                // and 5 become "08:05:00".
                timeNow = sdf.parse(String.format("%02d:%02d", hour, minute) + ":00");
                // Both bounds are exclusive, so an alarm exactly at a period's start or end is not
                // inside it. Any parse failure is caught and gives false.
                if (inWeekRepeat && timeNow.getTime() > timeStart_am.getTime() && timeNow.getTime() < timeEnd_am.getTime()) {
                    return true;
                }
                if (inWeekRepeat && timeNow.getTime() > timeStart_pm.getTime() && timeNow.getTime() < timeEnd_pm.getTime()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断是否在关机时间
     *
     * @return
     */
    private boolean isInOffTime() {
        // Checked only when the account is present and its off-time switch is 1. The times are
        // parsed with the same HH:mm:ss pattern as the alarm time.
        if (account_t != null && account_t.getOffTimeSwitch() == 1) {
            try {  //账号中获取保存的开启时间和结束时间
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date timeOffStart = sdf.parse(account_t.getOffTime());
                Date timeOffEnd = sdf.parse(account_t.getOnTime());
                // With the default lenient parsing, "24:00:00" rolls over to the next day's
                // midnight, so it is later than any other parsed time.
                Date timeEnd = sdf.parse("24:00:00");
                Date timeNow = sdf.parse(String.format("%02d:%02d", hour, minute) + ":00");
                // A start later than the end means the window crosses midnight. For 22:00 to
                // 06:30, an alarm at 23:15 passes the first test and one at 05:00 passes the
                // second.
                if (timeOffStart.getTime() > timeOffEnd.getTime()) {
                    //关机时段跨过零点
                    if (timeNow.getTime() >= timeOffStart.getTime() && timeNow.getTime() <= timeEnd.getTime() ||
                            timeNow.getTime() <= timeOffEnd.getTime()) {
                        return true;
                    }
                } else if (timeOffStart.getTime() <= timeNow.getTime() &&
                        timeNow.getTime() <= timeOffEnd.getTime()) {
                    // The same-day window includes both ends; 12:00 to 14:00 contains an alarm at
                    // 14:00.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No account, a switch other than 1, a parse failure, or a time outside the window all
        // give false.
        return false;
    }

    /**
     * 显示上课时间提示弹窗
     */
    private void showWarningDialog() {
        // Confirming goes on to the off-time check, which either shows the off-time dialog or
        // saves directly. Unlike onSaveClicked, status is not tested here.
        if (warningDialog == null || !warningDialog.isShowing()) {
            warningDialog = new WarningDialog(this);
            warningDialog.setClickListener(new WarningDialog.OnDialogClickListener() {

                @Override
                public void onConfirm() {
                    if (isInOffTime()) {
                        showDialog();
                    } else {
                        saveReminder();
                    }
                }
            });
            warningDialog.setTitle(getString(R.string.tip));
            warningDialog.setButtonText(getString(R.string.know));
            warningDialog.setContent(getString(R.string.timed_reminder_dialog_class_content));
            warningDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked. In this class, only the voice list, with request code 102,
        // is started for a result.
        switch (resultCode) {
            case RESULT_OK:
                Bundle extras = data.getExtras();
                alarmVoiceId = extras.getString("voiceItemId");
                // The pick is also kept as temporaryAlarmVoiceId so the voice list reopens on it.
                temporaryAlarmVoiceId = alarmVoiceId;
                // A non-empty base id from the list replaces the local base, which changes what
                // counts as an unsaved voice change.
                if (!TextUtils.isEmpty(extras.getString("basealarmVoiceId"))) {
                    baseAlarmVoiceId = extras.getString("basealarmVoiceId");
                }

                if (!TextUtils.isEmpty(extras.getString("voiceName"))) {
                    currentVoiceTitle = extras.getString("voiceName");
                    txt_voice.setText(currentVoiceTitle);
                } else {
                    txt_voice.setText(getResources().getString(R.string.timed_reminder_defaultvoice));
                }
                // Re-checks the save state. A voice id change alone enables save without turning
                // the reminder off.
                updateSaveButtonView(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For both switches, checked gives 0 and unchecked gives 1. The weather switch first runs
        // the type 1 check, which may turn the reminder switch off. Both switches then run the
        // type 2 check, which decides the final save state.
        switch (buttonView.getId()) {
            case R.id.switch_status:      //闹钟开关
                if (buttonView.isChecked()) {//开
                    status = 0;
                } else {
                    status = 1;
                }
                break;
            case R.id.switch_voice_status:    //天气播报开关
                if (buttonView.isChecked()) {
                    weatherStatus = 0;
                } else {
                    weatherStatus = 1;
                }
                updateSaveButtonView(1);
                break;
            default:
                break;
        }
        updateSaveButtonView(2);
    }

    @Override
    public void onClick(View v) {
        // Except for the day buttons, each action is guarded by isFastDoubleClick(500). Delete and
        // save also require isConnectToNet first.
        switch (v.getId()) {
            case R.id.tv_titleBarView_right:  // 删除按钮
                //行为统计
                TRBigDataUtil.operationEvent(8, null);
                if (!TimedReminderUtil.isFastDoubleClick(500)) {
                    if (!TimedReminderUtil.isConnectToNet(TimedReminderSetting.this)) {
                        ToastUtil.showToast(getResources().getString(R.string.timed_reminder_not_connect_net));
                    } else {
                        updateReminder();
                    }
                }
                break;
            // Starts the voice list with request code 102. basealarmVoiceId is always sent;
            // temporaryAlarmVoiceId is sent only after a voice was picked on this page.
            case R.id.rl_setting_voice:	//选择声音
                if (!TimedReminderUtil.isFastDoubleClick(500)) {
                    if (TextUtils.isEmpty(temporaryAlarmVoiceId)) {
                        Intent i = new Intent(this, TimedReminderVoiceList.class);
                        i.putExtra("basealarmVoiceId", baseAlarmVoiceId);
                        startActivityForResult(i, 102);
                    } else {
                        Intent i = new Intent(this, TimedReminderVoiceList.class);
                        i.putExtra("temporaryAlarmVoiceId", temporaryAlarmVoiceId);
                        i.putExtra("basealarmVoiceId", baseAlarmVoiceId);
                        startActivityForResult(i, 102);
                    }
                }
                break;
            case R.id.rl_setting_theme:
                if (!TimedReminderUtil.isFastDoubleClick(500)) {
                    LogUtil.debug("this is themePosition-->" + themePosition);
                    // The theme dialog opens only when themePosition is non-empty.
                    if (!StringUtils.isEmpty(themePosition)) {
                        showThemeDialog();
                    }
                }
                break;
            case R.id.tv_titleBarView_left:	//闹钟主页面返回
                if (!TimedReminderUtil.isFastDoubleClick(500)) {
                    back();
                }
                break;
            case R.id.txt_tr_save: //提交设置
                if (!TimedReminderUtil.isFastDoubleClick(500)) {
                    if (!TimedReminderUtil.isConnectToNet(this)) {
                        ToastUtil.showToast(getResources().getString(R.string.timed_reminder_not_connect_net));
                    } else {
                        onSaveClicked();
                    }
                }
                break;
            // The day buttons map to indices 0 to 6 in binding order, matching weekBtns and
            // repeatTabItem.
            case R.id.setting_week_1:
                dayClicked(0);
                break;
            case R.id.setting_week_2:
                dayClicked(1);
                break;
            case R.id.setting_week_3:
                dayClicked(2);
                break;
            case R.id.setting_week_4:
                dayClicked(3);
                break;
            case R.id.setting_week_5:
                dayClicked(4);
                break;
            case R.id.setting_week_6:
                dayClicked(5);
                break;
            case R.id.setting_week_7:
                dayClicked(6);
                break;

            default:
                break;
        }
    }


    /**
     * 每天被点击做的事情
     *
     * @param id
     */
    private void dayClicked(int id) {
        // Toggles one day, re-encodes all seven flags into weeks, then repaints and re-checks the
        // save state through refreshRepeatWeek.
        repeatTabItem[id] = !repeatTabItem[id];
        weeks = HandleWeekUtils.booleanArrayToWeek(repeatTabItem);
        refreshRepeatWeek();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and ButterKnife.bind has to
        // follow it so the views exist. initListeners then creates ldb and fills weekBtns before
        // initData uses them.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.timed_reminder_setting);
        ButterKnife.bind(this);
        this.initListeners();
        this.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog as the activity is destroyed, in case a request is still
        // running.
        ldb.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through back() and then passes the key to the default handling. No result
        // is set, so the caller receives the default cancelled result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Last accepted text of the theme edit box. A rejected change is reverted to this value.
     */
    private String themeBackup = "";


}
