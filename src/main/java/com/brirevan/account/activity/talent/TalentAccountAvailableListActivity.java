package com.brirevan.account.activity.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.talent.adapter.TalentAccountAdapter;
import com.brirevan.account.activity.talent.presenter.TalentAccountAvailableListPresenter;
import com.brirevan.account.activity.talent.view.ITalentAccountAvailableListView;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * 换表助手：列出本账号可用的天才号，点击进入 {@link TalentAccountDetailsActivity}
 */
public class TalentAccountAvailableListActivity extends BaseActivity
        implements ITalentAccountAvailableListView<List<TalentAccountBean>> {

    private TalentAccountAdapter adapter;

    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_available_list);
        emptyView = findViewById(R.id.tv_talent_account_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_talent_account_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TalentAccountAdapter(this, getLayoutInflater());
        adapter.setListener(new TalentAccountAdapter.OnClickListener() {
            @Override
            public void onItemClick(View v, TalentAccountBean bean) {
                Intent intent = new Intent(TalentAccountAvailableListActivity.this, TalentAccountDetailsActivity.class);
                intent.putExtra("action_key_intent_param_genius_id", bean.getId());
                intent.putExtra("action_key_intent_param_account_name", bean.getName());
                intent.putExtra("action_key_intent_param_genius_number", bean.getGeniusNumber());
                intent.putExtra("action_key_intent_param_mobile_id", bean.getMobileId());
                intent.putExtra("action_key_intent_param_watch_id", bean.getWatchId());
                intent.putExtra("action_key_intent_param_bind_number", bean.getBindNumber());
                intent.putExtra("action_key_intent_param_model", bean.getModel());
                intent.putExtra("action_key_intent_param_genius_islogin", bean.getIsLogin() == null ? 0 : bean.getIsLogin());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new TalentAccountAvailableListPresenter(this).loadTalentAccounts(this);
    }

    @Override
    public void onError(CodeWapper codeWapper) {
        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this, codeWapper), Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoadComplete(List<TalentAccountBean> data) {
        adapter.setDataList(data);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void releaseDialogs() {
    }
}
