/*
 * Shows a list of data-flow limit values for the current watch and saves the one the user taps.
 * The activity is the view for DataFlowLimitPresenter. init creates the presenter and asks it for
 * data. The presenter answers through showDataListView with the values and
 * refreshDataFlowLimitCount with the checked one. A tap passes the row index to saveDataFlowLimit,
 * and saveSuccess then closes the screen. The shared OnlineStaController shows the watch's online
 * state in onlineStatusView from setup until onDestroy.
 */
package com.brirevan.watchsetting.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watchsetting.adapter.DataFlowLimitAdapter;
import com.brirevan.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.watchsetting.presenter.IDataFlowLimitView;

import java.util.List;

/**
 * Description :  流量设定
 *
 */
public class DataFlowLimitActivity extends BaseActivity implements IDataFlowLimitView{

    /**
     * Public constant that this class never reads; callers can pass it when starting this screen
     * for a result.
     */
    public static final int REQUEST_CODE = 10001;

    private DataFlowLimitPresenter presenter;

    private NetStaView onlineStatusView;

    private OnlineStaController onlineStaController;
    private DataFlowLimitAdapter adapter;
    private RecyclerView flowListView;
    private WatchAccount watchAccount;
    private String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_flow_limit);
        onlineStatusView = (NetStaView) findView(R.id.osv_watch_app_state);
        flowListView = (RecyclerView) findView(R.id.rv_flow_list);
        // Runs after both views are found, because setupOnlineStatus registers onlineStatusView
        // with the controller.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the online status each time the screen comes back to the foreground.
        onlineStaController.showOnlineStatus();
    }

    /**
     * 初始化
     */
    private void init() {
        //初始化当前所选手表
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        // finish() does not return, so init returns right after it when there is no account.
        if (watchAccount == null) {
            finish();
            return;
        }
        watchId = watchAccount.getWatchId();
        presenter = new DataFlowLimitPresenter(this);
        presenter.initData();
        setupOnlineStatus();
    }

    private void setupOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // init may have returned early without setting presenter or onlineStaController.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (onlineStaController != null) {
            onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void showDataFlowSettingEntrance(boolean isShow) {

    }

    @Override
    public void showDataListView(List<Integer> flowLimitList) {
        // Creates a new adapter and layout manager on every call, so a later call replaces the
        // whole list rather than adding to it.
        adapter = new DataFlowLimitAdapter(flowLimitList, this);
        flowListView.setLayoutManager(new LinearLayoutManager(this));
        flowListView.setAdapter(adapter);
        adapter.setOnClickItemListener(new DataFlowLimitAdapter.OnClickItemListener() {
            @Override
            public void clickItem(int i) {
                // Redraws the rows before the save request so the tap shows at once; i is the
                // adapter position and goes to the presenter unchanged.
                adapter.notifyDataSetChanged();
                presenter.saveDataFlowLimit(i);
            }
        });
    }

    @Override
    public String getWatchId() {
        // Returns the id stored by init; the presenter reads it through IDataFlowLimitView.
        return watchId;
    }

    @Override
    public void refreshDataFlowLimitCount(int flowLimit) {
        // adapter exists only after showDataListView, so the presenter must deliver the list
        // before the checked value.
        adapter.setCheckedLimit(flowLimit);
    }

    @Override
    public void saveSuccess() {
        finish();
    }
}
