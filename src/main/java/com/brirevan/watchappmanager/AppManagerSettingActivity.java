/*
 * Shows and edits the settings of one watch app switch. The SwitchBean from the "put_data" extra,
 * plus the optional "quick_alarm_data" extra, sets currentWatchId and currentSwitchId. It is also
 * reshaped into list rows: either a quick-alarm header followed by its items, or the switch's own
 * items filtered and sorted. Adapter callbacks send an UpdateSwitchParam to
 * AppManagerPresenter.updateSwitch and report a behavior event. The presenter answers through
 * IAppManagerView: success and failure trigger fetchLocalSwitchBean, and its result reaches
 * showLocalStatusBean, which checks it against the current ids before rebuilding the rows. Two
 * listeners are registered under TAG in bindView; they refetch when the matching watch changes and
 * are removed in onDestroy.
 */
package com.brirevan.watchappmanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.adapter.AppManagerSettingAdapter;
import com.brirevan.watchappmanager.presenter.AppManagerPresenter;
import com.brirevan.watchappmanager.presenter.IAppManagerView;
import com.brirevan.watchappmanager.presenter.ImManager;
import com.brirevan.watchappmanager.util.AppManagerBehavior;
import com.brirevan.watchappmanager.util.AppManagerUtils;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 儿童应用管理配置activity.
 * 主要功能:
 * 1:展示应用对应的设置配置项;
 * 2:进行应用总开关、配置项开关的开启关闭.
 * 3:快速呼叫界面里含有快速报警配置.
 */
public class AppManagerSettingActivity extends BaseActivity implements
        View.OnClickListener, IAppManagerView {

    /**
     * Besides logging, TAG is the key under which both listeners are registered and later removed,
     * so registration and removal must use the same value.
     */
    private static final String TAG = "AppManagerSettingActivity";

    /**
     * 携带参数类型：ForbidBean
     */
    public static final String WATCH_APP_FORBID_BEAN_KEY = "watchAppForbidBean";
    /**
     * 携带参数类型：SwitchConfigBean
     */
    public static final String WATCH_APP_CONFIG_ITEM_KEY = "watchAppConfigItem";
    /**
     * 携带参数类型：String
     */
    public static final String WATCH_ID = "watchId";
    /**
     * 携带参数类型：int
     */
    public static final String SWITCH_ID_KEY = "switchId";
    /**
     * 携带参数类型：String
     */
    public static final String SWITCH_NAME_KEY = "switchName";

    public static final String WATCH_APP_URL_KEY = "watchAppUrl";

    public static final String XTC_URL_TYPE_KEY = "xtcUrlType";

    private TitleBarView titleBarView;

    /**
     * settingRecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * setting RecyclerView Adapter
     */
    private AppManagerSettingAdapter settingAdapter;

    /**
     * setting activity show data
     */
    private SwitchBean switchBean;

    /**
     * 快速报警的 switchBean
     */
    private SwitchBean quickAlarmBean;

    /**
     * 快速呼叫中配置bean
     */
    private SwitchConfigBean headConfigBean;

    /**
     * MVP:应用管理P层连接器
     */
    private AppManagerPresenter presenter;

    /**
     * 处理结果显示界面
     */
    private BottomStatusView bottomStatusView;

    /**
     * 当前手表id
     */
    private String currentWatchId = "";

    /**
     * 当前switchId
     */
    private Integer currentSwitchId;

    /**
     * 标志Activity是否调用startActivity进入H5页面
     * 用于多次点击时只进入一个H5页面
     */
    private boolean isStartActivity;

    /**
     * 提示升级手表版本的对话框
     */
    private Dialog updateTipDialog;

    /**
     * Confirmation shown before a quick-alarm switch change when the adapter asks for a tip; it is
     * dismissed again in releaseDialogs.
     */
    private Dialog quickAlarmDialog;

    /**
     * Reacts to a switch update pushed through AppSwitchApi. If the update's watch matches the
     * current watch, the activity re-reads that switch's local state, and the result arrives in
     * showLocalStatusBean.
     */
    private AppSwitchListener switchListener = new AppSwitchListener() {
        @Override
        public void updateSwitchListener(UpdateSwitchParam bean) {
            LogUtil.d(TAG, "onImListener UpdateSwitchParam:" + String.valueOf(switchBean));
            // Fills currentWatchId lazily when initData left it empty, so the watch comparison
            // below has a value to match against.
            if (TextUtils.isEmpty(currentWatchId)) {
                currentWatchId = AccountInfoApi.getCurrentWatchId(AppManagerSettingActivity.this);
            }
            if (bean != null) {
                String watchId = bean.getWatchId();
                if (!TextUtils.isEmpty(watchId) && watchId.equals(currentWatchId) && presenter != null) {
                    // This fetches by the pushed switch id, not currentSwitchId; isValidSwitchBean
                    // later drops any result whose id is neither currentSwitchId nor 2183.
                    presenter.fetchLocalSwitchBean(watchId, bean.getSwitchId());
                }
            }
        }
    };

    /**
     * 存在该页面时可通知更新
     */
    private ImManager.ImListener imListener = new ImManager.ImListener() {
        @Override
        public void updateList(String watchId) {
            // Same lazy watch id fill as in switchListener, since an IM push can arrive before or
            // after initData has set the id.
            if (TextUtils.isEmpty(currentWatchId)) {
                currentWatchId = AccountInfoApi.getCurrentWatchId(AppManagerSettingActivity.this);
            }
            LogUtil.d("watchId:" + watchId + " currentWatchId:" + currentWatchId);
            if (!TextUtils.isEmpty(watchId) && watchId.equals(currentWatchId)
                && presenter != null) {
                // Asks the presenter for the full switch list of the current watch, not just this
                // one switch.
                presenter.fetchSwitchBeans(AppManagerUtils.createSwitchParam(currentWatchId));
            }
        }
    };

    /**
     * 打开首汽页面的switchId
     */
    public static final int SHOUQI_SWITCH_ID = 2204;

    public static final String SWITCH_VALUE_TWO = "2";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_setting);
        // The order matters: initData must set switchBean and the presenter before initAdapter
        // hands switchBean to the adapter, and the adapter must exist before initRecyclerView
        // attaches it.
        bindView();
        initData();
        initAdapter();
        initView();
        initRecyclerView();
        bindListeners();
    }

    private void bindView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_app_manager_setting_list);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        // Listeners are registered before initData creates the presenter, which is why both
        // listeners check presenter for null before using it.
        ImManager.addListener(TAG, imListener);
        AppSwitchApi.addSwitchListener(TAG, switchListener);
    }

    private void initData() {
        // With no "put_data" extra, currentSwitchId stays null, so isValidSwitchBean will then
        // accept only beans with switch id 2183.
        switchBean = (SwitchBean) getIntent().getSerializableExtra("put_data");
        quickAlarmBean = (SwitchBean) getIntent().getSerializableExtra("quick_alarm_data");
        //获取当前手表id
        if (null != switchBean) {
            currentWatchId = switchBean.getWatchId();
            currentSwitchId = switchBean.getSwitchId();
        } else {
            currentWatchId = AccountInfoApi.getCurrentWatchId(this);
            currentSwitchId = null;
        }
        LogUtil.d("bean:" + switchBean);

        //处理快速报警的数据
        if (null != quickAlarmBean) {
            LogUtil.w(TAG, "快速呼叫界面里含有快速报警:" + quickAlarmBean);
            // The quick-alarm path replaces switchBean's items outright and skips both the display
            // filter and the sorting.
            addQuickAlarmConfig(quickAlarmBean);
        } else {
            //对要展示的item重新排序
            sortItems();
        }
        presenter = new AppManagerPresenter(this);
    }

    /**
     * Builds the quick-alarm list: a header row of type 11 copied from quickAlarmBean, followed by
     * quickAlarmBean's own items. For example, a bean with 2 items gives 3 rows. The list replaces
     * switchBean's items, and if switchBean is null the list is dropped but headConfigBean is
     * still set.
     */
    private void addQuickAlarmConfig(SwitchBean quickAlarmBean) {
        List<SwitchConfigBean> items = new ArrayList<>();
        headConfigBean = new SwitchConfigBean();
        headConfigBean.setTitle(quickAlarmBean.getSwitchName());
        headConfigBean.setType(11);//自定义的快速报警type
        headConfigBean.setSwitchId(quickAlarmBean.getSwitchId());
        headConfigBean.setSwitchStatus(quickAlarmBean.getSwitchStatus());
        headConfigBean.setDisplay(quickAlarmBean.getDisplay());
        headConfigBean.setTips(quickAlarmBean.getTips());
        items.add(headConfigBean);
        //附加子类型
        if (null != quickAlarmBean.getItems()) {
            items.addAll(quickAlarmBean.getItems());
        }

        if (null != switchBean) {
            switchBean.setItems(items);
        }
    }

    /**
     * Filters the items first, then sorts them in ascending getOrder; orders 3, 1, 2 come out as
     * 1, 2, 3. Collections.sort is stable, so items with equal order, or any pair involving a null
     * bean, keep their relative position.
     */
    private void sortItems() {
        if (switchBean != null) {
            List<SwitchConfigBean> items = switchBean.getItems();
            if (null != items) {
                items = filterDisplayItems(items);
                Collections.sort(items, new Comparator<SwitchConfigBean>() {
                    public int compare(SwitchConfigBean o1, SwitchConfigBean o2) {
                        return compareOrder(o1, o2);
                    }

                    public int compareOrder(SwitchConfigBean bean1, SwitchConfigBean bean2) {
                        if (bean1 != null && bean2 != null) {
                            if (bean1.getOrder() > bean2.getOrder()) {
                                return 1;
                            } else if (bean1.getOrder() < bean2.getOrder()) {
                                return -1;
                            }
                        }
                        return 0;
                    }
                });
            }
            // Runs even when the items list is null, so the items simply stay null.
            switchBean.setItems(items);
        }
    }

    /**
     * Returns a new list, so the bean's original list is never sorted in place. It keeps entries
     * that are null or whose display is null or any value other than 1; displays [1, null, 0] keep
     * the last two.
     */
    private List<SwitchConfigBean> filterDisplayItems(List<SwitchConfigBean> items) {
        List<SwitchConfigBean> switchConfigBeans = new ArrayList<>();
        for (SwitchConfigBean bean : items) {
            if (null == bean || null == bean.getDisplay() || bean.getDisplay() != 1) {
                switchConfigBeans.add(bean);
            }
        }

        return switchConfigBeans;
    }

    private void bindListeners() {
        bottomStatusView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_normal_hint:
                hideBottomStatus();
                break;
            default:
                LogUtil.w("other click");
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // The intent is replaced so that the getIntent() call below reads the new extras; a
            // null intent leaves the old extras, including the old "result_back" value, in effect.
            setIntent(intent);
        }
        // A "result_back" value of 1 shows the result banner; any other value, or a missing extra,
        // hides it.
        if (getIntent().getIntExtra("result_back", 0) == 1) {
            showBottomStatus();
        } else {
            hideBottomStatus();
        }
    }

    private void initAdapter(){
        // Every callback below uses presenter without a null check, which relies on initData
        // having created the presenter before this runs.
        settingAdapter = new AppManagerSettingAdapter(this);
        settingAdapter.setSwitchBean(switchBean);
        settingAdapter.setListener(new AppManagerSettingAdapter.OnClickListener() {
            @Override
            public void onHeadSwitchListener(UpdateSwitchParam updateSwitchParam, int pos, String switchName) {
                //点击总开关，提交数据到后台。
                presenter.updateSwitch(updateSwitchParam);
                // The new switch status is sent as a string alongside action code 1 and the switch
                // name.
                AppManagerBehavior.reportAction(AppManagerSettingActivity.this, 1, updateSwitchParam.getSwitchStatus() + "", switchName);
            }

            @Override
            public void onForbidSwitchListener(UpdateSwitchParam updateSwitchParam, int pos, String switchName) {
                presenter.updateSwitch(updateSwitchParam);
                AppManagerBehavior.reportAction(AppManagerSettingActivity.this, 3, null, switchName);
            }

            @Override
            public void onConfigSwitchListener(UpdateSwitchParam updateSwitchParam, int pos, String switchName, int type) {
                presenter.updateSwitch(updateSwitchParam);
                AppManagerBehavior.reportAction(AppManagerSettingActivity.this, 2,
                    type + "", switchName);
            }

            @Override
            public void onClickConfigItemListener(String watchId, int switchId, SwitchConfigBean item,
                                                  ForbidBean forbidBean, int pos, String switchName) {
                //点击屏蔽选项，跳转到屏蔽时间页面。
                Intent intent = new Intent();
                intent.putExtra(WATCH_ID, watchId);
                intent.putExtra(SWITCH_ID_KEY, switchId);
                intent.putExtra(SWITCH_NAME_KEY, switchName);
                intent.putExtra(WATCH_APP_CONFIG_ITEM_KEY, item);
                intent.putExtra(WATCH_APP_FORBID_BEAN_KEY, forbidBean);
                intent.setClass(AppManagerSettingActivity.this, AppManagerForbidTimeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickUrlListener(int type, String url, SwitchBean mSwitchBean) {
                //点击跳转到外嵌的h5网页
                AppManagerBehavior.reportAction(AppManagerSettingActivity.this, 4,
                    null, mSwitchBean.getSwitchName());
                LogUtil.d(TAG, "url:" + url);
                // Only the Shouqi page is guarded by isStartActivity, so repeated taps open it
                // once until onResume clears the flag; other urls open on every tap.
                if (isShouqiSwitch(mSwitchBean.getSwitchId())) {
                    if (isStartActivity) {
                        LogUtil.e(TAG, "onClickUrlListener --> isStartActivity : " + isStartActivity);
                        return;
                    }
                    isStartActivity = true;

                    H5Api.startShouqi(AppManagerSettingActivity.this, url);
                    return;
                }
                // Urls other than the Shouqi one go through H5Api.getH5UrlWithParam before a
                // common H5 page opens; the Shouqi url is passed on exactly as received.
                String finalUrl = H5Api.getH5UrlWithParam(getApplicationContext(), url);
                LogUtil.d(TAG, "finalUrl: " + finalUrl);
                H5Api.startCommonH5Activity(AppManagerSettingActivity.this, finalUrl);
            }

            @Override
            public void onClickAlipayUrlListener(String switchName) {
                //点击跳转到外嵌的支付宝页面
                AppManagerBehavior.reportAction(AppManagerSettingActivity.this, 4,
                    null, switchName);
                H5Api.startAlipay(AppManagerSettingActivity.this);
            }

            @Override
            public void showUpdateDialog(String tipContent) {
                showUpdateTipDialog(tipContent);
            }

            @Override
            public void onQuickAlarmSwitchListener(UpdateSwitchParam updateSwitchParam, boolean showTip, int quickAlarmType, String switchName) {
                // When showTip is set, the update is sent only if the user confirms in
                // showQuickAlarmDialog; otherwise it is sent at once, like a head switch change.
                if (showTip) {
                    showQuickAlarmDialog(updateSwitchParam, switchName);
                } else {
                    presenter.updateSwitch(updateSwitchParam);
                    AppManagerBehavior.reportAction(AppManagerSettingActivity.this, 1, updateSwitchParam.getSwitchStatus() + "", switchName);
                }
            }
        });
    }

    private boolean isShouqiSwitch(Integer switchId){
        // Checks for null before the Integer is unboxed, so the comparison is on int values and a
        // null id returns false.
        return switchId != null && switchId == SHOUQI_SWITCH_ID;
    }

    private void showUpdateTipDialog(String tipContent) {
        // An empty or null tip shows no dialog at all, and the list is not refreshed.
        if (TextUtils.isEmpty(tipContent)) {
            LogUtil.e("tipContent is null");
            return;
        }
        String msgTitle = getString(R.string.tip);
        String leftBtnMsg = getString(R.string.cancel);
        String rightBtnMsg = getString(R.string.update);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(msgTitle, tipContent, leftBtnMsg, rightBtnMsg);

        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                //手动刷新界面
                if (switchBean != null && presenter != null) {
                    // Cancelling re-reads the stored switch state, so the row shows the saved
                    // value again rather than the one just tapped.
                    presenter.fetchLocalSwitchBean(switchBean.getWatchId(), switchBean.getSwitchId());
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // 打开固件升级界面
                WatchVersionApi.startWatchVersionActivity(AppManagerSettingActivity.this, false);
                // 刷新界面
                if (switchBean != null && presenter != null) {
                    presenter.fetchLocalSwitchBean(switchBean.getWatchId(), switchBean.getSwitchId());
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        // The dialog is kept in a field so releaseDialogs can dismiss it.
        updateTipDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(updateTipDialog);
    }

    private void showQuickAlarmDialog(final UpdateSwitchParam param, final String switchName) {
        String msgTitle = getString(R.string.quick_alarm_dialog_title);
        String msgContent = getString(R.string.quick_alarm_dialog_tips);
        String leftBtnMsg = getString(R.string.cancel);
        String rightBtnMsg = getString(R.string.confirm);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(msgTitle, msgContent, leftBtnMsg, rightBtnMsg);

        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                //手动刷新界面
                if (settingAdapter != null) {
                    // Cancelling redraws the rows from unchanged data, so the toggle returns to
                    // its stored state and nothing is sent to the server.
                    settingAdapter.notifyDataSetChanged();
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // Confirming sends the update only when switchBean exists; otherwise the dialog
                // just closes.
                if (switchBean != null && presenter != null) {
                    presenter.updateSwitch(param);
                    AppManagerBehavior.reportAction(AppManagerSettingActivity.this, 1, param.getSwitchStatus() + "", switchName);
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        quickAlarmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(quickAlarmDialog);
    }

    private void initView() {
        if (switchBean != null) {
            // If the switch name is empty, the title defined in the layout stays as it is.
            if (!TextUtils.isEmpty(switchBean.getSwitchName())) {
                titleBarView.setTitleBarViewTitle(switchBean.getSwitchName());
            }
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(settingAdapter);
    }

    //每次被启动重新刷新页面
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front, for example from the Shouqi page, clears the flag so that page
        // can be opened again.
        isStartActivity = false;
        if (switchBean != null) {
            // Re-reads the switch state on every resume so changes made while the page was in the
            // background are shown.
            presenter.fetchLocalSwitchBean(switchBean.getWatchId(), switchBean.getSwitchId());
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(updateTipDialog);
        DialogUtil.dismissDialog(quickAlarmDialog);
    }

    /**
     * The app list callback of IAppManagerView is not used by this page.
     */
    @Override
    public void showAppManagerList(List<SwitchBean> appBeanList, List<SwitchBean> watchAppBeanList) {

    }

    /**
     * 更新设置成功的回调
     */
    @Override
    public void commitUpdateSuccess(UpdateSwitchParam updateSwitchParam) {
        LogUtil.d("commitUpdateSuccess UpdateSwitchParam:" + updateSwitchParam);
        if (null != presenter) {
            // Re-reads local state after a successful update so the rows match the stored values,
            // then shows the result banner.
            presenter.fetchLocalSwitchBean(updateSwitchParam.getWatchId(), updateSwitchParam.getSwitchId());
        }
        showBottomStatus();
    }


    /**
     * 更新设置失败的回调
     */
    @Override
    public void commitUpdateFail(UpdateSwitchParam param, HttpBusinessException e, CodeWapper codeWapper) {
        // Without a network only a toast is shown; unlike the error branch below, no refetch
        // happens.
        if (!NetworkUtil.isConnectToNet(this)) {
            ToastUtil.toastNormal(R.string.watch_not_net, 0);
            return;
        }

        //http、config接口报错
        ToastUtil.toastNormal(R.string.update_error, 0);
        if (null != presenter) {
            presenter.fetchLocalSwitchBean(param.getWatchId(), param.getSwitchId());
        }
    }

    /**
     * 获取设置本地开关state的回调；
     */
    @Override
    public void showLocalStatusBean(SwitchBean bean) {
        // A bean with switch id 2183 replaces quickAlarmBean, and any other valid bean replaces
        // switchBean. While quickAlarmBean exists and its display is null or not 1, every update
        // rebuilds switchBean's rows from quickAlarmBean through addQuickAlarmConfig. Otherwise
        // the rows come from filtering and sorting switchBean's own items.
        if (settingAdapter != null && isValidSwitchBean(bean)) {
            // isValidSwitchBean has already ensured the switch id is non-null, so this equals call
            // cannot throw.
            if(bean.getSwitchId().equals(2183)) {//快速呼叫中的快速报警
                this.quickAlarmBean = bean;
            } else {
                this.switchBean = bean;
            }
            if (quickAlarmBean != null && (quickAlarmBean.getDisplay() == null || quickAlarmBean.getDisplay() != 1)) {
                addQuickAlarmConfig(quickAlarmBean);
            } else {
                sortItems();
            }
            settingAdapter.setSwitchBean(switchBean);
            settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Accepts a bean only if it is non-null, its watch id equals currentWatchId, and its switch id
     * equals currentSwitchId or is 2183. With currentSwitchId 2204, ids 2204 and 2183 pass and id
     * 100 fails.
     */
    private boolean isValidSwitchBean(SwitchBean bean) {
        LogUtil.d(TAG, "SwitchBean:" + bean + " currentWatchId:" + currentWatchId + " currentSwitchId:" + currentSwitchId);
        if (null == bean) {
            LogUtil.w(TAG, "switchBean is null");
            return false;
        }

        // An empty watch id is rejected before the comparison, so a bean without a watch id never
        // updates the list.
        if (TextUtils.isEmpty(bean.getWatchId()) || !currentWatchId.equals(bean.getWatchId())) {
            LogUtil.w(TAG, "watchId is illegal");
            return false;
        }

        Integer switchId = bean.getSwitchId();
        if (currentSwitchId != null && currentSwitchId.equals(switchId)) {
            return true;
        }

        if (switchId != null &&
                (switchId.equals(2183))) { // 快速报警
            return true;
        }

        LogUtil.w(TAG, "switchId is illegal");
        return false;
    }

    /**
     * 显示结果
     */
    private void showBottomStatus() {
        // The null check covers calls that arrive before bindView has looked up the view.
        if (null != bottomStatusView) {
            bottomStatusView.showAnimation();
        }
    }

    /**
     * 隐藏结果
     */
    private void hideBottomStatus() {
        if (null != bottomStatusView) {
            bottomStatusView.hideAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and both listeners are removed by TAG before super.onDestroy,
        // so no later push or result reaches this activity.
        if (presenter != null) {
            presenter.onDestroy();
        }
        ImManager.removeListener(TAG);
        AppSwitchApi.removeSwitchListener(TAG);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        super.onDestroy();
    }

}
