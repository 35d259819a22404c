/*
 * Shows and toggles a watch's water-proof reminder switch. On create it reads the current watch
 * id, binds the views, fills the text and button from the stored current watch, and attaches an
 * online-status view. A tap builds a WatchAccount holding only that id and the flipped switch
 * value, sends it with AccountApi.updateBabyInfo, and shows a waiting state until the callback.
 * The button label is never set from the update result; it is recomputed by initData, which runs
 * on create, on every resume, and whenever the data observer reports a change to a WatchAccount
 * with the same watch id.
 */
package com.brirevan.accountswitch;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.accountswitch.behavior.WaterRemindBeh;
import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.button.ButtonHelper;

/**
 * 防水提醒开关的activity
 */
public class WaterRemindActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "WaterRemindActivity";

    /**
     * Direction of the last submitted toggle, set on each button tap and read again inside the
     * update callbacks to pick which event code to report.
     */
    private static final int OPEN_ACTION = 1;
    private static final int CLOSE_ACTION = 2;

    /**
     * 防水提醒开关按钮
     */
    private RelativeLayout switchLayout;
    private TextView switchText;

    /**
     * 更新成功后的底部提示
     */
    private BottomStatusView bottomStatusView;
    /**
     * Holds only the watch id and the new switch value for the request, and is built fresh on each
     * tap.
     */
    private WatchAccount updateAccount;
    private WatchAccount currentWatch;

    private TitleBarView titleBarView;

    private TextView waterProofText;

    private OnlineStaController onlineStaController;
    private NetStaView onlineStatusView;

    private AnimationDrawable loadingAnim;

    private String watchId;

    private int pendingAction = OPEN_ACTION;
    /**
     * Ignores anything that is not a WatchAccount, and any account whose watch id is null or
     * differs from this screen's, so changes to other watches never redraw this screen.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object o) {
            if (!(o instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount) o;
            if (watchAccount.getWatchId() != null && watchAccount.getWatchId().equals(watchId)) {
                initData();
            }
        }
    };

    @Override
    protected void releaseDialogs() {
    }

    /**
     * Order matters: the views must be found before initData writes to them, and initOnlineStatus
     * must run here because onResume uses the controller it creates. The listener is registered
     * before watchId is read, so a notification arriving in between cannot match and is dropped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_water_remind);
        DaoObserver.regist(daoListener); //注册监听
        init();
        initView();
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Undoes what onCreate set up: stops the waiting animation, detaches the status view from the
     * controller, and unregisters the data listener so no later notification calls initData on
     * this finished screen.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
        if(bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        DaoObserver.unRegist(daoListener);
    }

    private void init(){
        watchId = AccountInfoApi.getCurrentWatchId(this);
    }
    private void initView() {
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        switchLayout = (RelativeLayout)findViewById(R.id.rl_sr_txt_operation);
        switchText = (TextView)findViewById(R.id.sr_txt_operation);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_waterRemind_top);
        onlineStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        waterProofText      = (TextView)findViewById(R.id.txt_water_property1);

        titleBarView.setLeftOnClickListener(this);
        switchText.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        bottomStatusView.setVisibility(View.INVISIBLE);
        bottomStatusView.setOnClickListener(this);
    }

    private void initData(){
        // 获取当前手表信息
        currentWatch = AccountInfoApi.getCurrentWatch(WaterRemindActivity.this);

        waterProofText.setText(FunSupportUtil.getWaterProofTextRes(currentWatch));

        updateSwitchButton();
    }

    /**
     * 更新开关按钮状态
     */
    private void updateSwitchButton() {
        // Only a stored value of exactly 1 counts as on. A null watch, a null value or any other
        // number (for example 0 or 2) shows the blue button offering to open.
        if (currentWatch == null || currentWatch.getWaterSwitch() == null
                || currentWatch.getWaterSwitch() != 1) {// 开关关闭
            switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            switchText.setText(getResources().getString(R.string.saferecord_operation_open));
        } else {// 开关打开
            switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchText.setText(getResources().getString(R.string.saferecord_operation_close));
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG,"onClick:" + v.getId());
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.rl_sr_txt_operation || id == R.id.sr_txt_operation) {
            updateAccount = new WatchAccount();
            updateAccount.setWatchId(watchId);
            if (currentWatch != null && currentWatch.getWaterSwitch() != null
                    && currentWatch.getWaterSwitch().intValue() == 1) {// 开 --> 关
                pendingAction = CLOSE_ACTION;
                updateAccount.setWaterSwitch(0);
            } else {// 关 --> 开
                pendingAction = OPEN_ACTION;
                updateAccount.setWaterSwitch(1);
            }
            submitWaterSwitch();
        } else if(id == R.id.rl_normal_hint){
            // The bottom hint starts INVISIBLE, is shown after each successful update, and a tap
            // on it hides it again.
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.d(TAG,"click unknown");
        }
    }


    /**
     * 提交防水提醒开关状态
     */
    private void submitWaterSwitch(){
        // Reports event 4 for a close or 3 for an open before sending, then swaps the button into
        // its waiting state. The returned animation is kept in loadingAnim so the callbacks and
        // onDestroy can stop it.
        if (updateAccount != null) {
            if (pendingAction == CLOSE_ACTION) {
                WaterRemindBeh.reportButtonEvent(this, 4);
            } else if(pendingAction == OPEN_ACTION){
                WaterRemindBeh.reportButtonEvent(this, 3);
            }
            loadingAnim = ButtonHelper.changeStateToWaiting(switchLayout, switchText,
                    switchText.getText().toString());
            // The callbacks read pendingAction when they run, not when the request was sent. On
            // success, event 7 (close) or 5 (open) is reported and the bottom hint is shown; on
            // failure, event 8 or 6 is reported and only the waiting state is undone.
            AccountApi.updateBabyInfo(this, updateAccount, 1,
                    new OnUpdateBabyInfoListener() {
                        @Override
                        public void onSuccess(WatchAccount watchAccount) {
                            LogUtil.d(TAG,"updateBabyInfo suc");
                            if(pendingAction == CLOSE_ACTION){
                                WaterRemindBeh.reportButtonEvent(WaterRemindActivity.this, 7);
                            } else if(pendingAction == OPEN_ACTION) {
                                WaterRemindBeh.reportButtonEvent(WaterRemindActivity.this, 5);
                            }
                            ButtonHelper.stopLoadingAnim(switchLayout, switchText,
                                    loadingAnim, switchText.getText().toString());
                            bottomStatusView.showAnimation();
                        }

                        @Override
                        public void onFail(CodeWapper codeWapper) {
                            ButtonHelper.stopLoadingAnim(switchLayout, switchText,
                                    loadingAnim, switchText.getText().toString());
                            if(pendingAction == CLOSE_ACTION){
                                WaterRemindBeh.reportButtonEvent(WaterRemindActivity.this, 8);
                            } else if(pendingAction == OPEN_ACTION) {
                                WaterRemindBeh.reportButtonEvent(WaterRemindActivity.this, 6);
                            }
                        }
                    }
            );
        }
    }


    /** 在线状态 */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key finishes the screen, and the event is still passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
