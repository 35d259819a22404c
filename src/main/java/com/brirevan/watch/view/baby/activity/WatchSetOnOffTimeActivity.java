/*
 * Lets the user pick a daily power-off and power-on time for the current watch, turn the scheduled
 * on/off feature on or off, and upload the changes. Picked times live in four int fields and are
 * written as "HH:mm:00" strings into accountInfo. isNeedPut compares accountInfo with the stored
 * account from WatchServiceImpl. From that it decides whether the save/cancel row replaces the
 * switch button, and it fills paramAccount with only the changed times. save sends paramAccount
 * through UpdateBabyManager, while cancel and dealDataChange reload state through initData. An
 * OnlineAlertViewController reports watch state, and firstTime makes the status hint take its text
 * from the first report after a load or a successful save.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.weichat.business.DateUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * Sets the watch's scheduled power-off and power-on times.
 */
public class WatchSetOnOffTimeActivity extends BabySetBaseActivity {

    /**
     * The defaults are 22:00 off and 06:00 on. They are shown only until initData parses stored
     * times; later failed parses keep whatever values these fields already hold.
     */
    private int offHour = 22;
    private int offMinute = 0;
    private int onHour = 6;
    private int onMinute = 0;
    /**
     * The bound view fields are set by the generated binder in onCreate and nulled by its unbind.
     */
    @Bind(R.id.baby_offtime_tv) TextView offTimeBtn;
    @Bind(R.id.baby_ontime_tv) TextView onTimeBtn;
    @Bind(R.id.on_off_time_status) TextView openStatus;
    @Bind(R.id.on_off_time_save_layout) LinearLayout saveLayout;
    @Bind(R.id.on_off_time_switch_btn) TextView switchButton;
    @Bind(R.id.rl_normal_hint) RelativeLayout rl_normal_hint;
    @Bind(R.id.rl_module_hint) RelativeLayout rl_module_hint;
    @Bind(R.id.normal_hint) TextView hint_tv;
    @Bind(R.id.oav_watch_app_state) OnlineAlertView watchAppStateView;
    @Bind(R.id.normal_hint_iv) ImageView rlHintIv;

    /**
     * The two time pickers and the leave-without-saving prompt are kept in fields so the pickers
     * can guard against each other and releaseDialogs can dismiss them.
     */
    private Dialog onTimeDialog,offTimeDialog,tipDialog;
    private WatchAccount accountInfo;
    private String currentWatchId;
    private String offTime;
    private String onTime;
    private LoadingDialog mLoadingDialog;
    private WatchAccount paramAccount;//changed fields to upload
    private OnlineAlertViewController onlineAlertViewController;
    private int watchAppException; //3: watch offline, 2: low power, 1: network error, 0: normal
    private boolean firstTime;//whether the status hint still has to be filled in



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_onoff_time);
        // Binding must come before initView and initData, because both touch the bound views.
        ButterKnife.bind(this);
        initValue();
        initView();
        initData();
        // This runs after initData so the controller is built with the loaded accountInfo rather
        // than null.
        startOnLineTip();
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // A reload happens only when the change is for the watch shown here and touches at least
        // one of the two times or the two switches.
        if(watchAccount.getWatchId() == null){
            LogUtil.d("watchId is null");
        }else if(!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("\u975e\u5f53\u524d\u8868\u7684\u6570\u636e\u53d8\u5316");
        }else{
            if(watchAccount.getOffTime() != null || watchAccount.getOnTime() != null
                    || watchAccount.getOffTimeSwitch() != null || watchAccount.getOnTimeSwitch() != null) {
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The online-state controller is destroyed before super.onDestroy.
        onlineAlertViewController.destroy();
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(onTimeDialog);
        DialogUtil.dismissDialog(tipDialog);
        DialogUtil.dismissDialog(offTimeDialog);
    }

    /**
     * The initial layout shows the switch button, hides the save row and keeps the success hint's
     * space reserved but invisible. isNeedPut may swap the button and the row later.
     */
    private void initView() {
        saveLayout.setVisibility(View.GONE);
        switchButton.setVisibility(View.VISIBLE);
        rl_normal_hint.setVisibility(View.INVISIBLE);
    }

    private void initValue() {
        mLoadingDialog = BabyUpdateUtils.getSaveDialog(this);
    }

    private void initData() {
        // Setting firstTime here makes the next online-status report rewrite the hint.
        setFirstTime(true);
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if(accountInfo != null){
            currentWatchId = accountInfo.getWatchId();
        }else{
            LogUtil.e("\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25");
        }
        if(accountInfo != null && accountInfo.getOffTime() != null && accountInfo.getOnTime() != null) {
            try {
                String offTime = accountInfo.getOffTime();
                String onTime = accountInfo.getOnTime();
                // Each time is split on ":"; for "22:30:00" element 0 gives hour 22 and element 1
                // gives minute 30. If a later parse throws, the fields parsed before it keep their
                // new values.
                offHour = Integer.parseInt(offTime.split(":")[0]);
                offMinute = Integer.parseInt(offTime.split(":")[1]);
                onHour = Integer.parseInt(onTime.split(":")[0]);
                onMinute = Integer.parseInt(onTime.split(":")[1]);
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }
        }else{
            LogUtil.e("\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25");
        }
        updateSwitch();
        updateTimeText();
        //show the save/cancel buttons if the times differ from the stored ones
        isNeedPut();
    }


    /**
     * Updates the switch button and status text.
     */
    private void updateSwitch() {
        if(accountInfo == null){
            LogUtil.e("\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25");
        }else {
            // The off-time switch alone decides the state. When it is judged checked, the feature
            // is on, the status reads as closable and the button offers the blue option; otherwise
            // the red style applies.
            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getOffTimeSwitch())) {
                openStatus.setText(R.string.function_close);
                switchButton.setText(R.string.on_off_time_open);
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            } else {
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                openStatus.setText(R.string.function_open_tip);
                switchButton.setText(R.string.on_off_time_close);
            }
        }
    }



    /**
     * Shows the current on and off times.
     */
    private void updateTimeText() {
        // Each label is a prefix from DateUtil.getTimeInterVal followed by a zero-padded time, so
        // hour 6 and minute 5 end in "06:05".
        String offNextDayTips = DateUtil.getTimeInterVal(offHour, offMinute);
        String onNextDayTips = DateUtil.getTimeInterVal(onHour, onMinute);
        String onTimeTips = onNextDayTips+ String.format("%02d:%02d", onHour, onMinute);
        String offTimeTips = offNextDayTips + String.format("%02d:%02d", offHour, offMinute);
        onTimeBtn.setText(onTimeTips);
        offTimeBtn.setText(offTimeTips);
    }

    @OnClick({R.id.on_off_time_ensure_btn, R.id.on_off_time_cancel_btn, R.id.on_off_time_switch_btn, R.id.baby_ontime_layout,
                R.id.baby_offtime_layout,R.id.iv_titleBarView_left,R.id.rl_normal_hint})
    void onClick(View view) {
        // The clicked id is reported to WatchSetBeh before dispatch, for every view including the
        // back arrow.
        WatchSetBeh.clickEvent(this, view.getId());
        switch (view.getId()) {
            case R.id.rl_normal_hint:
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            case R.id.on_off_time_cancel_btn:
                // Cancel reloads the account and recomputes the pending changes, which also
                // restores the switch button when nothing differs.
                initData();
                break;
            case R.id.on_off_time_ensure_btn:
                dealChangeSwitch();
                break;
            case R.id.on_off_time_switch_btn:
                // changeSwitch is not defined in this class, so it is inherited; getParam below
                // supplies the toggled switch values.
                changeSwitch();
                break;
            case R.id.baby_ontime_layout:
                showOnTimeSelect();
                break;
            case R.id.baby_offtime_layout:
                showOffTimeSelect();
                break;
            case R.id.iv_titleBarView_left:
                back(view);
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }

    //asks for confirmation before saving the changed times
    private void dealChangeSwitch(){
        // The confirmation text is built the same way as the labels in updateTimeText, giving a
        // message of the form prefix, off time, "-", on time, suffix.
        String endOffTime = "";
        String endOnTime = "";
        String offNextDayTips = DateUtil.getTimeInterVal(offHour, offMinute);
        String onNextDayTips = DateUtil.getTimeInterVal(onHour, onMinute);
        endOnTime =onNextDayTips+  String.format("%02d:%02d", onHour, onMinute);
        endOffTime = offNextDayTips + String.format("%02d:%02d", offHour, offMinute);
        String title = getString(R.string.baby_onofftime_time_dialog_title);
        String msg = getString(R.string.baby_onofftime_time_dialog_content1) + endOffTime + "-" + endOnTime + getString(R.string.baby_onofftime_time_dialog_content2);
        String negativeTxt = getString(R.string.cancel);
        String positiveTxt = getString(R.string.confirm);
        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, msg, Gravity.LEFT, negativeTxt, positiveTxt, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The dialog is dismissed before save so that the loading dialog shown by save is
                // not stacked under it.
                save();
            }
        }), false));
    }
    private void showOnTimeSelect() {
        // A picker opens only when neither picker is already showing, so repeated taps or a tap on
        // the other row cannot stack two pickers.
        if (!DialogUtil.isDialogShowing(offTimeDialog) && !DialogUtil.isDialogShowing(onTimeDialog)) {
            TimeSelectBean timeSelectBean = new TimeSelectBean(getApplicationContext(), new TimeSelectBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    LogUtil.i("onLeftClick");
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view, int hour, int minute) {
                    LogUtil.i("onRightClick");
                    // The picker closes only if parseTime accepts the time. On a conflict the
                    // toast appears and the picker stays open for another choice.
                    if (parseTime(hour, minute, 1)) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }
            });
            // The picker is preset to the current on time, so confirming without scrolling keeps
            // it unchanged.
            timeSelectBean.setCurrentHour(onHour);
            timeSelectBean.setCurrentMin(onMinute);
            onTimeDialog = DialogUtil.makeTimeSelcetDialog(this, timeSelectBean, false);
            DialogUtil.showDialog(onTimeDialog);
        }
    }

    private void showOffTimeSelect() {
        if (!DialogUtil.isDialogShowing(offTimeDialog) && !DialogUtil.isDialogShowing(onTimeDialog)) {
            TimeSelectBean timeSelectBean = new TimeSelectBean(getApplicationContext(), new TimeSelectBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view, int hour, int minute) {
                    if (parseTime(hour, minute, 0))
                        DialogUtil.dismissDialog(dialog);
                }
            });
            // The picker is preset to the current off time.
            timeSelectBean.setCurrentHour(offHour);
            timeSelectBean.setCurrentMin(offMinute);
            offTimeDialog = DialogUtil.makeTimeSelcetDialog(this, timeSelectBean, false);
            DialogUtil.showDialog(offTimeDialog);
        }
    }

    /**
     * Applies a picked time; type 0 is the off time, type 1 the on time.
     * Returns false if the picked time equals the other one.
     */
    private boolean parseTime(int hour, int minute, int type) {
        // The two times may not be identical. For example, with the on time at 06:00, picking
        // 06:00 as the off time is refused, while picking 23:30 sets offHour to 23 and offMinute
        // to 30.
        if (type == 0) {
            if (hour == onHour && minute == onMinute) {
                ToastUtil.toastNormal(R.string.baby_onofftime_time_conflict_off_over_on, 0);
                return false;
            } else {
                offHour = hour;
                offMinute = minute;
            }
        } else if (type == 1) {
            if(hour == offHour && minute == offMinute){
                ToastUtil.toastNormal(R.string.baby_onofftime_time_conflict_on_over_off, 0);
                return false;
            }else{
                onHour = hour;
                onMinute = minute;
            }
        } else {
            LogUtil.e("\u672a\u5b9a\u4e49\u7684\u65f6\u95f4\u8bbe\u7f6e\u7c7b\u578b");
        }
        // Both stored strings are rewritten, the pending-change state is refreshed, and then the
        // labels are redrawn.
        setOnOffTime();
        updateTimeText();
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through back(), so unsaved changes prompt a dialog. The key is consumed
        // here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // With unsaved time changes, the user must choose between leaving and saving; otherwise
        // the screen simply closes.
        if(isNeedPut()) {
            showSaveTipDialog();
        }else{
            finish();
        }
    }


    /**
     * Uploads the changed times.
     */
    private void save() {
        // paramAccount is built only by isNeedPut, and only when both the stored and the current
        // account exist. It holds the watch id plus whichever times differ.
        if(paramAccount != null) {
            LogUtil.d("\u4fdd\u5b58\u8bbe\u7f6e");
            DialogUtil.showDialog(mLoadingDialog);
            // On success the hint pops up and firstTime is reset so the next status report refills
            // it. On failure only the loading dialog is removed. Neither path closes the screen.
            UpdateBabyManager.updateBabyInfo(this, paramAccount, 5, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    rl_normal_hint.setVisibility(View.VISIBLE);
                    sizeChangeAnimation();
                    setFirstTime(true);
                }
                @Override
                public void onFail(CodeWapper codeWapper) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                }
            });
        }else{
            LogUtil.e("\u53c2\u6570\u4e3a\u7a7a");
        }
    }


    private boolean isNeedPut() {
        boolean isNeed = false;
        // The baseline is whatever WatchServiceImpl holds for this watch id, while accountInfo
        // carries the picked, unsaved values.
        WatchAccount watchAccount = WatchServiceImpl.getInstance(this).getByWatchId(currentWatchId);
        if(watchAccount != null && accountInfo != null) {
            // Each call builds a fresh paramAccount, so a time that was changed and then changed
            // back drops out of the next upload.
            paramAccount = new WatchAccount();
            paramAccount.setWatchId(accountInfo.getWatchId());
            // A time counts as changed when exactly one side is null or when both are set but
            // differ. When both are null, nothing is recorded.
            if (watchAccount.getOffTime() != null
                    || accountInfo.getOffTime() != null) {
                if (watchAccount.getOffTime() == null
                        || accountInfo.getOffTime() == null) {
                    paramAccount.setOffTime(accountInfo.getOffTime());
                    isNeed = true;
                } else if (!watchAccount.getOffTime().equals(accountInfo.getOffTime())) {
                    paramAccount.setOffTime(accountInfo.getOffTime());
                    isNeed = true;
                }
            }
            if (watchAccount.getOnTime() != null
                    || accountInfo.getOnTime() != null) {
                if (watchAccount.getOnTime() == null
                        || accountInfo.getOnTime() == null) {
                    paramAccount.setOnTime(accountInfo.getOnTime());
                    isNeed = true;
                } else if (!watchAccount.getOnTime().equals(accountInfo.getOnTime())) {
                    paramAccount.setOnTime(accountInfo.getOnTime());
                    isNeed = true;
                }
            }
            // Pending changes replace the switch button with the save/cancel row, so toggling and
            // editing cannot be submitted together.
            if (isNeed) {
                saveLayout.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
            } else {
                saveLayout.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
        }
        return isNeed;
    }


    @Override
    protected WatchAccount getParam() {
        WatchAccount param = null;
        // With no loaded account, null is returned for the toggle request.
        if (accountInfo == null) {
            param = null;
            return param;
        }else {
            param = new WatchAccount();
            param.setWatchId(accountInfo.getWatchId());
            //toggles both switches together
            if (Integer.valueOf(1).equals(accountInfo.getOffTimeSwitch())) {
                param.setOffTimeSwitch(0);
                param.setOnTimeSwitch(0);
            } else {
                param.setOffTimeSwitch(1);
                param.setOnTimeSwitch(1);
            }
            // The new switch value is reported to WatchSetBeh along with the switch button's id.
            WatchSetBeh.switchEvent(this, R.id.on_off_time_switch_btn, param.getOffTimeSwitch());
            return param;
        }
    }

    private void showSaveTipDialog() {
        String title = ResUtil.getString(R.string.tip);
        String msg = ResUtil.getString(R.string.setting_save_tip_content);
        String negativeTxt = ResUtil.getString(R.string.cancel);
        String positiveTxt = ResUtil.getString(R.string.ensure);
        tipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, msg, Gravity.LEFT, negativeTxt, positiveTxt, new DButtonDialogBean.OnClickListener() {
            // The left button discards the changes by finishing; the right button saves them and
            // leaves the screen open.
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                finish();
            }
            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                save();
            }
        }), false);
        DialogUtil.showDialog(tipDialog);
    }

    /**
     * Writes the picked times into the local account.
     */
    private void setOnOffTime() {
        if(accountInfo == null){
            LogUtil.e("\u672a\u5b9a\u4e49\u7684\u65f6\u95f4\u8bbe\u7f6e\u7c7b\u578b");
        }else {
            // Seconds are always written as 00; for example, hour 22 and minute 0 become
            // "22:00:00", the form that initData splits back apart.
            offTime = String.format("%02d:%02d:00", offHour, offMinute);
            accountInfo.setOffTime(offTime);
            onTime = String.format("%02d:%02d:00", onHour, onMinute);
            accountInfo.setOnTime(onTime);
            // Every time edit goes through isNeedPut, so the button area and paramAccount always
            // match the latest picks.
            isNeedPut();
        }
    }

    @Override
    protected void saveSuccess() {
        // This does the same as save's success path, for a save that finishes through the base
        // class.
        rl_normal_hint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        setFirstTime(true);
    }
    private void sizeChangeAnimation() {
        // The hint scales from nothing to full size around its horizontal centre and bottom edge,
        // so it grows upward. Over 600 ms, the overshoot makes it briefly pass full size before
        // settling.
        Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(600);
        rl_normal_hint.startAnimation(anim);
    }

    public boolean getFirstTime(){
        return firstTime;
    }
    public void setFirstTime(boolean isFirst){
        firstTime = isFirst;
    }
    /**
     * Starts watching the watch's online state.
     */
    private void startOnLineTip() {
        Resources resources = getResources();
        String networkErrorStr = resources.getString(R.string.alert_net_work_error);
        String watchOfflineStr = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPowerStr = resources.getString(R.string.alert_third_status_watch_low_power);
        String watchAppStateStr2 = resources.getString(R.string.alert_third_status_watch_set_success);
        // The controller gets the bound state view and the account loaded by initData. The
        // listener is attached before start is called.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorStr);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineStr);
        onlineAlertViewController.setLowPowerAlertText(watchLowPowerStr);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);

    }
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isAppOnline, boolean isWatchOnline, boolean isLowPower) {

            // Watch offline takes priority over low power, and low power over normal.
            // watchAppException is updated on every report, but the hint text changes only while
            // firstTime is true. firstTime is then cleared, so the hint keeps the first state seen
            // after a load or save.
            if (!isWatchOnline) {
                watchAppException = 3;
                if(getFirstTime()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            } else {
                if (isLowPower) {
                    watchAppException = 2;
                    if(getFirstTime()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setFirstTime(false);
                    }
                } else {
                    watchAppException = 0;
                    if(getFirstTime()){
                        hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_blue);
                        setFirstTime(false);
                    }
                }
            }
        }
    };
    /**
     * Shows the hint text for the current watch state.
     */
    private void dealWithThreeStatus() {
        // Each code chooses its hint text: 3 is offline, 2 is low power, 1 is a network error, and
        // any other value gets the success text.
        if (watchAppException == 3) {
            hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
        } else if (watchAppException == 2) {
            hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
        } else if (watchAppException == 1) {
            hint_tv.setText(getString(R.string.alert_net_work_error));
        } else {
            hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
        }
    }

}
