/*
 * Turns a watch's water reminder on or off. onCreate binds the views, registers a data-change
 * listener, loads the current watch and starts an online-status banner. initData reloads the watch
 * and repaints the toggle button, and it runs on resume and on matching change notifications. A
 * click on the button sends a WatchAccount with only the watch id and the flipped switch, and a
 * behavior event is logged before and after the result. The firstTime flag lets the status
 * listener rewrite the hint once per reset.
 */
package com.brirevan.watch.view.waterremind;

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
import com.brirevan.watch.third.behavior.waterremind.WaterRemindBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

public class WaterRemindActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "WaterRemindActivity";
    /**
     * These record which direction the last submit went. submitData and its callbacks read
     * changeType to pick the event numbers, so it must be set before each submit.
     */
    private static final int CHANGE_TYPE_OPEN = 0x01;
    private static final int CHANGE_TYPE_CLOSE = 0x02;
    private LoadingDialog mLoadingDialog;

    @Bind(R.id.titleBar_waterRemind_top)
    TitleBarView titleBarView;
    @Bind(R.id.rl_normal_hint)
    RelativeLayout rlNormalHint;
    @Bind(R.id.rl_module_hint)
    RelativeLayout rlModuleHint;
    @Bind(R.id.sr_txt_operation)
    TextView srTxtOperation;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    @Bind(R.id.img_water_remind)
    SimpleDraweeView img;
    @Bind(R.id.normal_hint)
    TextView hintTv;
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;
    /**
     * curWatchId is read once in init. accountInfo holds the latest loaded watch and is null when
     * none is loaded. paramAccount is the request built on each click.
     */
    private String curWatchId;
    private WatchAccount accountInfo;
    private WatchAccount paramAccount;
    private StateManager stateManager;
    private boolean firstTime;
    private int changeType = CHANGE_TYPE_OPEN;
    private OnlineAlertViewController onlineAlertViewController;

    /**
     * Reloads the screen only for notifications that carry a WatchAccount whose id equals
     * curWatchId. Other data types, other watches and a null id are ignored.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            if(data instanceof WatchAccount) {
                LogUtil.d("收到数据变更通知");
                WatchAccount account = (WatchAccount) data;
                if(account.getWatchId() != null && account.getWatchId().equals(curWatchId)) {
                    initData();
                }
            }
        }
    };

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isWatchOnline, boolean isNetworkAvailable, boolean isLowPower) {
            // Picks one of three hints in priority order: no network first, then low power, then
            // the success hint. Each branch writes only while firstTime is true and then clears
            // it, so repeated callbacks leave the banner unchanged until initData or a successful
            // submit re-arms it.
            if(!isNetworkAvailable) {
                if(getFirstTime()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            }else {
                if(isLowPower){
                    if(getFirstTime()) {
                        hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setFirstTime(false);
                    }
                }else {
                    if(getFirstTime()) {
                        hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rlModuleHint.setBackgroundResource(R.drawable.message_bg_blue);
                        setFirstTime(false);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safe_water_remind);
        // Views must be bound before init, initView and initData touch them. initData must run
        // before startOnLineTip so the controller gets the loaded account instead of null.
        ButterKnife.bind(this);
        DaoObserver.regist(daoListener);
        init();
        initView();
        initData();
        startOnLineTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, which also re-arms firstTime.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the status controller and unregisters the listener, so later change notifications
        // no longer call initData on this finished activity.
        onlineAlertViewController.destroy();
        DaoObserver.unRegist(daoListener);
    }

    private void init() {
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        stateManager = StateManager.getStateManager();
    }

    private void initView() {
        //设置进度对话框显示信息
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil
                .getString(R.string.saferecord_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        imgShowBitmap(R.drawable.watert_washbanner,img);
        //返回
        titleBarView.setLeftOnClickListener(this);
        //操作
        srTxtOperation.setOnClickListener(this);
        //开启提示
        rlNormalHint.setVisibility(View.INVISIBLE);
        // The hint stays hidden until a successful submit shows it. A tap on it hides it again
        // through onClick.
        rlNormalHint.setOnClickListener(this);
    }

    /**
     * Uses the same drawable as both the placeholder and the image to load, with one scale type,
     * so the banner shows that drawable while Fresco loads it.
     */
    private void imgShowBitmap(int ResId, SimpleDraweeView imageView) {

        FrescoUtil.with(imageView)
                .setPlaceHolderImage(ContextCompat.getDrawable(this, ResId), ScalingUtils.ScaleType.a)
                .setActualImageScaleType(ScalingUtils.ScaleType.a)
                .load(ResId);
    }

    /**
     * Reads the watch from StateManager on each call, so the button follows the stored switch
     * value after every reload.
     */
    private void initData(){
        accountInfo = stateManager.getCurrentWatch(this);
        //允许再次更新提示内容
        setFirstTime(true);
        //改变按钮背景颜色
        changeBackgroundColor();
    }

    /**
     * Only a switch of exactly 1 counts as on and gives the red button with the close text. A null
     * account, a null switch or any other value, for example 0 or 2, gives the blue button with
     * the open text.
     */
    private void changeBackgroundColor() {
        if(accountInfo != null){
            if (accountInfo.getWaterSwitch() != null && accountInfo.getWaterSwitch() == 1) {
                srTxtOperation.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                srTxtOperation.setText(getResources().getString(R.string.saferecord_operation_close));
            } else {
                srTxtOperation.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
                srTxtOperation.setText(getResources().getString(R.string.saferecord_operation_open));
            }
        }else {
            srTxtOperation.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            srTxtOperation.setText(getResources().getString(R.string.saferecord_operation_open));
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_normal_hint:
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.sr_txt_operation:
                // For example, a stored switch of 1 sets CHANGE_TYPE_CLOSE and sends 0. A null
                // switch, 0, or no loaded account sets CHANGE_TYPE_OPEN and sends 1.
                paramAccount = new WatchAccount();
                paramAccount.setWatchId(curWatchId);
                if(accountInfo != null && accountInfo.getWaterSwitch() != null && accountInfo.getWaterSwitch() == 1){
                    changeType = CHANGE_TYPE_CLOSE;
                    paramAccount.setWaterSwitch(0);
                }else {
                    changeType = CHANGE_TYPE_OPEN;
                    paramAccount.setWaterSwitch(1);
                }
                submitData();
                break;
            // initView hands this activity to titleBarView as its left listener. A click that
            // arrives here with this id closes the screen.
            case R.id.iv_titleBarView_left:
                finish();
                break;
        }
    }

    private void submitData() {
        // Event numbers pair by direction. Closing logs 4 before the request and then 7 or 8,
        // while opening logs 3 and then 5 or 6.
        if (null != paramAccount) {
            DialogUtil.showDialog(mLoadingDialog);
            if(changeType == CHANGE_TYPE_CLOSE){
                WaterRemindBeh.changeStatusEvent(this,4);
            }else if(changeType == CHANGE_TYPE_OPEN){
                WaterRemindBeh.changeStatusEvent(this,3);
            }
            // Neither callback repaints the button or updates accountInfo. The button changes only
            // when initData runs again, on resume or on a matching change notification.
            UpdateBabyManager.updateBabyInfo(this, paramAccount, 1,new UpdateBabyManager.OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    if(changeType == CHANGE_TYPE_CLOSE){
                        WaterRemindBeh.changeStatusEvent(WaterRemindActivity.this,7);
                    }else if(changeType == CHANGE_TYPE_OPEN){
                        WaterRemindBeh.changeStatusEvent(WaterRemindActivity.this,5);
                    }
                    // Shows the hint with a grow animation and re-arms firstTime so the next
                    // status callback can refresh its text.
                    rlNormalHint.setVisibility(View.VISIBLE);
                    sizeChangeAnimation();
                    setFirstTime(true);
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    // On failure only the dialog closes and the event is logged. The button and
                    // accountInfo keep their old state.
                    DialogUtil.dismissDialog(mLoadingDialog);
                    if(changeType == CHANGE_TYPE_CLOSE){
                        WaterRemindBeh.changeStatusEvent(WaterRemindActivity.this,8);
                    }else if(changeType == CHANGE_TYPE_OPEN){
                        WaterRemindBeh.changeStatusEvent(WaterRemindActivity.this,6);
                    }
                }
            });
        }
    }

    private void sizeChangeAnimation(){
        // Grows the hint from zero to full size on both axes, pivoting at its horizontal centre
        // and bottom edge. The overshoot interpolator carries it briefly past full size before it
        // settles within 600 ms.
        Animation animation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1);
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

    private void startOnLineTip(){
        Resources resources = getResources();
        String networkAlertText = resources.getString(R.string.alert_net_work_error);
        String watchAlertText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String lowBatteryAlertText = resources.getString(R.string.alert_third_status_watch_low_power);

        // The controller receives the accountInfo loaded in onCreate. Later reloads replace the
        // field but are not passed to the controller.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkAlertText);
        onlineAlertViewController.setWatchOfflineAlertText(watchAlertText);
        onlineAlertViewController.setLowPowerAlertText(lowBatteryAlertText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
