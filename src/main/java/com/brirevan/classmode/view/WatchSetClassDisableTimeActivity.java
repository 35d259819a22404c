/*
 * Edits a watch's class-time restriction, which is a morning and an afternoon time range plus a
 * repeat-day value, together with an on/off switch for the mode. initData fetches the current
 * watch account, and loadPeriodData parses its period JSON into working fields and a matching set
 * of saved baseline fields, then refreshes the texts, switch, banner and upgrade tip. Each edit
 * from the time picker or the week-repeat screen changes a working field. buildPeriod then
 * re-serializes all of them into currentAccount's period and calls checkChanged, which swaps the
 * switch bar for the save bar when any working field differs from its baseline. Saving validates
 * the ranges in checkAndSave and sends the period through AccountApi, while a switch tap builds
 * its request in getParam and reports the outcome through saveSuccess or saveFail.
 */
package com.brirevan.classmode.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.classmode.R;
import com.brirevan.watch.view.baby.bean.ClassDisableTimeBean;
import com.brirevan.classmode.behavior.ClassDisableBeh;
import com.brirevan.classmode.behavior.ClassModeBeh;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.system.LegalHolidayApi;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/**
 * 设定上课禁用
 *
 */
public class WatchSetClassDisableTimeActivity extends BabySetBaseActivity implements View.OnClickListener {
    /**
     * Request code for the week-repeat screen; for it, onActivityResult reads a boolean array
     * under "weekResult".
     */
    public static final int REQUEST_WEEK_REPEAT = 13;

    /**
     * Second request code checked in onActivityResult; on RESULT_OK its integer "Week" extra
     * replaces the week value.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Set by showSaveDone. Once true, refreshUpgradeTip hides the upgrade tip even when its other
     * conditions hold.
     */
    private boolean saveDone = false;
    // 保存完毕

    private WatchAccount currentAccount;

    /**
     * A separate fetch of the current watch, read by initView and updateView for feature support
     * and the holiday switch; buildPeriod writes into currentAccount, not into this one.
     */
    private WatchAccount watchAccount;

    /**
     * Working morning range, changed by applyTime and validated by checkAndSave. These initial
     * values stay in use until loadPeriodData finds a stored period; for example 8, 0, 11, 30
     * serialize as 08:00:00 and 11:30:00.
     */
    private int morningStartHour = 8;
    private int morningStartMinute = 0;
    private int morningEndHour = 11;
    private int morningEndMinute = 30;

    /**
     * Working repeat-day value, replaced by results from the week-repeat screen; a value of zero
     * is refused by checkAndSave and by save.
     */
    private int week = 31;

    /**
     * Working afternoon range, handled exactly like the morning fields.
     */
    private int afternoonStartHour = 14;
    private int afternoonStartMinute = 0;
    private int afternoonEndHour = 16;
    private int afternoonEndMinute = 30;

    /**
     * Baseline copies of the working fields, assigned together with them in loadPeriodData.
     * checkChanged compares each pair, so a field left out of this set could never mark the form
     * as edited.
     */
    private int savedWeek = 31;
    private int savedMorningStartHour = 8;
    private int savedMorningStartMinute = 0;
    private int savedMorningEndHour = 11;
    private int savedMorningEndMinute = 30;
    private int savedAfternoonStartHour = 14;
    private int savedAfternoonStartMinute = 0;
    private int savedAfternoonEndHour = 16;
    private int savedAfternoonEndMinute = 30;

    /**
     * Direction of the last switch tap: 1 when it was turning the mode on, 2 when turning it off,
     * 0 before any tap. saveSuccess and saveFail pick their event codes from it.
     */
    private int switchMode = 0;

    String currentWatchId;

    BannerView bannerView;

    LinearLayout saveLayout;

    RelativeLayout switchLayout;

    TextView switchButton;

    /**
     * Waiting animation returned by ButtonHelper when the switch is tapped; it is stopped in
     * saveSuccess, saveFail and onDestroy.
     */
    private AnimationDrawable loadingAnim;

    TextView morningBeginText;

    TextView morningEndText;

    TextView afternoonBeginText;

    TextView afternoonEndText;

    TextView repeatText;

    BottomStatusView bottomStatusView;

    TextView hintText;

    TextView hint2Text;

    TextView upgradeTipText;

    TitleBarView titleBarView;

    NetStaView netStatusView;

    /**
     * Obtained from OnlineStaController.getInstance; netStatusView is added to it in
     * initOnlineStatus and removed in onDestroy.
     */
    private OnlineStaController onlineStaController;

    /**
     * Kept so pickTime can refuse to open a second picker while one is showing, and so
     * releaseDialogs can dismiss both dialogs.
     */
    private Dialog timeSelectDialog;
    private Dialog doubleBtnDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classdisable_time);
        // Views must be bound before initData because loadPeriodData writes into them. initData
        // must run before initView, which reads watchAccount.
        bindViews();
        initData();
        initView();
        // Creates onlineStaController, which onResume and onDestroy rely on.
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }
    @Override
    protected void dealDataChange(WatchAccount account) {
        LogUtil.d("watchAccount change");
        if (account != null && account.getWatchId() != null) {
            if (!account.getWatchId().equals(currentWatchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
            if (account.getSchoolMuteSwitch() != null || account.getPeriod() != null) {
                initData();
            }
        } else {
            LogUtil.d("watchId is null");
        }
    }

    @Override
    protected void onDestroy() {
        ButtonHelper.stopLoadingAnim(loadingAnim);
        // Undoes the registration made in initOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        super.onDestroy();
    }

    @Override
     protected void releaseDialogs() {
        super.releaseDialogs();
        DialogUtil.dismissDialog(timeSelectDialog);
        DialogUtil.dismissDialog(doubleBtnDialog);
    }

    private void bindViews() {
        bannerView = (BannerView) findViewById(R.id.rl_classdisable_bg_layout);
        saveLayout = (LinearLayout) findViewById(R.id.ll_classdisable_save_layout);
        switchLayout = (RelativeLayout) findViewById(R.id.rl_btn_classdisable_switch);
        switchButton = (TextView) findViewById(R.id.btn_classdisable_switch);
        morningBeginText = (TextView) findViewById(R.id.tv_classdisable_morning_begin);
        morningEndText = (TextView) findViewById(R.id.tv_classdisable_morning_end);
        afternoonBeginText = (TextView) findViewById(R.id.tv_classdisable_afternoon_begin);
        afternoonEndText = (TextView) findViewById(R.id.tv_classdisable_afternoon_end);
        repeatText = (TextView) findViewById(R.id.tv_classdisable_repeat);
        upgradeTipText = (TextView) findViewById(R.id.tv_classdisable_upgrade_tip);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        hintText = (TextView) findViewById(R.id.tv_classdisable_hint);
        hint2Text = (TextView) findViewById(R.id.tv_classdisable_hint2);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_classdisable_top);

        // Every clickable view routes to onClick, which dispatches on the view id.
        findViewById(R.id.btn_classdisable_ensure).setOnClickListener(this);
        findViewById(R.id.btn_classdisable_cancel).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        findViewById(R.id.rl_classdisable_morning_begin_layout).setOnClickListener(this);
        findViewById(R.id.rl_classdisable_morning_end_layout).setOnClickListener(this);
        findViewById(R.id.rl_classdisable_afternoon_begin_layout).setOnClickListener(this);
        findViewById(R.id.rl_classdisable_afternoon_end_layout).setOnClickListener(this);
        findViewById(R.id.rl_classdisable_repeat_layout).setOnClickListener(this);
        findViewById(R.id.rl_btn_classdisable_switch).setOnClickListener(this);
        findViewById(R.id.btn_classdisable_switch).setOnClickListener(this);
        findViewById(R.id.tv_classdisable_upgrade_tip).setOnClickListener(this);
        findViewById(R.id.rl_normal_hint).setOnClickListener(this);
    }

    /**
     * Starts with the switch bar visible and the save bar hidden; checkChanged swaps them later.
     * The hint texts depend on FunSupportUtil. When forbid-call is unsupported, the second hint is
     * hidden, the first hint falls back to the basic tip, and the title's right text, which opens
     * ClassModeMoreActivity, is hidden.
     */
    private void initView() {
        saveLayout.setVisibility(View.GONE);
        switchLayout.setVisibility(View.VISIBLE);
        if (FunSupportUtil.isShowClassModeCommonTip(this)) {
            hintText.setText(getString(R.string.baby_info_class_disable_tip2_y03));
        } else {
            hintText.setText(getString(R.string.baby_info_class_disable_tip1_y01));
            hint2Text.setText(getString(R.string.baby_info_class_disable_tip2_y01));
        }
        if (!FunSupportUtil.isSupportForbidCall(watchAccount, this)) {
            hint2Text.setVisibility(View.GONE);
            hintText.setText(getString(R.string.baby_info_class_disable_tip1_y01));
            titleBarView.setRightTvVisibleOrInvisible(false);
        } else {
            titleBarView.setRightTvVisibleOrInvisible(true);
        }
    }

    /**
     * Re-reads the current watch from AccountInfoApi. With no account, currentWatchId keeps its
     * previous value and loadPeriodData stops after logging.
     */
    private void initData() {
        currentAccount = AccountInfoApi.getCurrentWatch(this);
        if (currentAccount != null) {
            currentWatchId = currentAccount.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        watchAccount = AccountInfoApi.getCurrentWatch(this);

        loadPeriodData();
    }

    /**
     * Loads the stored period into both the working and the saved fields. The saved fields match
     * the working ones right after a load, so checkChanged reports no edit.
     */
    private void loadPeriodData() {
        if (currentAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        if (currentAccount.getPeriod() != null) {
            try {
                // A parse failure is only logged, and any fields assigned before the failure keep
                // their new values.
                ClassDisableTimeBean period = JSONUtil.fromJSON(currentAccount.getPeriod(), ClassDisableTimeBean.class);
                if (period != null && period.getMorningStart() != null) {
                    // Times are read at fixed offsets: the hour from characters 0–1 and the minute
                    // from 3–4, so "08:30:00" gives 8 and 30.
                    savedMorningStartHour = morningStartHour = Integer.parseInt(period.getMorningStart().substring(0, 2));
                    savedMorningStartMinute = morningStartMinute = Integer.parseInt(period.getMorningStart().substring(3, 5));
                }
                if (period != null && period.getMorningEnd() != null) {
                    savedMorningEndHour = morningEndHour = Integer.parseInt(period.getMorningEnd().substring(0, 2));
                    savedMorningEndMinute = morningEndMinute = Integer.parseInt(period.getMorningEnd().substring(3, 5));
                }
                if (period != null && period.getAfternoonStart() != null) {
                    savedAfternoonStartHour = afternoonStartHour = Integer.parseInt(period.getAfternoonStart().substring(0, 2));
                    savedAfternoonStartMinute = afternoonStartMinute = Integer.parseInt(period.getAfternoonStart().substring(3, 5));
                }
                if (period != null && period.getAfternoonEnd() != null) {
                    savedAfternoonEndHour = afternoonEndHour = Integer.parseInt(period.getAfternoonEnd().substring(0, 2));
                    savedAfternoonEndMinute = afternoonEndMinute = Integer.parseInt(period.getAfternoonEnd().substring(3, 5));
                }
                if (period != null) {
                    savedWeek = week = period.getWeek();
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            LogUtil.e("未读取到上课禁用时间");
        }
        // These refresh calls also run when no period is stored, which shows the defaults.
        // refreshTimeTexts and refreshWeekText each call buildPeriod, so every load rewrites the
        // account's period in the "%02d:%02d:00" form and re-evaluates the bars.
        refreshTimeTexts();
        refreshWeekText();
        refreshSwitchView();
        updateView();
        refreshUpgradeTip();
    }

    /**
     * Shows the close label on a red background when checkSwitchOpenValue1 holds for the switch
     * value, otherwise the open label on blue.
     */
    private void refreshSwitchView() {
        if (currentAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }
        if (BusinessUtil.checkSwitchOpenValue1(currentAccount.getSchoolMuteSwitch())) {
            switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchButton.setText(R.string.class_disable_close);
        } else {
            switchButton.setText(R.string.class_disable_open);
            switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        }
    }

    /**
     * The upgrade tip appears only for inner model "Y02" without multi class mode support, and
     * only until saveDone is set.
     */
    private void refreshUpgradeTip() {
        if ("Y02".equals(currentAccount.getInnerModel())
                && !FunSupportUtil.isSupportMultiClassMode(this)
                && !saveDone) {
            upgradeTipText.setVisibility(View.VISIBLE);
        } else {
            upgradeTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first four strings from timeToText are shown, in the order morning begin, morning
     * end, afternoon begin and afternoon end.
     */
    private void refreshTimeTexts() {
        String[] times = DealWeekUtils.timeToText(new int[]{
                morningStartHour, morningStartMinute, morningEndHour, morningEndMinute,
                afternoonStartHour, afternoonStartMinute, afternoonEndHour, afternoonEndMinute
        });
        morningBeginText.setText(times[0]);
        morningEndText.setText(times[1]);
        afternoonBeginText.setText(times[2]);
        afternoonEndText.setText(times[3]);
        // Rebuilding the period here keeps currentAccount's JSON in step with every time edit.
        buildPeriod();
    }

    /**
     * The holiday banner needs all three conditions: today is a legal holiday per LegalHolidayApi,
     * the holiday switch equals 1, and SchoolForbiddenUtil reports class mode open. Otherwise the
     * regular banner is shown.
     */
    private void updateView() {
        if (LegalHolidayApi.todayIsLegalHoliday(this)
                && watchAccount.getClassModeHolidaySwitch() != null
                && watchAccount.getClassModeHolidaySwitch() == 1
                && SchoolForbiddenUtil.isOpenClassMode(this, watchAccount)) {
            bannerView.setBannerImageResource(R.drawable.banner_disabled_holiday);
            bannerView.setBannerHeadText(getString(R.string.class_mode_holiday_banner_head));
            bannerView.setBannerContentText(getString(R.string.class_mode_holiday_banner_content));
        } else {
            bannerView.setBannerImageResource(R.drawable.banner_disabled);
            bannerView.setBannerHeadText(getString(R.string.class_mode_banner_head));
            bannerView.setBannerContentText(getString(R.string.class_mode_banner_content));
        }
    }

    private void refreshWeekText() {
        repeatText.setText(TimeAndWeekUtil.intWeekToStrWeek(this, week));
        // Rebuilding the period records the new week in currentAccount and re-evaluates the bars.
        buildPeriod();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_classdisable_ensure) {
            ClassModeBeh.recordClick(WatchSetClassDisableTimeActivity.this, 21);
            checkAndSave();
        } else if (viewId == R.id.btn_classdisable_cancel) {
            ClassModeBeh.recordClick(WatchSetClassDisableTimeActivity.this, 22);
            // Reruns initData, which re-fetches the current watch and reloads the period from it.
            initData();
        } else if (viewId == R.id.iv_titleBarView_left) {
            back(view);
        } else if (viewId == R.id.tv_titleBarView_right) {
            startActivity(new Intent(this, ClassModeMoreActivity.class));
        } else if (viewId == R.id.rl_classdisable_morning_begin_layout) {
            pickTime(0);
        } else if (viewId == R.id.rl_classdisable_morning_end_layout) {
            pickTime(1);
        } else if (viewId == R.id.rl_classdisable_afternoon_begin_layout) {
            pickTime(2);
        } else if (viewId == R.id.rl_classdisable_afternoon_end_layout) {
            pickTime(3);
        } else if (viewId == R.id.rl_classdisable_repeat_layout) {
            // The week screen is resolved by name, and the current week is passed under "week"; if
            // ActivityStartApi returns no intent, the tap does nothing.
            Intent intent = ActivityStartApi.getActivityIntent(getApplicationContext(), "WeekRepeatActivity");
            if (intent != null) {
                intent.putExtra("week", week);
                startActivityForResult(intent, REQUEST_WEEK_REPEAT);
            }
        } else if (viewId == R.id.rl_btn_classdisable_switch || viewId == R.id.btn_classdisable_switch) {
            boolean isClosed;
            // A missing account counts as switched off, so the tap becomes a request to turn the
            // mode on (switchMode 1).
            if (currentAccount != null && BusinessUtil.checkSwitchOpenValue1(currentAccount.getSchoolMuteSwitch())) {
                switchMode = 2;
                isClosed = true;
            } else {
                switchMode = 1;
                isClosed = false;
            }
            // Turning the mode off also clears the stored class-mode flag when it is set.
            if (ClassModeUtil.getClassModeFlag(getApplicationContext()) && isClosed) {
                ClassModeUtil.setClassModeFlag(getApplicationContext(), false);
            }
            // Puts the switch button into its waiting state; the returned animation is stopped in
            // saveSuccess or saveFail.
            loadingAnim = ButtonHelper.changeStateToWaiting(switchLayout, switchButton, switchButton.getText().toString());
            changeSwitch();
        } else if (viewId == R.id.tv_classdisable_upgrade_tip) {
            WatchVersionApi.startWatchVersionActivity(this, false);
        } else if (viewId == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.i("null onClick");
        }
    }

    @Override
    protected WatchAccount getParam() {
        if (currentAccount == null) {
            return null;
        }
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentAccount.getWatchId());

        if (currentAccount.getSchoolMuteSwitch() != null && currentAccount.getSchoolMuteSwitch() == 1) {
            watchAccount.setSchoolMuteSwitch(0);
        } else {
            watchAccount.setSchoolMuteSwitch(1);
        }

        if (currentAccount.getClassModeHolidaySwitch() != null) {
            watchAccount.setClassModeHolidaySwitch(currentAccount.getClassModeHolidaySwitch());
        } else {
            watchAccount.setClassModeHolidaySwitch(0);
        }

        ClassModeBeh.recordStatus(this, ClassModeBeh.saveSwitchType, watchAccount.getSchoolMuteSwitch());
        return watchAccount;
    }

    @Override
    public void back(View v) {
        if (checkChanged()) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    /**
     * Checks in order: a non-zero week, morning start strictly before morning end, morning end
     * strictly before afternoon start, and afternoon start strictly before afternoon end. The
     * first failure shows its toast, and nothing is sent. Equal times fail, so a morning ending at
     * 12:00 with an afternoon starting at 12:00 shows the morning-to-afternoon conflict.
     */
    private void checkAndSave() {
        if (week == 0) {
            // 没有重复星期
            ToastUtil.toastNormal(R.string.sg_repeat_week_null, Toast.LENGTH_SHORT);
        } else if (!(morningStartHour > morningEndHour ||
                morningStartHour == morningEndHour && morningStartMinute >= morningEndMinute)) {
            // 上午开始时间要早于上午结束时间
            if (morningEndHour > afternoonStartHour ||
                    morningEndHour == afternoonStartHour && morningEndMinute >= afternoonStartMinute) {
                // 上午结束时间不能晚于下午开始时间
                ToastUtil.toastNormal(R.string.baby_classdisable_conflict_morning_to_after, Toast.LENGTH_SHORT);
            } else {
                // 下午开始时间要早于下午结束时间
                if (afternoonStartHour > afternoonEndHour ||
                        afternoonStartHour == afternoonEndHour && afternoonStartMinute >= afternoonEndMinute) {
                    // An inverted afternoon range gets the same message as an inverted morning
                    // range.
                    ToastUtil.toastNormal(R.string.baby_classdisable_conflict_start_to_end, Toast.LENGTH_SHORT);
                } else {
                    // 正确数据
                    save();
                }
            }
        } else {
            ToastUtil.toastNormal(R.string.baby_classdisable_conflict_start_to_end, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends only when checkChanged reports a difference from the loaded values; an unchanged form
     * is just logged.
     */
    private void save() {
        if (checkChanged()) {
            if (week == 0) {
                ToastUtil.toastNormal(R.string.baby_classdisable_tip_not_repeat, Toast.LENGTH_SHORT);
            } else {
                submitPeriod();
            }
        } else {
            LogUtil.d("数据未更改");
        }
    }

    /**
     * Sends only the watch id and the period JSON that buildPeriod last wrote into currentAccount,
     * passing 6 to updateBabyInfo. On success it shows the save animation and sets saveDone, and
     * both outcomes record a ClassDisableBeh event.
     */
    private void submitPeriod() {
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentAccount.getWatchId());
        watchAccount.setPeriod(currentAccount.getPeriod());
        LogUtil.d("保存设置");
        AccountApi.updateBabyInfo(this, watchAccount, 6,
                new OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount account) {
                        showSaveDone();
                        ClassDisableBeh.recordEvent(WatchSetClassDisableTimeActivity.this, 5, null);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        ClassDisableBeh.recordEvent(WatchSetClassDisableTimeActivity.this, 6, null);
                    }
                });
    }

    @Override
    protected void saveSuccess() {
        ButtonHelper.stopLoadingAnim(switchLayout, switchButton, loadingAnim, switchButton.getText().toString());
        showSaveDone();
        if (switchMode == 1) {
            ClassDisableBeh.recordEvent(WatchSetClassDisableTimeActivity.this, 1, null);
        } else {
            ClassDisableBeh.recordEvent(WatchSetClassDisableTimeActivity.this, 3, null);
        }
    }

    @Override
    protected void saveFail() {
        ButtonHelper.stopLoadingAnim(switchLayout, switchButton, loadingAnim, switchButton.getText().toString());
        if (switchMode == 1) {
            ClassDisableBeh.recordEvent(WatchSetClassDisableTimeActivity.this, 2, null);
        } else {
            ClassDisableBeh.recordEvent(WatchSetClassDisableTimeActivity.this, 4, null);
        }
    }

    /**
     * Besides playing the bottom animation, marks saveDone so the next refreshUpgradeTip hides the
     * tip.
     */
    private void showSaveDone() {
        bottomStatusView.showAnimation();
        saveDone = true;
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

    /**
     * Compares all nine working fields against their saved copies. As a side effect it shows the
     * save bar and hides the switch bar when any pair differs, or the reverse when none does. With
     * no account it returns false without touching the views.
     */
    private boolean checkChanged() {
        if (currentAccount == null) {
            LogUtil.e("accountInfo == null");
            return false;
        }
        boolean changed = false;
        if (savedMorningStartHour != morningStartHour) changed = true;
        if (savedMorningStartMinute != morningStartMinute) changed = true;
        if (savedMorningEndHour != morningEndHour) changed = true;
        if (savedMorningEndMinute != morningEndMinute) changed = true;
        if (savedAfternoonStartHour != afternoonStartHour) changed = true;
        if (savedAfternoonStartMinute != afternoonStartMinute) changed = true;
        if (savedAfternoonEndHour != afternoonEndHour) changed = true;
        if (savedAfternoonEndMinute != afternoonEndMinute) changed = true;
        if (savedWeek != week) changed = true;

        if (changed) {
            saveLayout.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.GONE);
            switchLayout.setVisibility(View.VISIBLE);
        }
        return changed;
    }

    /**
     * The type selects the field pair: 0 for morning start, 1 for morning end, 2 for afternoon
     * start, and anything else for afternoon end. The dialog opens on the current value, and
     * confirming hands the chosen time to applyTime with the same type.
     */
    private void pickTime(final int type) {
        int hour, minute;
        switch (type) {
            case 0:
                hour = morningStartHour;
                minute = morningStartMinute;
                break;
            case 1:
                hour = morningEndHour;
                minute = morningEndMinute;
                break;
            case 2:
                hour = afternoonStartHour;
                minute = afternoonStartMinute;
                break;
            default:
                hour = afternoonEndHour;
                minute = afternoonEndMinute;
                break;
        }

        // No second picker opens while one is still showing.
        if (DialogUtil.isDialogShowing(this.timeSelectDialog)
                || DialogUtil.isDialogShowing(timeSelectDialog)) {
            return;
        }

        TimeSelectBean timeSelectBean = new TimeSelectBean(getApplicationContext(), hour, minute);
        timeSelectBean.setListener(new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int hour, int minute) {
                applyTime(hour, minute, type);
                DialogUtil.dismissDialog(dialog);
            }
        });
        timeSelectDialog = DialogUtil.makeTimeSelectDialog(this, timeSelectBean, false);
        DialogUtil.showDialog(timeSelectDialog);
    }

    /**
     * Writes the picked time into the pair selected by type. refreshTimeTexts then redraws the
     * texts and rebuilds the period, which re-runs checkChanged. An unknown type changes no field
     * but still triggers the refresh.
     */
    private void applyTime(int hour, int minute, int type) {
        switch (type) {
            case 0:
                morningStartHour = hour;
                morningStartMinute = minute;
                break;
            case 1:
                morningEndHour = hour;
                morningEndMinute = minute;
                break;
            case 2:
                afternoonStartHour = hour;
                afternoonStartMinute = minute;
                break;
            case 3:
                afternoonEndHour = hour;
                afternoonEndMinute = minute;
                break;
            default:
                LogUtil.i("为定义的时间设置类型");
                break;
        }
        refreshTimeTexts();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same unsaved-changes check as the title's back button, and
        // the event is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serializes the working fields into a ClassDisableTimeBean with times formatted as
     * "%02d:%02d:00", so hour 8 and minute 5 give "08:05:00", the layout loadPeriodData parses.
     * The resulting JSON is stored as currentAccount's period, which submitPeriod later sends, and
     * the bars are then re-evaluated via checkChanged.
     */
    private void buildPeriod() {
        if (currentAccount == null) {
            LogUtil.e("accountInfo == null");
            return;
        }
        String morningStartTime = String.format(Locale.getDefault(), "%02d:%02d:00", morningStartHour, morningStartMinute);
        String morningEndTime = String.format(Locale.getDefault(), "%02d:%02d:00", morningEndHour, morningEndMinute);
        String afternoonStartTime = String.format(Locale.getDefault(), "%02d:%02d:00", afternoonStartHour, afternoonStartMinute);
        String afternoonEndTime = String.format(Locale.getDefault(), "%02d:%02d:00", afternoonEndHour, afternoonEndMinute);

        ClassDisableTimeBean period = new ClassDisableTimeBean();
        period.setWeek(week);
        period.setMorningStart(morningStartTime);
        period.setMorningEnd(morningEndTime);
        period.setAfternoonStart(afternoonStartTime);
        period.setAfternoonEnd(afternoonEndTime);

        currentAccount.setPeriod(JSONUtil.toJSON(period));
        checkChanged();
    }

    /**
     * The left button discards the edits and finishes. The right button runs checkAndSave and
     * leaves the activity open.
     */
    private void showExitConfirm() {
        String title = ResUtil.getString(this, R.string.tip);
        String message = ResUtil.getString(this, R.string.setting_save_tip_content);
        String negative = ResUtil.getString(this, R.string.cancel);
        String positive = ResUtil.getString(this, R.string.ensure);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, negative, positive);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                checkAndSave();
            }
        });
        doubleBtnDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(doubleBtnDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without result data, the week stays as it was.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_WEEK_REPEAT) {
            // For the week-repeat request, the boolean array is converted by
            // DealWeekUtils.booleanArrayToWeek whatever the resultCode.
            boolean[] weekBooleanArr = data.getBooleanArrayExtra("weekResult");
            week = DealWeekUtils.booleanArrayToWeek(weekBooleanArr);
            refreshWeekText();
        }

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // For REQUEST_CODE, a missing "Week" extra falls back to 31.
            week = data.getIntExtra("Week", 31);
            refreshWeekText();
        }
    }

}
