/*
 * Splits a list of talent accounts, passed in as JSON intent extras together with a destination
 * watch account, into those whose mobile id equals the logged-in mobile id and the rest, then
 * shows both groups through the adapter. The split runs on an IO thread and the result is
 * delivered to the main thread. Tapping a row opens TalentAccountChangeWatchActivity with that
 * row's fields, the same destination watch account and which group the row was in. While alive,
 * the screen listens on EventBus: type 3 redraws the rows and type 4 closes it.
 */
package com.brirevan.account.activity.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.brirevan.account.R;
import com.brirevan.account.activity.talent.adapter.TalentAccountAdapterItemDecoration;
import com.brirevan.account.activity.talent.adapter.TalentAccountChangeWatchListAdapter;
import com.brirevan.account.activity.talent.utils.NoDoubleClickListener;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.event.TalentAccountEventBusData;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description : 该活动可更换手表绑定的天才号--全内置                         <p>
 * 根据天才号的管理员是否是自己来分类两个列表
 */
public class TalentAccountChangeWatchListActivity extends BaseActivity {
    private static final String TAG = TalentAccountChangeWatchListActivity.class.getSimpleName();

    /**
     * Starts empty so that when there is no intent, initData still receives a list and the adapter
     * gets two empty groups.
     */
    private List<TalentAccountBean> talentAccountBeanList = new ArrayList<>();
    /**
     * Accounts whose mobile id matches the logged-in one. Filled once by initData on an IO thread
     * and read on the main thread only after that work completes; the list is never cleared, so
     * initData must run only once.
     */
    private List<TalentAccountBean> adminList = new ArrayList<>();
    /**
     * Every non-null account that did not match, including ones whose mobile id is null.
     */
    private List<TalentAccountBean> notAdminList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LoadingDialog mLoadingDialog;
    private TitleBarView titleBarView;
    private TalentAccountChangeWatchListAdapter adapter;
    private WatchAccount watchAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_change_watch_list);
        // Registered here and unregistered in onDestroy, so events reach this screen only during
        // its lifetime.
        EventBus.getDefault().register(this);
        // The order matters: initData needs the list parsed here and the adapter and loading
        // dialog built in initView.
        parseIntentExtras();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // These keys must match the ones the starting screen writes. The watch-account JSON is
            // later written back under the same key for the next screen.
            String watchAccountJson = intent.getStringExtra("action_key_intent_param_change_watch_dest_watch_account");
            String talentAccountBeanListJson = intent.getStringExtra("action_key_intent_param_change_watch_talent_list");
            LogUtil.d(TAG, MessageFormat.format("watchAccountJson = {0} ,talentAccountBeanListJson = {1} ",
                    watchAccountJson, talentAccountBeanListJson));
            watchAccount = JSONUtil.fromJSON(watchAccountJson, WatchAccount.class);
            talentAccountBeanList = (List<TalentAccountBean>) JSONUtil.toCollection(talentAccountBeanListJson, List.class, TalentAccountBean.class);
        }
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_change_watch);
        titleBarView.setLeftOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        adapter = new TalentAccountChangeWatchListAdapter(this, getLayoutInflater());
        // The adapter picks which callback to fire, so the admin flag sent onward comes from the
        // row's group, not from the bean itself.
        adapter.setListener(new TalentAccountChangeWatchListAdapter.OnClickListener() {
            @Override
            public void onAdminItemClick(View view, TalentAccountBean talentAccountBean) {
                LogUtil.d(TAG, "点击管理员item");
                startChangeWatchActivity(talentAccountBean, true);
            }

            @Override
            public void onNotAdminItemClick(View view, TalentAccountBean talentAccountBean) {
                LogUtil.d(TAG, "点击非管理员item");
                startChangeWatchActivity(talentAccountBean, false);
            }
        });

        mRecyclerView = (RecyclerView) findView(R.id.rv_change_watch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        int marginOut = getResources().getDimensionPixelSize(R.dimen.change_watch_margin_out);
        int marginItem = getResources().getDimensionPixelSize(R.dimen.change_watch_margin_item);
        // The outer margin and the margin between items are read as pixel sizes and passed to the
        // decoration.
        mRecyclerView.addItemDecoration(new TalentAccountAdapterItemDecoration(marginOut, marginItem));

        // Shown when initData starts, dismissed on both success and error, and also dismissed by
        // releaseDialogs.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
    }

    /**
     * 启动更换天才号的页面
     *
     * @param talentAccountBean 要换绑的天才号
     * @param isAdmin           是否是管理员
     */
    private void startChangeWatchActivity(TalentAccountBean talentAccountBean, boolean isAdmin) {
        Intent intent = new Intent(this, TalentAccountChangeWatchActivity.class);
        intent.putExtra("action_key_intent_param_genius_id", talentAccountBean.getId());
        intent.putExtra("action_key_intent_param_watch_id", talentAccountBean.getWatchId());
        intent.putExtra("action_key_intent_param_model", talentAccountBean.getModel());
        intent.putExtra("action_key_intent_param_genius_number", talentAccountBean.getBindNumber());
        intent.putExtra("action_key_intent_param_change_watch_dest_watch_account", JSONUtil.toJSON(watchAccount));
        //标明是否携带天才号索要更改的手表是否已绑定天才号
        intent.putExtra("action_key_intent_param_is_bound", false);
        intent.putExtra("action_key_intent_param_change_watch_is_admin", isAdmin);
        startActivity(intent);
    }

    private void initData() {

        DialogUtil.showDialog(mLoadingDialog);

        // The id of the logged-in account; each account's mobile id is compared against it to
        // decide the group.
        String mobileId = MobileServiceImpl.getInstance(this).loadLogined().getMobileId();

        // Null entries are skipped. For example, with logged-in id A and accounts with mobile ids
        // A and B plus a null entry, adminList gets A and notAdminList gets B. An exception inside
        // map, such as a null logged-in id, reaches the error callback, which leaves both groups
        // empty. The lifecycle binding ties the stream to the on_destroy event under this TAG.
        Observable.just(talentAccountBeanList)
                .map(new Func1<List<TalentAccountBean>, Void>() {
                    @Override
                    public Void call(List<TalentAccountBean> talentAccountBeen) {
                        for (TalentAccountBean talentAccountBean : talentAccountBeen) {
                            if (talentAccountBean == null) {
                                continue;
                            }
                            String mTalentMobileId = talentAccountBean.getMobileId();
                            LogUtil.d(TAG, "initData() mobileId = " + mobileId + " ,mTalentMobileId = " + mTalentMobileId);
                            if (mobileId.equals(mTalentMobileId)) {
                                adminList.add(talentAccountBean);
                            } else {
                                notAdminList.add(talentAccountBean);
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance().<Void>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.d(TAG, "talentAccountAdminBeanList = " + adminList);
                        LogUtil.d(TAG, "talentAccountNotAdminBeanList = " + notAdminList);
                        // Runs on the main thread, as the adapter requires.
                        adapter.setLists(adminList, notAdminList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.e(TAG, "初始化出现异常 " + Log.getStackTraceString(throwable));
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalentAccountEventBusData eventBusData) {
        switch (eventBusData.getType()) {
            case 3:
                LogUtil.d(TAG, "onEventMainThread() -->  TalentAccountEventBusData.TYPE_DOWNLOAD_TALENT_HEAD_IMAGE 重新刷新天才号列表");
                // Only redraws the existing rows; the groups are not rebuilt.
                adapter.notifyDataSetChanged();
                break;

            case 4:
                LogUtil.d(TAG, "onEventMainThread() -->  TalentAccountEventBusData.TYPE_FINISH_TALENT_ACCOUNT_CHANGE_WATCH_LIST_ACTIVITY finish掉");
                // The type 4 event lets another screen close this list.
                TalentAccountChangeWatchListActivity.this.finish();
                break;

            default:
                LogUtil.d(TAG, "onEventMainThread() -->  other type");
                break;
        }
    }

}
