/*
 * Drives the screen that merges several watches' family chats into one dialog. loadData reads the
 * current watch and this phone's account on an IO thread, builds the list of watches that may be
 * merged, and hands it to the view on the main thread. The fields it sets, currentWatchId and
 * mobileId, are read later by the merge steps, so loadData is expected to have run first.
 * prepareMergeDialogs refreshes unread counts and then calls mergeDialogs, which posts the merge,
 * writes the returned family dialog id into each selected watch's stored binding, and reloads
 * dialog accounts before it reports success. Server failures are routed by code to a network,
 * unsupported-app or unknown error view, and every Rx chain is bound to "on_destroy" under TAG so
 * onDestroy can cancel them.
 */
package com.brirevan.wechat.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.db.DialogAccount;
import com.brirevan.watch.net.watch.bean.weichat.MergerFailureAccount;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.watch.net.watch.bean.weichat.MergerResult;
import com.brirevan.wechat.bean.view.MergerItem;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.http.ChatHttpServiceProxy;
import com.brirevan.wechat.iview.IMergerView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 合并对话presenter
 *
 */

public class MergerPresenter extends BasePresenter<IMergerView> {



    /**
     * Used both as the log tag and as the RxLifeManager key that every chain here is bound to and
     * that onDestroy cancels.
     */
    private static final String TAG = "MergerPresenter";

    private Context mContext;

    /**
     * Set only by loadData from the cached current watch. It stays null when there is none, and
     * then filterMergerItems treats every watch as non-current and the merge request carries a
     * null current id.
     */
    private String currentWatchId;

    private WatchAccount currentWatch;

    /**
     * Set by loadData from the phone's account and used to look up the per-watch MobileWatch
     * binding records, both while filtering and after a merge.
     */
    private String mobileId;

    /**
     * A Handler built with no Looper argument is tied to the looper of the thread that constructs
     * the presenter, and delaySyncRequest posts onto it.
     */
    private Handler mHandler = new Handler();

    private ChatHttpServiceProxy chatHttpService;


    public MergerPresenter(IMergerView iView) {
        super(iView);
        mContext = WeChatComponent.getContext();
        // The HTTP proxy is built with mApplicationContext from BasePresenter, while mContext
        // comes from the component.
        chatHttpService = new ChatHttpServiceProxy(mApplicationContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Firing "on_destroy" under TAG ends every chain bound with bindLifeEvent in this class,
        // so results that arrive after the view is torn down are no longer delivered.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    /**
     * 加载合并界面表的数据
     */
    public void loadData() {
        Observable.create(new Observable.OnSubscribe<Pair<String, List<MergerItem>>>() {
            @Override
            public void call(Subscriber<? super Pair<String, List<MergerItem>>> subscriber) {
                // Because of subscribeOn(Schedulers.io()), this runs on an IO thread, and the
                // fields it writes are read later from main-thread callbacks.
                currentWatch = ChattingCacheManager.getInstance().getCurrentWatchAccount(mApplicationContext);

                if (currentWatch != null)
                {
                    currentWatchId = currentWatch.getWatchId();
                }

                MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(mApplicationContext);
                if (null != mobileAccount)
                {
                    mobileId = mobileAccount.getMobileId();
                }
                List<MergerItem> mergerItems = buildMergerItems();
                // pair.first may be null when no current watch is cached, and pair.second is null
                // when the watch list could not be read.
                subscriber.onNext(new Pair<String, List<MergerItem>>(currentWatchId, mergerItems));
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().<Pair<String, List<MergerItem>>>bindLifeEvent(TAG,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<String, List<MergerItem>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "load mergerItem data error: ", e);
                    }

                    @Override
                    public void onNext(Pair<String, List<MergerItem>> pair) {
                        updateWatchList(pair);
                    }

                    private void updateWatchList(Pair<String, List<MergerItem>> pair) {
                        if (mIView != null) {
                            // The current watch id is put into the view's selection before the
                            // list is filled, so it starts selected.
                            mIView.addWatchIdInSelectList(pair.first);
                            mIView.fillMergerItemList(pair.second);
                        }
                    }
                });
    }

    private List<MergerItem> buildMergerItems()
    {
        // This is the current watch's family dialog. Its dialog accounts are the watches already
        // in that chat, and filterMergerItems uses them to exclude those watches.
        Long dialogId = WeiChatHandler.getFamilyDialogId(mApplicationContext, currentWatchId);

        final List<WatchAccount> allWatches = AccountInfoApi.getAllWatches(mApplicationContext);
        final List<DialogAccount> dialogAccounts = DialogAccountServiceImpl.getInstance(mApplicationContext).getDialogAccounts(dialogId);

        // A null watch list returns null rather than an empty list, and that null reaches the view
        // through fillMergerItemList.
        if (allWatches == null) {
            return null;
        }
        return filterMergerItems(allWatches, dialogAccounts);
    }

    private List<MergerItem> filterMergerItems(List<WatchAccount> allWatchList, List<DialogAccount> dialogAccountList) {

        List<MergerItem> mergerItems = new ArrayList<>();

        for (WatchAccount account : allWatchList) {// 过滤一些不支持合并聊天的手表
            // Watches that the support util flags as unable to join a merged chat are logged and
            // dropped.
            if (FunSupportUtil.needFilterOnMergeActivity(account))
            {
                LogUtil.w(TAG, "need filter this watch:" + account);
                continue;
            }

            if (null == account)
            {
                LogUtil.e(TAG, "setMergerItemData: account == null");
                continue;
            }
            MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(WeChatComponent.getContext(), mobileId, account.getWatchId());

            // A watch is skipped without logging when this phone has no binding record for it,
            // when the binding has no bind type, or when the watch has no firmware value.
            if(mobileWatch == null || mobileWatch.getBindType() == null || account.getFirmware() == null)
            {
                continue;
            }
            // Runs only for watches that passed the bindType and firmware checks; if loadData has
            // not set currentWatchId, every watch counts as not current. The current
            // watch is kept even when it already sits in the dialog account list, so it always
            // reaches the result.
            if (currentWatchId == null || !currentWatchId.equals(mobileWatch.getWatchId())) //非当前手表
            {
                if(WeiChatHandler.containsAccountId(dialogAccountList,mobileWatch.getWatchId()))//已在对话账号列表中则跳过
                {
                    continue;
                }
            }
            MergerItem mergerItem = new MergerItem();
            mergerItem.convertMergerItemData(mApplicationContext, account);

            mergerItem.setBindType(mobileWatch.getBindType());
            // Only bind type 1 together with an open merge activity is marked as supported. A
            // watch with bind type 2 is still listed, but with support false.
            mergerItem.setSupport(mergerItem.getBindType() == 1 && WeiChatHandler.isMergeActivityOpen(account, mApplicationContext));

            // The current watch is inserted at index 0, selected and locked. The others keep the
            // order of getAllWatches and start unselected, so A, B (current), C becomes B, A, C.
            if (account.getWatchId().equals(currentWatchId))
            {
                mergerItem.setCanCancel(false);
                mergerItem.setSelect(true);
                mergerItems.add(0, mergerItem);
            }
            else
            {
                mergerItem.setCanCancel(true);
                mergerItem.setSelect(false);
                mergerItems.add(mergerItem);
            }
        }

        return mergerItems;
    }

    /**
     * A null or empty list does nothing. For each watch, the unread count of its family dialog is
     * updated inside the Observable, and only after the loop does the merge start.
     */
    public void prepareMergeDialogs(final List<String> watchIdList) {// 更新未读数后合并对话
        if (watchIdList != null && watchIdList.size() > 0) {
            Observable.create(new Observable.OnSubscribe<Long>() {
                @Override
                public void call(Subscriber<? super Long> subscriber) {
                    for (String watchId : watchIdList) {
                        long dialogId = WeiChatHandler.getFamilyDialogId(mApplicationContext, watchId);
                        ReceivedMsgManager.updateUnreadCount(mApplicationContext, watchId, dialogId);//先更新未读数再合并对话
                    }
                    // The merge is started only after every selected watch's unread count has been
                    // refreshed.
                    mergeDialogs(watchIdList);
                }
            }).compose(RxLifeManager.getInstance().<Long>bindLifeEvent(TAG, "on_destroy"))
                    .subscribe();
        }
    }

    public void mergeDialogs(final List<String> watchIds) {

        // The request pairs the current watch id cached by loadData with the ids the user
        // selected.
        final MergerParam param = new MergerParam();
        param.setCurrentWatchId(currentWatchId);
        param.setWatchIds(watchIds);

        chatHttpService.mergerDialog(param)
                .compose(RxLifeManager.getInstance().<Object>bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new HttpSubscriber<Object>(){
                    @Override
                    public void onNext(Object response) {
                        // The untyped response is turned into MergerResult by serializing it to
                        // JSON and parsing it back. A null result is shown as an unknown failure.
                        MergerResult mergerResult = JSONUtil.fromJSON(JSONUtil.toJSON(response), MergerResult.class);
                        if(mergerResult == null){
                            LogUtil.e(TAG, "mergerResult is null in mergerDialog!");
                            showMergerFailure(null);
                            return;
                        }
                        // For each selected watch, the new family dialog id is written into its
                        // stored ImAccountInfo, which is re-serialized and saved, so later local
                        // lookups of that watch's family dialog point at the merged chat. Watches
                        // with no stored dialog ids are left unchanged.
                        for (String watchId : watchIds) {//修改所有关联手表关联的家庭信息
                            MobileWatch mobileWatch =
                                    AccountInfoApi.getByMobileIdAndWatchId(mContext, mobileId, watchId);

                            ImAccountInfo dialogId = mobileWatch.getDialogIds();
                            if(dialogId != null){
                                dialogId.setFamilyChatDialogId(mergerResult.getFamilyChatDialogId());
                                mobileWatch.setImDialogIds(JSONUtil.toJSON(dialogId));
                                AccountInfoApi.createOrUpdate(mContext, mobileWatch);
                            }
                        }

                        // The local bindings are updated before the dialog accounts are reloaded
                        // and observers are notified.
                        handleMergerResult(mergerResult);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper codeWapper) {
                        LogUtil.e("mergerDialog failed:" + codeWapper + ";HttpBusinessException: ", error);
                        showMergerFailure(codeWapper);
                    }
                });

    }

    /**
     * A null wrapper means unknown error, code 1003 means network error, code 1124 means appData
     * lists the watches whose apps block the merge, and any other code means unknown error. If
     * 1124's appData does not parse, only the loading dialog is dismissed.
     */
    private void showMergerFailure(CodeWapper codeWapper) {
        if (null == mIView) {
            LogUtil.e(TAG, "mIView is null in showMergerForFailure()");
            return;
        }
        mIView.dismissLoadingDialog();
        if (null == codeWapper) {
            LogUtil.e(TAG, "codeWapper is null in showMergerForFailure()");
            mIView.mergerInUnknownError();
            return;
        }

        if (1003 == codeWapper.code) {
            mIView.mergerInNetworkError(codeWapper);

        } else if (1124 == codeWapper.code) {
            List<MergerFailureAccount> failureAccountList = JSONUtil.toCollection(
                    JSONUtil.toJSON(codeWapper.appData), List.class, MergerFailureAccount.class);

            if (failureAccountList != null) {
                buildFailureMessage(failureAccountList);
            }
        } else {
            mIView.mergerInUnknownError();
        }
    }

    /**
     *
     * @param failureAccountList 描述哪个手表哪些app没开
     */
    private void buildFailureMessage(List<MergerFailureAccount> failureAccountList) {
        // For each watch found locally, the message gets hint1 formatted with the watch name, then
        // its app names joined by commas and ended by a newline, and hint2 is appended once at the
        // end. For example, watch W with apps X and Y gives hint1(W), then "X,Y\n", then hint2.
        StringBuilder builder = new StringBuilder();
        for (MergerFailureAccount failureAccount : failureAccountList) {
            String watchId = failureAccount.getWatchId();
            WatchAccount watch = AccountInfoApi.getWatchByWatchId(mApplicationContext, watchId);
            if (watch == null) {
                continue;
            }
            builder.append(String.format(
                    Locale.getDefault(),
                    mApplicationContext.getString(R.string.chat_merger_app_not_support_hint1),
                    watch.getName())
            );
            for (int i = 0; i < failureAccount.getAppInfo().size(); i++) {
                MergerFailureAccount.AppInfoBean appInfoBean = failureAccount.getAppInfo().get(i);
                if (i != failureAccount.getAppInfo().size() - 1) {
                    builder.append(appInfoBean.getName()).append(",");
                } else {
                    builder.append(appInfoBean.getName()).append("\n");
                }
            }
        }
        builder.append(mApplicationContext.getString(R.string.chat_merger_app_not_support_hint2));

        if (mIView != null) {
            mIView.showMergerFailureDialog(builder.toString());
        }
    }

    private void handleMergerResult(final MergerResult result) {
        // Success is reported only after the dialog accounts have been reloaded. The emitted list
        // itself is not read, and the callbacks run on the main thread.
        DialogAccountServiceImpl.getInstance(mApplicationContext).getAllDialogAccountAsync(3)
                .compose(RxLifeManager.getInstance().<List<ChatDialogInfo>>bindLifeEvent(TAG,
                        "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ChatDialogInfo>>() {
                    @Override
                    public void onNext(List<ChatDialogInfo> dialogInfos) {

                        notifyFamilyDialogChanged(result.getFamilyChatDialogId());

                        // A sync is scheduled on both the success path and the error path, so
                        // local data is refreshed even when the member reload fails.
                        delaySyncRequest();

                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            mIView.mergerOnSuccess();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The merged family dialog id goes back to the view in an Intent under the
                        // "familyDialogId" extra.
                        bundle.putLong("familyDialogId", result.getFamilyChatDialogId());
                        intent.putExtras(bundle);
                        if (mIView != null) {
                            mIView.httpCallbackForOnNext(intent);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper codeWapper) {
                        LogUtil.e("getDialogAccountAsync failed:" + codeWapper
                                + "; HttpBusinessException", error);
                        delaySyncRequest();
                        LogUtil.e("更新成员信息失败!!!!" + codeWapper.code);

                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            mIView.httpCallbackForOnError();
                        }
                    }
                });
    }

    /**
     * Each call posts its own one-second delayed sync request through ImPhoneApi with the
     * arguments 0L, 5 and null.
     */
    private void delaySyncRequest() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImPhoneApi.sendSyncRequest(0L, 5, null);
            }
        }, 1000L);
    }


    //通知聊天列表合并通知后家庭对话的变化
    private void notifyFamilyDialogChanged(Long familyDialogId) {
        ChatModuleObserverManager.getInstance().notifyObservers(familyDialogId, 4);
    }
}
