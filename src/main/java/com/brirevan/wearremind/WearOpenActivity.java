/*
 * Screen shown while the take switch is off, offering one action that turns it on for the current
 * watch. The watch id is read once in onCreate, while initData rereads the intent's "showHint"
 * extra and the current watch on creation, on each resume and whenever DaoObserver reports a
 * change to a WatchAccount with the same id. Tapping the operation button or its layout submits an
 * update with takeSwitch 1 through AccountApi.updateBabyInfo while the button shows a loading
 * animation, and success moves on to WearMainActivity. Back, from the title bar or the key, starts
 * the home service and unregisters two components before finishing.
 */
package com.brirevan.wearremind;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.watch.IWatchComponent;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.component.api.wearremind.IWearRemindComponent;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.wearremind.behavior.WearRemindBeh;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 功能：开启安全记忆
 */
public class WearOpenActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "WearOpenActivity";

    private RelativeLayout operationLayout;

    private TextView operationText;

    private BottomStatusView bottomStatusView;

    private TitleBarView titleBarView;

    private NetStaView netStatusView;

    private OnlineStaController onlineStaController;

    private String watchId;

    private WatchAccount currentWatch;

    private WatchAccount updateAccount;

    private AnimationDrawable loadingAnim;

    /**
     * Value 1, as sent by WearSettingActivity when it routes here, makes the bottom hint animate
     * in; any other value, including the default 0 when the extra is missing, leaves the hint
     * invisible.
     */
    private int hintType;

    /**
     * Reloads data only for WatchAccount notices whose id matches watchId; registered in onCreate
     * and unregistered in onDestroy.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object sender) {
            if (!(sender instanceof WatchAccount)) {
                return;
            }

            LogUtil.d("收到数据变更通知");

            WatchAccount watchAccount = (WatchAccount) sender;
            // The null check comes first so the equals call below cannot throw on an account
            // without an id.
            if (watchAccount.getWatchId() == null) {
                return;
            }

            if (watchAccount.getWatchId().equals(watchId)) {
                initData();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_wear_open);
        DaoObserver.regist(daoListener);
        init();
        initView();
        initData();
        // Must run after initData because it reads hintType set there; it also creates
        // onlineStaController, which onResume and onDestroy rely on.
        initHintStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        // Rereads the intent and the current watch each time the screen returns to the foreground.
        initData();
    }

    private void initHintStatus() {
        bottomStatusView.setVisibility(View.INVISIBLE);
        if (hintType == 1) {
            bottomStatusView.showAnimationDelayTime(500);
        }
        initOnlineStatus();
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
            // value, though hint visibility itself is applied only in onCreate.
            setIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the button animation in case an update request is still pending when the screen is
        // destroyed.
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        DaoObserver.unRegist(daoListener);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    /**
     * 功能：获取当前手表 ID
     */
    private void init() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
    }

    private void initView() {
        operationLayout = (RelativeLayout) findViewById(R.id.rl_wear_open_operation);
        operationText = (TextView) findViewById(R.id.wear_open_operation);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_safeWear_top);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);

        // The right title text is hidden, but onClick still handles its id if it is clicked.
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        operationText.setOnClickListener(this);
        operationLayout.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

    private void initData() {
        hintType = getIntent().getIntExtra("showHint", 0);
        currentWatch = AccountInfoApi.getCurrentWatch(this);
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int viewId = v.getId();
        // The left title icon behaves like the back key: start home, then finish and unregister
        // components.
        if (viewId == R.id.iv_titleBarView_left) {
            goHome(this);
            exitActivity();
        } else if (viewId == R.id.tv_titleBarView_right) {
            startActivity(new Intent(WearOpenActivity.this, WearSettingActivity.class));
            finish();
        } else if (viewId == R.id.rl_wear_open_operation || viewId == R.id.wear_open_operation) {
            // Event 1 counts the tap on the open action; the callbacks below count 3 on success
            // and 4 on failure.
            WearRemindBeh.countEvent(this, 1);
            // The update carries only the watch id and takeSwitch 1 rather than a copy of
            // currentWatch.
            updateAccount = new WatchAccount();
            updateAccount.setWatchId(watchId);
            updateAccount.setTakeSwitch(1);
            submitWatchUpdate();
        } else if (viewId == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    private void submitWatchUpdate() {
        if (updateAccount != null) {
            // The returned animation is kept in loadingAnim so both callbacks and onDestroy can
            // stop it; the current label is passed so the button text can be restored.
            loadingAnim = ButtonHelper.changeStateToWaiting(operationLayout, operationText, operationText.getText().toString());
            AccountApi.updateBabyInfo(this, updateAccount, 1, new OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    LogUtil.d(TAG, "updateBabyInfo suc");
                    WearRemindBeh.countEvent(WearOpenActivity.this, 3);
                    ButtonHelper.stopLoadingAnim(operationLayout, operationText, loadingAnim, operationText.getText().toString());
                    Intent intent = new Intent(WearOpenActivity.this, WearMainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    WearRemindBeh.countEvent(WearOpenActivity.this, 4);
                    ButtonHelper.stopLoadingAnim(operationLayout, operationText, loadingAnim, operationText.getText().toString());
                    // Every failure shows the no-internet toast, whatever code came back.
                    ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                    LogUtil.d(TAG, "updateBabyInfo suc codeWapper:" + codeWapper);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome(this);
            exitActivity();
        }
        // The key event still reaches the superclass after finishing, so default back handling
        // also runs.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 功能：退出
     */
    private void exitActivity() {
        finish();
        Router.unRegisterComponent(IWearRemindComponent.class, IWatchComponent.class);
    }

    public void goHome(Context context) {
        try {
            // A missing home component only logs a warning; the caller still finishes the activity
            // afterwards.
            Router.getService(IHomeService.class).startHome(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startHomeActivity fail", e);
        }
    }

    @Override
    protected void releaseDialogs() {
        // do nothing
    }

}
