/*
 * Shows a watch's message-notification switches in a list with a header and a footer, and sends
 * each switch change to the server. onCreate builds the list first, then finds the watch and
 * mobile ids from the intent or, failing that, from the current mobile watch. With the ids known,
 * stored settings are loaded and a server sync is started; each result replaces the adapter's
 * rows, and four built-in default switches are shown when there is nothing else to show. A toggle
 * is mapped from wrapper position to data index, packed into a fresh switch object and sent; if
 * sending fails, the stored settings are loaded again.
 */
package com.brirevan.watch.view.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.msgrecord.impl.MsgNoticeSettingServiceImpl;
import com.brirevan.common.Constants;
import com.brirevan.watch.third.behavior.message.MessageBehavior;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.message.adapter.HeaderAndFooterWrapper;
import com.brirevan.watch.view.message.adapter.MsgSettingAdapter;
import com.brirevan.watch.view.message.adapter.RecycleViewDivider;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息设置
 */

public class MsgSettingActivity extends BaseActivity {

    public static final String TAG = "MsgSettingActivity";
    /**
     * Passed to the divider decoration as its left offset, so divider lines do not start at the
     * row's left edge.
     */
    public static final int MARGIN_LEFT_DIVIDER = 57;
    private RecyclerView rvMsgSetting;
    private MsgSettingAdapter mMsgSettingAdapter;
    /**
     * Built in initView and dismissed when either sync callback runs, and again in releaseDialogs
     * and onDestroy.
     */
    private LoadingDialog mLoadingDialog;
    //数据集合
    private List<MsgNoticeSwitch> datas = new ArrayList<>();
    //当前手表下的消息设置
    private String currentWatchId;
    /**
     * Sent with every local load, server sync and switch update; it can stay null if the current
     * mobile watch has no mobile id.
     */
    private String mobileId;

    /**
     * Adds one header row above and one footer row below the adapter's rows, so wrapper positions
     * are one ahead of data indexes.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * initView must run before initData, because the async callbacks started in initData use the
     * adapter, the wrapper and the dialog.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // If either extra is missing or blank, both ids come from the current mobile watch, even
        // when the other extra is present.
        if (intent==null || StringUtils.isEmptyOrNullOrBlank(intent.getStringExtra("watchId")) || StringUtils.isEmptyOrNullOrBlank(intent.getStringExtra("mobileId"))){
            StateManager.getStateManager()
                    .getCurrentMobileWatchAsync(this)
                    .b(new BaseSubscriber<MobileWatch>() {
                        @Override
                        public void onNext(MobileWatch mobileWatch) {
                            if (mobileWatch !=null ){
                                mobileId = mobileWatch.getMobileId();
                                // A watch id set before this callback is kept; only an empty one
                                // is filled from the mobile watch.
                                if (TextUtils.isEmpty(currentWatchId)){
                                    currentWatchId = mobileWatch.getWatchId();

                                }
                                updateSwitchStatus();
                            }else {
                                LogUtil.d(TAG,"mobileWatch为空，结束当前Activity");
                                ToastUtil.toastNormal(R.string.do_not_have_watch_info,Toast.LENGTH_SHORT);
                                // Without a mobile watch there are no ids to load settings for, so
                                // the screen shows a toast and closes.
                                finish();
                            }
                        }
                    });
        }else {
            LogUtil.d(TAG,"通过Intent获取watchId及mobileId");
            currentWatchId = intent.getStringExtra("watchId");
            mobileId = intent.getStringExtra("mobileId");
            updateSwitchStatus();
        }
    }

    private void updateSwitchStatus() {
        if (!TextUtils.isEmpty(currentWatchId)){
            // Stored settings are requested first so rows can appear before the server answers;
            // both callbacks replace the same adapter data.
            synLocalNoticeSetting();
            MsgNoticeSettingServiceImpl.getInstance(this)
                    .syncMsgNoticeSetting(currentWatchId,mobileId)
                    .b(new HttpSubscriber<List<MsgNoticeSwitch>>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            LogUtil.d(TAG, "mLoadingDialog diss onHttpError");
                            List<MsgNoticeSwitch> localDatas = mMsgSettingAdapter.getDatas();
                            // A failed sync keeps whatever rows are already shown and only falls
                            // back to the defaults when the adapter is empty.
                            if (localDatas == null || localDatas.size() == 0) {
                                showDefaultData();
                            }
                        }

                        @Override public void onNext(List<MsgNoticeSwitch> list) {
                            super.onNext(list);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            LogUtil.d(TAG, "mLoadingDialog diss onHttpError");
                            LogUtil.d(TAG,"updateRecycle通过网络获取数据， list.size():" + list.size());
                            for (MsgNoticeSwitch mns : list) {
                                LogUtil.d(TAG, "download setting switch:"+mns.toString());
                            }
                            // The server list replaces the rows in full, including any shown from
                            // local storage or from the defaults.
                            mMsgSettingAdapter.updateDatas(list);
                            // Setting the wrapper again before notifying makes the RecyclerView
                            // rebuild all rows, header and footer included, from the new data.
                            rvMsgSetting.setAdapter(mHeaderAndFooterWrapper);
                            mMsgSettingAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Fallback rows used when no stored settings exist or a sync fails with nothing shown; all
     * four are created switched on (status 1).
     */
    private void showDefaultData() {
        List<MsgNoticeSwitch> list = new ArrayList<>();
        list.add(generateSwitch(getString(R.string.msg_setting_default_data_setting_change),
                1302, "msg_set.png",
                1));
        list.add(generateSwitch(getString(R.string.msg_setting_default_data_battery_notice),
                1304, "msg_battery.png",
                1));
        list.add(generateSwitch(getString(R.string.msg_setting_default_data_tariffe),
                1314, "msg_bill.png", 1));
        list.add(generateSwitch(getString(R.string.msg_setting_default_data_upgrade),
                1303, "msg_upgrade.png", 1));
         /*
         * 开关状态：0：关，1：开
         */

        mMsgSettingAdapter.updateDatas(list);
        rvMsgSetting.setAdapter(mHeaderAndFooterWrapper);
        mMsgSettingAdapter.notifyDataSetChanged();
    }

    private MsgNoticeSwitch generateSwitch(String switchName, int switchId, String icon,
            int switchStatus) {
        // Only icon, name, id and status are set; watch id stays empty here and is filled from
        // currentWatchId when the switch is sent.
        MsgNoticeSwitch item = new MsgNoticeSwitch();
        item.setIcon(icon);
        item.setSwitchName(switchName);
        item.setSwitchId(switchId);
        item.setSwitchStatus(switchStatus);
        return item;

    }

    private void synLocalNoticeSetting() {
        MsgNoticeSettingServiceImpl.getInstance(getApplicationContext())
                .getLocalMsgNoticeSetting(currentWatchId,mobileId)
                .b(new BaseSubscriber<List<MsgNoticeSwitch>>() {
                    @Override
                    public void onNext(List<MsgNoticeSwitch> list) {
                        // A null or empty stored list is treated the same way: the defaults are
                        // shown instead.
                        if (list == null || list.size() == 0) {

                            LogUtil.d(TAG,"mLoadingDialog show no local data");
                            showDefaultData();

                        } else {
                            LogUtil.d(TAG,"updateRecycle通过本地获取数据加载， list.size():" + list.size());
                            for (MsgNoticeSwitch mns : list) {
                                LogUtil.d(TAG, "数据库数据：" + mns.toString());
                            }
                            mMsgSettingAdapter.updateDatas(list);
                            rvMsgSetting.setAdapter(mHeaderAndFooterWrapper);
                            mMsgSettingAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    private void initView() {
        rvMsgSetting = (RecyclerView) findViewById(R.id.msg_setting_rv);
        mMsgSettingAdapter = new MsgSettingAdapter(this, datas);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mMsgSettingAdapter);
        View headerView = View.inflate(this, R.layout.header_list_msg_setting_tip, null);
        mHeaderAndFooterWrapper.addHeaderView(headerView);
        View footerView = View.inflate(this, R.layout.footer_list_msg_setting_empty, null);
        mHeaderAndFooterWrapper.addFootView(footerView);

        rvMsgSetting.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            // Returning true lets DefaultItemAnimator animate a changed row in its existing holder
            // instead of cross-fading a new copy, so a toggled switch does not flicker.
            @Override public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };

        rvMsgSetting.setItemAnimator(itemAnimator);
        rvMsgSetting.setAdapter(mHeaderAndFooterWrapper);
        RecycleViewDivider itemDecoration =
                new RecycleViewDivider(this, DividerItemDecoration.VERTICAL,
                        R.drawable.div_single_list);
        // The divider's left offset is the MARGIN_LEFT_DIVIDER constant.
        itemDecoration.setLeftOffset(MARGIN_LEFT_DIVIDER);
        itemDecoration.setSetHead(true);
        rvMsgSetting.addItemDecoration(itemDecoration);

        mMsgSettingAdapter.setOnSwitchButtonSelectListener(
                new MsgSettingAdapter.OnSwitchButtonSelectListener() {
                    // The position counts the header row, so wrapper position 1 is data index 0
                    // once the one is subtracted.
                    @Override
                    public void onSwitchButtonClick(View v, int position,
                            CompoundButton buttonView, boolean isChecked) {
                        // 更新请求（减去头部视图所占的位置）
                        updateNoticeSwitch(position -1, isChecked);
                    }
                });

        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        // Cannot be cancelled with Back; it goes away only through the dismiss calls.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setText(getString(R.string.loading_text));

    }

    @Override protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        // Cleared after dismissing so the activity no longer holds the dialog.
        mLoadingDialog = null;
    }

    @Override protected void onDestroy() {
        DialogUtil.dismissDialog(mLoadingDialog);
        super.onDestroy();
    }

    /**
     * 更新消息设置
     *
     * @param switchPosition
     */
    private void updateNoticeSwitch(int switchPosition, boolean isChecked) {
        // The switch state is turned into the OPEN or CLOSE status value before it is sent.
        int switchStatus = isChecked ? Constants.WatchSwitch.OPEN : Constants.WatchSwitch.CLOSE;
        LogUtil.d("修改的序号是：" + switchPosition + "，修改后的值：" + switchStatus + "datas.size:"+datas.size());
        MsgNoticeSwitch paramMns = null;
        // An index past the end of datas leaves paramMns null, so no statistics call and no
        // request are made.
        if (datas.size() > switchPosition) {
            paramMns = datas.get(switchPosition);
            paramMns = getUpdateNoticeSwitchParam(paramMns, switchStatus);
        }

        if (paramMns != null){

           /*
            统计打开/关闭消息设置信息
             */
            MessageBehavior.countNoticeSwitch(this,paramMns);

            MsgNoticeSettingServiceImpl.getInstance(this)
                    .updateNoticeSwitchAsync(paramMns)
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<MsgNoticeSwitch>() {
                        // A successful update adds nothing beyond the base subscriber; the list is
                        // not reloaded.
                        @Override public void onNext(MsgNoticeSwitch msgNoticeSwitch) {
                            super.onNext(msgNoticeSwitch);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);

                            /*
                            操作失败返回获取本地数据
                             */
                            synLocalNoticeSetting();

                            // The warning toast follows the reload, so the user is told the change
                            // did not reach the server.
                            ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        }
                    });

        }

    }

    /**
     * 打包需要传递的参数
     */
    private MsgNoticeSwitch getUpdateNoticeSwitchParam(MsgNoticeSwitch oldMns,
            int switchStatus) {
        // A null input gives null, which updateNoticeSwitch reads as "send nothing".
        MsgNoticeSwitch paramMns =  null;
        if (oldMns == null){
            return  paramMns;
        }
        // A fresh object is built rather than changing the list item, and it carries only switch
        // id, watch id, status and mobile id, with no name or icon.
        paramMns = new MsgNoticeSwitch();
        paramMns.setSwitchId(oldMns.getSwitchId());
        // A row with no watch id of its own, such as a default row, is sent with the screen's
        // currentWatchId.
        paramMns.setWatchId(TextUtils.isEmpty(oldMns.getWatchId()) ? currentWatchId : oldMns.getWatchId());
        paramMns.setSwitchStatus(switchStatus);
        paramMns.setMobileId(mobileId);
        return paramMns;
    }
}
