/*
 * Lists the current watch's function switches and lets the user set each one to "use" or "not
 * use". On create, the locally stored switch list is filtered and shown, then the list is fetched
 * from the network and replaces it. A switch-change listener fetches the list again when a change
 * is reported for the current watch. Tapping a row stores its switch in selectedSwitch, which the
 * action dialog, the dial confirmation and the update request all read later. The tapped row view
 * is carried through those steps so its status label and spinning icon can be changed when the
 * server answers.
 */
package com.brirevan.watchappmanager;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.adapter.FunctionForbidAdapter;
import com.brirevan.watchappmanager.util.FuncationForbidBeh;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 功能管理
 */
public class FunctionForbidActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "FunctionForbidActivity";
    private TitleBarView titleBarView;
    /**
     * Filtered list backing the adapter; filterSwitchList replaces it and click positions index
     * into it, so it must stay the list the adapter was built from.
     */
    private List<SwitchBean> switchBeans;
    FunctionForbidAdapter adapter;
    private ListView listView;
    /**
     * Holds whichever confirmation dialog was shown last, version or dial, so releaseDialogs
     * dismisses only that one.
     */
    private Dialog confirmDialog;
    private Dialog buttonListDialog;
    private String watchId;
    /**
     * Switch of the last tapped row; it stays set after dialogs close and every later dialog
     * callback and update request reads it from here.
     */
    private SwitchBean selectedSwitch;
    /**
     * Status values sent to the server; on a successful reply, status 0 is drawn with the
     * forbid_open label and any other value with forbid_close.
     */
    private static final int SWITCH_ON = 1;
    private static final int SWITCH_OFF = 0;

    private static final int FROM_NONE = 0;

    private boolean loaded = false;
    private OnlineStaController onlineStaController;
    private NetStaView netStaView;

    /**
     * Set from the "openFromDailyExercise" intent extra; exitPage acts only on the value 1.
     */
    private int fromDailyExercise = FROM_NONE;

    /**
     * bindView must run before init because initListener attaches to listView, and
     * initOnlineStatus creates the controller that onResume and onDestroy use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_forbid);
        bindView();
        init();
        initData();
        initOnlineStatus();
    }

    private void bindView() {
        listView = (ListView) findViewById(R.id.list_forbid);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_forbid_top);
        titleBarView.setLeftOnClickListener(this);
    }

    private void init(){
        watchId = AccountInfoApi.getCurrentWatchId(this);
        initListener();
        AppSwitchApi.addSwitchListener(TAG,switchListener);
        fromDailyExercise = getIntent().getIntExtra("openFromDailyExercise", FROM_NONE);
    }

    private void initData() {
        // 按钮类型
        final int switchType = 1;
        // The local list is filtered inside map, which stores the result in the switchBeans field;
        // onNext shows that field rather than its argument and only then starts the network fetch,
        // so the local list appears first and the server list replaces it.
        AppSwitchApi.getSwitchListLocalSync(this, watchId, switchType)
                .map(new Func1<List<SwitchBean>, List<SwitchBean>>() {
                    @Override
                    public List<SwitchBean> call(List<SwitchBean> switchBeans) {
                        LogUtil.d("switchBeanList:" + switchBeans);
                        filterSwitchList(switchBeans);
                        return switchBeans;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onNext(List<SwitchBean> switchBeanList) {
                        updateAdapter(switchBeans);
                        loadSwitchListFromNet();
                    }
                });
    }

    private void initListener(){
        // A null list or a position past its end is ignored, so a tap before any data has loaded
        // does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (switchBeans == null){
                    return;
                }

                if (position >= switchBeans.size()){
                    return;
                }
                // Kept in a field because the dialog callbacks run later and read the switch from
                // there.
                selectedSwitch = switchBeans.get(position);
                if (selectedSwitch == null){
                    return;
                }
                FuncationForbidBeh.reportFunctionClick(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
                // 手表版本不支持时提示升级
                if (isDisplayNotSupported(selectedSwitch.getDisplay())) {
                    showVersionNotSupportDialog();
                    return;
                }
                showSwitchActionDialog(view);
            }
        });
    }


    /**
     * Runs after the local list is shown and again each time switchListener reports a change for
     * this watch. Type 1 matches the switchType used for the local query. A null reply keeps the
     * current list; an HTTP error is only logged, so the list already on screen stays.
     */
    private void loadSwitchListFromNet() {
        SwitchParam sw = new SwitchParam();
        sw.setType(1);
        sw.setWatchId(watchId);
        AppSwitchApi.getSwitchListNet(this, sw)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onNext(List<SwitchBean> switchBeanList) {
                        super.onNext(switchBeanList);
                        LogUtil.d(TAG, "funForbidList" + switchBeanList);
                        if (switchBeanList == null) {
                            LogUtil.w(TAG, "tempNetAppSwitchList->为null");
                            return;
                        }
                        filterSwitchList(switchBeanList);
                        updateAdapter(switchBeans);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        LogUtil.e(TAG, "获取开关列表失败" + wapper);
                    }
                });
    }

    /**
     * Rebuilds switchBeans from scratch, keeping entries whose display is non-null and not 1,
     * whose switchId is non-zero and whose name is non-empty. For example, rows with display 0 or
     * 2 are kept, and tapping a display-2 row later shows the update prompt; display 1 or null is
     * dropped. A null input returns early and leaves the previous switchBeans untouched.
     */
    private void filterSwitchList(List<SwitchBean> switchBeanList) {
        if (switchBeanList == null) {
            return;
        }
        switchBeans = new ArrayList<>();
        for (SwitchBean appSwitch : switchBeanList) {
            LogUtil.d(TAG, "appSwitch:" + appSwitch);
            if (appSwitch.getDisplay() == null) {
                continue;
            }
            if (appSwitch.getDisplay() == 1) {
                continue;
            }
            if (appSwitch.getSwitchId() == 0) {
                continue;
            }

            if (TextUtils.isEmpty(appSwitch.getSwitchName())) {
                continue;
            }
            switchBeans.add(appSwitch);
        }
    }

    /**
     * A new adapter is built on every call, so the whole list is redrawn from the given list.
     */
    private void updateAdapter(List<SwitchBean> switchBeanList) {
        LogUtil.d(TAG, "--switchBeanList-" + switchBeanList);
        if (switchBeanList == null) {
            return;
        }

        adapter = new FunctionForbidAdapter(this,switchBeanList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }



    /**
     * Shown for rows whose display is 2; the right button closes the dialog and opens the watch
     * version screen.
     */
    private void showVersionNotSupportDialog() {
        String title = getResources().getString(R.string.reminder);
        String content = getResources().getString(R.string.watch_version_not_support_tip);;
        String leftBtnStr = getResources().getString(R.string.cancel);;
        String rightBtnStr = getResources().getString(R.string.go_to_update);

        DoubleBtnConfirmBean lookOverBean = new DoubleBtnConfirmBean(title, content, leftBtnStr, rightBtnStr);
        lookOverBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                WatchVersionApi.startWatchVersionActivity(FunctionForbidActivity.this, false);
            }
        });

        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, lookOverBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * 查询管理员联系人后弹出拨号电话/快捷拨号的确认弹窗
     */
    private void checkAdminAndShowDialog(final View view, final int type) {
        ContactApi.getAdminFromDb(this, watchId, new OnGetDbListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                // A failed lookup still leads to the confirmation, with an empty salutation.
                showDialConfirmDialog(view, type, "");
                LogUtil.e(TAG, "get admin contact fail", e);
            }

            @Override
            public void onSuccess(DbContact contact) {
                LogUtil.d(TAG, "DbContact: " + contact);
                // When the admin has no salutation, or the lookup returns no contact, the dialog is
                // shown with an empty salutation, as for a failed lookup.
                if (contact != null && !TextUtils.isEmpty(contact.getSalutation())) {
                    showDialConfirmDialog(view, type, contact.getSalutation());
                } else {
                    showDialConfirmDialog(view, type, "");
                }
            }
        });
    }

    /**
     * 拨号电话/快捷拨号需要二次确认
     */
    private void showDialConfirmDialog(final View view, final int type, String salutation) {
        String title = getResources().getString(R.string.forbid_dial_title);
        // type carries the switch id: 45 gets a fixed text, 63 inserts the salutation into its
        // format string, and any other value leaves content null.
        String content = (type == 45) ? getResources()
                .getString(R.string.forbid_dial_dialog_content) : (type == 63) ?
                    String.format(Locale.getDefault(), getString(R.string.forbid_quick_dial_dialog_content), salutation) : null;
        String leftBtnStr = getResources().getString(R.string.forbid_dial_cancle);
        String rightBtnStr = getResources().getString(R.string.forbid_dial_sure);

        DoubleBtnConfirmBean lookOverBean = new DoubleBtnConfirmBean(title, content, leftBtnStr, rightBtnStr);
        lookOverBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // Confirming sends SWITCH_OFF through disableSwitch, the same request that
                // choosing "use" sends for other switches.
                disableSwitch(view);
                DialogUtil.dismissDialog(dialog);
                FuncationForbidBeh.reportOpen(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
            }
        });

        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, lookOverBean, false);
        DialogUtil.showDialog(confirmDialog);
    }


    /**
     * 弹出选择使用或不使用  的dialog
     */
    private void showSwitchActionDialog(final View view) {
        // Item 0 is "use" and item 1 is "not use"; the index checks in onItemClick below rely on
        // this order.
        CharSequence[] showTextArray = {
                getResources().getText(R.string.forbid_pop_use),
                getResources().getText(R.string.forbid_pop_not_use)};
        ButtonListBean actionSheetBean = new ButtonListBean("", showTextArray,
                Gravity.CENTER, getResources().getText(R.string.forbid_pop_cancel));
        actionSheetBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int index, View v) {
                if (selectedSwitch == null){
                    return;
                }
                LogUtil.d(TAG, "abc--点击的 position = " + index);
                // The current state is read from the row label's text, so these checks only work
                // while setStateOpen, setStateClosed and the adapter write the same string
                // resources.
                TextView tvState = (TextView) view.findViewById(R.id.tv_forbid_state);
                // 使用
                if (index == 0) {
                    // If the row already shows forbid_open, the dialog closes with a toast and no
                    // request is sent.
                    if (tvState.getText().equals(getResources()
                            .getText(R.string.forbid_open))) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastNormal(R.string.forbid_pop_alreadly_use, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Without a network connection the dialog closes with a toast and no request
                    // is sent.
                    if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Switch ids 45 and 63 close this dialog and go through the admin lookup and a
                    // second confirmation instead of updating at once.
                    int switchId = selectedSwitch.getSwitchId();
                    // 拨号电话或快捷拨号
                    if (switchId == 45 || switchId == 63) {
                        DialogUtil.dismissDialog(dialog);
                        checkAdminAndShowDialog(view, switchId);
                        return;
                    }
                    FuncationForbidBeh.reportOpen(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
                    // "Use" sends SWITCH_OFF (0), and a successful reply with status 0 is drawn
                    // with the forbid_open label.
                    disableSwitch(view);
                    DialogUtil.dismissDialog(dialog);
                    // 不使用
                } else if (index == 1) {
                    // If the row already shows forbid_close, the dialog closes with a toast and no
                    // request is sent.
                    if (tvState.getText().equals(getResources()
                            .getText(R.string.forbid_close))) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastNormal(R.string.forbid_pop_alreadly_not_use, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        return;
                    }
                    FuncationForbidBeh.reportClose(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
                    // "Not use" sends SWITCH_ON (1), and a successful reply with that status is
                    // drawn with the forbid_close label.
                    enableSwitch(view);
                    DialogUtil.dismissDialog(dialog);
                }
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                LogUtil.d(TAG,"底部按钮被点击 showing = " + DialogUtil.isDialogShowing(dialog));
                FuncationForbidBeh.reportCancel(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
                DialogUtil.dismissDialog(dialog);
            }
        });
        buttonListDialog = DialogUtil.makeButtonListDialog(this, actionSheetBean, false);
        DialogUtil.showDialog(buttonListDialog);
    }
    /**
     * 判断是否显示版本不支持，2为版本不支持
     */
    public static boolean isDisplayNotSupported(Integer display){
        // Unboxes only when display is non-null, so a null display counts as supported; for
        // example 2 gives true, 0 gives false.
        return display != null && display == 2;
    }

    /**
     * Puts the row into the updating look, then sends SWITCH_ON for the selected switch on the
     * current watch.
     */
    private void enableSwitch(View view) {
        showUpdatingState(view);
        if (selectedSwitch != null) {
            UpdateSwitchParam ap = new UpdateSwitchParam();
            ap.setSwitchId(selectedSwitch.getSwitchId());
            ap.setWatchId(watchId);
            ap.setSwitchStatus(SWITCH_ON);
            updateSwitchState(view, ap);
        }

    }

    /**
     * Puts the row into the updating look, then sends SWITCH_OFF for the selected switch on the
     * current watch.
     */
    private void disableSwitch(View view) {
        showUpdatingState(view);
        if (selectedSwitch != null) {
            UpdateSwitchParam ap = new UpdateSwitchParam();
            ap.setSwitchId(selectedSwitch.getSwitchId());
            ap.setWatchId(watchId);
            ap.setSwitchStatus(SWITCH_OFF);
            updateSwitchState(view, ap);
        }

    }

    /**
     * Results are observed on the main thread because both callbacks change the row's views.
     */
    private void updateSwitchState(final View view, UpdateSwitchParam ap) {
        LogUtil.d(TAG, "updateFunctionSwitch-param->" + ap);
        if (ap == null) {
            return;
        }

        AppSwitchApi.updateSwitchNet(this, ap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UpdateSwitchParam>() {
                    @Override
                    public void onNext(UpdateSwitchParam updateSwitchParam) {
                        super.onNext(updateSwitchParam);
                        LogUtil.d(TAG, "updateFunctionSwitch suc");
                        if(updateSwitchParam == null) {
                            return;
                        }
                        // Only an updateStatus of 0 changes the label, and the switchStatus in the
                        // reply, not the one requested, picks which label is drawn.
                        if(updateSwitchParam.getUpdateStatus() == 0){
                            if (updateSwitchParam.getSwitchStatus() == 0){
                                setStateOpen(view);
                            }else {
                                setStateClosed(view);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // With a wrapper present, the toast shows the failure text followed by the
                        // code in parentheses; without one, only the failure text.
                        if (wapper != null) {
                            LogUtil.e(TAG, "updateFunctionSwitch fail->" + wapper.code);
                            ToastUtil.toastNormal(getResources().getString(R.string.function_forbidden_net_fail)
                                    + "(" + wapper.code + ")", Toast.LENGTH_SHORT);
                        } else {
                            LogUtil.e(TAG, "updateFunctionSwitch fail->");
                            ToastUtil.toastNormal(getResources().getString(R.string.function_forbidden_net_fail),
                                    Toast.LENGTH_SHORT);
                        }

                        // Only the spinning icon is hidden; the label keeps the updating text that
                        // showUpdatingState set.
                        hideRefreshView(view);
                    }
                });
    }

    /**
     * Called by enableSwitch and disableSwitch before each request: the label shows the updating
     * text and the icon starts spinning.
     */
    private void showUpdatingState(View view) {
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView tvState = (TextView) view.findViewById(R.id.tv_forbid_state);
        tvState.setText(R.string.forbid_update);
        tvState.setTextColor(getResources().getColor(R.color.forbid_status_regresh));
        ivRefresh.setVisibility(View.VISIBLE);
        startRefreshAnimation(ivRefresh);
    }

    private void setStateOpen(View view) {
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView tvState = (TextView) view.findViewById(R.id.tv_forbid_state);
        tvState.setText(R.string.forbid_open);
        tvState.setTextColor(getResources().getColor(R.color.forbid_status_open));
        hideRefreshIcon(ivRefresh);
    }

    private void setStateClosed(View view) {
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView tvState = (TextView) view.findViewById(R.id.tv_forbid_state);
        tvState.setText(R.string.forbid_close);
        tvState.setTextColor(getResources().getColor(R.color.forbid_status));
        hideRefreshIcon(ivRefresh);
    }


    /**
     * The linear interpolator keeps the animation at a constant rate instead of easing at its
     * start and end.
     */
    public void startRefreshAnimation(ImageView ivRefresh) {
        ivRefresh.setImageResource(R.drawable.forbid_loading_icon);
        Animation operatingAnim = AnimationUtils.loadAnimation(this,
                R.anim.forbid_loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ivRefresh.startAnimation(operatingAnim);
    }

    /**
     * Besides hiding the icon, clearAnimation stops the animation that startRefreshAnimation
     * started.
     */
    public void hideRefreshIcon(ImageView ivRefresh) {
        ivRefresh.setVisibility(View.GONE);
        ivRefresh.clearAnimation();
    }

    private void hideRefreshView(View view) {
        ImageView ivRefresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        hideRefreshIcon(ivRefresh);
    }

    /**
     * Refreshes the connection status display each time the page returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in initOnlineStatus and init, so the displayer and the
        // switch listener do not outlive this activity.
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        AppSwitchApi.removeSwitchListener(TAG);
        super.onDestroy();
    }
    /**
     * Called through BaseActivity; dismisses both stored dialogs.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(confirmDialog);
        DialogUtil.dismissDialog(buttonListDialog);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left icon is handled; it leaves the page the same way the back key
        // does.
        if (v.getId()==R.id.iv_titleBarView_left){
            exitPage();
        } else {
            LogUtil.w("click other!");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exitPage, which finishes the activity; the key event is still passed to super
        // afterward.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * exit this page
     */
    private void exitPage(){
        // The value 1 means the page was opened from daily exercise, so the router is asked for
        // that service's intent; a missing component is logged and the page still finishes.
        if (fromDailyExercise == 1) {
            try {
                Router.getService(IDailyExerciseService.class).getDailyExerciseActivityIntent(this, false);
            } catch (ComponentNotFoundException e) {
                LogUtil.e(e);
            }
        }
        LogUtil.d(TAG, "finishCurActivity");
        this.finish();
    }
    /**
     * Registered under TAG in init and removed in onDestroy.
     */
    private AppSwitchListener switchListener = new AppSwitchListener() {
        @Override
        public void updateSwitchListener(UpdateSwitchParam appStatus) {
            LogUtil.d("switchListener:"+appStatus);
            if (appStatus == null) {
                return;
            }
            // Changes reported for another watch or with no watch id are ignored; a match fetches
            // the whole list again from the network.
            if (appStatus.getWatchId() == null || !appStatus.getWatchId().equals(watchId)) {
                return;
            }
            loadSwitchListFromNet();
        }
    };

    /**
     * 联网状态显示的初始化
     */
    private void initOnlineStatus(){
        // Adds netStaView to the shared controller; onDestroy removes it again.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStaView);
    }


}
