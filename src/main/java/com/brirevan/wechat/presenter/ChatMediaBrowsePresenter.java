/*
 * Shows a dialog's media messages in a browse view and copies chosen photos into the camera
 * folder. The constructor registers a DAO listener. Each change to the dialog_msg table is
 * filtered on an IO thread by dispatchDialogMsgChange, and the resulting ChatMsg items reach the
 * view on the main thread. searchLocalMediaMsg pages media messages from the local database
 * through the same IO-to-main-thread pattern. Every Rx chain is bound to the "on_destroy" life
 * event under this class's tag, so onDestroy both unregisters the listener and cancels pending
 * work. Two concurrent maps keep state across calls: photos currently being saved, and dialogs
 * whose search came back empty.
 */
package com.brirevan.wechat.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.business.FolderUtil;
import com.brirevan.wechat.business.ImageUtil;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.iview.IChatMediaBrowse;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatMediaBrowsePresenter extends BasePresenter<IChatMediaBrowse> {

    private static final String TAG = "ChatMediaBrowsePresenter";

    private DialogMsgService mDialogMsgService;

    /**
     * DaoObserver calls this for changes to any table. subscribeOn(io) moves the filtering and any
     * database reload off the calling thread, and observeOn moves each emitted ChatMsg to the main
     * thread.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(final int daoOperationType, final String tableName, final Object data) {
            Observable
                .create(new Observable.OnSubscribe<ChatMsg>() {
                    @Override
                    public void call(Subscriber<? super ChatMsg> subscriber) {
                        // Changes to other tables end the stream without any emission.
                        if (!"dialog_msg".equals(tableName)) {
                            return;
                        }
                        // A change can carry one record or a list of them. Each list element is
                        // dispatched on its own, and the whole list goes along as dataOwner only
                        // for logging. An empty list emits nothing.
                        if (data instanceof List) {
                            List list = (List) data;
                            if (!ListUtil.isEmpty(list)) {
                                for (Object o : list) {
                                    dispatchDialogMsgChange(daoOperationType, data, o, subscriber);
                                }
                            }
                        } else {
                            dispatchDialogMsgChange(daoOperationType, data, data, subscriber);
                        }
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance().<ChatMsg>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChatMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(ChatMsg chatMsg) {
                        addChatItem(chatMsg);
                    }

                    void addChatItem(ChatMsg chatMsg) {
                        // The view may have been detached by the time the main thread runs this.
                        if (mIView == null) {
                            return;
                        }
                        mIView.onAddItem(chatMsg);
                    }
                });
        }
    };

    /**
     * Keyed by message id. The value is true while a copy for that message is running and is set
     * back to false when its result or error arrives, so repeated taps do not start a second copy.
     */
    private ConcurrentHashMap<String, Boolean> savingPhotoMap;

    /**
     * Holds dialog ids whose media query returned no rows. Later searches for those dialogs stop
     * before querying.
     */
    private final ConcurrentHashMap<Long, Boolean> searchedEmptyDialogs;

    public ChatMediaBrowsePresenter(IChatMediaBrowse iView) {
        super(iView);
        // The registration stays active until onDestroy undoes it, so the two calls must stay
        // paired.
        DaoObserver.regist(daoListener);
        savingPhotoMap = new ConcurrentHashMap<>(4);
        searchedEmptyDialogs = new ConcurrentHashMap<>(4);
        mDialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaoObserver.unRegist(daoListener);
        // Cancels every chain composed with bindLifeEvent(TAG, "on_destroy"): listener deliveries,
        // photo saves and searches.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    /**
     * 将当前会话中变化的视频、图片消息转换为ChatMsg发出
     */
    private void dispatchDialogMsgChange(int daoOperationType, Object dataOwner, Object data, Subscriber<? super ChatMsg> subscriber) {
        if (mIView == null) {
            return;
        }

        if (data == null) {
            return;
        }

        if (!(data instanceof DialogMsg)) {
            return;
        }

        LogUtil.d(TAG, String.format(Locale.getDefault(), "DialogMsg change:%d  daoOperationType:%d,data:%s",
                    mIView.getCurrentDialogId(), daoOperationType, dataOwner));

        DialogMsg dialogMsg = (DialogMsg) data;

        Long currentDialogId = mIView.getCurrentDialogId();
        // Records without a msg id, or a view with no current dialog, are dropped before any
        // database lookup.
        if (dialogMsg.getMsgId() == null || currentDialogId == null) {
            LogUtil.w(TAG, "dialogMsg.getMsgId() == null or currentDialogId == null");
            return;
        }

        // A change record may carry only ids. When the payload is missing, the full row is
        // reloaded by msg id so its dialog id and content type can be read.
        if (dialogMsg.getMsg() == null) {
            dialogMsg = mDialogMsgService.queryByMsgId(dialogMsg.getMsgId());
            LogUtil.w(TAG, "dialogMsg:" + JSONUtil.toJSON(dialogMsg));
        }

        // Messages from other dialogs are ignored, so the browser only grows with its own
        // conversation.
        if (!dialogMsg.getDialogId().equals(currentDialogId)) {
            LogUtil.w(TAG, String.format(Locale.getDefault(),
                "browse don't care other chat, currentDialogId:%d  dialogMsg.getDialogId():%d", currentDialogId, dialogMsg.getDialogId()));
            return;
        }

        int msgContentType = dialogMsg.getMsgContentType();
        // The view is checked again because the reload above ran on the IO thread and the view may
        // have detached meanwhile.
        if (mIView == null) {
            return;
        }
        // Only operation types 1 and 5, combined with content types 5 or 6, produce an emission.
        // For example, operation 1 with content type 6 emits one ChatMsg, while operation 1 with
        // content type 2, or operation 2 with content type 6, emits nothing.
        switch (daoOperationType) {
            case 1:
            case 5:
                switch (msgContentType) {
                    case 5:
                    case 6:
                        ChatMsg chatMsg6 = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
                        subscriber.onNext(chatMsg6);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void onSavePhotoClick(final ChatMsg item) {
        if (mIView == null) {
            return;
        }
        if (item == null) {
            LogUtil.e(TAG, "media browse item is null");
            return;
        }
        // Type 5 goes straight to the view's video save without touching savingPhotoMap. Only
        // types 6 and 21 are copied by this presenter.
        if (item.getMsgType() == 5) {
            mIView.startSaveVideo(item);
            return;
        }
        if (item.getMsgType() != 6 && item.getMsgType() != 21) {
            return;
        }

        String msgId = item.getMsgId();
        Boolean savingPhoto = savingPhotoMap.get(msgId);
        // A message already marked true is ignored until its earlier save reports back through
        // onNext or onError.
        if (savingPhoto != null && savingPhoto == true) {
            LogUtil.w(TAG, "onClick: had save photo");
            return;
        }
        savingPhotoMap.put(msgId, true);

        Observable
            .create(new Observable.OnSubscribe<Pair<ChatMsg, Boolean>>() {
                @Override
                public void call(Subscriber<? super Pair<ChatMsg, Boolean>> subscriber) {
                    // savePhoto emits exactly one Pair before completion. If it throws instead,
                    // onError clears the flag.
                    savePhoto(item, subscriber);
                    subscriber.onCompleted();
                }
            })
            .subscribeOn(Schedulers.io())
            .compose(RxLifeManager.getInstance().<Pair<ChatMsg, Boolean>>bindLifeEvent(TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Pair<ChatMsg, Boolean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(TAG, e);
                    // Clearing the flag after an exception lets the user tap again to retry.
                    savingPhotoMap.put(item.getMsgId(), false);
                }

                @Override
                public void onNext(Pair<ChatMsg, Boolean> chatMsgBooleanPair) {
                    onSavePhotoResult(chatMsgBooleanPair);
                }

                void onSavePhotoResult(Pair<ChatMsg, Boolean> chatMsgBooleanPair) {
                    if (chatMsgBooleanPair == null) {
                        return;
                    }
                    ChatMsg item = chatMsgBooleanPair.first;
                    Boolean success = chatMsgBooleanPair.second;
                    // The flag is cleared before the view is told the outcome, on both success and
                    // failure.
                    savingPhotoMap.put(item.getMsgId(), false);
                    if (mIView != null) {
                        if (success) {
                            mIView.savePhotoSuccess(item);
                        } else {
                            mIView.savePhotoFail(item);
                        }
                    }
                }
            });
    }

    /**
     * 通过subscriber发出<ChatMsg,保存结果>
     */
    private void savePhoto(ChatMsg chatMsg, Subscriber<? super Pair<ChatMsg, Boolean>> subscriber) {
        // The target name depends only on the msg id. For id "abc" it is camera dir +
        // "IMG_abc.jpg", so saving the same message a second time finds the file and reports
        // success without copying.
        String newFileName = FolderUtil.getCameraDir() + "IMG_" + chatMsg.getMsgId() + ".jpg";
        LogUtil.d(TAG, "savePhoto newPath: " + newFileName);
        File newFile = new File(newFileName);
        String sourcePath = WeiChatHandler.getChatMsgPhotoPath(chatMsg);
        Pair<ChatMsg, Boolean> result;
        // Messages of the current account copy from their own photo path, and other messages copy
        // from the image cache entry for that path. An empty source or cache path yields false.
        if (MsgUtil.isMsgOfCurrentAccount(chatMsg)) {
            if (TextUtils.isEmpty(sourcePath)) {
                result = new Pair<>(chatMsg, false);
            } else if (newFile.exists()) {
                result = new Pair<>(chatMsg, true);
                LogUtil.d(TAG, "photo file is exist in DCIM.");
            } else {
                // The target file is created and then filled. After a failed copy it is deleted,
                // so the exists check on a later tap does not mistake a partial file for a
                // finished save.
                FileUtils.createOrExistsFile(newFileName);
                boolean success = FileUtil.copyFile(sourcePath, newFileName);
                if (!success) {
                    newFile.delete();
                }
                LogUtil.d(TAG, "savePhoto onClick: file is exist, copyFile:" + success);
                result = new Pair<>(chatMsg, success);
            }
        } else {
            String cacheFile = ImageUtil.getCachedImagePath(sourcePath);
            if (TextUtils.isEmpty(cacheFile)) {
                result = new Pair<>(chatMsg, false);
            } else if (newFile.exists()) {
                result = new Pair<>(chatMsg, true);
                LogUtil.d(TAG, "photo file is exist in DCIM.");
            } else {
                FileUtils.createOrExistsFile(newFileName);
                boolean success = FileUtil.copyFile(cacheFile, newFileName);
                if (!success) {
                    newFile.delete();
                }
                LogUtil.d(TAG, "savePhoto onClick: file is exist, copyFile:" + success);
                result = new Pair<>(chatMsg, success);
            }
        }
        // A media-scanner broadcast is sent for both a fresh copy and an already existing file, so
        // gallery apps list it.
        if (result.second) {
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile));
            mApplicationContext.sendBroadcast(scanFileIntent);
        }
        subscriber.onNext(result);
    }

    /**
     * searchId is passed through to queryMediaMsgByOrder. The dialog id is read here, on the
     * calling thread, before the work moves to IO.
     */
    public void searchLocalMediaMsg(final Integer searchId) {
        if (mIView == null) {
            return;
        }
        final Long currentDialogId = mIView.getCurrentDialogId();
        Observable
            .create(new Observable.OnSubscribe<List<ChatMsg>>() {
                @Override
                public void call(final Subscriber<? super List<ChatMsg>> subscriber) {
                    // The query takes the single-chat flag as an int: 1 for a single chat, 0
                    // otherwise.
                    int currentIsSingleChat = ChattingCacheManager.getInstance().isSingleChat() ? 1 : 0;
                    LogUtil.d(TAG, "currentDialogId:" + currentDialogId + "    currentIsSingleChat:" + (currentIsSingleChat != 0));

                    Boolean isEmptyDialog = searchedEmptyDialogs.get(currentDialogId);
                    // A dialog once found empty is not queried again while this presenter lives.
                    // This return neither emits nor completes.
                    if (isEmptyDialog != null && isEmptyDialog) {
                        LogUtil.w(TAG, "search id:" + searchId + ",searchLocalDbData:local is empty,don't search again. ");
                        return;
                    }

                    List<DialogMsg> dialogMsgList =
                            DialogMsgServiceImpl.getInstance(mApplicationContext)
                                    .queryMediaMsgByOrder(currentDialogId, currentIsSingleChat, searchId, 10L, false);
                    if (ListUtil.isEmpty(dialogMsgList)) {
                        LogUtil.d(TAG, "search id:" + searchId + ",searchLocalDbData:local is not exist other media msg. ");
                        // Marking the dialog here is what makes the check above skip every later
                        // search for it.
                        searchedEmptyDialogs.put(currentDialogId, true);
                        subscriber.onCompleted();
                        return;
                    }
                    // Rows are converted in query order and handed to the view as one batch
                    // through onAddItem(List).
                    List<ChatMsg> chatMsgs = new ArrayList<>(20);
                    for (DialogMsg dialogMsg : dialogMsgList) {
                        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
                        chatMsgs.add(chatMsg);
                    }
                    LogUtil.i(TAG, "searchLocalDbData: add more media msg size:" + chatMsgs.size());
                    subscriber.onNext(chatMsgs);
                    subscriber.onCompleted();
                }
            })
            .subscribeOn(Schedulers.io())
            .compose(RxLifeManager.getInstance().<List<ChatMsg>>bindLifeEvent(TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<ChatMsg>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(TAG, e);
                }

                @Override
                public void onNext(List<ChatMsg> chatMsgs) {
                    if (mIView != null) {
                        mIView.onAddItem(chatMsgs);
                    }
                }
            });
    }
}
