/*
 * Shows a watch's power consumption ranking as one list of a header, ranking rows and a footer.
 * onCreate builds the views and then fetches the current watch account; the presenter is created
 * and asked for details only once that account arrives. The presenter answers through
 * onLoadComplete or onError. Both paths store the outcome in uploadTime and rankingsList, where
 * uploadTime doubles as a state marker, and then rebuild the adapter's list. updateUi redraws from
 * that same state when the activity resumes and when the online status changes.
 */
package com.brirevan.powerrankings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.adapter.PowerConsumptionRankingsAdapter;
import com.brirevan.powerrankings.adapter.bean.PowerConsumptionRankingsFooterBean;
import com.brirevan.powerrankings.adapter.bean.PowerConsumptionRankingsHeadBean;
import com.brirevan.powerrankings.adapter.bean.RecyclerViewItemData;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsDetailsItemBean;
import com.brirevan.powerrankings.presenter.PowerConsumptionRankingsPresenter;
import com.brirevan.powerrankings.view.IPowerConsumptionRankingsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 耗电排行
 */
public class PowerConsumptionRankingsActivity extends BaseActivity implements IPowerConsumptionRankingsView {

    private static final String TAG = PowerConsumptionRankingsActivity.class.getSimpleName();
    
    private OnlineStaController mOnlineStaController;

    private OnlineStaView mOnlineStaView;

    private RecyclerView mRecyclerView;

    private PowerConsumptionRankingsAdapter mAdapter;

    private PowerConsumptionRankingsPresenter mRankingsPresenter;

    private RelativeLayout blankLayout;

    /**
     * Holds either the loadingTime or failedTime marker, or the upload timestamp passed to
     * setRankingData; it starts at 0, the same value as failedTime.
     */
    private long uploadTime;

    /**
     * Battery level shown in the header, taken from the watch account or set to 40 when the
     * account has none.
     */
    private int battery;

    private String watchId;

    /**
     * Null until a load succeeds, and reset to null on error; updateUi uses it to choose between
     * the success and the non-success layouts.
     */
    private List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>> rankingsList;

    /**
     * Reused for each rebuild; buildHeadItem swaps in a new bean each time instead of creating a
     * new item.
     */
    private RecyclerViewItemData<PowerConsumptionRankingsHeadBean> headItem = new RecyclerViewItemData<>();

    private RecyclerViewItemData<PowerConsumptionRankingsFooterBean> footerItem = new RecyclerViewItemData<>();

    // uploadTime markers for the loading and load-failed states
    private final Long loadingTime = -1L;
    private final Long failedTime = 0L;

    /**
     * Starts as an empty status and is replaced by each online status change, so the header always
     * shows the latest status received.
     */
    WatchStatus watchStatus;

    @Override
    public void onLoadComplete(Object t, int i, long l) {
        // Unchecked cast: the presenter is expected to hand back the ranking rows as the first
        // argument, the battery as the second and the upload time as the third.
        setRankingData((List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>) t, i, l);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_consumption_rankings);
        watchStatus = new WatchStatus();
        initViews();
        // Runs after initViews because handleWatchAccount needs mAdapter and blankLayout to draw
        // the loading layout.
        loadWatchAccount();
    }

    public void loadWatchAccount() {
        Observable<WatchAccount> watchAccountObservable = AccountInfoApi.getCurrentWatchAsync(this);

        // Without an observable nothing further happens, so no presenter is created and the screen
        // keeps whatever layout updateUi last drew.
        if (watchAccountObservable == null) {
            LogUtil.e(TAG, "getWatchAccountInfo() observable == null");
            return;
        }

        watchAccountObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object t) {
                        handleWatchAccount((WatchAccount) t);
                    }

                    public void handleWatchAccount(WatchAccount watchAccount) {
                        if (watchAccount == null) {
                            LogUtil.w(TAG, "getWatchAccountInfo() watchAccount == null");
                            return;
                        }

                        if (watchAccount.getBattery() != null) {
                            battery = watchAccount.getBattery();
                            LogUtil.d(TAG, "getWatchAccountInfo() 获取到的电量值为：" + battery);
                        } else {
                            // Falls back to 40 so the header still has a battery value when the
                            // account reports none.
                            battery = 40;
                            LogUtil.w("batteryNumber 没有获取到，现在将电池电量设置为默认电量");
                        }

                        watchId = watchAccount.getWatchId();

                        // Switches to the loading layout and sets uploadTime to loadingTime before
                        // the request, so a resume during the request redraws the loading layout.
                        showLoadingUi();

                        // A new presenter is created each time an account arrives, and it is given
                        // this activity as its view for the callbacks.
                        mRankingsPresenter = new PowerConsumptionRankingsPresenter(PowerConsumptionRankingsActivity.this);
                        mRankingsPresenter.loadDetailsFromNet(PowerConsumptionRankingsActivity.this, watchId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "getWatchAccountInfo() onError()" + Log.getStackTraceString(e));
                    }
                });
    }

    private void initViews() {
        mOnlineStaView  = (OnlineStaView) findViewById(R.id.nsv_power_consumption_rankings);
        mOnlineStaView.setWatchTrafficLimitDialogText(getString(R.string.watch_traffic_limit_power_rank_dialog_content));
        mOnlineStaController = OnlineStaController.getInstance(this);
        mOnlineStaController.addOnlineStatusDisplayer(mOnlineStaView);
        // Both registrations are undone in onDestroy.
        mOnlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_power_consumption_rankings);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PowerConsumptionRankingsAdapter(this, getLayoutInflater());
        mRecyclerView.setAdapter(mAdapter);

        blankLayout = (RelativeLayout) findViewById(R.id.rl_power_consumption_rankings_blank);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        if (mOnlineStaController != null) {
            mOnlineStaController.showOnlineStatus();
            LogUtil.d(TAG, "onResume() -->  mOnlineStaController.showOnlineStatus();");
        }

        // Redraws from the stored state. On the first resume the account request is usually still
        // pending, so uploadTime is 0, equal to failedTime, and the failed layout is shown until
        // handleWatchAccount switches to loading.
        updateUi();
    }

    /**
     * Non-success states are told apart by uploadTime alone. Any other value with a null list
     * draws nothing new.
     */
    private void updateUi() {
        if (rankingsList == null) {
            if (uploadTime == loadingTime) {
                showLoadingUi();
            } else if (uploadTime == failedTime) {
                showFailedUi();
            }
        } else {
            showSuccessUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mOnlineStaController) {
            mOnlineStaController.removeOnlineStatusDisplayer(mOnlineStaView);
            mOnlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
            LogUtil.d(TAG, "onDestroy() -->  mOnlineStaController.removeOnlineStatusDisplayer() and removeOnlineStatusChangeListener();");
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * The battery argument is only logged; the header keeps the value taken from the watch
     * account.
     */
    public void setRankingData(List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>> rankingData, int battery, long uploadTime) {
        LogUtil.d(TAG, "onLoadComplete ， battery = " + battery + " uploadTime = " + uploadTime + " 列表数据为: " + rankingData);
        this.uploadTime = uploadTime;
        rankingsList = rankingData;
        showSuccessUi();
    }

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // Stores the status before redrawing, since buildHeadItem reads this field into the
            // header bean.
            PowerConsumptionRankingsActivity.this.watchStatus = watchStatus;
            updateUi();
            if (PowerConsumptionRankingsActivity.this.watchStatus.isWatchLowPowerNotNet()) {
                LogUtil.d(TAG, "onlineStatusChanged() 低电");
            } else if (!PowerConsumptionRankingsActivity.this.watchStatus.isWatchOnLine()) {
                LogUtil.d(TAG, "onlineStatusChanged() 离线");
            } else {
                LogUtil.d(TAG, "onlineStatusChanged() 正常");
            }
        }
    };

    /**
     * Chooses the header summary from the uploadTime argument: -1 gives the loading text, 0 the
     * no-data text, and anything else formats the field this.uploadTime into the update tips
     * string.
     */
    private RecyclerViewItemData<PowerConsumptionRankingsHeadBean> buildHeadItem(RecyclerViewItemData<PowerConsumptionRankingsHeadBean> headItem, boolean loading,
            long uploadTime) {
        PowerConsumptionRankingsHeadBean headBean = new PowerConsumptionRankingsHeadBean();
        headBean.setBattery(battery);
        headBean.setLoading(loading);
        headBean.setWatchStatus(watchStatus);
        String updateTime;
        if (uploadTime == loadingTime) {
            updateTime = getResources().getString(R.string.tv_power_consumption_rankings_loading_summary);
        } else if (uploadTime == failedTime) {
            updateTime = getResources().getString(R.string.tv_power_consumption_rankings_update_blank_tips);
        } else {
            updateTime = String.format(getResources().getString(R.string.tv_power_consumption_rankings_update_tips), TimeFormatUtil.formatTime_1(this.uploadTime, this));
        }
        headBean.setUploadTime(updateTime);
        // Creates an item if the caller passes null; otherwise the given item is updated in place
        // and returned.
        if (null == headItem) {
            headItem = new RecyclerViewItemData<>();
        }
        headItem.setT(headBean);
        headItem.setDataType(1);
        return headItem;
    }

    @Override
    public void onError(CodeWapper codeWapper) {
        // Clears the list so a later updateUi also redraws the failed layout rather than a stale
        // ranking.
        uploadTime = failedTime;
        rankingsList = null;
        showFailedUi();
    }

    private void showLoadingUi() {
        LogUtil.d(TAG, "updateInitUI ()");
        // Sets the marker before building the header so the state and the header text stay
        // consistent.
        uploadTime = loadingTime;
        headItem = buildHeadItem(headItem, true, loadingTime);

        List<RecyclerViewItemData> list = new ArrayList<>();
        list.add(headItem);
        mAdapter.setDataList(list);
        // The loading layout shows only the header; the blank layout is hidden until a failure.
        blankLayout.setVisibility(View.GONE);
    }

    private void showFailedUi() {
        LogUtil.d(TAG, "updateFailedUI ()");
        headItem = buildHeadItem(headItem, false, uploadTime);

        List<RecyclerViewItemData> list = new ArrayList<>();
        list.add(headItem);
        mAdapter.setDataList(list);
        // The failure layout shows only the header, with the no-data summary, above the visible
        // blank layout.
        blankLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Orders rows by ratio, largest first, with null ratios last; for example, ratios 0.3, null
     * and 0.7 sort to 0.7, 0.3, null.
     */
    private Comparator<RecyclerViewItemData> comparator = new Comparator<RecyclerViewItemData>() {
        @Override
        public int compare(RecyclerViewItemData o1, RecyclerViewItemData o2) {
            return compareRatio(o1, o2);
        }
        public int compareRatio(RecyclerViewItemData data1, RecyclerViewItemData data2){
            PowerConsumptionRankingsDetailsItemBean itemBean1=(PowerConsumptionRankingsDetailsItemBean)data1.getT();
            PowerConsumptionRankingsDetailsItemBean itemBean2=(PowerConsumptionRankingsDetailsItemBean)data2.getT();
            Float ratio1 = itemBean1.getRatio();
            Float ratio2 = itemBean2.getRatio();
            // Compares unboxed values so that equal ratios in separate Float objects return 0.
            if (ratio1 != null && ratio2 != null) {
                if (ratio1 > ratio2) {
                    return -1;
                } else if (ratio1 < ratio2) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // A null ratio is placed after any non-null ratio; two nulls are equal.
                return ratio1 == null ? (ratio2 == null ? 0 : 1) : -1;
            }
        }
    };

    /**
     * Builds the adapter list as header, then the sorted rows, then the footer, and hides the
     * blank layout.
     */
    private void showSuccessUi() {
        LogUtil.d(TAG, "updateSuccessUI ()");

        List<RecyclerViewItemData> list = new ArrayList<>();

        headItem = buildHeadItem(headItem, false, uploadTime);
        list.add(headItem);

        // Sorts rankingsList itself rather than a copy, so the stored list stays in ranking order
        // across redraws.
        Collections.sort(rankingsList, comparator);
        list.addAll(rankingsList);

        footerItem = buildFooterItem(footerItem);
        list.add(footerItem);

        mAdapter.setDataList(list);
        blankLayout.setVisibility(View.GONE);
    }

    /**
     * Gives the footer data type 3 (the header uses 1) and refills its note text from resources on
     * each rebuild.
     */
    private RecyclerViewItemData<PowerConsumptionRankingsFooterBean> buildFooterItem(RecyclerViewItemData<PowerConsumptionRankingsFooterBean> footerItem) {
        if (null == footerItem) {
            footerItem = new RecyclerViewItemData<>();
        }
        PowerConsumptionRankingsFooterBean footerBean = new PowerConsumptionRankingsFooterBean();
        footerBean.setNoteTips(getString(R.string.power_consumption_rankings_details_note_tips));
        footerItem.setT(footerBean);
        footerItem.setDataType(3);
        return footerItem;
    }

}
