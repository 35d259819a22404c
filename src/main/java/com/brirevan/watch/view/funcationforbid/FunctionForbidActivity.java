/*
 * Shows the current watch's function switches and lets the user turn each one on or off. The list
 * first comes from locally stored defaults and is then replaced by the server's list; both sources
 * pass through chooseNeedApp, which drops hidden entries, stores the rest and sets appSwitchList,
 * after which setAdapter rebuilds the ListView. Tapping a row stores the tapped switch in poiItem,
 * which the dialogs and the update request then read. A change puts a spinner on the row, sends
 * the new status, and redraws the row from the server's reply. An OnlineAlertViewController fills
 * watchAppStateView with network, offline and low-power texts, and leaving the screen may reopen
 * one of two daily-exercise screens.
 */
package com.brirevan.watch.view.funcationforbid;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.eventbus.funtril.FunTrialEvent;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.thirdappforbid.impl.ThirdAppForbidImpl;
import com.brirevan.watch.third.behavior.funcationforbid.FuncationForbidBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseActivity;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseCloseActivity;
import com.brirevan.watch.view.funcationforbid.adapter.FunctionForbidAdapter;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.funcationforbid.handler.ThirdAppHandler;
import com.brirevan.watch.view.funtrial.bean.FunTrialBean;
import com.brirevan.watch.view.funtrial.bean.WatchSwitchSearchBean;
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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能禁用列表界面
 */
public class FunctionForbidActivity extends BaseActivity {

    private final static String TAG = "FunctionForbidActivity";
    /**
     * Switch status values written into update requests and compared with replies: 0 turns a
     * function on and 1 turns it off. finishCurActivity also treats status 1 on switch 300 as off.
     */
    private final static int SWITCH_STATUS_OPEN = 0;
    private final static int SWITCH_STATUS_CLOSE = 1;
    /**
     * A reply redraws its row only when its update status equals this value.
     */
    private final static int SWITCH_STATUS_UPDATE = 0;

    @Bind(R.id.list_forbid)
    ListView forbidList;
    @Bind(R.id.iv_forbid_banner)
    SimpleDraweeView img;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    /**
     * Replaced with a new adapter on every setAdapter call, never updated in place.
     */
    FunctionForbidAdapter forbidAdapter;
    /**
     * Rows currently shown, replaced as a whole by chooseNeedApp, so item-click positions index
     * into the latest filtered list.
     */
    private List<DbFunctionSwitch> appSwitchList;
    /**
     * Row tapped most recently; the forbid dialog, both sync methods and the cancel tracking read
     * it when they run, not when the dialog opens.
     */
    private DbFunctionSwitch poiItem;
    /**
     * Holds whichever of the upgrade or dial-confirmation dialogs was built last; releaseDialogs
     * dismisses it.
     */
    private Dialog upgradeDialog;
    private Dialog forbidDialog;
    private String watchId;

    /**
     * Each subscription is cancelled before a new request of its kind and again in onDestroy, so
     * at most one fetch and one update are pending at a time.
     */
    private Subscription subscription;
    private Subscription updateSubscription;
    /**
     * 1 when the screen was opened from daily exercise, 0 when the extra is absent; only
     * finishCurActivity reads it.
     */
    private int openFrom;

    private OnlineAlertViewController onlineAlertViewController;
    // 网络和手表在线状态的监听
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {

        // Required by the controller, but this screen takes no action on status changes.
        @Override
        public void onlineStatusChanged(boolean currWatchOnline, boolean isAppRelativeWatchOnline,
                boolean isAppRelativeWatchLowPower) {
        }
    };

    /**
     * ButterKnife.bind must come before init, because initListener uses forbidList. initData fills
     * the list from local data before getNetData asks the server. startOnLineTip creates the
     * controller that onResume starts, and onResume always runs after onCreate.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_forbid);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();
        initView();
        initData();
        getNetData();
        startOnLineTip();
    }


    /**
     * watchId is read first because initData and getFunctionSwitch both use it.
     */
    private void init() {
        watchId = AccountUtil.getCurrentWatchId();
        initListener();
        openFrom = getIntent().getIntExtra("openFromDailyExercise",0);
    }

    private void initView() {
        imgShowBitmap(R.drawable.funcation_forbid_banner,img);
    }

    /**
     * The same drawable resource serves as both placeholder and loaded image, so the banner is
     * drawn at once with the same scale type either way.
     */
    private void imgShowBitmap(int resId,SimpleDraweeView image){
        FrescoUtil.with(image)
                .setPlaceHolderImage(ContextCompat.getDrawable(FunctionForbidActivity.this,resId), ScalingUtils.ScaleType.a)
                .setActualImageScaleType(ScalingUtils.ScaleType.a)
                .load(resId);
    }

    /**
     * Puts this watch's default switches on screen at once, through the same filtering and storage
     * as the server reply, so the list is never empty while the request is in flight.
     */
    private void initData() {
        List<DbFunctionSwitch> defaultFunctionSwitches = ThirdAppForbidImpl.getInstance(this).initDefaultFunctionSwitches(watchId);
        //筛选需要的App
        chooseNeedApp(defaultFunctionSwitches);
        setAdapter(appSwitchList);
    }

    private void getNetData() {
        getFunctionSwitch();
    }

    private void initListener() {
        forbidList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards clicks that arrive before any list has been set; the position indexes the
                // same list the adapter was built from.
                if (appSwitchList != null) {

                    poiItem = appSwitchList.get(position);
                    if (poiItem != null) {
                        FuncationForbidBeh.clickFuncation(FunctionForbidActivity.this,poiItem.getSwitchName());
                        // Display value 2 means the watch cannot support the switch, so an upgrade
                        // prompt replaces the on/off choice.
                        if (isOldVersion(poiItem.getDisplay())) {
                            showUpgradeDialog();
                        } else {
                            showForbidDialog(view);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server for switches 10, 300, 500 and 45 of type 1 for the current watch.
     */
    private void getFunctionSwitch() {
        WatchSwitchSearchBean searchSwitchBean = new WatchSwitchSearchBean();
        List<Integer> switchIds = new ArrayList<>();
        switchIds.add(10);
        switchIds.add(300);
        switchIds.add(500);
        switchIds.add(45);
        searchSwitchBean.setSwitchIds(switchIds);
        searchSwitchBean.setType(1);
        searchSwitchBean.setWatchId(watchId);
        // Cancels an earlier fetch so an older reply cannot overwrite a newer list.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = ThirdAppForbidImpl.getInstance(this).getFunctionSwitchAsync(searchSwitchBean).a(AndroidSchedulers.a()).b(new HttpSubscriber<FunTrialBean>() {
            @Override public void onNext(FunTrialBean tempFunTrialBean) {
                super.onNext(tempFunTrialBean);
                // A null reply keeps the current list; otherwise the server's switches go through
                // the same filter and replace the list.
                if (tempFunTrialBean == null) {
                    LogUtil.w(TAG,"---------tempNetAppSwitchList---->"+"为null");
                } else {
                    chooseNeedApp(tempFunTrialBean.getWatchSwitches());
                    setAdapter(appSwitchList);
                }
            }

            // On failure the error is only logged, and the list keeps whatever it last showed,
            // such as the local defaults.
            @Override public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.e(TAG, "-------获取开关列表失败！----" + codeWapper);
            }
        });
    }


    /**
     * 筛选需要的App
     */
    private void chooseNeedApp(List<DbFunctionSwitch> dbFunctionSwitchList) {
        // Null input changes neither appSwitchList nor storage, so the following setAdapter
        // redraws the previous list, or does nothing if none exists yet.
        if (dbFunctionSwitchList != null) {
            appSwitchList = new ArrayList<DbFunctionSwitch>();

            for (DbFunctionSwitch d : dbFunctionSwitchList) {
                // Entries with display null or 1 are skipped. For display values [null, 0, 1, 2]
                // only the 0 and 2 entries are kept, and tapping the 2 entry later shows the
                // upgrade dialog.
                if (d.getDisplay() == null || d.getDisplay() == 1) {
                    //不显示此项功能（为null或者等于1的情况下）
                    continue;
                }
                appSwitchList.add(d);
            }

            // Only the filtered entries are written to storage; hidden ones are not stored here.
            ThirdAppForbidImpl.getInstance(this).insertOrUpdateFunSwitchs(appSwitchList);
        }
    }


    private void setAdapter(List<DbFunctionSwitch> funBeanList) {

        // A null list leaves the current adapter in place.
        if (funBeanList != null) {
            forbidAdapter = new FunctionForbidAdapter(this, funBeanList);
            forbidList.setAdapter(forbidAdapter);
            forbidAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Right button opens WatchVersionActivity after dismissing; left button only dismisses.
     */
    private void showUpgradeDialog() {
        String title = ResUtil.getString(R.string.reminder);
        String content = ResUtil.getString(R.string.shake_switch_upgrade_dialg_content);
        String leftBtnText = ResUtil.getString(R.string.cancel);
        String rightBtnText = ResUtil.getString(R.string.shake_switch_dialog_ok);

        upgradeDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, content, 3, leftBtnText, rightBtnText, new DButtonDialogBean.OnClickListener() {
                    @Override public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        Intent intent = new Intent(FunctionForbidActivity.this, WatchVersionActivity.class);
                        FunctionForbidActivity.this.startActivity(intent);
                    }
                }), false);
        DialogUtil.showDialog(upgradeDialog);
    }

    /**
     * Extra confirmation before enabling switch 45. Confirming runs syncUseStatus on the captured
     * row view; view2 is the dialog's own view and is not used.
     */
    private void showDialDialog(final View view) {
        String title = ResUtil.getString(R.string.forbid_dial_title);
        String content = ResUtil.getString(R.string.forbid_dial_dialog_content);
        String leftBtnText = ResUtil.getString(R.string.forbid_dial_cancle);
        String rightBtnText = ResUtil.getString(R.string.forbid_dial_sure);
        upgradeDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, content, 3, leftBtnText, rightBtnText, new DButtonDialogBean.OnClickListener() {
                    @Override public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override public void onRightClick(Dialog dialog, View view2) {
                        syncUseStatus(view);
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(upgradeDialog);
    }

    /**
     * Option 0 turns the function on and option 1 turns it off. Both read the row's current label
     * rather than poiItem's stored status to decide whether a request is needed.
     */
    private void showForbidDialog(final View view) {
        CharSequence[] forbidInfoParam = new CharSequence[]{getResources().getText(R.string.forbid_pop_use), getResources().getText(
                R.string.forbid_pop_not_use)};
        forbidDialog =
                DialogUtil.makeInfoDialogWithSimpleList(this, new SListDialogBean("", forbidInfoParam, 17, getResources().getText(
                        R.string.forbid_pop_cancel), new SListDialogBean.OnClickListener() {
                    @Override public void onItemClick(Dialog dialog, int position, View view2) {
                        if (poiItem != null) {
                            LogUtil.d(TAG, "ldf--点击的 position = " + position);
                            TextView forbidStatus = (TextView) view.findViewById(R.id.tv_forbid_state);
                            if (position == 0) {
                                // Example: the row already shows the forbid_open text and the user
                                // picks option 0, so only an "already in use" toast appears and no
                                // request is sent.
                                if ((forbidStatus.getText()).equals(getResources().getText(R.string.forbid_open))) {
                                    DialogUtil.dismissDialog(dialog);
                                    ToastUtil.toastNormal(R.string.forbid_pop_alreadly_use, 0);
                                } else if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
                                    DialogUtil.dismissDialog(dialog);
                                    ToastUtil.toastFail(R.string.net_warn, 0);
                                } else {
                                    // Switch 45 goes through showDialDialog, and syncUseStatus
                                    // runs only if the user confirms there; every other switch is
                                    // updated at once.
                                    if(poiItem.getSwitchId()==45) {    //拨号功能项
                                        DialogUtil.dismissDialog(dialog);
                                        showDialDialog(view);
                                    } else {
                                        syncUseStatus(view);
                                        DialogUtil.dismissDialog(dialog);
                                    }
                                }
                            } else if (position == 1) {
                                if ((forbidStatus.getText()).equals(getResources().getText(R.string.forbid_close))) {
                                    DialogUtil.dismissDialog(dialog);
                                    ToastUtil.toastNormal(R.string.forbid_pop_alreadly_not_use, 0);
                                } else if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
                                    DialogUtil.dismissDialog(dialog);
                                    ToastUtil.toastFail(R.string.net_warn, 0);
                                } else {
                                    syncNoUseStatus(view);
                                    DialogUtil.dismissDialog(dialog);
                                }
                            }
                        }
                    }

                    // Records the cancel against the tapped switch's name before closing.
                    @Override public void onBottomButtonClick(Dialog dialog, View v) {
                        LogUtil.d(TAG, "底部按钮被点击 showing = " + DialogUtil.isDialogShowing(dialog));
                        FuncationForbidBeh.clickFuncationCancle(FunctionForbidActivity.this,poiItem.getSwitchName());
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(forbidDialog);
    }

    /**
     * Null and every value other than 2 return false; for example 0 gives false and 2 gives true.
     */
    public static boolean isOldVersion(Integer display) {
        if (display == null) {
            return false;
        } else {
            return display == 2;
        }
    }

    /**
     * The spinner starts before the poiItem check, so it is shown even if no request follows.
     */
    private void syncNoUseStatus(View view) {
        showRefresh(view);

        if (poiItem != null) {

            //请求网络，更改开关状态
            DbFunctionSwitch functionBean = new DbFunctionSwitch();
            functionBean.setSwitchName(poiItem.getSwitchName());
            functionBean.setSwitchId(poiItem.getSwitchId());
            functionBean.setUpdateStatus(poiItem.getUpdateStatus());
            functionBean.setWatchId(watchId);
            functionBean.setSwitchStatus(SWITCH_STATUS_CLOSE);

            updateFunctionSwitch(view, functionBean);
        }
    }

    /**
     * Same as syncNoUseStatus but requests status 0 (on).
     */
    private void syncUseStatus(View view) {
        showRefresh(view);

        if (poiItem != null) {

            //请求网络，更改开关状态
            DbFunctionSwitch functionBean = new DbFunctionSwitch();
            functionBean.setSwitchStatus(SWITCH_STATUS_OPEN);
            functionBean.setSwitchName(poiItem.getSwitchName());
            functionBean.setSwitchId(poiItem.getSwitchId());
            functionBean.setUpdateStatus(poiItem.getUpdateStatus());
            functionBean.setWatchId(watchId);

            updateFunctionSwitch(view, functionBean);
        }
    }

    /**
     * 接收功能试用界面返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunTrialEvent(FunTrialEvent funTrialEvent) {
        LogUtil.d(TAG, "onFunTrialEvent funTrialEvent = " + funTrialEvent);

        // Events without a switch are ignored.
        if (funTrialEvent != null && funTrialEvent.getThirdAppSwitch() != null) {
            updateFunctionSwitchStatus(funTrialEvent.getThirdAppSwitch());
        }
    }

    /**
     * 更新开关列表状态
     */
    private void updateFunctionSwitchStatus(FunctionSwitchBean functionSwitch) {
        // 更新当前手表的开关列表
        if (watchId.equals(functionSwitch.getWatchId())) {
            getFunctionSwitch();
            // 发送eventbus，更新listview ui
            ThirdAppHandler.sendSwitchStatusChangeEventBus(functionSwitch);
        }
    }

    /**
     * Sends the requested status and redraws the row from the reply: with update status 0, a
     * status of 0 shows the open label and any other status shows the closed label. Any other
     * update status leaves the row as showRefresh left it.
     */
    private void updateFunctionSwitch(final View view, DbFunctionSwitch functionBean) {

        if (functionBean != null) {
            FunctionSwitchBean funBean = dbFunConvertToFunBean(functionBean);
            LogUtil.d(TAG,"---funBean---->"+funBean);
            // Cancels a pending update, so only the latest request's reply reaches a row.
            if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
                updateSubscription.unsubscribe();
            }
            updateSubscription = ThirdAppForbidImpl.getInstance(this).updateFunctionSwitchAsync(funBean).a(AndroidSchedulers.a()).b(
                    new HttpSubscriber<FunctionSwitchBean>() {
                        @Override public void onNext(FunctionSwitchBean functionSwitchBean) {
                            super.onNext(functionSwitchBean);
                            LogUtil.d(TAG,"---suc---");

                            if (functionSwitchBean != null && functionSwitchBean.getUpdateStatus() == SWITCH_STATUS_UPDATE) {
                                if (functionSwitchBean.getSwitchStatus() == SWITCH_STATUS_OPEN) {
                                    openStatus(view);
                                } else {
                                    forbidStatus(view);
                                }
                            }
                        }

                        @Override public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            // With a code, the toast reads the failure text followed by the code
                            // in parentheses, for example "...(7)"; without one, only the text is
                            // shown.
                            if (codeWapper != null) {
                                LogUtil.e(TAG,"----------fail--------->"+codeWapper.code);
                                ToastUtil.toastFail(getResources().getString(R.string.function_forbidden_net_fail) + "(" + codeWapper.code + ")", 0);
                            } else {
                                LogUtil.e(TAG,"----------fail--------->");
                                ToastUtil.toastFail(getResources().getString(R.string.function_forbidden_net_fail), 0);
                            }
                            // Only the spinner is stopped here; the label keeps the updating text
                            // set by showRefresh.
                            cancelSyncAnim(view);
                        }
                    });
        }
    }

    /**
     * Copies id, status and update status, and always uses this activity's watchId; the switch
     * name is not carried into the request.
     */
    private FunctionSwitchBean dbFunConvertToFunBean(DbFunctionSwitch dbFunctionSwitch) {
        FunctionSwitchBean functionSwitchBean = new FunctionSwitchBean();
        functionSwitchBean.setSwitchId(dbFunctionSwitch.getSwitchId());
        functionSwitchBean.setSwitchStatus(dbFunctionSwitch.getSwitchStatus());
        functionSwitchBean.setUpdateStatus(dbFunctionSwitch.getUpdateStatus());
        functionSwitchBean.setWatchId(watchId);
        return functionSwitchBean;
    }

    /**
     * Switches the row's label to the updating text and color and starts the spinner; openStatus,
     * forbidStatus or cancelSyncAnim later stop it.
     */
    private void showRefresh(View view) {
        ImageView forbidRefresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView forbidStatus = (TextView) view.findViewById(R.id.tv_forbid_state);

        forbidStatus.setText(R.string.forbid_update);
        forbidStatus.setTextColor(getResources().getColor(R.color.forbid_status_regresh));

        forbidRefresh.setVisibility(View.VISIBLE);

        startSyncAnim(forbidRefresh);
    }


    /**
     * Success path for status 0: shows the open label and hides the spinner.
     */
    private void openStatus(View view) {
        ImageView forbidRefresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView forbidStatus = (TextView) view.findViewById(R.id.tv_forbid_state);
        forbidStatus.setText(R.string.forbid_open);
        forbidStatus.setTextColor(getResources().getColor(R.color.forbid_status_open));
        stopSyncAnim(forbidRefresh);
    }

    /**
     * Success path for any other status: shows the closed label and hides the spinner.
     */
    private void forbidStatus(View view) {
        ImageView forbidRefresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView forbidStatus = (TextView) view.findViewById(R.id.tv_forbid_state);
        forbidStatus.setText(R.string.forbid_close);
        forbidStatus.setTextColor(getResources().getColor(R.color.forbid_status));
        stopSyncAnim(forbidRefresh);
    }

    public void startSyncAnim(final ImageView syncView) {
        syncView.setImageResource(R.drawable.forbid_loading_icon);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.forbid_loading_animation);
        // A linear interpolator keeps the loading animation at a steady speed instead of easing in
        // and out.
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        syncView.startAnimation(animation);
    }

    /**
     * Hiding and clearing together leave the icon ready for the next startSyncAnim.
     */
    public void stopSyncAnim(final ImageView syncView) {
        syncView.setVisibility(View.GONE);
        syncView.clearAnimation();
    }

    private void cancelSyncAnim(View view) {
        ImageView forbidRefresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        stopSyncAnim(forbidRefresh);
    }

    @Override protected void onResume() {
        super.onResume();
        // Starts the controller on every resume; it was created in onCreate by startOnLineTip.
        onlineAlertViewController.start(null, null, null);
    }
    /**
     * Releases in reverse of onCreate: destroys the controller, cancels both pending requests, and
     * unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onlineAlertViewController != null) {
            onlineAlertViewController.destroy();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
            updateSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both dialog fields are dismissed, whichever dialog they currently hold.
     */
    @Override protected void releaseDialogs() {
        DialogUtil.dismissDialog(upgradeDialog);
        DialogUtil.dismissDialog(forbidDialog);
    }

    @OnClick(R.id.iv_titleBarView_left)
    public void onClick(View view){
        switch (view.getId()){
            // The title-bar back arrow leaves through the same path as the back key.
            case R.id.iv_titleBarView_left:
                finishCurActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            // The back key also goes through finishCurActivity, so the daily-exercise redirect
            // applies here too.
            case KeyEvent.KEYCODE_BACK:
                finishCurActivity();
                break;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void finishCurActivity(){
        boolean isOpenDaily = true;
        // Only when opened from daily exercise: the locally stored switch 300 for this watch picks
        // the next screen. Status 1 opens DailyExerciseCloseActivity and any other status opens
        // DailyExerciseActivity; with no stored record, FunSupportUtil decides. For example, a
        // stored status of 0 opens DailyExerciseActivity.
        if (openFrom == 1){                                         //当前界面是由每日运动页面跳转而来
            DbFunctionSwitch dbFunctionSwitch = ThirdAppForbidImpl.getInstance(this).queryBySwitchId(300, watchId);
            LogUtil.d("---dbFunctionSwitch----"+dbFunctionSwitch);
            if (dbFunctionSwitch != null){
                if (dbFunctionSwitch.getSwitchStatus() == 1){
                    isOpenDaily = false;
                }else {
                    isOpenDaily = true;
                }
            }else {
                isOpenDaily = FunSupportUtil.checkDailyExerciseStatus(this);
            }
            if (isOpenDaily){
                startActivity(new Intent(this,DailyExerciseActivity.class));
            }else {
                startActivity(new Intent(this,DailyExerciseCloseActivity.class));
            }
        }
        // The screen always finishes, whether or not another screen was opened.
        finish();
    }
    private void startOnLineTip() {
        Resources res = getResources();
        String netwrk_err_text = res.getString(R.string.alert_net_work_error);
        String wl_watch_off_tips = res.getString(R.string.alert_third_status_watch_no_internet);
        String wl_power_off = res.getString(R.string.alert_third_status_watch_low_power);
        String set_success =
                res.getString(R.string.alert_third_status_watch_set_success);
        // The controller is tied to the current watch and receives the network-error, offline and
        // low-power texts before onResume starts it.
        WatchAccount currentWatch = StateManager.getStateManager().getCurrentWatch(getApplicationContext());
        onlineAlertViewController = new OnlineAlertViewController(FunctionForbidActivity.this, watchAppStateView, currentWatch);
        onlineAlertViewController.setNetworkErrorAlertText(netwrk_err_text);
        onlineAlertViewController.setWatchOfflineAlertText(wl_watch_off_tips);
        onlineAlertViewController.setLowPowerAlertText(wl_power_off);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
    }
}
