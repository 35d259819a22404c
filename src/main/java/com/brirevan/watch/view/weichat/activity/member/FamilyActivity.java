/*
 * Shows the people in the current chat dialog in a RecyclerView with a header and a footer. When
 * the dialog has more than one watch, it shows the watch family, and an admin can enter edit mode
 * and remove watches. Otherwise it shows the chat members. The footer starts MergerActivity for a
 * result or clears chat history. A removal runs confirm dialog, wait dialog,
 * presenter.removeFromDialog, account refresh, then sync requests, an EventBus post and a result
 * toast. The dialog field, the admin and feature flags, and the adapter and footer built in
 * initRecyclerView are shared by these paths.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.watch.R;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.setting.impl.AppSettingServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;
import com.brirevan.watch.view.weichat.view.FamilyMemberView;
import com.brirevan.watch.view.widget.recycler.DividerDecoration;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 查看聊天成员/手表关联Activity
 *
 */
public class FamilyActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rv_family_group_rv)
    RecyclerView memberRv;
    @Bind(R.id.titleBar_wechatFamily_top)
    TitleBarView titleBarView;

    /**
     * Request code that onActivityResult matches to recognise the return from MergerActivity.
     */
    private static final int REQUEST_MERGER = 1;
    public static final String TAG = "FamilyActivity";
    /**
     * The edit button is shown only when both isAdmin and isFunOpen are true; both are read once
     * in initData.
     */
    private boolean isAdmin = false;
    private boolean isFunOpen = false;
    /**
     * Decides whether the footer shows its add-watch entry; initOperatorButton recomputes it each
     * time.
     */
    private boolean isSupportMerger = false;
    private Dialog delDialog; //删除提示对话框
    private LoadingDialog mLoadingDialog;
    private LoadingDialog clearingDialog;
    private Dialog clearDialog;
    private MemberPresenter presenter;
    /**
     * The current chat dialog from the presenter. It is reloaded after a removal or a merge, and a
     * null value makes onCreate finish.
     */
    private com.brirevan.watch.dao.dialog.Dialog dialog;
    /**
     * Time of the last accepted edit-button tap, used for the 600 ms guard in onClick; starting at
     * 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    private FamilyAdapter mFamilyAdapter;
    private FamilyFooterView mFooterView;
    /**
     * Used for the staggered list inserts and the delayed sync requests, so it must exist before
     * any load starts.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView so that memberRv and titleBarView are
        // found.
        setContentView(R.layout.activity_family);
        ButterKnife.bind(this);
        mHandler = new Handler();
        // initData must come first because it sets dialog, which decides whether the screen is
        // built at all.
        initData();
        // With no dialog the activity finishes before initView and initDialog, so the adapter,
        // footer and clearingDialog stay null.
        if (dialog == null) {
            ToastUtil.toastNormal(getString(R.string.chat_family_get_dialog_info_failure),
                    Toast.LENGTH_SHORT);
            finish();
        } else {
            LogUtil.i(TAG, "dialog.getDialogId()  " + dialog.getDialogId());
            initView();
            initDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whatever was bound under TAG and on_destroy, including the delayed reload set up
        // in onActivityResult.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    // 释放对话框
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(clearingDialog);
        DialogUtil.dismissDialog(delDialog);
        DialogUtil.dismissDialog(clearDialog);
    }

    //初始化对话框
    private void initDialog() {
        // Built once. Clearing happens in its OnShowListener, so every time this dialog is shown
        // the history is cleared again.
        clearingDialog = DialogUtil
                .makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.chat_family_cleaning)), false);
        clearingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Observable.a(new Observable.OnSubscribe() {
                    @Override
                    public void call(Subscriber subscriber) {
                        // Clears the history, closes this loading dialog and toasts completion,
                        // then completes the subscriber.
                        AppSettingServiceImpl.getInstance(getApplicationContext()).clearWeiChatHistory();
                        DialogUtil.dismissDialog(clearingDialog);
                        ToastUtil.toastNormal(R.string.about_clear_cache_finished, Toast.LENGTH_SHORT);
                        subscriber.onCompleted();
                    }
                }).d(Schedulers.c())
                        .C();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化逻辑包装类
        presenter = new MemberPresenter();
        isAdmin = AccountUtil.isCurrentWatchAdmin(this);
        isFunOpen = presenter.isFunOpen();

        this.dialog = presenter.getCurrentDialog();
        if (this.dialog != null) {
            // isSupportMerger is only looked up when a dialog exists; otherwise it keeps its
            // default false.
            this.isSupportMerger = presenter.isSupportMerger(dialog.getDialogId());
        } else {
            LogUtil.e("dialog is null");
        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        /*重构配置列表*/
        initRecyclerView();

        /*显示列表，聊天群成员或者用户手表家族*/
        initMemberInfo();

        /*初始化聊天 与 合并 ，按钮 */
        initOperatorButton();

    }

    private void initOperatorButton() {

        // Recomputes the flag because dialog can be replaced after a removal or a merge. It needs
        // mFooterView, so it only runs after initRecyclerView.
        if (dialog != null) {
            isSupportMerger = presenter.isSupportMerger(this.dialog.getDialogId());
        }
        mFooterView.setVisibility(View.VISIBLE);
        if (isSupportMerger) {  //可以合并

            mFooterView.showAddWatch();

        } else {//不可以合并

            mFooterView.hideAddWatch();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        memberRv.setLayoutManager(linearLayoutManager);

        // Adds a divider between rows, with 1 passed to DividerDecoration.
        DividerDecoration dividerDecoration = new DividerDecoration(this, 1);
        memberRv.addItemDecoration(dividerDecoration);
        memberRv.setItemAnimator(new DefaultItemAnimator());
        mFamilyAdapter = new FamilyAdapter(getApplicationContext());

        // Tapping an item's head opens AddToChatActivity.
        mFamilyAdapter.setHeadClickedListener(new FamilyMemberView.OnHeadClickedListener() {
            @Override
            public void onHeadClicked(WatchFamily item, int position, View view) {
                startToAddActivity();
            }
        });


        FamilyHeaderView headerView = new FamilyHeaderView(FamilyActivity.this);

        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView
                .LayoutParams.WRAP_CONTENT));

        mFooterView = new FamilyFooterView(FamilyActivity.this);
        // Both footer actions first leave edit mode and reset the edit button, then act.
        mFooterView.setOnClickListener(new FamilyFooterView.OnFooterClickListener() {
            @Override
            public void onAddWatchClicked() {
                exitEditMode();
                setEditVisible();
                Intent intent = new Intent(FamilyActivity.this, MergerActivity.class);
                FamilyActivity.this.startActivityForResult(intent, REQUEST_MERGER);
            }

            @Override
            public void onClearCacheClicked() {
                exitEditMode();
                setEditVisible();
                showClearDialog();
            }
        });


        // The header and footer are added before setAdapter, so the first layout already includes
        // them.
        mFamilyAdapter.addHeaderView(headerView);
        mFamilyAdapter.addFooterView(mFooterView);
        memberRv.setAdapter(mFamilyAdapter);

        FamilyItemClickSupport family_item_click_support = FamilyItemClickSupport.addTo(memberRv);
        family_item_click_support.setOnItemClickListener(new FamilyItemClickSupport.OnItemClickListener() {
            @Override
            public void onDeleteClicked(RecyclerView recyclerView, int position, View itemView) {
                // Taps at position 1 and taps outside edit mode are ignored, and a null item from
                // getItem opens no dialog.
                if (position != 1 && mFamilyAdapter.isInEditMode()) {
                    WatchFamily item = mFamilyAdapter.getItem(position);
                    if (item != null) {
                        showDeleteDialog(position, item.getWatchId());
                    }
                }
            }
        });

    }

    /**退出编辑模式
     *
     */
    private void exitEditMode() {

        // Does nothing unless edit mode is on. Otherwise it puts back the edit label, turns edit
        // mode off and hides the delete icons.
        if (mFamilyAdapter.isInEditMode()) {
            titleBarView.setRightTextViewText(getString(R.string.chat_merger_edit));
            mFamilyAdapter.setInEditMode(false);
            mFamilyAdapter.hideDeleteIv();
        }
    }

    /**  显示列表，聊天群成员 或者  用户手表家族
     *
     */
    private void initMemberInfo() {
        // Chooses the view by watch count. With a count of 1 or no dialog it shows chat members;
        // with a count of 2 or more it shows the watch family.
        if (dialog == null || presenter.getDialogWatchCount(this.dialog.getDialogId()) <= 1) {

            showChatMember();
        } else {

            showWatchFamily();
        }
    }

    /**
     * 显示手表家族
     */
    private void showWatchFamily() {

        titleBarView.setRightTextViewText(getString(R.string.chat_merger_edit));
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_black));
        // The edit button only appears for an admin with the feature open.
        titleBarView.setRightTvVisibleOrInvisible(isAdmin && isFunOpen);
        loadWatchFamilyInfo();
    }

    private void startToAddActivity() {
        startActivity(new Intent(FamilyActivity.this, AddToChatActivity.class));
    }

    /**
     * 显示包含自己的成员
     */
    private void showChatMember() {

        // Chat-member mode never offers editing, so the right button is hidden.
        titleBarView.setRightTvVisibleOrInvisible(false);
        loadChatMemberInfo();
    }

    /**
     * 家族内容的加载
     */
    private void loadWatchFamilyInfo() {
        if (dialog == null) {
            LogUtil.e(TAG, "loadWatchFamilyInfo dialog==null");
            return;
        }
        LogUtil.d(TAG, "dialog.getDialogId()  " + dialog.getDialogId());
        presenter.getWatchFamilyList(dialog.getDialogId(),
                new Subscriber<List<WatchFamily>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, "load watch family list error:" + throwable.getMessage());
                    }

                    // Failures are only logged and the list keeps its old rows.
                    @Override
                    public void onNext(List<WatchFamily> watchFamilies) {
                        LogUtil.d(TAG, "next size:" + watchFamilies.size());
                        // Clears the list, then schedules each item (i + 1) * 50 ms later, with a
                        // null marker after the last. For 3 items they land at 50, 100 and 150 ms
                        // and the marker at 200 ms.
                        mFamilyAdapter.clear();

                        for (int i = 0; i < watchFamilies.size(); i++) {
                            delayAdd(watchFamilies.get(i), (i + 1) * 50L);
                        }
                        delayAdd(null, (watchFamilies.size() + 1) * 50L);
                    }
                });

    }

    /**
     * A null item is the end marker. It runs setEditVisible once all items are appended, so the
     * item-count check there sees the full list.
     */
    private void delayAdd(final WatchFamily item, final long timeoutMs) {
        mHandler.postDelayed(new Runnable() {
            @Override

            public void run() {
                if (item == null) {
                    setEditVisible();
                } else {
                    mFamilyAdapter.appendItem(item);

                }
            }

        }, timeoutMs);
    }

    /**
     * 聊天成员的加载
     */
    private void loadChatMemberInfo() {
        if (this.dialog == null) {
            LogUtil.e(TAG, "loadWatchFamilyInfo dialog==null");
            return;
        }
        LogUtil.i(TAG, "dialog.getDialogId()  " + this.dialog.getDialogId());
        presenter.getChatMemberList(this.dialog.getDialogId(),
                new Subscriber<List<WatchFamily>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, "load chat member list error:" + throwable.getMessage());
                    }

                    @Override
                    public void onNext(List<WatchFamily> watchFamilies) {
                        // Replaces the list at once, with no staggered inserts and no
                        // setEditVisible call; the edit button was already hidden by
                        // showChatMember.
                        mFamilyAdapter.clear();
                        mFamilyAdapter.fillList(watchFamilies);
                    }
                });
    }

    /**
     * 删除对话框显示
     *
     * @param position      成员的位置
     * @param removeWatchId 手表id
     */
    private void showDeleteDialog(final int position, final String removeWatchId) {

        String title = ResUtil.getString(R.string.chat_merger_remove_watch);
        String content = ResUtil.getString(R.string.chat_merger_remove_msg);
        String btn_cancle = ResUtil.getString(R.string.cancel);
        String btn_confirm = ResUtil.getString(R.string.sure);


        // The position and watch id captured here are the ones the confirm button removes.
        delDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(FamilyActivity.this, new DButtonDialogBean(title,
                content,
                3, btn_cancle, btn_confirm, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                showWaitDialog();
                removeFromDialog(position, removeWatchId);
            }
        }), false);


        DialogUtil.showDialog(delDialog);

    }

    /**界面进入/退出编辑模式
     *
     */
    private void stepInEditMode() {
        LogUtil.d("MergeCircle_ShowHideDelete", "stepInEditMode: ");
        if (mFamilyAdapter == null) {
            return;
        }

        // The label and colour are picked from the state before the flip. Leaving edit mode shows
        // edit in black; entering it shows finish in orange.
        if (mFamilyAdapter.isInEditMode()) {
            titleBarView.setRightTextViewText(getString(R.string.chat_merger_edit));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color
                    .color_titlebar_text_black));
        } else {
            titleBarView.setRightTextViewText(getString(R.string.chat_merger_finish));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color
                    .color_titlebar_text_orange));
        }

        FamilyAdapter adapter = mFamilyAdapter;
        // adapter and mFamilyAdapter are the same object, so the checks below read the mode after
        // the flip.
        mFamilyAdapter.setInEditMode(!adapter.isInEditMode());

        if (adapter.isInEditMode()) {

            // In edit mode the footer actions are hidden and the delete icons are shown; leaving
            // edit mode reverses both.
            mFooterView.setVisibility(View.INVISIBLE);
            adapter.showDeleteIv();

        } else {

            mFooterView.setVisibility(View.VISIBLE);
            adapter.hideDeleteIv();
        }
    }

    /**
     * 等待对话框显示
     */
    private void showWaitDialog() {
        // A new loading dialog replaces mLoadingDialog on each removal. showResult or onHttpError
        // dismisses it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string
                .chat_merger_remove_ing_msg)), false);

        // Neither the back key nor a tap outside closes it, so it stays up until a result arrives.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * 从家族中剔除成员
     *
     * @param position      成员的位置
     * @param removeWatchId 手表id
     */
    private void removeFromDialog(final int position, final String removeWatchId) {
        // The removed watch's unread group-chat count is cleared before the server call, whatever
        // the outcome.
        Long familyChatDialogId = AccountUtil.getFamilyChatDialogId(removeWatchId);
        ReceivedMsgManager.clearGroupChatUnreadCount(getApplicationContext(), removeWatchId, familyChatDialogId);

        presenter.removeFromDialog(removeWatchId, new MemberPresenter.RemoveCallback() {
            @Override
            public void onSuccess(RemoveResult removeResult) {

                // On success, the row at the captured position is removed and the edit button is
                // reset. The wait dialog then shows update text while the account is refreshed.
                mFamilyAdapter.removeItem(position);
                setEditVisible();

                mLoadingDialog.setText(getString(R.string.chat_family_update_info_ing));

                updateDialogAccount(removeResult);
            }

            @Override
            public void onFailure(int errorCode) {
                // Failure closes the wait dialog and toasts a message chosen from errorCode.
                showResult(false, errorCode);
                LogUtil.e("移除失败:" + errorCode);
            }
        });
    }

    private void sendEventBus(Long familyChatDialogId) {
        EventBusData eventBusData = new EventBusData();
        // Posts an EventBusData with type 25 and the current family chat dialog id on the default
        // EventBus.
        eventBusData.setType(25);
        eventBusData.setData(familyChatDialogId);
        EventBus.getDefault().post(eventBusData);
    }

    /**
     * Reloads the dialog account for the current watch, then schedules sync requests on both
     * success and error.
     */
    private void updateDialogAccount(final RemoveResult removeResult) {
        DialogAccountServiceImpl.getInstance(getApplicationContext())
                .getDialogAccountAsync(presenter.getCurrentWatchId())
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isOk) {
                        Long familyChatDialogId = AccountUtil.getCurrentFamilyChatDialogId();
                        // When the removed result's family chat id equals the current one, one
                        // sync request is scheduled; when they differ, two are.
                        if (removeResult.getFamilyChatDialogId().equals(familyChatDialogId)) {
                            sendSyncRequest(removeResult.getFamilyChatDialogId());
                        } else {
                            sendSyncRequest(removeResult.getFamilyChatDialogId());
                            sendSyncRequest(familyChatDialogId);
                        }
                        sendEventBus(familyChatDialogId);
                        // dialog is reloaded because membership changed, and initOperatorButton
                        // then recomputes add-watch support from the new dialog.
                        dialog = presenter.getCurrentDialog();
                        showResult(true, 0);
                        initOperatorButton();
                        mFamilyAdapter.hideDeleteIv();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        LogUtil.e("getDialogAccountAsync failed:" + code);
                        // Error path: sync requests are still scheduled and the wait dialog is
                        // closed. The already-removed row stays out of the list.
                        Long familyChatDialogId = AccountUtil.getCurrentFamilyChatDialogId();
                        if (removeResult.getFamilyChatDialogId().equals(familyChatDialogId)) {
                            sendSyncRequest(removeResult.getFamilyChatDialogId());

                        } else {
                            sendSyncRequest(removeResult.getFamilyChatDialogId());
                            sendSyncRequest(familyChatDialogId);
                        }

                        LogUtil.e("更新成员信息失败!!!!" + code.code);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(getString(R.string.chat_family_update_info_failure), Toast.LENGTH_SHORT);
                        mFamilyAdapter.hideDeleteIv();
                    }
                });
    }

    /**发送同步请求
     *
     * @param familyChatDialogId 家庭群聊的会话id
     */
    private void sendSyncRequest(Long familyChatDialogId) {
        // Each call posts, 1000 ms later, SyncPushClient.sendSyncRequest with 0L, 5 and null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("发送同步请求...");
                SyncPushClient.sendSyncRequest(0L, 5, null);
            }
        }, 1000);
    }

    /**展示删除成员结果
     *
     * @param result    是否删除成功
     * @param errorCode 失败时的错误码
     */
    private void showResult(boolean result, int errorCode) {
        // Always closes the wait dialog first. Error code 1003 toasts the network-error text
        // followed by the code, so it ends in 1003; any other failure gets the generic message.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (result) {
            ToastUtil.toastNormal(R.string.chat_merger_remove_success, Toast.LENGTH_SHORT);
        } else if (errorCode == 1003) {
            ToastUtil.toastFail(getString(R.string.code_net_work_error) + errorCode, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(R.string.chat_merger_remove_failure, Toast.LENGTH_SHORT);
        }
    }

    private void setEditVisible() {
        // Uses the same test as initMemberInfo. In chat-member mode, or with no dialog, the edit
        // button stays hidden.
        if (dialog == null || presenter.getDialogWatchCount(this.dialog.getDialogId()) <= 1) {
            titleBarView.setRightTvVisibleOrInvisible(false);
        } else {
            // In family mode an admin sees the edit button only when the adapter holds more than
            // one item, and only if isFunOpen. This also resets edit mode, the delete icons and
            // the footer.
            if (isAdmin && mFamilyAdapter.getAllData().size() > 1) {
                titleBarView.setRightTextViewText(getString(R.string.chat_merger_edit));
                titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color
                        .color_titlebar_text_black));
                titleBarView.setRightTvVisibleOrInvisible(isAdmin && isFunOpen);

                mFamilyAdapter.setInEditMode(false);
                mFamilyAdapter.hideDeleteIv();
                mFooterView.setVisibility(View.VISIBLE);


            } else {
                titleBarView.setRightTvVisibleOrInvisible(false);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from MergerActivity is handled; other results are ignored.
        if (requestCode == REQUEST_MERGER && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {

                // getLong gives 0 when familyDialogId is missing. The value replaces the id of the
                // freshly fetched dialog.
                long value = data.getExtras().getLong("familyDialogId");
                this.dialog = presenter.getCurrentDialog();
                if (this.dialog != null) {
                    this.dialog.setDialogId(value);
                }


            }
            // reloadData runs from the Action1 of a chain built with 1000 milliseconds. The chain
            // is bound under the same TAG and on_destroy keys that onDestroy passes to
            // cancelSubscribe.
            Observable.b(1000,TimeUnit.MILLISECONDS).d(Schedulers.c())
                    .a(AndroidSchedulers.a())
                    .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                    .g(
                            new Action1<Long>() {
                                @Override
                                public void call(Long timeTick) {
                                    reloadData();

                                }
                            });
        }

    }

    private void reloadData() {

        // Leaves edit mode, reloads the family list (whose end marker calls setEditVisible), then
        // refreshes the footer's add-watch entry and its head list.
        mFamilyAdapter.setInEditMode(false);
        mFamilyAdapter.hideDeleteIv();
        loadWatchFamilyInfo();
        initOperatorButton();
        refreshFamilyHead();
    }

    private void refreshFamilyHead() {
        mFooterView.listHeadView();
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.tv_titleBarView_right})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_titleBarView_left://返回
                finish();
                break;
            case R.id.tv_titleBarView_right://编辑
                // A tap within 600 ms of the last accepted one is ignored; for example, a second
                // tap at 400 ms does nothing. Only accepted taps update lastClickTime.
                if (System.currentTimeMillis() - lastClickTime > 600) {
                    stepInEditMode();
                    lastClickTime = System.currentTimeMillis();
                }
                break;
            default:
                break;

        }
    }

    private void clearCache() {
        // Dismissing before showing makes OnShowListener fire again, which runs the clear even if
        // the dialog was already up.
        DialogUtil.dismissDialog(clearingDialog);
        DialogUtil.showDialog(clearingDialog);
    }

    private void showClearDialog() {
        String title = ResUtil.getString(R.string.chat_clear_title);
        String content = ResUtil.getString(R.string.chat_clear_message);
        String btn_cancle = ResUtil.getString(R.string.cancel);
        String btn_confirm = ResUtil.getString(R.string.confirm);

        clearDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(FamilyActivity.this, new DButtonDialogBean
                (title, content,
                        3, btn_cancle, btn_confirm, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        // Both buttons record a click event; only confirm goes on to clearCache.
                        BehaviorUtil.clickEvent(FamilyActivity.this, "Chat_ClearRecord_Concel", "weichat", null);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        BehaviorUtil.clickEvent(FamilyActivity.this, "Chat_ClearRecord_Sure", "weichat", null);
                        clearCache();
                    }
                }), false);

        DialogUtil.showDialog(clearDialog);
    }

}
