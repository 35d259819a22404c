/*
 * Shows the current watch's interaction-call switch as one button and flips it on tap. onCreate
 * registers a DAO listener, binds the views, caches the current watch id, paints the button from
 * the stored switch value and attaches the online-status display. A tap on the button or its
 * layout starts a waiting animation, builds a WatchAccount holding only the watch id and the
 * inverted switch value, and sends it through AccountApi.updateBabyInfo; both callbacks stop the
 * animation. DAO changes for the cached watch repaint the button through initData, and onDestroy
 * removes the listener and the status displayer.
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
 * @description: 互动通话功能的开关
 */

public class InteractionCallActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "InteractionCallActivity";
    private WatchAccount currentWatch;
    private String currentWatchId;
    /**
     * Read once in onCreate and used only to filter DAO notifications, while currentWatchId is
     * refreshed on every initData call.
     */
    private String cachedWatchId;

    private TitleBarView titleBarView;
    private RelativeLayout switchBtnLayout;
    private TextView switchBtn;
    private AnimationDrawable loadingAnim;  // 提交请求时按钮的等待动画
    private BottomStatusView bottomStatusView;      //底部状态view
    private NetStaView netStaView; // 手表和手机的在线状态
    private OnlineStaController onlineStaController;

    /**
     * Repaints only for WatchAccount data whose non-null id equals cachedWatchId and which carries
     * a switch value; any other notification is ignored.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            if(!(data instanceof WatchAccount)){
                return ;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount)data;
            if(watchAccount.getWatchId() == null
                    || !watchAccount.getWatchId().equals(cachedWatchId)){
                LogUtil.i("非当前表的数据变化");
                return ;
            }
            if(watchAccount.getInteractionCallSwitch() == null){
                return ;
            }

            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_call);
        // Paired with DaoObserver.unRegist in onDestroy so the listener does not outlive the
        // activity.
        DaoObserver.regist(daoListener);
        initView();
        loadCurrentWatchId();
        // Must run after initView because initData writes the background and text of the switch
        // views.
        initData();
        // Creates onlineStaController here, which onResume relies on, since onCreate always
        // precedes onResume.
        initOnlineStatus();
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        DaoObserver.unRegist(daoListener);
    }

    private void initView(){
        switchBtnLayout = findViewById(R.id.rl_interaction_call_switch_btn);
        switchBtn = findViewById(R.id.interaction_call_switch_btn);
        bottomStatusView = findViewById(R.id.rl_normal_hint);
        titleBarView = findViewById(R.id.titleBar_interactionCall_top);
        netStaView = findViewById(R.id.osv_watch_app_state);
        titleBarView.setLeftOnClickListener(this);
        switchBtn.setOnClickListener(this);
        switchBtnLayout.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.interaction_call));
        // Starts hidden; it is shown after a successful update and hidden again when tapped.
        bottomStatusView.setVisibility(View.INVISIBLE);
    }

    private void loadCurrentWatchId(){
        cachedWatchId = AccountInfoApi.getCurrentWatchId(this);
    }

    /**
     * Re-reads the current watch on each call, so a DAO-triggered repaint picks up the stored
     * value: a passing switch check gives a red background with the close text, anything else
     * gives blue with the open text. With no current watch, the views are left unchanged.
     */
    private void initData(){
        currentWatch = AccountInfoApi.getCurrentWatch(this);
        if(currentWatch != null) {
            currentWatchId = currentWatch.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
            if(BusinessUtil.checkSwitchOpenValue1(currentWatch.getInteractionCallSwitch())) {
                switchBtnLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                switchBtn.setText(R.string.interaction_call_close);
            } else {
                switchBtn.setText(R.string.interaction_call_open);
                switchBtnLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            }
        }else{
            LogUtil.e("数据初始化失败");
        }
    }

    @Override
    public void onClick(View view) {

        LogUtil.d(TAG, "onClick:" + view.getId());
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left)
        {
            finish();
        }
        else if (id == R.id.interaction_call_switch_btn || id == R.id.rl_interaction_call_switch_btn)
        {
            // Passes the current label so the helper can put the same text back when the animation
            // stops.
            loadingAnim = ButtonHelper.changeStateToWaiting(switchBtnLayout, switchBtn,
                    switchBtn.getText().toString());
            changeSwitch();
        }
        else if (id == R.id.rl_normal_hint)
        {
            bottomStatusView.hideAnimation();
        }
        else
        {
            LogUtil.d(TAG, "click unknown");
        }
    }

    /**
     * change baby info
     */
    private void changeSwitch()
    {
        WatchAccount watchAccount = getParam();
        if (watchAccount == null)
        {
            return;
        }
        // Sends only the id and new switch value built by getParam; success also plays the bottom
        // status animation, while failure just restores the button.
        AccountApi.updateBabyInfo(this, watchAccount, 7, new OnUpdateBabyInfoListener()
        {
            @Override
            public void onSuccess(WatchAccount accountInfo)
            {
                LogUtil.d(TAG, "changeSwitch onSuccess");
                ButtonHelper.stopLoadingAnim(switchBtnLayout, switchBtn, loadingAnim,
                        switchBtn.getText().toString());
                bottomStatusView.showAnimation();
            }

            @Override
            public void onFail(CodeWapper codeWapper)
            {
                LogUtil.d(TAG, "changeSwitch failed codeWapper:" + codeWapper);
                ButtonHelper.stopLoadingAnim(switchBtnLayout, switchBtn, loadingAnim,
                        switchBtn.getText().toString());
            }
        });
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStaView);
    }

    /**
     * Builds a new WatchAccount rather than modifying currentWatch, so the cached object keeps its
     * old value until initData reloads it.
     */
    protected WatchAccount getParam() {
        if(currentWatch == null){
            return null;
        }
        WatchAccount baby = new WatchAccount();
        baby.setWatchId(currentWatch.getWatchId());
        // Only an exact Integer 1 counts as on: a stored 1 sends 0, while 0, null or any other
        // value sends 1. This differs from initData, which decides the label through BusinessUtil
        // instead.
        if (Integer.valueOf(1).equals(currentWatch.getInteractionCallSwitch())) {
            baby.setInteractionCallSwitch(0);
        } else {
            baby.setInteractionCallSwitch(1);
        }
        // Reports the requested value each time a request is built, before the update result is
        // known.
        WatchSwitchBeh.reportSwitch(this, 1, baby
                .getInteractionCallSwitch());
        return baby;
    }
}
