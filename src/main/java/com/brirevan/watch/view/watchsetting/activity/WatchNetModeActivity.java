/*
 * Lets the user choose the current watch's network mode, stored as 0, 1 or 2 in the account and
 * shown as three rows, where the chosen row carries a check drawable. onCreate binds the views,
 * styles the row texts and hides the middle row when the isChinaMobile extra is set. It then loads
 * the watch from StateManager, marks the stored mode and starts an online-status banner. A click
 * on an unselected row marks it and calls the base class's changeSwitch. The save outcome arrives
 * in saveSuccessed or saveFaile, and isSaveFail decides which isShow flag back returns to the
 * caller.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 手表的网络模式
 *
 */
public class WatchNetModeActivity extends BabySetBaseActivity {

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    @Bind(R.id.tv_net_mode_4g)
    TextView mTvNetMode4g;
    @Bind(R.id.tv_net_mode_3g)
    TextView mTvNetMode3g;
    @Bind(R.id.tv_net_mode_2g)
    TextView mTvNetMode2g;

    private WatchAccount watchAccount;

    private boolean isChinaMobile; // 是否是移动
    /**
     * 0 is the tv_net_mode_4g row, 1 the 3g row and 2 the 2g row; it stays null if the account
     * holds a mode outside these.
     */
    private Integer currentMode;
    private String currentWatchId;
    /**
     * Starts true, so leaving before any successful save reports isShow false.
     */
    private boolean isSaveFail = true;

    private boolean firstTime;


    private OnlineAlertViewController onlineAlertViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_net_mode);

        ButterKnife.bind(this);
        // initView must run before initData: it reads isChinaMobile, which updateNetworkMode uses
        // to remap mode 1.
        initView();
        initData();
        startOnLineTip();   //开始刷新在线状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineAlertViewController.destroy();
    }

    private void initView() {

        isChinaMobile = getIntent().getBooleanExtra("isChinaMobile", false);
        CharSequence mmModeText;
        // The first row's title depends on the carrier flag, and its label below is chosen by the
        // same flag, so the two match.
        if (isChinaMobile) {
            mmModeText = getText(R.string.watch_net_mode_title_4G_2G);
        } else {
            mmModeText = getText(R.string.watch_net_mode_title_4G_3G_2G);
        }

        CharSequence mModeText = getText(R.string.watch_net_mode_title_3G_2G);
        CharSequence gModeText = getText(R.string.watch_net_mode_title_2G);

        CharSequence mmMode;
        if (isChinaMobile) {
            mmMode = getText(R.string.watch_setting_4g_2g);
        } else {
            mmMode = getText(R.string.watch_setting_4g_3g_2g);
        }

        CharSequence mmGMode = getText(R.string.watch_setting_3g_2g);
        CharSequence gMode = getText(R.string.watch_setting_2g);

        // Each row text is split into two styles: characters from 0 up to the label's length get
        // the 17sp style, and the rest get the 14sp one (blue for the 2G row). For a 5-character
        // label in a 20-character title, 0 to 5 is 17sp and 5 to 20 is 14sp. The label must not be
        // longer than the title, or setSpan throws IndexOutOfBoundsException.
        SpannableString spannableStringModeMM = new SpannableString(mmModeText);
        spannableStringModeMM.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, mmMode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringModeMM.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_14sp), mmMode.length(), mmModeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNetMode4g.setText(spannableStringModeMM);

        SpannableString spannableStringModeM = new SpannableString(mModeText);
        spannableStringModeM.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, mmGMode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringModeM.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_14sp), mmGMode.length(), mModeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNetMode3g.setText(spannableStringModeM);

        SpannableString spannableStringModeG = new SpannableString(gModeText);
        spannableStringModeG.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, gMode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringModeG.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_blue_14sp), gMode.length(), gModeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNetMode2g.setText(spannableStringModeG);

        if (isChinaMobile) {
            //移动 设置网络模式 需要隐藏 3G 选项
            mTvNetMode3g.setVisibility(View.GONE);
        }
        // Clears any drawables the layout gave the two lower rows; updateNetworkMode then puts the
        // check on the chosen row.
        mTvNetMode3g.setCompoundDrawables(null, null, null, null);
        mTvNetMode2g.setCompoundDrawables(null, null, null, null);
    }


    private void initData() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());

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
        updateNetworkMode();

    }


    /**
     * 更新网络模式
     */
    private void updateNetworkMode() {

        // Null is treated as 0, as noted below. A value outside 0 to 2 matches no case, so the
        // marks and currentMode stay as they were, which on first load means null.
        if (watchAccount.getNetworkMode() != null) {
            switch (watchAccount.getNetworkMode()) {
                case 0:
                    selectMode(0);
                    break;
                case 1:
                    selectMode(1);
                    // The middle row is hidden for this carrier, so a stored mode 1 is shown as
                    // mode 0: selectMode(1) followed by selectMode(0) leaves currentMode at 0.
                    if (isChinaMobile) {
                        selectMode(0);
                    }
                    break;
                case 2:
                    selectMode(2);
                    break;
            }
        } else {
            //如果networkMode为空 则强制设置成四模下。
            selectMode(0);
        }

    }

    private void selectMode(Integer currentMode) {
        // A row is cleared by passing nulls to setCompoundDrawables, while the chosen row gets the
        // check in its right-hand slot, sized from the drawable's intrinsic bounds.
        Drawable drawableSelected = getResources().getDrawable(R.drawable.data_sure);
        if (currentMode == 0) {
            mTvNetMode4g.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSelected, null);
            mTvNetMode3g.setCompoundDrawables(null, null, null, null);
            mTvNetMode2g.setCompoundDrawables(null, null, null, null);

        } else if (currentMode == 1) {
            mTvNetMode4g.setCompoundDrawables(null, null, null, null);
            mTvNetMode3g.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSelected, null);
            mTvNetMode2g.setCompoundDrawables(null, null, null, null);
        } else if (currentMode == 2) {
            mTvNetMode4g.setCompoundDrawables(null, null, null, null);
            mTvNetMode3g.setCompoundDrawables(null, null, null, null);
            mTvNetMode2g.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSelected, null);
        }

        // Stored even when the value matched none of the branches above.
        this.currentMode = currentMode;
    }

    @OnClick({R.id.tv_net_mode_4g, R.id.tv_net_mode_3g, R.id.tv_net_mode_2g, R.id.iv_titleBarView_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_net_mode_4g:
                // The Integer is null if the watch reported no known mode. Re-clicking the current
                // row does not trigger a save.
                if (currentMode == null || currentMode != 0) {
                    selectMode(0);
                    // selectMode runs first, so currentMode already holds the new mode when
                    // changeSwitch runs.
                    changeSwitch(0x0F);
                }
                break;
            case R.id.tv_net_mode_3g:
                if (currentMode == null || currentMode != 1) {
                    selectMode(1);
                    changeSwitch(0x0F);
                }
                break;
            case R.id.tv_net_mode_2g:
                if (currentMode == null || currentMode != 2) {
                    selectMode(2);
                    changeSwitch(0x0F);
                }
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
        }
        // This runs after the switch for every TextView click, including a click on the row
        // already selected; the logged label is the row's full title text without its styling.
        if (view instanceof TextView) {
            BehaviorUtil.clickEvent(this, ((TextView) view).getText().toString());
        }
    }


    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");

        // Only updates for the watch being edited are applied; the others are just logged. An
        // applied update re-marks the rows from the account and overrides any unsaved choice.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
        } else {
            this.watchAccount = watchAccount;
            updateNetworkMode();
        }
    }

    @Override
    protected WatchAccount getParam() {
        // Puts the start-up id and the selected mode into the held account and returns that same
        // object.
        watchAccount.setWatchId(currentWatchId);
        watchAccount.setNetworkMode(currentMode);
        return watchAccount;
    }

    @Override
    protected void saveSuccessed() {
        // Recording success makes any later call to back report isShow true.
        isSaveFail = false;
        skipToWatchSetting();
        finish();
    }

    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        // The screen stays open after a failure, and back will then report isShow false.
        isSaveFail = true;
    }

    @Override
    public void back(View view) {
        // Both branches close the screen: a failed or never-saved change reports isShow false, and
        // a saved one reports true.
        if (isSaveFail) {
            skipToWatchSettingFail();
            finish();
        } else {
            skipToWatchSetting();
        }
    }

    private void skipToWatchSettingFail() {
        setResultForShowHint(false);
    }

    private void skipToWatchSetting() {
        setResultForShowHint(true);
        finish();
    }


    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }


    /**
     * 开启提示
     */
    private void startOnLineTip() {

        Resources resources = getResources();
        String networkErrorAlertText = resources.getString(R.string.alert_net_work_error);
        String watchOfflineAlertText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerAlertText = resources.getString(R.string.alert_third_status_watch_low_power);
        resources.getString(R.string.alert_third_status_watch_set_success);

        // Built after initData so that it receives the loaded account; it is destroyed in
        // onDestroy.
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

        // RESULT_OK is returned either way; the outcome is carried in the isShow extra.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isShow", isShow);
        setResult(RESULT_OK, returnIntent);
    }

}
