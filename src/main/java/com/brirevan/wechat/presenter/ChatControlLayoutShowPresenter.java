/*
 * Supports the chat screen's control area: clearing notifications and unread markers, loading the
 * title, showing or hiding the family-merge entrance, and reading feature switches. Instance
 * methods move lookup work onto the io scheduler. Where a result is shown, they hand it to the
 * IMergeFamilyView on the main thread. Several of them bind to the ChatActivity on_destroy event
 * through RxLifeManager. The static feature checks read module switches for the cached current
 * watch from the local database. A feature counts as open only when its switch exists and its
 * display value is 0.
 */
package com.brirevan.wechat.presenter;

import android.content.Context;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.business.ChatNotify;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.iview.IMergeFamilyView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;
import com.brirevan.wechat.service.impl.DialogServiceImpl;
import com.brirevan.wechat.view.chatlist.ChatActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatControlLayoutShowPresenter extends BasePresenter<IMergeFamilyView> {

    private static final String TAG = "ChatControlLayoutShowPresenter";
    public ChatControlLayoutShowPresenter(IMergeFamilyView iViews) {
        super(iViews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the io scheduler without a lifecycle binding. It cancels the notification for the
     * current dialog first and then clears the unread marker by chat mode. A null dialog id skips
     * only the notification step.
     */
    public void clearChatMsgTip(final boolean isSingleChatModel, final String watchId) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The dialog id comes from the view, so once the view is gone nothing is cleared.
                if (mIView == null){
                    return;
                }
                Long currentChatDialogId = mIView.getDialogIdWhenSendMsg();

                LogUtil.d(ChatActivity.TAG, "clearMsgTip getCurrentChatDialogId:" + currentChatDialogId);
                if (currentChatDialogId != null) {
                    //第一步清除弹出通知栏
                    ChatNotify.cancelNotification(currentChatDialogId);
                }

                //第二步清除红点
                if (isSingleChatModel) {
                    clearSingleChatTip(watchId);
                } else {
                    clearFamilyChatTip(watchId);
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Single-chat unread counts are cleared under the current watch's IM account id; without that
     * id the method logs and stops.
     */
    private void clearSingleChatTip(String watchId) {
        Long currentWatchImAccountId = WeiChatHandler
                .getCurrentImAccountId(mApplicationContext);
        if (currentWatchImAccountId == null) {
            LogUtil.d(ChatActivity.TAG,
                    "currentWatchImAccountId==null  不继续清除微聊界面的单聊红点");
            return;
        }
        // Passes true here, while clearFamilyChatTip passes false to the same call.
        ReceivedMsgManager.updateUnreadCount(mApplicationContext, currentWatchImAccountId, watchId,
                true);

    }

    /**
     * Looks up the family dialog for the watch; a missing dialog id is sent as 0L, not null, so
     * updateUnreadCount always gets a number.
     */
    private void clearFamilyChatTip(String watchId) {
        Long dialogId = WeiChatHandler.getFamilyDialogId(mApplicationContext, watchId);
        LogUtil.d(ChatActivity.TAG, "clearFamilyMsgTip");
        ReceivedMsgManager.updateUnreadCount(mApplicationContext, dialogId == null ? 0L : dialogId,
                watchId, false);
    }


    /**
     * Calls ReceivedMsgManager.clearUnboundWatchUnreadCounts on the io scheduler, bound to the
     * ChatActivity on_destroy event.
     */
    public void clearReceivedMessages() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ReceivedMsgManager.clearUnboundWatchUnreadCounts(mApplicationContext);
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().<Object>bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


    /**
     * 初始化标题
     */
    public void loadTitle(final WatchAccount watchAccount, final Long dialogId, final boolean isSingleChatModel) {
        // Single-chat titles come from the watch name, or an empty string when no watch is given;
        // family titles are looked up from the dialog id. Exactly one name is emitted and handed
        // to refreshTitle on the main thread, and errors are only logged.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String name;
                if (isSingleChatModel) {
                    if (watchAccount != null) {
                        name = watchAccount.getName();
                    } else {
                        name = "";
                    }
                } else {
                    name = WeiChatHandler.getFamilyDialogTitle(mApplicationContext, dialogId);
                }
                subscriber.onNext(name);
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().<String>bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(String s) {
                        if (mIView == null){
                            return;
                        }

                        mIView.refreshTitle(s);
                    }
                });
    }

    /**
     * Looks up the module switch for the cached current watch; no switch row means closed. For
     * example, a row with display 1 gives false, and only display 0 gives true.
     */
    public static boolean isShortVideoFunctionOpen(Context context) {
        WatchAccount watchAccount = ChattingCacheManager.getInstance().getCurrentWatchAccount(context);
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(74,
                watchAccount, context);

        LogUtil.d(TAG, "isShortVideoFunctionOpen moduleSwitch:" + moduleSwitch);
        return moduleSwitch != null && moduleSwitch.getDisplay() == 0;
    }

    /**
     * Wraps the synchronous check so the database read runs on the io scheduler; it emits one
     * value and completes, and the caller picks the observing thread.
     */
    public static Observable<Boolean> isShortVideoFunctionOpenAsync(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(isShortVideoFunctionOpen(context));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 拍照功能是否打开
     */
    public static boolean isPhotoFunctionOpen(Context context) {
        WatchAccount watchAccount = ChattingCacheManager.getInstance().getCurrentWatchAccount(context);
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(75,
                watchAccount, context);

        LogUtil.d(TAG, "isPhotoFunctionOpen moduleSwitch:" + moduleSwitch);
        return moduleSwitch != null && moduleSwitch.getDisplay() == 0;
    }

    /**
     * Same pattern as isShortVideoFunctionOpenAsync, applied to the photo check.
     */
    public static Observable<Boolean> isPhotoFunctionOpenAsync(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(isPhotoFunctionOpen(context));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 聊天位置功能是否开启
     */
    public static Observable<Boolean> isChatLocationFunctionOpenAsync(final Context context) {
        // Repeats the rule of the synchronous checks inline: open only when the switch exists and
        // getDisplay() returns 0.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                WatchAccount watchAccount = ChattingCacheManager.getInstance().getCurrentWatchAccount(context);
                ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(213,
                        watchAccount, context);

                LogUtil.d(TAG, "isChatLocationFunctionOpenAsync moduleSwitch:" + moduleSwitch);
                boolean result = moduleSwitch != null && moduleSwitch.getDisplay() == 0;
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 视频通话功能是否开启
     */
    public static Observable<Boolean> isVideoFunctionOpenAsync(final Context context) {
        // Same inline rule as the location check, for the video-call switch.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                WatchAccount watchAccount = ChattingCacheManager.getInstance().getCurrentWatchAccount(context);
                ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(73,
                        watchAccount, context);

                LogUtil.d(TAG, "isVideoFunctionOpenAsync moduleSwitch:" + moduleSwitch);
                boolean result = moduleSwitch != null && moduleSwitch.getDisplay() == 0;
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());

    }



    /**
     * Decides how the family-merge entrance and the recording settings are shown. In single-chat
     * mode the member lookup runs on the caller's thread and always passes false as the merge
     * flag. When no member is found it falls back to audio type 0 and record time 15. In family
     * mode the dialog is queried on the io scheduler and the view is updated on the main thread.
     */
    public void updateMergeFamilyEntrance(boolean isSingleChatModel,
            final Long currentChatFamilyDialogId, Long currentWatchImAccountId, String watchId) {
        if(mIView == null){
            return;
        }

        if (isSingleChatModel) {
            ChatMember contact = DialogAccountServiceImpl.getInstance(mApplicationContext)
                    .getChatMember(currentChatFamilyDialogId,
                            currentWatchImAccountId, watchId);
            LogUtil.d(TAG, "single chat mode,show entrance:" + contact);
            //合并家庭组
            if (contact == null) {
                mIView.onMergeFamily(false, 0, 15);
            } else {
                mIView.onMergeFamily(false, contact.getAudioType(), contact.getRecordTime());
            }

        } else {
            // Without a family dialog id there is nothing to query, so the view is left unchanged.
            if (currentChatFamilyDialogId == null) {
                LogUtil.w(TAG, "currentFamilyDialogId==null");
                return;
            }


            // subscribeOn placed after observeOn still moves the query to the io thread, and
            // observeOn keeps the view call on the main thread.
            Observable.create(new Observable.OnSubscribe<Dialog>() {
                @Override
                public void call(Subscriber<? super Dialog> subscriber) {
                    Dialog dialog = queryDialog(currentChatFamilyDialogId);
                    subscriber.onNext(dialog);
                    subscriber.onCompleted();
                }
            })
                    .compose(RxLifeManager.getInstance()
                            .<Dialog>bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Dialog>() {
                                   @Override
                                   public void call(Dialog dialog) {
                                       LogUtil.d("ChatControlLayoutShowPresenter", "dialog = " + dialog);
                                       if(mIView == null){
                                           return;
                                       }

                                       //合并家庭组
                                       if (dialog == null) {
                                           // A null dialog means no call reaches the view at all,
                                           // unlike a dialog with one watch.
                                           LogUtil.w(TAG, "watch count is 0");
                                           return;
                                       }

                                       int watchCount = dialog
                                               .getWatchCount();
                                       // The merge entrance is enabled only when the dialog has
                                       // more than one watch: a count of 2 passes true and a count
                                       // of 1 passes false.
                                       mIView.onMergeFamily(watchCount > 1, dialog.getRecordVoiceType(), dialog.getRecordTime());
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       LogUtil.e(throwable);
                                   }
                               }
                    );
        }
    }

    /**
     * Runs findDialog on the caller's thread, using the component context rather than
     * mApplicationContext; updateMergeFamilyEntrance calls it from the io scheduler.
     */
    public Dialog queryDialog(Long dialogId) {
        return DialogServiceImpl.getDialogService(WeChatComponent.getContext()).findDialog(dialogId);
    }
}
