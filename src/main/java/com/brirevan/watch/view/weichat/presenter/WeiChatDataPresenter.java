/*
 * Shows the messages of a single or family chat: it reads pages from the local message store,
 * hands them to the view, and turns database change callbacks into adding, updating or removing
 * entries in the displayed list. After a load that yields messages, it scans the displayed list
 * for gaps between consecutive sync keys, queues (sync key, count) pairs in syncKeyList, then
 * sends one sync request per pair and empties the queue. When a history load finds nothing
 * locally, it asks the sync client for more messages; mOnReceiveFinishListener then hides the
 * refresh indicator and reruns the gap check. Many entry points and callbacks re-check mIView
 * because the view may be released.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.util.SortedList;
import android.util.Pair;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.listener.OnReceiveFinishListener;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.watch.service.weichat.DialogAccountService;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.activity.event.RefreshAdapterEvent;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.iview.IWeiChatView;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WeiChatDataPresenter extends BasePresenter<IWeiChatView> {
    private static final String TAG = WeiChatDataPresenter.class.getSimpleName();
    /**
     * Number of rows per local query, minimum number of live messages a history load tries to
     * collect, and the size of a full sync batch.
     */
    private static final long PAGE_SIZE = 20;
    private DialogAccountService mAccountService;
    private DialogMsgService mMsgService;

    /**
     * Queue of (starting sync key, message count) pairs. checkVacancy fills it and
     * checkAndSendSyncRequest drains it.
     */
    private List<Pair<Long, Integer>> syncKeyList;

    /**
     * Passed only to the history sync requests in notifyLoadMoreChatMsg. When that sync finishes,
     * the refresh indicator is hidden and the gap check runs again.
     */
    private OnReceiveFinishListener mOnReceiveFinishListener = new OnReceiveFinishListener() {
        @Override
        public void onFinish() {
            hideRefreshLayoutAndCheckVacancy();
        }
    };

    public WeiChatDataPresenter(IWeiChatView iView, Context context) {
        super(iView, context);
        mAccountService = DialogAccountServiceImpl.getInstance(context);
        mMsgService = DialogMsgServiceImpl.getInstance(context);
        syncKeyList = new LinkedList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this presenter's reference to the listener once the view is destroyed.
        mOnReceiveFinishListener = null;
    }

    /**
     * 获取单聊聊天记录数据
     */
    public void obtainSingleChatData() {
        if (mIView != null) {
            // A single chat is fixed at one watch. Messages are then loaded from an offset equal
            // to the number already shown.
            mIView.setCurrentWatchCount(1);
            // 加载数据库数据
            showChatMsgData();
        }
    }

    /**
     * 获取家庭聊天记录数据
     */
    public void obtainFamilyChatData() {
        if (mIView != null) {
            obtainWatchCount();
            // With a known dialog account, local messages are shown at once and the account is
            // refreshed afterwards. Without one, the account is fetched first, and local messages
            // are shown whether the fetch succeeds or fails.
            if (mAccountService.isHaveDialogAccount(mIView.getDialogId())) {
                showChatMsgData();  // 直接 showChatMsgData
                mAccountService.getDialogAccountAsync(mIView.getWatchId())
                        .a(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                        .a(AndroidSchedulers.a())
                        .b(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                                // Watch count is read again after the account fetch, since the
                                // dialog may have changed.
                                obtainWatchCount();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(e);
                            }

                            @Override
                            public void onNext(Boolean b) {
                                if (mIView != null) {
                                    // If the fetched account points to a different family dialog,
                                    // reloadFamilyData switches to it, clearing the list and
                                    // running this method again with the new id.
                                    Long dialogId = AccountUtil.getCurrentFamilyChatDialogId();
                                    if (mIView.getDialogId().equals(dialogId)) {
                                        mIView.refreshAdapter();
                                    } else {
                                        reloadFamilyData(dialogId);
                                    }
                                    notifyViewAdapter();
                                }
                            }
                        });
            } else {
                mAccountService.getDialogAccountAsync(mIView.getWatchId())
                        .a(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                        .a(AndroidSchedulers.a())
                        .b(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // Same as the other branch: the watch count is refreshed once the account
                        // fetch completes.
                        obtainWatchCount();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed account fetch still shows what is stored locally under the
                        // current dialog id.
                        showChatMsgData();
                    }

                    @Override
                    public void onNext(Boolean b) {
                        showChatMsgData();
                        if (mIView != null) {
                            // Adopts the family dialog id that the account fetch produced.
                            mIView.setNewDialogId(AccountUtil.getCurrentFamilyChatDialogId());
                            notifyViewAdapter();
                        }
                    }
                });
            }
        }
    }

    /**
     * 更新聊天列表状态
     */
    public void notifyViewAdapter() {
        // Posted on the default EventBus, so any subscriber for RefreshAdapterEvent refreshes its
        // list, not only this view.
        RefreshAdapterEvent refreshAdapterEvent = new RefreshAdapterEvent();
        refreshAdapterEvent.setRefresh(true);
        EventBus.getDefault().post(refreshAdapterEvent);
    }

    /**
     * 重新加载单聊聊天记录数据
     */
    public void reloadSingleChatData(Long dialogId) {
        if (mIView != null) {
            mIView.setNewDialogId(dialogId);
            // Clearing first makes getCurrentMsgListCount return 0, so the following load starts
            // from the newest page instead of skipping rows.
            mIView.clearListData();
            mIView.changeRecordInputMode();
            obtainSingleChatData();
        }
    }

    /**
     * 重新加载家庭聊天记录数据
     */
    public void reloadFamilyData(Long dialogId) {
        if (mIView != null) {
            mIView.setNewDialogId(dialogId);
            mIView.clearListData();
            mIView.changeRecordInputMode();
            obtainFamilyChatData();
            if (mIView.getDialogId() != null) {
                // After a family reload with a known dialog, a sync of one page is requested from
                // key 10 with no completion listener.
                SyncPushClient.sendSyncRequest(10L, (int) PAGE_SIZE, null);
            }
        }
    }

    /**
     * 加载历史聊天数据
     */
    public void loadHistoryMsg() {
        if (mIView != null) {
            // The offset is the number of messages already shown, so the query skips those and
            // returns the next page from the store.
            loadMsgFromLocal(mIView.getCurrentMsgListCount(), new Subscriber<List<ChatMsg>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (mIView != null) {
                        mIView.hideRefreshLayout();
                    }
                }

                @Override
                public void onNext(List<ChatMsg> chatMsgs) {
                    notifyLoadMoreChatMsg(chatMsgs);
                }
            });
        }
    }

    /**
     * 消息数据的操作(更新、添加、删除)
     * @param daoOperationType 数据操作类型
     * 1、insertData
     * 2、deleteData
     * 3、updateData
     */
    public void onDataChanged(final int daoOperationType, final Object data) {

        // Operation codes: 1 inserts, 3 updates, 2 and 6 delete; any other code passes the checks
        // below and then does nothing. For a List, only its first element is used, and an empty
        // list is treated like null.
        if (null == mIView) {
            return;
        }

        Object obj = data;

        if (data instanceof List) {
            List list = (List) data;
            if (list.size() > 0) {
                obj = list.get(0);
            } else {
                obj = null;
            }
        }

        if (obj == null) {
            LogUtil.w(TAG, "ChatActivity.onDataChanged error:data of obj is null");
            return;
        }
        if (obj instanceof WatchAccount) {
            // A watch account change only refreshes the school guard hint.
            mIView.updateSchoolGuardHint();
        } else if (obj instanceof DialogMsg) {
            LogUtil.d(TAG, "这里开始监听数据库变化...dialogid：" + mIView.getDialogId());
            LogUtil.d(TAG, "ChatActivity.onDataChanged,daoOperationType:" + daoOperationType + ",data:" + data);
            int msgStatus;
            boolean isRecording;

            DialogMsg dialogMsg = (DialogMsg) obj;

            Long currentDialogId = mIView.getDialogId();

            // Without a message id the row cannot be re-read or matched, and without a dialog id
            // nothing is displayed, so the event is dropped.
            if (dialogMsg.getMsgId() == null || currentDialogId == null) {
                LogUtil.i(TAG, "dialogMsg.getMsgId() == null or currentDialogId == null");
                return;
            }

            // A change event may carry only ids. In that case the full row is re-read by msgId,
            // and the event is dropped if the row no longer exists.
            if (dialogMsg.getMsg() == null) {
                // 消息内容为空时，按 msgId 从数据库重新查询
                dialogMsg = mMsgService.getByMsgId(dialogMsg.getMsgId());
                LogUtil.w(TAG, "dialogMsg:" + JSONUtil.toJSON(dialogMsg));
                if (dialogMsg == null) {
                    return;
                }
            }
            // Changes for any dialog other than the displayed one are ignored.
            if (!dialogMsg.getDialogId().equals(currentDialogId)) {
                LogUtil.w(TAG, "received message is not belong to current dialog!  currentDialogId:" + currentDialogId +
                        "  dialogMsg.getDialogId():" + dialogMsg.getDialogId());
                return;
            }
            int msgType = dialogMsg.getMsgType();
            // 1、3：插入或更新；2、6：删除
            if (daoOperationType == 1
                    || daoOperationType == 3) {
                LogUtil.d(TAG, "insert or update dialog msg");
                switch (msgType) {
                    // 文本消息内容
                    case 1: {
                        dealTextContentMsg(dialogMsg, daoOperationType);
                        break;
                    }
                    // 语音消息内容
                    case 2: {
                        msgStatus = dialogMsg.getMsgStatus();

                        // Recording is marked only on insert and only for status 1, 2, 3 or 8. For
                        // example, an update with status 2 gives false.
                        isRecording = daoOperationType == 1 &&
                                (msgStatus == 2
                                        || msgStatus == 1
                                        || msgStatus == 3
                                        || msgStatus == 8);

                        dealVoiceDesc(dialogMsg, isRecording, daoOperationType);

                        break;
                    }
                    default: {
                        LogUtil.w(TAG, "unsupport chat msg type");
                        break;
                    }
                }
            } else if (daoOperationType == 2
                    || daoOperationType == 6) {
                // Only voice messages are removed from the list on delete; text deletions are
                // logged and ignored.
                switch (msgType) {
                    // 文本消息内容
                    case 1: {
                        LogUtil.w(TAG, "do not care about delete operation of the dialog msg that msg type is " + msgType);
                        break;
                    }
                    // 语音消息内容
                    case 2: {
                        removeVoiceDesc(dialogMsg);
                        break;
                    }
                    default: {
                        LogUtil.w(TAG, "do not care about delete operation of the dialog msg that msg type is " + msgType);
                        break;
                    }
                }
            }
        } else {
            LogUtil.w("data is not DialogMsg.");
        }
    }

    /**
     * 处理文本聊天消息
     */
    private void dealTextContentMsg(DialogMsg dialogMsg, int daoOperationType) {
        // Relies on onDataChanged having checked mIView. Code 3 replaces the matching entry in the
        // list, and every other code appends the message.
        ChatMsg msg = MsgUtil.toMessage(dialogMsg);
        LogUtil.i(TAG, "daoListener:" + JSONUtil.toJSON(msg));
        LogUtil.i(TAG, "refresh adapter dealTextContentMsg");
        if (daoOperationType == 3) {
            mIView.updateOldMsg(msg);
        } else {
            mIView.addNewMsg(msg);
        }

    }

    /**
     * 处理语音聊天消息
     */
    private void dealVoiceDesc(DialogMsg dialogMsg, boolean isRecording, int daoOperationType) {
        ChatMsg msg = MsgUtil.toMessage(dialogMsg);

        // Status 2 also switches on the sent animation, on top of any recording flag.
        if (dialogMsg.getMsgStatus() == 2) {
            msg.setSendedAnimation(true);
        }
        // The recording flag exists only on VoiceMsg, so it is applied only when the converter
        // returns that type.
        if (msg instanceof VoiceMsg) {
            ((VoiceMsg) msg).setRecording(isRecording);
        }
        LogUtil.i(TAG, "daoListener:" + JSONUtil.toJSON(msg));
        if (daoOperationType == 3) {
            mIView.updateOldMsg(msg);
        } else {
            mIView.addNewMsg(msg);
        }
    }

    /**
     * 处理语音聊天删除情况
     */
    private void removeVoiceDesc(DialogMsg dialogMsg) {
        // The message is converted so the view can find the matching entry to remove.
        ChatMsg msg = MsgUtil.toMessage(dialogMsg);
        LogUtil.d("delete voice chat msg:" + JSONUtil.toJSON(msg));
        mIView.removeMsg(msg);
    }

    /**
     * 获取会话中的手表数量
     */
    private void obtainWatchCount() {
        if (mIView != null) {
            // The dialog id is captured now, so a later change of dialog does not affect this
            // lookup.
            final Long dialogId = mIView.getDialogId();
            Observable.a(new Observable.OnSubscribe<Dialog>() {
                @Override
                public void call(Subscriber<? super Dialog> subscriber) {
                    // Emits null when no dialog is found; the action below handles that case.
                    subscriber.onNext(DialogServiceImpl.getInstance(XtcApplication.getContext()).findDialog(dialogId));
                    subscriber.onCompleted();
                }
            })
                    .a(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                    .a(AndroidSchedulers.a())
                    .d(Schedulers.e())
                    .g(new Action1<Dialog>() {
                @Override
                public void call(Dialog dialog) {
                    LogUtil.d(TAG, "dialog = " + dialog);
                    if (mIView != null) {
                        if (dialog == null) {
                            mIView.setCurrentWatchCount(0);
                        } else {
                            int watchCount = dialog.getWatchCount();
                            // Counts below 1 are clamped to 0. A missing dialog also gives 0 and
                            // skips notifyWatchReadLayout.
                            mIView.setCurrentWatchCount(watchCount < 1 ? 0 : watchCount);
                            mIView.notifyWatchReadLayout();
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载更多消息时，通知UI进行刷新
     *
     * @param msgList 消息列表
     */
    private void notifyLoadMoreChatMsg(List<ChatMsg> msgList) {
        // An empty local result requests a remote sync and leaves the refresh indicator showing
        // until mOnReceiveFinishListener fires. A non-empty result hides it at once and merges the
        // messages.
        if (null == mIView) {
            return;
        }
        SortedList<ChatMsg> soldMsgList = mIView.getCurrentMsgList();
        if (msgList.size() == 0) {
            if (soldMsgList != null && soldMsgList.size() > 0) {
                // The sync starts from the sync key of the first entry in the sorted list, or 0
                // when that entry has no key.
                Long starPosition = soldMsgList.get(0).getSyncKey();
                SyncPushClient.sendSyncRequest(starPosition == null ? 0 : starPosition, (int) PAGE_SIZE,
                        mOnReceiveFinishListener);
            } else {
                // With nothing displayed, the sync starts from key 1.
                SyncPushClient.sendSyncRequest(1L, (int) PAGE_SIZE,
                        mOnReceiveFinishListener);
            }
        } else {
            mIView.hideRefreshLayout();
            mIView.loadMoreMsg(msgList);
            // Newly merged older messages can reveal sync-key gaps, so the gap check runs here as
            // well.
            checkVacancyAndSync();
        }
    }

    /**
     * 隐藏下拉刷新并进行增量检测和同步
     */
    private void hideRefreshLayoutAndCheckVacancy() {
        // The UI work runs through the activity's runOnUiThread and is skipped when the context is
        // gone.
        if (!isContextNotExist()) {
            ((Activity) mContext.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIView != null) {
                        mIView.hideRefreshLayout();
                        checkVacancyAndSync();
                    }
                }
            });
        }
    }

    /**
     * 从本地获取聊天消息数据
     *
     * @param offset     聊天数据的偏移量，即从第几条数据开始查询
     * @param subscriber 通知观察者结果集
     */
    public void loadMsgFromLocal(final long offset, Subscriber<List<ChatMsg>> subscriber) {
        Observable.a(new Observable.OnSubscribe<List<ChatMsg>>() {
            @Override
            public void call(Subscriber<? super List<ChatMsg>> subscriber) {
                // If the view is gone, nothing is emitted and the subscriber is never completed.
                if (null != mIView) {
                    Long dialogId = mIView.getDialogId();
                    if (null != dialogId) {
                        LogUtil.d(TAG, "dialogid is " + dialogId);
                    } else {
                        // Without a dialog id there is nothing to query. The refresh indicator is
                        // hidden, and the method returns with neither onNext nor onCompleted.
                        LogUtil.e(TAG, "dialogid is null");
                        if (!isContextNotExist()) {
                            ((Activity) mContext.get()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mIView != null) {
                                        mIView.hideRefreshLayout();
                                    }
                                }
                            });
                        }
                        return;
                    }

                    List<ChatMsg> msgs = new ArrayList<>();
                    int count = 0;
                    int i = 0;

                    //如果消息数据中有"删除消息"，会出现数据不满page size
                    while (true) {
                        // Pages follow each other from the caller's offset. For example, with
                        // offset 40, i=0 reads from row 40 and i=1 from row 60.
                        long limitOffset = (i * PAGE_SIZE) + offset;
                        List<ChatMsg> singlePageMsgs = mMsgService.getChatMsgListByOrder(dialogId, mIView.getChatType(), limitOffset, PAGE_SIZE, false);
                        msgs.addAll(singlePageMsgs);
                        // Only non-deleted messages count toward the page target, but deleted rows
                        // are still added to msgs.
                        count += unDeleteCount(singlePageMsgs);
                        // Stops when the store runs out (a short page) or when 20 live messages
                        // are collected. For example, a first page of 20 rows with 5 deleted gives
                        // count 15, so a second page is read; if it has 20 live rows, count is 35
                        // and the loop ends with 40 rows in msgs.
                        if (singlePageMsgs.size() < PAGE_SIZE || count >= PAGE_SIZE) {
                            break;
                        }
                        i++;
                    }

                    subscriber.onNext(msgs);
                    subscriber.onCompleted();
                }
            }
        }).a(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .a(AndroidSchedulers.a())
                .d(Schedulers.c())
                .b(subscriber);
    }

    /**
     * 获取聊天记录数据
     */
    private void showChatMsgData() {
        if (null == mIView) {
            return;
        }
        // An empty result changes nothing and skips the gap check.
        loadMsgFromLocal(mIView.getCurrentMsgListCount(), new Subscriber<List<ChatMsg>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(List<ChatMsg> msgList) {
                LogUtil.d(TAG, "-----showChatMsgData onNext: ----- ");
                if (null != mIView && msgList.size() > 0) {
                    LogUtil.d(TAG, "-----showChatMsgData onNext: ----- msgList.size() > 0");
                    mIView.addNewMsgList(msgList);
                    checkVacancyAndSync();
                }
            }
        });
    }

    /**
     * 进行消息增量检测和同步
     */
    private void checkVacancyAndSync() {
        // Gaps must be queued before the queue is drained, so the order of these two calls
        // matters.
        checkVacancy();
        checkAndSendSyncRequest();
    }

    /**
     * Null entries and messages flagged as deleted are not counted.
     */
    private int unDeleteCount(List<ChatMsg> messages) {
        int count = 0;
        for (ChatMsg msg : messages) {
            if (msg != null && !msg.isDelete()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 进行消息增量检测
     */
    private void checkVacancy() {
        if (null == mIView) {
            return;
        }
        SortedList<ChatMsg> msgList = mIView.getCurrentMsgList();
        if (null == msgList) {
            return;
        }
        // Compares each adjacent pair up to index size-2, so a list with fewer than two entries
        // queues nothing. Pairs where either key is null are skipped.
        for (int index = 0; index < msgList.size() - 1; index++) {
            ChatMsg msg = msgList.get(index);
            ChatMsg msg1 = msgList.get(index + 1);

            Long front = msg.getSyncKey();
            Long after = msg1.getSyncKey();

            if (front == null || after == null) {
                continue;
            }

            // 有空缺
            long vacancy = after - front;
            // A difference above 1 means keys are missing between the two messages. For example,
            // keys 5 and 9 leave 3 missing, which queues the pair (9, 3).
            if (vacancy > 1) {
                //需要请求的synckey的数量
                long syncList = vacancy - 1;

                //如果 syncList <= 20 ，只请求后一个索引对应的synckey数据。
                if (syncList <= 20) {
                    Pair<Long, Integer> pair = new Pair<>(after, (int) syncList);
                    syncKeyList.add(pair);
                } else {
                    //如果 syncList > 20 ，需要分批请求，每批20条，
                    //sizeTip 是最后一批的数量，
                    //以此来确定需要调用同步接口的次数
                    //同步次数最多5次，最多到100条数据
                    syncList = syncList > 100 ? 100 : syncList;
                    // Example: keys 100 and 150 give 49 missing, so sizeTip is 9 and times is 3.
                    // This queues (121,20), (141,20) and (150,9). A gap of over 100 is capped at
                    // 100, which gives 5 full batches.
                    long sizeTip = syncList % 20;
                    long times = 0;

                    if (sizeTip == 0) {
                        times = syncList / 20;
                    } else {
                        times = (syncList / 20) + 1;
                    }
                    // The original front key is saved because front is overwritten on each pass of
                    // the loop below.
                    long start = front;
                    for (long i = 1; i <= times; i++) {
                        Pair<Long, Integer> pair = null;
                        //先计算出需要同步数据的开始索引，索引+ 1 请求的消息体
                        front = (start + (i * 20) + 1);

                        // 当循环次数小于times的时候，表示每次 sizeTip 对应的总数是20，
                        // 当循环次数等于times的时候，表示前面的最后一次每次对应的总数不是20，
                        // 而是 sizeTip 对应的具体数值。
                        if (i < times) {
                            pair = new Pair<>(front, (int) PAGE_SIZE);
                        } else {
                            // The last batch is always keyed on the later message of the pair and
                            // sized by sizeTip, or a full page when sizeTip is 0.
                            pair = new Pair<>(after, (int) (sizeTip == 0 ? PAGE_SIZE : sizeTip));
                        }
                        syncKeyList.add(pair);
                    }
                }
            }
        }
    }

    /**
     * 消息增量检测成功后发起消息同步请求
     */
    private void checkAndSendSyncRequest() {
        // Each queued pair is sent once with no completion listener and then removed, so a later
        // check does not resend it.
        Iterator<Pair<Long, Integer>> iterator = syncKeyList.iterator();
        while (iterator.hasNext()) {
            Pair<Long, Integer> pair = iterator.next();
            SyncPushClient.sendSyncRequest(pair.first, pair.second, null);
            iterator.remove();
        }
    }
}
