/*
 * Gives the family-chat member screen its data and actions for the current phone user and the
 * watch chosen when the presenter is built. Reads run against local stores for dialogs, dialog
 * accounts, phone-watch bindings, watches and module switches; the async variants wrap those reads
 * in Observables bound to the FamilyActivity on_destroy life event. Merging and removing go
 * through ChatHttpServiceProxy, and each successful response writes the returned family-chat
 * dialog id into every affected watch's binding row as JSON. The mobile id and current watch id
 * are captured once in the constructor, so every later query and update uses those values.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.response.DataSourceConfig;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.mobilewatch.bean.ImAccountInfo;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.weichat.MergerFailureAccount;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.watch.net.watch.bean.weichat.MergerResult;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;
import com.brirevan.watch.net.watch.http.weichat.ChatHttpServiceProxy;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.MergerItem;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MemberPresenter {

    /**
     * Application context, so the presenter does not hold on to an Activity; used for every
     * service lookup and string resource.
     */
    private Context context;

    private StateManager stateManager;

    /**
     * Current user's mobile id. Together with a watch id it is the key for every phone-watch
     * binding lookup below.
     */
    private String mobileId;

    private String currentWatchId;

    /**
     * Snapshot of the current watch taken at construction; the merge-support checks test this
     * account's capabilities.
     */
    private WatchAccount currentWatchAccount;

    private ChatHttpServiceProxy chatHttpServiceProxy;

    /**
     * Needs a logged-in user and a selected current watch, since both results are dereferenced
     * with no null check. Later changes in StateManager are not seen by an existing presenter.
     */
    public MemberPresenter() {
        context = XtcApplication.getContext();
        stateManager = StateManager.getStateManager();
        mobileId = stateManager.getCurrentUser(context).getMobileId();
        currentWatchAccount = stateManager.getCurrentWatch(context);
        currentWatchId = currentWatchAccount.getWatchId();
        chatHttpServiceProxy = new ChatHttpServiceProxy(context);
    }

    public String getCurrentWatchId() {
        return currentWatchId;
    }

    /**
     * Returns null when no family-chat dialog id is stored; otherwise the dialog with that id from
     * the local dialog service.
     */
    public Dialog getCurrentDialog() {
        if (AccountUtil.getCurrentFamilyChatDialogId() == null) {
            return null;
        }
        return DialogServiceImpl.getInstance(context).findDialog(
                AccountUtil.getCurrentFamilyChatDialogId());
    }

    /**
     * Counts only accounts of type 1, the type that isContain also matches against watch ids. For
     * example, account types [1, 0, 1] give 2, and a null or empty list gives 0.
     */
    public int getDialogWatchCount(long dialogId) {
        int watchCount = 0;
        List<DialogAccount> dialogAccounts = DialogAccountServiceImpl.getInstance(context)
                .getDialogAccounts(dialogId);
        if (dialogAccounts != null && dialogAccounts.size() != 0) {
            for (DialogAccount dialogAccount : dialogAccounts) {
                if (dialogAccount.getAccountType() == 1) {
                    watchCount++;
                }
            }
        }
        return watchCount;
    }

    /**
     * Counts every phone-watch binding the service returns, whatever its bind type.
     */
    public int getBindWatchCount() {
        return MobileWatchServiceImpl.getInstance(context).getMobileWatchs().size();
    }

    /**
     * Looks up the switch row for module 16 and returns false only when that row exists and its
     * display value is exactly 1. A missing row or a null display value counts as open.
     */
    public boolean isFunOpen() {
        ModuleSwitch moduleSwitchByModuleFromDB = ModuleSwitchServiceImpl.getInstance(context)
                .getModuleSwitchByModuleFromDB(Integer.valueOf(16), context);
        return moduleSwitchByModuleFromDB == null || moduleSwitchByModuleFromDB.getDisplay() == null ||
                moduleSwitchByModuleFromDB.getDisplay() != 1;
    }

    /**
     * Merging is offered only when all of these hold: the current watch supports merging, the
     * module switch is open, the current phone-watch binding has bind type 1, at least two
     * bindings exist, and at least one other candidate remains. Requires a binding row for the
     * current watch, because its bind type is read with no null check.
     */
    public boolean isSupportMerger(Long dialogId) {
        if (!FunSupportUtil.isSupportMergerFamily(currentWatchAccount) || !isFunOpen()) {
            return false;
        }

        MobileWatchService instance = MobileWatchServiceImpl.getInstance(context);
        MobileWatch mobileWatch = instance.getByMobileIdAndWatchId(mobileId, currentWatchId);
        if (1 != mobileWatch.getBindType()) {
            return false;
        }

        List<MobileWatch> mobileWatchs = instance.getMobileWatchs();
        if (mobileWatchs == null || mobileWatchs.size() <= 1) {
            return false;
        }

        List<DialogAccount> dialogAccounts = DialogAccountServiceImpl.getInstance(context)
                .getDialogAccounts(dialogId);

        // A candidate is a bound watch of type 1 that has a local watch account, supports merging,
        // and is not already a type-1 member of the dialog. For example, with three such watches
        // of which two are already in the dialog, the count is 1 and the result is true. The
        // current watch takes part in this loop like any other.
        int isSupportMergerCount = 0;
        for (MobileWatch watch : mobileWatchs) {
            WatchAccount byWatchId = WatchServiceImpl.getInstance(context).getByWatchId(watch
                    .getWatchId());
            if (byWatchId != null && FunSupportUtil.isSupportMergerFamily(byWatchId) &&
                    watch.getBindType() == 1 &&
                    !isContain(dialogAccounts, byWatchId)) {
                isSupportMergerCount++;
            }
        }
        return isSupportMergerCount >= 1;
    }

    /**
     * Runs the same checks as isSupportMerger inside an Observable. Each failed check emits false
     * and completes, so the subscriber gets exactly one value followed by completion. The chain is
     * bound to the FamilyActivity on_destroy event.
     */
    public void checkIsSupportMerger(final Long dialogId, Subscriber<Boolean> subscriber) {
        Observable.a(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!FunSupportUtil.isSupportMergerFamily(currentWatchAccount)) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                // Inline form of the isFunOpen test: display equal to 1 means merging is switched
                // off here.
                ModuleSwitch moduleSwitchByModuleFromDB =
                        ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDB
                        (Integer.valueOf(16), context);
                if (moduleSwitchByModuleFromDB != null && moduleSwitchByModuleFromDB
                        .getDisplay() != null && moduleSwitchByModuleFromDB.getDisplay() == 1) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                MobileWatchService instance = MobileWatchServiceImpl.getInstance(context);
                MobileWatch mobileWatch = instance.getByMobileIdAndWatchId(mobileId, currentWatchId);
                if (1 != mobileWatch.getBindType()) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                List<MobileWatch> mobileWatchs = instance.getMobileWatchs();
                if (mobileWatchs == null || mobileWatchs.size() <= 1) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                // A null account list from the store counts as an empty dialog in isContain, so
                // every capable bound watch becomes a candidate.
                List<DialogAccount> dialogAccounts = DialogAccountServiceImpl.getInstance
                        (context).getDialogAccounts(dialogId);

                int isSupportMergerCount = 0;
                for (MobileWatch watch : mobileWatchs) {
                    WatchAccount byWatchId = WatchServiceImpl.getInstance(context).getByWatchId
                            (watch.getWatchId());
                    if (byWatchId != null && FunSupportUtil.isSupportMergerFamily
                            (byWatchId) && watch.getBindType() == 1 &&
                            !isContain(dialogAccounts, byWatchId)) {
                        isSupportMergerCount++;
                    }
                }
                subscriber.onNext(isSupportMergerCount >= 1);
                subscriber.onCompleted();
            }
        }).a(RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .a(AndroidSchedulers.a()).d(Schedulers.c()).b(subscriber);
    }

    private boolean isContain(List<DialogAccount> dialogAccounts, WatchAccount watchAccount) {
        // Evaluates every entry with no early exit, so the cost is the full list length even after
        // a match. A null dialogAccounts list counts as not containing the watch.
        boolean isContain = false;
        if (dialogAccounts == null) {
            return isContain;
        }
        for (DialogAccount dialogAccount : dialogAccounts) {
            isContain = dialogAccount.getAccountType() == 1 &&
                    dialogAccount.getAccountId().equals(watchAccount.getWatchId()) || isContain;
        }
        return isContain;
    }

    /**
     * Never returns null. A null result from the store becomes a new empty list, so callers can
     * iterate it directly.
     */
    public List<WatchFamily> getWatchFamilyList(final long dialogId) {
        List<WatchFamily> watchFamilies = DialogAccountServiceImpl.getInstance(context)
                .getWatchFamily(dialogId);
        if (watchFamilies == null) {
            watchFamilies = new ArrayList<>();
        }
        return watchFamilies;
    }

    /**
     * Unlike the synchronous overload, this version appends an add-member entry to each family's
     * account list before emitting. When the store returns null, null is emitted as the value.
     */
    public void getWatchFamilyList(final Long dialogId
            , Subscriber<List<WatchFamily>> subscriber) {
        Observable.a(new Observable.OnSubscribe<List<WatchFamily>>() {
            @Override
            public void call(Subscriber<? super List<WatchFamily>> subscriber) {
                List<WatchFamily> watchFamilies = DialogAccountServiceImpl.getInstance(context)
                        .getWatchFamily(dialogId);
                if (watchFamilies != null) {
                    for (WatchFamily watchFamily : watchFamilies) {
                        List<ChatMember> chatMembers = watchFamily.getAccounts();
                        // Changes the family's own list in place, adding the add-member entry at
                        // its end; the setAccounts call then stores that same list back.
                        addShareMember(chatMembers);
                        watchFamily.setAccounts(chatMembers);
                    }
                }
                subscriber.onNext(watchFamilies);
                subscriber.onCompleted();
            }
        }).a(RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .a(AndroidSchedulers.a()).d(Schedulers.e()).b(subscriber);
    }

    /**
     * Presents the flat member list of a dialog as a single WatchFamily keyed by the current
     * watch, so the screen can use the same list type as the family view. The add-member entry is
     * appended last.
     */
    public void getChatMemberList(final Long dialogId
            , Subscriber<List<WatchFamily>> subscriber) {
        Observable.a(new Observable.OnSubscribe<List<WatchFamily>>() {
            @Override
            public void call(Subscriber<? super List<WatchFamily>> subscriber) {
                List<ChatMember> chatMembers = DialogAccountServiceImpl.getInstance(context)
                        .getChatMembers(dialogId);
                addShareMember(chatMembers);

                WatchFamily watchFamily = new WatchFamily();
                watchFamily.setWatchId(currentWatchId);
                watchFamily.setAccounts(chatMembers);

                List<WatchFamily> watchFamilyList = new ArrayList<>();
                watchFamilyList.add(watchFamily);
                subscriber.onNext((watchFamilyList));
                subscriber.onCompleted();
            }
        }).a(RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .a(AndroidSchedulers.a()).d(Schedulers.e()).b(subscriber);
    }

    /**
     * Appends a placeholder member with account type 2 and a localized label. Because the list is
     * changed in place, only a non-null list that the caller also holds will show the entry.
     */
    private void addShareMember(List<ChatMember> chatMembers) {
        if(chatMembers == null){
            chatMembers = new ArrayList<ChatMember>();
        }

        ChatMember member = new ChatMember();
        member.setAccountType(2);
        member.setName(context.getString(R.string.timed_reminder_voice_add));
        chatMembers.add(member);
    }

    /**
     * Builds one merge-selection item per watch known to StateManager. An item is marked bound (1)
     * only when a binding row exists and its bind type is exactly 1; otherwise it gets 0.
     */
    public void getMergerItemList(Subscriber<List<MergerItem>> subscriber) {
        Observable.a(new Observable.OnSubscribe<List<MergerItem>>() {
            @Override
            public void call(Subscriber<? super List<MergerItem>> subscriber) {
                List<WatchAccount> allWatches = stateManager.getAllWatches(context);
                List<MergerItem> mergerItems = new ArrayList<>();
                for (WatchAccount watchAccount : allWatches) {
                    MergerItem mergerItem = new MergerItem();
                    mergerItem.setName(watchAccount.getName());
                    mergerItem.setNumber(watchAccount.getNumber());
                    mergerItem.setWatchId(watchAccount.getWatchId());
                    MobileWatchService instance = MobileWatchServiceImpl.getInstance(context);
                    MobileWatch mobileWatch = instance.getByMobileIdAndWatchId(mobileId,
                            watchAccount.getWatchId());
                    if (mobileWatch != null && mobileWatch.getBindType() != null &&
                            mobileWatch.getBindType() == 1) {
                        mergerItem.setBindType(1);
                    } else {
                        mergerItem.setBindType(0);
                    }
                    // The current watch is pre-selected and moved to the front, while the others
                    // keep their relative order. For example, watches [A, B, C] with B current
                    // give [B, A, C].
                    if (watchAccount.getWatchId().equals(currentWatchId)) {
                        mergerItem.setSelect(true);
                        mergerItems.add(0, mergerItem);
                    } else {
                        mergerItem.setSelect(false);
                        mergerItems.add(mergerItem);
                    }
                }
                subscriber.onNext(mergerItems);
                subscriber.onCompleted();
            }
        }).a(RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .a(AndroidSchedulers.a()).d(Schedulers.e()).b(subscriber);
    }

    /**
     * Sends the merge request and maps the response without changing it. For each requested watch
     * it stores the new family-chat dialog id in that watch's binding row before the result
     * reaches subscribers. Every id in watchIdList needs a binding row for the current mobile id.
     */
    public Observable<MergerResult> mergerDialogAsync(final List<String> watchIdList) {
        MergerParam mergerParam = new MergerParam();
        mergerParam.setCurrentWatchId(currentWatchId);
        mergerParam.setWatchIds(watchIdList);
        return chatHttpServiceProxy.mergerDialog(mergerParam).r(new Func1<MergerResult, MergerResult>() {
            @Override
            public MergerResult call(MergerResult result) {
                DataSourceConfig dataSourceConfig = new DataSourceConfig();
                dataSourceConfig.setPageSize(20);
                dataSourceConfig.setSyncKey(0L);
                dataSourceConfig.setOrder(2);
                dataSourceConfig.setDialogId(result.getFamilyChatDialogId());
                MobileWatchService instance = MobileWatchServiceImpl.getInstance(context);
                for (String watchId : watchIdList) {
                    MobileWatch mobileWatch = instance.getByMobileIdAndWatchId(mobileId, watchId);
                    ImAccountInfo imAccountInfo = mobileWatch.getDialogIds();
                    // A binding with no IM account info is left unchanged rather than given a new
                    // info object.
                    if (imAccountInfo != null) {
                        imAccountInfo.setFamilyChatDialogId(result.getFamilyChatDialogId());
                        mobileWatch.setImDialogIds(JSONUtil.toJSON(imAccountInfo));
                        instance.createOrUpdate(mobileWatch);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Callback form of mergerDialogAsync, bound to the FamilyActivity on_destroy event. A null
     * response is reported as onFailure with a null code. On success, all local binding rows are
     * updated before onSuccess runs, so the callback already sees the new dialog id.
     */
    public void mergerDialog(final List<String> watchIdList, final MergerCallback callback) {
        MergerParam mergerParam = new MergerParam();
        mergerParam.setCurrentWatchId(currentWatchId);
        mergerParam.setWatchIds(watchIdList);

        chatHttpServiceProxy.mergerDialog(mergerParam)
                .a(AndroidSchedulers.a())
                .a(RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .b(new HttpSubscriber<MergerResult>() {
                    @Override
                    public void onNext(MergerResult result) {
                        LogUtil.i("mergerResult:" + result);
                        if (result == null) {
                            callback.onFailure(null);
                        } else {
                            DataSourceConfig dataSourceConfig = new DataSourceConfig();
                            dataSourceConfig.setPageSize(20);
                            dataSourceConfig.setSyncKey(0L);
                            dataSourceConfig.setOrder(2);
                            dataSourceConfig.setDialogId(result.getFamilyChatDialogId());
                            MobileWatchService instance = MobileWatchServiceImpl.getInstance(context);
                            for (String watchId : watchIdList) {
                                MobileWatch mobileWatch = instance.getByMobileIdAndWatchId(mobileId,
                                        watchId);
                                ImAccountInfo imAccountInfo = mobileWatch.getDialogIds();
                                if (imAccountInfo != null) {
                                    imAccountInfo.setFamilyChatDialogId(result.getFamilyChatDialogId());
                                    mobileWatch.setImDialogIds(JSONUtil.toJSON(imAccountInfo));
                                    instance.createOrUpdate(mobileWatch);
                                }
                            }
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        LogUtil.e("mergerDialog failed:" + code);
                        if (callback != null) {
                            callback.onFailure(code);
                        }
                    }
                });

    }

    /**
     * Result of mergerDialog. onFailure receives the HTTP error code, or null when the server
     * answered with no result.
     */
    interface MergerCallback {
        void onSuccess(MergerResult result);

        void onFailure(CodeWapper code);
    }


    /**
     * Builds one line per failed watch from the first hint template with the watch name filled in,
     * followed by that watch's unsupported app names joined by commas and a closing newline. The
     * second hint is always appended at the end. For example, watch "Tom" with apps X and Y gives
     * hint1(Tom) + "X,Y\n" + hint2. Failed watches with no local account are skipped.
     */
    public String getMergerHintMsg(List<MergerFailureAccount> failureAccountList) {
        StringBuilder builder = new StringBuilder();
        for (MergerFailureAccount failureAccount : failureAccountList) {
            WatchAccount watchAccount = WatchServiceImpl.getInstance(context)
                    .getByWatchId(failureAccount.getWatchId());
            if (watchAccount != null) {
                builder.append(String.format(context
                        .getString(R.string.chat_merger_app_not_support_hint1), watchAccount.getName()));
                for (int i = 0; i < failureAccount.getAppInfo().size(); i++) {
                    MergerFailureAccount.AppInfoBean appInfoBean = failureAccount.getAppInfo()
                            .get(i);
                    // The last app name ends the line with a newline and the others are followed
                    // by a comma. An empty app list adds the formatted name with no newline.
                    if (i != failureAccount.getAppInfo().size() - 1) {
                        builder.append(appInfoBean.getName());
                        builder.append(",");
                    } else {
                        builder.append(appInfoBean.getName());
                        builder.append("\n");
                    }
                }
            }
        }
        builder.append(context.getString(R.string.chat_merger_app_not_support_hint2));
        return builder.toString();
    }

    /**
     * Maps the removal response by writing each result's new family-chat dialog id into that
     * watch's binding row, then passes the list on unchanged. Every returned watch is updated, not
     * only the requested one.
     */
    public Observable<List<RemoveResult>> removeFromDialogAsync(String watchId) {
        return chatHttpServiceProxy.removeFromDialog(watchId).r(new Func1<List<RemoveResult>,
                List<RemoveResult>>() {
            @Override
            public List<RemoveResult> call(List<RemoveResult> removeResultList) {
                for (RemoveResult result : removeResultList) {
                    updateLocalFamilyDialogId(result.getWatchId(), result
                            .getFamilyChatDialogId());
                    DataSourceConfig dataSourceConfig = new DataSourceConfig();
                    dataSourceConfig.setDialogId(result.getFamilyChatDialogId());
                    dataSourceConfig.setOrder(2);
                    dataSourceConfig.setPageSize(20);
                    dataSourceConfig.setSyncKey(0L);
                    dataSourceConfig.setDialogId(result.getFamilyChatDialogId());
                }
                return removeResultList;
            }
        });
    }

    /**
     * Callback form of removeFromDialogAsync, bound to the FamilyActivity on_destroy event. A null
     * or empty response calls onFailure(-1), and HTTP errors pass their numeric code.
     */
    public void removeFromDialog(final String watchId, @NonNull final RemoveCallback callback) {
        chatHttpServiceProxy.removeFromDialog(watchId)
                .a(AndroidSchedulers.a())
                .a(RxLifeManager.getInstance().bindLifeEvent("FamilyActivity", "on_destroy"))
                .b(new HttpSubscriber<List<RemoveResult>>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        LogUtil.e("removeFromDialog failed:" + code);
                        callback.onFailure(code.code);
                    }

                    @Override
                    public void onNext(List<RemoveResult> removeResult) {
                        if (removeResult == null || removeResult.size() == 0) {
                            callback.onFailure(-1);
                        } else {
                            // Every returned watch's binding is updated. onSuccess fires once for
                            // each result whose watch id matches the requested one, right after
                            // that entry is stored. If no result matches, neither callback runs.
                            for (RemoveResult result : removeResult) {
                                updateLocalFamilyDialogId(result.getWatchId(), result
                                        .getFamilyChatDialogId());
                                DataSourceConfig dataSourceConfig = new DataSourceConfig();
                                dataSourceConfig.setDialogId(result.getFamilyChatDialogId());
                                dataSourceConfig.setOrder(2);
                                dataSourceConfig.setPageSize(20);
                                dataSourceConfig.setSyncKey(0L);
                                dataSourceConfig.setDialogId(result.getFamilyChatDialogId());
                                if (watchId.equals(result.getWatchId())) {
                                    callback.onSuccess(result);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * A missing mobile-watch row is only logged. A row whose IM info is null is skipped, as in the
     * merge path.
     */
    public void updateLocalFamilyDialogId(String watchId, Long imDialogId) {
        // Looks up the binding by the mobile id captured in the constructor, so only this user's
        // row for the watch is changed.
        MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(context)
                .getByMobileIdAndWatchId
                        (mobileId, watchId);
        if (mobileWatch == null) {
            LogUtil.e("get mobile watch error: watchId:" + watchId + ",imDialogId:" + imDialogId);
        } else {
            ImAccountInfo accountInfo = mobileWatch.getDialogIds();
            if (accountInfo != null) {
                accountInfo.setFamilyChatDialogId(imDialogId);
                // The IM dialog ids are kept as a JSON string on the binding. The changed info
                // object is serialized back before the row is saved, or the change would not be
                // persisted.
                mobileWatch.setImDialogIds(JSONUtil.toJSON(accountInfo));

                MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatch);
            }
        }
    }

    /**
     * Result of removeFromDialog. onFailure receives the HTTP error code, or -1 when the server
     * returned no results.
     */
    interface RemoveCallback {
        void onSuccess(RemoveResult removeResult);

        void onFailure(int code);
    }

}
