/*
 * Drives the home chat-dialog list: loads the stored dialogs for the current mobileId, then the
 * server copy, and hands each result to the view. It also turns database change events into
 * per-dialog view updates, delayed by 300 ms through RxDebounceUtil. Separately it rebuilds one
 * single-chat entrance per watch plus a feedback entrance, and it loads the watches and module
 * switches used for video calls. Every stream is bound to the lifecycle key (TAG, "on_destroy")
 * and checks mIView before touching the view, so onDestroy ends them all. onDestroy also clears
 * the debounce keys collected in debounceKeys.
 */
package com.brirevan.wechat.presenter;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatDialogListWatchInfo;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.iview.IHomeWeiChatDialogList;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.service.DialogAccountService;
import com.brirevan.wechat.service.impl.ChatDialogInfoServeImpl;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 调度主界面数据的展示和数据的初始化
 *
 */
public class HomeWeichatDialogPresenter extends BasePresenter<IHomeWeiChatDialogList> {

    /**
     * Serves both as the log tag and as the RxLifeManager group name, so cancelSubscribe(TAG,
     * "on_destroy") in onDestroy reaches every stream composed with bindLifeEvent(TAG,
     * "on_destroy") below.
     */
    private static final String TAG = "HomeWeichatDialogPresenter";
    
    /**
     * 监听和刷新
     */
    private DaoListener daoListener = new DaoListener() {
        // Receives every DAO event once the constructor has registered this listener, and stops
        // after onDestroy unregisters it; the arguments are reordered to (type, object,
        // actionName) before forwarding.
        @Override
        public void onDataChanged(int type, String actionName, Object object) {
            handleDaoChange(type, object, actionName);
        }
    };

    /**
     * One subscriber is shared by every insert debounce key, so the dialog to insert always comes
     * from the emitted object; non-ChatDialogInfo values are ignored, and the item is dropped if
     * the view is already gone.
     */
    @SuppressWarnings("IBinderQueryDetector")
    private Subscriber insertSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e(TAG, e);
        }

        @Override
        public void onNext(Object obj) {
            if (!(obj instanceof ChatDialogInfo)) {
                return;
            }
            if (mIView != null) {
                LogUtil.d(TAG, "startInsertItem onNext :" + obj);
                mIView.insertMsg((ChatDialogInfo) obj);
            }
        }
    };
    /**
     * Shared by all update debounce keys in the same way as insertSubscriber, but it forwards to
     * the view's updateMsg instead of insertMsg.
     */
    private Subscriber updateSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e(TAG, e);
        }

        @Override
        public void onNext(Object obj) {
            if (!(obj instanceof ChatDialogInfo)) {
                return;
            }
            if (mIView != null) {
                LogUtil.d(TAG, "startUpdateItem onNext :" + obj);
                mIView.updateMsg((ChatDialogInfo) obj);
            }
        }
    };

    /**
     * Unlike the two dialog subscribers it never touches the view; each debounced DialogMsg is
     * only passed to WeiChatHandler.reportReceiveMsgBehavior, so it keeps working with a null
     * mIView.
     */
    private Subscriber chatMsgChangeSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e(TAG, e);
        }

        @Override
        public void onNext(Object obj) {
            if (!(obj instanceof DialogMsg)) {
                return;
            }
            LogUtil.d(TAG, "startNotifyItemByChatMsgChange onNext :" + obj);
            WeiChatHandler.reportReceiveMsgBehavior(mApplicationContext, (DialogMsg) obj);
        }
    };

    /**
     * Field initializers run after super(view) returns, so both services are built with whatever
     * mApplicationContext the base constructor has set.
     */
    private DialogAccountService dialogAccountService = DialogAccountServiceImpl.getInstance(mApplicationContext);

    private ChatDialogInfoServeImpl chatDialogInfoService = new ChatDialogInfoServeImpl(mApplicationContext);

    /**
     * Gets a key appended on every debounce call, including repeats of the same key, so onDestroy
     * can remove every key this presenter handed to the RxDebounceUtil singleton.
     */
    private List<String> debounceKeys;

    /**
     * Read once at construction; it scopes every local dialog query and write in this class to the
     * current mobile account.
     */
    private String mobileId;

    /**
     * Registering here means DAO events can reach handleDaoChange before any load method has been
     * called, which is why handleDaoChange checks mIView first.
     */
    public HomeWeichatDialogPresenter(IHomeWeiChatDialogList view) {
        super(view);
        DaoObserver.regist(daoListener);
        debounceKeys = new ArrayList<>();
        mobileId = AccountInfoApi.getMobileId(mApplicationContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaoObserver.unRegist(daoListener);
        // The base onDestroy runs first; then the listener is removed so no new debounces start,
        // and the cancel stops all lifecycle-bound loads still running.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");

        //防抖动
        for (String key :debounceKeys) {
            // Dropping each key from the singleton stops pending debounced emissions from reaching
            // the shared subscribers after destruction.
            RxDebounceUtil.getInstance().remove(key);
        }
        debounceKeys.clear();
    }

    /**
     * 处理不同来源的数据事件，协调刷新页面
     *
     * @param type       数据库操作类型
     * @param object     <code>DialogMsg </code>或者<code>ChatDialogInfo</code>
     * @param actionName 当收到这个action的时候，会进行过滤，跳过chatDialog的刷新
     *                   用于给当前的presenter中的db操作进行event过滤，不需要响应本身操作的事件信息。
     */
    private void handleDaoChange(int type, Object object, String actionName) {
        // Checks run in a fixed order: no view means nothing to refresh; the init action is
        // skipped so this presenter ignores its own entrance writes; clear_all_last_content
        // reloads the whole list rather than single items; only then are payloads handled one by
        // one.
        if (mIView == null) {
            return;
        }
        if ("action_name_init_chat_dialog_entrance".equals(actionName)) {
            LogUtil.d(TAG, "need filter this command db action,because it was init chat dialog list action.--" + object);
            return;
        }
        if ("clear_all_last_content".equals(actionName)) {
            refreshChatDialogList();
            return;
        }
        // A list payload is unpacked element by element; for example, two ChatDialogInfo rows with
        // type 3 become two debounceUpdateDialog calls, each keyed by its own dialog id. An empty
        // or null list does nothing.
        if (object instanceof List<?>) {
            List<?> dbObject = (List<?>) object;
            if (ListUtil.isEmpty(dbObject)) {
                return;
            }
            for (Object data : dbObject) {
                handleDialogData(type, data);
            }
        } else {
            handleDialogData(type, object);
        }
    }

    /**
     * A ChatDialogInfo whose type is neither 1 nor 3 falls through to the DialogMsg check, fails
     * it, and so changes nothing.
     */
    private void handleDialogData(int type, Object object) {
        if (object == null) {
            LogUtil.w(TAG, "data of obj is null");
            return;
        }
        if (object instanceof ChatDialogInfo) {
            LogUtil.d(TAG, " ChatDialogInfo:" + object);
            if (type == 1) {
                //入库
                debounceInsertDialog((ChatDialogInfo) object);
                return;
            } else if (type == 3) {
                //更新
                debounceUpdateDialog((ChatDialogInfo) object);
                return;
            }
        }
        if (object instanceof DialogMsg) {
            DialogMsg msg = (DialogMsg) object;
            // isSendMsg is true when the message's IM account is the current one; only then do
            // types 1 and 5 count. Messages from others only trigger a refresh through the
            // deletion and type-2 branches below.
            boolean isSendMsg = MsgUtil.isCurrentAccountMsg(mApplicationContext, msg.getImAccountId());
            LogUtil.d(TAG, "add new ChatDialogInfo ,is sendMsg:" + isSendMsg + "  msg:" + object);
            if (isSendMsg && (type == 1 || type == 5)) {
                //发送消息
                debounceChatMsgChange(msg);
            } else if (type == 3 && msg.isDelete()) {
                //聊天记录被删除
                debounceChatMsgChange(msg);
            } else if (msg.getMsgType().intValue() == 2 && type == 3) {
                //该类型消息需要根据最后一条消息的状态处理
                DialogMsg lastMsg = DialogMsgServiceImpl.getInstance(mApplicationContext).queryLastMsg(msg.getDialogId(), msg
                        .getChatType());
                // The state checked is that of the newest stored message in the dialog, not of the
                // changed msg itself; that last message is converted to a ChatMsg, and a failed
                // conversion ends handling.
                ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(lastMsg);
                if (chatMsg == null) {
                    LogUtil.w(TAG, "chatMsg == null");
                    return;
                }
                // Only state 7 leads to a refresh; every other state of the last message leaves
                // the list untouched.
                if (chatMsg.getState() == 7) {
                    //该状态按删除处理
                    debounceChatMsgChange(msg);
                }
            }
        }
    }

    /**
     * The key joins an operation prefix with the dialog id, so dialog 42 uses
     * HomeWeichatDialogPresenter_insert_42 while its update uses
     * HomeWeichatDialogPresenter_update_42. Insert and update events for one dialog are therefore
     * debounced apart, each with a 300 ms window.
     */
    private void debounceInsertDialog(ChatDialogInfo chatDialogInfo) {
        String key = "HomeWeichatDialogPresenter_insert_" + chatDialogInfo.getDialogId();
        debounceKeys.add(key);
        RxDebounceUtil.getInstance().debounce(key, 300, TimeUnit.MILLISECONDS, insertSubscriber).start(key, chatDialogInfo);
    }

    /**
     * Same scheme as debounceInsertDialog, with the update prefix and updateSubscriber.
     */
    private void debounceUpdateDialog(ChatDialogInfo chatDialogInfo) {
        String key = "HomeWeichatDialogPresenter_update_" + chatDialogInfo.getDialogId();
        debounceKeys.add(key);
        RxDebounceUtil.getInstance().debounce(key, 300, TimeUnit.MILLISECONDS, updateSubscriber).start(key, chatDialogInfo);
    }

    /**
     * The message-change key is built from the message's dialog id, so bursts of message events in
     * one dialog share a single 300 ms window.
     */
    private void debounceChatMsgChange(DialogMsg msg) {
        String key = "HomeWeichatDialogPresenter_chat_msg_change_" + msg.getDialogId();
        debounceKeys.add(key);
        RxDebounceUtil.getInstance().debounce(key, 300, TimeUnit.MILLISECONDS, chatMsgChangeSubscriber).start(key, msg);
    }

    /**
     * 加载视频通话用户信息
     */
    public void loadVideoCallWatches() {
        // No subscribeOn is applied, so the thread doing the lookup is whatever getAllWatchesAsync
        // chooses. An empty or null result is dropped without informing the view.
        AccountInfoApi.getAllWatchesAsync(mApplicationContext)
        .compose(RxLifeManager.getInstance().<List<WatchAccount>>bindLifeEvent(TAG, "on_destroy"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<WatchAccount>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(List<WatchAccount> watchAccounts) {
                LogUtil.d(TAG, "watchAccounts:" + watchAccounts);
                if (mIView == null) {
                    return;
                }
                if (ListUtil.isEmpty(watchAccounts)) {
                    return;
                }
                mIView.setSupportVideoCallWatchs(watchAccounts);
            }
        });
    }

    /**
     * 加载视频通话的模块开关
     *
     * @param watches 手表列表
     */
    public void loadVideoPhoneModuleSwitch(final List<WatchAccount> watches) {
        // The watches list is captured so the view receives its size together with the switches
        // read on the io thread. The view gets nothing if the lookup fails, because errors are
        // only logged.
        ModuleSwitchApi.getModuleSwitchsByModuleFromDBSync(73, watches
                , mApplicationContext)
                .compose(RxLifeManager.getInstance().<List<ModuleSwitch>>bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ModuleSwitch>>() {
                    @Override
                    public void call(List<ModuleSwitch> moduleSwitchs) {
                        LogUtil.d("initVideoCall()  ---> mVideoCallModuleSwitchs = " + moduleSwitchs);
                        if (mIView != null) {
                            mIView.setVideoPhoneModuleSwitch(watches.size(), moduleSwitchs);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 初始化聊天列表
     */
    @SuppressWarnings("IBinderQueryDetector")
    public void obtainChatDialogListData() {
        // Flattens the stored list, keeps rows with a non-null, non-zero dialog id that are not
        // marked deleted, and regroups them with toList. Because toList emits even for an empty
        // source, no rows still reach onNext as an empty list and show loadFailure.
        chatDialogInfoService.getAllChatDialogAsyncFromLocal(mobileId)
                .flatMap(new Func1<List<ChatDialogInfo>, Observable<ChatDialogInfo>>() {
                    @Override
                    public Observable<ChatDialogInfo> call(List<ChatDialogInfo> chatDialogInfos) {
                        if (ListUtil.isEmpty(chatDialogInfos)) {
                            return Observable.empty();
                        } else {
                            return Observable.from(chatDialogInfos);
                        }
                    }
                })
                .filter(new Func1<ChatDialogInfo, Boolean>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public Boolean call(ChatDialogInfo chatDialogInfo) {
                        return chatDialogInfo.getDialogId() != null
                                && chatDialogInfo.getDialogId() != 0
                                && !chatDialogInfo.isDelete();
                    }
                })
                .toList()
                .compose(RxLifeManager.getInstance().<List<ChatDialogInfo>>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChatDialogInfo>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "obtainChatDialogListData onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                        if (mIView == null) {
                            return;
                        }
                        mIView.hideRefreshLayout();
                    }

                    // The server load starts before the view check, so it runs even if the view
                    // has already detached. Each local load triggers one server load with request
                    // type 2, whose result replaces what is shown here.
                    @Override
                    public void onNext(List<ChatDialogInfo> chatDialogInfos) {
                        //展示本地数据的同时，从服务器加载最新数据
                        loadServerData(2);
                        LogUtil.d(TAG, "get loacal chatDialogInfos = " + chatDialogInfos);
                        if (mIView == null) {
                            return;
                        }
                        if (ListUtil.isEmpty(chatDialogInfos)) {
                            mIView.loadFailure();
                        } else {
                            mIView.loadSuccess(chatDialogInfos);
                        }
                    }
                });
    }

    /**
     * 刷新本地数据
     */
    @SuppressWarnings("IBinderQueryDetector")
    public void refreshChatDialogList() {
        // Same pipeline and filter as obtainChatDialogListData, but without the follow-up server
        // load; handleDaoChange uses it for clear_all_last_content.
        chatDialogInfoService.getAllChatDialogAsyncFromLocal(mobileId)
                .flatMap(new Func1<List<ChatDialogInfo>, Observable<ChatDialogInfo>>() {
                    @Override
                    public Observable<ChatDialogInfo> call(List<ChatDialogInfo> chatDialogInfos) {
                        if (ListUtil.isEmpty(chatDialogInfos)) {
                            return Observable.empty();
                        } else {
                            return Observable.from(chatDialogInfos);
                        }
                    }
                })
                .filter(new Func1<ChatDialogInfo, Boolean>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public Boolean call(ChatDialogInfo chatDialogInfo) {
                        return chatDialogInfo.getDialogId() != null
                                && chatDialogInfo.getDialogId() != 0
                                && !chatDialogInfo.isDelete();
                    }
                })
                .toList()
                .compose(RxLifeManager.getInstance().<List<ChatDialogInfo>>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChatDialogInfo>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "obtainChatDialogListData onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                        if (mIView == null) {
                            return;
                        }
                        mIView.hideRefreshLayout();
                    }

                    @Override
                    public void onNext(List<ChatDialogInfo> chatDialogInfos) {
                        LogUtil.d(TAG, "refresh chat dialog list = " + chatDialogInfos);
                        if (mIView == null) {
                            return;
                        }
                        if (ListUtil.isEmpty(chatDialogInfos)) {
                            mIView.loadFailure();
                        } else {
                            mIView.loadSuccess(chatDialogInfos);
                        }
                    }
                });
    }

    /**
     * 异步更新手表对应聊天的同步状态
     * @param watchId 手表id
     * @param hadSync 是否已同步
     */
    public void updateWatchStatusAsync(final String watchId, final boolean hadSync) {
        // Fire-and-forget: the source never emits or completes, and a failure during the update
        // is only logged.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on an io thread because updateLocalWatchStatus resolves dialog ids and
                // writes to the database synchronously.
                updateLocalWatchStatus(watchId, hadSync);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, throwable);
                    }
                });
    }

    /**
     * 更新聊天列表本地聊天信息
     * @param hadSync 是否已同步
     */
    private void updateLocalWatchStatus(String watchId, boolean hadSync) {
        // Resolves the watch's family dialog id and its single-chat id, then updates the sync flag
        // of each with chat type 0 and 1 respectively. Type 1 is the same chat type this class
        // queries and writes for single chats.
        Long familyChatDialogId = WeiChatHandler.getFamilyDialogId(mApplicationContext, watchId);
        Long singleChatDialogId = WeiChatHandler.findImAccountIdByWatchId(mApplicationContext, watchId);
        LogUtil.d(TAG, "updateLocalWatchStatus: " + watchId);
        LogUtil.d(TAG, "updateLocalWatchStatus: watchId--" + watchId + "familyChatDialogId--" + familyChatDialogId +
                "singleChatDialogId--" + singleChatDialogId  + "hadSync" + hadSync);
        chatDialogInfoService.updateSyncStatus(mobileId, watchId, familyChatDialogId,
                0, hadSync);
        chatDialogInfoService.updateSyncStatus(mobileId, watchId, singleChatDialogId,
                1, hadSync);
    }

    /**
     * 从网络中加载数据
     */
    @SuppressWarnings("IBinderQueryDetector")
    public void loadServerData(int requestType) {
        LogUtil.d(TAG, "loadServerData");
        // Unlike the local loads, the filter here drops only null or zero dialog ids, so rows
        // marked deleted still reach the view. An empty result shows loadFailure, and onCompleted
        // hides the refresh indicator afterwards.
        dialogAccountService.getAllDialogAccountAsync(requestType)
        .flatMap(new Func1<List<ChatDialogInfo>, Observable<ChatDialogInfo>>() {
            @Override
            public Observable<ChatDialogInfo> call(List<ChatDialogInfo> chatDialogInfos) {
                if (ListUtil.isEmpty(chatDialogInfos)) {
                    return Observable.empty();
                } else {
                    return Observable.from(chatDialogInfos);
                }
            }
        })
                .filter(new Func1<ChatDialogInfo, Boolean>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public Boolean call(ChatDialogInfo chatDialogInfo) {
                        return chatDialogInfo.getDialogId() != null
                                && chatDialogInfo.getDialogId() != 0;
                    }
                })
        .toList()
        .compose(RxLifeManager.getInstance().<List<ChatDialogInfo>>bindLifeEvent(TAG, "on_destroy"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<List<ChatDialogInfo>>() {
            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                LogUtil.e(TAG, "getAllDialogAccountAsync fail = " + codeWapper);
                if (mIView != null) {
                    mIView.hideRefreshLayout();
                }
            }

            @Override
            public void onNext(List<ChatDialogInfo> chatDialogInfos) {
                LogUtil.d(TAG, "getAllDialogAccountAsync chatDialogInfos = " + chatDialogInfos);
                if (mIView == null) {
                    return;
                }
                if (ListUtil.isEmpty(chatDialogInfos)) {
                    mIView.loadFailure();
                } else {
                    mIView.loadSuccess(chatDialogInfos);
                }
            }

            // The refresh indicator is hidden on completion; an HTTP error goes to the base
            // HttpSubscriber handling, is logged, and also hides the refresh indicator.
            @Override
            public void onCompleted() {
                if (mIView == null) {
                    return;
                }
                mIView.hideRefreshLayout();
            }
        });
    }


    /**
     * 按手表检查单聊是否可见，并刷新单聊入口和意见反馈入口
     */
    public void refreshSingleChatEntrance() {
        // All database and account work runs on an io thread, and the view receives a single list.
        // For example, with two watches where one lacks single-chat support, the list holds one
        // single-chat row plus the feedback row. The feedback entrance is appended after the loop
        // regardless of the watches.
        Observable.create(new Observable.OnSubscribe<List<ChatDialogInfo>>() {
            @Override
            public void call(Subscriber<? super List<ChatDialogInfo>> subscriber) {
                List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(mApplicationContext);
                List<ChatDialogInfo> forRefreshInfos = new ArrayList<>();
                for (WatchAccount watchAccount :watchAccounts) {
                    if (watchAccount == null) {
                        LogUtil.w(TAG, "watchAccount==null");
                        continue;
                    }
                    // A null result means this watch's single chat is hidden; its stored row may
                    // have been marked deleted on the way, so it is simply left out of the refresh
                    // list.
                    ChatDialogInfo singleChatInfo = queryOrInsertSingleChatDialog(watchAccount.getWatchId());
                    if (singleChatInfo != null) {
                        forRefreshInfos.add(singleChatInfo);
                    }
                }
                //添加意见反馈
                forRefreshInfos.add(WeiChatHandler.ensureFeedbackEntranceDialog(mApplicationContext));
                subscriber.onNext(forRefreshInfos);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance().<List<ChatDialogInfo>>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChatDialogInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<ChatDialogInfo> chatDialogInfos) {
                        if (mIView == null) {
                            return;
                        }
                        mIView.refreshSomeChatDialogEntrance(chatDialogInfos);
                    }
                });
    }

    /**
     * The local row is looked up before any check so it can be marked deleted when the watch is
     * missing or its single-chat module is closed; both cases return null. forRefresh goes to
     * checkSingleChatModuleOpen before its own fields are set, and that same object is then filled
     * and saved.
     */
    private ChatDialogInfo queryOrInsertSingleChatDialog(String watchId) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mApplicationContext, watchId);
        Long singleDialogId = WeiChatHandler.findImAccountIdByWatchId(mApplicationContext, watchId);
        ChatDialogInfo local = chatDialogInfoService.queryOneChatDialog(singleDialogId, mobileId, 1);
        ChatDialogInfo forRefresh = new ChatDialogInfo();
        boolean isSupportSingleChat = WeiChatHandler.checkSingleChatModuleOpen(mApplicationContext
                , watchAccount, forRefresh, false);
        if (watchAccount == null) {
            LogUtil.d(TAG, "watchAccount == null");
            markSingleChatDeleted(local, watchId);
            return null;
        }
        if (!isSupportSingleChat) {
            LogUtil.d(TAG, "updateSingleChatVisible current model is  unsupport single chat." + local);
            markSingleChatDeleted(local, watchId);
            return null;
        }
        LogUtil.d(TAG, "show single chat. start refresh:" + local);
        forRefresh.setMobileId(mobileId);
        forRefresh.setDialogId(singleDialogId);
        List<ChatDialogListWatchInfo> watchIdList = new ArrayList<>();
        ChatDialogListWatchInfo listWatchInfo = new ChatDialogListWatchInfo();
        listWatchInfo.setImAccountId(singleDialogId);
        listWatchInfo.setWatchId(watchAccount.getWatchId());
        watchIdList.add(listWatchInfo);
        // The stored watchIds JSON is a one-element list pairing the single dialog id, as IM
        // account id, with this watch's id.
        forRefresh.setWatchIds(JSONUtil.toJSON(watchIdList));
        forRefresh.setDelete(false);
        forRefresh.setChatType(1);
        ChatDialogInfo refresh = WeiChatHandler.fillChatDialogLastMsg(forRefresh, mApplicationContext, watchId);
        long time = System.currentTimeMillis();
        // Saving with the current time yields the row handed back to refreshSingleChatEntrance, so
        // the view gets the record as written.
        return chatDialogInfoService.insertOrUpdateInfo(refresh, time, "");
    }

    /**
     * Does nothing when there is no local row or it is already deleted, so repeated refreshes
     * never rewrite the row or touch unread counts again. Otherwise the row is flagged deleted,
     * saved, and its unread count updated for this watch.
     */
    private void markSingleChatDeleted(ChatDialogInfo local, String watchId) {
        if (local == null) {
            LogUtil.w(TAG, "local is not found  single chat data with this watch");
            return;
        }
        if (local.isDelete()) {
            LogUtil.d(TAG, "was delete type,don't refresh single chat");
            return;
        }
        local.setDelete(true);
        chatDialogInfoService.updateChatDialogInfo(local, "");
        ReceivedMsgManager.updateUnreadCount(mApplicationContext, local.getDialogId(), watchId, true);
    }
}
