/*
 * Shows and edits the message notification switches for one watch in a RecyclerView with a header
 * and a footer. initData takes watchId and mobileId from the Intent when both extras are
 * non-blank, and otherwise from the current account's MobileWatch. loadMsgNoticeSettings then
 * shows the locally stored switches and starts a server sync whose result replaces them. When no
 * data is found, a fixed set of four default switches is shown instead. Toggling a row sends a
 * copy of that switch with the new status to the server; a failure reloads the stored settings and
 * shows a network warning.
 */
package com.brirevan.msgrecord.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.brirevan.common.Constants;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.behavior.MessageBehavior;
import com.brirevan.msgrecord.service.impl.MsgNoticeSettingServiceImpl;
import com.brirevan.location.view.widget.HeaderAndFooterWrapper;
import com.brirevan.msgrecord.view.adapter.MsgSettingAdapter;
import com.brirevan.location.view.adapter.RecycleViewDivider;
import com.brirevan.p_msgrecord.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息提醒开关设置
 */

public class MsgSettingActivity extends BaseActivity {

    public static final int DIVIDER_MARGIN = 57;
    public static final String TAG = "MsgSettingActivity";

    private MsgSettingAdapter adapter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    private RecyclerView recyclerView;
    private LoadingDialog mLoadingDialog;
    /**
     * The list given to the adapter in initView; onSwitchToggled looks up the toggled switch in it
     * by data index.
     */
    private List<MsgNoticeSwitch> switchList = new ArrayList<MsgNoticeSwitch>();

    /**
     * Set by initData; loadMsgNoticeSettings does nothing while it is empty.
     */
    private String currentWatchId;
    private String mobileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting);
        // initView must run first, because initData can start loading at once and the callbacks
        // use the adapter, recyclerView and loading dialog that initView creates.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = this.getIntent();
        // Both extras must be non-blank. If only one is present, the account lookup is used and
        // neither extra is read.
        if (intent != null && !StringUtils.isEmptyOrNullOrBlank(intent.getStringExtra("watchId"))
                && !StringUtils.isEmptyOrNullOrBlank(intent.getStringExtra("mobileId"))) {
            LogUtil.d(TAG, "通过Intent获取watchId及mobileId");
            currentWatchId = intent.getStringExtra("watchId");
            mobileId = intent.getStringExtra("mobileId");
            loadMsgNoticeSettings();
        } else {
            // Asynchronous fallback: loading starts only once the MobileWatch arrives.
            AccountInfoApi.getCurrentMobileWatchAsync(MsgSettingActivity.this)
                    .subscribe(new BaseSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            // BaseSubscriber is used without a type argument, so the payload
                            // arrives as Object and is cast here.
                            MobileWatch mobileWatch = (MobileWatch) o;
                            if (mobileWatch != null) {
                                mobileId = mobileWatch.getMobileId();
                                // A watchId that is already set is kept; mobileId is always taken
                                // from the account.
                                if (TextUtils.isEmpty(currentWatchId)) {
                                    currentWatchId = mobileWatch.getWatchId();
                                }
                                loadMsgNoticeSettings();
                            } else {
                                // With no MobileWatch there is nothing to show, so the screen
                                // toasts and closes.
                                LogUtil.d(TAG, "mobileWatch为空，结束当前Activity");
                                ToastUtil.toastNormal(R.string.do_not_have_watch_info, Toast.LENGTH_SHORT);
                                MsgSettingActivity.this.finish();
                            }
                        }
                    });
        }
    }

    /**
     * 先加载本地数据，然后异步拉取服务器数据
     */
    private void loadMsgNoticeSettings() {
        // Without a watchId nothing loads, and the list keeps the empty data set from initView
        // between its header and footer.
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }
        // Local data is requested first so the list has content while the network sync runs. Both
        // results arrive on the main thread, and whichever arrives later fills the adapter.
        loadLocalSettings();

        MsgNoticeSettingServiceImpl.getInstance(this)
                .syncMsgNoticeSetting(currentWatchId, mobileId)
                .subscribe(new HttpSubscriber<List<MsgNoticeSwitch>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.d(TAG, "mLoadingDialog diss onHttpError");
                        // Defaults appear only if the adapter still has no data when the sync
                        // fails, so rows already shown are kept.
                        if (adapter.getData() == null || adapter.getData().size() == 0) {
                            showDefaultSettings();
                        }
                    }

                    @Override
                    public void onNext(List<MsgNoticeSwitch> data) {
                        super.onNext(data);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.d(TAG, "mLoadingDialog diss onHttpError");
                        LogUtil.d(MsgSettingActivity.TAG, "updateRecycle通过网络获取数据， list.size():" + data.size());
                        for (MsgNoticeSwitch switchB : data) {
                            LogUtil.d(TAG, "download setting switch:" + switchB.toString());
                        }
                        // The server list replaces whatever is shown, and setting the wrapper
                        // again rebinds the header, the rows and the footer.
                        adapter.setData(data);
                        recyclerView.setAdapter(headerFooterWrapper);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Builds four fallback switches in case order 0 to 3. Each is named from a string resource and
     * paired with a fixed switch id and icon file, and every one starts at status 1.
     */
    private void showDefaultSettings() {
        List<MsgNoticeSwitch> msgNoticeSwitchList = new ArrayList<MsgNoticeSwitch>();
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0: {
                    msgNoticeSwitchList.add(createSwitch(getString(R.string.msg_setting_default_data_setting_change)
                            , 1302, "msg_set.png", 1));
                }
                break;
                case 1: {
                    msgNoticeSwitchList.add(createSwitch(getString(R.string.msg_setting_default_data_battery_notice)
                            , 1304, "msg_battery.png", 1));
                }
                break;
                case 2: {
                    msgNoticeSwitchList.add(createSwitch(getString(R.string.msg_setting_default_data_tariffe)
                            , 1314, "msg_bill.png", 1));
                }
                break;
                case 3: {
                    msgNoticeSwitchList.add(createSwitch(getString(R.string.msg_setting_default_data_upgrade),
                            1303, "msg_upgrade.png", 1));
                }
                break;
            }
        }
        adapter.setData(msgNoticeSwitchList);
        recyclerView.setAdapter(headerFooterWrapper);
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建一个开关实例
     */
    private MsgNoticeSwitch createSwitch(String name, int type, String iconName, int status) {
        // Only the icon, name, switch id and status are set, leaving watchId, mobileId and id
        // unset. When such a switch is toggled, copySwitchWithStatus fills watchId from
        // currentWatchId.
        MsgNoticeSwitch msgNoticeSwitch = new MsgNoticeSwitch();
        msgNoticeSwitch.setIcon(iconName);
        msgNoticeSwitch.setSwitchName(name);
        msgNoticeSwitch.setSwitchId(type);
        msgNoticeSwitch.setSwitchStatus(status);
        return msgNoticeSwitch;
    }

    /**
     * A null or empty local result falls back to the defaults, so after this load the list always
     * has rows.
     */
    private void loadLocalSettings() {
        MsgNoticeSettingServiceImpl.getInstance(getApplicationContext())
                .getLocalMsgNoticeSetting(currentWatchId, mobileId)
                .subscribe(new BaseSubscriber<List<MsgNoticeSwitch>>() {
                    @Override
                    public void onNext(List<MsgNoticeSwitch> msgNoticeSwitches) {
                        if (msgNoticeSwitches == null || msgNoticeSwitches.size() == 0) {
                            LogUtil.d(TAG, "mLoadingDialog show no local data");
                            showDefaultSettings();
                        } else {
                            LogUtil.d(MsgSettingActivity.TAG, "updateRecycle通过本地获取数据加载， list.size():" + msgNoticeSwitches.size());
                            for (MsgNoticeSwitch switchA : msgNoticeSwitches) {
                                LogUtil.d(TAG, "数据库数据：" + switchA.toString());
                            }
                            adapter.setData(msgNoticeSwitches);
                            recyclerView.setAdapter(headerFooterWrapper);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * 初始化Views
     *
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.msg_setting_rv);

        adapter = new MsgSettingAdapter(this, switchList);
        headerFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Returning true lets RecyclerView animate a changed row inside its existing ViewHolder
        // instead of cross-fading to a second one, so a toggled row does not flicker.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        recyclerView.setItemAnimator(animator);
        // The header takes the wrapper's position 0, which is why the switch callback subtracts
        // one to get a data index.
        View headView = View.inflate(this, R.layout.header_list_msg_setting_tip, null);
        headerFooterWrapper.addHeaderView(headView);

        View footerView = View.inflate(this, R.layout.footer_list_msg_setting_empty, null);
        headerFooterWrapper.addFooterView(footerView);

        // The wrapper is attached, not the inner adapter, and every later load attaches it again
        // after replacing the data.
        recyclerView.setAdapter(headerFooterWrapper);

        RecycleViewDivider divider = new RecycleViewDivider(this, 1, R.drawable.div_single_list);
        divider.setDividerMargin(DIVIDER_MARGIN);
        // A divider is drawn after the last row as well.
        divider.setDrawLastDivider(true);

        recyclerView.addItemDecoration(divider);

        adapter.setOnSwitchButtonSelectListener(new MsgSettingAdapter.OnSwitchButtonSelectListener() {
            @Override
            public void onSwitchButtonClick(View view, int position, CompoundButton buttonView, boolean isChecked) {
                // 列表第一项是头部，需减一得到数据下标
                onSwitchToggled(position - 1, isChecked);
            }
        });

        // setCancelable(false) stops the back key from closing the dialog; it is dismissed in the
        // sync callbacks and on destroy.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setText(getString(R.string.loading_text));
    }


    @Override
    protected void releaseDialogs() {
        // After this the field is null, so later dismiss calls in pending callbacks receive null.
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving the activity's window.
        DialogUtil.dismissDialog(mLoadingDialog);
        super.onDestroy();
    }

    /**
     * 消息提醒切换开关的回调方法，提交后台
     */
    private void onSwitchToggled(int position, boolean isOpen) {
        // position is a data index after the header offset; for example, a tap on wrapper row 3
        // gives 2 and reads switchList.get(2). The listed switch is never modified; a copy with
        // the new status is sent, and the service saves that copy locally only once the server
        // accepts it. Both branches below pass the same value as newStatus.
        int newStatus = isOpen ? Constants.WatchSwitch.OPEN : Constants.WatchSwitch.CLOSE;
        LogUtil.d("修改的序号是：" + position + "，修改后的值：" + newStatus + "datas.size:" + switchList.size());
        MsgNoticeSwitch noticeSwitch = null;

        if (switchList.size() >= position && isOpen) {
            noticeSwitch = copySwitchWithStatus(switchList.get(position), Constants.WatchSwitch.OPEN);
        } else if (switchList.size() >= position && !isOpen) {
            noticeSwitch = copySwitchWithStatus(switchList.get(position), Constants.WatchSwitch.CLOSE);
        } else {
            return;
        }

        // The copy is null when the listed entry itself is null, and then nothing is sent.
        if (noticeSwitch == null) {
            return;
        }

        // Counted before the request, so updates that later fail are counted too.
        MessageBehavior.countSetSwitch(this, noticeSwitch);
        MsgNoticeSettingServiceImpl.getInstance(this)
                .updateNoticeSwitchAsync(noticeSwitch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The raw HttpSubscriber delivers Object, which is cast back to the switch
                        // that updateNoticeSwitchAsync emits.
                        onSwitchUpdated((MsgNoticeSwitch) o);
                    }

                    public void onSwitchUpdated(MsgNoticeSwitch data) {
                        super.onNext(data);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        //网络请求不成功
                        loadLocalSettings();
                        // The reload above returns the rows to their saved state, because the
                        // failed change was never written locally.
                        ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Builds the request switch from the listed one. The switch id is copied, and watchId is
     * copied too, or currentWatchId is used when it is empty, as it is for defaults. The status is
     * the one given, and mobileId is always this screen's. Name, icon and id are not copied, and a
     * null input returns null.
     */
    private MsgNoticeSwitch copySwitchWithStatus(MsgNoticeSwitch msgNoticeSwitch, int switchStatus) {
        if (msgNoticeSwitch == null) {
            return null;
        }

        MsgNoticeSwitch newSwitch = new MsgNoticeSwitch();
        newSwitch.setSwitchId(msgNoticeSwitch.getSwitchId());
        newSwitch.setWatchId(TextUtils.isEmpty(msgNoticeSwitch.getWatchId()) ? currentWatchId : msgNoticeSwitch.getWatchId());
        newSwitch.setSwitchStatus(switchStatus);
        newSwitch.setMobileId(mobileId);
        return newSwitch;
    }

}
