/*
 * Edits a watch's class-time disable schedule: a morning and an afternoon period, each with a
 * start and end hour and minute, plus a repeat-week value, stored as JSON in the account's period
 * field. onCreate binds views, creates dialogs and services, sets model- and module-dependent UI,
 * loads the account and then starts the online status controller. Each edit from the time picker,
 * repeat dialog or custom repeat result updates the working fields, refreshes the labels and
 * rewrites the period JSON into watchAccount. hasUnsavedChanges compares the working fields with
 * the orig* snapshot and swaps the on/off button for the save bar. Saving checks the time order
 * and sends update type 6.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.moduleswitch.ModuleSwitchService;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.behavior.classdisable.ClassDisableBeh;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.util.ToastUtil;
import com.brirevan.watch.view.baby.bean.ClassDisableTimeBean;
import com.brirevan.watch.view.baby.helper.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.helper.BabyUpdateUtils;
import com.brirevan.watch.view.baby.helper.ClassModeUtil;
import com.brirevan.watch.view.baby.helper.UpdateBabyManager;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.dialogbox.wheeldialog.SelectTimeDialog;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.schoolguard.activity.CustomRepeatActivity;
import com.brirevan.watch.view.widget.SwitchButton;

public class WatchSetClassDisableTimeActivity extends BabySetBaseActivity
        implements CompoundButton.OnCheckedChangeListener, SelectTimeDialog.OnClickListener {

    @Bind(R.id.classdisable_status)
    TextView openStatus;

    @Bind(R.id.classdisable_image)
    ImageView classdisableImage;

    @Bind(R.id.classdisable_save_layout)
    LinearLayout saveLayout;

    @Bind(R.id.classdisable_switch_btn)
    Button switchButton;

    @Bind(R.id.classdisable_morning_begin_tv)
    TextView morBeginText;

    @Bind(R.id.classdisable_morning_end_tv)
    TextView morEndText;

    @Bind(R.id.classdisable_afternoon_begin_tv)
    TextView aftBeginText;

    @Bind(R.id.classdisable_afternoon_end_tv)
    TextView aftEndText;

    @Bind(R.id.classdisable_repeat_tv)
    TextView repeatText;

    @Bind(R.id.classdisable_upgrade_tip)
    TextView upgradeTip;

    @Bind(R.id.rl_normal_hint)
    RelativeLayout rl_normal_hint;

    @Bind(R.id.rl_module_hint)
    RelativeLayout rl_module_hint;

    @Bind(R.id.rl_legalholiday_switch)
    RelativeLayout legalHoliday;

    @Bind(R.id.switch_legalholiday)
    SwitchButton legalHolidaySwitch;

    @Bind(R.id.classdisable_hint)
    TextView classdisable_hint;

    @Bind(R.id.normal_hint)
    TextView hint_tv;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    /**
     * Set when the account loads; onAccountChanged compares incoming changes against it to ignore
     * other watches.
     */
    String watchId;

    /**
     * Becomes true once a result hint has been shown, and from then on refreshUpgradeTip keeps the
     * upgrade tip hidden.
     */
    private boolean shownOnce = false;
    /**
     * Filled from the module switch tips; when empty, showUpdateTip falls back to the default
     * firmware string.
     */
    private String firmwareTip = "";

    /**
     * Working copy that edits write into: savePeriodToAccount stores the period JSON here and
     * onCheckedChanged stores the holiday switch here.
     */
    private WatchAccount watchAccount;
    /**
     * Second lookup of the current watch, read by refreshHolidaySwitch, refreshBanner and
     * checkHolidaySwitchChange as the stored holiday switch value.
     */
    private WatchAccount stateAccount;
    /**
     * One picker is reused for all four times; the type passed to showTime comes back as the id in
     * onSure.
     */
    SelectTimeDialog timeDialog;
    private DialogBuilder loadingDialog;
    private ClassModeService classModeService;
    private ModuleSwitchService moduleSwitchService;

    // 上午起始时间
    private int morningStartHour = 8;
    /**
     * Defaults of 08:00 to 11:30 and 14:00 to 16:30 stay in place when the account has no period
     * or its JSON fails to parse before a given field.
     */
    private int morningStartMinute = 0;

    // 上午结束时间
    private int morningEndHour = 11;
    private int morningEndMinute = 30;

    // 重复周数
    private int repeatWeek = 31;

    // 下午起始时间
    private int afternoonStartHour = 14;
    private int afternoonStartMinute = 0;

    // 下午结束时间
    private int afternoonEndHour = 16;
    private int afternoonEndMinute = 30;

    // 记录原始时间
    private int origRepeatWeek = 31;
    /**
     * Baseline values, assigned only in loadClassTimes together with the working values;
     * hasUnsavedChanges compares against them to decide whether the save bar shows.
     */
    private int origMorningStartHour = 8;
    private int origMorningStartMinute = 0;
    private int origMorningEndHour = 11;
    private int origMorningEndMinute = 30;
    private int origAfternoonStartHour = 14;
    private int origAfternoonStartMinute = 0;
    private int origAfternoonEndHour = 16;
    private int origAfternoonEndMinute = 30;

    /**
     * Kept so showRepeatDialog does not open a second copy while one is already showing.
     */
    private Dialog repeatDialog;

    /**
     * Read from module switch 3 in initModuleState: 1 hides the holiday row, and 2 blocks holiday
     * switch edits and shows the firmware tip instead; it stays 0 when no module switch is found.
     */
    private int moduleDisplayType = 0;
    /**
     * Records the direction of the last on/off tap, 1 when turning on from a closed state and 2
     * otherwise, so the save and switch hooks can pick their tracking event.
     */
    private int switchAction = 0;

    /**
     * One-shot flag set by onResume and showResultHint; the status listener uses it to rewrite the
     * hint bar once and then clears it.
     */
    private boolean pageResumed;
    private int onlineState;
    private OnlineAlertViewController onlineAlertController;
    /**
     * Maps each status report to a state code and a hint style: offline gives 3, online with low
     * power gives 2, and online with normal power gives 0. The hint text, icon and background
     * change only while pageResumed is set, so later callbacks leave the bar alone until the next
     * resume or result hint.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onStatusChanged(boolean hasNetwork, boolean isOnline, boolean isLowPower) {
            if (!isOnline) {
                onlineState = 3;
                if (isPageResumed()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setPageResumed(false);
                }
            } else {
                if (isLowPower) {
                    onlineState = 2;
                    if (isPageResumed()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setPageResumed(false);
                    }
                } else {
                    onlineState = 0;
                    if (isPageResumed()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_blue);
                        setPageResumed(false);
                    }
                }
            }
        }
    };

    /**
     * Sends a new account holding only the watch id and the period JSON that savePeriodToAccount
     * already wrote into watchAccount, as update type 6. The loading dialog is dismissed on both
     * outcomes, and only success shows the result hint.
     */
    private void saveSettings() {
        loadingDialog.show();
        WatchAccount account = new WatchAccount();
        account.setWatchId(watchAccount.getWatchId());
        account.setPeriod(watchAccount.getPeriod());
        LogUtil.debug("保存设置");
        UpdateBabyManager.updateBabyInfo(this, account, 6, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                loadingDialog.dismiss();
                showResultHint();
                ClassDisableBeh.trackEvent(WatchSetClassDisableTimeActivity.this, 5, null);
            }

            @Override
            public void onFailure(CodeWapper failure) {
                loadingDialog.dismiss();
                ClassDisableBeh.trackEvent(WatchSetClassDisableTimeActivity.this, 6, null);
            }
        });
    }

    /**
     * Arming pageResumed here lets the next status callback put the watch's current online state
     * into the hint bar that has just appeared.
     */
    private void showResultHint() {
        rl_normal_hint.setVisibility(View.VISIBLE);
        playHintAnimation();
        setPageResumed(true);
        shownOnce = true;
    }

    private void playHintAnimation() {
        // Grows from nothing to full size, pivoting at the horizontal center and the bottom edge;
        // the overshoot interpolator adds a brief bounce over the 600 ms run.
        Animation anim = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(600);
        rl_normal_hint.startAnimation(anim);
    }

    /**
     * Must run after loadAccountData, because the controller is built with watchAccount. The
     * refreshStatus call with nulls asks for an initial status, whose result arrives through
     * onlineStatusListener.
     */
    private void setupOnlineAlert() {
        Resources resources = getResources();
        String noNetwork = resources.getString(R.string.alert_net_work_error);
        String noInternet = resources.getString(R.string.alert_third_status_watch_no_internet);
        String lowPower = resources.getString(R.string.alert_third_status_watch_low_power);
        String success = resources.getString(R.string.alert_third_status_watch_set_success);
        onlineAlertController = new OnlineAlertViewController(this, watchAppStateView,
                watchAccount, 1);
        onlineAlertController.setNetworkErrorText(noNetwork);
        onlineAlertController.setNoInternetText(noInternet);
        onlineAlertController.setLowPowerText(lowPower);
        onlineAlertController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertController.refreshStatus(null, null, null);
    }

    /**
     * 比较时间并控制按钮的状态
     *
     * @return true 时间有更新
     */
    private boolean hasUnsavedChanges() {
        // Each of the nine pairs is checked in turn and any difference sets the flag; for example,
        // moving the morning end from 11:30 to 11:45 makes it true and shows the save bar. If
        // watchAccount is null, it returns false and leaves visibility untouched.
        boolean flag = false;
        if (watchAccount == null) {
            LogUtil.error("accountInfo == null");
        } else {
            if (origMorningStartHour != morningStartHour)
                flag = true;
            else
                flag = false;

            if (origMorningStartMinute != morningStartMinute)
                flag = true;

            if (origMorningEndHour != morningEndHour)
                flag = true;

            if (origMorningEndMinute != morningEndMinute)
                flag = true;

            if (origAfternoonStartHour != afternoonStartHour)
                flag = true;

            if (origAfternoonStartMinute != afternoonStartMinute)
                flag = true;

            if (origAfternoonEndHour != afternoonEndHour)
                flag = true;

            if (origAfternoonEndMinute != afternoonEndMinute)
                flag = true;

            if (origRepeatWeek != repeatWeek)
                flag = true;

            if (flag) {
                saveLayout.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
            } else {
                saveLayout.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
        }
        return flag;
    }

    /**
     * 禁用时长
     */
    private void savePeriodToAccount() {
        if (watchAccount == null) {
            LogUtil.error("accountInfo == null");
        } else {
            String morningStart, morningEnd, afternoonStart, afternoonEnd;
            // Fixed zero-padded HH:mm:00 text, so 8 and 0 become "08:00:00"; loadClassTimes reads
            // the hour from characters 0 to 2 and the minute from 3 to 5, so this layout must be
            // kept.
            morningStart = String.format("%02d:%02d:00", morningStartHour, morningStartMinute);
            morningEnd = String.format("%02d:%02d:00", morningEndHour, morningEndMinute);
            afternoonStart = String.format("%02d:%02d:00", afternoonStartHour, afternoonStartMinute);
            afternoonEnd = String.format("%02d:%02d:00", afternoonEndHour, afternoonEndMinute);
            ClassDisableTimeBean bean = new ClassDisableTimeBean();
            bean.setWeek(repeatWeek);
            bean.setMorningStart(morningStart);
            bean.setMorningEnd(morningEnd);
            bean.setAfternoonStart(afternoonStart);
            bean.setAfternoonEnd(afternoonEnd);
            String json = JSONUtil.toJson(bean);
            watchAccount.setPeriod(json);
            // Re-evaluates the save bar after every rewrite, because both refreshTimeTexts and
            // refreshRepeatText end here.
            hasUnsavedChanges();
        }
    }

    /**
     * Left button discards the edits and closes the page; right button runs validateAndSave,
     * which does not finish the page.
     */
    private void showExitConfirm() {
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                validateAndSave();
            }
        });
        dialog.setContent(getString(R.string.setting_save_tip_content));
        dialog.showDialog();
    }

    private void showRepeatDialog() {
        // Builds a new dialog only when none is showing. Each preset dismisses it, sets repeatWeek
        // and refreshes the label, which also rewrites the period and updates the save bar.
        if (repeatDialog == null || !repeatDialog.isShowing()) {
            View view = View.inflate(this, R.layout.dialog_guard_time_repeat, null);
            repeatDialog = new AlertDialog.Builder(this).setView(view).create();
            repeatDialog.show();

            ((TextView) view.findViewById(R.id.guard_time_repeat_every_day)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repeatDialog.isShowing())
                        repeatDialog.dismiss();
                    repeatWeek = 127;
                    refreshRepeatText();
                }
            });
            ((TextView) view.findViewById(R.id.guard_time_repeat_workday)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repeatDialog.isShowing())
                        repeatDialog.dismiss();
                    repeatWeek = 31;
                    refreshRepeatText();
                }
            });
            ((TextView) view.findViewById(R.id.guard_time_repeat_intelligent)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repeatDialog.isShowing())
                        repeatDialog.dismiss();
                    repeatWeek = 128;
                    refreshRepeatText();
                }
            });
            ((TextView) view.findViewById(R.id.guard_time_repeat_custom)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repeatDialog.isShowing())
                        repeatDialog.dismiss();
                    // Custom repeat is chosen on a separate screen; its result arrives in
                    // onActivityResult under request code 100.
                    openCustomRepeat();
                }
            });
        }
    }

    private void openCustomRepeat() {
        Intent intent = new Intent(this, CustomRepeatActivity.class);
        // Passes the current value under "Week" so the custom screen can start from it; the same
        // key is read back from the result.
        intent.putExtra("Week", repeatWeek);
        startActivityForResult(intent, 100);
    }

    /**
     * Information-only dialog: both button callbacks are empty and the left button is hidden, so
     * confirming just closes it.
     */
    private void showUpdateTip() {
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
        dialog.hideLeftButton();
        dialog.setRightButtonText(getString(R.string.confirm));
        dialog.setContentGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(firmwareTip)) {
            dialog.setContent(firmwareTip);
        } else {
            dialog.setContent(getString(R.string.baby_classdisable_update_firmware));
        }
        dialog.showDialog();
    }

    private void restartActivity(Intent intent) {
        // Finishes this page first, then starts the given intent from it.
        this.finish();
        this.startActivity(intent);
    }

    private void openTimePicker(int type) {
        int hour;
        int minute;
        // Types 0 to 3 are morning start, morning end, afternoon start and afternoon end; any
        // other value falls through to the afternoon end.
        if (type == 0) {
            hour = morningStartHour;
            minute = morningStartMinute;
        } else if (type == 1) {
            hour = morningEndHour;
            minute = morningEndMinute;
        } else if (type == 2) {
            hour = afternoonStartHour;
            minute = afternoonStartMinute;
        } else {
            hour = afternoonEndHour;
            minute = afternoonEndMinute;
        }
        timeDialog.showTime(hour, minute, type);
    }

    private void initOnlineAlert() {
        setupOnlineAlert();
    }

    /**
     * Must run before initModuleState, which reads moduleSwitchService, and before
     * loadAccountData, whose refreshBanner reads classModeService.
     */
    private void initServices() {
        timeDialog = new SelectTimeDialog(this, this);
        loadingDialog = BabyUpdateUtils.createLoadingDialog(this);
        classModeService = ClassModeServiceImpl.getInstance(this);
        moduleSwitchService = ModuleSwitchServiceImpl.getInstance(this);
    }

    private void initModuleState() {
        // Starts in the unedited layout, with the on/off button showing and the save bar hidden.
        saveLayout.setVisibility(View.GONE);
        switchButton.setVisibility(View.VISIBLE);
        if (FunSupportUtil.isY03Model(this) || FunSupportUtil.isY03CompatibleModel(this) || FunSupportUtil.isY03FamilyModel(this)) {
            classdisable_hint.setText(getString(R.string.baby_info_class_disable_tip2_y03));
        } else {
            classdisable_hint.setText(getString(R.string.baby_info_class_disable_tip2));
        }

        // A missing module switch leaves moduleDisplayType at 0 and firmwareTip empty, so the
        // holiday row stays visible.
        ModuleSwitch moduleSwitch = moduleSwitchService.getModuleSwitch(3, this);
        if (moduleSwitch != null) {
            moduleDisplayType = moduleSwitch.getDisplay();
            firmwareTip = moduleSwitch.getTips();
        }

        if (moduleDisplayType == 1) {
            legalHoliday.setVisibility(View.GONE);
        } else {
            legalHoliday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-fetches the current watch and re-parses its period into both the working and baseline
     * fields, so it also discards unsaved edits; the cancel button and error paths rely on this.
     */
    private void loadAccountData() {
        watchAccount = StateManager.getInstance().getCurrentWatch(this);
        if (watchAccount != null) {
            watchId = watchAccount.getWatchId();
        } else {
            LogUtil.error("数据初始化失败");
        }
        // Fetched separately from watchAccount and read as the stored holiday state by
        // refreshHolidaySwitch, which runs right after.
        stateAccount = StateManager.getInstance().getCurrentWatch(this);
        loadClassTimes();
        refreshHolidaySwitch();
    }

    /**
     * 加载上课禁用时间
     */
    private void loadClassTimes() {
        if (watchAccount == null) {
            LogUtil.error("数据初始化失败");
        } else {
            if (watchAccount.getPeriod() != null) {
                try {
                    ClassDisableTimeBean bean = JSONUtil.fromJson(watchAccount.getPeriod(), ClassDisableTimeBean.class);

                    // Each value is written to both its working and baseline field, so a fresh
                    // load reports no unsaved changes; for example, "08:30:00" gives hour 8 from
                    // "08" and minute 30 from "30".
                    origMorningStartHour = morningStartHour = Integer.parseInt(bean.getMorningStart().substring(0, 2));
                    origMorningStartMinute = morningStartMinute = Integer.parseInt(bean.getMorningStart().substring(3, 5));

                    origMorningEndHour = morningEndHour = Integer.parseInt(bean.getMorningEnd().substring(0, 2));
                    origMorningEndMinute = morningEndMinute = Integer.parseInt(bean.getMorningEnd().substring(3, 5));

                    origAfternoonStartHour = afternoonStartHour = Integer.parseInt(bean.getAfternoonStart().substring(0, 2));
                    origAfternoonStartMinute = afternoonStartMinute = Integer.parseInt(bean.getAfternoonStart().substring(3, 5));

                    origAfternoonEndHour = afternoonEndHour = Integer.parseInt(bean.getAfternoonEnd().substring(0, 2));
                    origAfternoonEndMinute = afternoonEndMinute = Integer.parseInt(bean.getAfternoonEnd().substring(3, 5));

                    origRepeatWeek = repeatWeek = bean.getWeek();

                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            } else {
                LogUtil.error("未读取到上课禁用时间");
            }

            // refreshTimeTexts and refreshRepeatText both re-serialize the period, so the
            // account's JSON is rewritten in the fixed format even on a plain load.
            refreshTimeTexts();
            refreshRepeatText();
            refreshSchoolMuteSwitch();
            refreshBanner();
            refreshUpgradeTip();
        }
    }

    private void refreshSchoolMuteSwitch() {
        if (watchAccount == null) {
            LogUtil.error("数据初始化失败");
        } else {
            // A closed switch shows the closed status and a button offering to open; any other
            // value shows the open status and a close button with the other background.
            if (BabyInfoDataConvertUtils.isSwitchClosed(watchAccount.getSchoolMuteSwitch())) {
                openStatus.setText(R.string.function_close);
                switchButton.setText(R.string.class_disable_open);
                switchButton.setBackgroundResource(R.drawable.switch_open_button_bg);
            } else {
                switchButton.setBackgroundResource(R.drawable.switch_close_button_bg);
                openStatus.setText(R.string.function_open_tip);
                switchButton.setText(R.string.class_disable_close);
            }
        }
    }

    private void refreshHolidaySwitch() {
        if (stateAccount == null) {
            LogUtil.error("数据初始化失败");
        } else {
            // A stored value of 1 shows unchecked, while null or any other value shows checked;
            // onCheckedChanged applies the inverse mapping, checked to 0 and unchecked to 1.
            if (stateAccount.getClassModeHolidaySwitch() != null && 1 == stateAccount.getClassModeHolidaySwitch()) {
                legalHolidaySwitch.setChecked(false);
            } else {
                legalHolidaySwitch.setChecked(true);
            }
            // The listener is attached only after setChecked, so the first call on a page does not
            // pass through onCheckedChanged.
            legalHolidaySwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * 刷新固件升级提示栏显隐
     */
    private void refreshUpgradeTip() {
        // Shown only for inner model "Y02" without class-disable firmware support and before any
        // result hint; watchAccount is read without a null check, but the only caller checks it
        // first.
        if ("Y02".equals(watchAccount.getInnerModel()) && !FunSupportUtil.isClassDisableFirmwareSupported(this) && !shownOnce) {
            upgradeTip.setVisibility(View.VISIBLE);
        } else {
            upgradeTip.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh first 4 time texts
     */
    private void refreshTimeTexts() {
        // The eight values are passed in label order, so results 0 to 3 fill the morning start,
        // morning end, afternoon start and afternoon end texts.
        String[] timeTexts = HandleWeekUtils.formatTimes(
                new int[]{morningStartHour, morningStartMinute,
                        morningEndHour, morningEndMinute,
                        afternoonStartHour, afternoonStartMinute,
                        afternoonEndHour, afternoonEndMinute});
        morBeginText.setText(timeTexts[0]);
        morEndText.setText(timeTexts[1]);
        aftBeginText.setText(timeTexts[2]);
        aftEndText.setText(timeTexts[3]);
        savePeriodToAccount();
    }

    /**
     * Refresh classdisable banner
     */
    private void refreshBanner() {
        // 正在放假
        if (ClassModeUtil.isHolidayNow(classModeService.getHolidays())
                && stateAccount.getClassModeHolidaySwitch() != null
                && stateAccount.getClassModeHolidaySwitch() == 1
                && SchoolForbiddenUtil.isInHolidayPeriod(this, stateAccount)) {
            // The holiday banner needs all four conditions: a holiday today, a stored holiday
            // switch of exactly 1, and the watch inside its holiday period.
            classdisableImage.setBackgroundResource(R.drawable.banner_disabled_holiday);
        } else {
            classdisableImage.setBackgroundResource(R.drawable.banner_disabled);
        }
    }

    /**
     * Refresh repeat text
     */
    private void refreshRepeatText() {
        String repeatWeekStr = "";
        // Any value outside 127, 31 and 128, including 0, shows the custom label.
        if (repeatWeek == 127) {
            repeatWeekStr = getString(R.string.sg_repeat_every_day);
        } else if (repeatWeek == 31) {
            repeatWeekStr = getString(R.string.sg_repeat_monday_friday);
        } else if (repeatWeek == 128) {
            repeatWeekStr = getString(R.string.sg_repeat_official_holiday);
        } else {
            repeatWeekStr = getString(R.string.sg_repeat_custom);
        }
        repeatText.setText(repeatWeekStr);
        savePeriodToAccount();
    }

    /**
     * Sends update type 10 only when the edited holiday switch is set and differs from the stored
     * one, where an unset stored value counts as 0.
     */
    private void checkHolidaySwitchChange() {
        if (watchAccount.getClassModeHolidaySwitch() == null) {
            return;
        }
        // With no stored value, an edited 0 counts as unchanged and an edited 1 triggers the
        // update; otherwise the two values must match to skip the update.
        if (stateAccount.getClassModeHolidaySwitch() == null
                ? watchAccount.getClassModeHolidaySwitch() == 0
                : stateAccount.getClassModeHolidaySwitch()
                .equals(watchAccount.getClassModeHolidaySwitch())) {
            LogUtil.debug("------don't need change------");
        } else {
            updateSetting(10);
        }
    }

    private void validateAndSave() {
        // Rejects any period whose start is not strictly before its end, and a morning end that
        // does not fall strictly before the afternoon start. For example, a morning ending at
        // 11:30 and an afternoon starting at 11:30 fails the second check.
        if (morningStartHour > morningEndHour ||
                (morningStartHour == morningEndHour && morningStartMinute >= morningEndMinute)) {
            ToastUtil.showToast(getResources().getString(R.string.baby_classdisable_conflict_start_to_end));
        } else if (morningEndHour > afternoonStartHour ||
                (morningEndHour == afternoonStartHour && morningEndMinute >= afternoonStartMinute)) {
            ToastUtil.showToast(getResources().getString(R.string.baby_classdisable_conflict_morning_to_after));
        } else if (afternoonStartHour > afternoonEndHour ||
                (afternoonStartHour == afternoonEndHour && afternoonStartMinute >= afternoonEndMinute)) {
            ToastUtil.showToast(getResources().getString(R.string.baby_classdisable_conflict_start_to_end));
        } else {
            trySave();
        }
    }

    private void trySave() {
        // hasUnsavedChanges also refreshes the save bar, so pressing save with nothing changed
        // only logs.
        if (hasUnsavedChanges()) {
            // A repeat value of 0 is refused with a toast before any request is sent.
            if (repeatWeek == 0) {
                ToastUtil.showToast(getResources().getString(R.string.baby_classdisable_tip_not_repeat));
            } else {
                saveSettings();
            }
        } else {
            LogUtil.debug("数据未更改");
        }
    }

    @Override
    protected void onAccountChanged(WatchAccount watchAccount) {
        LogUtil.debug("watchAccount change");
        // Reloads only when the change is for this watch and carries a school mute switch or a
        // period; other changes are logged and ignored.
        if (watchAccount.getWatchId() == null) {
            LogUtil.debug("watchId is null");
        } else {
            if (watchAccount.getWatchId().equals(watchId)) {
                if (watchAccount.getSchoolMuteSwitch() != null || watchAccount.getPeriod() != null) {
                    loadAccountData();
                }
            } else {
                LogUtil.warn("非当前表的数据变化");
            }
        }
    }

    @Override
    protected void onRequestError(CodeWapper failure) {
        // Picks the toast by whether the phone has a connection, then reloads the account so the
        // screen shows stored values again instead of the failed edit.
        if (NetStatusUtil.isConnected(this)) {
            ToastUtil.showToast(R.string.fail_connect_internet);
        } else {
            ToastUtil.showToast(R.string.phone_no_internet);
        }
        loadAccountData();
        ClassDisableBeh.trackEvent(this, 6, null);
    }

    public void setPageResumed(boolean resumed) {
        this.pageResumed = resumed;
    }

    @Override
    public boolean onSure(int selectHour, int selectMinute, int id) {
        // The id is the type that openTimePicker passed to the dialog; an unknown id changes
        // nothing, but the labels and period are still refreshed.
        if (id == 0) {
            morningStartHour = selectHour;
            morningStartMinute = selectMinute;
        } else if (id == 1) {
            morningEndHour = selectHour;
            morningEndMinute = selectMinute;
        } else if (id == 2) {
            afternoonStartHour = selectHour;
            afternoonStartMinute = selectMinute;
        } else if (id == 3) {
            afternoonEndHour = selectHour;
            afternoonEndMinute = selectMinute;
        } else {
            LogUtil.warn("为定义的时间设置类型");
        }
        refreshTimeTexts();
        return false;
    }

    @Override
    public boolean onCancel() {
        return false;
    }

    @Override
    public void back(View v) {
        // Called with a null view by onKeyDown, which is fine because the view is not used.
        if (hasUnsavedChanges()) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveSuccess() {
        showResultHint();
        loadAccountData();
        if (switchAction == 1) {
            ClassDisableBeh.trackEvent(this, 1, null);
        } else {
            ClassDisableBeh.trackEvent(this, 3, null);
        }
    }

    @Override
    protected void onSwitchAction() {
        // Tracked as event 2 when the last tap was turning on, otherwise 4.
        if (switchAction == 1) {
            ClassDisableBeh.trackEvent(this, 2, null);
        } else {
            ClassDisableBeh.trackEvent(this, 4, null);
        }
    }

    @Override
    protected void onReloadRequested() {
        loadAccountData();
        ClassDisableBeh.trackEvent(this, 5, null);
    }

    @Override
    protected WatchAccount buildSchoolMuteAccount() {
        if (watchAccount == null || watchAccount.getSchoolMuteSwitch() == null) {
            return null;
        }
        WatchAccount update = new WatchAccount();
        update.setWatchId(watchAccount.getWatchId());
        // 切换为相反的状态
        if (watchAccount.getSchoolMuteSwitch() == 1) {
            update.setSchoolMuteSwitch(0);
        } else {
            update.setSchoolMuteSwitch(1);
        }
        if (watchAccount.getClassModeHolidaySwitch() != null) {
            update.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());
        } else {
            update.setClassModeHolidaySwitch(0);
        }
        WatchSetBeh.trackSwitch(this, R.id.classdisable_switch_btn, update.getSchoolMuteSwitch());
        return update;
    }

    @Override
    protected WatchAccount buildHolidayAccount() {
        if (watchAccount == null) {
            return null;
        }
        WatchAccount update = new WatchAccount();
        update.setWatchId(watchAccount.getWatchId());
        update.setWatchAccountId(watchAccount.getWatchAccountId());
        if (watchAccount.getClassModeHolidaySwitch() != null) {
            update.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());
        } else {
            update.setClassModeHolidaySwitch(0);
        }
        WatchSetBeh.trackSwitch(this, R.id.switch_legalholiday, update.getClassModeHolidaySwitch());
        return update;
    }

    public boolean isPageResumed() {
        return pageResumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 100) // custom
            {
                if (resultCode == RESULT_OK) {
                    repeatWeek = data.getIntExtra("Week", 31);
                    refreshRepeatText();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // With display type 2, the switch is reset from the stored state and the firmware tip is
        // shown, returning before any update is sent.
        switch (compoundButton.getId()) {
            case R.id.switch_legalholiday:
                if (moduleDisplayType == 2) {
                    refreshHolidaySwitch();
                    showUpdateTip();
                    return;
                } else {
                    if (compoundButton.isChecked()) {
                        watchAccount.setClassModeHolidaySwitch(0);
                        ClassDisableBeh.trackEvent(this, 7, 0);
                    } else {
                        watchAccount.setClassModeHolidaySwitch(1);
                        ClassDisableBeh.trackEvent(this, 7, 1);
                    }
                }
                break;
        }
        // Any other button id also reaches this check, which compares the edited holiday value
        // with the stored one.
        checkHolidaySwitchChange();
    }

    @OnClick({R.id.classdisable_repeat_layout,
            R.id.classdisable_morning_begin_layout,
            R.id.classdisable_morning_end_layout,
            R.id.classdisable_afternoon_begin_layout,
            R.id.classdisable_afternoon_end_layout,
            R.id.classdisable_cancel_btn,
            R.id.classdisable_ensure_btn,
            R.id.classdisable_switch_btn,
            R.id.classdisable_upgrade_tip,
            R.id.iv_titleBarView_left,
            R.id.rl_normal_hint})
    void onClick(View v) {
        // Every click is tracked by view id before it is handled.
        WatchSetBeh.trackClick(this, v.getId());
        switch (v.getId()) {
            case R.id.rl_normal_hint:
                // INVISIBLE keeps the bar's space in the layout, so the content below does not
                // shift.
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            case R.id.classdisable_upgrade_tip:
                // Goto watch version page
                startActivity(new Intent(WatchSetClassDisableTimeActivity.this, WatchVersionActivity.class));
                break;
            case R.id.classdisable_morning_begin_layout:
                openTimePicker(0);
                break;
            case R.id.classdisable_morning_end_layout:
                openTimePicker(1);
                break;
            case R.id.classdisable_afternoon_begin_layout:
                openTimePicker(2);
                break;
            case R.id.classdisable_afternoon_end_layout:
                openTimePicker(3);
                break;
            case R.id.classdisable_repeat_layout:
                showRepeatDialog();
                break;
            case R.id.classdisable_switch_btn: // On-off
                // The direction is taken from the state before the change, so a closed switch
                // means this tap turns it on.
                if (BabyInfoDataConvertUtils.isSwitchClosed(watchAccount.getSchoolMuteSwitch())) {
                    switchAction = 1;
                } else {
                    switchAction = 2;
                }
                changeSchoolMuteSwitch();
                break;
            case R.id.classdisable_cancel_btn:
                // Reloading restores the working fields from the account, which also hides the
                // save bar again.
                loadAccountData();
                break;
            case R.id.classdisable_ensure_btn: // Save
                validateAndSave();
                break;
            case R.id.iv_titleBarView_left:
                back(v);
                break;
            default:
                LogUtil.warn("null onClick");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_watchset_classdisable_time);
        ButterKnife.bind(this);
        initServices();
        initModuleState();
        loadAccountData();
        initOnlineAlert();
    }

    @Override
    protected void onDestroy() {
        // Both objects exist after onCreate, so they are released here before the base teardown.
        loadingDialog.dismiss();
        onlineAlertController.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyRes, KeyEvent event) {
        // Back goes through back() alone and is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyRes, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setPageResumed(true);
    }
}
