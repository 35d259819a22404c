/*
 * Lets the user pick one of two time formats for the current watch, stored as 0 or 1 in the
 * account's time format. onCreate binds the views, loads the current watch from StateManager,
 * marks the row matching its stored format and starts an online-status banner. A click on a
 * different row moves the mark, records a behavior event and calls the base class's changeSwitch.
 * The save outcome arrives in saveSuccessed or saveFaile, which return an isShow flag to the
 * caller. Account updates for the same watch, received through dealDataChange, re-mark the rows.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 表的时间格式页面
 *
 */

public class TimeAspectActivity extends BabySetBaseActivity {

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    @Bind(R.id.wacth_time_aspect_space)
    Space mWacthTimeAspectSpace;
    @Bind(R.id.tv_time_aspect_24)
    TextView mTvTimeAspect24;
    @Bind(R.id.tv_time_aspect_12)
    TextView mTvTimeAspect12;

    private WatchAccount watchAccount;
    /**
     * 0 marks the tv_time_aspect_24 row and 1 the tv_time_aspect_12 row; it stays null until
     * selectAspect first runs.
     */
    private Integer currentAspect;
    private String currentWatchId;
    private Boolean isI11;
    private boolean isSaveFail = true;

    private int REQUEST_CODE = 100;
    private OnlineAlertViewController onlineAlertViewController;

    private boolean firstTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time_for_i11);

        // Binding needs the layout already set, and initData must follow binding because
        // selectAspect writes to the bound rows; startOnLineTip comes last since it uses both the
        // bound banner view and the loaded account.
        ButterKnife.bind(this);

        initData();
        startOnLineTip();   //开始刷新在线状态
    }


    private void initData() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        isI11 = getIntent().getBooleanExtra("isI11", false);
        // Without an account the screen has nothing to show or save, so it closes; the return
        // skips the dereferences below.
        if (watchAccount == null) {
            ToastUtil.toastNormal("watchAccount is Null!!!", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        currentWatchId = watchAccount.getWatchId();
        if (currentWatchId == null) {
            ToastUtil.toastNormal("watchId is empty!!!", Toast.LENGTH_SHORT);
            finish();
        }
        updateTimeAspect();
    }

    /**
     * 更新时间格式
     */
    private void updateTimeAspect() {

        // Null counts as 0; any other stored value, e.g. 2, falls to selectAspect(1) and marks the
        // 12 row, since equals only matches an Integer zero.
        if (watchAccount.getTimeFormat() != null) {
            if (watchAccount.getTimeFormat().equals(0)) {
                selectAspect(0);
            } else {
                selectAspect(1);
            }
        } else {
            selectAspect(0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineAlertViewController.destroy();
    }

    private void selectAspect(Integer currentAspect) {

        // One row gets the selected drawable and the other the default one, both in the right-hand
        // slot, so exactly one row shows as chosen.
        Drawable drawableSelected = getResources().getDrawable(R.drawable.icon_screen_time_radio_selected);
        Drawable drawableDefault = getResources().getDrawable(R.drawable.icon_screen_time_radio_default);

        if (currentAspect == 0) {
            mTvTimeAspect24.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSelected, null);
            mTvTimeAspect12.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
        } else {
            mTvTimeAspect24.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
            mTvTimeAspect12.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSelected, null);
        }
        // Stored after the drawables change, so later clicks and getParam see the value now on
        // screen.
        this.currentAspect = currentAspect;
    }


    @OnClick({R.id.tv_time_aspect_24, R.id.tv_time_aspect_12, R.id.iv_titleBarView_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time_aspect_24:
                // Only a change of format goes further; clicking the row already marked does
                // nothing. Unboxing currentAspect relies on initData having set it.
                if (currentAspect != 0) {
                    selectAspect(0);
                    // selectAspect runs first, so currentAspect already holds the new format when
                    // changeSwitch and clickEvent run.
                    changeSwitch(0x08);
                    clickEvent();
                }
                break;
            case R.id.tv_time_aspect_12:
                if (currentAspect != 1) {
                    selectAspect(1);
                    changeSwitch(0x08);
                    clickEvent();
                }
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
        }
    }

    private void clickEvent() {
        Map<String, String> map = new HashMap<>();
        // Logs the newly chosen format; clicking the 12 row, for example, sends format "1".
        map.put("format", String.valueOf(currentAspect));
        BehaviorUtil.customEvent(this, "TimeAspect", map);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through back, and the default key handling then runs as
        // well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");

        // Only updates for the watch being edited are applied; a null id or another watch's id is
        // just logged. An applied update replaces the held account and re-marks the rows from its
        // stored format, overriding any unsaved choice.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
        } else {
            this.watchAccount = watchAccount;
            updateTimeAspect();
        }
    }

    @Override
    protected WatchAccount getParam() {
        // Writes the id captured at start and the selected format into the held account object and
        // returns that same instance.
        watchAccount.setWatchId(currentWatchId);
        watchAccount.setTimeFormat(currentAspect);
        return watchAccount;
    }

    @Override
    protected void saveSuccessed() {
        // Success reports isShow true and closes the screen; failure below reports false but keeps
        // the screen open.
        setResultForShowHint(true);
        finish();
    }

    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        setResultForShowHint(false);
    }

    @Override
    public void back(View view) {
        finish();
    }


    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private void startOnLineTip() {

        Resources resources = getResources();
        String networkErrorAlertText = resources.getString(R.string.alert_net_work_error);
        String watchOfflineAlertText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerAlertText = resources.getString(R.string.alert_third_status_watch_low_power);
        resources.getString(R.string.alert_third_status_watch_set_success);

        // The controller drives the watchAppStateView banner for the current watch and is
        // destroyed in onDestroy.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, watchAccount);

        // 提示语设置
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorAlertText);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineAlertText);
        onlineAlertViewController.setLowPowerAlertText(lowPowerAlertText);

        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        // 开启 OnlineAlertViewController
        onlineAlertViewController.start(null, null, null);
    }


    /**
     * 在线状态变更回调，不做处理
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isOnline, boolean isWatchOffline, boolean isLowPower) {


        }
    };

    /**
     * 回传是否显示提示
     */
    private void setResultForShowHint(boolean isShow) {

        // The result code is RESULT_OK either way, and the outcome travels in the boolean extra
        // isShow; if neither save callback has run, nothing here sets a result.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isShow", isShow);
        setResult(RESULT_OK, returnIntent);
    }


}
