/*
 * Shows the data-usage detail list for the watch currently selected in the account. onCreate binds
 * the RecyclerView and the empty placeholder, attaches a FlowDetailAdapter, and then asks
 * FlowHelpControlPresenter to load details. The presenter answers through showFlowDetailList,
 * which switches between the list and the placeholder. The other IFlowHelpControlView callbacks
 * have empty bodies here, and onDestroy hands cleanup to the presenter.
 */
package com.brirevan.flowhelp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.ListUtil;
import com.brirevan.flowbill.R;
import com.brirevan.flowhelp.adapter.FlowDetailAdapter;
import com.brirevan.flowhelp.bean.DetailBean;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.flowhelp.presenter.FlowHelpControlPresenter;
import com.brirevan.flowhelp.presenter.IFlowHelpControlView;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * 说明：流量监控使用详情页
 */
public class FlowHelpDetailActivity extends BaseActivity implements IFlowHelpControlView{

    private static final String TAG = "FlowHelpDetailActivity";

    private RecyclerView recyclerView;
    private FlowDetailAdapter detailAdapter;
    private RelativeLayout emptyLayout;

    private FlowHelpControlPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_help_detail);
        bindView();
        // bindView must run first, because initView attaches the adapter to recyclerView and the
        // later list update uses both views.
        initView();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void bindView(){
        recyclerView = (RecyclerView) findViewById(R.id.cv_detail);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_show_no_detail);
    }

    private void initView(){
        // The adapter is attached before the load starts, so a result delivered during
        // loadFlowDetail already finds it in place.
        initRecyclerView();
        String watchId = AccountInfoApi.getCurrentWatchId(this);
        presenter = new FlowHelpControlPresenter(this);
        presenter.loadFlowDetail(watchId);
    }

    private void initRecyclerView(){
        detailAdapter = new FlowDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(detailAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate never reached initView.
        if(presenter != null){
            presenter.onDestroy();
        }
    }

    @Override
    public void pullRefreshComplete(boolean isSuccess) {
    }

    @Override
    public void showControlView(GetFlowControlBean getFlowControlBean, boolean isCheckFromWatch) {

    }

    @Override
    public void saveSuccess(PostFlowControlBean postFlowControlBean) {

    }

    @Override
    public void showFlowThresholdList(List<ThresholdConstantBean> thresholdConstantBeanList) {
    }

    @Override
    public void showFlowDetailList(List<DetailBean> list) {
        LogUtil.d(TAG,"list:"+list);
        updateDetailList(list);
    }

    @Override
    public void refreshThresholdView(int value) {

    }

    private void updateDetailList(List<DetailBean> list){
        // An empty or missing list hides the RecyclerView and shows the placeholder; in that case
        // the adapter keeps whatever data it held before.
        if(ListUtil.isEmpty(list)){
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // A full notifyDataSetChanged redraws every row once the adapter's list has been
            // replaced.
            detailAdapter.setDataList(list);
            detailAdapter.notifyDataSetChanged();
        }
    }
}
