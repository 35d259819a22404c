/*
 * Shows and toggles the location alert switch of the current watch, following the same flow as the
 * power-protection screen. When the alert is on and the watch's location switch is 0, a panel with
 * an image is also shown. The DAO listener filters on watchId, read once in onCreate, while
 * initData refreshes currentWatchId from the account only for logging. A tap starts a waiting
 * state and sends getParam's request; the question-icon id opens a help page through H5Api.
 */
package com.brirevan.accountswitch;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.button.ButtonHelper;

public class ReportLocateActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ReportLocateActivity";
    private AnimationDrawable loadingAnim;
    private RelativeLayout switchBtnLayout;
    private RelativeLayout locationCloseLayout;
    private SimpleDraweeView closeBgImage;
    private TextView switchBtn;
    private NetStaView netStatusView;
    private BottomStatusView bottomStatusView;
    private TitleBarView titleBarView;
    private OnlineStaController onlineStaController;
    private String currentWatchId;
    /**
     * Fixed at creation and used only by the listener filter. Changes to the current watch after
     * that are not followed.
     */
    private String watchId;
    private WatchAccount currentWatch;

    /**
     * Only a WatchAccount whose id equals watchId and whose alert switch is non-null reloads the
     * screen. A null id is rejected before equals is called.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object obj) {
            if (!(obj instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount) obj;
            if (watchAccount.getWatchId() == null || !watchAccount.getWatchId().equals(watchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
            if (watchAccount.getLocationAlertSwitch() == null) {
                return;
            }
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_locate);

        DaoObserver.regist(daoListener);
        initView();
        loadCurrentWatchId();
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the power-protection screen, no animation is stopped here; the displayer is
        // detached and the bottom view destroyed.
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        if (bottomStatusView!=null){
            bottomStatusView.destroy();
        }
        DaoObserver.unRegist(daoListener);
    }

    private void initView() {
        switchBtn = (TextView) findViewById(R.id.report_locate_switch_btn);
        switchBtnLayout = (RelativeLayout) findViewById(R.id.rl_report_locate_switch_btn);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        // Panel shown only while the alert is on and location is off; every path through initData
        // either sets or hides it.
        locationCloseLayout = (RelativeLayout) findViewById(R.id.rl_report_location_close);
        closeBgImage = (SimpleDraweeView) findViewById(R.id.img_report_location_close_bg);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_reportLocate_top);

        titleBarView.setLeftOnClickListener(this);
        switchBtn.setOnClickListener(this);
        switchBtnLayout.setOnClickListener(this);

        bottomStatusView.setOnClickListener(this);
        // Stays hidden until a successful update calls showAnimation.
        bottomStatusView.setVisibility(View.INVISIBLE);
    }

    private void loadCurrentWatchId() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
    }

    private void initData() {
        currentWatch = AccountInfoApi.getCurrentWatch(this);
        if (null != currentWatch) {
            currentWatchId = currentWatch.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
            // Open state gives a red button offering closing and lets updateLocationCloseView
            // decide the panel. The closed state hides the panel outright.
            if (BusinessUtil.checkSwitchOpenValue1(currentWatch.getLocationAlertSwitch())) {
                switchBtnLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                switchBtn.setText(R.string.report_locate_close);
                updateLocationCloseView();
            } else {
                switchBtn.setText(R.string.report_locate_open);
                switchBtnLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
                locationCloseLayout.setVisibility(View.GONE);
            }
        } else {
            // With no account the views keep their previous state, and getParam returns null.
            LogUtil.e("数据初始化失败");
        }
    }

    private void updateLocationCloseView() {
        // The null check comes before the unboxed comparison. For example, alert on with location
        // 0 loads the image and shows the panel; location 1 or null hides it.
        if (currentWatch != null && currentWatch.getLocationSwitch() != null && currentWatch.getLocationSwitch() == 0) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.vacation_location_close);
            // The same drawable is used as background and as the loaded image, fitted centrally at
            // a 1.89 aspect ratio.
            FrescoUtil.with(closeBgImage)
                    .setAspectRatio(1.89f)
                    .setBackgroundImage(drawable)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .load(R.drawable.vacation_location_close);

            locationCloseLayout.setVisibility(View.VISIBLE);
        } else {
            locationCloseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        if(id == R.id.iv_titleBarView_left){
            finish();
        }else if(id == R.id.rl_report_locate_switch_btn || id == R.id.report_locate_switch_btn){
            // The current label is passed in so the callbacks can restore it.
            loadingAnim = ButtonHelper.changeStateToWaiting(switchBtnLayout, switchBtn, switchBtn.getText().toString());
            changeSwitch();
        }else if(id == R.id.iv_report_location_close_question){
            // The page address comes from H5Api.getH5Url given 55 and the two addresses, and opens
            // in the common H5 activity.
            H5Api.startCommonH5Activity(ReportLocateActivity.this, H5Api.getH5Url(ReportLocateActivity.this, 55, "http://static.watch.example/watch/help_v4/index.html", "http://static.watch.example/watch/grey/help_v4/index.html"));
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
                // The restored label is the one shown before the tap; the new state appears only
                // after a DAO change triggers initData.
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

    private void initOnlineStatus(){
        // The displayer added here is removed in onDestroy; onResume relies on this controller
        // existing.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

    /**
     *  上报定位开关修改的行为,并且组装上传数据
     * @return postParam
     */
    protected WatchAccount getParam(){
        // Sends only the watch id and the flipped alert value: 1 becomes 0, anything else becomes
        // 1, including a null stored value.
        if(currentWatch==null)return null;
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentWatch.getWatchId());
        // The null check prevents unboxing a null value.
        if(currentWatch.getLocationAlertSwitch()!=null && currentWatch.getLocationAlertSwitch()==1){
            watchAccount.setLocationAlertSwitch(0);
        }else
            watchAccount.setLocationAlertSwitch(1);

        // Sent before the update request, so the new value is reported even if the update fails.
        WatchSwitchBeh.reportSwitch(this,
                2,
                watchAccount.getLocationAlertSwitch());

        // Carries only the id and the alert value.
        return watchAccount;
    }

    /**
     * released dialog
     */
    @Override
    protected void releaseDialogs() {

    }

}
