/*
 * Shows the recommended schools for the current watch and saves the user's choice. initData reads
 * the watch ID and loads the list through the location service into the adapter. A tap on an item
 * records its position in selectPosition and enables the save button. On save, position 0 calls
 * shieldSchool, and any higher position uploads a school guard set built from
 * recommendSchools[position - 1]. Either request, on success, deletes the recommendation card of
 * type 1, shows a toast and finishes; on failure it shows an error toast and re-enables saving.
 */
package com.brirevan.location.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.bean.RecommendSchool;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.adapter.ChooseRecSchoolAdapter;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 此Activity用于展示推荐学校列表并保存所选学校
 */
public class ChooseRecSchoolActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ChooseRecSchoolActivity";
    private RecyclerView recyclerView;
    private ChooseRecSchoolAdapter adapter;
    private List<RecommendSchool> recommendSchools;
    private String currentWatchId;
    private TextView saveButton;
    private LoadingDialog mLoadingDialog;
    /**
     * Adapter position of the tapped item; -1 means nothing chosen yet, which keeps the save
     * button disabled and makes saveData return early.
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        // initView must run first because initData and the listeners it installs rely on
        // saveButton and recyclerView being found.
        initView();
        initData();
    }

    private void initView() {
        saveButton = (TextView) findViewById(R.id.btn_save_school);
        recyclerView = (RecyclerView) findViewById(R.id.rv_choose_school);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Saving stays off until an item is tapped and onItemClick calls updateSaveButtonState.
        saveButton.setEnabled(false);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseRecSchoolAdapter(this);
        ChooseRecSchoolAdapter.OnItemClickListener listener = new ChooseRecSchoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectPosition = position;
                updateSaveButtonState();
            }
        };
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        //获取当前手表ID
        currentWatchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        loadRecommendSchools();
    }

    /** 获取推荐学校数据*/
    private void loadRecommendSchools() {
        // Without a watch ID no request is sent, the adapter keeps no data, and recommendSchools
        // stays null.
        if (TextUtils.isEmpty(currentWatchId)) {
            LogUtil.e(TAG, "currentWatchId is illegal,get data fail");
            return;
        }
        LocationServiceImpl.getLocationService(this)
                .syncRecommendSchool(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<RecommendSchool>>() {
                    @Override
                    public void onHttpError(HttpBusinessException businessException, CodeWapper codeWapper) {
                        // A failed load is only logged; the list stays empty and the user gets no
                        // message.
                        LogUtil.e(TAG, "onHttpError: syncRecommendSchool:", businessException);
                    }

                    @Override
                    public void onNext(List<RecommendSchool> recSchoolList) {
                        LogUtil.i(TAG, "onNext: syncRecommendSchool:" + recSchoolList);
                        // Kept so saveData can map an adapter position back to a school after the
                        // list is shown.
                        recommendSchools = recSchoolList;
                        adapter.setDataList(recSchoolList);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the most recent loading dialog, the one stored by showLoadingDialog.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 关闭当前页面
        if (viewId == R.id.iv_titleBarView_left) {
            finish();
            // 保存数据
        } else if (viewId == R.id.btn_save_school) {
            saveData();
        } else {
            LogUtil.w("no catching click type: " + viewId);
        }
    }

    private void saveData() {
        if (TextUtils.isEmpty(currentWatchId)) {
            LogUtil.e(TAG, "currentWatchId is illegal,save datas fail");
            return;
        }
        // Guards against saving before any item has been tapped.
        if (selectPosition < 0) {
            LogUtil.e(TAG, "selectPosition is illegal");
            return;
        }
        // Disabled before the request starts so that repeated taps cannot send a second save; the
        // error callbacks turn it back on.
        saveButton.setEnabled(false);
        // Adapter position 0 is treated as declining the recommendation rather than as a school.
        if (selectPosition == 0) {
            submitShieldSchool();
        } else {
            // Positions from 1 upward are offset by one into the list, so position 3 selects
            // recommendSchools.get(2).
            int index = selectPosition - 1;
            // If the list was never loaded or the index falls outside it, no request is sent.
            if (recommendSchools != null && (index >= 0) && (index < recommendSchools.size())) {
                RecommendSchool school = recommendSchools.get(index);
                uploadSchoolGuard(school);
            }
        }
    }


    private void submitShieldSchool() {
        showLoadingDialog();
        LocationServiceImpl.getLocationService(this)
                .shieldSchool(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException businessException, CodeWapper codeWapper) {
                        // The dialog is dismissed first so that the toast is not hidden behind it.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // With a connection the failure is shown as common_address_net_error;
                        // without one, net_exception_new is shown.
                        if (NetworkUtil.isConnectToNet(ChooseRecSchoolActivity.this)) {
                            ToastUtil.toastNormal(com.brirevan.location.R.string.common_address_net_error, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(com.brirevan.location.R.string.net_exception_new, Toast.LENGTH_SHORT);
                        }
                        LogUtil.e(TAG, "onHttpError: shieldRecSchool:", businessException);
                        // selectPosition still holds the same choice, so this re-enables the
                        // button and lets the user retry.
                        updateSaveButtonState();
                    }

                    @Override
                    public void onNext(Object s) {
                        LogUtil.i(TAG, "onNext: shieldRecSchool:" + s);
                        // On success the recommendation card of type 1 for this watch is removed,
                        // so it is no longer offered.
                        LocationServiceImpl.getLocationService(ChooseRecSchoolActivity.this)
                                .deleteLocationRecommend(currentWatchId, 1);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(com.brirevan.location.R.string.submit_check_result_success, Toast.LENGTH_SHORT);
                        // Closing happens only on success; on failure the user stays on the page
                        // to try again.
                        finish();
                    }
                });
    }

    private void uploadSchoolGuard(RecommendSchool school) {
        // A null school sends nothing and shows no dialog.
        if(school == null){
            return;
        }
        showLoadingDialog();
        SchoolGuardSet schoolGuardSet = new SchoolGuardSet();
        schoolGuardSet.setWatchId(currentWatchId);
        // The type and shape values are fixed here, and only the describe text and zone are taken
        // from the chosen school.
        schoolGuardSet.setType(0);
        schoolGuardSet.setDescribe(school.getDescribe());
        schoolGuardSet.setShape(0);
        // Marks this guard set as coming from baby info, unlike a set the user draws on a map.
        schoolGuardSet.setIsFromBabyInfo(true);
        schoolGuardSet.setZone(school.getZone());
        SchoolGuardApi.updateSgSetAsync(getApplicationContext(), schoolGuardSet)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardSet>() {
                    @Override
                    public void onNext(SchoolGuardSet schoolGuardSet) {
                        // The base subscriber's onNext runs before the activity's own success
                        // handling.
                        super.onNext(schoolGuardSet);
                        LogUtil.d(TAG, "uploadSchoolGuardSet success ：" + schoolGuardSet);
                        //删除推荐卡片
                        LocationServiceImpl.getLocationService(ChooseRecSchoolActivity.this)
                                .deleteLocationRecommend(currentWatchId, 1);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(com.brirevan.location.R.string.submit_check_result_success, Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException businessException, CodeWapper codeWapper) {
                        // The base error handling runs first, then the activity's dialog, toast
                        // and button recovery.
                        super.onHttpError(businessException, codeWapper);
                        LogUtil.d(TAG, "uploadSchoolGuardSet failed: " + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (NetworkUtil.isConnectToNet(ChooseRecSchoolActivity.this)) {
                            ToastUtil.toastNormal(com.brirevan.location.R.string.common_address_net_error, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(com.brirevan.location.R.string.net_exception_new, Toast.LENGTH_SHORT);
                        }

                        // Turns saving back on, since saveData disabled it before the upload.
                        updateSaveButtonState();
                    }
                });
    }

    /** 展示加载对话框*/
    private void showLoadingDialog() {
        // Each call builds a new dialog and replaces the reference, so releaseDialogs and the
        // callbacks dismiss only the newest one.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        // The user can cancel the dialog, but the request keeps running and its callbacks still
        // dismiss the dialog, show a toast and may finish the activity.
        mLoadingDialog.setCancelable(true);
        DialogUtil.showDialog(mLoadingDialog);
    }

    private void updateSaveButtonState() {
        // The button is enabled exactly when a position has been chosen, which is any value of 0
        // or more, including the decline entry at 0.
        if (selectPosition < 0) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }
}
