/*
 * Shows a watch's lost mode and lets the user turn it on or off. The screen draws either the off
 * layout (scrolling content and banner) or the on layout (hint panel and map background), chosen
 * from the current watch account's loss-switch value. The account and watch id are read once in
 * onCreate. They are replaced whenever the registered DAO listener reports a change to the same
 * watch, which reruns initData and updateViewState. The operation button leads, sometimes through
 * a confirm dialog, to changeSwitch, which sends the inverted value built by getParam through
 * AccountApi.updateBabyInfo. A rotation starts when the views are set up, and about 4.7 seconds
 * later the watch image loads and pulses once.
 */
package com.brirevan.accountswitch;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.accountswitch.behavior.WatchSwitchBeh;
import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LostManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two values are compared both with lossSwitch and with the account's boxed
     * getLossSwitch result; any other value counts as not open.
     */
    public static final int SWITCH_OPEN = 1;
    public static final int SWITCH_CLOSE = 0;
    public static final String TAG = "LostManageActivity";
    private View line1;
    private View line2;
    private View line3;
    private TitleBarView titleBarView;

    private NetStaView netStatusView;
    private SimpleDraweeView watchImage;
    private SimpleDraweeView lostOpeningImage;
    private ImageView centerImage;

    private BottomStatusView bottomStatusView;
    private RelativeLayout lockLayout;
    private RelativeLayout safeLayout;
    private RelativeLayout ringLayout;

    private TextView operationText;
    private TextView openingHintText;
    private RelativeLayout operationLayout;
    private BannerView bannerView;

    private RelativeLayout lostOpeningBg;
    private RelativeLayout openingHintLayout;
    private ScrollView contentScrollView;
    private LinearLayout seeMoreLayout;

    private OnlineStaController onlineStaController;

    private AnimatorSet pulseAnimatorSet;
    private AnimatorSet rotateAnimator;
    private AnimationDrawable loadingAnim;

    private String currentWatchId;
    private WatchAccount watchAccount;

    /** 0：关   1：开*/
    private int lossSwitch;

    //关闭或开启丢失功能的弹窗
    private Dialog closeDialog;
    private Dialog openDialog;

    /**
     * 监听当前手表账号数据的变更并刷新界面
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object obj) {
            // The listener ignores notifications that carry anything but a WatchAccount, a null
            // watch id, or a different watch id, so only changes to currentWatchId's account reach
            // the screen.
            if (!(obj instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount) obj;
            if (watchAccount.getWatchId() == null) {
                LogUtil.d("watchId is null");
                return;
            }
            if (!watchAccount.getWatchId().equals(currentWatchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
            // A pending close confirmation is dismissed so it never stays over the newly drawn
            // state; openDialog is left as it is.
            if (closeDialog != null) {
                closeDialog.dismiss();
            }
            // The notified instance itself becomes the field, so a later getParam flips the switch
            // on that same object.
            LostManageActivity.this.watchAccount = watchAccount;
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_manage);
        // Registration here is paired with unRegist in onDestroy, so the listener can refresh the
        // screen while it is stopped but not after it is destroyed.
        DaoObserver.regist(daoListener);
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        // initData runs on every resume, so the button and layout follow the account as it stands
        // each time the screen returns.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {//动画要停掉
        super.onStop();
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.removeAllListeners();
            pulseAnimatorSet.end();
            pulseAnimatorSet.cancel();
            pulseAnimatorSet = null;
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(closeDialog);
        DialogUtil.dismissDialog(openDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown stops the button's waiting animation, detaches the network status view, cancels
        // the endless rotation and destroys the bottom status view before the DAO listener is
        // removed.
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        DaoObserver.unRegist(daoListener);
    }

    private void init() {
        // The account may be null. In that case the off layout is drawn, and getParam later
        // creates a fresh account for the request.
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        watchAccount = AccountInfoApi.getCurrentWatch(this);
    }

    private void initView() {
        lostOpeningImage = (SimpleDraweeView) findViewById(R.id.img_lost_opening_remind);
        centerImage = (ImageView) findViewById(R.id.img_center);
        watchImage = (SimpleDraweeView) findViewById(R.id.img_watch);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        bannerView = (BannerView) findViewById(R.id.rl_lost_bg);
        lostOpeningBg = (RelativeLayout) findViewById(R.id.rl_lost_opening_bg);
        contentScrollView = (ScrollView) findViewById(R.id.scrollView);
        openingHintLayout = (RelativeLayout) findViewById(R.id.lost_watch_opening_hint);
        operationLayout = (RelativeLayout) findViewById(R.id.rl_lost_operation);
        operationText = (TextView) findViewById(R.id.txt_lost_operation);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        lockLayout = (RelativeLayout) findViewById(R.id.rl_lost_lock);
        safeLayout = (RelativeLayout) findViewById(R.id.rl_lost_safe);
        ringLayout = (RelativeLayout) findViewById(R.id.rl_lost_ring);
        openingHintText = (TextView) findViewById(R.id.txt_lost_opening_hint);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        seeMoreLayout = (LinearLayout) findViewById(R.id.ll_lost_see_more);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_lostManage_top);

        titleBarView.setLeftOnClickListener(this);
        seeMoreLayout.setOnClickListener(this);
        operationText.setOnClickListener(this);
        operationLayout.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);

        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);

        startRotateAnimation();
        scheduleImageLoad();
        bottomStatusView.setVisibility(View.GONE);

        // Without the newer lost interface, the lock, safe and ring rows and their three
        // separators are hidden. The same check also picks the hint text and decides whether
        // opening asks for confirmation.
        if (!FunSupportUtil.isSupportLostNewInterface(getApplicationContext())) {
            lockLayout.setVisibility(View.GONE);
            safeLayout.setVisibility(View.GONE);
            ringLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Only a non-null switch overwrites lossSwitch. A null value keeps the previous one, which
        // starts at 0 (closed).
        if (watchAccount != null && watchAccount.getLossSwitch() != null) {
            lossSwitch = watchAccount.getLossSwitch();
        }
        updateViewState();
    }

    /**
     * Scales the watch image 1 to 1.15 and back to 1 on both axes together over 600 ms, once, with
     * no repeat. Each call builds a new set and replaces the reference that onStop ends.
     */
    private void startScalePulse() {
        pulseAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(watchImage, "scaleX", 1f, 1.15f, 1f);
        scaleXAnimator.setDuration(600);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(watchImage, "scaleY", 1f, 1.15f, 1f);
        scaleYAnimator.setDuration(600);

        pulseAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        pulseAnimatorSet.start();
    }

    private void startRotateAnimation() {

        rotateAnimator = new AnimatorSet();
        // One turn takes 4000 ms at constant speed. With RESTART, each cycle steps from 359 back
        // to 0 degrees, a one-degree jump, so the loop appears continuous.
        ObjectAnimator animator = ObjectAnimator.ofFloat(centerImage, "rotation", 0f, 359f);
        animator.setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        rotateAnimator.play(animator);
        rotateAnimator.start();
    }

    private void scheduleImageLoad() {
        // The timer emits once on the main thread after 4000 ms, and onNext adds another 700 ms.
        // The watch image therefore appears about 4700 ms after initView. An error only skips the
        // image load and the pulse.
        Observable.timer(4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable throwable) {


                    }

                    @Override
                    public void onNext(Long aLong) {
                        handler.postDelayed(showWatchRunnable, 700);
                    }
                });
    }

    /**
     * MyHandler is used here only to run showWatchRunnable after a delay. Posted runnables run
     * directly, without passing through handleMessage.
     */
    private Handler handler = new MyHandler(this);
    private Runnable showWatchRunnable = new Runnable() {
        public void run() {
            FrescoUtil.with(watchImage).load(R.drawable.lost_manage_watch);
            startScalePulse();
        }
    };

    /**
     * The layout is chosen from the account's own value, not from lossSwitch. A null account or
     * null switch therefore always draws the off layout, even if lossSwitch still holds 1.
     */
    private void updateViewState() {
        if (watchAccount != null && watchAccount.getLossSwitch() != null
                && watchAccount.getLossSwitch() == SWITCH_OPEN) {
            operationLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            operationText.setText(getResources().getString(R.string.lost_manage_close));
            contentScrollView.setVisibility(View.GONE);
            openingHintLayout.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            lostOpeningBg.setVisibility(View.VISIBLE);

            // Only devices without the newer interface get the alternate hint text; otherwise the
            // layout's default text stays.
            if (!FunSupportUtil.isSupportLostNewInterface(getApplicationContext())) {
                openingHintText.setText(R.string.Y_watch_lost_opening_hint);
            }

            // The map drawable is used both as placeholder and as the loaded image, fitted in a
            // 1.65 width-to-height frame.
            FrescoUtil.with(lostOpeningImage).setAspectRatio(1.65f)
                    .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.lost_manage_map),
                            ScalingUtils.ScaleType.FIT_CENTER)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .load(R.drawable.lost_manage_map);

        } else {

            operationLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            operationText.setText(getResources().getString(R.string.lost_manage_open));
            contentScrollView.setVisibility(View.VISIBLE);
            openingHintLayout.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            lostOpeningBg.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.rl_lost_operation || id == R.id.txt_lost_operation) {
            // The event records the state before the tap as text, for example "1" when lost mode
            // is open, before any dialog or request.
            HashMap<String, String> map = new HashMap<>();
            map.put("lostManageStatus", lossSwitch + "");
            WatchSwitchBeh.customEvent(this, 3, map);
            // Closing always asks for confirmation. Opening asks only when the newer interface is
            // supported; otherwise the button enters its waiting state and the request is sent at
            // once.
            if (lossSwitch == SWITCH_OPEN) {
                showCloseConfirmDialog();
            } else {
                if (FunSupportUtil.isSupportLostNewInterface(getApplicationContext())) {
                    showOpenConfirmDialog();
                } else {
                    // loadingAnim is kept so the request callbacks and onDestroy can stop the same
                    // animation.
                    loadingAnim = ButtonHelper.changeStateToWaiting(operationLayout, operationText, operationText.getText().toString());
                    changeSwitch();
                }
            }
        } else if (id == R.id.ll_lost_see_more) {
            openFeedbackPage();
        } else if (id == R.id.rl_normal_hint) {
            // Tapping the status strip hides it with its animation; changeSwitch's success
            // callback is what shows it.
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    private void openFeedbackPage() {
        // H5Api.getH5Url resolves the page address from the numeric key and the two candidate
        // addresses, and the result opens in the common web page activity.
        H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(),
                        74,
                        "https://static.example/watch/feedback_v4/lose.html",
                        "https://static.example/watch/grey/feedback_v4/lose.html"
                ));
    }

    /**
     * Builds the request by flipping lossSwitch. For example, 0 sets the account to 1, and 1 or
     * any other value sets it to 0. The shared field is changed in place, or a new account is
     * created and stored in the field, before the request is sent, so onFail must restore the
     * value.
     */
    protected WatchAccount getParam() {

        if (watchAccount == null) {
            watchAccount = new WatchAccount();
        }

        if (lossSwitch == SWITCH_CLOSE) {
            watchAccount.setLossSwitch(SWITCH_OPEN);
        } else {
            watchAccount.setLossSwitch(SWITCH_CLOSE);
        }

        watchAccount.setWatchId(currentWatchId);
        return watchAccount;
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it, puts the button into its waiting
     * state and sends the toggle. The dialog is kept in closeDialog so the DAO listener and
     * releaseDialogs can dismiss it.
     */
    private void showCloseConfirmDialog() {
        String title = getString(R.string.lost_manage_dialg_title);
        String msg = getString(R.string.lost_manage_dialg_content);
        String leftBtn = getString(R.string.cancel);
        String rightBtn = getString(R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, msg, leftBtn, rightBtn);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                loadingAnim = ButtonHelper.changeStateToWaiting(
                        operationLayout, operationText, operationText.getText().toString());
                changeSwitch();
            }
        });
        closeDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(closeDialog);
    }

    /**
     * Mirrors the close confirmation, but is stored in openDialog, which the DAO listener does not
     * dismiss.
     */
    private void showOpenConfirmDialog() {
        String title = getString(R.string.oepn_lost_dialg_title);
        String msg = getString(R.string.oepn_lost_dialg_content);
        String leftBtn = getString(R.string.cancel);
        String rightBtn = getString(R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, msg, leftBtn, rightBtn);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                loadingAnim = ButtonHelper.changeStateToWaiting(
                        operationLayout, operationText, operationText.getText().toString());
                changeSwitch();
            }
        });
        openDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(openDialog);
    }

    /**
     * Neither callback changes lossSwitch or the layout. Those change only when initData runs
     * again, through the DAO listener or onResume.
     */
    private void changeSwitch() {
        final WatchAccount watchAccount = getParam();
        if (watchAccount == null) {
            return;
        }
        AccountApi.updateBabyInfo(this, watchAccount,
                9, new OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount babyInfo) {
                        LogUtil.d(TAG, "changeSwitch onSuccess");
                        ButtonHelper.stopLoadingAnim(operationLayout, operationText, loadingAnim,
                                operationText.getText().toString());
                        // On success the button text is restored and the bottom status strip is
                        // animated in; the new switch state is not drawn here.
                        bottomStatusView.showAnimation();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.d(TAG, "changeSwitch failed codeWapper:" + codeWapper);
                        ButtonHelper.stopLoadingAnim(operationLayout, operationText, loadingAnim,
                                operationText.getText().toString());
                        // Undoes getParam's in-place flip. For example, if the switch was 0,
                        // getParam set it to 1, and this branch sets it back to 0. Values other
                        // than 0 and 1 are left unchanged.
                        if (LostManageActivity.this.watchAccount == null) {
                            return;
                        }
                        if (LostManageActivity.this.watchAccount.getLossSwitch() == SWITCH_CLOSE) {
                            LostManageActivity.this.watchAccount.setLossSwitch(SWITCH_OPEN);
                        } else if (LostManageActivity.this.watchAccount.getLossSwitch() == SWITCH_OPEN) {
                            LostManageActivity.this.watchAccount.setLossSwitch(SWITCH_CLOSE);
                        }
                    }
                });

    }



    /**
     * Holds the activity only through a WeakReference, so pending posts do not keep the activity
     * reachable. handleMessage only logs, and only while the activity still exists.
     */
    private static class MyHandler extends Handler {

        private WeakReference<LostManageActivity> activityRef;
        public MyHandler(LostManageActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            LostManageActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.d("---");
            }
        }
    }

    /**
     * Back calls finish explicitly, but the event still goes to super, whose result is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
             finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
