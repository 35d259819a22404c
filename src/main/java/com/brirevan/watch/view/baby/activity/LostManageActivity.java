/*
 * Shows a watch's loss-mode switch and lets the user flip it. The current watch comes from
 * StateManager, and changeBackgroundColor shows either the closed layout (banner and blue open
 * button) or the open layout (map and red close button) from the account's loss switch. A button
 * press flips the switch through the base class's changeSwitch, sometimes after a confirm dialog;
 * getParam builds the request by inverting curLostStatus. The saveSuccessed, saveFaile and
 * dealDataChange overrides update state and UI afterwards. An OnlineAlertViewController reports
 * online and low-power status, and the one-shot firstTime flag lets only the first report after
 * onResume or a successful save write the hint banner.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LostManageActivity extends BabySetBaseActivity {

    /**
     * SWITCH_CLOSE and SWITCH_OPEN are the values compared against WatchAccount.getLossSwitch()
     * and written back by getParam and saveFaile.
     */
    public static final String TAG = "LostManageActivity";
    public static final int SWITCH_CLOSE = 0;
    public static final int SWITCH_OPEN = 1;
    @Bind(R.id.oav_watch_app_state) OnlineAlertView watchAppStateView;


    @Bind(R.id.img_center) ImageView imgCenter;
    @Bind(R.id.img_watch) SimpleDraweeView imgWatch;
    @Bind(R.id.rl_normal_hint) RelativeLayout rlNormalHint;
    @Bind(R.id.rl_module_hint) RelativeLayout rlModuleHint;

    /**
     * animatorSet1 holds the one-shot pulse on imgWatch and is torn down in onStop. animatorSet
     * holds the endless rotation of imgCenter and is torn down only in onDestroy.
     */
    private AnimatorSet animatorSet1;
    private AnimatorSet animatorSet; //动画
    /**
     * Armed in onResume and saveSuccessed; cleared by the first status callback, which is the only
     * one that writes the hint banner.
     */
    private boolean firstTime;

    @Bind(R.id.rl_lost_bg) RelativeLayout rlLostBg;
    @Bind(R.id.rl_lost_opening_bg) RelativeLayout rlLostOpeningBg;
    @Bind(R.id.scrollView) ScrollView mScrollView;
    @Bind(R.id.lost_watch_opening_hint) RelativeLayout lostWatchOpeningHint;
    @Bind(R.id.txt_lost_operation) TextView txtLostOperation;
    private LoadingDialog mLoadingDialog;

    private Dialog warnDialog;
    private Dialog mOpenWarnDialog;

    @Bind(R.id.img_lost_remind) SimpleDraweeView img;
    @Bind(R.id.img_lost_opening_remind) SimpleDraweeView openingImg;

    private WatchAccount watchAccount;
    /**
     * Loss switch value last read by initData. It starts at 0, which is SWITCH_CLOSE, and keeps
     * its old value when the account or its switch is null.
     */
    private int curLostStatus;
    private String curWatchId;

    @Bind(R.id.normal_hint) TextView hintTv;
    @Bind(R.id.normal_hint_iv) ImageView rlHintIv;
    private OnlineAlertViewController onlineAlertViewController;

    @Bind(R.id.rl_lost_lock) RelativeLayout rlLostLock;
    @Bind(R.id.rl_lost_safe) RelativeLayout rlLostSafe;
    @Bind(R.id.rl_lost_ring) RelativeLayout rlLostRing;

    @Bind(R.id.txt_lost_opening_hint) TextView tvLostOpeningHint;

    @Bind(R.id.line1) View line1;
    @Bind(R.id.line2) View line2;
    @Bind(R.id.line3) View line3;

    /**
     * The order matters. setContentView must come before ButterKnife.bind so the ids resolve, and
     * init must come before initView because the controller built there needs watchAccount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lost_manage);
        ButterKnife.bind(this);
        init();
        initView();
    }

    /**
     * Each resume re-reads the switch and redraws the layout, then re-arms firstTime so the
     * controller's next status report writes the hint banner once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        setFirstTime(true); //设置上线伴随提示
        startOnLineTip();   //开启上线提示
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only the watch pulse is stopped here; the center rotation keeps running until onDestroy. The
     * field is nulled so a later stop skips this block.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (animatorSet1 != null) {
            animatorSet1.removeAllListeners();
            animatorSet1.end();
            animatorSet1.cancel();
            animatorSet1 = null;
        }
    }

    /**
     * Dismisses the loading dialog, stops the status controller and cancels the endless rotation,
     * which would otherwise keep running on imgCenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        onlineAlertViewController.destroy();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Both values come from StateManager. curWatchId is later used by dealDataChange to ignore
     * other watches and by getParam to address the request.
     */
    private void init() {
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        watchAccount = StateManager.getStateManager().getCurrentWatch(this);

    }

    /**
     * Priority is offline, then low power, then success. Only the first callback while firstTime
     * is set changes the banner. For example, after onResume a first report with watchOnline=true
     * and isLowPower=true shows the low-power text on yellow, and every later report is ignored
     * until firstTime is set again.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean networkConnected, boolean watchOnline, boolean isLowPower) {
            if (!watchOnline) {
                if (getFirstTime()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            } else if (isLowPower) {
                if (getFirstTime()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);  //不再提示上线成功
                }
            } else {
                if (getFirstTime()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                    rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                    rlModuleHint.setBackgroundResource(R.drawable.message_bg_blue);
                    setFirstTime(false); //不再提示上线成功
                }
            }
        }
    };

    /**
     * The hint banner starts hidden and is made visible only by saveSuccessed, although the status
     * listener may fill in its text earlier.
     */
    private void initView() {
        mLoadingDialog = DialogUtil
                .makeLoadingDialog(LostManageActivity.this,
                        new LoadingDialogBean(ResUtil.getString(R.string.saferecord_submit_data)), false);
        // Built after init so it receives the current watchAccount. startOnLineTip later
        // configures it and starts it.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, watchAccount);
        rotateAnimation();  //第一张图片动画
        showWatchImg();     //第二张结果图片定时
        rlNormalHint.setVisibility(View.GONE);

        // Watches without the new loss interface hide the lock, safe and ring rows together with
        // their three dividers, so no stray separators remain.
        if (FunSupportUtil.isSupportLostNewInterface(getApplicationContext())) {
            //走新接口
        } else {
            rlLostLock.setVisibility(View.GONE);
            rlLostSafe.setVisibility(View.GONE);
            rlLostRing.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
    }

    /**
     * If the account or its switch is null, curLostStatus keeps its previous value.
     * changeBackgroundColor reads watchAccount itself, so it shows the closed layout in that case.
     */
    private void initData() {
        if (watchAccount != null && watchAccount.getLossSwitch() != null) {
            curLostStatus = watchAccount.getLossSwitch();
        }

        changeBackgroundColor();
    }

    /**
     * Ignores updates with no watch id or for another watch. For the current watch it dismisses
     * the close-confirm dialog, whose question may no longer match the new state, then adopts the
     * new account and redraws.
     */
    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (!watchAccount.getWatchId().equals(curWatchId)) {
            LogUtil.i("非当前表的数据变化");
        } else {
            if (warnDialog != null) {
                warnDialog.dismiss();
            }
            this.watchAccount = watchAccount;
            initData();
        }
    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * Grows the hint banner from zero to full size, pivoting at its horizontal centre and bottom
     * edge (0.5, 1.0 of its own size), with an overshoot over 600 ms.
     */
    private void sizeChangeAnimation() {

        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(600);
        rlNormalHint.startAnimation(animation);
    }


    /**
     * The alert texts and the listener are set before start so that the first status report
     * already has its texts and reaches onlineStatusListener.
     */
    private void startOnLineTip() {
        Resources resources = getResources();

        String netErrText = resources.getString(R.string.alert_net_work_error);
        String offlineText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerText = resources.getString(R.string.alert_third_status_watch_low_power);

        onlineAlertViewController.setNetworkErrorAlertText(netErrText);
        onlineAlertViewController.setWatchOfflineAlertText(offlineText);
        onlineAlertViewController.setLowPowerAlertText(lowPowerText);

        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    /**
     * Despite the name, this scales imgWatch on both axes together from 1.0 to 1.15 and back to
     * 1.0 over 600 ms, running once.
     */
    private void alphaAnimation() {
        animatorSet1 = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgWatch, "scaleX", 1.0f, 1.15f, 1.0f);
        animator1.setDuration(600);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgWatch, "scaleY", 1.0f, 1.15f, 1.0f);
        animator2.setDuration(600);
        animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet1.play(animator1).with(animator2);
        animatorSet1.start();
    }

    /**
     * Spins imgCenter from 0 to 359 degrees every 4000 ms at constant speed. A repeat count of -1
     * makes it repeat until animatorSet is cancelled in onDestroy.
     */
    private void rotateAnimation() {
        animatorSet = new AnimatorSet();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgCenter, "rotation", 0, 359);
        animator2.setDuration(4000);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setRepeatCount(-1);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(animator2);
        animatorSet.start();
    }

    /**
     * MyHandler keeps only a weak reference to the activity; here it is used to post
     * showPictureRunnable with a delay.
     */
    private Handler timeHandler = new MyHandler(this);


    /**
     * Loads the watch drawable into imgWatch, then plays the one-shot scale pulse on it.
     */
    private Runnable showPictureRunnable = new Runnable() {
        @Override
        public void run() {
            FrescoUtil.with(imgWatch)
                    .load(R.drawable.lost_manage_watch);
            alphaAnimation();
        }
    };

    /**
     * Each onNext posts showPictureRunnable to timeHandler 700 ms later. Errors and completion do
     * nothing.
     */
    private void showWatchImg() {

        Observable.b(4000, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.a())
                .b(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                        timeHandler.postDelayed(showPictureRunnable, 700);
                    }
                });
    }

    /**
     * The null checks must come first, because the third comparison unboxes getLossSwitch(). Any
     * value other than SWITCH_OPEN, for example 0 or 2, falls into the closed branch.
     */
    private void changeBackgroundColor() {
        if (watchAccount == null
                || watchAccount.getLossSwitch() == null
                || watchAccount.getLossSwitch() != SWITCH_OPEN) {
            // Closed state: blue open button, scroll content and the banner image visible,
            // open-state hint and map hidden.
            txtLostOperation.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            txtLostOperation.setText(getResources().getString(R.string.lost_manage_open));

            mScrollView.setVisibility(View.VISIBLE);
            lostWatchOpeningHint.setVisibility(View.GONE);
            rlLostBg.setVisibility(View.VISIBLE);
            rlLostOpeningBg.setVisibility(View.GONE);
            FrescoUtil.with(img)
                    .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.lost_manager_banner), ScalingUtils.ScaleType.a)
                    .setActualImageScaleType(ScalingUtils.ScaleType.a)
                    .load(R.drawable.lost_manager_banner);
        } else {
            // Open state: red close button, open-state hint and map visible, scroll content
            // hidden.
            txtLostOperation.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            txtLostOperation.setText(getResources().getString(R.string.lost_manage_close));

            mScrollView.setVisibility(View.GONE);
            lostWatchOpeningHint.setVisibility(View.VISIBLE);
            rlLostBg.setVisibility(View.GONE);
            rlLostOpeningBg.setVisibility(View.VISIBLE);

            // With the new interface the layout's own hint text is left as is; otherwise it is
            // replaced with the older opening hint.
            if (FunSupportUtil.isSupportLostNewInterface(getApplicationContext())) {
                //走新接口
            } else {
                tvLostOpeningHint.setText(R.string.Y_watch_lost_opening_hint);
            }

            FrescoUtil.with(openingImg)
                    .setAspectRatio(1.65f)
                    .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.lost_manage_map), ScalingUtils.ScaleType.a)
                    .setActualImageScaleType(ScalingUtils.ScaleType.a)
                    .load(R.drawable.lost_manage_map);
        }
    }

    /**
     * Handles the three views wired by the view binder, choosing the action by view id.
     */
    @OnClick({R.id.rl_normal_hint, R.id.txt_lost_operation, R.id.iv_titleBarView_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_normal_hint:
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.txt_lost_operation:
                // The analytics event records the status before the press and is sent even if the
                // user then cancels a dialog.
                HashMap<String, String> params = new HashMap<>();
                params.put("lostManageStatus", curLostStatus + "");
                BabyInfoBeh.customEvent(this, 33, params);
                // Open always asks before closing. Closed asks first only on watches with the new
                // interface, and otherwise flips straight away.
                if (curLostStatus == SWITCH_OPEN) {
                    showWarnDialog();
                } else if (FunSupportUtil.isSupportLostNewInterface(getApplicationContext())) {
                    showOpenWarnDialog();
                } else {
                    changeSwitch(9); //改变开关
                }
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;

        }
    }

    @Override
    protected WatchAccount getParam() {
        // A missing account is replaced with a blank one so that the request still carries
        // curWatchId.
        if (watchAccount == null) {
            watchAccount = new WatchAccount();
        }
        watchAccount.setWatchId(curWatchId);
        // Asks for the opposite of curLostStatus. Because this mutates watchAccount,
        // changeBackgroundColor(), which reads watchAccount, may show the requested state before
        // the save is confirmed; a failed save puts curLostStatus back (saveFaile).
        if (curLostStatus == SWITCH_CLOSE) {
            watchAccount.setLossSwitch(SWITCH_OPEN);
        } else {
            watchAccount.setLossSwitch(SWITCH_CLOSE);
        }
        return watchAccount;
    }

    /**
     * Kept in warnDialog so that dealDataChange and releaseDialogs can dismiss it. Only the
     * confirm button calls changeSwitch; cancel just closes the dialog.
     */
    private void showWarnDialog() {
        String title = ResUtil.getString(R.string.lost_manage_dialg_title);
        String content = ResUtil.getString(R.string.lost_manage_dialg_content);
        String LeftButtonStr = ResUtil.getString(R.string.cancel);
        String RightButtonStr = ResUtil.getString(R.string.confirm);
        warnDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(
                        title,
                        content,
                        3,
                        LeftButtonStr,
                        RightButtonStr,
                        new DButtonDialogBean.OnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog, View v) {
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onRightClick(Dialog dialog, View v) {
                                DialogUtil.dismissDialog(dialog);
                                changeSwitch(9);
                            }
                        }), false);

        DialogUtil.showDialog(warnDialog);
    }

    /**
     * Same flow as showWarnDialog with the opening texts. This dialog is dismissed by
     * releaseDialogs but not by dealDataChange.
     */
    private void showOpenWarnDialog() {
        String title = ResUtil.getString(R.string.oepn_lost_dialg_title);
        String content = ResUtil.getString(R.string.oepn_lost_dialg_content);
        String LeftButtonStr = ResUtil.getString(R.string.cancel);
        String RightButtonStr = ResUtil.getString(R.string.confirm);
        mOpenWarnDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(
                        title,
                        content,
                        3,
                        LeftButtonStr,
                        RightButtonStr,
                        new DButtonDialogBean.OnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog, View v) {
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onRightClick(Dialog dialog, View v) {
                                DialogUtil.dismissDialog(dialog);
                                changeSwitch(9);
                            }
                        }), false);

        DialogUtil.showDialog(mOpenWarnDialog);
    }

    /**
     * Dismisses all three dialogs the activity may have open.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(warnDialog);
        DialogUtil.dismissDialog(mOpenWarnDialog);
    }

    /**
     * Shows the hint banner, re-arms firstTime so the next status report writes the result text,
     * and pops the banner in. curLostStatus is not changed here; it changes only when initData
     * next runs.
     */
    @Override
    protected void saveSuccessed() {
        super.saveSuccessed();
        rlNormalHint.setVisibility(View.VISIBLE);
        setFirstTime(true); //设置上线伴随提示
        sizeChangeAnimation();
    }

    /**
     * Puts the account's switch back to curLostStatus, undoing the flip getParam made. The layout
     * is not redrawn here.
     */
    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        super.saveFaile(codeWapper);
        watchAccount.setLossSwitch(curLostStatus);
    }

    /**
     * Back finishes the activity and then still passes the key to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, with a WeakReference, so that queued messages do not keep the activity strongly
     * reachable. A message that arrives while the activity is alive is only logged.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LostManageActivity> mActivity;

        public MyHandler(LostManageActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LostManageActivity activity = mActivity.get();
            if (activity != null) {
                LogUtil.d("---");
            }
        }
    }

}
