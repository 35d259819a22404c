/*
 * Shows a screen that offers to switch on the wear reminder for the current watch, plus an
 * optional hint card about the watch's state. onCreate reads the watch id, loads the showHint
 * extra and the current account, wires the clicks, and starts an OnlineAlertViewController whose
 * callback fills the hint card once per firstTime reset. Tapping the open button sends an update
 * with takeSwitch 1 through UpdateBabyManager and moves to WearMainActivity on success. A
 * DaoListener and onResume both reload the data. Both the title bar back icon and the back key
 * lead to the home page.
 */
package com.brirevan.watch.view.wearremind.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.wearremind.WearRemindBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

public class WearOpenActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.wear_open_operation)
    TextView wearOpenOperation;
    @Bind(R.id.img_wear_bg)
    SimpleDraweeView imgWearBg;
    @Bind(R.id.normal_hint)
    TextView hintTv;
    @Bind(R.id.rl_normal_hint)
    RelativeLayout rlNormalHint;
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;
    @Bind(R.id.rl_module_hint)
    RelativeLayout rlModuleHint;

    public static final String TAG = "WearOpenActivity";

    @Bind(R.id.titleBar_safeWear_top)
    TitleBarView titleBarView;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    /**
     * Gate for the status callback: while it is true, the next status report writes the hint card
     * and then clears the flag. initData and dealThreeStatusHideShow set it back to true.
     */
    private boolean firstTime;
    /**
     * Only the value 1 makes the hint card visible in dealThreeStatusHideShow.
     */
    private int showHint;
    /**
     * Watch id taken from StateManager in init. It filters data-change notices and is the id sent
     * in the update request.
     */
    private String curWatchId;
    private WatchAccount accountInfo;
    /**
     * Request body built on each tap of the open button, with only the watch id and takeSwitch
     * set. submitData does nothing while it is null.
     */
    private WatchAccount paramAccount;
    private StateManager stateManager;
    private LoadingDialog mLoadingDialog;
    private OnlineAlertViewController onlineAlertViewController;

    /**
     * The checks are ordered: offline wins over low power, and only an online watch without a
     * low-power alert gets the success text on the blue card. For example, isOnline false with
     * isLowpowerAlert true still shows the no-internet text with the yellow card. The status
     * argument is not read.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new
            OnlineAlertViewController.OnlineStatusListener() {

                @Override
                public void onlineStatusChanged(boolean status, boolean isOnline, boolean
                        isLowpowerAlert) {
                    if (!isOnline) {
                        if (getFirstTime()) {
                            hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                            rlHintIv.setBackgroundResource(R.drawable.message_power);
                            rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                            setFirstTime(false);
                        }
                    } else if (isLowpowerAlert) {
                        if (getFirstTime()) {
                            hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                            rlHintIv.setBackgroundResource(R.drawable.message_power);
                            rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                            setFirstTime(false);
                        }
                    } else {
                        if (getFirstTime()) {
                            hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                            rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                            rlModuleHint.setBackgroundResource(R.drawable.message_bg_blue);
                            setFirstTime(false);
                        }
                    }
                }
            };

    /**
     * Reacts only to WatchAccount changes whose id equals curWatchId. A null id or another watch's
     * change returns early; otherwise initData reloads the extra, resets firstTime and refetches
     * the account.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object t) {
            if (t instanceof WatchAccount) {
                LogUtil.d("收到数据变更通知");
                WatchAccount account = (WatchAccount) t;
                if (account.getWatchId() == null || !account.getWatchId().equals(curWatchId)) {
                    return;
                }
                initData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safe_wear_open);
        ButterKnife.bind(this);
        DaoObserver.regist(daoListener);
        // init must run before initData, because initData calls stateManager, which stays null
        // until init sets it. initData runs before dealThreeStatusHideShow so that showHint and
        // accountInfo are loaded before the card and the controller use them.
        init();
        initData();
        initView();
        dealThreeStatusHideShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the extra and the account and resets firstTime, so the next status report can
        // rewrite the hint card.
        initData();

    }

    private void dealThreeStatusHideShow() {
            // The card starts invisible and is shown with the grow animation only when showHint is
            // 1. The online controller is started in either case.
            rlNormalHint.setVisibility(View.INVISIBLE);//默认隐藏
            if (showHint == 1) {
                    rlNormalHint.setVisibility(View.VISIBLE);//显示
                    sizeChangeAnimation();
                    setFirstTime(true);
                }
        startOnLineTip();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replacing the stored intent lets the initData call in onResume read the new showHint
            // extra rather than the one the activity was first started with.
            setIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is always created in onCreate through startOnLineTip, so it is set by the
        // time this runs. Unregistering the listener stops data changes from reaching this
        // activity.
        onlineAlertViewController.destroy();
        DaoObserver.unRegist(daoListener);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void init() {
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        stateManager = StateManager.getStateManager();
    }

    private void initView() {
        // This dialog is shown while submitData waits. It is cancelable, so the user can dismiss
        // it during the wait.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R
                .string.saferecord_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        wearOpenOperation.setOnClickListener(this);
        rlNormalHint.setOnClickListener(this);
        // The banner uses the same drawable as both placeholder and loaded image, with the same
        // scale type for each.
        FrescoUtil.with(imgWearBg)
                .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable
                        .wear_detect_banner), ScalingUtils.ScaleType.a)
                .setActualImageScaleType(ScalingUtils.ScaleType.a)
                .load(R.drawable.wear_detect_banner);
    }

    private void sizeChangeAnimation() {
        // Scales from 0 to full size on both axes around a pivot at the card's horizontal centre
        // and bottom edge, so the card grows upward from its bottom middle. The overshoot
        // interpolator makes it pass full size briefly before it settles, over 600 ms.
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(600);
        rlNormalHint.startAnimation(animation);
    }


    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private void startOnLineTip() {
        Resources r = getResources();
        String netError = r.getString(R.string.alert_net_work_error);
        String lowPowerTip = r.getString(R.string.alert_third_status_watch_no_internet);
        String offlineTip = r.getString(R.string.alert_third_status_watch_low_power);
        // Built with the accountInfo that initData loaded in onCreate. The alert texts and the
        // status listener are set before start is called.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(netError);
        onlineAlertViewController.setWatchOfflineAlertText(lowPowerTip);
        onlineAlertViewController.setLowPowerAlertText(offlineTip);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Defaults to 0 when the extra is missing, which leaves the hint card hidden.
        showHint = getIntent().getIntExtra("showHint", 0);
        setFirstTime(true);
        // The account is refetched on every call, including calls from the data-change listener
        // and from onResume.
        accountInfo = stateManager.getCurrentWatch(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Title bar back icon: opens the home page, then closes this screen.
            case R.id.iv_titleBarView_left:
                ActivityStarter.startHomepage(this);
                this.finish();
                break;
            // Goes to the settings screen and closes this one. The right text is set invisible in
            // initView.
            case R.id.tv_titleBarView_right:
                startActivity(new Intent(this, WearSettingActivity.class));
                finish();
                break;
            case R.id.wear_open_operation:
                // Reports event code 1 to WearRemindBeh before building the request. A fresh
                // account carrying only the watch id and takeSwitch 1 is created on each tap.
                WearRemindBeh.changeStatusEvent(this,1);
                paramAccount = new WatchAccount();
                paramAccount.setWatchId(curWatchId);
                paramAccount.setTakeSwitch(1);
                submitData();
                break;
            case R.id.rl_normal_hint:
                // Tapping the card only hides it. Nothing here shows it again; only
                // dealThreeStatusHideShow, run once from onCreate, makes it visible.
                rlNormalHint.setVisibility(View.INVISIBLE);//隐藏
                break;
            default:
                break;
        }
    }

    private void submitData() {
        // paramAccount is set only by the open button, so a call before any tap does nothing.
        if (paramAccount != null) {
            DialogUtil.showDialog(mLoadingDialog);
            // Sends the update with the argument 1. Both callbacks dismiss the loading dialog
            // before anything else.
            UpdateBabyManager.updateBabyInfo(this, paramAccount, 1,
                    new UpdateBabyManager.OnUpdateBabyInfoListener() {
                        @Override
                        public void onSuccess(WatchAccount watchAccount) {
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // On success, reports code 3 and replaces this screen with
                            // WearMainActivity.
                            WearRemindBeh.changeStatusEvent(WearOpenActivity.this,3);
                            Intent intent = new Intent(WearOpenActivity.this, WearMainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFail(CodeWapper codeWapper) {
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // On failure, reports code 4 and shows a failure toast. The screen
                            // stays open, so the open button can be tapped again.
                            WearRemindBeh.changeStatusEvent(WearOpenActivity.this,4);
                            ToastUtil.toastFail(R.string.fail_connect_internet, 0);
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key opens the home page and finishes this screen, and the event is still
            // passed on to super afterwards.
            case KeyEvent.KEYCODE_BACK:
                ActivityStarter.startHomepage(this);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
