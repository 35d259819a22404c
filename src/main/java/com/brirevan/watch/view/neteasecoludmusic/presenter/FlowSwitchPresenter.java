/*
 * Presenter that shows and changes one per-watch function switch, the one with id 56, on a
 * flow-control view. initFlowSwitch first shows the locally stored switch state, then fetches the
 * remote switch list and refreshes the view from the matching entry. changeSwitchStatus sends the
 * view's requested status to the server and shows either the server's returned status or, on
 * error, the opposite of what was requested. Both requests are tied to lifecycle keys so onDestroy
 * can cancel them.
 */
package com.brirevan.watch.view.neteasecoludmusic.presenter;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.thirdappforbid.impl.ThirdAppForbidImpl;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FlowSwitchPresenter extends BasePresenter<IFlowControlView> {
    private static final String TAG = "FlowSwitchPresenter";

    /**
     * Status 0 means open and 1 closed; every open check in this class compares against
     * SWITCH_STATUS_OPEN.
     */
    public static final int SWITCH_STATUS_OPEN = 0;
    public static final int SWITCH_STATUS_CLOSE = 1;

    /**
     * Type passed to the remote list query; entries inside the returned list are then filtered by
     * mFlowType.
     */
    public static final int FLOW_CONTROL_TYPE=4;
    private final int mFlowType=56;
    /**
     * Separate subscription key for updates, so a new change can cancel only the previous change
     * and not the initial fetch.
     */
    private static final String KEY_CHANGE_SWITCH_TYPE = "key_change_switch_type";

    /**
     * Last known switch record: set from the local database, then replaced by a matching remote
     * entry if one arrives.
     */
    private DbFunctionSwitch currentWifiConnectSwitch;


    public FlowSwitchPresenter(IFlowControlView baseIView, Context context) {
        super(baseIView);
    }


    /**
     * 初始化流量开关
     */
    public void initFlowSwitch() {
        if (mIView == null) {
            return;
        }
        String watchId = mIView.getWatchId();

        // The local lookup runs first so the view shows a state immediately; no local record is
        // shown as closed.
        currentWifiConnectSwitch = ThirdAppForbidImpl.getInstance(mApplicationContext)
                .queryBySwitchId(mFlowType, watchId);
        if (currentWifiConnectSwitch == null) {
            mIView.openFlowControl(false);
        } else {
            mIView.openFlowControl(currentWifiConnectSwitch.getSwitchStatus() == SWITCH_STATUS_OPEN);
        }


        ThirdAppForbidImpl.getInstance(mApplicationContext).getFunctionSwitchAsync(mIView.getWatchId(),FLOW_CONTROL_TYPE)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DbFunctionSwitch>>() {
                    @Override
                    public void onNext(List<DbFunctionSwitch> data) {
                        if (mIView == null) {
                            return;
                        }
                        LogUtil.d(TAG, "功能开关列表:" + data);
                        if (data != null) {
                            // Every entry with a matching id is assigned in order, so the last
                            // match wins; if none match, the local record stays in place.
                            for (DbFunctionSwitch datum : data) {
                                if (datum != null) {
                                    Integer switchId = datum.getSwitchId();
                                    if (switchId != null && switchId == mFlowType) {
                                        currentWifiConnectSwitch = datum;
                                    }
                                }
                            }
                            // A null list leaves the view untouched, while a list without a match
                            // re-shows the local state.
                            mIView.openFlowControl(currentWifiConnectSwitch != null
                                    && currentWifiConnectSwitch.getSwitchStatus() == SWITCH_STATUS_OPEN);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.e(exception);
                    }


                });
    }

    /**
     * 更改开关状态
     */
    public void changeSwitchStatus() {
        if (mIView == null) {
            return;
        }
        // Cancelling the previous update first means only the latest request can update the view.
        RxLifeManager.getInstance().cancelSubscribe(KEY_CHANGE_SWITCH_TYPE, "on_destroy");
        final int switchStatus = mIView.getSwitchStatus();
        String watchId = mIView.getWatchId();



        FunctionSwitchBean switchBean = new FunctionSwitchBean();

        switchBean.setSwitchId(mFlowType);
        switchBean.setWatchId(watchId);
        switchBean.setSwitchStatus(switchStatus);
        // Captured as final so the error callback can roll the view back to the state before the
        // request.
        final boolean isOpen = switchStatus == SWITCH_STATUS_OPEN;


        ThirdAppForbidImpl.getInstance(mApplicationContext).updateFunctionSwitchAsync(switchBean)
                .compose(RxLifeManager.getInstance().bindLifeEvent(KEY_CHANGE_SWITCH_TYPE, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<FunctionSwitchBean>() {
                    @Override
                    public void onNext(FunctionSwitchBean data) {
                        if (mIView == null) {
                            return;
                        }
                        if (data != null) {
                            // The view follows the status the server returned, not the one
                            // requested: request 0 but receive 1, and the view shows closed.
                            boolean isSuccess = data.getSwitchStatus() == SWITCH_STATUS_OPEN;
                            LogUtil.d(TAG, "success:" + isSuccess );
                            mIView.openFlowControl(isSuccess);
                        }


                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.e(exception);
                        // codeWapper.code is read without a null check, and the toast is shown
                        // even after the view is gone.
                        ToastUtil.toastNormal(mApplicationContext.getString(R.string.modify_failed_error_code) +
                                "(" + codeWapper.code + ")", 0);
                        if (mIView == null) {
                            return;
                        }
                        LogUtil.d(TAG, "last check type:" + !isOpen);
                        // Rollback example: a request to open (status 0) sets isOpen true, so a
                        // failure shows the switch closed again.
                        mIView.openFlowControl(!isOpen);
                    }
                });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both lifecycle keys are cancelled so no callback reaches a destroyed view.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(KEY_CHANGE_SWITCH_TYPE, "on_destroy");
    }
}
