/*
 * Shows and toggles the low-battery protection switch of the current watch. onCreate registers a
 * DAO listener, binds the views, reads the current watch id, paints the button from the stored
 * watch account, then attaches the online-status view. A tap puts the button into a waiting state
 * and sends the request built by getParam through AccountApi.updateBabyInfo. Both callbacks end
 * the waiting state, and success also shows the bottom status view. The button's colour and label
 * change only through initData, which runs at creation and again when the DAO reports a matching
 * account change.
 */
package com.brirevan.accountswitch;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.accountswitch.behavior.WatchSwitchBeh;
import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.button.ButtonHelper;

/**
 * 电量保护
 */
public class PowerLowProtectActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = "PowerLowProtectActivity";
    /**
     * Set by each tap on the switch; stopped in both update callbacks and again in onDestroy.
     */
    private AnimationDrawable loadingAnim;
    private RelativeLayout switchBtnLayout;
    private TextView switchBtn;
    private NetStaView netStatusView;
    private BottomStatusView bottomStatusView;
    private TitleBarView titleBarView;
    private OnlineStaController onlineStaController;
    private String currentWatchId;
    private WatchAccount currentWatch;

    /**
     * Only a WatchAccount whose id equals currentWatchId and whose protection switch is non-null
     * triggers a reload. A null id is rejected before equals is called, so it cannot throw.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object obj) {
            if (!(obj instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount) obj;
            if (watchAccount.getWatchId() == null || !watchAccount.getWatchId().equals(currentWatchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
            // A change without the protection field skips the reload.
            if (watchAccount.getPowerLowProtectSwitch() == null) {
                return;
            }
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_protect);

        // Paired with unRegist in onDestroy.
        DaoObserver.regist(daoListener);
        initView();
        // Runs before initData so the listener filter has an id even when getCurrentWatch returns
        // null. When an account exists, initData overwrites it with that account's own id.
        loadCurrentWatchId();
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and relies on initOnlineStatus having created the controller in
        // onCreate.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        if (bottomStatusView!=null){
            bottomStatusView.destroy();
        }
        DaoObserver.unRegist(daoListener);
    }

    private void initView(){
        switchBtnLayout = (RelativeLayout) findViewById(R.id.rl_power_protect_switch_btn);
        switchBtn = (TextView) findViewById(R.id.power_protect_switch_btn);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_powerProtect_top);


        titleBarView.setLeftOnClickListener(this);
        switchBtn.setOnClickListener(this);
        switchBtnLayout.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);

        titleBarView.setTitleBarViewTitle(getString(R.string.power_protect));
        // Stays hidden until a successful update calls showAnimation; tapping it calls
        // hideAnimation.
        bottomStatusView.setVisibility(View.INVISIBLE);

    }

    private void loadCurrentWatchId() {
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
    }

    private void initData() {
        currentWatch = AccountInfoApi.getCurrentWatch(this);
        if (null != currentWatch) {
            currentWatchId = currentWatch.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
            // When the check passes, the button turns red and offers closing; otherwise it turns
            // blue and offers opening.
            if (BusinessUtil.checkSwitchOpenValue1(currentWatch.getPowerLowProtectSwitch())) {
                switchBtnLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                switchBtn.setText(R.string.power_protect_close);
            } else {
                switchBtn.setText(R.string.power_protect_open);
                switchBtnLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            }
        } else {
            // With no account the button keeps its layout defaults, and getParam will return null.
            LogUtil.e("数据初始化失败");
        }
    }


    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        if(id == R.id.iv_titleBarView_left){
            finish();
        }else if(id == R.id.rl_power_protect_switch_btn || id == R.id.power_protect_switch_btn){
            // The current label is passed in so the callbacks can restore it when the waiting
            // state ends.
            loadingAnim = ButtonHelper.changeStateToWaiting(switchBtnLayout, switchBtn, switchBtn.getText().toString());
            changeSwitch();
        }else if(id == R.id.rl_normal_hint){
            bottomStatusView.hideAnimation();
        }else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    private void changeSwitch() {
        final WatchAccount watchAccount = getParam();
        if (watchAccount == null) return;
        AccountApi.updateBabyInfo(this, watchAccount, 7, new OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                LogUtil.d(TAG, "changeSwitch onSuccess");
                // The label passed back is the one shown before the tap; it is changed only when a
                // DAO change triggers initData.
                ButtonHelper.stopLoadingAnim(switchBtnLayout, switchBtn, loadingAnim, switchBtn.getText().toString());
                bottomStatusView.showAnimation();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                LogUtil.d(TAG, "changeSwitch failed codeWapper:" + codeWapper);
                ButtonHelper.stopLoadingAnim(switchBtnLayout, switchBtn, loadingAnim, switchBtn.getText().toString());
            }
        });
    }

    /**
     * released dialog
     */
    @Override
    protected void releaseDialogs() {

    }

    /**
     * Builds a request holding only the watch id and the flipped switch: 1 becomes 0, any other
     * value, including null, becomes 1.
     */
    protected WatchAccount getParam(){
        // With no cached account, neither a request nor a behavior report is made.
        if(currentWatch==null)return null;
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentWatch.getWatchId());
        // Comparing through Integer.valueOf(1).equals avoids unboxing a null value; for example, a
        // stored null sends 1.
        if(Integer.valueOf(1).equals(currentWatch.getPowerLowProtectSwitch())){
            watchAccount.setPowerLowProtectSwitch(0);
        } else {
            watchAccount.setPowerLowProtectSwitch(1);
        }
        //电量保护手表行为上报
        WatchSwitchBeh.reportSwitch(this,
                3,
                watchAccount.getPowerLowProtectSwitch());
        // The report above is sent before the update runs, so it records the new value even if the
        // update later fails.
        return watchAccount;
    }

    private void initOnlineStatus(){
        // The displayer added here is removed in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }
}
