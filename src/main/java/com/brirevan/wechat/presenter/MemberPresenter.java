/*
 * Drives a chat-member screen for the current dialog: it resolves the dialog from the chat cache,
 * reads that dialog's accounts off the main thread and hands the member lists and counts to the
 * view. It also decides whether the merge button and its footer of watch heads are shown, and
 * removes a watch from a dialog over HTTP. After a removal it rewrites the stored dialog ids,
 * refreshes the dialog list and schedules IM sync requests. The shared state is currentDialog,
 * mobileId and currentWatchId, which most methods read, plus mHandler, which holds the delayed
 * sync requests until onDestroy clears them. Most results reach the view on the main thread, and
 * each callback checks mIView for null first.
 */
package com.brirevan.wechat.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.bean.db.DialogAccount;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.WatchFamily;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.http.ChatHttpServiceProxy;
import com.brirevan.wechat.iview.IFamilyView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;
import com.brirevan.wechat.service.impl.DialogServiceImpl;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 成员管理
 *
 */
public class MemberPresenter extends BasePresenter<IFamilyView> {
    private static final String TAG = "MemberPresenter";
    /**
     * Set only when a mobile account exists at construction time. It stays null otherwise, so the
     * account lookups in updateOperatorButton and updateWatchImDialogId then run with null ids.
     */
    private String currentWatchId;
    private String mobileId;
    /**
     * Read by the dialog-account queries. updateOperatorButton and loadWatchFamilies reload it,
     * but the constructor sets it the first time.
     */
    private Dialog currentDialog;
    /**
     * Created on the thread that builds the presenter and bound to that thread's looper. It runs
     * the delayed runnables posted by requestImSync.
     */
    private Handler mHandler = new Handler();
    private ChatHttpServiceProxy chatHttpService;

    /**
     * Resolves the account ids and the current dialog once, up front. Methods that read
     * currentDialog without checking it first rely on this lookup having found a dialog, which
     * isDialogMissing reports.
     */
    public MemberPresenter(IFamilyView iFamilyView) {
        super(iFamilyView);
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(mApplicationContext);
        if (mobileAccount != null) {
            mobileId = mobileAccount.getMobileId();
            currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        }
        currentDialog = getCurrentDialog();
        chatHttpService = new ChatHttpServiceProxy(mApplicationContext);
    }

    public boolean isDialogMissing() {
        if (currentDialog == null) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the current dialog id in the chat cache and loads that dialog from the dialog
     * service. It returns null when the cache holds no id.
     */
    public Dialog getCurrentDialog() {
        Long currentDialogId = ChattingCacheManager.getInstance().getCurrentDialogId(mApplicationContext);
        if (currentDialogId == null) {
            LogUtil.e(TAG, "getCurrentDialog: dialog is null!");

            return null;
        }
        return DialogServiceImpl.getDialogService(mApplicationContext).findDialog(currentDialogId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any sync runnables still waiting in the one-second delay, so none of them fires
        // after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Counts the dialog's accounts of type 1 and picks the layout from that count. For example,
     * types [1, 1, 2] give a count of 2, so the title bar shows 2 and the group layout loads.
     * Types [1, 2] give 1, which loads the two-member layout. Expects currentDialog to be
     * non-null.
     */
    public void updateTitleBarCount(final Context context) {
        //加载对应布局
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                List<DialogAccount> dialogWatchAccounts = DialogAccountServiceImpl.getInstance(
                        mApplicationContext).getDialogWatchAccounts(currentDialog.getDialogId());
               // With no accounts it completes without emitting anything, so the title bar is not
               // updated and no member list loads.
               if(null == dialogWatchAccounts||dialogWatchAccounts.size()==0){
                   subscriber.onCompleted();
                   return;
               }
                int count = 0;
                for (DialogAccount account : dialogWatchAccounts) {
                    if (account.getAccountType() == 1) {
                        count++;
                    }
                }
                // The layout loader is started here on the io thread, inside this emission. Each
                // loader then starts its own chain with its own scheduling.
                subscriber.onNext(count);
                if (count > 1) {
                    //群聊样式
                    loadWatchFamilies(context);
                } else {
                    //单聊样式
                    loadChatMembers(context);
                }
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance()
                .<Integer>bindLifeEvent("FamilyActivity", "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Integer count) {
                        if (null == mIView) {
                            LogUtil.e(TAG, "onNext: mIView is null");
                            return;
                        }
                        mIView.initTitleBar(count);

                    }
                });
    }

    /**
     * Emits the count of type-1 accounts in the whole dialog to setEditVisible. Here the list
     * comes from getDialogAccounts, not the watch-only query used for the title bar.
     */
    public void updateEditVisibility() {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                List<DialogAccount> dialogAccounts = DialogAccountServiceImpl.getInstance(mApplicationContext).getDialogAccounts(currentDialog.getDialogId());
                if(null == dialogAccounts||dialogAccounts.size()==0){
                    // An empty or missing account list is reported as 1 rather than 0, so the view
                    // treats it like a dialog with one type-1 account.
                    subscriber.onNext(1);
                    subscriber.onCompleted();
                    return;
                }
                int count = 0;
                for (DialogAccount account : dialogAccounts) {
                    if (account.getAccountType() == 1) {
                        count++;
                    }
                }
                subscriber.onNext(count);
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance()
                .<Integer>bindLifeEvent("FamilyActivity", "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Integer count) {
                        if (null == mIView) {
                            LogUtil.e(TAG, "onNext: mIView is null");
                            return;
                        }
                        mIView.setEditVisible(count);

                    }
                });

    }

    /**
     * Reads the module switch for module 16 and the current watch account from the local database.
     */
    public boolean isMergerFunOpen() {
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(16),
                ChattingCacheManager.getInstance().getCurrentWatchAccount(mApplicationContext),
                mApplicationContext);
        // Open only when a switch record exists and its display value is exactly 0. A missing
        // record, a null display value or any other value all count as closed.
        boolean isFunOpen = (null != moduleSwitch && null != moduleSwitch.getDisplay()
                && moduleSwitch.getDisplay() == 0);
        LogUtil.d(TAG, "isFunOpen；" + isFunOpen
                + "   MergerChat moduleSwitch:" + moduleSwitch);

        return isFunOpen;
    }

    /**
     * Decides on the io thread whether the operator button is offered. It returns false when the
     * feature switch is closed, when the current watch's bind type is known and is not 1, or when
     * the phone has fewer than two watches. Otherwise it counts watches that are eligible to
     * merge.
     */
    public void updateOperatorButton() {
       Observable.create(new Observable.OnSubscribe<Boolean>() {
           @Override
           public void call(Subscriber<? super Boolean> subscriber) {
               boolean isFunOpen = isMergerFunOpen();
               if (!isFunOpen) {
                   subscriber.onNext(false);
                   subscriber.onCompleted();
                   return;
               }
               MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(mApplicationContext,
                       mobileId, currentWatchId);
               // A missing binding record does not stop the check here; only a record whose bind
               // type is not 1 does.
               if (mobileWatch != null && 1 != mobileWatch.getBindType().intValue()) {
                   subscriber.onNext(false);
                   subscriber.onCompleted();
                   return;
               }
               List<MobileWatch> watchList = AccountInfoApi.getMobileWatchs(mApplicationContext);
               if (watchList == null || watchList.size() <= 1) {
                   subscriber.onNext(false);
                   subscriber.onCompleted();
                   return;
               }

               // Reloads the dialog so the membership test below reflects any removal that ran
               // since construction. If no dialog is found, nothing is emitted and the view is not
               // updated.
               currentDialog = getCurrentDialog();
               if (currentDialog == null) {
                   LogUtil.e(TAG, "isSupportMerger: mDialog is null!");
                   return;
               }
               List<DialogAccount> accountList = DialogAccountServiceImpl.getInstance(
                       mApplicationContext).getDialogWatchAccounts(currentDialog.getDialogId());

               // Counts a watch only when its bind type is 1, the merge activity is open for it
               // and it is not already in the dialog. For example, with three watches where two
               // have bind type 1, and one of those two is already in the dialog, the count is 1
               // and the button is shown.
               int mergerNum = 0;
               for (int i = 0; i < watchList.size(); i++) {
                   MobileWatch watch = watchList.get(i);
                   String watchId = watch.getWatchId();
                   WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mApplicationContext, watchId);
                   //合并家庭流程
                   if (watch.getBindType().intValue() == 1
                           && WeiChatHandler.isMergeActivityOpen(watchAccount,
                           mApplicationContext)
                           && !isWatchInDialog(accountList, watchAccount)) {
                       mergerNum++;
                   }
               }

               subscriber.onNext(mergerNum >= 1);
               subscriber.onCompleted();
           }
       }).compose(RxLifeManager.getInstance()
               .<Boolean>bindLifeEvent("FamilyActivity", "on_destroy"))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<Boolean>() {
                   @Override
                   public void onCompleted() {

                   }

                   @Override
                   public void onError(Throwable e) {
                       LogUtil.e(TAG, e);
                   }

                   @Override
                   public void onNext(Boolean isSupportMerger) {
                       // The footer heads load before the null-view check, so they are requested
                       // even when the view is already gone.
                       if (isSupportMerger) {
                           loadFooterMemberHeads();
                       }
                       if (null == mIView) {
                           LogUtil.e("get isSupportMerger error: mIView is null");
                           return;
                       }
                       mIView.initOperatorButton(isSupportMerger);
                   }
               });
    }

    /**
     * Loads member lists grouped per watch family for the group layout. The dialog is refreshed on
     * the calling thread before the io work starts, and the method returns early if no dialog is
     * found.
     */
    public void loadWatchFamilies(final Context context) {

        currentDialog = getCurrentDialog();
        if (currentDialog == null) {
            LogUtil.e(TAG, "loagWatchFamilyInfo: mDialog is null!");
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<WatchFamily>>() {
            @Override
            public void call(Subscriber<? super List<WatchFamily>> subscriber) {
                List<WatchFamily> familyList = DialogAccountServiceImpl
                        .getInstance(mApplicationContext)
                        .getWatchFamily(currentDialog.getDialogId());

                // When the service returns null nothing is emitted, so the view keeps whatever it
                // showed before.
                if (familyList == null) {
                    LogUtil.e(TAG, "loadWatchFamilyInfo: familyList is null!");
                    return;
                }
                // Only the first family gets the add-member entry, so the add button appears once,
                // at the end of the first group's accounts.
                for(int i=0;i<familyList.size();i++){
                    WatchFamily family = familyList.get(i);
                    List<ChatMember> accounts = family.getAccounts();
                    if(i==0){
                        addAddMemberButton(context, accounts);
                    }
                    family.setAccounts(accounts);
                }
                subscriber.onNext(familyList);
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance()
                .<List<WatchFamily>>bindLifeEvent("FamilyActivity", "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<WatchFamily>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<WatchFamily> familyList) {
                        // Edit visibility is recomputed on every load, before the null-view check.
                        updateEditVisibility();
                        if (null == mIView) {
                            LogUtil.e("get watchFamilyList error: mIView is null");
                            return;
                        }
                        mIView.loadWatchFamilyInfo(familyList);
                    }
                });

    }

    /**
     * Removes a watch from its family dialog. On success the view gets the matching result and its
     * position, and the dialog list is then refreshed.
     */
    public void removeWatchFromDialog(Context context, final String watchId, final int position) {
        Long dialogId = WeiChatHandler.getFamilyDialogId(context, watchId);
        // Unread counts for the watch's family dialog are cleared before the request is sent, so
        // they stay cleared even if the removal fails.
        ReceivedMsgManager.clearDialogUnreadCount(mApplicationContext, watchId, dialogId);
        chatHttpService.removeFromDialog(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifeManager.getInstance()
                        .<List<RemoveResult>>bindLifeEvent("FamilyActivity"
                                , "on_destroy"))
                .subscribe(new HttpSubscriber<List<RemoveResult>>() {
                    @Override
                    public void onNext(List<RemoveResult> removeResults) {
                        if (null == mIView) {
                            LogUtil.e(TAG, "removeFromDialog: mIView is null!");
                            return;
                        }
                        // A response with no results is reported to the view as failure code -1.
                        if (removeResults == null || removeResults.size() == 0) {
                            mIView.onFailureForRemove(-1);
                            return;
                        }
                        updateEditVisibility();
                        for (RemoveResult result : removeResults) {
                            if (result == null) {
                                LogUtil.e(TAG, "removeFromDialog: removeResult is null!");
                                continue;
                            }
                            // Each result updates the stored family dialog id of its own watch,
                            // including results for watches other than the one removed.
                            updateWatchImDialogId(result.getWatchId(), result.getFamilyChatDialogId());
                            // Only the result whose watch id matches the requested watch triggers
                            // the success callback and the dialog refresh.
                            if (watchId.equals(result.getWatchId())) {
                                mIView.onSuccessForRemove(result, position);
                                updateDialogAfterRemove(result);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException t, CodeWapper httpError) {
                        LogUtil.e("removeFromDialog failed:" + httpError);
                        if (null == mIView) {
                            LogUtil.e(TAG, "removeFromDialog: mIView is null!");
                            return;
                        }
                        // Passes the server's error code from the HTTP wrapper straight to the
                        // view.
                        mIView.onFailureForRemove(httpError.code);
                    }
                });
    }

    /**
     * 异步获取关联手机的所有手表成员的头像
     *
     */
    @NonNull
    public void loadFooterMemberHeads() {
        // Collects head image paths for the phone's watches that are not yet in the current
        // watch's family dialog. Unlike the other chains it has no lifecycle binding, so the
        // null-view check in onNext is the only guard once the screen closes.
        AccountInfoApi.getAllWatchesAsync(mApplicationContext)
                .map(new Func1<List<WatchAccount>, List<String>>() {
                    @Override
                    public List<String> call(List<WatchAccount> watchList) {
                        String mobileId = AccountInfoApi.getMobileId(mApplicationContext);
                        String watchId = ChattingCacheManager.getInstance().getWatchId();
                        Long dialogIdByWatchId = WeiChatHandler
                                .getFamilyDialogId(mApplicationContext, watchId);
                        List<DialogAccount> accountList = DialogAccountServiceImpl.getInstance(
                                mApplicationContext).getDialogWatchAccounts(dialogIdByWatchId);
                        // The account list for the dialog is queried before this check, so that
                        // query runs even when the watch list is null. A null result is then
                        // emitted to the view as it is.
                        if (watchList == null) {
                            LogUtil.e(TAG, "setFamilyFooterViewMemberHeads: watchList is null!");
                            return null;
                        }
                        List<String> headPaths = new ArrayList<>();
                        for (WatchAccount watchAccount : watchList) {
                            // Watches filtered out for the merge activity are skipped before any
                            // binding lookup.
                            if (FunSupportUtil.needFilterOnMergeActivity(watchAccount)) {
                                continue;
                            }
                            String mWatchId = watchAccount.getWatchId();

                            MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId
                                    (mApplicationContext, mobileId, mWatchId);
                            // A watch with no binding to this phone, or with no bind type, adds no
                            // head.
                            if (mobileWatch == null || mobileWatch.getBindType() == null) {
                                continue;
                            }
                            // A head is added only when the dialog's watch accounts do not contain
                            // this watch's id. For example, watches A, B and C with A and B in the
                            // dialog produce one path, for C.
                            if (!WeiChatHandler.containsAccountId(accountList
                                    , mobileWatch.getWatchId())) {
                                headPaths.add(PhoneFolderManager.getHeadImagePath(mWatchId));
                            }
                        }
                        return headPaths;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<String> footerViewMemberHeadPaths) {
                        LogUtil.d("show familyMemberHeadImage onNext: "
                                + footerViewMemberHeadPaths);
                        if (null == mIView) {
                            LogUtil.e(TAG, "onNext: mIView is null");
                            return;
                        }
                        mIView.setFooterMemberHeadPaths(footerViewMemberHeadPaths);
                    }
                });
    }

    /**
     * 家庭聊天主H5
     *
     */
    public void startFamilyChatH5(Context context) {
        // Opens the H5 page for function id 89, passing two URL variants to the lookup, and
        // assigns it to the cached current watch id.
        H5Api.startCommonH5AssignWatchId(context,
                H5Api.getH5Url(mApplicationContext, 89
                        , "https://static.vendor.example/watch/family_chat_v4/index.html",
                                "https://static.vendor.example/watch/grey/family_chat_v4/index.html"),
                ChattingCacheManager.getInstance().getWatchId());
    }

    /**
     * 加载单聊天的成员（两人）
     */
    private void loadChatMembers(final Context context) {
        // Builds the two-member layout as a single family keyed by currentWatchId, so the view
        // receives the same list-of-families shape as the group layout. Expects currentDialog to
        // be non-null.
        Observable.create(new Observable.OnSubscribe<List<WatchFamily>>() {
            @Override
            public void call(Subscriber<? super List<WatchFamily>> subscriber) {
                List<ChatMember> chatMembers = DialogAccountServiceImpl
                        .getInstance(mApplicationContext)
                        .getChatMembers(currentDialog.getDialogId());
                // Appends the add-member entry to the end of the member list before it is wrapped.
                addAddMemberButton(context, chatMembers);
                WatchFamily family = new WatchFamily();
                family.setWatchId(currentWatchId);
                family.setAccounts(chatMembers);
                List<WatchFamily> familyList = new ArrayList<>();
                familyList.add(family);
                subscriber.onNext(familyList);
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance()
                .<List<WatchFamily>>bindLifeEvent("FamilyActivity", "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<WatchFamily>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<WatchFamily> chatMembers) {
                        if (null == mIView) {
                            LogUtil.e(TAG, "loadChatMemberInfo: mIView is null");
                            return;
                        }
                        mIView.loadChatMemberInfo(chatMembers);
                        // Unlike the group path, edit visibility is recomputed only after the view
                        // has been updated and only when the view exists.
                        updateEditVisibility();
                    }
                });
    }

    /**
     * Refreshes all dialog accounts with the argument 3, then schedules IM syncs whether the
     * refresh succeeds or fails. After that it either passes the new list to the view or reports
     * the error.
     */
    private void updateDialogAfterRemove(final RemoveResult removeResult) {
        DialogAccountServiceImpl.getInstance(mApplicationContext)
                .getAllDialogAccountAsync(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ChatDialogInfo>>() {
                    @Override
                    public void onNext(List<ChatDialogInfo> chatDialogInfos) {
                        Long currentDialogId = ChattingCacheManager.getInstance()
                                .getCurrentDialogId(mApplicationContext);
                        // If the removed watch's new family dialog is the current dialog, one sync
                        // is scheduled. Otherwise two are. For example, removed dialog 7 with
                        // current dialog 7 gives one sync, and removed dialog 7 with current
                        // dialog 9 gives two.
                        if (removeResult.getFamilyChatDialogId().equals(currentDialogId)) {
                            requestImSync(removeResult.getFamilyChatDialogId());
                        } else {
                            requestImSync(removeResult.getFamilyChatDialogId());
                            requestImSync(currentDialogId);
                        }
                        // The merge button is re-evaluated only on a successful refresh, because
                        // the removed watch may now be eligible to merge again.
                        updateOperatorButton();
                        if (null == mIView) {
                            LogUtil.e("updateDialogAccount error: mIView is null");
                            return;
                        }
                        mIView.updateDialogAccount(chatDialogInfos, currentDialogId,
                                removeResult);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException t, CodeWapper httpError) {
                        Long currentDialogId = ChattingCacheManager.getInstance()
                                .getCurrentDialogId(mApplicationContext);
                        if (removeResult.getFamilyChatDialogId().equals(currentDialogId)) {
                            requestImSync(removeResult.getFamilyChatDialogId());
                        } else {
                            requestImSync(removeResult.getFamilyChatDialogId());
                            requestImSync(currentDialogId);
                        }
                        if (null == mIView) {
                            LogUtil.e("updateDialogAccount error: mIView is null");
                            return;
                        }
                        mIView.onHttpErrorForUpdateDialog(t, httpError, removeResult);
                    }
                });
    }

    /**
     * The dialog id is only logged. Each call posts the same sync request, delayed by one second
     * on mHandler, and onDestroy cancels any that have not fired yet.
     */
    private void requestImSync(Long imDialogId) {
        LogUtil.d(TAG, "imDialogId: " + imDialogId);
        //im请求同步
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("发送同步请求...");
                ImPhoneApi.sendSyncRequest(0L, 5, null);
            }
        }, 1000);
    }

    /**
     * Stores the watch's new family dialog id in the phone-watch binding record. The record's
     * dialog-id object is serialized back to JSON and saved, and the method does nothing when
     * either the binding or its dialog-id object is missing.
     */
    private void updateWatchImDialogId(String familyWatchId, Long removeDialogId) {
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(mApplicationContext,
                mobileId, familyWatchId);
        if (mobileWatch == null) {
            LogUtil.e("get mobile watch error: watchId:" + familyWatchId + ",imDialogId:"
                    + removeDialogId);
            return;
        }
        ImAccountInfo imAccountInfo = mobileWatch.getDialogIds();
        if (imAccountInfo == null) {
            return;
        }
        imAccountInfo.setFamilyChatDialogId(removeDialogId);
        mobileWatch.setImDialogIds(JSONUtil.toJSON(imAccountInfo));
        AccountInfoApi.createOrUpdate(mApplicationContext, mobileWatch);
    }

    private boolean isWatchInDialog(List<DialogAccount> accountList
            , WatchAccount watchAccount) {
        // A watch with no account record, or a dialog with no account list, is never treated as
        // being in the dialog.
        if (watchAccount == null || accountList == null) {
            return false;
        }
        for (DialogAccount account : accountList) {
            // Only type-1 entries are compared, and they are matched by account id against the
            // watch id.
            if (account.getAccountType() == 1
                    && account.getAccountId().equals(watchAccount.getWatchId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加添加按钮
     */
    private void addAddMemberButton(Context context, List<ChatMember> chatMembers) {
        // A null list is replaced by a new local list, which the caller does not see, so the entry
        // only reaches the view when a non-null list is passed in.
        if(null == chatMembers){
            chatMembers = new ArrayList();
        }
        ChatMember chatMemberAdd = new ChatMember();
        // Type 2 marks this entry apart from the type-1 accounts counted elsewhere. Its name comes
        // from a string resource, so a Context with resources is required.
        chatMemberAdd.setAccountType(2);
        chatMemberAdd.setName(context.getResources().getString(com.brirevan.wechat.R.string.timed_reminder_voice_add));
        chatMembers.add(chatMemberAdd);
    }
}
