/*
 * Lets the user pick more than one watch to merge into a single chat dialog, asks MergerPresenter
 * to do the merge, and returns the result to the caller. The presenter fills the rows through
 * fillMergerItemList and seeds the selection through addWatchIdInSelectList; taps flip the
 * selection on both the item and the adapter. Save needs more than one selected id; it shows a
 * blocking loading dialog and passes the ids to prepareMergeDialogs. Results come back through the
 * IMergerView callbacks, several of which post to the UI thread. httpCallbackForOnNext sets
 * RESULT_OK and finishes, which FamilyActivity uses to refresh its list.
 */
package com.brirevan.wechat.view.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.MergerItem;
import com.brirevan.wechat.iview.IMergerView;
import com.brirevan.wechat.presenter.MergerPresenter;
import com.brirevan.wechat.view.member.adapter.MergerAdapter;
import com.brirevan.wechat.view.member.adapter.MergerItemClickSupport;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

public class MergerActivity extends BaseActivity implements IMergerView {

    public static final String FAMILY_DIALOG_ID = "familyDialogId";

    private static final String TAG = "MergerActivity";
    private TitleBarView titleBarView;
    private RecyclerView recyclerView;

    private MergerAdapter mergerAdapter;
    private MergerPresenter mergerPresenter;

    private LoadingDialog mLoadingDialog;
    private Handler mHandler;

    private Dialog failureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merger);
        initTitleBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes every pending callback and message so none run after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(failureDialog);
    }

    private void initTitleBar() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_wechatFamilyMerge_top);
        titleBarView.setTitleBarViewTitle(getString(R.string.chat_merger_activity_title));
        titleBarView.setRightTextViewText(getString(R.string.chat_merger_save));
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color
                .color_titlebar_text_orange));
    }

    private void initData() {
        mergerPresenter = new MergerPresenter(this);
        mHandler = new Handler();
        initRecyclerView();
        // Views and listeners are set up before loadData, so rows the presenter delivers land in
        // an attached adapter.
        initEvent();
        mergerPresenter.loadData();
    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_watch);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mergerAdapter = new MergerAdapter(this);

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(mergerAdapter);

        View headerView = View.inflate(this, R.layout.item_chat_merger_header, null);
        // The header becomes adapter position 0, which toggleItemSelect ignores.
        mergerAdapter.addHeaderView(headerView);
    }


    private void initEvent() {
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least two ids are required; with one or none selected only a hint toast
                // appears and nothing is sent.
                if (mergerAdapter.getSelectedWatchIds().size() > 1) {
                    showLoadingDialog();
                    mergerPresenter.prepareMergeDialogs(mergerAdapter.getSelectedWatchIds());
                } else {
                    ToastUtil.toastNormal(getString(R.string.chat_merger_no_select_hint),
                            Toast.LENGTH_SHORT);
                }
            }
        });

        MergerItemClickSupport support = MergerItemClickSupport.getInstance(recyclerView);
        support.setOnItemClickListener(new MergerItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                // A tap on the row and a tap on its check icon both do the same toggle.
                toggleItemSelect(position);
            }

            @Override
            public void onCheckIvClick(RecyclerView parent, int position, View v) {
                toggleItemSelect(position);
            }
        });
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 更换item选中/未选中状态
     *
     * @param position 点击的位置
     */
    private void toggleItemSelect(int position) {
        if (position == 0) {
            //点击header的位置。
            return;
        }
        MergerItem item = (MergerItem) mergerAdapter.getItem(position);
        if (item == null) {
            LogUtil.e("get data error!");
            return;
        }
        // The checks run in order, so an item that can't be cancelled shows that toast even if it
        // is also unsupported; items failing either check never change selection.
        if (!item.isCanCancel()) {
            ToastUtil.toastNormal(R.string.chat_merger_not_cancel_current_watch,
                    Toast.LENGTH_SHORT);
            return;
        }
        if (!item.isSupport()) {
            ToastUtil.toastNormal(R.string.chat_merger_not_support_merger,
                    Toast.LENGTH_SHORT);
            return;
        }
        if (item.isSelect()) {
            //说明点击之前，是选中了，应该使它不选中
            item.setSelect(false);
            mergerAdapter.deselectAt(position);
        } else {
            item.setSelect(true);
            mergerAdapter.selectAt(position);
        }
        // Redraws every row, not only the toggled one.
        mergerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showLoadingDialog() {
        String message = getResources().getString(R.string.chat_merger_wait_message);
        mLoadingDialog =
                DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(message), false);
        // Can't be cancelled by the user, so only dismissLoadingDialog or releaseDialogs closes
        // it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialog(mLoadingDialog);
    }


    @Override
    public void addWatchIdInSelectList(String watchId) {
        // Lets the presenter mark ids as selected without any tap.
        mergerAdapter.addSelected(watchId);
    }

    @Override
    public void fillMergerItemList(List<MergerItem> list) {
        mergerAdapter.fillList(list);

    }

    @Override
    public void mergerOnSuccess() {
        // Keeps the loading dialog open with new text while the follow-up update runs; unlike the
        // callbacks below, it does not post to the UI thread.
        mLoadingDialog.setText(getString(R.string.chat_merger_success_update_info));
        ToastUtil.toastNormal(R.string.chat_merger_result_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog(mLoadingDialog);
            }
        });
    }

    @Override
    public void mergerInNetworkError(final CodeWapper codeWapper) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal(getString(R.string.code_net_work_error) + codeWapper.code,
                        Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void mergerInUnknownError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal(R.string.chat_merger_result_failure, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void httpCallbackForOnNext(Intent result) {
        // Passes the presenter's intent back as result data, and FamilyActivity acts only on
        // RESULT_OK.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void httpCallbackForOnError() {
        ToastUtil.toastNormal(getString(R.string.chat_merger_update_info_failure),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void showMergerFailureDialog(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示对话框
                String message = getResources().getString(R.string.chat_merger_chat_failure);
                String ok = getResources().getString(R.string.i_known);
                SingleBtnConfirmBean bean = new SingleBtnConfirmBean(message, content, ok);
                bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });
                failureDialog = DialogUtil.makeSingleBtnConfirmDialog(MergerActivity.this, bean, false);
                DialogUtil.showDialog(failureDialog);
            }
        });
    }
}
