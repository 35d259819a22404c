/*
 * Drives a chat screen: it fills the message list from a local store, keeps that list in step with
 * store change notifications, and switches the screen between dialogs. loadNewDialogAccount and
 * checkDialogAccount look up the dialog account by watch id, load the first page of history and
 * refresh the watch count. changeDialog and resetDialog clear the view and run those steps again.
 * onDataChanged turns each changed DialogMsg into an add, update or remove on the view, then
 * decides whether to scroll to the bottom. Local history is read 20 rows at a time on an io
 * thread; once it runs out, a server sync is requested. Video recording parameters come back
 * through ChatVideoGetRecordParamPresenter and are saved into SharedTool.
 */
package com.brirevan.wechat.presenter;

import android.support.v7.util.SortedList;
import android.util.Pair;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.net.VideoRecordParamRes;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.VoiceMsg;
import com.brirevan.wechat.business.ChatTechCollectHelper;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.iview.IChatGetRecordParam;
import com.brirevan.wechat.iview.IWeiChatView;
import com.brirevan.wechat.manager.ChatAdapterSqlDataManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.observe.evententity.RefreshAdapterEvent;
import com.brirevan.wechat.service.DialogAccountService;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.service.impl.DialogServiceImpl;
import com.brirevan.wechat.view.chatlist.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WeiChatDataPresenter extends BasePresenter<IWeiChatView> implements IChatGetRecordParam {

    private static final String TAG = "WeiChatDataPresenter";
    /**
     * Page size for both the local history query and the server sync request in
     * onHistoryMsgLoaded, where intValue gives 20.
     */
    private static final Long HISTORY_PAGE_SIZE = 20L;
    /**
     * Passed to the server sync requests made when local history is exhausted, so the
     * pull-to-refresh indicator is hidden once receiving ends. It goes through
     * hideRefreshLayoutOnUiThread, so the callback may arrive on any thread.
     */
    private OnReceiveFinishListener receiveFinishListener = new OnReceiveFinishListener() {
        @Override
        public void onFinish() {
            hideRefreshLayoutOnUiThread();
        }
    };

    private DialogAccountService dialogAccountService;
    private DialogMsgService mDialogMsgService;

    private ChatVideoGetRecordParamPresenter videoRecordParamPresenter;
    private SharedTool sharedTool;

    /**
     * The two services are fetched as singletons from the application context. The record-param
     * presenter receives this object as its callback, so its results arrive in
     * onGetRecordParamSuccess or onGetRecordParamFailure.
     */
    public WeiChatDataPresenter(IWeiChatView view) {
        super(view);
        dialogAccountService= DialogAccountServiceImpl.getInstance(mApplicationContext);
        mDialogMsgService= DialogMsgServiceImpl.getInstance(mApplicationContext);
        videoRecordParamPresenter = new ChatVideoGetRecordParamPresenter(this);
        sharedTool = ShareToolManger.getDefaultInstance(mApplicationContext);
    }

    /**
     * Drops the sync listener, so later sync requests from onHistoryMsgLoaded pass null. The Rx
     * chains in this class are ended separately, through RxLifeManager's "on_destroy" event for
     * ChatActivity.TAG.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        receiveFinishListener = null;
        videoRecordParamPresenter.onDestroy();
    }

    /**
     * 页面新建，获取数据
     */
    public void loadNewDialogAccount(){
      if (mIView==null)return;
        // Asks the child presenter for recording parameters with type "3"; the response is saved
        // in onGetRecordParamSuccess.
        loadRecordParam("3");
        // Watch count 1 and layout 1 are set up front without reading the dialog record; unlike
        // checkDialogAccount, this path never calls refreshWatchCount.
        mIView.setCurrentWatchCount(1);
        mIView.updateSpecialLayout(1);
        loadInitMsgs();
        // Only pair.first is used here: when it is true, a list refresh is broadcast. The id in
        // pair.second is ignored, so the current dialog is never switched from this path.
        dialogAccountService.getDialogAccountAsync(mIView.getWatchId())
            .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Pair<Boolean, Long>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(TAG, e);
                }

                @Override
                public void onNext(Pair<Boolean, Long> pair) {
                    handleAccountPair(pair);
                }

                private void handleAccountPair(Pair<Boolean, Long> pair) {
                    if (pair.first) {
                        postRefreshAdapterEvent();
                    }
                }
            });
    }

    private void loadRecordParam(String type) {
        videoRecordParamPresenter.loadRecordParam(type);
    }

    /**
     * Two branches depend on whether the current dialog already has an account. If it does, local
     * messages are shown at once and a true lookup result switches dialogs. If not, messages load
     * only after the lookup returns, either in onNext or in onError. changeDialog calls back into
     * this method, so each true result starts another lookup.
     */
    public void checkDialogAccount() {
        if (mIView==null)return;
        loadRecordParam("1");
        // Called both now and in onCompleted. Because onNext runs before onCompleted, a
        // changeDialog made in onNext has already set the new id by the time the second
        // refreshWatchCount reads getDialogId.
        refreshWatchCount();
        if (dialogAccountService.isHaveDialogAccount(mIView.getDialogId())) {
            loadInitMsgs();
            dialogAccountService.getDialogAccountAsync(mIView.getWatchId())
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Boolean, Long>>()
                {
                    @Override public void onCompleted()
                    {
                        refreshWatchCount();
                    }

                    @Override public void onError(Throwable e)
                    {
                        LogUtil.e(TAG, e);
                        // The lookup failure and its message are passed to the tech-collect
                        // helper, on top of being logged.
                        ChatTechCollectHelper.recordUpdateDialogFail(mApplicationContext, e.getMessage());
                    }
                    private void handleAccountPair(Pair<Boolean, Long> pair) {
                        if (mIView==null)return;
                        Boolean has = pair.first;
                        Long newId = pair.second;
                        if (has) {
                           changeDialog(newId);
                        }
                    }
                    @Override public void onNext(Pair<Boolean, Long> pair)
                    {
                        handleAccountPair(pair);
                    }
                });
        } else {
            dialogAccountService.getDialogAccountAsync(mIView.getWatchId())
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Boolean, Long>>()
                {
                    @Override public void onCompleted()
                    {
                        refreshWatchCount();
                    }

                    @Override public void onError(Throwable e)
                    {
                        LogUtil.e(TAG, e);
                        ChatTechCollectHelper.recordUpdateDialogFail(mApplicationContext, e.getMessage());
                        // Local history is still loaded when the lookup fails, so the screen is
                        // not left empty in this branch.
                        loadInitMsgs();
                    }

                    private void handleAccountPair(Pair<Boolean, Long> pair) {
                        // Runs before the mIView check; loadInitMsgs makes its own null check.
                        loadInitMsgs();
                        if (mIView==null)return;
                        Boolean has = pair.first;
                        Long newId = pair.second;
                        if (has) {
                            mIView.setNewDialogId(newId);
                            changeDialog(newId);
                        }
                    }
                    @Override public void onNext(Pair<Boolean, Long> pair)
                    {
                        handleAccountPair(pair);
                    }
                });
        }
    }

    /**
     * Broadcasts a RefreshAdapterEvent with refresh set to true on the default EventBus; whoever
     * subscribes to that event does the redraw.
     */
    public void postRefreshAdapterEvent() {
        RefreshAdapterEvent event = new RefreshAdapterEvent();
        event.setRefresh(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Unlike changeDialog, this does not clear the ChatAdapterSqlDataManager cache or send a sync
     * request. It goes through loadNewDialogAccount, which also fixes the watch count at 1.
     */
    public void resetDialog(Long dialogId) {
        if (mIView==null)return;
        mIView.setNewDialogId(dialogId);
        mIView.clearListData();
        mIView.changeRecordInputMode();
        loadNewDialogAccount();
    }

    /**
     * The new id is set first, because checkDialogAccount and the null check below both read
     * getDialogId. The adapter cache is cleared before the list so stale rows are not shown again.
     */
    public void changeDialog(Long dialogId) {
        if (mIView==null)return;
        mIView.setNewDialogId(dialogId);
        ChatAdapterSqlDataManager.getInstance().clearCache();
        mIView.clearListData();
        mIView.changeRecordInputMode();
        checkDialogAccount();
        if (mIView.getDialogId()!=null) {
            // The sync request is sent with fixed arguments and no finish listener, and only once
            // a dialog id is set.
            ImPhoneApi.sendSyncRequest(10L, 20, null);
        }
    }

    /**
     * Pull-to-refresh entry: pages older history starting from the view's top message db id. An
     * error hides the refresh indicator; results go to onHistoryMsgLoaded.
     */
    public void loadHistoryMsg() {
        if (mIView == null){
            LogUtil.i(TAG,"mIView == null");
            return;
        }
        LogUtil.i(TAG,"load history msg");
        int startMsgId = mIView.getCurrentTopMsgDbId();
        queryHistoryMsgs(startMsgId, new Subscriber<List<ChatMsg>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mIView == null){
                    return;
                }
                LogUtil.i(TAG,"load history msg error",e);
                mIView.hideRefreshLayout();
            }

            @Override
            public void onNext(List<ChatMsg> msgList) {
                onHistoryMsgLoaded(msgList);
            }
        });
    }


    /**
     * WatchAccount changes only refresh the school guard hint, and any key other than "dialog_msg"
     * is ignored. Data may be one object or a list. In a list every element is processed, but only
     * the last element's result decides the scroll; for example, if the third of three items is
     * not a DialogMsg, the result is null and no jump happens.
     */
    public void onDataChanged(int daoOperationType, Object data, String key) {
        if (null == mIView){
            return;
        }
        if (data instanceof WatchAccount)
        {
            mIView.updateSchoolGuardHint();
            return;
        }
        if (!"dialog_msg".equals(key)) {
            return;
        }
        // Captured before any message is added, so the scroll decision uses the view state from
        // before this batch.
        boolean shouldJumpToBottom = mIView.shouldJumpToBottom();


        DialogMsg dialogMsg = null;
        if (data instanceof List) {
            List list = (List) data;
            if (!ListUtil.isEmpty(list)) {
                for (Object msg : list) {
                    dialogMsg = processDialogMsg(daoOperationType, data, msg);
                }
                // The view is notified once per batch, not once per element.
                mIView.notifyOnBackground();
                notifyJumpToBottomIfNeeded(daoOperationType, shouldJumpToBottom, dialogMsg);
            }
        } else {
            dialogMsg = processDialogMsg(daoOperationType, data, data);
            mIView.notifyOnBackground();
            notifyJumpToBottomIfNeeded(daoOperationType, shouldJumpToBottom, dialogMsg);
        }
    }

    /**
     * Scrolls only for insert operations (1 or 5) on a message of the shown dialog, and only when
     * that message is from the current account or the view was already at the bottom. For example,
     * an update (3) never scrolls, and an insert from another account while the user has scrolled
     * up does not scroll either.
     */
    private void notifyJumpToBottomIfNeeded(int daoOperationType, boolean shouldJumpToBottom, DialogMsg dialogMsg) {
        boolean jump2bottom = false;
        Long dialogId = mIView.getDialogId();
        if (dialogMsg != null && dialogId != null)
        {
            if (!dialogMsg.getDialogId().equals(dialogId))
            {
                return;
            }
            boolean currentAccountMsg = MsgUtil.isCurrentAccountMsg(mApplicationContext, dialogMsg.getImAccountId());
            boolean isInsertType = daoOperationType == 5 || daoOperationType == 1;
            // Because && binds tighter than ||, this reads as (currentAccountMsg && isInsertType)
            // || (shouldJumpToBottom && isInsertType).
            jump2bottom = currentAccountMsg && isInsertType || shouldJumpToBottom && isInsertType;
            if (jump2bottom)
            {
                LogUtil.d(TAG, "only current is  list last pos ,insert new data,shouldJumpToBottom");
                mIView.jumpToBottom();
            }
        }  else {
            LogUtil.w(TAG, "dialogMsg == null or currentDialogId == null");
        }
    }

    /**
     * Returns null when msg is not a DialogMsg, has no msgId, no dialog is current, or the message
     * belongs to another dialog. Otherwise it dispatches on the operation: 1 and 5 insert, 3
     * change, 2 and 6 delete. The message is still returned when no view change was made, for
     * example when a text message is deleted.
     */
    private DialogMsg processDialogMsg(int daoOperationType, Object data, Object msg) {
        if (msg == null) {
            return null;
        }
        if (!(msg instanceof DialogMsg)) {
            return null;
        }
        LogUtil.d(TAG, "DialogMsg change:" + mIView.getDialogId() + "  daoOperationType:" + daoOperationType + ",data:" + data);
        DialogMsg dialogMsg = (DialogMsg) msg;
        Long currentDialogId = mIView.getDialogId();
        if (dialogMsg.getMsgId() == null || currentDialogId ==null) {
            LogUtil.w(TAG, "dialogMsg.getMsgId() == null or currentDialogId == null" );
            return null;
        }
        // A notification without a message body is reloaded from the store by msgId, and the
        // reloaded row replaces the notified object from here on.
        if (dialogMsg.getMsg() == null) {
            dialogMsg = mDialogMsgService.queryByMsgId(dialogMsg.getMsgId());
            LogUtil.w(TAG,"dialogMsg:"+ JSONUtil.toJSON(dialogMsg));
        }

        if (!dialogMsg.getDialogId().equals(currentDialogId))
        {
            LogUtil.w(TAG,"received message is not belong to current dialog!  currentDialogId:"+currentDialogId+"  dialogMsg.getDialogId():" + dialogMsg.getDialogId());
            return null;
        }
        int msgType = dialogMsg.getMsgType();

        boolean isInsert = daoOperationType == 1 || daoOperationType == 5;
        boolean isChanged = daoOperationType == 3;

        boolean isDelete = daoOperationType == 2 || daoOperationType == 6;
        boolean isInsertOrChanged = isInsert || isChanged;
        if (isInsertOrChanged)
        {
            switch (msgType)
            {
                // Type 1 and unknown types take the same path; unknown types are only logged in
                // addition.
                case 1:
                    addOrUpdateMsg(dialogMsg, daoOperationType);
                    break;
                case 2:
                    // a voice message inserted in one of these states is still being recorded
                    int msgState = dialogMsg.getMsgStatus();
                    // Only a plain insert (1) can mark recording; an insert of type 5 or an update
                    // of type 3 gives false, so an update to a voice message in status 2 clears
                    // its recording flag.
                    boolean isVoiceRecording = daoOperationType == 1 && (msgState == 2 || msgState == 1 || msgState == 3 || msgState == 8);
                    addOrUpdateVoiceMsg(dialogMsg, isVoiceRecording, daoOperationType);
                    break;
                default:
                    addOrUpdateMsg(dialogMsg, daoOperationType);
                    LogUtil.w(TAG, "unsupport chat msg type");
                    break;
            }
        } else {
            // Only voice messages are removed from the view. For operation types outside all three
            // groups, nothing changes in the view, but the message is still returned.
            if (isDelete)
            {
                if (msgType == 2)
                {
                    removeVoiceMsg(dialogMsg);
                } else {
                    LogUtil.w(TAG, "do not care about delete operation of the dialog msg that msg type is " + msgType);
                }
            }
        }
        return dialogMsg;
    }


    /**
     * A message that ChatMsgCommandManager cannot convert is dropped. Operation 3 replaces the
     * existing row, and any other operation that reaches here (1 or 5) adds a new one.
     */
    private void addOrUpdateMsg(DialogMsg dialogMsg,int daoOperationType) {
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (chatMsg == null) {
            LogUtil.w(TAG,"chatMsg == null");
            return;
        }
        LogUtil.i(TAG, "daoListener:" + JSONUtil.toJSON(chatMsg));
        if (daoOperationType == 3){
            mIView.updateOldMsg(chatMsg);
        }else {
            mIView.addNewMsg(chatMsg);
        }
    }

    /**
     * Same routing as addOrUpdateMsg. Status 2 also turns on the sent animation, and the recording
     * flag is applied only when the converted message is a VoiceMsg.
     */
    private void addOrUpdateVoiceMsg(DialogMsg dialogMsg, boolean isVoiceRecording, int daoOperationType) {
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (chatMsg == null) {
            LogUtil.w(TAG,"chatMsg == null");
            return;
        }
        if (dialogMsg.getMsgStatus().intValue() == 2) {
            chatMsg.setSendedAnimation(true);
        }

        if (chatMsg instanceof VoiceMsg)
        {
            ((VoiceMsg) chatMsg).setRecording(isVoiceRecording);
        }
        LogUtil.i(TAG,"dealVoiceDesc:"+ JSONUtil.toJSON(chatMsg));
        if (daoOperationType == 3){
            mIView.updateOldMsg(chatMsg);
        }else {
            mIView.addNewMsg(chatMsg);
        }
    }

    /**
     * The row is converted to a ChatMsg so the view can match and remove the entry it shows.
     */
    private void removeVoiceMsg(DialogMsg dialogMsg) {
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (chatMsg == null) {
            LogUtil.w(TAG,"chatMsg == null");
            return;
        }
        LogUtil.d("delete voice chat msg:" + JSONUtil.toJSON(chatMsg));
        mIView.removeMsg(chatMsg);
    }

    /**
     * The dialog id is captured on the calling thread. The dialog row is then read on an io thread
     * and handled on the main thread.
     */
    private void refreshWatchCount() {
        if(null == mIView){
            return;
        }
        final Long dialogId = mIView.getDialogId();
        Observable.create(new Observable.OnSubscribe<Dialog>() {

            @Override
            public void call(Subscriber<? super Dialog> subscriber) {
                // findDialog may return null; that null is passed through onNext, and handleDialog
                // treats it as no watches.
                subscriber.onNext(DialogServiceImpl.getDialogService(WeChatComponent.getContext()).findDialog(dialogId));
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().<Dialog>bindLifeEvent(ChatActivity.TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Action1<Dialog>()
            {
                @Override public void call(Dialog dialog)
                {
                    handleDialog(dialog);
                }

                private void handleDialog(Dialog dialog) {
                    LogUtil.d(TAG, "dialog = " + dialog);
                    if (mIView==null)return;
                    if (null == dialog) {
                        LogUtil.w(TAG, "watch count is 0");
                        mIView.setCurrentWatchCount(0);
                        mIView.updateSpecialLayout(1);
                        return;
                    }
                    // The displayed count is clamped at zero, but the layout gets the raw value: a
                    // count of -1 shows 0 while updateSpecialLayout receives -1.
                    int watchCount = dialog.getWatchCount();
                    mIView.setCurrentWatchCount(watchCount>=1 ? watchCount :0);
                    mIView.updateSpecialLayout(watchCount);
                    mIView.notifyWatchReadLayout();
                }
            }, new Action1<Throwable>()
            {
                @Override public void call(Throwable throwable)
                {
                    LogUtil.e(throwable);
                }
            });
    }

    /**
     * A non-empty page is prepended through loadMoreMsg. An empty page means local history is used
     * up, so a server sync of 20 starts from the top message's sync key, with null treated as 0,
     * or from 1 when the list is empty. The refresh indicator is then hidden through
     * receiveFinishListener.
     */
    private void onHistoryMsgLoaded(List<ChatMsg> msgList) {
        if (mIView == null){
            LogUtil.i(TAG,"mIView == null");
            return;
        }
        LogUtil.i(TAG,"notify load more chat msg");
        SortedList<ChatMsg> currentMsgList = mIView.getCurrentMsgList();
        if (msgList.size() == 0) {
            if (currentMsgList != null && currentMsgList.size() > 0) {
                ChatMsg topMsg = currentMsgList.get(0);
                Long syncKey = topMsg.getSyncKey();
                syncKey = syncKey == null ? 0 : syncKey;
                ImPhoneApi.sendSyncRequest(syncKey, HISTORY_PAGE_SIZE.intValue(), receiveFinishListener);
            } else {
                ImPhoneApi.sendSyncRequest(1L, HISTORY_PAGE_SIZE.intValue(), receiveFinishListener);
            }
        } else {
            mIView.hideRefreshLayout();
            mIView.loadMoreMsg(msgList);
        }
    }

    /**
     * runOnUiThread means getContext returns an Activity. mIView is checked again inside the
     * Runnable because it may be gone by the time the Runnable runs.
     */
    private void hideRefreshLayoutOnUiThread() {
        if (mIView != null && mIView.getContext()!= null){
            mIView.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIView == null){
                        return;
                    }
                    mIView.hideRefreshLayout();
                }
            });
        }else {
            LogUtil.d(TAG, "mIView == null || mIView.getContext() == null");
        }
    }

    /**
     * 查询聊天记录
     */
    public void queryHistoryMsgs(final int startMsgId, final Subscriber<List<ChatMsg>> subscriber) {
        // The query runs on an io thread and is delivered on the main thread. A null dialog id
        // completes without onNext, after hiding the refresh indicator. If mIView is null, the
        // subscriber gets no onNext or onCompleted at all.
        Observable.create(new Observable.OnSubscribe<List<ChatMsg>>() {
            @Override
            public void call(Subscriber<? super List<ChatMsg>> subscriber) {
                if (null == mIView){
                    return;
                }
                Long dialogId = mIView.getDialogId();
                if (dialogId == null) {
                    LogUtil.e(TAG, "dialogid is null");
                    hideRefreshLayoutOnUiThread();
                    subscriber.onCompleted();
                    return;
                }
                LogUtil.i(ChatActivity.TAG, "loadMsgFromLocal start dialogid is " + dialogId);
                List<ChatMsg> chatMsgList = new ArrayList<>();
                // Reads at most HISTORY_PAGE_SIZE rows for the dialog and chat type, starting from
                // startMsgId, with the false flag passed through as given.
                chatMsgList.addAll(mDialogMsgService.queryHistoryByOrder(dialogId, mIView.getChatType(), startMsgId, HISTORY_PAGE_SIZE, false));

                // An empty page is still passed through onNext, so callers can tell that the local
                // history is exhausted.
                if (ListUtil.isEmpty(chatMsgList)) {
                    mIView.hideRefreshLayout();
                    subscriber.onNext(chatMsgList);
                    subscriber.onCompleted();
                    return;
                }
                subscriber.onNext(chatMsgList);
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().<List<ChatMsg>>bindLifeEvent(ChatActivity.TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(subscriber);
    }


    /**
     * Uses the same query as loadHistoryMsg, but a non-empty page is added with addNewMsgList, and
     * an empty page is ignored instead of triggering a server sync.
     */
    private void loadInitMsgs() {
        if (mIView==null)return;
        final int startMsgId = mIView.getCurrentTopMsgDbId();
        queryHistoryMsgs(startMsgId, new Subscriber<List<ChatMsg>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG,e);
            }

            @Override
            public void onNext(List<ChatMsg> chatMsgList) {
                if (mIView==null) return;
                if (chatMsgList.size() > 0) {
                    LogUtil.i(ChatActivity.TAG, "init chat Data size:" + chatMsgList.size());
                    mIView.addNewMsgList(chatMsgList);
                }
            }
        });
    }

    /**
     * Counts entries that are neither null nor marked deleted; for [message, null, deleted
     * message] it returns 1.
     */
    private int countValidMsg(List<ChatMsg> data) {
        int i = 0;
        for (ChatMsg chatMsg : data) {
            if (chatMsg != null && !chatMsg.isDelete()) {
                i++;
            }
        }
        return i;
    }

    /**
     * The count is read on an io thread. Chat type 1 uses 1 without reading the dialog, and any
     * other type uses the dialog's watch count. The result reaches the view on the main thread,
     * while errors are swallowed by the empty onError.
     */
    public void refreshAdapter() {
        if (mIView == null){
            return;
        }
        final Long dialogId = mIView.getDialogId();
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                Dialog dialog=
                    DialogServiceImpl.getDialogService(mApplicationContext).findDialog(dialogId);
                int count = 1;
                if (mIView.getChatType() != 1)
                {
                    count = dialog.getWatchCount();
                }
                LogUtil.d(TAG, "refreshAdapter watchCount:" + count);
            subscriber.onNext(count);
            subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().<Integer>bindLifeEvent(ChatActivity.TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber() {
                @Override public void onCompleted()
                {

                }

                @Override public void onError(Throwable e)
                {
                }

                @Override public void onNext(Object o)
                {
                    refreshAdapterWith((Integer) o);
                }
            private void refreshAdapterWith(Integer watchCount) {
                if (mIView!=null)
                    mIView.refreshAdapter(watchCount);
            }
            });
    }

    /**
     * Each field of the response is saved under a fixed key; duration is saved as a long and the
     * rest as ints, for later readers of these keys.
     */
    @Override public void onGetRecordParamSuccess(VideoRecordParamRes rsp)
    {
        sharedTool.saveInt("key_record_height", rsp.getRecordHeight());
        sharedTool.saveInt("key_record_width", rsp.getRecordWidth());
        sharedTool.saveInt("key_video_bit_rate", rsp.getBitRate());
        sharedTool.saveInt("key_video_frame_rate", rsp.getFrameRate());
        sharedTool.saveLong("key_record_duration", rsp.getDuration());
        sharedTool.saveInt("key_record_audio_bitrate", rsp.getAudioBitRate());
        sharedTool.saveInt("key_record_audio_sample_rate",
            rsp.getAudioSampleRate());
    }

    /**
     * On failure nothing is written, so any values saved earlier stay in SharedTool.
     */
    @Override public void onGetRecordParamFailure()
    {

    }
}
