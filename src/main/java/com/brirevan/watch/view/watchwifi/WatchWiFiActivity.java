/*
 * Shows and manages the Wi-Fi setting saved for the currently selected watch. On create it binds
 * the views, registers with EventBus and starts async requests for the watch's Wi-Fi, its online
 * status and an uploaded Wi-Fi list, then starts an online-alert banner. Each onResume re-reads
 * the Wi-Fi stored locally. Every Wi-Fi result, whether local, remote or pushed as a
 * WatchWiFiEvent, goes through checkView and then checkWiFiStatus. Clicks open
 * WatchWiFiAddActivity, open or close the reset/delete panel, or delete the Wi-Fi, and most report
 * a code through WatchWiFiBeh.
 */
package com.brirevan.watch.view.watchwifi;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.account.OnlineStatus;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.service.watchwifi.impl.WatchWiFiServiceImpl;
import com.brirevan.watch.third.behavior.watchwifi.WatchWiFiBeh;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.watchwifi.bean.Macs;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watch.view.watchwifi.event.WatchWiFiEvent;
import com.brirevan.watch.view.watchwifi.helper.WatchWiFiHelper;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 手表wifi详情页面
 *
 */
public class WatchWiFiActivity extends BaseActivity {

    public static final String TAG = "WatchWiFiActivity";
    /**
     * A bean with this status is treated by checkView and checkWiFiStatus as if no Wi-Fi were set,
     * so the empty layout is shown.
     */
    private static final int STATUS_DELETED = 6;
    /**
     * The last name shown, set both by getWatchWiFi and by checkView.
     */
    private String wifiName;
    /**
     * stopAnimation and onPause set this to null, and only initAnimation creates it again. So
     * after a stop, rotation can only restart once initAnimation has run, which normally happens
     * in the next onResume.
     */
    private AnimatorSet animatorSet;
    private ObjectAnimator objectAnimator;
    /**
     * Created once in initView and shown only while deleteWatchWiFi is waiting for the server.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * The watch whose Wi-Fi this screen shows; it is the key for every request and the filter for
     * incoming events.
     */
    private String curWatchId;
    /**
     * The online status code from the server. Only the values 2 and 0 matter here, and only
     * together with comeFromAddActivity.
     */
    private int watchState;
    /**
     * Only ever set to true, by status 3 in checkWiFiStatus. The tv_wifi_reset click reads it to
     * report code 4 instead of 5.
     */
    private boolean curWiFiPasswordError = false;
    private boolean firstTime;
    private WatchAccount accountInfo;

    private Dialog lowPowDialog;
    private Dialog outLineDialog;
    /**
     * Read only in onNewIntent, with 0 as the default. Only the value 1 lets getWatchOnLineStatus
     * show the low-power or offline dialog.
     */
    private int comeFromAddActivity;

    @Bind(R.id.titleBar_watch_wifi_top)
    TitleBarView titleBarView;

    @Bind(R.id.tv_watch_wifi_operation)
    TextView tvOperation;

    @Bind(R.id.tv_wifi_null)
    TextView tvWifiNull;

    @Bind(R.id.rl_wifi_set)
    RelativeLayout rlWifiSet;

    @Bind(R.id.tv_wifi_name)
    TextView tvWifiName;

    @Bind(R.id.tv_wifi_status)
    TextView tvWifiStatus;

    @Bind(R.id.rl_wifi_status)
    RelativeLayout rlWifiStatus;

    @Bind(R.id.iv_wifi_icon)
    ImageView ivWifiIcon;

    @Bind(R.id.iv_wifi_icon_suc)
    ImageView ivWifiIconSuc;

    @Bind(R.id.tv_wifi_confirm)
    TextView tvWifiConfirm;

    @Bind(R.id.rl_wifi_error)
    RelativeLayout rlWifiError;

    @Bind(R.id.tv_wifi_error)
    TextView tvWifiError;

    @Bind(R.id.tv_wifi_reset)
    TextView tvWifiReset;

    @Bind(R.id.rl_reset_delete)
    RelativeLayout rlResetDelete;

    @Bind(R.id.tv_cancel_wifi)
    TextView tvCancelWifi;

    @Bind(R.id.tv_delete_wifi)
    TextView tvDeleteWifi;

    @Bind(R.id.tv_reset_wifi)
    TextView tvResetWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; the framework rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_watch_wifi);
        // Binding has to come before initView, because initAnimation builds its animator on
        // ivWifiIcon and would otherwise get a null target.
        ButterKnife.bind(this);
        LogUtil.i("onCreate");
        init();//初始化参数
        initView();//初始化view
        // The following requests run at the same time and deliver on the main thread in whatever
        // order they finish, so a later Wi-Fi result overwrites the layout drawn by an earlier
        // one.
        getWatchWiFi();//获取手表wifi，状态
        getWatchOnLineStatus();//获取手表在线状态
        getWatchWiFiLists();//让手表上传Wi-Fi列表
        // This creates onlineAlertViewController, which onDestroy calls destroy on without a null
        // check.
        dealThreeState();   //获取当前wid 调用三状态
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(" onResume");
        // Rebuilds the animators that onPause set to null, so a status 0 result can spin the sync
        // icon again after the screen returns.
        initAnimation();//检测当前wifi状态动画
        // The reset/delete panel is closed whenever the screen comes back, whatever state it was
        // left in.
        rlResetDelete.setVisibility(View.GONE);
        // Reloads the locally stored Wi-Fi. After returning from WatchWiFiAddActivity, this is
        // what redraws the layout.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the new one, not the intent that
        // first launched the activity.
        setIntent(intent);
        comeFromAddActivity = getIntent().getIntExtra("comeFromAddActivity",0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("onPause");
        // Both animators are discarded here and recreated by initAnimation in onResume, so no spin
        // keeps running while the screen is hidden.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        if (animatorSet != null) {
            // Listeners are removed before cancel, so no listener reacts to the cancellation.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Dismisses the three dialogs this screen can show: the loading, offline and low-power
     * dialogs.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(outLineDialog);
        DialogUtil.dismissDialog(lowPowDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy");
        // Balances the register call in init; without it the bus would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        DialogUtil.dismissDialog(mLoadingDialog);
        onlineAlertViewController.destroy();
    }

    /**
     * 初始化参数
     */
    private void init() {
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        // Registering here, during onCreate, means WatchWiFiEvents are received even while the
        // screen is paused.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        //删除
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,new LoadingDialogBean(getResources().getString(R.string.watch_wifi_deleting)),false);
        initAnimation();
    }

    /**
     * 获取本地wifi详细信息
     */
    private void initData() {
        // A null bean from local storage still goes through checkView, which then shows the empty
        // layout, and through checkWiFiStatus, which does nothing.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getLocalWatchWiFiAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<WatchWiFiBean>() {
                    @Override
                    public void onNext(WatchWiFiBean watchWifi) {
                        checkView(watchWifi);
                        checkWiFiStatus(watchWifi);
                    }
                });
    }

    /**
     * 让手表上传Wi-Fi列表
     */
    private void getWatchWiFiLists(){
        // The returned list is only logged. This call is repeated whenever a WatchWiFiEvent with
        // action 2 arrives.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getWatchWiFiListsAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<Macs>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("--getWatchWiFiLists--fail---codeWapper--->" + codeWapper);
                    }

                    @Override
                    public void onNext(List<Macs> macsList) {
                        super.onNext(macsList);
                        LogUtil.d("--getWatchWiFiLists--suc---macsList--->" + macsList);
                    }
                });
    }

    /**
     * 获取当前Wi-Fi
     */
    private void getWatchWiFi(){
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getWatchWiFiAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchWiFiBean>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("--getWatchWiFiAsync--fail---codeWapper--->"+codeWapper);
                    }

                    @Override
                    public void onNext(WatchWiFiBean watchWiFiBean) {
                        LogUtil.d("---getWatchWiFi-----watchWiFiBean----------" + watchWiFiBean);
                        // The null check only protects the name update. checkView and
                        // checkWiFiStatus are still called with null and handle it themselves.
                        if (watchWiFiBean != null) {
                            wifiName = watchWiFiBean.getWifiName();
                            tvWifiName.setText(WatchWiFiHelper.organizeWiFiName(wifiName));
                        }
                        //根据获得的手表wifi 状态 改变页面
                        checkView(watchWiFiBean);
                        checkWiFiStatus(watchWiFiBean);
                    }
                });
    }

    /**
     * 获取手表是否可以操作状态
     */
    private void getWatchOnLineStatus(){
        HomePageServiceImpl.getInstance(this).getWatchOnLineStateAsync(TAG, curWatchId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<OnlineStatus>() {
            @Override
            public void onNext(OnlineStatus onlineStatus) {
                // Example: state 2 with comeFromAddActivity 1 shows the low-power dialog, and
                // state 0 with 1 shows the offline dialog. Any other pair shows nothing.
                watchState = onlineStatus.getOnlineStatus();
                if(watchState ==2 && comeFromAddActivity ==1) {
                    showLowPowerDialog();
                }
                if(watchState ==0 && comeFromAddActivity ==1) {
                    showOutLineDialog();
                }
            }

            // Overridden without calling super, so a failed status request has no visible effect
            // on this screen.
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {}
        });
    }

    /**
     * 根据wifi 状态改变页面布局
     *
     * @param wifi
     */
    private void checkView(WatchWiFiBean wifi) {
        // Example: a bean named "Home" with status 6 takes this branch. The Wi-Fi panels and the
        // title bar's right text are hidden, so the reset/delete panel cannot be opened.
        if (wifi == null ||
                wifi.getWifiName() == null ||
                TextUtils.isEmpty(wifi.getWifiName()) ||
                wifi.getStatus() == STATUS_DELETED) {
            titleBarView.setRightTvVisibleOrInvisible(false);
            tvOperation.setVisibility(View.VISIBLE);//添加Wi-Fi
            tvWifiNull.setVisibility(View.VISIBLE);//无Wi-Fi
            rlWifiSet.setVisibility(View.GONE);
            rlWifiStatus.setVisibility(View.GONE);
            rlWifiError.setVisibility(View.GONE);
        } else {
            // Shows only rlWifiSet. rlWifiStatus and rlWifiError are left to checkWiFiStatus,
            // which is why every caller runs checkView first.
            titleBarView.setRightTvVisibleOrInvisible(true);
            tvOperation.setVisibility(View.GONE);
            tvWifiNull.setVisibility(View.GONE);
            rlWifiSet.setVisibility(View.VISIBLE);
            wifiName = wifi.getWifiName();
            tvWifiName.setText(WatchWiFiHelper.organizeWiFiName(wifiName));
        }
    }

    /**
     * 检查当前wifi状态
     *
     * @param wifi
     */
    private void checkWiFiStatus(WatchWiFiBean wifi) {
        // Uses the same test as checkView's non-empty branch. A status outside 0 to 5 passes the
        // test but matches no case below, so the panels keep whatever they showed before.
        if (wifi != null && !TextUtils.isEmpty(wifi.getWifiName()) && wifi.getStatus() != STATUS_DELETED) {
            if (wifi.getStatus() == 0) { //未下发
                tvWifiStatus.setText(getResources().getString(R.string.watch_wifi_status_unsaved));
                tvWifiStatus.setTextColor(Color.parseColor("#ff4545"));
                rlWifiStatus.setVisibility(View.VISIBLE);
                ivWifiIcon.setVisibility(View.VISIBLE);
                ivWifiIconSuc.setVisibility(View.GONE);
                ivWifiIcon.setBackgroundResource(R.drawable.watch_wifi_synchro);
                tvWifiConfirm.setText(getResources().getString(R.string.watch_wifi_status_sync));
                rlWifiError.setVisibility(View.GONE);
                // Starts the sync icon spinning for the unsaved status. It does nothing if the set
                // is already running or has been cleared by stopAnimation.
                rotateAnimation();
            }
            if (wifi.getStatus() == 1) { //已下发，未确认
                tvWifiStatus.setText(getResources().getString(R.string.watch_wifi_status));
                tvWifiStatus.setTextColor(Color.parseColor("#29c000"));
                rlWifiStatus.setVisibility(View.VISIBLE);
                ivWifiIcon.setVisibility(View.GONE);
                ivWifiIconSuc.setVisibility(View.GONE);
                tvWifiConfirm.setText(getResources().getString(R.string.watch_wifi_wait_confirm));
                rlWifiError.setVisibility(View.GONE);
            }
            if (wifi.getStatus() == 2) { //已下发，已确认
                tvWifiStatus.setText(getResources().getString(R.string.watch_wifi_status));
                tvWifiStatus.setTextColor(Color.parseColor("#29c000"));
                rlWifiStatus.setVisibility(View.VISIBLE);
                // Stops the spin, because the success icon replaces the rotating sync icon.
                stopAnimation();
                ivWifiIcon.setVisibility(View.GONE);
                ivWifiIconSuc.setVisibility(View.VISIBLE);
                ivWifiIconSuc.setBackgroundResource(R.drawable.watch_wifi_success);
                tvWifiConfirm.setText(getResources().getString(R.string.watch_wifi_wait_confirm_suc));
                rlWifiError.setVisibility(View.GONE);

            }
            if (wifi.getStatus() == 3) { //密码错误
                tvWifiStatus.setText(getResources().getString(R.string.watch_wifi_status));
                tvWifiStatus.setTextColor(Color.parseColor("#29c000"));
                // The error panel replaces the status panel, and the spin is stopped so it cannot
                // keep running behind the hidden icon.
                stopAnimation();
                rlWifiError.setVisibility(View.VISIBLE);
                rlWifiStatus.setVisibility(View.GONE);
                tvWifiError.setText(getResources().getString(R.string.watch_wifi_password_wrong));
                // A later tap on tv_wifi_reset reads this to report code 4 instead of 5.
                curWiFiPasswordError = true;
            }
            if (wifi.getStatus() == 4) { //下发时，该WiFi无用
                tvWifiStatus.setText(getResources().getString(R.string.watch_wifi_status));
                tvWifiStatus.setTextColor(Color.parseColor("#29c000"));
                rlWifiError.setVisibility(View.VISIBLE);
                rlWifiStatus.setVisibility(View.GONE);
                tvWifiError.setText(getResources().getString(R.string.watch_wifi_useless));
            }
            if (wifi.getStatus() == 5) { //添加时，该WiFi下发未确认
                tvWifiStatus.setText(getResources().getString(R.string.watch_wifi_status));
                tvWifiStatus.setTextColor(Color.parseColor("#29c000"));
                rlWifiError.setVisibility(View.VISIBLE);
                rlWifiStatus.setVisibility(View.GONE);
                tvWifiError.setText(getResources().getString(R.string.watch_wifi_wait_confirm_fail));
            }
        }
    }

    /**
     * 根据收到的Action 修改页面展示
     * @param watchWiFiEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchWiFiEvent(WatchWiFiEvent watchWiFiEvent) {
        // Delivered on the main thread, so the views can be updated directly.
        switch (watchWiFiEvent.getAction()) {
            case 0:
                // Events for other watches are ignored, so they cannot overwrite this screen or
                // its stored data.
                if (watchWiFiEvent.getWatchId() != null && watchWiFiEvent.getWatchId().equals(curWatchId)) {
                    // The pushed data is saved before drawing, so the next initData in onResume
                    // shows the same state.
                    WatchWiFiServiceImpl.getInstance(getApplicationContext()).createOrUpdateWatchWiFi(watchWiFiEvent.getWatchWiFiData()); //Wi-Fi信息发生变化,更新db
                    //根据实时wifi 状态 修改页面布局
                    checkView(watchWiFiEvent.getWatchWiFiData());
                    checkWiFiStatus(watchWiFiEvent.getWatchWiFiData());
                    // Code 3 is reported only when the pushed status is 2.
                    if (watchWiFiEvent.getWatchWiFiData() != null && watchWiFiEvent.getWatchWiFiData().getStatus() == 2) { //下发成功
                        WatchWiFiBeh.changeStatusEvent(this, 3,null);
                    }
                }
                break;
            case 2:
                // Action 2 asks the watch for its Wi-Fi list again; the result is only logged.
                getWatchWiFiLists();
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * 删除当前wifi
     */
    private void deleteWatchWiFi(){
        // The loading dialog stays up until one of the two callbacks below dismisses it.
        DialogUtil.showDialog(mLoadingDialog);
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).deleteWatchWiFiAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Example: when there is a network and the server fails with code 500, the
                        // toast shows the delete-failure text followed by "(500)". With no
                        // network, only the network-error text is shown.
                        if(!BusinessUtil.isConnectToNet(WatchWiFiActivity.this)) {
                            ToastUtil.toastFail(getResources().getString(R.string.watch_wifi_net_error),0);
                        } else {
                            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_delete_fail)+"("+codeWapper.code+")",0);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        rlResetDelete.setVisibility(View.GONE);
                        // Reloading the local copy redraws the layout so it reflects the deletion,
                        // and the online status is fetched again right away.
                        initData();
                        getWatchOnLineStatus();//可以操作时 立即获取一次 在线状态
                    }
                });
    }

    /**
     * 各种点击事件
     * @param view
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.tv_watch_wifi_operation, R.id.tv_titleBarView_right, R.id.tv_blank,
                 R.id.tv_wifi_reset, R.id.tv_cancel_wifi, R.id.tv_delete_wifi, R.id.tv_reset_wifi})
    public void onClick(View view) {
        // Each case except the back icon reports a numeric code through WatchWiFiBeh and then
        // acts. tv_cancel_wifi and tv_blank share code 7 and both close the panel.
        switch (view.getId()) {
            case R.id.tv_wifi_reset://添加手表wifi 状态错误 行为uri
                // The code depends on whether status 3 has been shown since the activity was
                // created.
                if (curWiFiPasswordError) {
                    WatchWiFiBeh.changeStatusEvent(this, 4,null);
                } else {
                    WatchWiFiBeh.changeStatusEvent(this, 5,null);
                }
                startActivity(new Intent(this, WatchWiFiAddActivity.class));
                break;
            case R.id.tv_watch_wifi_operation://第一次添加行为uri
                WatchWiFiBeh.changeStatusEvent(this, 1,null);
                startActivity(new Intent(this, WatchWiFiAddActivity.class));
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.tv_titleBarView_right:
                WatchWiFiBeh.changeStatusEvent(this, 2,null);
                // Opens the panel with the cancel, delete and reset buttons. The button that opens
                // it is hidden when no Wi-Fi is set.
                rlResetDelete.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel_wifi:
            case R.id.tv_blank:
                WatchWiFiBeh.changeStatusEvent(this, 7,null);
                rlResetDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_delete_wifi:
                WatchWiFiBeh.changeStatusEvent(this, 6,null);
                deleteWatchWiFi();
                break;
            case R.id.tv_reset_wifi:
                WatchWiFiBeh.changeStatusEvent(this, 5,null);
                startActivity(new Intent(this, WatchWiFiAddActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 旋转动画
     */
    private void rotateAnimation() {
        // Returns early so that play is not called again on a set that is already running.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        if (animatorSet != null) {
            // play adds objectAnimator to the set before each start. If animatorSet is null,
            // nothing happens.
            animatorSet.play(objectAnimator);
            animatorSet.start();
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Only creates what is null. Calling this from both initView and onResume therefore never
        // replaces an animator that is already in use.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        if (objectAnimator == null) {
            // Rotates ivWifiIcon from 0 to 359 degrees every 2000 ms at a constant speed. A repeat
            // count of -1 equals ValueAnimator.INFINITE, so it spins until it is ended or
            // cancelled.
            objectAnimator = ObjectAnimator.ofFloat(ivWifiIcon, "rotation",
                    new float[]{0F, 359F});
            objectAnimator.setDuration(2000);
            objectAnimator.setInterpolator(new LinearInterpolator());// 匀速转
            objectAnimator.setRepeatCount(-1);
            objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
    }

    /**
     * 结束动画
     */
    private void stopAnimation() {
        if (animatorSet != null) {
            // end jumps the set to its final values before cancel. Setting the field to null makes
            // rotateAnimation do nothing until initAnimation runs again.
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 手表Wi-Fi低电
     */
    private void showLowPowerDialog(){
        // The single button only dismisses the dialog. Because setCancelable(false) blocks both
        // the back key and outside touches, that button is the only way to close it.
        CharSequence[] lowPower = {getResources().getString(R.string.watch_wifi_i_konw)};
        // The reference is kept in a field so releaseDialogs can dismiss the dialog later.
        lowPowDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(
                        getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_low_power), 3,
                        lowPower, new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int position, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        lowPowDialog.setCanceledOnTouchOutside(false);
        lowPowDialog.setCancelable(false);
        DialogUtil.showDialog(lowPowDialog);
    }

    /**
     * 手表Wi-Fi离线
     */
    private void showOutLineDialog(){
        CharSequence[] outLine = {getResources().getString(R.string.watch_wifi_i_konw)};
        // This dialog is built like the low-power one, with the offline message and the same
        // button that only dismisses it.
        outLineDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(
                        getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_out_line), 3,
                        outLine, new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int position, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        outLineDialog.setCanceledOnTouchOutside(false);
        outLineDialog.setCancelable(false);
        DialogUtil.showDialog(outLineDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity, and the key event is still passed on to super
            // afterwards.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * Created in startOnLineTip during onCreate and destroyed in onDestroy.
     */
    private OnlineAlertViewController onlineAlertViewController;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    /**
     * Written by onlineStatusListener; it ends as 3 when the watch has no internet and 0
     * otherwise.
     */
    private int watchAppException;

    private void dealThreeState() {
        // The current watch account must be loaded before the controller is created, because the
        // controller takes it as an argument.
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        startOnLineTip();
    }

    private void startOnLineTip() {
        Resources resources = getResources();
        String networkErrorText = resources.getString(R.string.alert_net_work_error);
        String watchOfflineText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerText = resources.getString(R.string.alert_third_status_watch_low_power);
        // The controller drives watchAppStateView. Its three alert texts and its listener are all
        // set before start is called.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorText);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineText);
        onlineAlertViewController.setLowPowerAlertText(lowPowerText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController
            .OnlineStatusListener() {

        @Override
        public void onlineStatusChanged(boolean isWatchOnline, boolean isWatchInternetConnected,
                                        boolean hasWatchHighPower) {
            // Without watch internet the value is 3. Otherwise the last assignment leaves it at 0.
            if (!isWatchInternetConnected) {
                watchAppException = 3;
            } else {
                if (hasWatchHighPower) {
                    watchAppException = 2;
                }
                watchAppException = 0;
            }
        }
    };
}
