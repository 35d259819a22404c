/*
 * Lets the user pick several watches and asks for their family chats to be merged, then refreshes
 * the local member data. onCreate reads the current watch, mobile and family dialog ids, and seeds
 * the adapter's selection with the current watch. onStart rebuilds the list through loadData. The
 * save button shows the loading dialog and calls mergerDialog, whose presenter callback leads to
 * showResult on failure or to updateDialogAccount on success. After the members are refreshed, the
 * new family dialog id is posted on EventBus, a delayed sync is scheduled, and the id is returned
 * to the caller before the activity finishes.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.weichat.MergerFailureAccount;
import com.brirevan.watch.net.watch.bean.weichat.MergerResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.weichat.bean.MergerItem;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class MergerActivity extends BaseActivity {

    @Bind(R.id.rv_watch)
    RecyclerView watchRv;

    @Bind(R.id.titleBar_wechatFamilyMerge_top)
    TitleBarView titleBarView;

    private LinearLayoutManager layoutManager;
    private MergerAdapter adapter;

    /**
     * Id of the logged-in mobile, read once in onCreate and used to look up each watch's binding
     * record.
     */
    private String mobileId;
    /**
     * Id of the current watch, read once in onCreate; loadData compares every listed account
     * against it.
     */
    private String watchId;
    public static final String TAG = MergerActivity.class.getSimpleName();
    private MemberPresenter presenter;
    /**
     * Family chat dialog id of the current watch; loadData lists its members to hide watches that
     * already belong to it.
     */
    private Long imDialogId;
    /**
     * Replaced on every save click. It is dismissed by showResult, by the error path of
     * updateDialogAccount or by releaseDialogs.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Created in onCreate, so it posts to the thread that ran onCreate; it is used only for the
     * delayed sync.
     */
    private Handler mHandler;
    private Dialog failDialog;
    public static final int RESULT_MERGER = 0x101;
    /**
     * Extra key under which the merged family dialog id is returned with RESULT_OK.
     */
    public static final String FAMILY_DIALOG_ID = "familyDialogId";

    @Override protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_merger);
        ButterKnife.bind(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.chat_merger_activity_title));
        titleBarView.setRightTextViewText(getString(R.string.chat_merger_save));
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setRightTvTextColor(
                getResources().getColorStateList(R.color.color_titlebar_text_orange));
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current watch is put in the select list in onCreate and itemClick never
                // removes it, so a size above 1 means at least one other watch is chosen. For
                // example, the current watch plus one other gives 2 and proceeds; the current
                // watch alone gives 1 and only shows the hint.
                if (adapter.getSelectList().size() > 1) {
                    // The loading dialog must exist before mergerDialog runs, because its success
                    // callback changes mLoadingDialog's text.
                    showWaitDialog();
                    mergerDialog();
                } else {
                    ToastUtil.toastNormal(getString(R.string.chat_merger_no_select_hint),
                            Toast.LENGTH_SHORT);
                }
            }
        });
        presenter = new MemberPresenter();
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        imDialogId = AccountUtil.getFamilyChatDialogId(watchId);
        mHandler = new Handler();
        layoutManager = new LinearLayoutManager(this);
        adapter = new MergerAdapter(this);
        // Seeds the selection before any data loads, so both the save check and loadData's rebuild
        // count the current watch.
        adapter.addToSelectList(watchId);
        watchRv.setLayoutManager(layoutManager);
        watchRv.setAdapter(adapter);
        View headerView = View.inflate(this, R.layout.layout_chat_merger_header, null);
        adapter.addHeaderView(headerView);
        // Row clicks and check-icon clicks both go to itemClick, so both toggle the selection the
        // same way.
        MergerItemClickSupport.addTo(watchRv).setOnItemClickListener(
                new MergerItemClickSupport.OnItemClickListener() {
                    @Override public void onItemClicked(RecyclerView recyclerView, int position,
                            View v) {
                        itemClick(position);
                    }

                    @Override
                    public void onCheckIvClick(RecyclerView rv, int position, View v) {
                        itemClick(position);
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
     * Dismisses the loading and failure dialogs this activity creates.
     */
    @Override protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(failDialog);
    }

    /**
     * Posts an EventBusData with type 25 and the merged family dialog id on the default EventBus.
     */
    private void sendEventBus(Long dialogId) {
        EventBusData d = new EventBusData();
        d.setType(25);
        d.setData(dialogId);
        EventBus.getDefault().post(d);
    }

    /**
     * Toggles one row's selection after three guards, checked in order. Position 0 is ignored, a
     * row with canCancel false gets the cannot-cancel toast, and an unsupported row gets the
     * not-supported toast. Only after that are the item's flag and the adapter's select list
     * changed together, which keeps them in step for the next loadData.
     */
    private void itemClick(int position) {
        if (0 == position) {
            return;
        }
        MergerItem item = adapter.getItem(position);
        if (null == item) {
            LogUtil.e("get data error!");
            return;
        }
        if (!item.isCanCancel()) {
            ToastUtil.toastNormal(R.string.chat_merger_not_cancel_current_watch,
                    Toast.LENGTH_SHORT);
            return;
        }
        if (!item.isSupport()) {
            ToastUtil.toastNormal(R.string.chat_merger_not_support_merger, Toast.LENGTH_SHORT);
            return;
        }
        if (item.isSelect()) {
            item.setSelect(false);
            adapter.removeFromSelectList(position);
        } else {
            item.setSelect(true);
            adapter.addToSelectList(position);
        }
        // Rebinds just this row so its check icon shows the new flag.
        adapter.updateItem(position, item);
    }

    @Override protected void onStart() {
        super.onStart();
        // This reloads on every onStart, so the list is rebuilt after the activity returns to the
        // foreground. Selections in the list are restored here from the select list of ids,
        // which keeps its contents.
        loadData();
    }

    /**
     * Builds one MergerItem per watch account that has a binding record for this mobile and that
     * is not already a member of the current family dialog. Each item's selection state is
     * restored from the select list.
     */
    private void loadData() {
        List<WatchAccount> accounts = StateManager.getStateManager().getAllWatches(getApplicationContext());
        List<MergerItem> items = new ArrayList<>();
        List<DialogAccount> dialogAccounts =
                DialogAccountServiceImpl.getInstance(getApplicationContext())
                        .getDialogAccounts(imDialogId);
        // With no accounts, fillList is skipped and the adapter keeps its previous rows.
        if (accounts != null) {
            for (WatchAccount account : accounts) {
                MobileWatch watch =
                        MobileWatchServiceImpl.getInstance(getApplicationContext())
                                .getByMobileIdAndWatchId(
                                        mobileId, account.getWatchId());
                // Watches with no binding record or no bind type for this mobile are left out.
                if (null == watch || null == watch.getBindType()) {
                    continue;
                }
                // Other watches already in the current family dialog are hidden; the current watch
                // is kept even when it is a member.
                if (!watchId.equals(watch.getWatchId())
                        && isAlreadyMergered(dialogAccounts, watch.getWatchId())) {
                    continue;
                }
                MergerItem item = new MergerItem();
                item.setName(account.getName());
                item.setNumber(account.getNumber());
                item.setWatchId(account.getWatchId());
                item.setCustomIcon(account.getIcon());
                item.setBindType(watch.getBindType());
                // Selectable only when the bind type is 1 and the account reports merge support.
                // For example, type 1 with support gives true, and any other bind type gives
                // false.
                item.setSupport(
                        item.getBindType() == 1 && FunSupportUtil.isSupportMergerFamily(account));
                // The current watch goes first, fixed as selected and not cancelable. Other
                // watches take their selection from the select list, so choices survive the reload
                // in onStart.
                if (account.getWatchId().equals(watchId)) {
                    item.setCanCancel(false);
                    item.setSelect(true);
                    items.add(0, item);
                } else {
                    item.setCanCancel(true);
                    item.setSelect(adapter.getSelectList().contains(account.getWatchId()));
                    items.add(item);
                }
            }
            adapter.fillList(items);
        }
    }

    /**
     * Scans the accounts and returns true on the first one whose account id equals the watch id; a
     * null list gives false.
     */
    static boolean isAlreadyMergered(List<DialogAccount> accounts, String mWatchId) {
        if (accounts != null) {
            for (DialogAccount account : accounts) {
                if (account.getAccountId().equals(mWatchId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Not cancelable, so neither back nor an outside touch can close it while the merge and the
     * member refresh run.
     */
    private void showWaitDialog() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(
                        ResUtil.getString(R.string.chat_merger_wait_message)),
                false);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * Closes the loading dialog and reports the outcome. A failure with a null wapper only closes
     * the dialog. Code 1003 shows the network error text with the code appended, and code 1124
     * shows the failed accounts in a dialog. Any other code shows the generic failure toast.
     */
    private void showResult(boolean isSuccess, CodeWapper wapper) {
        DialogUtil.dismissDialog(mLoadingDialog);
        if (isSuccess) {
            ToastUtil.toastNormal(R.string.chat_merger_result_success, Toast.LENGTH_SHORT);
        } else if (wapper != null) {
            if (wapper.code == 1003) {
                ToastUtil.toastFail(getString(R.string.code_net_work_error) + wapper.code,
                        Toast.LENGTH_SHORT);
            } else if (wapper.code == 1124) {
                // appData is serialized to JSON and parsed back as a list of MergerFailureAccount;
                // if that yields null, nothing is shown.
                List<MergerFailureAccount> failureAccounts = (List<MergerFailureAccount>) JSONUtil.toCollection(
                        JSONUtil.toJSON(wapper.appData), List.class, MergerFailureAccount.class);
                if (failureAccounts != null) {
                    showMergerFailureDialog(failureAccounts);
                }
            } else {
                ToastUtil.toastNormal(R.string.chat_merger_result_failure, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * The presenter builds the message from the failed accounts. The dialog is kept in failDialog
     * so releaseDialogs can close it, and its single button only dismisses it.
     */
    private void showMergerFailureDialog(List<MergerFailureAccount> failureAccounts) {
        String title = ResUtil.getString(R.string.chat_merger_chat_failure);
        String message = presenter.getMergerHintMsg(failureAccounts);
        CharSequence btnText[] = {getString(R.string.i_known)};
        failDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(title, message, Gravity.LEFT, btnText,
                        new SButtonDialogBean.OnClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, int buttonId, View v) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        }), false);
        DialogUtil.showDialog(failDialog);
    }

    /**
     * Clears the unread group chat count of each selected watch's family dialog, then sends the
     * whole select list to the presenter. The clearing happens before the request and does not
     * depend on its outcome. An empty or null list sends nothing.
     */
    public void mergerDialog() {
        List<String> list = adapter.getSelectList();
        if (list != null && list.size() > 0) {
            for (String s : list) {
                Long dialogId = AccountUtil.getFamilyChatDialogId(s);
                ReceivedMsgManager.clearGroupChatUnreadCount(
                        getApplicationContext(), s, dialogId);
            }
            presenter.mergerDialog(adapter.getSelectList(),
                    new MemberPresenter.MergerCallback() {
                        @Override
                        public void onSuccess(final MergerResult mergerResult) {
                            // The loading dialog stays open with new text while the members are
                            // refreshed.
                            mLoadingDialog.setText(
                                    getString(R.string.chat_merger_success_update_info));
                            updateDialogAccount(mergerResult);
                        }

                        @Override
                        public void onFailure(CodeWapper wapper) {
                            showResult(false, wapper);
                        }
                    });
        }
    }

    /**
     * Reloads the current watch's dialog accounts after a successful merge. The subscription is
     * tied through RxLifeManager to this activity's TAG and its on_destroy event.
     */
    private void updateDialogAccount(final MergerResult mergerResult) {
        DialogAccountServiceImpl.getInstance(getApplicationContext())
                .getDialogAccountAsync(watchId)
                .a(RxLifeManager.getInstance()
                        .bindLifeEvent(TAG, "on_destroy"))
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // In order: notify listeners, schedule the sync, close the dialog with the
                        // success toast, then return the new dialog id with RESULT_OK and finish.
                        sendEventBus(mergerResult.getFamilyChatDialogId());
                        sendSyncRequest(mergerResult.getFamilyChatDialogId());
                        showResult(true, null);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putLong(FAMILY_DIALOG_ID, mergerResult.getFamilyChatDialogId());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper wapper) {
                        LogUtil.e("getDialogAccountAsync failed:" + wapper);
                        sendSyncRequest(mergerResult.getFamilyChatDialogId());
                        LogUtil.e("更新成员信息失败!!!!" + wapper.code);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(getString(R.string.chat_merger_update_info_failure),
                                Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Both the success path and the error path of the member refresh call this, so every completed
     * merge triggers a sync one second later through mHandler.
     */
    private void sendSyncRequest(final Long mergerDialogId) {
        //延迟1秒后再触发消息同步
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(getString(R.string.chat_merger_send_async_request));
                SyncPushClient.sendSyncRequest(0L, 5,
                        null);
            }
        }, 1000);
    }
}
