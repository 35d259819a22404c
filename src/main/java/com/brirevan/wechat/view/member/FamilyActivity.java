/*
 * Shows the members of the current chat dialog as a list with a header and a footer, and lets the
 * user remove a watch from the dialog, open the merge screen, or clear cached chat data. onCreate
 * builds the views and then hands loading and network work to MemberPresenter, which reports back
 * through the IFamilyView methods near the end to fill the adapter, set the title-bar edit button
 * and report removal results. The adapter holds the edit-mode flag, and toggling it also changes
 * the title-bar text and colour and hides the footer. A removal goes from a confirm dialog to a
 * blocking loading dialog to the presenter, and then ends in onSuccessForRemove,
 * updateDialogAccount, onFailureForRemove or onHttpErrorForUpdateDialog. Cache clearing starts
 * whenever cacheLoadingDialog is shown, through clearCacheShowListener.
 */
package com.brirevan.wechat.view.member;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.watch.view.widget.recycler.DividerDecoration;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;
import com.brirevan.wechat.bean.view.WatchFamily;
import com.brirevan.wechat.iview.IFamilyView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.WeiChatDataClearManager;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.presenter.MemberPresenter;
import com.brirevan.wechat.view.member.adapter.FamilyAdapter;
import com.brirevan.wechat.view.member.adapter.FamilyFooterView;
import com.brirevan.wechat.view.member.adapter.FamilyItemClickSupport;
import com.brirevan.wechat.widget.FamilyHeaderView;
import com.brirevan.wechat.widget.FamilyMemberView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：儿童聊天详情
 *
 */
public class FamilyActivity extends BaseActivity implements View.OnClickListener, IFamilyView {

    public static final String TAG = "FamilyActivity";

    /**
     * Request code for starting MergerActivity; onActivityResult refreshes the list only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_MERGER = 0x01;

    TitleBarView titleBarView;

    RecyclerView recyclerView;

    private MemberPresenter presenter;

    private FamilyFooterView footerView;

    private FamilyAdapter familyAdapter;

    /**
     * Created once in initClearCacheDialog; showing it is what triggers the clearing work, through
     * its show listener.
     */
    private LoadingDialog cacheLoadingDialog;
    /**
     * Blocking dialog for a watch removal, rebuilt on each removal; onSuccessForRemove changes its
     * text and the result or error callbacks dismiss it.
     */
    private LoadingDialog mLoadingDialog;

    private Dialog removeConfirmDialog;

    private Dialog clearCacheDialog;

    /**
     * 对话详情里是否有记录
     */
    private boolean hasChatDialog = false;

    /**
     * 是否有合并权限
     */
    private boolean hasPermission = false;

    /**
     * 上次生效的点击时间
     */
    private long lastClickTime = 0L;

    /**
     * Stays false until the one-second timer in initView completes; until then onClick ignores the
     * right title-bar button.
     */
    private boolean canEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_family);
        // The presenter is created before the dialog check, so onDestroy can still call
        // presenter.onDestroy() after the early finish().
        presenter = new MemberPresenter(this);
        //若不存在有效的对话，就结束当前Activity
        if (presenter.isDialogMissing()) {
            ToastUtil.toastNormal(this.getString(R.string.chat_family_get_dialog_info_failure), Toast.LENGTH_SHORT);
            // Returning here skips initData, initView and initClearCacheDialog, so no list, timer
            // or presenter load is started for a missing dialog.
            finish();
            return;
        }
        initData();
        initView();
        initClearCacheDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCacheShowListener = null;
        presenter.onDestroy();
        // Cancels subscriptions bound under TAG with the "on_destroy" event, such as the
        // edit-enable timer, so its onCompleted cannot run after destroy.
        RxLifeManager.getInstance()
                .cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(cacheLoadingDialog);
        DialogUtil.dismissDialog(removeConfirmDialog);
        DialogUtil.dismissDialog(clearCacheDialog);
    }

    /**
     * 初始化清理缓存的dialog
     */
    private void initClearCacheDialog() {
        cacheLoadingDialog =
                DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string
                        .chat_family_cleaning)), false);
        // Attaching the listener once here means every later show of this dialog in clearCache
        // runs the clearing work again.
        cacheLoadingDialog.setOnShowListener(clearCacheShowListener);
    }

    private void initData() {
        String watchId = ChattingCacheManager.getInstance().getWatchId();
        // Together with hasPermission this decides whether the edit button may become visible in
        // showEditButton and setEditVisible.
        hasChatDialog = ChattingCacheManager.getInstance().hasChatDialog(this, watchId);
        hasPermission = presenter.isMergerFunOpen();
        presenter.updateOperatorButton();
        presenter.updateTitleBarCount(this);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_group_rv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_wechatFamily_top);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        canEdit = false;
        //打开界面1秒后才允许点击【编辑】
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // The timer emits one tick and then completes, and observeOn keeps this
                        // write on the main thread where onClick reads it.
                        canEdit = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error canEdit stays false, so the edit button keeps ignoring clicks.
                        LogUtil.e(TAG, "initView(): ", e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }
                });
        initRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL
                , false);
        recyclerView.setLayoutManager(lm);
        DividerDecoration divider = new DividerDecoration(this, 1);
        recyclerView.addItemDecoration(divider);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        familyAdapter = new FamilyAdapter(getApplicationContext());
        familyAdapter.setHeadClickedListener(new FamilyMemberView.OnHeadClickedListener() {
            @Override
            public void onHeadClicked(WatchFamily watchInfo, int position, View view) {
                // Every head click opens the same family chat H5 page; the clicked item and
                // position are not used.
                presenter.startFamilyChatH5(FamilyActivity.this);
            }
        });
        FamilyHeaderView headerView = new FamilyHeaderView(this);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView = new FamilyFooterView(this);
        // Called after footerView exists so that setFooterMemberHeadPaths has a view to fill.
        presenter.loadFooterMemberHeads();
        footerView.setOnClickListener(new FamilyFooterView.OnFooterClickListener() {
            @Override
            public void onAddWatchClicked() {
                // Both footer actions leave edit mode and have the presenter recompute the edit
                // button before doing their own work.
                exitEditMode();
                presenter.updateEditVisibility();
                Intent intent = new Intent(FamilyActivity.this, MergerActivity.class);
                startActivityForResult(intent, REQUEST_MERGER);
            }

            @Override
            public void onClearCacheClicked() {
                exitEditMode();
                presenter.updateEditVisibility();
                confirmClearCache();
            }
        });
        familyAdapter.addHeaderView(headerView);
        familyAdapter.addFooterView(footerView);
        recyclerView.setAdapter(familyAdapter);
        FamilyItemClickSupport support = FamilyItemClickSupport.getInstance(recyclerView);
        //设置点击事件适配
        support.setOnItemClickListener(new FamilyItemClickSupport.OnItemClickListener() {

            @Override
            public void onDeleteClicked(RecyclerView parent, int position, View v) {
                // Position 1 is never removable; other positions are offered for removal only in
                // edit mode and only when getItem returns an entry.
                if (position == 1) {
                    return;
                }
                if (familyAdapter.isInEditMode()) {
                    //当前处于编辑模式
                    WatchFamily info = (WatchFamily) familyAdapter.getItem(position);
                    if (info != null) {
                        // The position is kept until onSuccessForRemove, which removes that row
                        // once the server accepts the removal.
                        showRemoveConfirmDialog(position, info.getWatchId());
                    }
                }
            }
        });
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Acts only in edit mode, so setEditMode here always sets false; unlike toggleEditMode it
        // leaves the title colour and footer visibility as they are.
        if (familyAdapter.isInEditMode()) {
            titleBarView.setRightTextViewText(getString(R.string.chat_merger_edit));
            familyAdapter.setEditMode(!familyAdapter.isInEditMode());
            familyAdapter.exitEditMode();
        }
    }

    /**
     * 显示“编辑”按钮
     */
    private void showEditButton() {
        titleBarView.setRightTextViewText(getString(R.string.chat_merger_edit));
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color
                .color_titlebar_text_black));
        // Visible only when the dialog has records and the merge function is open.
        titleBarView.setRightTvVisibleOrInvisible(hasChatDialog && hasPermission);
    }

    /**
     * 不显示“编辑”按钮
     */
    private void hideEditButton() {
        titleBarView.setRightTvVisibleOrInvisible(false);
    }

    private void showRemoveConfirmDialog(final int position, final String watchId) {
        String message = getResources().getString(R.string.chat_merger_remove_watch);
        String subMessage = getResources().getString(R.string.chat_merger_remove_msg);
        String cancel = getResources().getString(R.string.cancel);
        String ok = getResources().getString(R.string.sure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(message, subMessage, cancel, ok);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                showRemoveLoadingDialog();
                presenter.removeWatchFromDialog(FamilyActivity.this, watchId
                        , position);
            }
        });
        removeConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(removeConfirmDialog);
    }

    /**
     * 切换编辑状态
     */
    private void toggleEditMode() {
        LogUtil.d(TAG, "stepInEditMode: ");
        if (familyAdapter == null) {
            LogUtil.e(TAG, "stepInEditMode: mFamilyAdapter is null!");
            return;
        }
        // The title bar is set from the state before the flip: leaving edit mode shows the black
        // "edit" text, and entering it shows the orange "finish" text.
        if (familyAdapter.isInEditMode()) {
            titleBarView.setRightTextViewText(getString(R.string.chat_merger_edit));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color
                    .color_titlebar_text_black));
        } else {
            titleBarView.setRightTextViewText(getString(R.string.chat_merger_finish));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color
                    .color_titlebar_text_orange));
        }
        familyAdapter.setEditMode(!(familyAdapter.isInEditMode()));
        // This reads the new state after the flip; INVISIBLE hides the footer while editing but
        // keeps its space in the list.
        if (familyAdapter.isInEditMode()) {
            footerView.setVisibility(View.INVISIBLE);
            familyAdapter.enterEditMode();
        } else {
            footerView.setVisibility(View.VISIBLE);
            familyAdapter.exitEditMode();
        }
    }

    private void showRemoveLoadingDialog() {
        String message = getResources().getString(R.string.chat_merger_remove_ing_msg);
        mLoadingDialog =
                DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(message), false);
        // Not cancelable, so only the presenter callbacks or releaseDialogs can close it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialog(mLoadingDialog);
    }


    /**
     * 通知Dialog配置信息有变更
     *
     * @param countType 对话账号
     */
    private void notifyDialogChanged(final Long countType) {
        // Passes the dialog account together with the constant 4 to ChatModuleObserverManager's
        // observers.
        ChatModuleObserverManager.getInstance().notifyObservers(countType, 4);
    }

    private void showRemoveResult(boolean isSuccess, int errorCode) {
        DialogUtil.dismissDialog(mLoadingDialog);
        if (isSuccess) {
            ToastUtil.toastNormal(R.string.chat_merger_remove_success, Toast.LENGTH_SHORT);
        } else {
            // Code 1003 appends the number to the network-error text, while any other failure code
            // gets the generic removal-failure toast; on success errorCode is ignored and callers
            // pass 0.
            if (errorCode == 1003) {
                ToastUtil.toastNormal(getString(R.string.code_net_work_error) + errorCode,
                        Toast.LENGTH_SHORT);
            } else {
                ToastUtil.toastNormal(R.string.chat_merger_remove_failure, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled merge or any other request code leaves the list as it is.
        if (requestCode == REQUEST_MERGER && resultCode == RESULT_OK) {
            refreshAfterMerge();
        }
    }

    /**
     * After a merge, leaves edit mode, recomputes the add-watch entry, reloads the families from
     * the presenter and hides the footer member heads.
     */
    private void refreshAfterMerge() {
        if (familyAdapter != null) {
            familyAdapter.setEditMode(false);
            familyAdapter.exitEditMode();
            presenter.updateOperatorButton();
            presenter.loadWatchFamilies(this);
            updateFooter();
        }
    }

    private void updateFooter() {
        if (footerView != null) {
            footerView.hideHeads();
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("click m,,,,,,,,,,,");
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        } else if (v.getId() == R.id.tv_titleBarView_right) {
            //判断是否1秒后才能操作编辑
            if (!canEdit) {
                LogUtil.w(TAG, "current time can't use edit");
                return;
            }
            //使用点击时间来间隔快速点击行为
            if (System.currentTimeMillis() - lastClickTime > 600) {
                toggleEditMode();
                lastClickTime = System.currentTimeMillis();
            }

        } else {
            LogUtil.w(TAG, "unknown click.");
        }
    }

    /**
     * 清理缓存
     */
    DialogInterface.OnShowListener clearCacheShowListener =
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Observable
                            .create(new Observable.OnSubscribe<Object>() {
                                @Override
                                public void call(Subscriber<? super Object> subscriber) {
                                    WeiChatDataClearManager
                                            .clearChatData(getApplicationContext(),
                                                    ChattingCacheManager
                                                            .getInstance()
                                                            .getWatchId());
                                    ChatModuleObserverManager
                                            .getInstance()
                                            .notifyObservers("", 7);
                                    //取消加载的对话框
                                    DialogUtil.dismissDialog(cacheLoadingDialog);
                                    ToastUtil.toastNormal(R.string.about_clear_cache_finished,
                                            Toast.LENGTH_SHORT);
                                    subscriber.onCompleted();
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe();
                }
            };


    private void clearCache() {
        //显示对话框，在对话框显示时清理缓存
        DialogUtil.dismissDialog(cacheLoadingDialog);
        DialogUtil.showDialog(cacheLoadingDialog);
    }


    private void confirmClearCache() {
        //显示确认清理的对话框
        String message = getResources().getString(R.string.chat_clear_title);
        String subMessage = getResources().getString(R.string.chat_clear_message);
        String cancelMsg = getResources().getString(R.string.cancel);
        String confirmMsg = getResources().getString(R.string.confirm);
        DoubleBtnConfirmBean bean =
                new DoubleBtnConfirmBean(message, subMessage, cancelMsg, confirmMsg);
        // Both buttons record a BehaviorUtil click event under their own name; only the confirm
        // button goes on to clearCache.
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                BehaviorUtil.clickEvent(FamilyActivity.this,
                        "Chat_ClearRecord_Concel", "weichat", null);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                BehaviorUtil.clickEvent(FamilyActivity.this,
                        "Chat_ClearRecord_Sure", "weichat", null);
                clearCache();
            }
        });
        clearCacheDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(clearCacheDialog);
    }

    @Override
    public void initOperatorButton(boolean show) {
        // The footer is always made visible here; the flag only decides whether the add-watch
        // entry is shown.
        footerView.setVisibility(View.VISIBLE);
        if (show) {
            footerView.showAddWatch();
        } else {
            footerView.hideAddWatch();
        }
    }

    @Override
    public void initTitleBar(Integer watchCount) {
        // A count above one shows the edit button, while zero or one hides it.
        if (watchCount > 1) {
            showEditButton();
        } else {
            hideEditButton();
        }
    }

    @Override
    public void setEditVisible(Integer dialogWatchCount) {
        LogUtil.d(TAG, "dialogWatchCount:" + dialogWatchCount);
        // All three conditions must hold, for example a count of 2, a dialog with records and at
        // least two adapter entries; in that case the button is reset to black "edit" and edit
        // mode is left, and otherwise the button is hidden.
        if (dialogWatchCount > 1 && hasChatDialog && familyAdapter.getAllData().size() > 1) {
            titleBarView.setRightTextViewText(getString(R.string.chat_merger_edit));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color
                    .color_titlebar_text_black));
            titleBarView.setRightTvVisibleOrInvisible(hasChatDialog && hasPermission);
            familyAdapter.setEditMode(false);
            familyAdapter.exitEditMode();
            footerView.setVisibility(View.VISIBLE);
        } else {
            titleBarView.setRightTvVisibleOrInvisible(false);
        }
    }

    @Override
    public void loadWatchFamilyInfo(List<WatchFamily> watchFamilies) {
        // Replaces the whole list rather than appending to it.
        familyAdapter.clear();
        familyAdapter.fillList(watchFamilies);
    }

    @Override
    public void loadChatMemberInfo(List<WatchFamily> watchFamilies) {
        // Uses the same clear-and-fill path as loadWatchFamilyInfo.
        familyAdapter.clear();
        familyAdapter.fillList(watchFamilies);
    }

    @Override
    public void setFooterMemberHeadPaths(List<String> localheadPaths) {
        // A null list leaves the footer heads as they are.
        if (localheadPaths == null) {
            LogUtil.e(TAG, "setFooterMemberHeadPaths: headPaths is null!");
            return;
        }
        footerView.showFamilyHeads(localheadPaths);
    }

    @Override
    public void onFailureForRemove(int code) {
        showRemoveResult(false, code);
        LogUtil.e("移除失败:" + code);
    }

    @Override
    public void onSuccessForRemove(RemoveResult map, int position) {
        // Removes the row at the position captured when the confirm dialog opened; the loading
        // dialog stays open with new text until updateDialogAccount or onHttpErrorForUpdateDialog
        // closes it.
        familyAdapter.removeItem(position);
        //更新mLoadingDialog的内容
        mLoadingDialog.setText(getString(R.string.chat_family_update_info_ing));
    }

    @Override
    public void updateDialogAccount(List<ChatDialogInfo> data, Long dialogAccount,
                                    RemoveResult removeResult) {
        // Observers learn the new account before the success toast is shown and the dialog is
        // closed.
        notifyDialogChanged(dialogAccount);
        showRemoveResult(true, 0);
        familyAdapter.exitEditMode();
    }

    @Override
    public void onHttpErrorForUpdateDialog(HttpBusinessException e, CodeWapper codeWapper,
                                           RemoveResult removeResult) {
        LogUtil.e("getDialogAccountAsync failed:" + codeWapper);
        // Closes the loading dialog directly and shows the update-failure text rather than the
        // removal-failure text.
        DialogUtil.dismissDialog(mLoadingDialog);
        ToastUtil.toastNormal(getString(R.string.chat_family_update_info_failure),
                Toast.LENGTH_SHORT);
        familyAdapter.exitEditMode();
    }

}
