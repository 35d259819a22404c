/*
 * Screen with four switches for sound and vibration on incoming calls and messages of the current
 * watch, plus an online status bar. onCreate binds the views, registers daoListener, loads the
 * current watch into accountInfo, sets the switches from it, and then starts the status
 * controller. Each click records the new state in switchArray, and daoListener refreshes
 * accountInfo and the switches when the same watch changes. On back, getParam compares switchArray
 * against accountInfo and returns only the changed fields, which back hands to the caller as JSON
 * in the result intent.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class WatchSetRemindActivity extends BaseActivity {
    @Bind(R.id.sb_call_income_sound)
    SwitchButton mSbCallIncomeSound;
    @Bind(R.id.sb_call_income_shake)
    SwitchButton mSbCallIncomeShake;
    @Bind(R.id.sb_message_sound)
    SwitchButton mSbMessageSound;
    @Bind(R.id.sb_message_shake)
    SwitchButton mSbMessageShake;

    private WatchAccount accountInfo;
    /**
     * Pending switch values: slot 0 is ring sound, 1 ring vibration, 2 message sound and 3 message
     * vibration. A null slot means that switch was not clicked since the last refresh, 0 means
     * checked and 1 means unchecked.
     */
    private Integer[] switchArray = new Integer[4];
    private boolean firstTime;
    /**
     * Set once in initData and used to filter change notifications; it stays null when no current
     * watch was found.
     */
    private String currentWatchId;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    /**
     * 手表异常类型
     */
    private int watchAppException;
    private OnlineAlertViewController onlineAlertViewController;

    //监听数据变更
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(final Object data) {
            // Notifications for other data types, for a null watch id or for another watch are
            // ignored, and when currentWatchId is null no notification matches.
            if (data instanceof WatchAccount) {
                LogUtil.d("收到数据变更通知");
                WatchAccount watchAccount = (WatchAccount) data;
                if (watchAccount.getWatchId() != null) {
                    if (watchAccount.getWatchId().equals(currentWatchId)) {
                        accountInfo = watchAccount;
                        updateSwitch();
                    }
                }
            }
        }
    };
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean networkOk, boolean watchOk, boolean engineOk) {
            if (!watchOk) {
                watchAppException = 3;
            } else {
                if (engineOk) {
                    watchAppException = 2;
                }
                watchAppException = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_set_remind);
        ButterKnife.bind(this);
        // Must stay paired with DaoObserver.unRegist in onDestroy.
        DaoObserver.regist(daoListener);
        initView();
        initData();
        startOnLineTip();
    }

    @Override
    protected void onDestroy() {
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
        onlineAlertViewController.destroy();
    }

    private void initView() {

    }

    private void initData() {
        // accountInfo may be null here, in which case updateSwitch and onClickedView only log and
        // getParam returns null.
        accountInfo = StateManager.getStateManager().getCurrentWatch(WatchSetRemindActivity.this);
        if (accountInfo != null) {
            currentWatchId = accountInfo.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        updateSwitch();
    }

    private void updateSwitch() {
        if (accountInfo == null) {
            LogUtil.e("数据初始化失败");
        } else {
            // A fresh array on every refresh discards earlier clicks, so getParam only reports
            // toggles made after the latest load or change notification.
            switchArray = new Integer[4];
            // A switch is shown unchecked when JudgeChecked accepts the stored value, and checked
            // otherwise.
            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getRingSoundSwitch())) {
                mSbCallIncomeSound.setCheckedNoAnimAndNoCallBack(false);
            } else {
                mSbCallIncomeSound.setCheckedNoAnimAndNoCallBack(true);
            }

            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getRingVibrationSwitch())) {
                mSbCallIncomeShake.setCheckedNoAnimAndNoCallBack(false);
            } else {
                mSbCallIncomeShake.setCheckedNoAnimAndNoCallBack(true);
            }


            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getMsgSoundSwitch())) {
                mSbMessageSound.setCheckedNoAnimAndNoCallBack(false);
            } else {
                mSbMessageSound.setCheckedNoAnimAndNoCallBack(true);
            }

            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getMsgVibrationSwitch())) {
                mSbMessageShake.setCheckedNoAnimAndNoCallBack(false);
            } else {
                mSbMessageShake.setCheckedNoAnimAndNoCallBack(true);
            }
        }
    }

    /**
     * Clicks from all four switches land here, and the view id picks which slot of switchArray is
     * written.
     */
    @OnClick({R.id.sb_call_income_sound, R.id.sb_call_income_shake, R.id.sb_message_sound, R.id.sb_message_shake})
    void onClickedView(SwitchButton view) {
        if (accountInfo == null) {
            LogUtil.e("数据初始化失败");
        } else {
            // The event is reported with the inverse of isChecked, while the slot stored below is
            // 0 when isChecked is true and 1 when it is false.
            WatchSetBeh.remindEvent(this, view.getId(), !view.isChecked());
            switch (view.getId()) {
                case R.id.sb_call_income_sound:
                    if (view.isChecked()) {
                        switchArray[0] = 0;
                    } else {
                        switchArray[0] = 1;
                    }
                    break;
                case R.id.sb_call_income_shake:
                    if (view.isChecked()) {
                        switchArray[1] = 0;
                    } else {
                        switchArray[1] = 1;
                    }
                    break;
                case R.id.sb_message_sound:
                    if (view.isChecked()) {
                        switchArray[2] = 0;
                    } else {
                        switchArray[2] = 1;
                    }
                    break;
                case R.id.sb_message_shake:
                    if (view.isChecked()) {
                        switchArray[3] = 0;
                    } else {
                        switchArray[3] = 1;
                    }
                    break;
                default:
                    LogUtil.i("null onCheckedChanged");
                    break;
            }
        }
    }

    /**
     * @return 有变更返回 WatchAccount 否 null
     */
    private WatchAccount getParam() {
        // Without loaded data there is nothing to compare against, so no result is produced.
        if (accountInfo == null) {
            return null;
        }
        boolean needCall = false;
        // The returned object carries the watch id plus only the differing fields, and all other
        // fields stay unset.
        WatchAccount needUpdateAccount = new WatchAccount();
        needUpdateAccount.setWatchId(accountInfo.getWatchId());
        // Example: a click that leaves the ring sound switch unchecked stores 1 in slot 0. If
        // getRingSoundSwitch() already equals 1 the field is skipped; otherwise it is set and
        // needCall becomes true.
        if (switchArray[0] != null && !switchArray[0].equals(accountInfo.getRingSoundSwitch())) {
            needCall = true;
            needUpdateAccount.setRingSoundSwitch(switchArray[0]);
        }
        if (switchArray[1] != null && !switchArray[1].equals(accountInfo.getRingVibrationSwitch())) {
            needCall = true;
            needUpdateAccount.setRingVibrationSwitch(switchArray[1]);

        }
        if (switchArray[2] != null && !switchArray[2].equals(accountInfo.getMsgSoundSwitch())) {
            needCall = true;
            needUpdateAccount.setMsgSoundSwitch(switchArray[2]);
        }
        if (switchArray[3] != null && !switchArray[3].equals(accountInfo.getMsgVibrationSwitch())) {
            needCall = true;
            needUpdateAccount.setMsgVibrationSwitch(switchArray[3]);
        }
        if (needCall) {
            return needUpdateAccount;
        } else {
            return null;
        }
    }

    @Override
    public void back(View view) {
        // RESULT_OK is sent even when nothing changed, so callers must check for the param_data
        // extra to know whether anything changed.
        Intent data = new Intent();
        WatchAccount result = getParam();
        if (result != null) {
            data.putExtra("param_data", JSONUtil.toJSON(result));
        }
        setResult(RESULT_OK, data);
        super.back(view);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs back(null) so the result intent is set before the default key
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }
    private void startOnLineTip() {
        Resources resources = getResources();
        String networkAlertText = resources.getString(R.string.alert_net_work_error);
        String watchAlertText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String powerAlertText = resources.getString(R.string.alert_third_status_watch_low_power);
        resources.getString(R.string.alert_third_status_watch_set_success);

        // accountInfo may be null here when initData found no watch.
        onlineAlertViewController = new OnlineAlertViewController(
                this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkAlertText);
        onlineAlertViewController.setWatchOfflineAlertText(watchAlertText);
        onlineAlertViewController.setLowPowerAlertText(powerAlertText);

        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);

        // The controller is only created here, after the views are bound and accountInfo is
        // loaded, and onDestroy calls destroy on it.
        onlineAlertViewController.start(null, null, null);
    }
}
