/*
 * Shows a list of function switches for the current watch and lets the user set each one to use or
 * not use. onCreate binds the views, reads the watch id and starts the online-status banner. It
 * then fills the list from the local database and the cached description, and asks the server for
 * six switch ids so the list can be rebuilt from the reply. Tapping a row opens either an upgrade
 * dialog or a use/not-use dialog, and a choice marks the row as refreshing and sends the new
 * status to the server. appSwitchList and poiItem are shared by the filtering, row clicks and
 * update calls, and a FunTrialEvent for the same watch triggers a fresh server fetch.
 */
package com.brirevan.watch.view.funtrial;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.eventbus.funtril.FunInterEvent;
import com.brirevan.watch.eventbus.funtril.FunTrialEvent;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.thirdappforbid.impl.ThirdAppForbidImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.funcationforbid.FuncationForbidBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watchversion.WatchVersionActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.funtrial.adapter.FunTrialAdapter;
import com.brirevan.watch.view.funtrial.bean.FunTrialBean;
import com.brirevan.watch.view.funtrial.bean.WatchSwitchSearchBean;
import com.brirevan.watch.view.homepage.fun.FunResourceManager;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class FunTrialActivity extends BaseActivity {

    private static final String TAG = "FunTrialActivity";

    /**
     * Filtered switches that back the list. Row positions index into it, so it must be the same
     * list passed to setTrialAdapter. It stays null until a database or server list has been
     * filtered.
     */
    private List<DbFunctionSwitch> appSwitchList;

    /**
     * Current watch id, read in init. It is used for the database query, the server request, the
     * update bean and to match incoming events.
     */
    private String watchId;

    @Bind(R.id.lv_list_forbid)
    ListView forbidList;

    @Bind(R.id.ll_fun_tiral_time)
    LinearLayout llFunTrialTIme;

    @Bind(R.id.tv_forbid_advices_btn)
    TextView advicesBtn;

    @Bind(R.id.tv_fun_trial_text)
    TextView funTrialText;

    @Bind(R.id.iv_trial_banner)
    SimpleDraweeView img;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    FunTrialAdapter trialAdapter;

    private Dialog forbidDialog;

    private Dialog upgradeDialog;

    /**
     * Switch of the row tapped most recently. The dialog callbacks and the sync methods read it,
     * so it is set before showForbidDialog opens.
     */
    private DbFunctionSwitch poiItem;

    private OnlineAlertViewController onlineAlertViewController;

    /**
     * Receives status changes from the online controller but does nothing with them.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {

        @Override
        public void onlineStatusChanged(boolean hasNetwork, boolean isOnline, boolean isLowPower) {

        }
    };

    /**
     * Status values written into the update request: 0 when the user picks use, 1 when the user
     * picks not use.
     */
    private static final int SWITCH_STATUS_OPEN = 0;

    private static final int SWITCH_STATUS_CLOSE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before init attaches the item listener, and init
        // must set watchId before the local read and the server fetch use it. Local data is shown
        // first so the list is filled while the network request is still pending.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_trial);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();
        initView();
        startOnLineTip();
        getLocalData();
        getSwitchFromNet();
    }

    private void initView() {
        imgShowBitmap(R.drawable.fun_trial_banner, img);
    }

    /**
     * The same drawable is both the placeholder and the image loaded, and both are stretched with
     * FIT_XY, so the banner looks the same before and after loading.
     */
    private void imgShowBitmap(int bitRes, SimpleDraweeView img) {
        FrescoUtil.with(img)
                .setPlaceHolderImage(ContextCompat.getDrawable(FunTrialActivity.this, bitRes), ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .load(bitRes);
    }

    /**
     * 获取本地数据
     *
     * */
    private void getLocalData(){

        // Cached switches for this watch. If the query returns null, nothing is shown and the list
        // waits for the server reply.
        List<DbFunctionSwitch> dbFunctionSwitchesFromDb = ThirdAppForbidImpl.getInstance(this).getFunctionSwitchsFromDb(watchId);

        if (dbFunctionSwitchesFromDb != null){
            chooseNeedApp(dbFunctionSwitchesFromDb);
            // Shows the description that an earlier setFunTrialText call saved.
            setFunTrialText(SharedTool.getInstance(this).getFunTrialText());
            setTrialAdapter(appSwitchList);
        }

    }



    /**
     * 初始化
     *
     * */
    private void init() {
        watchId = AccountUtil.getCurrentWatchId();
        initListener();
    }


    private void initListener() {

        // Positions map straight into appSwitchList because the adapter was built from that same
        // list.
        forbidList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (appSwitchList != null) {
                    poiItem = appSwitchList.get(position);

                    if (poiItem != null) {
                        FuncationForbidBeh.clickTrial(FunTrialActivity.this , poiItem.getSwitchName());
                        // When isOldVersion holds for the row's display value (exactly 2), the
                        // upgrade dialog opens instead of the use dialog and the row is left
                        // unchanged.
                        if (isOldVersion(poiItem.getDisplay())){
                            showUpgradeDialpg();
                            return;
                        }
                        showForbidDialog(view);
                    }
                }
            }
        });

    }

    private void getSwitchFromNet(){
        // Asks the server about the six trial switch ids from FunTrialContant for the current
        // watch.
        WatchSwitchSearchBean watchSwitchSearchBean = new WatchSwitchSearchBean();
        ArrayList<Integer> switchIds = new ArrayList<>();
        switchIds.add(FunTrialContant.SWITCH_ID_DICTIONARY);
        switchIds.add(FunTrialContant.SWITCH_ID_XIAODU);
        switchIds.add(FunTrialContant.SWITCH_ID_MUSIC);
        switchIds.add(FunTrialContant.SWITCH_ID_TRANSLATE);
        switchIds.add(FunTrialContant.SWITCH_ID_YOUDAO);
        switchIds.add(FunTrialContant.SWITCH_ID_ALIPAY);
        watchSwitchSearchBean.setSwitchIds(switchIds);
        watchSwitchSearchBean.setType(2);
        watchSwitchSearchBean.setWatchId(watchId);

        // The reply is observed on the main thread because onNext updates views and the adapter.
        ThirdAppForbidImpl.getInstance(getApplicationContext()).getFunctionSwitchAsync(watchSwitchSearchBean)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<FunTrialBean>() {
            @Override
            public void onNext(FunTrialBean funTrialBean) {
                super.onNext(funTrialBean);

                if (funTrialBean != null) {
                    // A non-null reply replaces the list built from local data, and a
                    // FunInterEvent then announces that this watch's switches were refreshed.
                    chooseNeedApp(funTrialBean.getWatchSwitches());
                    setFunTrialText(funTrialBean.getDesc());
                    setTrialAdapter(appSwitchList);
                    sendEventToHomeRight();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                // Failures are only logged, so the list keeps whatever the local data showed.
                LogUtil.e(TAG ,"-------获取开关列表失败！----" + codeWapper);
            }
        });
    }

    private void setFunTrialText(String trialStr){
        // Null or empty text leaves the time row and the saved text untouched. Non-empty text is
        // shown and also saved, so getLocalData can show it on the next launch.
        if (!TextUtils.isEmpty(trialStr)) {
            llFunTrialTIme.setVisibility(View.VISIBLE);
            funTrialText.setText(trialStr);
            SharedTool.getInstance(this).saveFunTrialText(trialStr);
        }
    }

    private void sendEventToHomeRight(){
        // Posts a FunInterEvent carrying the current watch id. It is sent after each successful
        // fetch and each successful update.
        FunInterEvent funInterEvent = new FunInterEvent(watchId);
        EventBus.getDefault().post(funInterEvent);
    }

    /**
     * Builds a new appSwitchList from rows whose display value is non-null and not 1. The loop
     * stops at the first row with tryout 0 and keeps only the rows gathered before it: for
     * [A(tryout 1, display 0), B(tryout 0), C(display 0)] the result is [A]. A null input leaves
     * the previous appSwitchList in place.
     */
    private void chooseNeedApp(List<DbFunctionSwitch> switchList){
        if (switchList != null){
            appSwitchList = new ArrayList<>();
            for (DbFunctionSwitch dbFunctionSwitch : switchList){
                if (dbFunctionSwitch.getTryout() == 0){
                    return;
                }
                if (dbFunctionSwitch.getDisplay() != null && dbFunctionSwitch.getDisplay() != 1){
                    appSwitchList.add(dbFunctionSwitch);
                }
            }
        }
    }

    private void setTrialAdapter(List<DbFunctionSwitch> switchList) {
        // A new adapter is built on each refresh, so the list always follows the current
        // appSwitchList object.
        trialAdapter = new FunTrialAdapter(this, switchList);
        forbidList.setAdapter(trialAdapter);
        trialAdapter.notifyDataSetChanged();
    }

    /**
     * view is the tapped row. Its tv_forbid_state text decides whether a choice changes anything,
     * and the row is passed on so it can show the refresh state.
     */
    private void showForbidDialog(final View view) {
        // 弹出弹框
        CharSequence[] list = {getResources().getString(R.string.trial_pop_use), getResources().getString(R.string.trial_pop_not_use)};

        forbidDialog = DialogUtil.makeInfoDialogWithSimpleList(FunTrialActivity.this, new SListDialogBean("", list,
                Gravity.CENTER, getResources().getText(R.string.forbid_pop_cancel), new SListDialogBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int which, View itemView) {
                LogUtil.d(TAG, "ldf---点击的 position = " + which);
                TextView tvForbidState = (TextView) view.findViewById(R.id.tv_forbid_state);
                // Item 0 is the use option and item 1 the not-use option, matching the order of
                // the list array above.
                if (which == 0) {
                    // If the row already reads as open, nothing is sent and a toast says it is
                    // already in use.
                    if (tvForbidState.getText().equals(getResources().getText(R.string.trial_open))) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastNormal(R.string.trial_pop_alreadly_use, 0);
                    } else {

                        // Without a network connection the dialog closes with a warning and no
                        // request is made, so the row keeps its old state.
                        if (!NetworkUtil.isConnectToNet(getApplicationContext())){
                            DialogUtil.dismissDialog(dialog);
                            ToastUtil.toastFail(R.string.net_warn, 0);
                            return;
                        }

                        FuncationForbidBeh.clickTrialOpen(FunTrialActivity.this, poiItem.getSwitchName());
                        // The row switches to its refreshing state before the request goes out.
                        // The dialog then closes without waiting for the reply.
                        syncUseStatus(view);
                        DialogUtil.dismissDialog(dialog);
                    }
                } else if (which == 1) {
                    // Mirrors the use branch: a row that already shows closed only gets a toast.
                    if (tvForbidState.getText().equals(getResources().getText(R.string.trial_close))) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastNormal(R.string.trial_pop_alreadly_not_use, 0);
                    } else {
                        if (!NetworkUtil.isConnectToNet(getApplicationContext())){
                            DialogUtil.dismissDialog(dialog);
                            ToastUtil.toastFail(R.string.net_warn, 0);
                            return;
                        }

                        FuncationForbidBeh.clickTrialClose(FunTrialActivity.this , poiItem.getSwitchName());
                        syncNoUseStatus(view);
                        DialogUtil.dismissDialog(dialog);
                    }
                }
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                // The bottom button only records the cancel and closes the dialog.
                LogUtil.d(TAG , "底部按钮被点击 showing = " + DialogUtil.isDialogShowing(dialog));
                FuncationForbidBeh.clickTrialCancle(FunTrialActivity.this, poiItem.getSwitchName());
                DialogUtil.dismissDialog(dialog);
            }
        }), false);

        DialogUtil.showDialog(forbidDialog);

    }

    private void showUpgradeDialpg() {

        String title = ResUtil.getString(R.string.reminder);
        String content = ResUtil.getString(R.string.shake_switch_upgrade_dialg_content);
        String leftBtn = ResUtil.getString(R.string.cancel);
        String rightBtn = ResUtil.getString(R.string.shake_switch_dialog_ok);

        // The right button closes the dialog and opens WatchVersionActivity. The left button only
        // closes it.
        upgradeDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(FunTrialActivity.this, new DButtonDialogBean(
                title, content, Gravity.LEFT, leftBtn, rightBtn,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        Intent intent = new Intent(FunTrialActivity.this, WatchVersionActivity.class);
                        FunTrialActivity.this.startActivity(intent);
                    }
                }), false);

        DialogUtil.showDialog(upgradeDialog);

    }

    /**
     * 停用开关时，同步开关状态
     *
     * */
    private void syncNoUseStatus(View view){
        // Builds a new switch object from poiItem's name, id and update status instead of editing
        // poiItem, so poiItem itself is not changed.
        showRefresh(view);
        DbFunctionSwitch dbFunctionSwitch = new DbFunctionSwitch();
        dbFunctionSwitch.setSwitchName(poiItem.getSwitchName());
        dbFunctionSwitch.setSwitchId(poiItem.getSwitchId());
        dbFunctionSwitch.setUpdateStatus(poiItem.getUpdateStatus());
        dbFunctionSwitch.setWatchId(watchId);
        dbFunctionSwitch.setSwitchStatus(SWITCH_STATUS_CLOSE);
        updateFunctionSwitch(dbFunctionSwitch);
    }

    /**
     * 打开开关时，同步开关状态，这里的 value 值就是 0
     *
     * */
    private void syncUseStatus(View view){
        // Same as syncNoUseStatus except that the status is SWITCH_STATUS_OPEN (0).
        showRefresh(view);
        DbFunctionSwitch dbFunctionSwitch = new DbFunctionSwitch();
        dbFunctionSwitch.setSwitchStatus(SWITCH_STATUS_OPEN);
        dbFunctionSwitch.setSwitchName(poiItem.getSwitchName());
        dbFunctionSwitch.setSwitchId(poiItem.getSwitchId());
        dbFunctionSwitch.setUpdateStatus(poiItem.getUpdateStatus());
        dbFunctionSwitch.setWatchId(watchId);
        updateFunctionSwitch(dbFunctionSwitch);

    }

    /**
     * 处理EventBus
     *
     * @param funTrialEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunTrialEvent(FunTrialEvent funTrialEvent) {
        LogUtil.d(TAG, "onFunTrialEvent funTrialEvent = " + funTrialEvent);
        // Only events that carry a switch trigger a refresh.
        if (funTrialEvent != null) {
            if (funTrialEvent.getThirdAppSwitch() != null){
                updateFunctionSwitchStatus(funTrialEvent.getWatchId());
            }
        }
    }

    private void updateFunctionSwitchStatus(String localWatchId){
        // Events for another watch are ignored. A match re-fetches the whole list from the server
        // rather than patching one row.
        if (watchId.equals(localWatchId)){
            getSwitchFromNet();
        }
    }

    private void updateFunctionSwitch(DbFunctionSwitch dbFunctionSwitch) {

        if (dbFunctionSwitch != null) {

            // Only the id, status, update status and watch id reach the request. The switch name
            // set by the sync methods is not copied.
            FunctionSwitchBean functionSwitchBean = DbFunConvertToFunBean(dbFunctionSwitch);

            ThirdAppForbidImpl.getInstance(getApplicationContext()).updateFunctionSwitchAsync(functionSwitchBean)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<FunctionSwitchBean>() {
                @Override
                public void onNext(FunctionSwitchBean functionSwitchBean) {
                    super.onNext(functionSwitchBean);

                    // The bean returned by the server, not the one sent, goes to
                    // FunResourceManager, and then FunInterEvent announces the change.
                    FunResourceManager.getInstance(FunTrialActivity.this).dealThirdFun(functionSwitchBean);

                    sendEventToHomeRight();
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    // Errors are left to the base HttpSubscriber handling.
                    super.onHttpError(e, codeWapper);
                }
            });

        }
    }

    /**
     * Takes the watch id from the activity's watchId field, not from the switch passed in.
     */
    private FunctionSwitchBean DbFunConvertToFunBean(DbFunctionSwitch dbFunctionSwitch){
        FunctionSwitchBean functionSwitchBean = new FunctionSwitchBean();
        functionSwitchBean.setSwitchId(dbFunctionSwitch.getSwitchId());
        functionSwitchBean.setSwitchStatus(dbFunctionSwitch.getSwitchStatus());
        functionSwitchBean.setUpdateStatus(dbFunctionSwitch.getUpdateStatus());
        functionSwitchBean.setWatchId(watchId);
        return functionSwitchBean;
    }


    /**
     * 同步的时候开关显示的状态
     *
     * @param tvForbidState 列表项视图
     */
    private void showRefresh(View tvForbidState) {
        // Despite its name, the parameter is the whole row view. Both the refresh icon and the
        // state text are looked up inside it.
        ImageView ivForbidRefresh = (ImageView) tvForbidState.findViewById(R.id.forbid_refresh);
        TextView tvForbidRefreshState = (TextView) tvForbidState.findViewById(R.id.tv_forbid_state);
        tvForbidRefreshState.setText(R.string.forbid_update);
        tvForbidRefreshState.setTextColor(getResources().getColor(R.color.forbid_status_regresh));

        ivForbidRefresh.setVisibility(View.VISIBLE);
        startSyncAnim(ivForbidRefresh);
    }

    /**
     * 同步加载捕捉动画
     */
    public void startSyncAnim(ImageView ivSync) {
        // A linear interpolator keeps the loading animation at a constant speed, with no easing at
        // the start or end.
        ivSync.setImageResource(R.drawable.forbid_loading_icon);
        Animation loadingAnim = AnimationUtils.loadAnimation(FunTrialActivity.this, R.anim.forbid_loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);
        ivSync.startAnimation(loadingAnim);
    }


    /**
     * 结束同步捕捉动画
     *
     *
     */
    public void stopSyncAnim(ImageView ivSync) {
        // Hides the icon and clears its animation, which undoes startSyncAnim.
        ivSync.setVisibility(View.GONE);
        ivSync.clearAnimation();
    }



    public static boolean isOldVersion(Integer integer){
        // A null display value gives false, so such rows get the normal use dialog.
        return integer != null && integer == 2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller exists only after startOnLineTip has run, hence the null check.
        if (onlineAlertViewController != null) {
            onlineAlertViewController.destroy();
        }
        // Unregistering stops FunTrialEvent from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {
        // Closes whichever of the two dialogs this screen created.
        DialogUtil.dismissDialog(forbidDialog);
        DialogUtil.dismissDialog(upgradeDialog);
    }


    @OnClick(R.id.tv_forbid_advices_btn)
    void onClick(View view){
        // Reached through the debounced listener from the view binder. Only the advice button is
        // handled.
        switch (view.getId()){

            case R.id.tv_forbid_advices_btn:
               FuncationForbidBeh.clickTrialFeedBack(this);
                startActivity(new Intent(this , FunTrialFeedActivity.class));
                break;

            default:
                LogUtil.d(TAG , "unrecognize onClick event !");
        }
    }

    /* 在线/断网/断电  管理器 */
    private void startOnLineTip() {
        Resources resources = getResources();
        String netWorkErrorText = resources.getString(R.string.alert_net_work_error);
        String watchOfflineText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerText = resources.getString(R.string.alert_third_status_watch_low_power);

        // The controller is built for the current watch account and shows its alerts in
        // watchAppStateView, using the three texts set below for a network error, an offline watch
        // and low power.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(this);

        //实例化
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, watchAccount);
        onlineAlertViewController.setNetworkErrorAlertText(netWorkErrorText);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineText);
        onlineAlertViewController.setLowPowerAlertText(lowPowerText);

        // The listener is registered before start is called.
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);

        //提醒标题
        onlineAlertViewController.start(null,null,null);
    }

}
