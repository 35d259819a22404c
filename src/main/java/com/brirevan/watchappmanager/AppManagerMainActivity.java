package com.brirevan.watchappmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.adapter.AppManagerListAdapter;
import com.brirevan.watchappmanager.presenter.AppManagerPresenter;
import com.brirevan.watchappmanager.presenter.IAppManagerView;
import com.brirevan.watchappmanager.util.AppManagerUtils;

import java.util.List;

/**
 * 应用管理首页：当前手表的系统应用和其他应用列表，点击进入应用的设置页
 */
public class AppManagerMainActivity extends BaseActivity implements View.OnClickListener,
        IAppManagerView {

    private static final String TAG = "AppManagerMainActivity";

    private TitleBarView titleBarView;

    private AppManagerListAdapter adapter;

    private AppManagerPresenter presenter;

    private String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_main);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_app_manager_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_app_manager_list);
        titleBarView.setLeftOnClickListener(this);

        adapter = new AppManagerListAdapter(this);
        adapter.setListener(new AppManagerListAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, SwitchBean switchBean) {
                Intent intent = new Intent(AppManagerMainActivity.this, AppManagerSettingActivity.class);
                intent.putExtra("put_data", switchBean);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        watchId = AccountInfoApi.getCurrentWatchId(this);
        presenter = new AppManagerPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到首页都重新拉取，设置页的修改会反映在状态上
        presenter.fetchSwitchBeans(AppManagerUtils.createSwitchParam(watchId));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    @Override
    public void showAppManagerList(List<SwitchBean> appBeanList, List<SwitchBean> watchAppBeanList) {
        adapter.setSystemList(appBeanList);
        adapter.setOtherList(watchAppBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLocalStatusBean(SwitchBean bean) {
        LogUtil.d(TAG, "local bean:" + bean);
    }

    @Override
    public void commitUpdateSuccess(UpdateSwitchParam updateSwitchParam) {
        LogUtil.d(TAG, "update success:" + updateSwitchParam);
    }

    @Override
    public void commitUpdateFail(UpdateSwitchParam param, HttpBusinessException e, CodeWapper codeWapper) {
        LogUtil.w(TAG, "update fail:" + codeWapper);
    }

    @Override
    protected void releaseDialogs() {
        // 本页不弹对话框
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
